/*
 * Shows one finance news or encyclopedia article in a WebView, loading a bundled HTML page that
 * pulls the article JSON back through a JavaScript bridge. Creation reads the intent and
 * preferences, builds the views and WebView settings, then requests the detail; a successful 5015
 * result stores the response and loads the page, which reads it through getNewsInfo. Network work
 * goes through doHttp with a request code that onResultHandler switches on again, so each code's
 * request and result branches belong together. The page talks back through the bridge methods and
 * through JSON passed in alert messages, while a settings popup changes text size, image mode and
 * the day/night theme.
 */
package com.finance.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.L;
import com.LBase.util.LSharePreference;
import com.LBase.util.ObserverManager;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.HtmlBean;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.Const;
import com.cyrevan.common.MHandler;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.LogHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.CollectNewsReq;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.GoodBadReq;
import com.cyrevan.http.request.LogReq;
import com.cyrevan.http.request.NewsDetailReq;
import com.cyrevan.http.request.NewsDetailRequest;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.NewsDetailResp;
import com.cyrevan.ui.activity.BigPictureActivity;
import com.cyrevan.ui.activity.GuideActivity;
import com.cyrevan.ui.activity.NewsDetailActivity;
import com.cyrevan.ui.custom.CommentPopupWindow;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.SlipSwitchView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;
import com.finance.finbean.GeNewsBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for the bottom bar and the back button, and as the error listener for
 * the news handler, whose failures end in work4Error.
 */
public class FinNewsDetailActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {

	/**
	 * Assigned only in initWebView when the article id is non-empty; setWebTextSize writes through
	 * it.
	 */
	WebSettings settings;
	/**
	 * Settings popup, built on first use in initPop and reused afterwards.
	 */
	PopupWindow popUp;

	private WebView webView;
	private ProgressBar progressBar;
	private RelativeLayout mMainRoot;
	/**
	 * Article passed in the intent under "news"; initView, initWebView and every request read it,
	 * so it must be present.
	 */
	private GeNewsBean news;
	private TextView title, dianzanCount;
	private FrameLayout action_share, action_comments, action_star,dianzan;
	private int position;
	/**
	 * Latest comment count, taken from the detail response or from a type 9 page message.
	 */
	private int commentCnt;
	/**
	 * Text from the comment popup, kept here so the 6002 request and its result can both read it.
	 */
	private String commentContent;
	private RelativeLayout title_bar;

	/**
	 * Created lazily in showCommentEditPopupWindow and kept for later comments.
	 */
	private CommentPopupWindow popupWindow;

	// 文章评论条数
	private TextView action_comment_count;
	// 收藏按钮
	private ImageView action_star_img;
	// 点击评论按钮
	private Button action_edit;
	private ImageButton back, showsetting;
	private View bottom_divider;
	private LinearLayout llyt_news_detail_bottom, linearFun;
	/**
	 * Local store of starred ids, used offline or when logged out, and updated after successful
	 * star requests.
	 */
	private NewsCacheManager newsCacheManager;

	/**
	 * 0表示新闻详情界面
	 * 1表示百科详情
	 */
	private int skiptype;

	/**
	 * 0:小
	 * 1：中
	 * 2:大
	 * 3:超大
	 * <p/>
	 * 默认设置为1
	 */
	private int textSizeType = 1;

	/**
	 * Preference store for text size, user id, name and avatar.
	 */
	private LSharePreference sp;

