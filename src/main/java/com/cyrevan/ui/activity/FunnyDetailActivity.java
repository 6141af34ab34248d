/*
 * Shows one funny news item as a list header (title, image, praise and trample counts) above a
 * paged list of comments, and lets the user praise, trample or post a comment. onLCreate builds
 * the views, reads the "news" and "position" extras, loads the image and requests hot comments
 * (6000); that response always chains into the first page of new comments (6001). The `seqence`
 * cursor drives paging: "0" rebuilds the list as hot followed by new comments, while any other
 * value appends a page. On back press the caller receives the position, the vote made here and the
 * number of comments posted.
 */
package com.cyrevan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.GoodBadReq;
import com.cyrevan.http.request.QueryCommentListReq;
import com.cyrevan.http.response.CommentListResp;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.adapter.DetailCommentAdapter;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.AnimationTools;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class FunnyDetailActivity extends LActivity implements XListView.IXListViewListener,View.OnClickListener{

	private XListView mListView;
	
	private EditText commentIinfo ;
	
	/**
	 * the header of the list
	 */
	private LinearLayout header_llyt;
	
	private TextView item_title;
	
	private LinearLayout good_llyt;		//the layout of good
	
	private LinearLayout bad_llyt;		//the layout of bad
	
	private LinearLayout item_header;	//the layout of header 
	
	private LinearLayout llyt;			//the root layout
	
	private Button commentSend;
	
	private TextView itemGood;			//the view which is used to set the  count of good news
	
	private NewsEntity news;
	
	/**
	 * Index of this item in the caller's list, read from the intent and handed back unchanged in
	 * onBackPressed.
	 */
	private int position;
	
	private ImageView noneGifImg;
	
	private View mListHeaderView;		//the view of list item header 
	
	private View line;
	
	
	private RelativeLayout head_layout;
	
	
	private ProgressBar imgLoading;
	
	private GifImageView gifImg;
	/**
	 * the view which is used to set the  count of bad news
	 */
	private TextView itemBad;
	
	private LinearLayout commentLayout;
	
	private FinalBitmap finalBitmap ;
	
	private NewsCacheManager newsCacheManager;
	
	
	private TitleBar titleBar ;
	
	
	
	
	
	/**
	 * Hot comments, tagged type "0"; they are kept across refreshes and always placed first in
	 * commentList.
	 */
	List<CommentBean> hotCList = new LinkedList<>();
	
	/**
	 * New comments of the first page, tagged type "1"; cleared and refilled whenever the cursor is
	 * "0".
	 */
	List<CommentBean> newCList = new LinkedList<>();
	
	
	/**
	 * The list shown by the adapter: hotCList followed by newCList after a first-page load.
	 */
	List<CommentBean> commentList = new LinkedList<>();
	
	private DetailCommentAdapter adapter ;
	
	private CommentHandler commentHandler ;
	
	/**
	 * Vote made in this session: 0 none, 1 praise, 2 trample; set in onClick and returned to the
	 * caller.
	 */
	private int action = 0;
	
	/**
	 * Number of comments posted successfully here, so the caller can adjust its own count.
	 */
	private int commentCnt = 0;
	
	/**
	 * Paging cursor for new comments: "0" asks for the first page, otherwise it holds the sequence
	 * of the last comment received.
	 */
	private String seqence = "0";
	
	
	private AsyncHttpClient asyncHttpClient;
	
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// The order matters: initData fills header views created in initView and calls setData,
		// which needs mListView.
		setContentView(R.layout.joke_funny_detail_list);
		initView();
		initTitleBar();
		initData();
	}
	
	private void initView(){
		mListView = (XListView) findViewById(R.id.mListView);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		commentIinfo = (EditText) findViewById(R.id.comment_info);
		commentSend = (Button) findViewById(R.id.comment_send);
		
		llyt = (LinearLayout) findViewById(R.id.joke_detail_llyt);
		line = findViewById(R.id.comment_top_line);
		commentSend.setOnClickListener(this);
		initHeadStyle();

		// The header is already added by initHeadStyle before initData sets the adapter on this
		// list.
		addPullLoad2XListView(mListView);
	}
	private void initHeadStyle() {
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)getSystemService(inflater);  
		// Inflating against mListView with attachToRoot false gives the header list layout params
		// without attaching it; addHeaderView attaches it below.
		mListHeaderView = li.inflate(R.layout.funny_detail_header, mListView,false);
		
		header_llyt = (LinearLayout) mListHeaderView.findViewById(R.id.funny_layout);
		
		item_title = (TextView) mListHeaderView.findViewById(R.id.item_title);
		good_llyt = (LinearLayout) mListHeaderView.findViewById(R.id.funny_good_llyt);
		bad_llyt = (LinearLayout) mListHeaderView.findViewById(R.id.funny_bad_llyt);
		item_header = (LinearLayout) mListHeaderView.findViewById(R.id.funny_header_llyt);
		itemGood = (TextView) mListHeaderView.findViewById(R.id.item_good);
		itemBad = (TextView) mListHeaderView.findViewById(R.id.item_bad);
		head_layout = (RelativeLayout) mListHeaderView.findViewById(R.id.head_layout);
		itemGood.setOnClickListener(this);
		itemBad.setOnClickListener(this);
		
		gifImg = (GifImageView) mListHeaderView.findViewById(R.id.item_img);
		noneGifImg = (ImageView) mListHeaderView.findViewById(R.id.none_gif_img);
		imgLoading = (ProgressBar) mListHeaderView.findViewById(R.id.img_loading);
		mListView.addHeaderView(mListHeaderView);
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("action", action);
		intent.putExtra("commentCnt", commentCnt);
		// The result is set before super.onBackPressed finishes the activity, otherwise the caller
		// would not receive these extras.
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * initial the titleBar
	 */
	private void initTitleBar(){
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("详情");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
	}
	
	
	/**
	 * The adapter is created here from the still empty commentList, so later responses can always
	 * reach it through setData or adapter.getAdapter().
	 */
	private void initData(){
		commentHandler= new CommentHandler(this);
		
		finalBitmap = MApplication.get().getFinalBitmap();
		
		news = (NewsEntity) getIntent().getSerializableExtra("news");
		
		position = getIntent().getIntExtra("position", 0);
		
		newsCacheManager = NewsCacheManager.getInstance();
		if(news != null){
			item_title.setText(news.getTitle());
			
			loadFunImage();
			
			itemGood.setText(news.getPraiseCntStr());
			
			itemBad.setText(news.getTrampleCntStr());
			
			if(news.isGood)
				itemGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
			if(news.isBad)
				itemBad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
		}
		// Creates the adapter before any comments arrive; the hot-comment request follows.
		setData(commentList);
		
		//query the hot comments
		doHttp(6000);
	}
	
	private void loadFunImage(){
		
			
			Ion.with(noneGifImg)
			    .animateGif(AnimateGifMode.ANIMATE)
			    .load(news.getOriginImage()).setCallback(new FutureCallback<ImageView>() {
					
					@Override
					public void onCompleted(Exception e, ImageView result) {
						// The callback reads the loaded bitmap back from the view to size it.
						// Example: a 400x300 image gives ratio 1.333; with a width of 1040 px the
						// view becomes 1040 by 780 px.
						Bitmap b = Ion.with(noneGifImg).getBitmap();
						if(b != null){
							float ratio = b.getWidth()/(float)b.getHeight();
							
							
							// Width is the display width less CommonUtil.getPx(20); the height
							// keeps the image's aspect ratio.
							int width = CommonUtil.getDisWidth() - CommonUtil.getPx(20);
							noneGifImg.setLayoutParams(new LinearLayout.LayoutParams(width,(int)(width/ratio)));
							imgLoading.setVisibility(View.GONE);
							noneGifImg.setVisibility(View.VISIBLE);
							noneGifImg.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									//非的gif图片才可以点击预览
									if(!news.getOriginImage().endsWith(".gif")){
										skipTo(FunnyDetailActivity.this,news.getOriginImage(), 0);
									}
								}
							});
						}
					}
				});
		
	}
	
	private void skipTo(Context context,String data,int position){
		Bundle bundle = new Bundle();
		// Wraps the single URL as a one-entry list of maps under the key "data", the form
		// BigPictureActivity.skipTo takes, with position as the index to open.
		ArrayList<HashMap<String,Object>> maps = new ArrayList<HashMap<String,Object>>();
		
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("data", data);
		maps.add(map);
		bundle.putSerializable("data", maps);
		
		BigPictureActivity.skipTo(context, maps, position, false);
	}
	
	
	/**
	 * Maps an action code to a request. 0 and 1 are praise and trample, both sent with request
	 * code 6004, which onResultHandler leaves to its default branch. 6000 and 6001 query hot ("0")
	 * and new ("1") comments from the current cursor. 6002 posts the trimmed text of the comment
	 * box.
	 */
	private void doHttp(int action){
		switch (action) {
		case 0:
			// The count is raised on screen before the request is sent, without waiting for the
			// reply.
			itemGood.setText((news.getPraiseCnt()+1)+"");
			String json = JsonUtils.toJson(new GoodBadReq(7,0,news.getId())).toString();
			commentHandler.request(
					new LReqEntity(Common.URL_PRAISE_OR_TRAMP,null,json),6004);
			break;
		case 1:
			itemBad.setText((news.getTrampleCnt()+1)+"");
			json = JsonUtils.toJson(new GoodBadReq(7,1,news.getId())).toString();
			commentHandler.request(
					new LReqEntity(Common.URL_PRAISE_OR_TRAMP,null,json),6004);
			break;
		case 6000:
			json = JsonUtils.toJson(new QueryCommentListReq(news.getId(),"7","0",seqence)).toString();
			commentHandler.request(
					new LReqEntity(Common.URL_QUERY_COMMENT_LIST,null,json),6000);
			break;
		case 6001:
			json = JsonUtils.toJson(new QueryCommentListReq(news.getId(),"7","1",seqence)).toString();
			commentHandler.request(
					new LReqEntity(Common.URL_QUERY_COMMENT_LIST,null,json),6001);
			break;
		case 6002:
			json = JsonUtils.toJson(new CommentReq(news.getId(),"7",commentIinfo.getText().toString().trim())).toString();
			commentHandler.request(
					new LReqEntity(Common.URL_COMMENT,null,json),6002);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResultHandler(LMessage msg, int what) {
		super.onResultHandler(msg, what);
		// Every response stops both the refresh and the load-more indicators, whichever one
		// started the request.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (what) {
		case 6000:
			if(msg != null && msg.getObj() != null && msg.getArg1() == 0){
				CommentListResp resp = (CommentListResp)msg.getObj();
				if(resp.data != null && !resp.data.isEmpty()){
					parseCommentList(6000 ,resp.data);
				}
			}
			// Runs whether or not the hot query succeeded, so new comments are always requested
			// after it.
			doHttp(6001);
			break;
		case 6001:
			if(msg == null || msg.getObj() == null || msg.getArg1() != 0)
				break;
			CommentListResp resp = (CommentListResp)msg.getObj();
			if(resp.data != null && !resp.data.isEmpty()){
				parseCommentList(6001 ,resp.data);
			}else{
				// An empty page means paging is exhausted; the footer text tells the user so and
				// the cursor is kept.
				mListView.setFootText("已经没有更多记录了");
			}
			break;
		case 6002:
			dismissProgressDialog();
			if(msg != null && msg.getArg1() == 0){
				T.ss("评论成功");
				// Resetting the cursor makes the following 6001 reload rebuild the list, so the
				// new comment appears among the first page of new comments.
				seqence = "0";
				commentCnt ++;
				doHttp(6001);
				// The local cache is told about the new comment along with the caller-facing
				// commentCnt.
				newsCacheManager.updateCommentCnt(3, news.getId());
			}else if(msg != null){
				T.ss(msg.getStr());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Callers pass only non-empty lists, which the cursor update at the end of the 6001 branch
	 * relies on.
	 */
	private void parseCommentList(int action,List<CommentBean> comments){
		switch (action) {
		case 6000:
			for (int i = 0; i < comments.size(); i++) {
				CommentBean commentBean = comments.get(i);
				// The first comment of each group is flagged so the adapter can mark where the
				// group starts.
				if(i == 0)
					commentBean.setFirst(true);
				commentBean.setType("0");
				hotCList.add(commentBean);
			}
			
			// The hot comments are added to whatever commentList holds; the 6001 response that
			// follows rebuilds it while the cursor is still "0".
			commentList.addAll(hotCList);
			setData(commentList);
			break;

		case 6001:
			CommentBean bean = null;
			// Cursor "0" means a first page: the list is rebuilt from the kept hot comments plus
			// this page, replacing older new comments.
			if("0".equals(seqence)){
				newCList.clear();
				commentList.clear();
				for (int i = 0; i < comments.size(); i++) {
					bean = comments.get(i);
					if(i == 0)
						bean.setFirst(true);
					else
						bean.setFirst(false);
					bean.setType("1");
					newCList.add(bean);
				}
				commentList.addAll(hotCList);
				commentList.addAll(newCList);
				setData(commentList);
			}else{
				for (int i = 0; i < comments.size(); i++) {
					bean = comments.get(i);
					// Later pages are appended straight to the adapter's data rather than to
					// commentList.
					adapter.getAdapter().addDataLast(bean);
				}
				adapter.notifyDataSetChanged();
			}
			// Advances the cursor to the last comment's sequence. Example: a page ending with
			// sequence 123 sets seqence to "123", and the next onLoadMore asks for comments after
			// it; a null sequence leaves the cursor as it was.
			Long l = comments.get(comments.size()-1).getSeqence();
			if(l != null)
				seqence = l +"";
			break;
		default:
			break;
		}
	}
	
	/**
	 * The first call creates and installs the adapter with the shared handler; later calls only
	 * swap its list and refresh.
	 */
	private void setData(List<CommentBean> commentList){
		if(adapter == null){
			adapter = new DetailCommentAdapter(this, commentList);
			adapter.setType("funny");
			adapter.initHandler(commentHandler);
			mListView.setAdapter(adapter);
		}else{
			adapter.getAdapter().setList(commentList);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * init the list with it's attr
	 * @param mListView
	 */
	protected void addPullLoad2XListView(XListView mListView){
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh reloads only new comments from the first page; hot comments are not
		// requested again.
		seqence = "0";
		doHttp(6001);
	}

	@Override
	public void onLoadMore() {
		doHttp(6001);
	}
	/*
	 * when the mode of day and night change the resource will change 
	 */
	@Override
	protected void changeRbColor(boolean night_mode) {
		// Only the night branch changes anything; with false the current backgrounds and colours
		// are kept.
		if(night_mode){
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			
			llyt.setBackgroundResource(R.color.corlor_app_bg_night);
			
			header_llyt.setBackgroundResource(R.color.corlor_app_bg_night);
			
			item_header.setBackgroundResource(R.color.corlor_app_bg_night);
			
			item_title.setTextColor(this.getResources().getColor(R.color.edt_textcolor_night));
			
			good_llyt.setBackgroundResource(R.color.divider_night);
			
			bad_llyt.setBackgroundResource(R.color.divider_night);
			
			commentSend.setBackgroundResource(R.drawable.btn_send_night);
			
			commentIinfo.setBackgroundResource(R.color.edt_bg_night);
			
			commentIinfo.setHintTextColor(this.getResources().getColor(R.color.edt_textcolor_night));
			
			commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);
			
			line.setBackgroundResource(R.color.corlor_app_bg_night);
			
			head_layout.setBackgroundResource(R.color.corlor_app_bg_night);
			
			mListView.setBackgroundResource(R.color.corlor_app_bg_night);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_send:
			// The emptiness check uses the trimmed text, the same text the request sends.
			if(!TextUtils.isEmpty(commentIinfo.getText().toString().trim())){
				doHttp(6002);
				showProgressDialog("发送中...");
			}else{
				T.ss("请输入评论内容");
			}
			break;
		case R.id.item_good:
			// Praise and trample exclude each other: once either flag is set, both buttons only
			// show which vote was already made.
			if(news.isGood || news.isBad){
				if(news.isGood)
					T.ss("您已经赞过");
				else
					T.ss("您已经踩过");
			}else{
				itemGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
				doHttp(0);
				// The vote is shown, sent, written to the cache and flagged at once, so a second
				// tap hits the check above.
				newsCacheManager.updatePraiseCnt(3, news.getId());
				news.isGood = true;
				action = 1;
				AnimationTools.scaleAnimation(itemGood);
			}
			break;
		case R.id.item_bad:
			if(news.isGood || news.isBad){
				if(news.isGood)
					T.ss("您已经赞过");
				else
					T.ss("您已经踩过");
			}else{
				itemBad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
				doHttp(1);
				newsCacheManager.updateTrampeCnt(3, news.getId());
				news.isBad = true;
				action = 2;
				AnimationTools.scaleAnimation(itemBad);
			}
			break;
		default:
			break;
		}
	}


}
