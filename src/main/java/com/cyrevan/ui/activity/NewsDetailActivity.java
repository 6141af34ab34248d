/*
 * Shows one news or encyclopedia item in a WebView that loads a bundled HTML template, and adds a
 * toolbar for comments, sharing, favorites and likes. Startup runs getData, initView, initWebView
 * and then checkWifiState. That last step always ends in the detail request, and the reply is
 * stored in resp before the template loads, so the page can read it through the CyreVan bridge.
 * Network calls go out through doHttp or a handler with an integer code, and onResultHandler
 * dispatches each reply by that code, rolling back favorite changes that fail. The page talks back
 * through bridge methods and through alert() text parsed as JSON, while a settings popup stores
 * text size, night mode and picture mode in preferences.
 */
package com.cyrevan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.cyrevan.ui.custom.CommentPopupWindow;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.SlipSwitchView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;
import com.finance.activity.FinLoginActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the error listener of newsHandler in getData, so a failed detail request
 * reaches work4Error and shows the bundled 404 page.
 */
public class NewsDetailActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {
    private ImageButton back;
    private WebView webView;
    private TextView title, dianzanCount;
    private FrameLayout action_share, action_star, action_comments;
    private FrameLayout dianzan;
    private ProgressBar progressBar;
    private Button action_edit;
    private TextView action_comment_count;
    /**
     * Comment count taken from the detail response or from a page message of type 9 or 10; it is
     * kept apart from news.commentCnt except when the detail response writes both.
     */
    private int commentCnt;
    private EditText editTv;

    private NewsEntity news;
    private CommentHandler commentHandler;
    private UserHandler userHandler;
    private LogHandler logHandler;
    private ImageView action_star_img;
    private LinearLayout tool_bar_layout, linearFun;
    private NewsCacheManager newsCacheManager;
    private ImageButton showsetting;
    /**
     * List position taken from the launching intent and returned unchanged in the result set by
     * onBackPressed.
     */
    private int position;
    private CommentPopupWindow popupWindow;
    private String commentContent;
    /**
     * When this is 1, back opens GuideActivity and no result is set for the caller.
     */
    private int flag;// 标识是否是从引导界面进入
    private LinearLayout llyt_news_detail_bottom;
    private RelativeLayout mMainRoot, title_bar;
    private View bottom_divider;

    /**
     * Set in onResume and onPause; their difference in milliseconds becomes the dwell-time log
     * sent as request 7003.
     */
    private long startTime = 0, endTime = 0;
    /**
     * Assigned only by a successful detail response, just before the template is loaded;
     * getNewsInfo hands it to the page as JSON.
     */
    private NewsDetailResp resp;
    /**
     * 0 selects the news template, detail endpoint and mNewsShare path; any other value selects
     * the baike ones, and exactly 1 also hides the toolbar.
     */
    private int skiptype;
    /**
     * Set only by the toolbar like button so that its 6004 reply can be told apart from 6004
     * replies to likes sent by the page through praise.
     */
    private boolean toolbarPraisePending;

