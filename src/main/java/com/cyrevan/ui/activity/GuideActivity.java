/*
 * Runs the splash screen. It shows a one-time reading-tips dialog, then asks for storage and
 * phone-state permissions. Once they are granted, it sets up the analytics and push SDKs, sends
 * four requests (start-page image, community channels and two channel lists) and starts a
 * three-second countdown. Responses reach onResultHandler, which caches them in LSharePreference
 * and may show a clickable start-page image. When the countdown ends it opens
 * InsuranceMainActivity, first saving a default channel list read from a bundled XML resource if
 * no non-empty channel list came from the network. The flags isTurn2Main and isClickAd are shared
 * by the timer, the skip button and the image click, so once one of them has fired, the later
 * paths check them and do not navigate again.
 */
package com.cyrevan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.common.Common;
import com.cyrevan.common.Const;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.ChannelHandler;
import com.cyrevan.http.handler.CommunityChannelHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.CommunityChannelReq;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.http.response.StartPageResp;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.UserReadDialog;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.LocationUtil;
import com.cyrevan.utils.PermissionsUtils;
import com.cyrevan.utils.QMUIDeviceHelper;
import com.finance.finhttp.handler.AllChannelHandler;
import com.finance.finhttp.response.AllChannelResp;
import com.bradavik.activity.InsuranceMainActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implementing MHandler.OnErroListener lets the request handlers created here report failures back
 * through work4Error.
 */
public class GuideActivity extends LActivity implements MHandler.OnErroListener {
    private ImageView guideImg ;// 启动页图片
    private TextView mTvSkipGuide;
    private TextView mTvGuideTime;
    private RelativeLayout mRlytGuideImg;
    private String city;
    private LSharePreference sp;
    private LocationUtil locationUtil;
    /**
     * Set only by turnToMainPage. The image click checks it so the ad page cannot open after the
     * main page has been started.
     */
    private boolean isTurn2Main = false;//是否已经跳转MainPage
    /**
     * Set when the start-page image is tapped. From then on the timer and the skip button no
     * longer open the main page.
     */
    private boolean isClickAd = false;//是否已经跳转AdvWebActivity
    /**
     * Set by cacheChannel or cacheAllChannel when a response carries a non-empty subscribed list.
     * The timer reads it once, in onFinish, so a response that arrives after three seconds does
     * not count.
     */
    private boolean isGetChannelSuccess = false;;// 是否已从网络获取到频道数据