	/**
	 * Bundled page loaded after a successful 5015 result; getData swaps it for the encyclopedia
	 * page when skiptype is 1.
	 */
	private String url = "file:///android_asset/finnewDetailClient.html";
	/**
	 * Last successful detail response; getNewsInfo hands it to the page as JSON.
	 */
	private NewsDetailResp resp;
	private NewsHandler newsHandler;
	private CommentHandler commentHandler;
	private UserHandler userHandler;
	private LogHandler logHandler;
	/**
	 * Intent value; 1 makes back navigation open the guide screen first.
	 */
	private int flag = 0;
	private LinearLayout tool_bar_layout;
	/**
	 * Set on every resume and pause; their difference is the reading time sent in the 7003 log.
	 */
	private long startTime = 0;
	private long endTime = 0;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.news_detail);
		setNeedBackGesture(true);

		getData();
		initView();
		initWebView();

		checkWifiState();

	}

	/**
	 * Each branch ends in exactly one 5015 request, so the article loads whatever the user picks.
	 * The prompt appears only once per install: the flag is set to 1 before the dialog shows, and
	 * only for network types other than 4.
	 */
	private void checkWifiState() {
		if (NetWorkUtil.checkNetworkType(this) != 4) {
			if(LSharePreference.getInstance(mContext).getInt(Common.SP_WIFI_FIRST_IN_NEWSDETAIL, 0)==0){
				LSharePreference.getInstance(mContext).setInt(Common.SP_WIFI_FIRST_IN_NEWSDETAIL, 1);
				new PromptDialog.Builder(this).setTitle("当前网络环境不是wifi，是否启用无图模式？")
				.setButton1("确定", new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						// Confirming stores the no-picture mode, which isShowImages later reports
						// to the page.
						LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
						doHttp(5015);
					}
				}).setButton2("取消", new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						doHttp(5015);
					}
				}).show().setOnCancelListener(dialog -> doHttp(5015));
			}
			else{
				doHttp(5015);
			}
		}else{
			doHttp(5015);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String newsCount = data.getStringExtra("newsCount");
			if (newsCount != null) {
				action_comment_count.setText(newsCount);
				news.setCommentCnt(Integer.valueOf(newsCount));
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// With flag 1 the guide screen starts before this activity finishes, so back leads there.
		if(flag==1){
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.clearCache(true);
		webView.clearHistory();
		webView.destroy();
	}

	/**
	 * Text size is read here so setWebTextSize in initWebView already uses the saved value. The
	 * handlers are created here because doHttp(7001) at the end, and the later requests, use them.
	 */
	private void getData() {
		sp = LSharePreference.getInstance(this);
		textSizeType = sp.getInt("sp_news_textsize_type", 1);
		skiptype = getIntent().getIntExtra("skiptype", 0);
		if (skiptype == 0) {
			url = "file:///android_asset/finnewDetailClient.html";
		} else {
			url = "file:///android_asset/baikedetail.html";
		}

		news = (GeNewsBean) getIntent().getSerializableExtra("news");
		flag = getIntent().getIntExtra("flag", 0);
		position = getIntent().getIntExtra("position", 0);

		commentHandler = new CommentHandler(this);
		userHandler = new UserHandler(this);
		logHandler = new LogHandler(this);
		newsHandler = new NewsHandler(this);
		// Makes news request failures reach work4Error, which shows the bundled 404 page.
		newsHandler.setOnErroListener(this);
		newsCacheManager = NewsCacheManager.getInstance();
		doHttp(7001);
	}

	/**
	 * An empty send only shows a toast and leaves the popup open; non-empty text is kept in
	 * commentContent before the 6002 request reads it.
	 */
	private void showCommentEditPopupWindow() {
		if (popupWindow == null) {
			popupWindow = new CommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
				@Override
				public void onSend(String content) {
					if (!TextUtils.isEmpty(content)) {
						commentContent = content;
						doHttp(6002);
					} else {
						T.ss("请输入评论内容");
					}
				}
			});
		}
		CommonUtil.showSoftInputFromWindow(FinNewsDetailActivity.this);
		popupWindow.showAtLocation((View) findViewById(R.id.news_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Wires the bottom bar and fills in the praise, star and comment counts from the passed
	 * article.
	 */
	private void initView() {

        dianzan=(FrameLayout) findViewById(R.id.action_dianzan);
        dianzan.setOnClickListener(this);
        
        dianzanCount=(TextView) findViewById(R.id.action_zan_count);
        // Common.listId holds ids praised during this process (added in the 6004 result), so a
        // praised article shows its count plus one; for example praiseCnt 12 shows 13.
        if(Common.listId.size()!=0 && Common.listId.contains(news.getId()))
        {
        	dianzanCount.setText(""+(news.getPraiseCnt() + 1));
        }else{
            dianzanCount.setText(""+news.getPraiseCnt());
        }

		linearFun = (LinearLayout) findViewById(R.id.fun_title);
		tool_bar_layout = (LinearLayout) findViewById(R.id.tool_bar_layout);
		mMainRoot = (RelativeLayout) findViewById(R.id.news_detail_main);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		llyt_news_detail_bottom = (LinearLayout) findViewById(R.id.llyt_news_detail_bottom);
		bottom_divider = findViewById(R.id.bottom_divider);
		showsetting = (ImageButton) findViewById(R.id.ib_show_setting);
		showsetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPop();
			}
		});
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		action_edit = (Button) findViewById(R.id.action_edit);
		action_comments = (FrameLayout) findViewById(R.id.action_comments);
		action_share = (FrameLayout) findViewById(R.id.action_share);
		action_star = (FrameLayout) findViewById(R.id.action_star);
		action_star_img = (ImageView) findViewById(R.id.action_star_img);
		progressBar = (ProgressBar) findViewById(R.id.html_loading);
		action_comment_count = (TextView) findViewById(R.id.action_comment_count);
		progressBar.setVisibility(View.VISIBLE);

		if (news.isStar) {
			action_star_img.setImageResource(R.drawable.ic_star_press);
		}
		action_comment_count.setText(news.getCommentCnt() + "");
		action_edit.setOnClickListener(this);
		action_comments.setOnClickListener(this);
		action_share.setOnClickListener(this);
		action_star.setOnClickListener(this);

		// The encyclopedia view hides the comment, share, star and praise tool bar.
		if (skiptype == 1) {
			tool_bar_layout.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.wb_details);
		if (!TextUtils.isEmpty(news.getId())) {

			settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(false); // 不支持缩放
			settings.setBuiltInZoomControls(false); // 不启用内置缩放装置
			settings.setUseWideViewPort(true); // 扩大比例的缩放
			settings.setLoadWithOverviewMode(true); // 自适应屏幕
			settings.setDomStorageEnabled(true);
			// Network images stay blocked until onPageFinished unblocks them, so text renders
			// before pictures are fetched.
			webView.getSettings().setBlockNetworkImage(true);
			setWebTextSize();
			webView.setBackgroundResource(R.color.color_transparent);
			webView.setWebChromeClient(new MyWebChromeClient());
			webView.setWebViewClient(new MyWebViewClient());
			if(Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
				WebView.setWebContentsDebuggingEnabled(true);
			}
			// Exposes the JavaScriptInterface methods to page scripts as the global object
			// "CyreVan".
			webView.addJavascriptInterface(new JavaScriptInterface(), "CyreVan");
			String contentId = "";
			if (TextUtils.isEmpty(news.getId())) {
				contentId = news.getId();
			} else {
				contentId = news.getId();
			}
			String shareUrl = String.format("%s/%s/%s.html", Common.SHARE_BASE_URL, "mNews", contentId);
		}
	}

	/**
	 * Maps textSizeType 0 to 3 onto the four WebView text sizes; any other value leaves the
	 * current size in place.
	 */
	private void setWebTextSize() {
		switch (textSizeType) {
		case 0:
			settings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 1:
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 2:
			settings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 3:
			settings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		}
	}

	@Override
	public void onClick(View v) {

		String currentUserId = sp.getString("user_id");

		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.action_comments:
			skip2Comment();
			break;
		case R.id.action_share:
			share2OtherApp();
			break;
		case R.id.action_star:
			// Starring uses the local cache when there is no network or no logged-in user, and the
			// server otherwise.
			boolean checkNet = NetWorkUtil.isNetworkConnected(this);

			// 如果当前无网络或者未登陆
			if (TextUtils.isEmpty(currentUserId) || !checkNet) {
				doCollectOrCancelByCache();
			}
			// 已登录且有网络则直接进行网络请求
			else {
				doCollectOrCancelByHttp();
			}
			break;
		case R.id.action_edit:
			// Without a user id the login screen opens instead of the comment popup.
			if (TextUtils.isEmpty(currentUserId)) {
				startActivity(new Intent(this, FinLoginActivity.class));
				break;
			} else {
				showCommentEditPopupWindow();
			}
			break;
		case R.id.action_dianzan:
			// An id already in Common.listId only shows a toast; in every other case a praise
			// request is sent. The map sent with it comes back in the 6004 result, which checks
			// praiseType 0 and flag "0" before bumping the count.
			if(Common.listId.size()!=0){
				
				if(Common.listId.contains(news.getId())){
					T.ss("已经点赞");
				}else{
					String dianzanRequest = JsonUtils.toJson(new GoodBadReq(0, 0, news.getId()));
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("praiseType", 0);
					map.put("flag", "0");
					commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, dianzanRequest, map), 6004);
				}
			}else {
				
			String dianzanRequest = JsonUtils.toJson(new GoodBadReq(0, 0, news.getId()));
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("praiseType", 0);
			map.put("flag", "0");
			commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, dianzanRequest, map), 6004);
			}
		}
	}

	private void share2OtherApp() {
		String shareUrl = String.format("%s/" + (skiptype == 0 ? "mNewsShare" : "baikeShare") + "/%s.html", Common.SHARE_BASE_URL, news.getId());
	}

	/**
	 * Channel type "5" matches the channel used in the comment request; request code 1 lets
	 * onActivityResult take the updated count back.
	 */
	private void skip2Comment() {
		Intent intent = new Intent(FinNewsDetailActivity.this, FinCommentsDetailActivity.class);
		news.setChannelType("5");
		intent.putExtra("news", news);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Toggles the star and stores 1 for starred or 0 for not starred in the local cache, with no
	 * server call.
	 */
	private void doCollectOrCancelByCache() {
		if (!news.isStar) {
			news.isStar = true;
			action_star_img.setImageResource(R.drawable.ic_star_press);
			newsCacheManager.collectOrCancel(1, news.getId());
			T.ss("收藏成功");
		} else {
			news.isStar = false;
			action_star_img.setImageResource(R.drawable.ic_star);
			newsCacheManager.collectOrCancel(0, news.getId());
			T.ss("取消成功");
		}
	}

	/**
	 * 发送收藏的网络请求 或者取消收藏的网络请求
	 */
	private void doCollectOrCancelByHttp() {
		// The icon and isStar flip before the request, and the 1011 and 1012 result branches put
		// them back on failure.
		if (!news.isStar) {
			news.isStar = true;
			action_star_img.setImageResource(R.drawable.ic_star_press);
			doHttp(1011);
		} else {
			news.isStar = false;
			action_star_img.setImageResource(R.drawable.ic_star);
			doHttp(1012);
		}
	}

	/**
	 * The code passed here also reaches onResultHandler as what, so each case pairs with the
	 * branch of the same number there. Codes not listed do nothing.
	 */
	private void doHttp(int what) {
		String json;
		switch (what) {
		case 5015:
			// Both detail requests send the same body; only the endpoint changes with skiptype.
			if (skiptype == 0) {
				json = JsonUtils.toJson(new NewsDetailRequest(news.getId()));
				newsHandler.request(new LReqEntity(Common.URL_QUERYNEWSDETAIL, null, json), what);
			} else {
				json = JsonUtils.toJson(new NewsDetailRequest(news.getId()));
				newsHandler.request(new LReqEntity(Common.URL_QUERY_BAIKEDETAIL, null, json), what);
			}
			break;
		case 1011:
			json = JsonUtils.toJson(new CollectNewsReq(news.getId()));
			userHandler.request(new LReqEntity(Common.URL_COLLECTNEWS, null, json), what);
			break;
		case 1012:
			json = JsonUtils.toJson(new CollectNewsReq(news.getId()));
			userHandler.request(new LReqEntity(Common.URL_CANCEL_COLLECT, null, json), what);
			break;
		case 6002:
			// The progress dialog is closed by onResultHandler, which dismisses it for every
			// result, and by onPause.
			showProgressDialog("加载中...");
			json = JsonUtils.toJson(new CommentReq(news.getId(), "5", commentContent.trim()));
			commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, json), what);
			break;
		case 7003:
			// Reading time is sent as text in milliseconds; for example resume at 1000 and pause
			// at 6000 sends "5000".
			json = JsonUtils.toJson(new LogReq(news.getId(), news.isAd, endTime - startTime + ""));
			logHandler.request(new LReqEntity(Common.URL_USER_RETENTION_LOG, null, json), what);
			break;
		case 7001:
			json = JsonUtils.toJson(new NewsDetailReq(news.getId(), 0));
			logHandler.request(new LReqEntity(Common.URL_NEWS_DETAIL_CLICK, null, json), what);
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int what) {
		super.onResultHandler(msg, what);
		dismissProgressDialog();
		switch (what) {
		case 5015:
			if (msg != null) {
				// Only arg1 0 with a response object counts as success; anything else leaves the
				// page unloaded.
				if (msg.getObj() != null && msg.getArg1() == 0) {
					resp = (NewsDetailResp) msg.getObj();
					resp.data.setId(news.getId());
					// Plain text replace of every "src" in the HTML, also inside longer words, so
					// "srcset" becomes "data-srcset".
					resp.data.setContent(resp.data.getContent().replace("src", "data-src"));
					resp.data.setUserImage("false");
					if (!TextUtils.isEmpty(resp.data.getCommentCnt() + "")) {
						commentCnt = Integer.parseInt(resp.data.getCommentCnt() + "");
						news.setCommentCnt(commentCnt);
						action_comment_count.setText(String.valueOf(commentCnt));
					}
					// resp is set before the page loads, so getNewsInfo can return it once the
					// page's script asks.
					webView.loadUrl(url);
				}
			}
			break;
		case 1011:
			// On failure the optimistic star from doCollectOrCancelByHttp is undone and the server
			// message is shown.
			if (msg != null && msg.getArg1() == 0) {
				T.ss("收藏成功");
				newsCacheManager.collectOrCancel(1, news.getId());
			} else {
				news.isStar = false;
				action_star_img.setImageResource(R.drawable.ic_star);
				T.ss(msg.getStr());
			}
			break;
		case 1012:
			// On failure the star is shown again, undoing the optimistic cancel.
			if (msg != null && msg.getArg1() == 0) {
				T.ss("取消成功");
				newsCacheManager.collectOrCancel(0, news.getId());
			} else {
				news.isStar = true;
				action_star_img.setImageResource(R.drawable.ic_star_press);
				T.ss(msg.getStr());
			}
			break;
		case 6002:
			if (msg != null && msg.getArg1() == 0) {
				if (news != null) {
					if (news.commentCnt1 != null) {
						news.commentCnt1++;
					}
					action_comment_count.setText(news.getCommentCnt() + "");
				}

				// The new comment is built locally from the response id, the sent text and the
				// stored user name and avatar, then passed to the page's appendNewComment as JSON,
				// so it appears without reloading.
				if (msg.getObj() != null) {
					CommentResp commentResp = (CommentResp) msg.getObj();
					commentResp.data.setObjectId(commentResp.data.getCommentId());
					commentResp.data.setComment(commentContent.trim());
					commentResp.data.setUserImage(LSharePreference.getInstance(this).getString("user_head_url"));
					commentResp.data.setUserName(LSharePreference.getInstance(this).getString("user_name"));
					commentResp.data.setSeqence(System.currentTimeMillis());
					commentResp.data.setPraiseCntInt(0);
					webView.loadUrl("javascript:appendNewComment(" + JsonUtils.toJson(commentResp.data) + ")");
				}
				T.ss("评论成功");
				CommonUtil.closeBoard(this);
				if (popupWindow != null)
					popupWindow.dismiss();
			} else {
				T.ss(msg.getStr());
			}
			break;
		case 7001:
			// The click log result is only logged; nothing on screen changes.
			if (msg != null && msg.getArg1() == 0) {
				L.d("TAG", "日志成功");
			} else {
				L.d("TAG", msg.getStr());
			}
			break;
		case 6004:
			// praiseType is compared through String.valueOf because the bottom-bar praise puts the
			// Integer 0 and the page bridge puts the String "0"; both match. The shown count is
			// praiseCnt plus one, not a running total.
			if (msg != null && msg.getArg1() == 0 && "0".equals(String.valueOf(msg.getMap().get("praiseType")))
					&& "0".equals(msg.getMap().get("flag"))) {
				dianzanCount.setText(""+(news.getPraiseCnt() + 1));
				Common.listId.add(news.getId());
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissProgressDialog();
		endTime = System.currentTimeMillis();

		doHttp(7003);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Methods here are called by page scripts through the "CyreVan" object, on a WebView thread
	 * rather than the main thread.
	 */
	final class JavaScriptInterface {

		@JavascriptInterface
		public void praise(String newsId, String praiseType, String tarmpType) {
			String praiseString = JsonUtils.toJson(new GoodBadReq(Integer.parseInt(praiseType), Integer.parseInt(tarmpType), newsId));
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("praiseType", praiseType);
			map.put("flag", tarmpType);
			commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, praiseString, map), 6004);
		}

		@JavascriptInterface
		public String getNewsInfo() {
			return JsonUtils.toJson(resp);
		}

		/**
		 * 跳转到某一个新闻的详情页
		 */
		@JavascriptInterface
		public void toPage(String id, String title) {
			Intent intent = new Intent(FinNewsDetailActivity.this, NewsDetailActivity.class);
			NewsEntity newsEntity = new NewsEntity();
			newsEntity.setId(id);
			newsEntity.setTitle(title);
			intent.putExtra("news", newsEntity);
			startActivityForResult(intent, 1);
		}

		// /////////////////////////以下是图片点击加载大图的内容///////////////////////
		@JavascriptInterface
		public void showImages(String position, final String[] data) {
			if (data != null && data.length > 0) {
				skipTo(FinNewsDetailActivity.this, data, Integer.parseInt(position));
			}
		}

		@JavascriptInterface
		public int isShowImages() {
			if(NetWorkUtil.checkNetworkType(mContext) == 4){
				return Const.NEWS_HAVE_PIC;
			}
			return LSharePreference.getInstance(mContext).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
		}

		// ////////////////////////// 图片点击加载大图完 /////////////////////////
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress != 100) {
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			parseHtmlMsg(message);
			result.cancel();
			return true;
		}

		/**
		 * Type 1 opens comments and type 9 sets the comment count from content. Type 10 shows
		 * content as a toast and then carries on into type 9, so its content is also parsed as a
		 * count. Other types are ignored, and bad JSON or a non-numeric count is only logged.
		 */
		private void parseHtmlMsg(String message) {
			try {
				HtmlBean ht = JsonUtils.fromJson(message, HtmlBean.class);
				int type = ht.getType();
				switch (type) {
				case 1:
					skip2Comment();
					break;
				case 10:
					T.ss(ht.getContent());
				case 9:
					commentCnt = Integer.parseInt(ht.getContent());
					action_comment_count.setText(String.valueOf(commentCnt));
					break;
				}

			} catch (Exception e) {
				L.e("点击网页获取数据失败");
			}
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
			webView.getSettings().setBlockNetworkImage(false);
			
			webView.setVisibility(View.VISIBLE);
			if(LSharePreference.getInstance(mContext).getInt("theme_mode", 0)==0){
				webView.loadUrl("javascript:sun()");
			}else{
				webView.loadUrl("javascript:moon()");
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			progressBar.setVisibility(View.GONE);
			webView.loadUrl("file:///android_asset/404/404.html");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * The popup and its listeners are built once; later calls only show it again.
	 */
	private void initPop() {
		if (null == popUp) {

			View view = getLayoutInflater().inflate(R.layout.pop_news_setting, null, false);
			int screenW = this.getResources().getDisplayMetrics().widthPixels;
			popUp = new PopupWindow(view, screenW, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popUp.setAnimationStyle(R.style.pop_menu_animation);
			popUp.setContentView(view);
			popUp.setFocusable(true);
			popUp.setOutsideTouchable(true); // 点击外部时消失
			popUp.setBackgroundDrawable(new ColorDrawable(0xaf000000)); // 设置半透明背景

			// Any touch on the popup content dismisses it; returning false still lets the touch
			// reach the child views.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					popUp.dismiss();
					return false;
				}
			});

			RadioGroup textSize = (RadioGroup) view.findViewById(R.id.detail_font_size);
			// The radio group's children must be in size order, small to large, because
			// textSizeType is used as the child index.
			RadioButton selectedTs = (RadioButton) textSize.getChildAt(textSizeType);

			selectedTs.setChecked(true);
			textSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The choice is saved and applied at once; an unknown id keeps the previous
					// size but still saves it.
					switch (checkedId) {
					case R.id.rb_font_size_small:
						textSizeType = 0;
						break;
					case R.id.rb_font_size_medium:
						textSizeType = 1;
						break;
					case R.id.rb_font_size_big:
						textSizeType = 2;
						break;
					case R.id.rb_font_size_large:
						textSizeType = 3;
						break;
					}
					sp.setInt("sp_news_textsize_type", textSizeType);
					setWebTextSize();
				}
			});
			final SlipSwitchView ssv_mode_switch = (SlipSwitchView) view.findViewById(R.id.ssv_night_mode_switch);
			final SlipSwitchView picSwitch = (SlipSwitchView) view.findViewById(R.id.ssv_pic_switch);
			if (LSharePreference.getInstance(this).getInt("theme_mode", 0) == 0) {
				ssv_mode_switch.updateSwitchState(false);
				webView.loadUrl("javascript:sun()");
			} else {
				ssv_mode_switch.updateSwitchState(true);
				webView.loadUrl("javascript:moon()");
			}
			// 一键无图
			if(LSharePreference.getInstance(mContext).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC)==Const.NEWS_HAVE_PIC){
				picSwitch.updateSwitchState(false);
			}else{
				picSwitch.updateSwitchState(true);
			}
			ssv_mode_switch.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
				@Override
				public void onSwitched(boolean isSwitchOn) {

					saveThemeMode(ssv_mode_switch);
				}
			});
			picSwitch.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
				@Override
				public void onSwitched(boolean isSwitchOn) {
					// Switch on means no pictures. Switching off stores the picture mode and, on
					// network types other than 4, asks the page to load its images now.
					if(isSwitchOn){
						LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
					}else{
						LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_PIC);
						if(NetWorkUtil.checkNetworkType(mContext)!=4){
							webView.loadUrl("javascript:showImages()");
						}
					}
				}
			});
		}
		popUp.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Flips the stored theme between 0 and 1, updates the switch to match and tells observers; a
	 * stored value other than 0 or 1 changes nothing but still sends the notification.
	 */
	private void saveThemeMode(SlipSwitchView ssv_mode_switch) {
		switch (LSharePreference.getInstance(this).getInt("theme_mode", 0)) {
		case 0:
			ssv_mode_switch.updateSwitchState(true);
			LSharePreference.getInstance(this).setInt("theme_mode", 1);
			ObserverManager.getInstance().changeMode(true);

			break;
		case 1:
			ssv_mode_switch.updateSwitchState(false);
			LSharePreference.getInstance(this).setInt("theme_mode", 0);
			ObserverManager.getInstance().changeMode(false);
			break;
		}
		ObserverManager.getInstance().notifyNightModeChanged();
	}

	@Override
	protected void changeRbColor(boolean is_night) {
		super.changeRbColor(is_night);
		if (is_night) {
			mMainRoot.setBackgroundResource(R.color.corlor_app_bg_night);
			bottom_divider.setBackgroundResource(R.color.divider_night);
			webView.loadUrl("javascript:moon()");
			title_bar.setBackgroundResource(R.color.divider_night);
			llyt_news_detail_bottom.setBackgroundResource(R.color.divider_night);
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.getBackground().setAlpha(0);
			action_edit.setTextColor(getResources().getColor(R.color.edt_newdatail_night));
			action_edit.setBackgroundResource(R.drawable.btn_news_detail_edit_night);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_b_write_moon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			action_edit.setCompoundDrawables(drawable, null, null, null);
		} else {
			mMainRoot.setBackgroundResource(R.color.corlor_app_bg);
			bottom_divider.setBackgroundResource(R.color.detail_divider_day);
			webView.loadUrl("javascript:sun()");
			llyt_news_detail_bottom.setBackgroundResource(R.color.news_detail_titlebar_bg);
			webView.setBackgroundResource(R.color.corlor_app_bg);
			action_edit.setTextColor(getResources().getColor(R.color.comment_input_layout_line));
			action_edit.setBackgroundResource(R.drawable.btn_news_detail_edit_selector);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_b_write);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			action_edit.setCompoundDrawables(drawable, null, null, null);
		}
	}
	
	/**
	 * 打开大图的点击事件 调转到查看图片的activity
	 * @param context
	 * @param data
	 * @param firstImage
	 */
	private void skipTo(Context context, String[] data, int firstImage) {
		// Wraps each image URL in a map under the key "data" and opens the viewer at index
		// firstImage.
		Bundle bundle = new Bundle();
		ArrayList<HashMap<String, Object>> dataContainer = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < data.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("data", data[i]);
			dataContainer.add(map);
		}
		bundle.putSerializable("data", dataContainer);

		BigPictureActivity.skipTo(context, dataContainer, firstImage, false);
	}
	@Override
	public void work4Error(int requestCode) {
		progressBar.setVisibility(View.GONE);
		webView.loadUrl("file:///android_asset/404/404.html");
	}
}
