/*
 * Shows one picture entry full screen in a zoomable view and lets the user like it, save the
 * original image to storage, open its comments or collect it. onLCreate binds the views first,
 * then reads the NewsEntity and list position from the launching intent and starts loading the
 * original image, swapping the progress bar for the image once it arrives. Like and collect go out
 * as server requests tagged with the codes 6004 and 1011, and only the 1011 reply is handled here.
 * On back, the position, an action flag and the comment count return to the caller as the activity
 * result.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.bitmap.listener.FinalImageLoadingListener;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.CollectNewsReq;
import com.cyrevan.http.request.GoodBadReq;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.ZoomImageView;
import com.cyrevan.utils.DateUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.SDCardUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class BeautifulDetailActivity extends LActivity implements OnClickListener {

	private ZoomImageView image_details;
	private ProgressBar detail_loading_pb;
	private ImageButton btn_share;
	private LinearLayout ll_beautiful_comment;
	private TextView ib_beautigul_good;
	private NewsEntity news;
	private CommentHandler commentHandler;
	private UserHandler userHandler;
	private FinalBitmap finalBitmap;
	private LinearLayout ll_action_download;
	private ImageLoader imageLoader;
	private NewsCacheManager newsCacheManager;
	private int position;
	private int action=0;// 返回给列表页的操作标记，点赞后为1
	private TextView praise_num;
	private ImageView praise_img;
	private TextView comment_num;
	/**
	 * Sent back under "commentCnt"; this class never changes it after the initial 0, so the caller
	 * receives 0.
	 */
	private int commentCnt=0;
	private LSharePreference sp;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.beautiful_detail);
		initView();
		initData();
		// Assigned after initData because only click handling uses it, and clicks cannot arrive
		// before onLCreate returns.
		newsCacheManager = NewsCacheManager.getInstance();
	}

	/**
	 * 重写该方法用于返回时携带位置、操作和评论数
	 */
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive these extras.
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("action", action);
		intent.putExtra("commentCnt", commentCnt);
		this.setResult(RESULT_OK, intent);
		super.onBackPressed();
		// Called after finishing so the slide-out transition replaces the default close animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Must run before initData, because the image load listener and setGoodedStyle use
	 * image_details and ib_beautigul_good.
	 */
	private void initView() {
		image_details = (ZoomImageView) findViewById(R.id.image_details);
		detail_loading_pb = (ProgressBar) findViewById(R.id.detail_loading_pb);
		ImageButton btn_close = (ImageButton) findViewById(R.id.btn_close);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		ll_beautiful_comment = (LinearLayout) findViewById(R.id.ll_beautiful_comment);
		ib_beautigul_good = (TextView) findViewById(R.id.ib_beautigul_good);
		ll_action_download = (LinearLayout) findViewById(R.id.ll_action_download);
		ll_action_download.setOnClickListener(this);
		ib_beautigul_good.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		ll_beautiful_comment.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		image_details.setScaleType(ScaleType.CENTER);
	}

	private void initData() {
		sp = LSharePreference.getInstance(this);
		commentHandler = new CommentHandler(this);
		userHandler = new UserHandler(this);
		finalBitmap = MApplication.get().getFinalBitmap();
		// The "news" extra is required; without it the getOriginImage call below throws a
		// NullPointerException.
		news = (NewsEntity) getIntent().getSerializableExtra("news");
		position = getIntent().getIntExtra("position", 0);

		// On success the bitmap is shown and the progress bar hidden; loadFail does nothing, so on
		// failure the progress bar stays visible.
		finalBitmap.display(image_details, news.getOriginImage(), new FinalImageLoadingListener(){

			@Override
			public void loadCompleted(View view, Bitmap paramBitmap) {
				image_details.setImageBitmap(paramBitmap);
				detail_loading_pb.setVisibility(View.GONE);
				image_details.setVisibility(View.VISIBLE);
			}

			@Override
			public void loadFail(View view, Bitmap paramBitmap) {
				
			}
			
		});
		// An entry liked earlier shows the liked style and its current count at once.
		if (news.isGood) {
			setGoodedStyle();
		}

	
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.btn_close:
			onBackPressed();// 会加上数据返回
			break;
		case R.id.action_star:// 添加收藏
			doHttp(1011);
			break;
		case R.id.ib_beautigul_good:// 美女点赞
			// A second like returns here, before the count, the request or the cache change.
			if (news.isGood) {
				T.ss("您已赞过");
				return;
			}
			// The count is raised locally first so that setGoodedStyle, run when the animation
			// ends, shows the new value, e.g. 12 becomes 13.
			news.praiseCnt++;
			// The animation, and with it setGoodedStyle, runs only while the button shows no text.
			if (TextUtils.isEmpty(ib_beautigul_good.getText().toString().trim())) {
				startAnimation();
			}
			doHttp(6004);
			newsCacheManager.updatePraiseCnt(5,news.getId());
			news.isGood = true;
			// Tells the list page, through onBackPressed, that this entry was liked.
			action=1;
			break;
		case R.id.ll_action_download://保存图片下载
			// Images go into a "CyreVan" folder under the storage path, created by make if
			// missing.
			String path = SDCardUtils.getSdPath(this) + "CyreVan"+File.separator;
			make(path);
			// Names the file after the current time as a 14-digit yyyyMMddHHmmss stamp plus
			// ".jpeg".
			String fileName = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMddHHmmss") + ".jpeg";
			userHandler.download(news.getOriginImage(), path, fileName, 99);
			T.ss("图片下载中，稍后请查看相册");
			break;
		case R.id.ll_beautiful_comment:// 评论
			
			// Users without a stored user_id are sent to login instead of the comments page.
			if(TextUtils.isEmpty(sp.getString("user_id"))){
				startActivity(new Intent(this, LoginActivity.class));
			}else{
				Intent intent = new Intent(this, CommentsDetailActivity.class);
				// Channel type "8" is set on the entity before it is passed to the comments page.
				news.setChannelType("8");
				intent.putExtra("news", news);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
			break;
		}
	}

	// 点赞后的动画
	private void startAnimation() {
		// Grows the button from 0.8 to 1.5 times its size around its own centre.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.5f, 0.8f,
				1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ib_beautigul_good.startAnimation(scaleAnimation);
		scaleAnimation.setDuration(500);
		scaleAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The liked style appears only after the animation finishes.
				setGoodedStyle();
			}
		});
	}

	/**
	 * 点过赞的样式
	 */
	private void setGoodedStyle() {
		ib_beautigul_good.setBackgroundResource(R.drawable.ic_beautiful_girl_btn_bg);
		ib_beautigul_good.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.ic_beautiful_good), null, null);
		ib_beautigul_good.setText("" + news.getPraiseCnt());
	}

	private boolean make(String path){
		// Returns true when the folder already exists as a directory; otherwise returns what
		// mkdirs reports.
		boolean result = true;
		File folder = new File(path);
		if(!folder.exists()||!folder.isDirectory()){
			result = folder.mkdirs();
		}
		return result;
	}
	
	/**
	 * Each request carries its code, which comes back as flag in onResultHandler.
	 */
	private void doHttp(int http) {
		switch (http) {
		case 1011:
			
			CollectNewsReq cReq = new CollectNewsReq(news.getId());
			String jsonCollect = JsonUtils.toJson(cReq).toString();
			userHandler.request(new LReqEntity(Common.URL_COLLECTNEWS, null, jsonCollect), 1011);
			break;
		case 6004:
			// 6004赞或踩
			GoodBadReq req = new GoodBadReq(4, 0, news.getId());
			String json = JsonUtils.toJson(req).toString();
			commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP,null,json),6004);
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int flag) {
		// The base class handles the message first; only the collect reply is handled here, where
		// arg1 of 0 means success and any other value shows the server's text. A null message
		// shows nothing.
		super.onResultHandler(msg, flag);
		if (flag == 1011) {
			if(null != msg && msg.getArg1() == 0){
				T.ss("收藏成功");
			}else if(null != msg){
				T.ss(msg.getStr());
			}
		}
	}

}
