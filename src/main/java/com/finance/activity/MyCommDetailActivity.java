/*
 * Shows the detail page for a MyCommentBean passed in the intent, and the page itself is rendered
 * by a local HTML asset in a WebView. getData reads the bean, creates the request handlers and
 * sends a click log (7001). After the views and WebView are set up, checkWifiState may ask once
 * about no-picture mode and then requests the detail (5015). The detail response is rewritten and
 * kept in resp, and only after that is the asset page loaded; the page reads resp back through the
 * "CyreVan" bridge and reports events through JS alerts. Comment, star and praise actions go
 * through doHttp under numeric request codes, and the same codes come back in onResultHandler,
 * where optimistic UI changes are kept or undone. onResume and onPause time the visible span for a
 * dwell-time log (7003).
 */
package com.finance.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import com.cyrevan.common.MHandler.OnErroListener;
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
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.activity.NewsDetailActivity;
import com.cyrevan.ui.custom.CommentPopupWindow;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.SlipSwitchView;
import com.cyrevan.ui.custom.SlipSwitchView.OnSwitchListener;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;
import com.finance.finbean.MyCommentBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论详情页面
 */
public class MyCommDetailActivity extends LActivity implements OnClickListener,
        OnErroListener {
    private RelativeLayout mMainRoot;
    private TextView action_comment_count;
    private ImageButton showsetting, back;
    private TextView title;
    private Button action_edit;
    private FrameLayout action_comments, action_share,
            action_star;
    private ImageView action_star_img;
    private ProgressBar progressBar;
    private int position;
    PopupWindow popUp;
    WebSettings settings;
    private NewsHandler newsHandler;
    private CommentHandler commentHandler;
    private UserHandler userHandler;
    private LogHandler logHandler;
    /**
     * Latest comment count, taken from the detail response or from a type 9/10 page message, and
     * mirrored into the count badge.
     */
    private int commentCnt;
    private MyCommentBean news;
    /**
     * Stays null until a detail request succeeds, and getNewsInfo hands its JSON form to the page.
     */
    private NewsDetailResp resp;
    /**
     * startTime and endTime are set in onResume and onPause, and their difference in milliseconds
     * is sent as the dwell time in request 7003.
     */
    private long startTime = 0;
    private long endTime = 0;
    private WebView webView;
    /**
     * Read from the intent: a value of 1 makes the back action open GuideActivity before this
     * screen finishes.
     */
    private int flag = 0;
    /**
     * Indexes both the font-size radio buttons (0 to 3) and the cases of setWebTextSize; getData
     * replaces it with the stored preference, defaulting to 1.
     */
    private int textSizeType = 1; // 字体大小,必须初始化
    private String commentContent;
    private CommentPopupWindow popupWindow;
    private RelativeLayout title_bar;
    private LinearLayout llyt_news_detail_bottom, tool_bar_layout;
    private View title_bar_divider, bottom_divider;
    /**
     * 0 selects the news asset, detail URL and share type; any other value selects the baike ones,
     * and 1 also hides the toolbar.
     */
    private int skiptype;
    /**
     * getData always overwrites this from skiptype before the page is loaded.
     */
    private String url = "file:///android_asset/newDetailClient.html";//html网页地址
    private NewsCacheManager newsCacheManager; //咨询缓存管理器
    private EditText editTv;
    private LSharePreference sp;

    /**
     * The order matters: getData must fill news and the handlers before initView reads news.isStar
     * and the count, and the WebView must exist before checkWifiState starts the detail request
     * whose result loads the page into it.
     */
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
     * Every branch ends in exactly one doHttp(5015) call, either right away or after the prompt is
     * answered or cancelled, so the detail is always requested once per creation. The prompt
     * appears only for a network type other than 4, and only while the stored first-time flag is
     * still 0.
     */
    private void checkWifiState() {
        if (NetWorkUtil.checkNetworkType(this) != 4) {
            if (LSharePreference.getInstance(mContext).getInt(Common.SP_WIFI_FIRST_IN_NEWSDETAIL, 0) == 0) {
                // The flag is set before the dialog is shown, so later visits skip the prompt even
                // if this one is cancelled.
                LSharePreference.getInstance(mContext).setInt(Common.SP_WIFI_FIRST_IN_NEWSDETAIL, 1);
                new PromptDialog.Builder(this).setTitle("当前网络环境不是wifi，是否启用无图模式？").setButton1("确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        // Confirming stores no-picture mode, which isShowImages later reports to
                        // the page on networks of a type other than 4.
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
            } else {
                doHttp(5015);
            }
        } else {
            doHttp(5015);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned count must be a decimal integer string, because Integer.valueOf
                    // throws on anything else; a missing extra leaves the count unchanged.
                    String newsCount = data.getStringExtra("newsCount");
                    if (newsCount != null) {
                        action_comment_count.setText(newsCount);
                        news.setCommentCnt(Integer.valueOf(newsCount));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (flag == 1) {
            startActivity(new Intent(MyCommDetailActivity.this, GuideActivity.class));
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
     * Reads the text size and the intent extras, then creates the four handlers. The click log is
     * sent at the end because it needs both logHandler and news to be in place.
     */
    private void getData() {

        sp = LSharePreference.getInstance(this);
        textSizeType = sp.getInt("sp_news_textsize_type", 1);

        Intent intent = getIntent();
        skiptype = intent.getIntExtra("skiptype", 0);
        if (skiptype == 0) {
            url = "file:///android_asset/newDetailClient.html";
        } else {
            url = "file:///android_asset/baikedetail.html";
        }
        news = (MyCommentBean) intent.getSerializableExtra("news");
        flag = intent.getIntExtra("flag", 0);
        position = intent.getIntExtra("position", 0);
        commentHandler = new CommentHandler(this);
        userHandler = new UserHandler(this);
        logHandler = new LogHandler(this);
        newsHandler = new NewsHandler(this);
        // Handler errors on newsHandler are routed to work4Error, which shows the 404 asset.
        newsHandler.setOnErroListener(this);
        newsCacheManager = NewsCacheManager.getInstance();
        doHttp(7001);
    }

    /**
     * 显示评论框
     */
    private void showCommentEditPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new CommentPopupWindow(this,
                    new CommentPopupWindow.OnSendListener() {
                        @Override
                        public void onSend(String commentContents) {
                            if (!TextUtils.isEmpty(commentContents)) {
                                commentContent = commentContents;
                                doHttp(6002);
                            } else {
                                T.ss("请输入评论内容");
                            }
                        }
                    });
        }

        // The keyboard is requested before the popup is shown at the bottom of the main layout.
        CommonUtil.showSoftInputFromWindow(this);
        popupWindow.showAtLocation((View) findViewById(R.id.news_detail_main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Relies on getData having set news and skiptype. The star icon and count badge start from the
     * bean's state, and the detail response can update the count later.
     */
    private void initView() {
        tool_bar_layout = (LinearLayout) findViewById(R.id.tool_bar_layout);
        mMainRoot = (RelativeLayout) findViewById(R.id.news_detail_main);

        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        llyt_news_detail_bottom = (LinearLayout) findViewById(R.id.llyt_news_detail_bottom);
        bottom_divider = findViewById(R.id.bottom_divider);
        showsetting = (ImageButton) findViewById(R.id.ib_show_setting);
        showsetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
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
        if (news.isStar)
            action_star_img.setImageResource(R.drawable.ic_star_press);
        action_comment_count.setText("" + news.getCommentCnt());
        action_edit.setOnClickListener(this);
        action_comments.setOnClickListener(this);
        action_share.setOnClickListener(this);
        action_star.setOnClickListener(this);
        if (skiptype == 1) {
            tool_bar_layout.setVisibility(View.GONE);
        }
    }

    /**
     * With an empty news id it returns right after finding the view, so no settings, clients or JS
     * bridge are installed. Network images are blocked until onPageFinished unblocks them, so the
     * text can lay out first.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.wb_details);
        if (TextUtils.isEmpty(news.getId()))
            return;
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);//支持放大缩小
        settings.setBuiltInZoomControls(false);//启用或禁用内置缩放机制
        settings.setUseWideViewPort(true);//适应分辨率加载图片
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // Lifted in MyWebViewClient.onPageFinished once the page has loaded.
        webView.getSettings().setBlockNetworkImage(true);
        // Must come after settings is assigned above, because setWebTextSize writes to it.
        setWebTextSize();

        webView.setBackgroundResource(R.color.color_transparent);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        // The page scripts call these methods through the global name "CyreVan". Renaming it breaks
        // every call from the asset pages.
        webView.addJavascriptInterface(new JavaScriptInterface(), "CyreVan");// 安卓与JS交互
        String idStr = TextUtils.isEmpty(news.getId()) ? news.getId() : news.getId();
        String shareUrl = String.format("%s/%s/%s.html", Common.SHARE_BASE_URL, "mNews", idStr);
    }

    /**
     * Maps 0, 1, 2 and 3 to SMALLER, NORMAL, LARGER and LARGEST; any other value leaves the
     * current size unchanged. It is called at setup and again from the font radio group after the
     * new value is saved.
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

    /**
     * js html5 交互
     */
    final class JavaScriptInterface {

        /**
         * Both praiseType and flag are parsed with Integer.parseInt, so a non-numeric value from
         * the page throws before any request is sent. The reply arrives in onResultHandler under
         * 6004.
         */
        @JavascriptInterface
        public void praise(String idx, String praiseType, String flag) {
            // 赞/踩
            String goodBadJson = JsonUtils
                    .toJson(new GoodBadReq(Integer.parseInt(praiseType), Integer
                            .parseInt(flag), idx));
            HashMap<String, Object> map = new HashMap<>();
            // The raw praiseType and flag travel with the request so that case 6004 can tell a
            // praise of the article (type "0", flag "0") from other types and from a down-vote.
            map.put("praiseType", praiseType);
            map.put("flag", flag);
            commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, goodBadJson, map),
                    6004);
        }

        /**
         * The asset page is loaded only after resp has been assigned in the QUERY_NEWS_DETAIL
         * branch, so a call made by the page during its own load sees the current detail.
         */
        @JavascriptInterface
        public String getNewsInfo() {
            // 获取新闻资讯详情
            String infoJson = JsonUtils.toJson(resp);
            return infoJson;
        }

        /**
         * Opens another detail screen with a fresh NewsEntity holding only id and title; the local
         * news variable hides the field of the same name. Request code 1 means a returned count
         * updates this screen's badge.
         */
        @JavascriptInterface
        public void toPage(String nid, String title) {
            //点击推荐资讯
            Intent i = new Intent(MyCommDetailActivity.this, NewsDetailActivity.class);
            NewsEntity news = new NewsEntity();
            news.setId(nid);
            news.setTitle(title);
            i.putExtra("news", news);
            startActivityForResult(i, 1);
        }

        /**
         * Nothing happens for a null or empty array; position must parse as an integer, and it
         * becomes the starting index in the picture viewer.
         */
        @JavascriptInterface
        public void showImages(String position, String[] imgs) {
            //显示大图
            if (imgs != null && imgs.length > 0) {
                skipTo(MyCommDetailActivity.this, imgs,
                        Integer.parseInt(position));
            }
        }

        /**
         * Network type 4 always returns NEWS_HAVE_PIC whatever the preference says; any other type
         * returns the stored mode, defaulting to NEWS_HAVE_NO_PIC.
         */
        @JavascriptInterface
        public int isShowImages() {
            //判断是否显示图片
            if (NetWorkUtil.checkNetworkType(mContext) == 4) {
                return Const.NEWS_HAVE_PIC;
            } else {
                return LSharePreference.getInstance(mContext).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
            }
        }
    }

    /**
     * Finishes the loading sequence: it hides the progress bar, unblocks images, shows the view
     * and applies the stored theme, and on a load error it swaps in the 404 asset.
     */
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
            // The freshly loaded page needs its theme set again: theme_mode 0 calls the page's
            // sun() and any other value calls moon().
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
            // The progress bar is hidden here too, since the 404 page replaces the failed load.
            progressBar.setVisibility(View.GONE);
            webView.loadUrl("file:///android_asset/404/404.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * userId is read again on every click, and an empty value counts as logged out. Starring goes
     * through the server only when the user is logged in and a network is connected; otherwise
     * only the local cache changes.
     */
    @Override
    public void onClick(View v) {
        String userId = sp.getString("user_id");
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.action_edit:
                if (TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showCommentEditPopupWindow();
                }
                break;
            case R.id.action_comments:
                skip2Comment();
                break;
            case R.id.action_share:
                share2OtherApp();
                break;
            case R.id.action_star:
                boolean networkState = NetWorkUtil.isNetworkConnected(MyCommDetailActivity.this);
                if (!TextUtils.isEmpty(userId) && networkState) {
                    doCollectOrCancelByHttp();
                } else {
                    doCollectOrCancelByCache();
                }
                break;
        }
    }

    /**
     * 拼接分享地址
     */
    private void share2OtherApp() {
        String shareType = skiptype == 0 ? "mNewsShare" : "baikeShare";
        String idStr = TextUtils.isEmpty(news.getId()) ? news.getId() : news.getId();
        String shareUrl = String.format("%s/%s/%s.html", Common.SHARE_BASE_URL, shareType, idStr);
    }

    /**
     * Channel type "5" is set on the bean before it is passed on, the same channel value that
     * request 6002 sends with a new comment. Request code 1 lets the comment screen return a new
     * count.
     */
    private void skip2Comment() {
        // 跳转至评论
        Intent i = new Intent(this, MyCommentComActivity.class);
        news.setChannelType("5");
        i.putExtra("news", news);
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }


    /**
     * The cache codes are 1 for collect and 0 for cancel, the same ones onResultHandler writes
     * after a server success.
     */
    private void doCollectOrCancelByCache() {
        // 未登录或无网络时，收藏/取消收藏的操作只在缓存中进行
        if (!news.isStar) {// 添加收藏
            news.isStar = true;
            action_star_img.setImageResource(R.drawable.ic_star_press);
            newsCacheManager.collectOrCancel(1, news.getId());
            T.ss("收藏成功");
        } else {// 取消收藏
            news.isStar = false;
            action_star_img.setImageResource(R.drawable.ic_star);
            newsCacheManager.collectOrCancel(0, news.getId());
            T.ss("取消成功");
        }
    }

    /**
     * The star state and icon flip before the request is sent; onResultHandler flips them back if
     * request 1011 or 1012 fails.
     */
    private void doCollectOrCancelByHttp() {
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
     * Each case picks a handler and a URL, and the int passed to request comes back as requstId in
     * onResultHandler. The exception is 5015, which is sent under NewsHandler.QUERY_NEWS_DETAIL.
     */
    private void doHttp(int what) {

        switch (what) {
            case 7001:
                // 资讯明细点击日志
                String logJson = JsonUtils.toJson(new NewsDetailReq(news.getId(), 0));
                logHandler.request(new LReqEntity(Common.URL_NEWS_DETAIL_CLICK, null, logJson),
                        7001);
                break;
            case 7003:
                // 停留时长日志
                String logJson3 = JsonUtils.toJson(new LogReq(news.getId(), news.isAd,
                        String.valueOf(endTime - startTime)));
                logHandler.request(new LReqEntity(Common.URL_USER_RETENTION_LOG, null, logJson3),
                        7003);
                break;
            case 6002:
                // 评论
                showProgressDialog("加载中...");
                // commentContent is non-empty here, because only onSend, after its emptiness
                // check, calls doHttp(6002).
                String commentReqStr = JsonUtils.toJson(new CommentReq(news.getId(),
                        "5", commentContent.trim()));
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, commentReqStr), 6002);
                break;
            case 1011:
                // 收藏
                String json = JsonUtils.toJson(new CollectNewsReq(news.getId()));
                userHandler.request(new LReqEntity(Common.URL_COLLECTNEWS, null, json),
                        1011);
                break;
            case 1012:
                // 取消收藏消息
                String json1 = JsonUtils.toJson(new CollectNewsReq(news.getId()));
                userHandler.request(new LReqEntity(Common.URL_CANCEL_COLLECT, null, json1),
                        1012);
                break;
            case 5015:
                String detailRequest = JsonUtils.toJson(new NewsDetailRequest(news.getId()));
                String requestUrl = skiptype == 0 ? Common.URL_QUERYNEWSDETAIL : Common.URL_QUERY_BAIKEDETAIL;
                newsHandler.request(new LReqEntity(requestUrl, null, detailRequest),
                        NewsHandler.QUERY_NEWS_DETAIL);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage lMessage, int requstId) {
        super.onResultHandler(lMessage, requstId);
        dismissProgressDialog();

        switch (requstId) {
            case NewsHandler.QUERY_NEWS_DETAIL:
                // The detail counts as a success only with a non-null object and arg1 equal to 0;
                // otherwise nothing is loaded, and the progress bar stays until a handler error
                // calls work4Error.
                if (lMessage != null && lMessage.getObj() != null && lMessage.getArg1() == 0) {
                    resp = (NewsDetailResp) lMessage.getObj();
                    resp.data.setId(news.getId());
                    // 将图片的src替换为data-src
                    resp.data.setContent(resp.data.getContent().replace("src", "data-src"));
                    if (!TextUtils.isEmpty(resp.data.getCommentCnt() + "")) {
                        // The count goes through its string form into commentCnt, the bean and the
                        // badge before the page loads and reads resp.
                        commentCnt = Integer.parseInt(resp.data.getCommentCnt() + "");
                        news.setCommentCnt(commentCnt);
                        action_comment_count.setText(String.valueOf(commentCnt));
                    }
                    webView.loadUrl(url);
                }
                break;
            case 7001:
                if (lMessage != null && lMessage.getArg1() == 0) {
                    L.d("TAG", "日志成功");
                } else if (lMessage != null) {
                    L.d("TAG", lMessage.getStr());
                }
                break;
            case 1011:
                // A success writes the collect to the cache; a failure restores the unstarred
                // state set optimistically in doCollectOrCancelByHttp.
                if (lMessage != null && lMessage.getArg1() == 0) {
                    T.ss("收藏成功");
                    newsCacheManager.collectOrCancel(1, news.getId());
                } else {
                    news.isStar = false;
                    action_star_img.setImageResource(R.drawable.ic_star);
                    if (lMessage != null)
                        T.ss(lMessage.getStr());
                }
                break;
            case 1012:
                // Mirrors case 1011: a success writes the cancel to the cache, and a failure
                // restores the starred icon and state.
                if (lMessage != null && lMessage.getArg1() == 0) {
                    T.ss("取消成功");
                    newsCacheManager.collectOrCancel(0, news.getId());
                } else {
                    news.isStar = true;
                    action_star_img.setImageResource(R.drawable.ic_star_press);
                    if (lMessage != null)
                        T.ss(lMessage.getStr());
                }
                break;
            case 6002:
                if (lMessage != null && lMessage.getArg1() == 0) {
                    if (news != null) {
                        // commentCnt1 is raised only when it isn't null, and the badge is then
                        // filled from getCommentCnt.
                        if (news.commentCnt1 != null) {
                            news.commentCnt1++;
                        }
                        action_comment_count.setText("" + news.getCommentCnt());
                    }
                    // 将此条评论添加到界面
                    if (lMessage.getObj() != null) {
                        // The server reply is filled in locally with the trimmed text, the stored
                        // user name and avatar, the current time as its sequence and zero praises.
                        // It is then passed as JSON to the page's appendNewComment, so the comment
                        // shows without a reload.
                        CommentResp model = (CommentResp) lMessage.getObj();
                        model.data.setObjectId(model.data.getCommentId());// ID
                        model.data.setComment(commentContent.trim());
                        model.data.setUserImage(LSharePreference.getInstance(MyCommDetailActivity.this).getString("user_head_url"));
                        model.data.setUserName(LSharePreference.getInstance(MyCommDetailActivity.this).getString("user_name"));
                        model.data.setSeqence(System.currentTimeMillis());// 最新评论
                        model.data.setPraiseCntInt(0);//赞为0
                        webView.loadUrl("javascript:appendNewComment("
                                + JsonUtils.toJson(model.data) + ")");
                    }
                    T.ss("评论成功");
                    // The keyboard and the comment popup are closed only on success, so after a
                    // failure the text stays open for another try.
                    CommonUtil.closeBoard(MyCommDetailActivity.this);
                    if (popupWindow != null)
                        popupWindow.dismiss();
                } else if (lMessage != null) {
                    T.ss(lMessage.getStr());
                }
                break;
            case 6004:
                // 赞或踩，更新本地缓存
                if (lMessage != null && lMessage.getArg1() == 0) {
                    String praiseTypes = (String) lMessage.getMap().get("praiseType");
                    // Only a praise (flag "0") of praiseType "0" raises the local praise count.
                    // Other types and down-votes leave it unchanged.
                    if (praiseTypes.equals("0") && "0".equals(lMessage.getMap().get("flag"))) {
                        news.praiseCnt1++;
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so each pause logs only the most recent visible span and not the
        // total.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any open progress dialog is dismissed before the dwell log is sent, because the screen
        // is leaving view.
        dismissProgressDialog();
        endTime = System.currentTimeMillis();
        doHttp(7003);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, the back key steps back inside the page instead of
        // leaving the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化阅读设置弹窗（字体大小、夜间模式、无图模式）
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("Override")
    private void initPop() {

        if (popUp == null) {
            View view = getLayoutInflater().inflate(
                    R.layout.pop_news_setting, null, false);
            int width = getResources().getDisplayMetrics().widthPixels;
            popUp = new PopupWindow(view, width,
                    LayoutParams.WRAP_CONTENT, true);
            popUp.setAnimationStyle(R.style.pop_menu_animation);
            popUp.setContentView(view);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            popUp.setBackgroundDrawable(new ColorDrawable(0xaf000000));
            view.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    // Any touch on the popup's content dismisses it, and returning false still
                    // lets the touched control handle the event.
                    popUp.dismiss();
                    return false;
                }
            });

            RadioGroup rg = (RadioGroup) view
                    .findViewById(R.id.detail_font_size);
            // The radio group's children must be in small-to-large order, because the stored size
            // is used directly as the child index; for example, 2 checks the third button.
            RadioButton rb = (RadioButton) rg.getChildAt(textSizeType);
            rb.setChecked(true);
            rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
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
                    // The new size is saved before it is applied, so the next screen reads the
                    // same value in getData.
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

            if (LSharePreference.getInstance(mContext).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC) == Const.NEWS_HAVE_PIC) {
                picSwitch.updateSwitchState(false);
            } else {
                picSwitch.updateSwitchState(true);
            }

            ssv_mode_switch.setOnSwitchListener(new OnSwitchListener() {
                @Override
                public void onSwitched(boolean isSwitchOn) {
                    // The isSwitchOn value is not used; saveThemeMode flips whatever mode is
                    // stored.
                    saveThemeMode(ssv_mode_switch);
                }
            });

            picSwitch.setOnSwitchListener(new OnSwitchListener() {
                @Override
                public void onSwitched(boolean isSwitchOn) {
                    // Switch on means no-picture mode. Turning it off stores have-picture mode,
                    // and on networks of a type other than 4 it asks the page to load its images
                    // now.
                    if (isSwitchOn) {//true
                        LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
                    } else {
                        LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_PIC);
                        if (NetWorkUtil.checkNetworkType(mContext) != 4) {
                            webView.loadUrl("javascript:showImages()");//显示图片，如果是wifi的话，在加载网页的时候已经加载图片了
                        }
                    }
                }
            });
        }
        popUp.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM,
                0, 0);
    }

    /**
     * Flips the stored theme between 0 and 1, moves the switch to match and tells ObserverManager
     * the new mode. Any other stored value changes nothing, but observers are still notified.
     */
    private void saveThemeMode(SlipSwitchView ssv) {
        int mode = LSharePreference.getInstance(this).getInt("theme_mode", 0);
        switch (mode) {
            case 0://白天，切换为夜间
                ssv.updateSwitchState(true);
                LSharePreference.getInstance(this).setInt("theme_mode", 1);
                ObserverManager.getInstance().changeMode(true);
                break;
            case 1://夜间，切换为白天
                ssv.updateSwitchState(false);
                LSharePreference.getInstance(this).setInt("theme_mode", 0);
                ObserverManager.getInstance().changeMode(false);
                break;
            default:
                break;
        }
        ObserverManager.getInstance().notifyNightModeChanged();
    }

    /**
     * 夜晚模式和白天模式设置
     *
     * @param isChecked
     */
    @Override
    protected void changeRbColor(boolean isChecked) {
        super.changeRbColor(isChecked);
        if (isChecked) {// 夜晚
            mMainRoot.setBackgroundResource(R.color.corlor_app_bg_night);
            if (title_bar_divider != null) {
                title_bar_divider.setBackgroundResource(R.color.divider_night);
            }
            bottom_divider.setBackgroundResource(R.color.divider_night);
            webView.loadUrl("javascript:moon()");
            title_bar.setBackgroundResource(R.color.divider_night);
            llyt_news_detail_bottom.setBackgroundResource(R.color.divider_night);
            // Clearing the WebView background color and alpha lets the root's night background
            // show through behind the page.
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
            action_edit.setTextColor(getResources().getColor(R.color.edt_newdatail_night));
            action_edit.setBackgroundResource(R.drawable.btn_news_detail_edit_night);
            Drawable icon = getResources().getDrawable(R.drawable.ic_b_write_moon);
            // setCompoundDrawables draws with the bounds already set on the drawable, so they are
            // set to its minimum size first.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            action_edit.setCompoundDrawables(icon, null, null, null);
        } else {// 白天
            mMainRoot.setBackgroundResource(R.color.corlor_app_bg);
            if (title_bar_divider != null) {
                title_bar_divider.setBackgroundResource(R.color.detail_divider_day);
            }
            bottom_divider.setBackgroundResource(R.color.detail_divider_day);
            webView.loadUrl("javascript:sun()");
            title_bar.setBackgroundResource(R.color.news_detail_titlebar_bg);
            llyt_news_detail_bottom.setBackgroundResource(R.color.news_detail_titlebar_bg);
            webView.setBackgroundResource(R.color.corlor_app_bg);
            action_edit.setTextColor(getResources().getColor(R.color.comment_input_layout_line));
            action_edit.setBackgroundResource(R.drawable.btn_news_detail_edit_selector);
            Drawable icon = getResources().getDrawable(R.drawable.ic_b_write);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            action_edit.setCompoundDrawables(icon, null, null, null);
        }
    }

    /**
     * Each URL is wrapped in a map under "data" in array order, so selectIndex keeps pointing at
     * the same picture in the viewer.
     */
    private void skipTo(Context ctx, String[] imgs, int selectIndex) {
        Bundle b = new Bundle();
        ArrayList<HashMap<String, Object>> _imgs = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            HashMap<String, Object> _img = new HashMap<String, Object>();
            _img.put("data", imgs[i]);
            _imgs.add(_img);
        }
        b.putSerializable("data", _imgs);
        BigPictureActivity.skipTo(ctx, _imgs, selectIndex, false);
    }

    /**
     * Reports load progress to the bar and uses JS alert() as a message channel from the page into
     * the activity.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is left alone, because onPageFinished hides it.
            if (progress != 100) {
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Cancelling the result and returning true stops any alert dialog from being shown;
            // the message is only parsed.
            parseHtmlMsg(message);
            result.cancel();
            return true;
        }

        /**
         * The alert text is JSON for a HtmlBean. Type 1 opens the comments, and types 9 and 10 set
         * the count from content; for example, type 9 with content "12" sets commentCnt and the
         * badge to 12. Bad JSON, a null bean or non-numeric content is caught and only logged.
         */
        private void parseHtmlMsg(String mess) {
            try {
                //从html网页中获取数据
                HtmlBean bean = JsonUtils.fromJson(mess, HtmlBean.class);
                switch (bean.getType()) {
                    case 1:
                        //点击进入评论界面
                        skip2Comment();
                        break;
                    case 10:
                        //弹出消息提示，随后继续按评论数目处理
                        T.ss(bean.getContent());
                    case 9:
                        //更新评论数目
                        commentCnt = Integer.parseInt(bean.getContent());
                        action_comment_count.setText(String.valueOf(commentCnt));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                L.e("点击网页获取数据失败");
            }
        }
    }

    @Override
    public void work4Error(int i) {
        progressBar.setVisibility(View.GONE);
        webView.loadUrl("file:///android_asset/404/404.html");
        return;
    }
}