    /**
     * Text size index 0 to 3, mapped by setWebTextSize to SMALLER, NORMAL, LARGER and LARGEST; it
     * also picks the checked radio child in the settings popup.
     */
    private int textSizeType = 1;
    private LSharePreference sp;
    WebSettings settings;
    private NewsHandler newsHandler;
    /**
     * Default template; getData overwrites it from skiptype before anything loads.
     */
    private String url = "file:///android_asset/finnewDetailClient.html";
    PopupWindow popUp;
    boolean change = true;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The order of the next calls matters: getData fills news, skiptype and the handlers that
        // initView, initWebView and checkWifiState all read.
        setContentView(R.layout.news_detail);
        setNeedBackGesture(true);
        getData();
        initView();
        initWebView();
        checkWifiState();

    }

    // 检查当前网络类型
    private void checkWifiState() {
        // Every branch ends in the 5015 detail request, so the content loads whether the no-picture
        // prompt is answered or dismissed. The prompt only appears when the network type is not 4.
        if (NetWorkUtil.checkNetworkType(this) != 4) {
            // no wifi、first in news detail
            if (LSharePreference.getInstance(mContext).getInt(Common.SP_WIFI_FIRST_IN_NEWSDETAIL, 0) == 0) {
                // The flag is written before the dialog shows, so a prompt that is cancelled still
                // counts as seen and is not offered again.
                LSharePreference.getInstance(mContext).setInt(Common.SP_WIFI_FIRST_IN_NEWSDETAIL, 1);
                new PromptDialog.Builder(this).setTitle("当前网络环境不是wifi，是否启用无图模式？")
                        .setButton1("确定", new PromptDialog.OnClickListener() {

                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                                // Confirming stores no-picture mode; isShowImages returns this
                                // stored value to the page whenever the network type is not 4.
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
        // Request code 1 is used by both skip2Comment and toPage. Only a result carrying a
        // newsCount string updates the count; for example "8" sets the label to 8 and news to 8. A
        // nested detail screen returns commentCnt rather than newsCount, so its result leaves the
        // count unchanged.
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
        if (flag == 1) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            // Returns the possibly changed counts and the favorite state, with isStar encoded as 1
            // or 0, so the caller can refresh its row at position.
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("commentCnt", news.commentCnt);
            intent.putExtra("praiseCnt", news.praiseCnt);
            intent.putExtra("isStar", news.isStar ? 1 : 0);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is torn down after the activity's own teardown, dropping its cache and
        // history along with it.
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
    }

    private void getData() {
        sp = LSharePreference.getInstance(this);
        // Text size defaults to index 1, which is NORMAL.
        textSizeType = sp.getInt("sp_news_textsize_type", 1);
        skiptype = getIntent().getIntExtra("skiptype", 0);
        if (skiptype == 0) {
            url = "file:///android_asset/finnewDetailClient.html"; // html文件路径
        } else {
            url = "file:///android_asset/baikedetail.html"; // html文件路径
        }
        news = (NewsEntity) getIntent().getSerializableExtra("news");
        flag = getIntent().getIntExtra("flag", 0);
        position = getIntent().getIntExtra("position", 0);
        commentHandler = new CommentHandler(this);
        userHandler = new UserHandler(this);
        logHandler = new LogHandler(this);
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        newsCacheManager = NewsCacheManager.getInstance();
        // The detail-click log is sent as soon as the intent is read, before any view is set up.
        doHttp(7001);

    }

    private void showCommentEditPopupWindow() {
        if (popupWindow == null) {
            // The popup is created once and reused; its send callback rejects empty text and
            // otherwise stores it in commentContent for doHttp(6002).
            popupWindow = new CommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {

                @Override
                public void onSend(String str) {
                    if (!TextUtils.isEmpty(str)) {
                        commentContent = str;
                        doHttp(6002);
                    } else {
                        T.ss("请输入评论内容");
                    }
                }
            });
        }
        CommonUtil.showSoftInputFromWindow(this);
        popupWindow.showAtLocation((View) findViewById(R.id.news_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initView() {
        dianzan = (FrameLayout) findViewById(R.id.action_dianzan);
        dianzan.setOnClickListener(this);
        dianzanCount = (TextView) findViewById(R.id.action_zan_count);
        // Common.listId holds ids liked from the toolbar during this process, so the local count
        // is shown one higher; for example praiseCnt 12 shows 13 for a liked item.
        if (Common.listId.size() != 0 && Common.listId.contains(news.getId())) { // 已点赞过则直接在本地数量上加一
            dianzanCount.setText("" + (news.getPraiseCnt() + 1));
        } else {
            dianzanCount.setText("" + news.getPraiseCnt());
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

        // The progress bar stays visible until onPageFinished, onReceivedError or work4Error hides
        // it.
        progressBar.setVisibility(View.VISIBLE);
        // Only the filled star is set here; the layout supplies the empty star otherwise.
        if (news.isStar) {
            action_star_img.setImageResource(R.drawable.ic_star_press);
        }
        action_comment_count.setText(news.getCommentCntStr());

        action_edit.setOnClickListener(this);
        action_comments.setOnClickListener(this);
        action_share.setOnClickListener(this);
        action_star.setOnClickListener(this);
        // 百科详情隐藏工具栏
        if (skiptype == 1) {
            tool_bar_layout.setVisibility(View.GONE);
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.wb_details);
        // 如果id为空，webview 不加载
        if (!TextUtils.isEmpty(news.getId())) {
            settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            // Network images stay blocked until onPageFinished lifts the block once the page has
            // loaded.
            webView.getSettings().setBlockNetworkImage(true);
            setWebTextSize();

            webView.setBackgroundResource(R.color.color_transparent);
            webView.setWebChromeClient(new MyWebChromeClient());
            webView.setWebViewClient(new MyWebViewClient());
            // 暴露给js的接口
            webView.addJavascriptInterface(new JavaScriptInterface(), "CyreVan");
            // newsId wins over id when present; for example, id "12" with newsId "98" uses "98".
            String realNewsId = TextUtils.isEmpty(news.getNewsId()) ? news.getId() : news.getNewsId();
            String shareUrl = String.format("%s/%s/%s.html", Common.SHARE_BASE_URL, "mNews", realNewsId);

        }
    }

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
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // The stored user id decides between login and commenting, and between online and offline
        // favorites.
        String userId = sp.getString("user_id");
        switch (v.getId()) {
        case R.id.back:
            onBackPressed();
            break;
        // 点击评论回复图标
        case R.id.action_comments:
            skip2Comment();
            break;
        case R.id.action_share:
            share2OtherApp();

            break;
        // 点击编辑评论输入框
        case R.id.action_edit:
            if (TextUtils.isEmpty(userId)) {
                // 开始登录
                startActivity(new Intent(this, FinLoginActivity.class));
            } else {
                showCommentEditPopupWindow();
            }
            break;
        case R.id.action_star:
            boolean isConn = NetWorkUtil.isNetworkConnected(this);
            // Online favorites need both a user id and a connection; without either, the change is
            // kept only in the local news cache.
            if (!TextUtils.isEmpty(userId) && isConn) {// 在线收藏
                doCollectOrCancelByHttp();
            } else { // 离线收藏
                doCollectOrCancelByCache();
            }
            break;
        case R.id.action_dianzan:
            // A second toolbar like in this process is refused locally and no request is sent.
            if (Common.listId.size() != 0 && Common.listId.contains(news.getId())) {
                T.ss("已经点赞");
                return;
            }
            String json = JsonUtils.toJson(new GoodBadReq(0, 0, news.getId()));
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("praiseType", 0);
            // Set just before the request so the matching 6004 reply updates the toolbar count;
            // replies to page likes find it false.
            toolbarPraisePending = true;
            commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, json, paramMap), 6004);
            break;
        default:
            break;
        }
    }

    /**
     * 分享到其他App
     */
    private void share2OtherApp() {
        // 域名拼接 mNewsShare或者baikeShare+新闻ID+".html"
        String shareUrl = String.format("%s/%s" + "/%s.html", Common.SHARE_BASE_URL,
                skiptype == 0 ? "mNewsShare" : "baikeShare", news.getId());
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(news.getTitle());
        // Shares straight to WeChat through the social share library; shareListener only toasts on
        // error or cancel.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
        // 转发上报：分享一开始就报，不等分享结果（type 同链接的 skiptype，app 0 为微信）
        String json = JsonUtils.toJson(new ShareOrRetweetedReq(news.getId(), skiptype, 0));
        // The repost log goes out right after the share starts, whatever the share outcome turns
        // out to be.
        logHandler.request(new LReqEntity(Common.URL_RETWEETED, null, json), 7005);
    }

    /**
     * Only failure and cancel give feedback; start and success are ignored.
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

    private void skip2Comment() {
        Intent intent = new Intent(this, CommentsDetailActivity.class);
        // Channel type "5" is also the value sent with new comments in doHttp(6002).
        news.setChannelType("5");
        intent.putExtra("news", news);
        // Request code 1 brings the updated comment count back through onActivityResult.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 离线收藏
     */
    private void doCollectOrCancelByCache() {
        // Toggles the flag, icon and cache entry together, with 1 meaning collect and 0 meaning
        // cancel in collectOrCancel.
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
     * 在线收藏
     */
    private void doCollectOrCancelByHttp() {
        // The icon and flag change before the request returns; onResultHandler restores them if
        // request 1011 or 1012 fails.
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
     * Single place that turns a request code into a request: 1011 and 1012 go through userHandler,
     * 6002 through commentHandler, 7001 and 7003 through logHandler, and 5015 through newsHandler
     * with the reply code QUERY_NEWS_DETAIL. Other codes do nothing.
     */
    private void doHttp(int requestCode) {
        String json;
        switch (requestCode) {
        case 1011: // 收藏
            json = JsonUtils.toJson(new CollectNewsReq(news.getId()));
            userHandler.request(new LReqEntity(Common.URL_COLLECTNEWS, null, json), 1011);
            break;
        case 1012: // 取消收藏
            json = JsonUtils.toJson(new CollectNewsReq(news.getId()));
            userHandler.request(new LReqEntity(Common.URL_CANCEL_COLLECT, null, json), 1012);
            break;
        case 6002: // 发表评论
            // This is the only request that shows a progress dialog; onResultHandler and onPause
            // dismiss it.
            showProgressDialog("加载中...");
            // commentContent is set by the popup's send callback just before this code is
            // requested, and it is trimmed both here and when the comment is added to the page.
            json = JsonUtils.toJson(new CommentReq(news.getId(), "5", commentContent.trim()));
            commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, json), 6002);
            break;
        case 7001: // 详情点击日志
            json = JsonUtils.toJson(new NewsDetailReq(news.getId(), 0));
            logHandler.request(new LReqEntity(Common.URL_NEWS_DETAIL_CLICK, null, json), 7001);
            break;
        case 7003: // 停留时长日志
            // The duration is sent as a string of milliseconds; for example, a resume at 1000 and
            // a pause at 46000 send "45000".
            json = JsonUtils.toJson(new LogReq(news.getId(), news.isAd, String.valueOf(endTime - startTime)));
            logHandler.request(new LReqEntity(Common.URL_USER_RETENTION_LOG, null, json), 7003);
            break;
        case 5015: // 详情内容
            json = JsonUtils.toJson(new NewsDetailRequest(news.getId()));
            newsHandler
                    .request(new LReqEntity(skiptype == 0 ? Common.URL_QUERYNEWSDETAIL : Common.URL_QUERY_BAIKEDETAIL, null, json),
                            NewsHandler.QUERY_NEWS_DETAIL);
            break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        // Dismissed for every reply, although only request 6002 opens the dialog.
        dismissProgressDialog();
        switch (what) {
        case 1011:
            if (msg != null && msg.getArg1() == 0) {
                T.ss("收藏成功");
                // On success the local cache is brought in line with the server.
                newsCacheManager.collectOrCancel(1, news.getId());
            } else {
                // Rolls back the change made before request 1011, restoring the empty star.
                news.isStar = false;
                action_star_img.setImageResource(R.drawable.ic_star);
                T.ss(msg.getStr());
            }
            break;
        case 1012:
            if (msg != null && msg.getArg1() == 0) {
                T.ss("取消成功");
                newsCacheManager.collectOrCancel(0, news.getId());
            } else {
                // Rolls back the change made before request 1012, restoring the filled star.
                news.isStar = true;
                action_star_img.setImageResource(R.drawable.ic_star_press);
                T.ss(msg.getStr());
            }
            break;
        case 6002:
            if (msg != null && msg.getArg1() == 0) {
                if (news != null) {
                    // A null count is left null and the label is still refreshed from
                    // getCommentCntStr.
                    if (news.commentCnt != null) {
                        news.commentCnt++;
                    }
                    action_comment_count.setText(news.getCommentCntStr());
                }
                if (msg.getObj() != null) {
                    CommentResp resp = (CommentResp) msg.getObj();
                    // 网页拼接后,刷新列表数据
                    resp.data.setObjectId(resp.data.getCommentId());
                    resp.data.setComment(commentContent.trim());
                    resp.data.setUserImage(LSharePreference.getInstance(this).getString("user_head_url"));
                    resp.data.setUserName(LSharePreference.getInstance(this).getString("user_name"));
                    resp.data.setSeqence(System.currentTimeMillis());
                    resp.data.setPraiseCntInt(0);
                    webView.loadUrl("javascript:appendNewComment(" + JsonUtils.toJson(resp.data) + ")");
                }
                T.ss("评论成功");
                CommonUtil.closeBoard(NewsDetailActivity.this);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            } else {
                T.ss(msg.getStr());
            }
            break;
        case 7001:
            if (msg != null && msg.getArg1() == 0) {
                L.d("TAG", "日志成功");
            } else {
                L.d("TAG", msg.getStr());
            }
            break;
        case NewsHandler.QUERY_NEWS_DETAIL:
            // A failed or empty detail reply leaves resp unchanged and the template unloaded;
            // transport errors reach work4Error instead.
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                resp = (NewsDetailResp) msg.getObj();
                // The detail keeps the id this screen was opened with.
                resp.data.setId(news.getId());
                // 修复影响图片显示的代码
                resp.data.setContent(resp.data.getContent().replace("src", "data-src"));
                resp.data.setUserImage("false");
                // An empty count string leaves the existing label and news count in place; a
                // non-numeric one would make parseInt throw here.
                if (!TextUtils.isEmpty(resp.data.getCommentCnt())) {
                    commentCnt = Integer.parseInt(resp.data.getCommentCnt());
                    news.setCommentCnt(commentCnt);
                    action_comment_count.setText(String.valueOf(commentCnt));
                }
                // The template is loaded only after resp is set, so getNewsInfo has data once the
                // page is running.
                webView.loadUrl(url);
            }
            break;
        case 6004:
            // The flag is read and cleared first, so each 6004 reply consumes it once; a failed
            // toolbar like also clears it without changing the count.
            boolean fromToolbar = toolbarPraisePending;
            toolbarPraisePending = false;
            if (msg != null && fromToolbar) {
                if (msg.getArg1() == 0) {
                    // Shows praiseCnt + 1 rather than incrementing the model, matching what
                    // initView shows for ids in Common.listId.
                    dianzanCount.setText("" + (news.getPraiseCnt() + 1));
                    Common.listId.add(news.getId());
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * 加载webview失败回调
     */
    @Override
    public void work4Error(int errorType) {
        // Called through the listener registered on newsHandler; it shows the same bundled 404
        // page as onReceivedError.
        progressBar.setVisibility(View.GONE);
        webView.loadUrl("file:///android_asset/404/404.html");
    }

    /**
     * 在activity恢复时，记录开始阅读的时间
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a new interval, so every resume–pause pair is logged separately by
        // onPause.
        startTime = System.currentTimeMillis();
    }

    /**
     * 在activity进入到暂停状态时，向服务端提交停留时长日志
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
        // The log is sent on every pause, including the one before the screen is destroyed.
        endTime = System.currentTimeMillis();
        doHttp(7003);
    }

    // 返回键优先让webview后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the WebView history, for example from the 404 page
        // to the template, and only falls through to the default handling when there is no history
        // left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initPop() {
        // The popup and its listeners are built once and reused on later taps.
        if (popUp == null) {
            View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_news_setting, null, false);
            int w = getResources().getDisplayMetrics().widthPixels;
            popUp = new PopupWindow(popupWindow_view, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popUp.setAnimationStyle(R.style.pop_menu_animation);
            popUp.setContentView(popupWindow_view);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            popUp.setBackgroundDrawable(new ColorDrawable(0xaf000000)); // 透明度
            // Any touch on the popup content dismisses it; returning false still lets the touch
            // reach the view under it.
            popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popUp.dismiss();
                    return false;
                }
            });
            // 设置popupwindow相应效果代码
            // 设置是否支持夜间模式
            // 设置字体大小
            RadioGroup group = (RadioGroup) popupWindow_view.findViewById(R.id.detail_font_size);
            // Relies on the group's children being ordered small, medium, big, large so that index
            // textSizeType selects the matching button.
            RadioButton rb = (RadioButton) group.getChildAt(textSizeType);
            rb.setChecked(true);
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // 根据选中项的ID设置字体大小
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
                    // The choice is stored and applied at once to the current WebView.
                    sp.setInt("sp_news_textsize_type", textSizeType);
                    setWebTextSize();

                }
            });
            final SlipSwitchView ssv_mode_switch = (SlipSwitchView) popupWindow_view
                    .findViewById(R.id.ssv_night_mode_switch);
            final SlipSwitchView picSwitch = (SlipSwitchView) popupWindow_view.findViewById(R.id.ssv_pic_switch);

            // Opening the popup also pushes the stored theme to the page through its sun or moon
            // function.
            if (LSharePreference.getInstance(NewsDetailActivity.this).getInt("theme_mode", 0) == 0) {
                ssv_mode_switch.updateSwitchState(false);
                webView.loadUrl("javascript:sun()");
            } else {
                ssv_mode_switch.updateSwitchState(true); // 说该开启夜间模式
                webView.loadUrl("javascript:moon()");
            }
            // 初始化图片模式开关
            if (LSharePreference.getInstance(mContext).getInt("sp_pic_mode",
                    Const.NEWS_HAVE_NO_PIC) == Const.NEWS_HAVE_PIC) {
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
                    // Switch on means no-picture mode. Turning it off while the network type is
                    // not 4 asks the page to load its images now; with type 4, isShowImages
                    // already reports pictures.
                    if (isSwitchOn) {
                        LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
                    } else {
                        LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_PIC);
                        if (NetWorkUtil.checkNetworkType(mContext) != 4) {
                            // 非wifi下关闭无图模式时显示图片
                            webView.loadUrl("javascript:showImages()");
                        }
                    }
                }
            });
        }

        // Anchored to the window's decor view so it shows at the bottom whatever view has focus.
        popUp.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 切换夜间模式 夜间模式开启，使用其对应的资源
     */
    private void saveThemeMode(SlipSwitchView v) {
        // The toggle reads the stored mode rather than the switch argument, so each call flips it:
        // 0 becomes 1 (night) and 1 becomes 0 (day). Any other stored value changes nothing but
        // still sends the notification below.
        int tag = LSharePreference.getInstance(this).getInt("theme_mode", 0);
        switch (tag) {
        case 0:// 切换成夜间模式
            v.updateSwitchState(true);
            LSharePreference.getInstance(NewsDetailActivity.this).setInt("theme_mode", 1);
            ObserverManager.getInstance().changeMode(true);
            break;
        case 1:// 切换成日间模式
            v.updateSwitchState(false);
            LSharePreference.getInstance(NewsDetailActivity.this).setInt("theme_mode", 0);
            ObserverManager.getInstance().changeMode(false);
            break;
        }
        // Observers are notified after the preference and mode are updated, so they read the new
        // value.
        ObserverManager.getInstance().notifyNightModeChanged();
    }

    @Override
    protected void changeRbColor(boolean isNightMode) {
        super.changeRbColor(isNightMode);
        // Restyles the native views and tells the page to switch theme through its moon or sun
        // function.
        if (isNightMode) {
            mMainRoot.setBackgroundResource(R.color.corlor_app_bg_night);
            bottom_divider.setBackgroundResource(R.color.divider_night);
            webView.loadUrl("javascript:moon()");
            title_bar.setBackgroundResource(R.color.divider_night);
            llyt_news_detail_bottom.setBackgroundResource(R.color.divider_night);
            // In night mode the WebView background is fully transparent, so the root's night color
            // shows through.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getBackground().setAlpha(0);
            action_edit.setTextColor(getResources().getColor(R.color.edt_newdatail_night));
            action_edit.setBackgroundResource(R.drawable.btn_news_detail_edit_night);
            Drawable image_night = getResources().getDrawable(R.drawable.ic_b_write_moon);
            image_night.setBounds(0, 0, image_night.getMinimumWidth(), image_night.getMinimumHeight());
            action_edit.setCompoundDrawables(image_night, null, null, null);
        } else {
            mMainRoot.setBackgroundResource(R.color.corlor_app_bg);
            bottom_divider.setBackgroundResource(R.color.detail_divider_day);
            webView.loadUrl("javascript:sun()");
            title_bar.setBackgroundResource(R.color.news_detail_titlebar_bg);
            llyt_news_detail_bottom.setBackgroundResource(R.color.news_detail_titlebar_bg);
            // In day mode the WebView gets the app background color again instead of the
            // transparent one set in initWebView.
            webView.setBackgroundResource(R.color.corlor_app_bg);
            action_edit.setTextColor(getResources().getColor(R.color.comment_input_layout_line));
            action_edit.setBackgroundResource(R.drawable.btn_news_detail_edit_selector);
            Drawable image_day = getResources().getDrawable(R.drawable.ic_b_write);
            image_day.setBounds(0, 0, image_day.getMinimumWidth(), image_day.getMinimumHeight());
            action_edit.setCompoundDrawables(image_day, null, null, null);
        }
    }

    /**
     * Wraps each image string in a map under the key "data" and opens BigPictureActivity at the
     * given index; for example, three URLs and position 1 open the second image.
     */
    private void skipTo(Context context, String[] data, int position) {
        Bundle bundle = new Bundle();
        ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < data.length; i++) {
            HashMap<String, Object> d = new HashMap<String, Object>();
            d.put("data", data[i]);
            datas.add(d);
        }
        bundle.putSerializable("data", datas);
        BigPictureActivity.skipTo(context, datas, position, false);
    }

    /**
     * Methods exposed to the page under the name CyreVan; WebView calls them on its own bridge
     * thread, not the UI thread.
     */
    final class JavaScriptInterface {

        @JavascriptInterface
        public void praise(String newId, String oldPraiseValue, String praiseValue) {
            // Both values arrive as strings and are parsed as ints, so non-numeric input throws
            // NumberFormatException back into the bridge call.
            String json = JsonUtils.toJson(new GoodBadReq(Integer.parseInt(oldPraiseValue), Integer
                    .parseInt(praiseValue), newId));
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("praiseType", oldPraiseValue);
            // toolbarPraisePending is not set here, so the 6004 reply to a page like leaves the
            // toolbar count and Common.listId unchanged.
            commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, json, paramMap), 6004);
        }

        @JavascriptInterface
        public String getNewsInfo() {

            // Returns whatever resp holds at call time; the template is loaded only after resp is
            // assigned.
            return JsonUtils.toJson(resp);
        }

        @JavascriptInterface
        public void toPage(String newsId, String title) {
            Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
            // Opens a new detail screen built from only an id and a title; this local news shadows
            // the field.
            NewsEntity news = new NewsEntity();
            news.setId(newsId);
            news.setTitle(title);
            intent.putExtra("news", news);
            startActivityForResult(intent, 1);
        }

        @JavascriptInterface
        public void showImages(String position, String[] data) {
            // A missing or empty image list is ignored; position must parse as an int.
            if (data == null || data.length <= 0) {
                return;
            }
            skipTo(NewsDetailActivity.this, data, Integer.parseInt(position));
        }

        @JavascriptInterface
        public int isShowImages() {
            /*
             * wifi下总是显示图片，否则按无图模式设置
             */
            if (!(NetWorkUtil.checkNetworkType(mContext) != 4)) {
                return Const.NEWS_HAVE_PIC;
            }
            return LSharePreference.getInstance(mContext).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
        }
    }

    /**
     * 重新封装 WebChromeClient()，设置进度条信息并处理网页消息
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 is not written to the bar; onPageFinished hides the bar instead.
            if (newProgress != 100) {
                progressBar.setProgress(newProgress);// 进度条赋值
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The page sends messages through alert(); cancelling the result and returning true
            // means no dialog is ever shown.
            parseHtmlMsg(message);
            result.cancel();
            return true;
        }

        /**
         * The alert text is parsed as JSON into HtmlBean. Type 1 opens the comments screen; type
         * 10 toasts its content and then falls through to type 9, which sets the count from the
         * content, so content "5" shows 5. Malformed JSON or a non-numeric count is caught and
         * logged.
         */
        private void parseHtmlMsg(String str) {
            try {
                HtmlBean msg = JsonUtils.fromJson(str, HtmlBean.class);
                switch (msg.getType()) {
                case 1:
                    skip2Comment();
                    break;
                case 10:
                    T.ss(msg.getContent());
                    // 继续更新评论数
                case 9:
                    NewsDetailActivity.this.commentCnt = Integer.parseInt(msg.getContent());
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

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Navigation is left to the default WebView behavior.
            return super.shouldOverrideUrlLoading(view, url);
        }

        // 加载页面完成

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Loading has finished, so the progress bar is hidden and the network image block set
            // in initWebView is lifted.
            progressBar.setVisibility(View.GONE);
            webView.getSettings().setBlockNetworkImage(false);
            webView.setVisibility(View.VISIBLE);
            // The stored theme is reapplied on every finished load, including the 404 page,
            // because each new page starts from its own default.
            if (LSharePreference.getInstance(mContext).getInt("theme_mode", 0) == 0) {
                webView.loadUrl("javascript:sun()");
            } else {
                webView.loadUrl("javascript:moon()");
            }

        }

        // 加载页面开始时
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            progressBar.setVisibility(View.GONE);
            // Replaces the failed page with the bundled 404 asset, whose load in turn ends in
            // onPageFinished.
            webView.loadUrl("file:///android_asset/404/404.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
