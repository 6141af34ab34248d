/*
 * Shows one news or encyclopedia item inside a WebView. onLCreate reads the extras, creates the
 * handlers and sends the 7001 click log, then builds the views and configures the WebView. After
 * that it issues the 5015 detail query, first asking the user about no-picture mode when needed.
 * The detail reply is stored in resp and only then is the bundled page loaded; the page reads resp
 * back through getNewsInfo and reports to the activity through alert messages and bridge calls.
 * The news object, resp and the shared preferences for text size, theme and picture mode are the
 * state that the click handlers, the popup menu and the reply handler all read and change.
 */
package com.finance.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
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
import com.cyrevan.http.request.ShareOrRetweetedReq;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for one news or encyclopedia item passed in as the "news" extra. The body is a bundled
 * asset page that pulls the article through the "CyreVan" bridge, and comments, praise and
 * favourites are sent through the handlers and reported back in onResultHandler.
 */
public class FinStartDetailActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {

    /**
     * Holds the asset page that all the javascript: calls target; it is destroyed in onDestroy.
     */
    private WebView webView;
    private TextView title;
    private Button action_edit;
    private FrameLayout action_comments;
    private FrameLayout action_share;
    private FrameLayout action_star;
    private TextView dianzanCount;
    private FrameLayout dianzan;
    private ImageView action_star_img;
    private ProgressBar progressBar;
    private TextView action_comment_count;
    /**
     * Last comment count taken from the detail reply or from a type 9 or 10 page message, and
     * written to the comment label.
     */
    private int commentCnt;
    private EditText editTv;
    /**
     * Item taken from the "news" extra. initView reads it with no null check, so starting this
     * screen without that extra throws a NullPointerException.
     */
    private GeNewsBean news;
    /**
     * When the "flag" extra is 1, a back press also opens GuideActivity.
     */
    private int flag = 0;
    private RelativeLayout title_bar;
    private LinearLayout llyt_news_detail_bottom;
    private LinearLayout tool_bar_layout;
    private RelativeLayout mMainRoot;
    private LinearLayout linearFun;
    /**
     * 0 selects the news page, news detail URL and news share path; any other value selects the
     * encyclopedia ones. Only 1 also hides the toolbar.
     */
    private int skiptype;
    /**
     * Copied from the "userImage" extra into resp.data, so the page receives it through
     * getNewsInfo.
     */
    private String startIcon;
    private ImageButton back;
    private View bottom_divider;
    private ImageButton showsetting;//右上角显示

    PopupWindow popUp;
    private LSharePreference sp;
    /**
     * Index 0 to 3 that setWebTextSize maps to SMALLER, NORMAL, LARGER and LARGEST, and that
     * initPop also uses as the radio child index.
     */
    private int textSizeType = 1;

    private CommentPopupWindow popupWindow;
    /**
     * Set by the comment popup before the 6002 request, and read again when the reply arrives to
     * fill in the comment appended to the page.
     */
    private String commentContent;
    private int position;
    /**
     * onResume sets startTime and onPause sets endTime; the 7003 log sends their difference in
     * milliseconds. For example, a resume at 1000 and a pause at 4500 send "3500".
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Default page; getData replaces it according to skiptype before anything loads it.
     */
    private String url = "file:///android_asset/finnewDetailClient.html";