    /**
     * Passed as the MiPush alias on MIUI devices.
     */
    private String jpushTag = "version";

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // Requesting no title must happen before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.guide);
        initView();
        sp = LSharePreference.getInstance(this);
        // An empty value means the user has not yet accepted the dialog, whose onYes stores a
        // non-empty marker, so it is shown only on the first run.
        String isRead = sp.getString("sp_read_tips","");
        if (TextUtils.isEmpty(isRead)){
            showUserReadDialog();
        }else {
            requestPermission();
        }
    }

    public void initData(){
    /* guide img time counter*/
        CountDownTimer timer = new CountDownTimer(3000l,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds. For example, 2400 ms gives
                // 2399/1000+1 = 3, shown as "3s". At exactly 3000 ms the -1 gives 2+1 = 3, not 4.
                mTvGuideTime.setText(((millisUntilFinished-1)/1000+1)+"s");
            }
            @Override
            public void onFinish() {
                mTvGuideTime.setText("0s");
                if (isGetChannelSuccess){
                    String firstPref = sp.getString("first_pref");
                    // This branch starts the main page directly and does not set isTurn2Main, but
                    // it still checks both flags, so it does nothing if the skip button or the
                    // image was already used.
                    if (TextUtils.isEmpty(firstPref) && !isTurn2Main && !isClickAd){ // 用户第一次进入app
                        Intent intent = new Intent(GuideActivity.this, InsuranceMainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }else { // 正常用户，走正常流程
                        turnToMainPage();
                    }
                }else {
                    // 本地读取频道，
                    AllChannelListResp cache = getChannelFromXml();//网络未获取到频道时，从本地xml获取
                    // This key has no user-id suffix, unlike the one written by cacheChannel.
                    // channel_cached_from records that the list came from the local resource.
                    sp.setString("channel_cached",JsonUtils.toJson(cache));
                    sp.setString("channel_cached_from", "local");
                    String firstPref = sp.getString("first_pref");
                    if (TextUtils.isEmpty(firstPref) && !isTurn2Main && !isClickAd){ // 用户第一次进入app
                        Intent intent = new Intent(GuideActivity.this, InsuranceMainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }else { // 正常用户，走正常流程
                        turnToMainPage();
                    }
                }
            }
        };
        timer.start();
    }


    public void getChanelHttp()
    {
        // The response comes back to onResultHandler under AllChannelHandler.QUERY_NEWS_CHANNEL
        // and, if non-empty, is stored by cacheAllChannel.
        AllChannelHandler handler = new AllChannelHandler(GuideActivity.this);
        handler.setOnErroListener(this);
        CommonRequest request = new CommonRequest();
        String strRequest = JsonUtils.toJson(request);
        handler.request(new LReqEntity(Common.URL_NEWS_CHANEL, null, strRequest), AllChannelHandler.QUERY_NEWS_CHANNEL);
    }

    public void initView() {
        guideImg = (ImageView) findViewById(R.id.guide_img);
        mRlytGuideImg = (RelativeLayout) findViewById(R.id.rlyt_guide_img);
        mTvGuideTime = (TextView) findViewById(R.id.tv_skip_guide_time);
        mTvSkipGuide = (TextView) findViewById(R.id.tv_skip_guide_img);

        // The skip button goes through turnToMainPage, so it has no effect after the image has
        // been tapped.
        mTvSkipGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToMainPage();
            }
        });

    }


    private void turnToMainPage(){
        // This guard makes the main page start at most once from here, and never after the ad page
        // was opened.
        if (!isTurn2Main && !isClickAd) {
            {
                isTurn2Main = true;
                Intent intent = new Intent(this, InsuranceMainActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        }
    }

    private void showUserReadDialog(){
        UserReadDialog userReadDialog = new UserReadDialog(GuideActivity.this);
        userReadDialog.setOnUserReadListener(new UserReadDialog.onUserReadListener() {
            @Override
            public void onNo() {
                // Declining the tips closes the splash screen without storing anything, so the
                // dialog appears again on the next launch.
                finish();
            }
            @Override
            public void onYes() {
                // Any non-empty value works, because onLCreate only tests for emptiness.
                sp.setString("sp_read_tips","111");
                requestPermission();
            }
        });
        userReadDialog.show();
    }


    private void requestPermission() {
        // All network setup and the countdown start only after the permissions are granted. On
        // refusal, only a toast is shown and no timer is started.
        PermissionsUtils.request(this, new PermissionsUtils.RequestCallBack() {
            @Override
            public void success(List<String> permission) {
                initThirdPlatform();
                //请求启动页图品
                httpStartPage();
                // 请求社区频道
                gxHttp();
                //请求频道列表接口，获取频道数据
                doHttp();
                // The start-page, community and channel requests are asynchronous and run
                // alongside the countdown. initData must come last so the timer starts once they
                // are all sent.
                getChanelHttp();
                initData();
            }

            @Override
            public void failed(List<String> permission) {
                T.ss("权限被拒绝,无法读取文件");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 针对友盟统计，极光push配置，WX配置
     */
    private void initThirdPlatform() {
        // 友盟启动配置代码开始
        MobclickAgent.setCatchUncaughtExceptions(false);
        // 微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // QQ空间
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        UMConfigure.init(MApplication.get(),"YOUR_UMENG_APP_KEY","umeng",UMConfigure.DEVICE_TYPE_PHONE,"");
        // 统计配置代码结束

        //小米推送，极光推送
        if (QMUIDeviceHelper.isMIUI()){
            // On MIUI the device registers with MiPush under the jpushTag alias. JPush is stopped
            // there so the two push services do not both deliver messages.
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            MiPushClient.setAlias(getApplicationContext(), jpushTag, null);
            // 小米设备上停止极光推送
            if (!JPushInterface.isPushStopped(this)) {
                JPushInterface.stopPush(this);
            }
        }else {
            // On other devices JPush is initialised here. The registration ID may still be empty
            // right after init, so it is saved only when one is already available.
            JPushInterface.init(this);
            setJpushAlias("" + CommonUtil.getPackageInfo().versionCode);
            String registInfo = JPushInterface.getRegistrationID(this);
            if (!TextUtils.isEmpty(registInfo)){
                LSharePreference.getInstance(getApplicationContext()).setString("sp_registrationid",registInfo);
            }
        }
    }

    public void setJpushAlias(String version) {
        HashSet<String> set = new HashSet<String>();
    }

    /**
     * 启动界面图片
     */
    private void httpStartPage() {
        // The result is handled under NewsHandler.QUERY_START_PAGE, which caches the response and
        // may display the image.
        NewsHandler handler = new NewsHandler(this);
        handler.setOnErroListener(this);
        CommonRequest request = new CommonRequest();
        String strRequest = JsonUtils.toJson(request);
        handler.request(new LReqEntity(Common.URL_QUERY_START_PAGE, null,strRequest), NewsHandler.QUERY_START_PAGE);
    }

    /**
     *  获取社区频道
     */
    private void gxHttp(){
        // No error listener is set on this handler. Its result is stored under channel_comunity_gx
        // as the raw code string of the message.
        CommunityChannelHandler handler = new CommunityChannelHandler(this);
        CommunityChannelReq req = new CommunityChannelReq();
        String json = JsonUtils.toJson(req);
        handler.request(new LReqEntity(Common.URL_COMMUNITY_CHANEL, null, json), CommunityChannelHandler.COMMUNITY_CHANNEL_LIST);
    }

    @Override
    public void onResultHandler(LMessage msg, int reqCode) {
        // For every request code, success is taken as a non-null message object with arg1 == 0.
        super.onResultHandler(msg, reqCode);
        switch (reqCode) {
            case ChannelHandler.QUERY_ALL_CHANNEL_LIST:
                if (msg != null && msg.getObj() != null)
                {
                    if (msg.getArg1() == 0)
                    {
                        AllChannelListResp allChannelListResp = (AllChannelListResp) msg.getObj();
                        // The result is saved under a user-specific key and sets
                        // isGetChannelSuccess when the list is non-empty.
                        cacheChannel(allChannelListResp);
                    }
                }
                break;
            case AllChannelHandler.QUERY_NEWS_CHANNEL:
                if (msg != null && msg.getObj() != null)
                {
                    if (msg.getArg1() == 0)
                    {
                        AllChannelResp allChannelListResp = (AllChannelResp) msg.getObj();
                        cacheAllChannel(allChannelListResp);
                    }
                }
                break;
            case 900003:
                if(msg!=null&&msg.getObj()!=null)
                {
                    msg.getArg1();
                }
                break;
            case NewsHandler.QUERY_START_PAGE:// 获取启动页图片
                if (msg != null && msg.getObj() != null)
                {
                    if (msg.getArg1() == 0) {
                        StartPageResp resp = (StartPageResp) msg.getObj();
                        // A response without an image URL clears the stored entry, so an old image
                        // is not shown again.
                        if (resp != null && resp.data != null && resp.data.imageUrl != null)
                            sp.setObject("sp_new_start_up_image",resp);
                        else
                            sp.setObject("sp_new_start_up_image",null);
                        // Reads the response back from preferences instead of using the local
                        // variable, so display always matches what was stored.
                        showStartUpPage();
                    }
                }
                break;
            case CommunityChannelHandler.COMMUNITY_CHANNEL_LIST://社区频道
                // The first null check short-circuits, so getCode is never called on a null
                // message.
                if (msg != null && msg.getCode() != null && !TextUtils.isEmpty(msg.getCode()))
                {
                    sp.setString("channel_comunity_gx",msg.getCode());
                }
                break;
        }

    }

    private void showStartUpPage(){
        StartPageResp resp = sp.getObject("sp_new_start_up_image",StartPageResp.class);
        if (resp != null && resp.data != null && !TextUtils.isEmpty(resp.data.imageUrl))
        {
            String imageUrl = resp.data.imageUrl;
            if (!TextUtils.isEmpty(imageUrl))
            {
                // Loading is asynchronous. The container stays hidden unless Picasso reports
                // success, and a failed load keeps the plain splash screen.
                Picasso.with(this).load(imageUrl).into(guideImg, new Callback() {
                    @Override
                    public void onSuccess() {
                        mRlytGuideImg.setVisibility(View.VISIBLE);
                        // The image becomes clickable only when the response has a link URL.
                        if (!TextUtils.isEmpty(resp.data.linkUrl)){
                            guideImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (isTurn2Main)
                                        return;
                                    // Set before the ad page opens so the timer's onFinish and the
                                    // skip button no longer start the main page.
                                    isClickAd = true;
                                    skip2WebView(resp);
                                }
                            });
                        }
                    }
                    @Override
                    public void onError() {
                    }
                });
            }
        }
    }

    private void skip2WebView(StartPageResp resp){

        Intent intent = new Intent(mContext, AdvWebActivity.class);
        intent.putExtra("url",resp.data.linkUrl);
        intent.putExtra("title","");
        // Const.SKIP_2_WEBVIEW_TYPE_1 is passed as fromType with an empty title, for
        // AdvWebActivity to read.
        intent.putExtra("fromType",Const.SKIP_2_WEBVIEW_TYPE_1);
        startActivity(intent);
        // The splash screen finishes so Back from the ad page does not return to it.
        finish();
    }


    @Override
    public void work4Error(int reqCode) {

    }

    private void doHttp() {
        ChannelHandler handler = new ChannelHandler(GuideActivity.this);
        handler.setOnErroListener(this);
        CommonRequest request = new CommonRequest();
        String strRequest = JsonUtils.toJson(request);
        // Its response comes back under ChannelHandler.QUERY_ALL_CHANNEL_LIST and goes to
        // cacheChannel.
        handler.request(new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST, null,strRequest), ChannelHandler.QUERY_ALL_CHANNEL_LIST);
    }

    /**
     * 缓存频道数据
     */
    private void cacheChannel(AllChannelListResp allChannelListResp){
        // A list that is missing or empty is ignored, so the timer later uses the local XML
        // default.
        if (allChannelListResp!=null && allChannelListResp.data != null && allChannelListResp.data.subscrbed!=null
                        && !allChannelListResp.data.subscrbed.isEmpty()){
            isGetChannelSuccess = true;//频道数据请求成功且不为空
            sp.setString("channel_cached_from", "net");
            // The key is channel_cached followed by the stored user_id, or by an empty string when
            // none is set.
            sp.setString("channel_cached"+sp.getString("user_id",""),JsonUtils.toJson(allChannelListResp));
        }
    }

    private void cacheAllChannel(AllChannelResp allChannelListResp){
        if (allChannelListResp!=null && allChannelListResp.data != null && allChannelListResp.data.getSubscribed()!=null
                && !allChannelListResp.data.getSubscribed().isEmpty()){
            isGetChannelSuccess = true;//频道数据请求成功且不为空
            sp.setString("channel_cached_from", "net");
            // Only the subscribed list is stored, not the whole response, under its own key,
            // separate from channel_cached.
            sp.setString("channel_cached_head", JsonUtils.toJson(allChannelListResp.data.getSubscribed()));
        }
    }

    private String getChannelFromLocal(){
        return sp.getString("channel_cached","");
    }

    /**
     * 从本地xml读取默认频道
     */
    private AllChannelListResp getChannelFromXml(){
        // Reads a compiled XML resource bundled with the app, so no file or network access is
        // needed.
        XmlResourceParser parser = getResources().getXml(R.xml.channel);
        // 15 is only the initial capacity. The list grows with the number of channel tags.
        List<ChannelItem> channelItems = new ArrayList<>(15);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Only START_TAG events named channel create items, and each one copies
                        // the four attributes.
                        if (parser.getName().equals("channel")) {
                            ChannelItem item = new ChannelItem();
                            item.setId(parser.getAttributeValue(null, "id"));
                            item.setChannelName(parser.getAttributeValue(null, "channelName"));
                            // isFixed must be an integer string. A missing or non-numeric value
                            // throws NumberFormatException, which these catch blocks do not
                            // handle.
                            item.setIsFixed(Integer.parseInt(parser.getAttributeValue(null, "isFixed")));
                            item.setType(parser.getAttributeValue(null, "type"));
                            channelItems.add(item);
                        }
                        break;

                    default:
                        break;
                }
                // Advancing at the end of the loop lets the first event, from getEventType, be
                // handled too.
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        }

        // The parser is closed after a parse error too, because the catch blocks swallow the
        // exceptions and execution continues here.
        parser.close();

        AllChannelListResp resp = new AllChannelListResp();
        // Items parsed before any error are kept, so a broken resource still yields a partial
        // list.
        resp.getData().setSubscrbed(channelItems);
        return resp;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