    private CommentHandler commentHandler;
    private NewsHandler newsHandler;
    /**
     * Set only when the detail query succeeds. The asset page is loaded only after that, so on
     * this path getNewsInfo serialises a filled value.
     */
    private NewsDetailResp resp;
    private LogHandler logHandler;
    private UserHandler userHandler;
    private NewsCacheManager newsCacheManager;
    boolean change = true;


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.start_newsdetail);
        setNeedBackGesture(true);
        // getData must run before initView, because initView reads news and skiptype that getData
        // fills in, and getData also creates the handlers that the click listeners use.
        getData();//获取从上一个页面传过来的跳转类型和新闻的ID
        initView();//初始化控件
        // Runs before checkWifiState so that the WebView, its clients and the bridge exist before
        // the detail reply calls webView.loadUrl.
        initWebView();
        checkWifiState();
    }

    /**
     * 校验 WiFi 连接状态
     */
    private void checkWifiState() {
        // Network type 4 queries at once. Any other type shows the no-picture prompt, but only
        // while the SP_WIFI_FIRST_IN_NEWSDETAIL flag is still 0.
        int checkNetworkType = NetWorkUtil.checkNetworkType(this);
        if (checkNetworkType == 4) {
            doHttp(5015);
        } else {
            if (LSharePreference.getInstance(mContext).getInt(Common.SP_WIFI_FIRST_IN_NEWSDETAIL, 0) == 0) {
                // The flag is written before the dialog appears, so the prompt is not shown again
                // even if the user leaves this screen without answering.
                LSharePreference.getInstance(mContext).setInt(Common.SP_WIFI_FIRST_IN_NEWSDETAIL, 1);

                // Each of the three ways out shown here (confirm, cancel button, cancel listener)
                // sends the 5015 query once. Only confirm also stores no-picture mode.
                new PromptDialog.Builder(this).setTitle("当前网络环境不是wifi，是否启用无图模式？")
                        .setButton1("确定", new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                                LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);

                                doHttp(5015);//初始化界面，拿后台页面
                            }
                        })
                        .setButton2("取消", new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                                doHttp(5015);
                            }
                        }).show().setOnCancelListener(dialog -> doHttp(5015));
            } else {
                doHttp(5015);//初始化界面，拿后台页面
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both skip2Comment and the bridge's toPage. A "newsCount"
        // string in the result replaces the label and the count on news, and Integer.valueOf
        // throws if that string is not numeric.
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
        // GuideActivity is started first; super.onBackPressed then still finishes this screen.
        if (flag == 1) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down after the base class. clearCache(true) also removes the disk
        // cache.
        super.onDestroy();
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
    }

    /**
     * 获取从 上一个界面 跳转过来的传入的数据
     */
    private void getData() {
        sp = LSharePreference.getInstance(this);
        // The stored text size defaults to 1, which setWebTextSize maps to NORMAL.
        textSizeType = sp.getInt("sp_news_textsize_type", 1);
        skiptype = this.getIntent().getIntExtra("skiptype", 0);
        startIcon = this.getIntent().getStringExtra("userImage");
        // Only 0 picks the news page; every other skiptype value picks the encyclopedia page.
        if (skiptype == 0) {
            url = "file:///android_asset/finnewDetailClient.html";
        } else {
            url = "file:///android_asset/baikedetail.html";
        }

        // If the extra is missing or of another type, this is null or throws a ClassCastException,
        // and later reads of news fail.
        news = (GeNewsBean) this.getIntent().getSerializableExtra("news");
        flag = this.getIntent().getIntExtra("flag", 0);
        position = getIntent().getIntExtra("position", 0);
        commentHandler = new CommentHandler(this);
        userHandler = new UserHandler(this);
        logHandler = new LogHandler(this);
        newsHandler = new NewsHandler(this);
        // Only the news handler reports errors to work4Error, which replaces the page with the 404
        // asset. The other handlers report through onResultHandler alone.
        newsHandler.setOnErroListener(this);
        newsCacheManager = NewsCacheManager.getInstance();
        // The click log is sent once per creation, before any view is set up.
        doHttp(7001);
    }

    private void showCommentEditPopupWindow() {
        // The popup is built once and reused. Its listener sends only non-empty text and keeps the
        // popup open after showing a toast otherwise.
        if (popupWindow == null) {
            popupWindow = new CommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String content) {
                    // The check runs on the untrimmed text, so text made only of spaces passes
                    // here and is sent trimmed to an empty string.
                    if (!TextUtils.isEmpty(content)) {
                        commentContent = content;
                        // send to server
                        doHttp(6002);
                    } else {
                        T.ss("请输入评论内容");
                    }
                }
            });
        }
        // The soft keyboard is requested first so that it opens together with the popup anchored
        // at the bottom of the main layout.
        CommonUtil.showSoftInputFromWindow(this);
        popupWindow.showAtLocation((View) findViewById(R.id.news_detail_main), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    private void initView() {

        linearFun = (LinearLayout) findViewById(R.id.fun_title);
        tool_bar_layout = (LinearLayout) findViewById(R.id.tool_bar_layout);
        mMainRoot = (RelativeLayout) findViewById(R.id.news_detail_main);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        llyt_news_detail_bottom = (LinearLayout) findViewById(R.id.llyt_news_detail_bottom);
        bottom_divider = findViewById(R.id.bottom_divider);

        showsetting = (ImageButton) findViewById(R.id.ib_show_setting);
        showsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        dianzan = (FrameLayout) findViewById(R.id.action_dianzan);
        dianzan.setOnClickListener(this);
        dianzanCount = (TextView) findViewById(R.id.action_zan_count);
        action_star_img = (ImageView) findViewById(R.id.action_star_img);
        progressBar = (ProgressBar) findViewById(R.id.html_loading);
        action_comment_count = (TextView) findViewById(R.id.action_comment_count);
        progressBar.setVisibility(View.VISIBLE);

        // Only the starred state changes the icon here; an unstarred item keeps the layout's
        // default image.
        if (news.isStar) {
            action_star_img.setImageResource(R.drawable.ic_star_press);
        }

        action_comment_count.setText(news.getCommentCnt() + "");
        dianzanCount.setText(news.getPraiseCnt() + "");

        action_edit.setOnClickListener(this);
        action_comments.setOnClickListener(this);
        action_share.setOnClickListener(this);
        action_star.setOnClickListener(this);
        // Only skiptype 1 hides the toolbar; other non-zero values load the encyclopedia page but
        // keep praise, favourite, share and comment.
        if (skiptype == 1) {
            // 百科详情隐藏 赞 、收藏、分享、评论按钮
            tool_bar_layout.setVisibility(View.GONE);

        }
        // Common.listId holds the ids praised while the process runs; the 6004 reply adds them.
        // For a listed item both labels show one more than the extra, for example praise 7 and
        // comments 3 become 8 and 4.
        if (Common.listId.size() != 0) {
            if (Common.listId.contains(news.getId())) {
                action_comment_count.setText((news.getCommentCnt() + 1) + "");
                dianzanCount.setText((news.getPraiseCnt() + 1) + "");
            } else {
                action_comment_count.setText(news.getCommentCnt() + "");
                dianzanCount.setText(news.getPraiseCnt() + "");
            }
        } else {
            action_comment_count.setText(news.getCommentCnt() + "");
            dianzanCount.setText(news.getPraiseCnt() + "");
        }
    }

    WebSettings settings;

    /**
     * 初始化 webview
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.wb_details);
        // With an empty id the WebView gets none of these settings, clients or bridge, and
        // settings stays null.
        if (!TextUtils.isEmpty(news.getId())) {
            settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            // Network images stay blocked until onPageFinished unblocks them, so the text lays out
            // before any picture loads.
            webView.getSettings().setBlockNetworkImage(true);
            // Remote content debugging is turned on only for debuggable builds on KitKat and
            // later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) { //4.4以上
                WebView.setWebContentsDebuggingEnabled(true);
            }
            // setWebTextSize goes through settings, so it must come after settings is assigned
            // above.
            setWebTextSize();
            webView.setBackgroundResource(R.color.color_transparent);
            webView.setWebChromeClient(new MyWebChromeClient());
            webView.setWebViewClient(new MyWebViewClient());

            // The page scripts reach this object by the name "CyreVan". Renaming it breaks every
            // bridge call.
            webView.addJavascriptInterface(new JavaScriptInterface(), "CyreVan");

            String newsId = TextUtils.isEmpty(news.getId()) ? news.getId() : news.getId();
            String shareUrl = String.format("%s/%s/%s.html", Common.SHARE_BASE_URL, "mNews", newsId);
        }
    }

    private void setWebTextSize() {
        // Values outside 0 to 3 leave the current size as it is.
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
        // The user id is read again on every click; an empty value means not logged in.
        String userID = sp.getString("user_id");
        switch (v.getId()) {
            case R.id.action_dianzan:
                // A locally recorded praise shows a toast and sends no second request.
                if (Common.listId.size() != 0 && Common.listId.contains(news.getId())) {
                    T.ss("已经点赞");
                } else {
                    // This builds the same request as a bridge praise with objectFrom "0" and
                    // praiseCmd "0". The params map comes back with the reply through msg.getMap,
                    // and the 6004 branch checks it there. praiseType is an Integer here and a
                    // String from the bridge, and the check compares String.valueOf, so both
                    // match.
                    String json = JsonUtils.toJson(new GoodBadReq(0, 0, news.getId()));
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("praiseType", 0);
                    params.put("flag", "0");
                    commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, json, params), 6004);
                }
                break;
            case R.id.action_comments:
                skip2Comment();
                break;
            case R.id.action_edit:
                // A logged-out user is sent to the login screen and no popup is shown.
                if (TextUtils.isEmpty(userID)) {
                    Intent intent = new Intent(this, FinLoginActivity.class);
                    startActivity(intent);
                } else {
                    showCommentEditPopupWindow();
                }
                break;
            case R.id.action_share:
                share2OtherApp();
                break;
            case R.id.action_star:
                // When the user is logged out or offline, only the local cache is toggled.
                // Otherwise the star flips at once and the server request follows.
                boolean b = NetWorkUtil.isNetworkConnected(this);
                if (TextUtils.isEmpty(userID) || !b) {// 用户没有登录或没有网络
                    doCollectOrCancelByCache();
                } else {
                    doCollectOrCancelByHttp();
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
        }

    }

    /**
     * 拼接分享链接
     */
    private void share2OtherApp() {
        // For example, with skiptype 0 and id "42" the link is SHARE_BASE_URL +
        // "/mNewsShare/42.html"; with any other skiptype the path is "baikeShare".
        String url = String.format((skiptype == 0 ? "%s/mNewsShare" : "%s/baikeShare") + "/%s.html", Common.SHARE_BASE_URL, news.getId());
        UMWeb web = new UMWeb(url);
        web.setTitle(news.getTitle());
        // Sharing targets a single platform; the share SDK calls shareListener with the outcome.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
        // 转发上报：分享一开始就报，不等分享结果（type 同链接的 skiptype，app 0 为微信）
        String json = JsonUtils.toJson(new ShareOrRetweetedReq(news.getId(), skiptype, 0));
        logHandler.request(new LReqEntity(Common.URL_RETWEETED, null, json), 7005);
    }

    /**
     * onStart and onResult do nothing; only errors and cancels show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            T.ss("失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            T.ss("取消了");
        }
    };

    /**
     * 跳转到评论列表
     */
    private void skip2Comment() {
        Intent intent = new Intent(this, FinCommentsDetailActivity.class);
        // The channel type is set to "5" on the same news object this screen keeps using before it
        // goes into the intent; the comment request also sends "5".
        news.setChannelType("5");
        intent.putExtra("news", news);
        // Request code 1 brings the result back to onActivityResult, which reads "newsCount".
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 本地缓存机制，收藏/取消收藏
     */
    private void doCollectOrCancelByCache() {
        // Toggles isStar, the icon and the cached favourite (1 to collect, 0 to cancel) with no
        // server call, so the change shows at once.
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
     * 联网收藏/取消收藏
     */
    private void doCollectOrCancelByHttp() {
        // The star flips before the request is sent. onResultHandler writes the cache on success
        // and flips the star back on failure.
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
     * Each request code is also the reply code that onResultHandler switches on, except 5015,
     * which replies as NewsHandler.QUERY_NEWS_DETAIL. Other codes do nothing.
     */
    private void doHttp(int reqType) {
        switch (reqType) {
            case 1011:// 收藏
                String json = JsonUtils.toJson(new CollectNewsReq(news.getId()));
                userHandler.request(new LReqEntity(Common.URL_COLLECTNEWS, null, json), 1011);
                break;
            case 1012:// 取消收藏
                String json2 = JsonUtils.toJson(new CollectNewsReq(news.getId()));
                userHandler.request(new LReqEntity(Common.URL_CANCEL_COLLECT, null, json2), 1012);
                break;

            case 6002:// 对新闻进行评论
                // Only the comment request shows the progress dialog. onResultHandler dismisses it
                // for every reply, and onPause dismisses it too.
                showProgressDialog("加载中...");
                String jsonComment = JsonUtils.toJson(new CommentReq(news.getId(), "5", commentContent.trim()));
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, jsonComment), 6002);
                break;

            case 5015:// 查询新闻详情接口

                String newsDetailReq = JsonUtils.toJson(new NewsDetailRequest(news.getId()));
                // skiptype 0 queries the news detail URL; any other value queries the encyclopedia
                // detail URL.
                newsHandler.request(new LReqEntity(skiptype == 0 ? Common.URL_QUERYNEWSDETAIL : Common.URL_QUERY_BAIKEDETAIL, null, newsDetailReq), NewsHandler.QUERY_NEWS_DETAIL);
                break;

            case 7001:// 新闻点击日志
                String jsonData = JsonUtils.toJson(new NewsDetailReq(news.getId(), 0));
                logHandler.request(new LReqEntity(Common.URL_NEWS_DETAIL_CLICK, null, jsonData), 7001);
                break;

            case 7003:// 用户在详情页的查看新闻的停留时间
                // The stay time goes as a string of milliseconds together with the item's ad flag.
                String jsonDataUserRetention = JsonUtils.toJson(new LogReq(news.getId(), news.isAd, String.valueOf(endTime - startTime)));
                logHandler.request(new LReqEntity(Common.URL_USER_RETENTION_LOG, null, jsonDataUserRetention), 7003);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int reqType) {
        super.onResultHandler(msg, reqType);
        // The progress dialog is closed for every reply, whatever its code.
        dismissProgressDialog();
        switch (reqType) {
            case 1011:
                // arg1 of 0 means success and writes the favourite to the cache. Otherwise the
                // star set in doCollectOrCancelByHttp is undone and the server's message is shown.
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
                // Same rule as collecting, with the state reversed: on failure the star is shown
                // again.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("取消成功");
                    newsCacheManager.collectOrCancel(0, news.getId());
                } else {
                    news.isStar = true;
                    action_star_img.setImageResource(R.drawable.ic_star_press);
                    T.ss(msg.getStr());
                }
                break;

            case 6002:// 评论
                if (msg != null && msg.getArg1() == 0) {
                    if (news != null) {
                        if (news.commentCnt1 != null) {
                            Integer count = news.commentCnt1++;
                        }
                        action_comment_count.setText(news.getCommentCnt() + "");
                    }
                    // The reply carries only part of the comment. The rest is filled in locally
                    // from the sent text, the stored user head and name, the current time as
                    // sequence and zero praise, and then it is handed to the page's
                    // appendNewComment.
                    if (msg.getObj() != null) {
                        CommentResp comment = (CommentResp) msg.getObj();
                        comment.data.setObjectId(comment.data.getCommentId());
                        comment.data.setComment(commentContent.trim());
                        comment.data.setUserImage(LSharePreference.getInstance(this).getString("user_head_url"));
                        comment.data.setUserName(LSharePreference.getInstance(this).getString("user_name"));
                        comment.data.setSeqence(System.currentTimeMillis());
                        comment.data.setPraiseCntInt(0);
                        String commentJson = JsonUtils.toJson(comment.data);
                        // The JSON is placed directly as the script argument, so the page receives
                        // it as an object literal.
                        webView.loadUrl("javascript:appendNewComment(" + commentJson + ")");
                    }
                    T.ss("评论成功");

                    // The keyboard and popup are closed only on success, so after a failure the
                    // typed text is still there to resend.
                    CommonUtil.closeBoard(this);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case NewsHandler.QUERY_NEWS_DETAIL://查询新闻详情
                // The page is loaded only after a reply with arg1 0 and a body. Otherwise this
                // branch does nothing and the asset page is not loaded here.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    resp = (NewsDetailResp) msg.getObj();
                    // The id and the user image are written into resp before the page fetches it
                    // through getNewsInfo.
                    resp.data.setId(news.getId());
                    resp.data.setUserImage(startIcon);
                    // Every "src" in the content becomes "data-src", so <img src="a.jpg"> turns
                    // into <img data-src="a.jpg"> and the WebView does not fetch images straight
                    // from the markup. Plain text that contains "src" is rewritten too.
                    resp.data.setContent(resp.data.getContent().replace("src", "data-src"));
                    Log.e("data-src", resp.data.getContent());
                    if (!TextUtils.isEmpty(resp.data.getCommentCnt() + "")) {
                        // The count is parsed from its string form, stored on news and shown,
                        // replacing the count that came from the extra.
                        commentCnt = Integer.parseInt(resp.data.getCommentCnt() + "");
                        news.setCommentCnt(commentCnt);
                        action_comment_count.setText(String.valueOf(commentCnt));
                    }
                    webView.loadUrl(url);
                }
                break;

            case 6004:// 点赞或踩
                if (msg != null && msg.getArg1() == 0 && "0".equals(String.valueOf(msg.getMap().get("praiseType")))
                        && "0".equals(msg.getMap().get("flag"))) {
                    // The count shown is the praise count from the extra plus one. A praise of the
                    // article sent by the page bridge counts too; comments and down-votes don't.
                    dianzanCount.setText((news.getPraiseCnt() + 1) + "");
                    // Recording the id makes later taps on the praise button show a toast instead
                    // of sending, and makes initView show counts plus one when the same item is
                    // opened again in this process.
                    Common.listId.add(news.getId());
                }
                break;

            case 7001:// 点击统计
                // The click log result is only logged. Replies for 7003 and 7005 match no case and
                // are ignored.
                if (msg != null && msg.getArg1() == 0) {
                    L.d("TAG", "日志成功");
                } else {
                    L.d("TAG", msg.getStr());
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarted on every resume, so each visible span is measured on its own.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
        endTime = System.currentTimeMillis();
        // A retention log is sent on every pause, so a visit interrupted twice sends two logs,
        // each for its own span.
        doHttp(7003);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first; only when it cannot go back does the
        // activity handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // 100 is never written to the bar; onPageFinished hides it instead.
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

        private void parseHtmlMsg(String message) {

            try {
                HtmlBean entity = JsonUtils.fromJson(message, HtmlBean.class);
                // A message such as {"type":9,"content":"12"} sets the comment label to 12. Types
                // other than 1, 9 and 10 are ignored, and bad JSON or non-numeric content ends in
                // the catch below.
                switch (entity.getType()) {
                    case 1:// 评论
                        skip2Comment();
                        break;
                    case 10:// 提示信息，之后继续按评论数处理
                        T.ss(entity.getContent());
                    case 9:// 新闻评论数
                        commentCnt = Integer.parseInt(entity.getContent());
                        action_comment_count.setText(String.valueOf(commentCnt));
                        break;
                }
            } catch (Exception e) {
                L.e("点击网页获取数据失败");
            }

        }

    }

    private void initPop() {

        // The menu is built once. The initial states of the radio group and the switches are read
        // only then, and later opens reuse them.
        if (popUp == null) {
            int metrilWidth = getResources().getDisplayMetrics().widthPixels;
            View menuView = getLayoutInflater().inflate(R.layout.pop_news_setting, null, false);
            // -2 is WRAP_CONTENT, so the menu spans the screen width and wraps its height; true
            // makes it focusable.
            popUp = new PopupWindow(menuView, metrilWidth, -2, true);//宽、高  沉浸式状态栏需要自定义高度
            popUp.setAnimationStyle(R.style.pop_menu_animation);
            popUp.setContentView(menuView);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            popUp.setBackgroundDrawable(new ColorDrawable(0xaf000000)); //点击外部可以消失
            // Any touch that reaches the menu root closes it; returning false leaves the touch
            // unconsumed.
            menuView.setOnTouchListener(new View.OnTouchListener() { //是为了点击内部消失
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popUp.dismiss();
                    return false;
                }
            });
            //字体变化
            RadioButton radioButton;
            RadioGroup textChangeGroup = (RadioGroup) menuView.findViewById(R.id.detail_font_size);
            // The child at position textSizeType is checked, so the group's children must be
            // ordered small, medium, big, largest to match the values 0 to 3 set below.
            radioButton = (RadioButton) textChangeGroup.getChildAt(textSizeType);
            radioButton.setChecked(true);
            textChangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_font_size_big: // 大号
                            textSizeType = 2;
                            break;
                        case R.id.rb_font_size_medium:// 中号
                            textSizeType = 1;
                            break;
                        case R.id.rb_font_size_small:
                            textSizeType = 0;
                            break;
                        case R.id.rb_font_size_large:
                            textSizeType = 3;
                            break;
                    }
                    // The new size is saved and applied to the page at once.
                    sp.setInt("sp_news_textsize_type", textSizeType);
                    setWebTextSize();
                }
            });

            //日夜间模式
            final SlipSwitchView ssv_mode_switch = (SlipSwitchView) menuView.findViewById(R.id.ssv_night_mode_switch);
            SlipSwitchView picSwitch = (SlipSwitchView) menuView.findViewById(R.id.ssv_pic_switch);
            // Building the menu also pushes the stored theme into the page.
            if (LSharePreference.getInstance(this).getInt("theme_mode", 0) == 0) {
                ssv_mode_switch.updateSwitchState(false);
                webView.loadUrl("javascript:sun()");
            } else {
                ssv_mode_switch.updateSwitchState(true);
                webView.loadUrl("javascript:moon()");
            }
            // An unset picture mode counts as no pictures, so the switch then shows on, which
            // means no-picture mode.
            if (LSharePreference.getInstance(mContext).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC) == Const.NEWS_HAVE_PIC) {
                picSwitch.updateSwitchState(false);
            } else {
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
                    // Switching on stores no-picture mode. Switching off stores picture mode and
                    // calls the page's showImages() only when the network type is not 4.
                    if (isSwitchOn) {
                        //无图模式
                        LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
                    } else {
                        //有图模式
                        LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_PIC);
                        if (NetWorkUtil.checkNetworkType(mContext) != 4) {
                            webView.loadUrl("javascript:showImages()");
                        }
                    }
                }
            });
        }
        popUp.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 日夜间模式变化
     */
    private void saveThemeMode(SlipSwitchView ssv_mode_switch) {
        // The stored value is toggled and isSwitchOn is not read. A stored value other than 0 or 1
        // changes nothing, but observers are still notified.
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

    /**
     * 改变整体背景色
     */
    @Override
    protected void changeRbColor(boolean night) {
        super.changeRbColor(night);
        // Night mode darkens the root, divider, title bar and bottom bar, makes the WebView
        // background fully transparent, and swaps the edit button's colours and icon; the page
        // follows through moon() or sun().
        if (night) {
            mMainRoot.setBackgroundResource(R.color.corlor_app_bg_night);
            bottom_divider.setBackgroundResource(R.color.divider_night);
            webView.loadUrl("javascript:moon()");
            title_bar.setBackgroundResource(R.color.divider_night);
            llyt_news_detail_bottom.setBackgroundResource(R.color.divider_night);
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
            action_edit.setTextColor(getResources().getColor(R.color.edt_newdatail_night));
            action_edit.setBackgroundResource(R.drawable.btn_news_detail_edit_night);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_b_write_moon);
            // Bounds must be set by hand because setCompoundDrawables does not size the drawable
            // itself.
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
     * Wraps each image source in a map under "data". For example, three sources give three maps,
     * and startIndex picks which one BigPictureActivity opens first.
     */
    private void skipTo(Context context, String[] imageSrcs, int startIndex) {
        Bundle bundle = new Bundle();
        ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < imageSrcs.length; i++) {
            HashMap<String, Object> values = new HashMap<String, Object>();//每行的容器
            values.put("data", imageSrcs[i]);
            datas.add(values);
        }
        bundle.putSerializable("data", datas);
        BigPictureActivity.skipTo(context, datas, startIndex, false);
    }

    @Override
    public void work4Error(int requestType) {
        progressBar.setVisibility(View.GONE);

        webView.loadUrl("file:///android_asset/404/404.html");
    }

    final class JavaScriptInterface {

        @JavascriptInterface
        public void praise(String objectId, String objectFrom, String praiseCmd) {
            // objectFrom and praiseCmd must be numeric strings, or parseInt throws. The params
            // keep the original strings, which the 6004 branch compares with "0".
            String json = JsonUtils.toJson(new GoodBadReq(Integer.parseInt(objectFrom), Integer.parseInt(praiseCmd), objectId));
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("praiseType", objectFrom);
            params.put("flag", praiseCmd);
            commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, json, params), 6004);
        }

        @JavascriptInterface
        public String getNewsInfo() {
            // Returns resp as JSON, including the id, user image and data-src content written into
            // it when the detail arrived.
            return JsonUtils.toJson(resp);
        }

        /**
         * 跳转新闻详情
         */
        @JavascriptInterface
        public void toPage(String id, String title) {
            // Only the id and title are set on the new entity. Request code 1 means a "newsCount"
            // result from that screen updates this screen's comment count.
            Intent intent = new Intent(FinStartDetailActivity.this, NewsDetailActivity.class);
            NewsEntity news = new NewsEntity();
            news.setId(id);
            news.setTitle(title);
            intent.putExtra("news", news);
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void showImages(String clickIndex, String[] imageSrcs) {
            // clickIndex becomes the start index; a null or empty source array opens nothing.
            if (imageSrcs != null && imageSrcs.length > 0) {
                skipTo(FinStartDetailActivity.this, imageSrcs, Integer.parseInt(clickIndex));
            }
        }

        @JavascriptInterface
        public int isShowImages() {
            // Network type 4 always reports pictures on; otherwise the stored mode is returned,
            // defaulting to no pictures.
            if (NetWorkUtil.checkNetworkType(mContext) == 4) {
                return Const.NEWS_HAVE_PIC;
            } else {
                return LSharePreference.getInstance(mContext).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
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
            // Runs for every finished load, including the 404 page: it hides the loading bar,
            // unblocks the images blocked in initWebView and reapplies the stored theme.
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            webView.getSettings().setBlockNetworkImage(false);
            webView.setVisibility(View.VISIBLE);
            if (LSharePreference.getInstance(mContext).getInt("theme_mode", 0) == 0) {
                webView.loadUrl("javascript:sun()");
            } else {
                webView.loadUrl("javascript:moon()");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error replaces the content with the bundled 404 page before the default
            // handling runs.
            progressBar.setVisibility(View.GONE);
            webView.loadUrl("file:///android_asset/404/404.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }


}
