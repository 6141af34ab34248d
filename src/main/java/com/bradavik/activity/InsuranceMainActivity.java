/*
 * Runs the app's main screen: a five-tab bottom bar over fragments, a login panel offering WeChat
 * or phone-and-password sign-in, and routing of push-notification payloads to detail screens.
 * onLCreate must call initData before initView and initFragments, because those read the
 * preferences object and handlers it creates. Network calls go through handler objects with an
 * integer tag, and the results arrive in onResultHandler, which switches on that tag. That method
 * stores the user profile in shared preferences, opens dialogs or updates the unread badge.
 * Whether the stored "user_id" is empty decides which login panel is shown and whether
 * logged-in-only requests are sent.
 */
package com.bradavik.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LMobileInfo;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BaseMsg;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.IntegralBean;
import com.cyrevan.bean.MonitorDetailEntity;
import com.cyrevan.bean.MonitoringEntity;
import com.cyrevan.bean.PushEntity;
import com.cyrevan.bean.RecycleEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.CommonResponse;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.LoginReq;
import com.cyrevan.http.request.MsgReq;
import com.cyrevan.http.request.RegistIdReq;
import com.cyrevan.http.request.TaskIntergalReq;
import com.cyrevan.http.request.ThirdPlatLoginReq;
import com.cyrevan.http.request.saveiviteCode;
import com.cyrevan.http.response.FindMessageReadResp;
import com.cyrevan.http.response.IntegralResp;
import com.cyrevan.http.response.MonitoringResp;
import com.cyrevan.ui.activity.PushContentActivity;
import com.cyrevan.ui.activity.UserProtocolActivity;
import com.cyrevan.ui.activity.UserSecrecyActivity;
import com.cyrevan.ui.adapter.FragmentTabAdapter;
import com.cyrevan.ui.adapter.RecycleAdapter;
import com.cyrevan.ui.custom.MonitorDailyDialog;
import com.cyrevan.ui.custom.MyCodeDialog;
import com.cyrevan.ui.custom.MyFirstDialog;
import com.cyrevan.ui.custom.ResizeLayout;
import com.cyrevan.ui.custom.TabRadioButton;
import com.cyrevan.ui.fragment.TabCommunityFragment;
import com.cyrevan.update.UpdateUtil;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.DisplayUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.MD5;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.finance.activity.FinResightActivity;
import com.finance.activity.ReSetPassActivity;
import com.finance.finbean.FinUserBean;
import com.finance.finhttp.handler.MessageHandler;
import com.finance.finhttp.response.FinLoginResp;
import com.bradavik.fragment.FindFragment;
import com.bradavik.fragment.HomeFragment;
import com.bradavik.fragment.InsMyselfFragment;
import com.bradavik.fragment.NewsFragment;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面
 */
public class InsuranceMainActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener, BDLocationListener, NewsFragment.NewsFragmentClickListener {
    private static final String TAG = "InsuranceMainActivity";

    private final int REQUEST_PHONE_PERMISSIONS = 0;//动态权限申请

    private RadioGroup mRgMain;
    private RelativeLayout buttomRlyt, ll_login, rtlt_login;
    private LinearLayout menuLayout, mLlMainRoot;
    private DrawerLayout mDrawerLayout;
    private View mRgTopLine;
    private CheckBox check;
    private TextView tv_resight, wx_resight, wx_password, forget_password, btnYhxy, btn_ysxy, share_weixin;
    private EditText phone_numbers, password;
    private Button btnWx, btnPhone, login_btn;

    private FragmentTabAdapter tabAdapter;

    private IWXAPI api;
    private String phoneNum, pwd;
    private LSharePreference sp;
    private UserHandler userHandler;
    private GetVipHandler getVipHandler;
    private MessageHandler msgHandler;

    /**
     * Unread-message badge built in initView and added to the bottom bar. It is static, so it
     * holds the view from the most recently created instance of this activity.
     */
    public static TextView tips;

    /**
     * Action name only. initReceiver does not register it, so this receiver never gets it.
     */
    public static final String BROADCAST_CHANNGE_DRAG = "broadcast_channge_drag";
    public static final String BROADCAST_LOGIN_OUT = "broadcast_login_out"; //退出登录

    private TextView verWx, verPhone;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. onKeyDown measures
     * the gap to the next press against it.
     */
    private long mExitTime;

    private TabRadioButton btnTo;

    private TabCommunityFragment tabCommunityFragment;
    private InsMyselfFragment mySelfFragment;
    boolean isMove = false;
    boolean isDoubleClick = false;
    Handler mhandler = new Handler();
    /**
     * Main-thread handler. Message 257 triggers doNotifyCount, and the soft-keyboard callbacks
     * post their delayed bottom-bar changes through it.
     */
    Handler Myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 257:
                    doNotifyCount();
                    break;
            }
        }
    };

    /**
     * Shown until initData replaces it with the package version name. initView reads it for the
     * version labels, so initView must run after initData.
     */
    private String ver = "--";
    /**
     * Index of the selected tab, set by the tab adapter's listener. Value 1 lets the keyboard hide
     * the bottom bar, and value 2 colors btnTo as active.
     */
    private int currentPostion = 0;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_insurance_main);
        // The order matters. initData creates sp and the handlers, initView binds the views that
        // initFragments uses, and the receiver comes last.
        updateApk();
        initData();
        initView();
        initFragments();
        initReceiver();

        // A non-empty stored user_id means a logged-in user. Each launch then sends the task
        // request with scan tag 2, whose reply is only logged.
        if (!TextUtils.isEmpty(sp.getString("user_id", ""))) {
            taskHttp(2);
        }
        // The launch intent is handled after the fragments exist, because routing switches tabs
        // through tabAdapter.
        getPushData();

        // Sent whether or not a user is logged in. A successful reply refreshes membership and
        // experience values in preferences.
        doJfHttp();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

    }

    /**
     * Reads an optional PushEntity from the current intent and routes by its message code. A code
     * can open a detail, push-content, user-info or news screen, and can switch tabs. The push is
     * then reported as read. onNewIntent calls it again, so a push arriving while the activity is
     * alive is routed the same way.
     */
    private void getPushData() {
        try {
            Intent intent = getIntent();
            PushEntity mDetailEntity = (PushEntity) intent.getSerializableExtra("push_entity");
            if (mDetailEntity != null) {
                String message = mDetailEntity.getMessage();
                String newsID, ID;
                // A switch on a null string throws NullPointerException. The catch below then logs
                // it, and no screen opens and no read report is sent.
                switch (message) {
                    case "1":
                    case "2":
                    case "3":
                    case "204":
                        // Codes 1, 2, 3 and 204 open the news detail for getNewsID when it is
                        // present. Code 1 then lands on tab 1, code 2 on tab 1 plus a sticky
                        // event, and codes 3 and 204 on tab 0.
                        newsID = mDetailEntity.getNewsID();
                        if (!TextUtils.isEmpty(newsID)) {
                            Intent new_detail = new Intent(InsuranceMainActivity.this, InsNewsDetailsActivity.class);
                            new_detail.putExtra("newsDetail", newsID);
                            startActivity(new_detail);
                        }
                        if ("1".equals(message)) {
                            mySelectPage(1);
                        } else if ("2".equals(message)) {
                            mySelectPage(1);
                            // A sticky post stays on the bus, so a subscriber that registers after
                            // this call still receives the type-2 event.
                            EventBus.getDefault().postSticky(new EventBusEntity(2));
                        } else {
                            mySelectPage(0);
                        }
                        break;
                    case "203":
                        // Code 203 opens the same detail screen but takes its key from
                        // getNewsDetail, not getNewsID.
                        newsID = mDetailEntity.getNewsDetail();
                        if (!TextUtils.isEmpty(newsID)) {
                            Intent new_detail = new Intent(InsuranceMainActivity.this, InsNewsDetailsActivity.class);
                            new_detail.putExtra("newsDetail", newsID);
                            startActivity(new_detail);
                        }
                        mySelectPage(0);
                        break;
                    case "201":
                    case "202":
                    case "205":
                        // These codes change no tab. Only the push-content screen opens, and only
                        // when an ID is present.
                        ID = mDetailEntity.getID();
                        if (!TextUtils.isEmpty(ID)) {
                            Intent pushContetn = new Intent(InsuranceMainActivity.this, PushContentActivity.class);
                            pushContetn.putExtra("pushContentId", ID);
                            startActivity(pushContetn);
                        }
                        break;
                    case "101":
                    case "103":
                    case "102":
                        ID = mDetailEntity.getID();
                        if (!TextUtils.isEmpty(ID)) {
                            Intent intent1 = new Intent(InsuranceMainActivity.this, UserInfoActivity.class);
                            intent1.putExtra("tipoffUid", ID);
                            startActivity(intent1);
                        }
                        // Opens the user-info screen for the ID when present, and selects tab 3,
                        // the News fragment.
                        mySelectPage(3);
                        break;
                    case "151":
                    case "152":
                    case "153":
                        startActivity(new Intent(InsuranceMainActivity.this, NewsActivity.class));
                        // Tab 4 is the InsMyselfFragment.
                        mySelectPage(4);
                        break;
                    case "206":
                        // Only requests the daily monitor data. The dialog appears later, when the
                        // tag-12017 reply has a non-empty monitor list.
                        doMonitorDailyHttp();
                        break;
                }
                // Runs for every non-null entity, including codes that matched no case above.
                doStateHttp(mDetailEntity.getMessageId());
            } else {
                Log.e("tag_main", "push-实体类为空！");
            }

        } catch (Exception e) {
            Log.e("tag", "主界面推送参数异常：" + e.toString());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        ll_login = findViewById(R.id.ll_login);
        check = findViewById(R.id.check);
        btnWx = findViewById(R.id.btnWx);
        btnPhone = findViewById(R.id.btnPhone);
        btnWx.setOnClickListener(this);
        btnPhone.setOnClickListener(this);

        wx_resight = findViewById(R.id.wx_resight);
        wx_resight.setOnClickListener(this);

        wx_password = findViewById(R.id.wx_password);
        wx_password.setOnClickListener(this);


        rtlt_login = findViewById(R.id.rtlt_login);
        phone_numbers = findViewById(R.id.number);
        password = findViewById(R.id.password);
        login_btn = findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);

        tv_resight = findViewById(R.id.tv_resight);
        tv_resight.setOnClickListener(this);
        forget_password = findViewById(R.id.forget_password);
        forget_password.setOnClickListener(this);
        share_weixin = findViewById(R.id.share_weixin);
        share_weixin.setOnClickListener(this);
        verWx = findViewById(R.id.wx_ver);
        verPhone = findViewById(R.id.phone_ver);
        btnYhxy = findViewById(R.id.btn_yhxy);
        btn_ysxy = findViewById(R.id.btn_ysxy);
        // tab_content is a ResizeLayout, so its height changes report the soft keyboard through
        // the listener set below.
        tab_content = findViewById(R.id.tab_content);
        mRgMain = (RadioGroup) findViewById(R.id.rgMain);
        tbHome = (TabRadioButton) findViewById(R.id.tbHome);
        TabRadioButton homeTab = (TabRadioButton) findViewById(R.id.tbHome);
        TabRadioButton boomTab = (TabRadioButton) findViewById(R.id.tbBoom);
        TabRadioButton newsTab = (TabRadioButton) findViewById(R.id.tbNews);
        TabRadioButton findTab = (TabRadioButton) findViewById(R.id.tbFind);
        homeTab.setOnClickListener(mTabOnClickListener);
        boomTab.setOnClickListener(mTabOnClickListener);
        newsTab.setOnClickListener(mTabOnClickListener);
        findTab.setOnClickListener(mTabOnClickListener);
        mLlMainRoot = (LinearLayout) findViewById(R.id.ll_main_root);
        mRgTopLine = findViewById(R.id.v_rg_top_line);
        buttomRlyt = (RelativeLayout) findViewById(R.id.rlyt_rg);
        // The badge is created in code rather than in the layout, and is placed over the bottom
        // bar with absolute margins.
        tips = new TextView(InsuranceMainActivity.this);
        buttomRlyt.addView(tips);
        btnTo = (TabRadioButton) this.findViewById(R.id.btn_to);

        // One fifth of the window width gives this center button the same width as one of five tab
        // slots.
        btnTo.setWidth(DisplayUtil.getWindowWidth(this) / 5);
        btnTo.setOnClickListener(this);
        tips.setBackgroundResource(R.drawable.ic_newsnum_pop);
        tips.setTextColor(getResources().getColor(R.color.color_white));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The integer division runs before the multiply. On a 1080 px display this gives 1080 / 4
        // = 270, then 270 * 3 = 810, then 810 - 20 = 790 px from the left.
        params.leftMargin = CommonUtil.getDisWidth() / 4 * 3 - 20;
        params.topMargin = CommonUtil.getPx(30) + 12;
        tips.setLayoutParams(params);

        tips.setTextSize(9);
        // INVISIBLE keeps the badge's layout space. A tag-10012 reply later switches it to VISIBLE
        // or GONE.
        tips.setVisibility(View.INVISIBLE);

        tab_content.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A height change counts as the soft keyboard only if it is at least getPx(80) and
                // no more than 70% of the display height. On a 1920 px display a 700 px shrink
                // counts, because 700 ≤ 1344, but a 1500 px jump is ignored.
                int change = Math.abs(oldh - h);
                //高度变化过大或过小时不视为软键盘弹出/收起
                if (change > CommonUtil.getDisHight() * 0.7) {
                    return;
                }
                if (change < CommonUtil.getPx(80)) {
                    return;
                }
                // The layout growing back means the keyboard closed, and the layout shrinking
                // means it opened.
                if (oldh < h) {
                    onSoftInputMethInvis(change);
                }
                if (oldh > h) {
                    onSoftInputMethVis(change);
                }

            }
        });

        // This uses the version name read in initData. If initData had not run, the labels would
        // show "V--".
        verWx.setText("V" + ver);
        verPhone.setText("V" + ver);
        btnYhxy.setOnClickListener(view -> startActivity(new Intent(InsuranceMainActivity.this, UserProtocolActivity.class)));
        btn_ysxy.setOnClickListener(view -> startActivity(new Intent(InsuranceMainActivity.this, UserSecrecyActivity.class)));
    }

    /**
     * Rebuilds the five tab fragments and a new tab adapter, and picks the login panel from the
     * stored user_id. It runs at startup, on the logout broadcast, and after login or the
     * invite-code step.
     */
    private void initFragments() {
        tbHome.setChecked(true);

        // When logged out, the WeChat/phone choice panel shows and the phone form stays hidden
        // until btnPhone is tapped. When logged in, both are hidden.
        if (TextUtils.isEmpty(sp.getString("user_id", ""))) {
            ll_login.setVisibility(View.VISIBLE);
            rtlt_login.setVisibility(View.GONE);
        } else {
            ll_login.setVisibility(View.GONE);
            rtlt_login.setVisibility(View.GONE);
        }

        // This method reruns on logout and login. Without the clear, each run would add five more
        // fragments to the shared list.
        fragments.clear();

        // The list order sets the tab indices used everywhere: 0 Home, 1 community, 2 Find, 3
        // News, 4 myself. mySelectPage and getPushData rely on these indices.
        fragments.add(new HomeFragment());

        tabCommunityFragment = new TabCommunityFragment();
        fragments.add(tabCommunityFragment);

        fragments.add(new FindFragment());
        fragments.add(new NewsFragment());

        mySelfFragment = new InsMyselfFragment();
        fragments.add(mySelfFragment);
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, mRgMain);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                // Each tab change records the index, refreshes the unread count, and colors btnTo
                // blue only when tab 2, which btnTo selects, is active.
                currentPostion = index;
                doTipsHttp();
                if (currentPostion == 2) {
                    btnTo.setTextColor(getResources().getColor(R.color.color_blue_tab));
                } else {
                    btnTo.setTextColor(getResources().getColor(R.color.color_66));
                }
            }
        });
        // Runs each time the fragments are rebuilt while logged in. Its tag-900006 reply opens the
        // points-gift dialog.
        if (!TextUtils.isEmpty(sp.getString("user_id", ""))) {
            doFirstHttp();
        }
    }

    /**
     * Shows the fragment at the index and checks the RadioGroup child at the same index, so the
     * fragment order must match the layout's child order. getChildAt returns null for an
     * out-of-range index, so the index must be within the group's children.
     */
    public void mySelectPage(int index) {
        tabAdapter.showTab(index);
        ((RadioButton) mRgMain.getChildAt(index)).setChecked(true);
    }

    /**
     * 检查版本更新
     */
    private void updateApk() {
        new UpdateUtil(this)
                .setShowToast(false)
                .setNewsUserTag(true)
                .getServerVerCode();
    }

    @SuppressLint("ShowToast")
    private void initData() {
        // Everything created here is read later. initView needs ver, initFragments and onLCreate
        // need sp, and every request method needs one of the handlers.
        sp = LSharePreference.getInstance(this);
        getVipHandler = new GetVipHandler(this);
        userHandler = new UserHandler(InsuranceMainActivity.this);
        msgHandler = new MessageHandler(InsuranceMainActivity.this);
        // Only userHandler reports request errors to work4Error, which closes the progress dialog.
        // The other handlers get no listener here.
        userHandler.setOnErroListener(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");

        ver = CommonUtil.getPackageInfo().versionName;
    }

    /**
     * Sends TaskIntergalReq with the given scan tag. The reply returns under
     * GetVipHandler.QUERY_VIP_TASK and is only logged.
     */
    public void taskHttp(int scanTag) {

        String jsontj = JsonUtils.toJson(new TaskIntergalReq(scanTag));
        LReqEntity entity = new LReqEntity(Common.ALTER_EXPERIENCE, null, jsontj);
        getVipHandler.request(entity, GetVipHandler.QUERY_VIP_TASK);

    }

    /**
     * On the logout broadcast, rebuilds the fragments. initFragments then rechecks user_id and
     * shows the login panel when it is empty.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(BROADCAST_LOGIN_OUT)) {
                initFragments();
            }
        }
    };

    private void initReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_LOGIN_OUT);
        // Registered in onLCreate and unregistered in onDestroy, so each create is paired with one
        // unregister.
        registerReceiver(mReceiver, filter);
    }

    private TabRadioButton tbHome;

    private ResizeLayout tab_content;

    /**
     * The bottom bar hides only on tab 1, 300 ms after the keyboard opens.
     */
    protected void onSoftInputMethVis(int change) {
        if (currentPostion == 1) {
            Myhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttomRlyt.setVisibility(View.GONE);
                }
            }, 300);
        }
    }

    /**
     * Unlike the hide path, this runs on every tab, showing the bottom bar 300 ms after the
     * keyboard closes.
     */
    protected void onSoftInputMethInvis(int change) {
        Myhandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                buttomRlyt.setVisibility(View.VISIBLE);

            }
        }, 300);

    }

    /**
     * Sends an empty CommonRequest as JSON plus a map with clickType -1. The handler tag is
     * NotifycationHandler.SYSTEM_NOTIFY_COUNT.
     */
    private void doNotifyCount() {
        String json = JsonUtils.toJson(new CommonRequest()).toString();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("clickType", -1);
        new NotifycationHandler(InsuranceMainActivity.this).request(
                new LReqEntity(Common.URL_QUERY_UNREAD_NOTICE_COUNT, json, map),
                NotifycationHandler.SYSTEM_NOTIFY_COUNT);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWx:
            case R.id.share_weixin:
                // Both WeChat buttons require the agreement checkbox to be checked before
                // authorization starts.
                if (check.isChecked()) {
                    wxLogin();
                } else {
                    T.ss("请先同意用户协议与隐私协议");
                }
                break;
            case R.id.btnPhone:
                if (check.isChecked()) {
                    // Swaps the choice panel for the phone/password form.
                    ll_login.setVisibility(View.GONE);
                    rtlt_login.setVisibility(View.VISIBLE);
                } else {
                    T.ss("请先同意用户协议与隐私协议");
                }

                break;
            case R.id.forget_password:
            case R.id.wx_password:
                startActivity(new Intent(this, ReSetPassActivity.class));
                overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                break;
            case R.id.login_btn:
                // checkLogin fills phoneNum and pwd, which doHttp reads, so it must run first.
                if (checkLogin()) {
                    doHttp();
                }
                break;
            case R.id.tv_resight:
            case R.id.wx_resight:
                // Request code 1 is matched in onActivityResult, where a successful registration
                // closes this activity.
                startActivityForResult(new Intent(this, FinResightActivity.class), 1);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                break;
            case R.id.btn_back:
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.btn_to:
                // btnTo selects tab 2. The tab listener then recolors it.
                mySelectPage(2);
                break;
        }
    }

    /**
     * Trims both fields into phoneNum and pwd and checks them in order: empty phone, invalid
     * mobile number, then empty password. The first failure shows a toast and returns false. The
     * two empty cases also move focus to the field.
     */
    private boolean checkLogin() {
        phoneNum = phone_numbers.getText().toString().trim();
        pwd = password.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            T.ss("账号不能为空");
            phone_numbers.requestFocus();
            return false;
        } else if (!LMobileInfo.isMobileNO(phoneNum)) {
            T.ss("手机号码输入错误");
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            T.ss("密码不能为空");
            password.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Stops with a toast if WeChat is not installed. Otherwise it requests the user's platform
     * info through the share SDK. onComplete passes openid, uid and accessToken from the result
     * map to goWxHttp. A null map, an error or a cancel closes the progress dialog and shows a
     * toast.
     */
    private void wxLogin() {
        boolean isInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
        if (!isInstall) {
            T.ss("你还没有安装微信");
        } else {
            showProgressDialog("正在跳转...");
            UMShareAPI.get(this).getPlatformInfo(InsuranceMainActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    android.widget.Toast.makeText(InsuranceMainActivity.this, "授权开始", android.widget.Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    showProgressDialog("正在登录...");
                    android.widget.Toast.makeText(InsuranceMainActivity.this, "授权完成", android.widget.Toast.LENGTH_SHORT).show();
                    if (map != null) {
                        String openid = map.get("openid");
                        // The value under "uid" is sent as the unionid argument of goWxHttp.
                        String unionid = map.get("uid");
                        String access_token = map.get("accessToken");
                        goWxHttp(access_token, openid, unionid);
                    } else {
                        dismissProgressDialog();
                        android.widget.Toast.makeText(InsuranceMainActivity.this, "登陆失败！", android.widget.Toast.LENGTH_SHORT).show();
                        Log.e("tag_wx", "发生错误：" + i);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    dismissProgressDialog();
                    android.widget.Toast.makeText(InsuranceMainActivity.this, "授权错误", android.widget.Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    dismissProgressDialog();
                    android.widget.Toast.makeText(InsuranceMainActivity.this, "授权取消", android.widget.Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Sends a third-party login with platform type 1 under tag 1002. The login mode is stored
     * right away, before the reply arrives.
     */
    private void goWxHttp(String access_token, String openid, String unionid) {
        String json = JsonUtils.toJson(new ThirdPlatLoginReq(1, access_token, openid, unionid));
        LReqEntity entity = new LReqEntity(Common.URL_THIRD_PLAT_LOGIN, null, json);
        userHandler.request(entity, 1002);
        sp.setString("sp_login_mode", "login_mode_wx");
    }

    private List<Fragment> fragments = new ArrayList<Fragment>();

    private void doHttp() {
        // The password is sent as its MD5 hash from MD5.computeOnce, not as typed. The reply comes
        // back under tag 1001.
        String jsonObj = JsonUtils.toJson(new LoginReq(MD5.computeOnce(pwd), phoneNum)).toString();
        LReqEntity entity = new LReqEntity(Common.URL_LOGIN, null, jsonObj);
        userHandler.request(entity, 1001);
        sp.setString("sp_login_mode", "login_mode_phone");
        showProgressDialog("正在登录...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onClick uses for the registration screen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Back must be pressed twice within 2000 ms to exit. Presses at 0 and 1500 ms exit, but
     * presses at 0 and 2500 ms only show the hint again. mExitTime starts at 0, so the first press
     * always shows the hint. The menu key is consumed and does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                T.ss("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
                System.gc();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResultHandler(LMessage msg, int stecd) {
        super.onResultHandler(msg, stecd);
        // Runs for every result, so the progress dialog from any login or request closes before
        // the tag is examined.
        dismissProgressDialog();
        switch (stecd) {
            case 1001:
            case 1002:
                // Both login paths share this branch, and arg1 == 0 marks success. Numeric and
                // flag fields are stored as strings through + "".
                if (msg != null && msg.getArg1() == 0) {
                    FinLoginResp loginResp = (FinLoginResp) msg.getObj();
                    FinUserBean user = loginResp.data;
                    Log.e("tag", user.toString());
                    sp.setString("user_name", user.getUserName());
                    sp.setString("user_id", user.getUserId());
                    sp.setString("user_head_url", user.getFaceImg());
                    sp.setString("sex", user.getSex() + "");
                    sp.setString("experience", user.getExperience() + "");
                    sp.setString("is_associator", user.getIsAssociator() + "");
                    sp.setString("invite_code", user.getInviteCode());
                    sp.setString("personal_signature", user.getPersonalSignature());
                    sp.setString("birthday", user.getBirthday());
                    sp.setString("user_we_chat", user.getTagWeChat() + "");
                    sp.setString("user_we_chat_name", user.getThirdName());
                    sp.setString("user_is_follow", user.getIsFollow() + "");
                    sp.setString("user_phone_number", user.getMobile());
                    sp.setString("is_Other_Code", user.getIsOtherCode() + "");

                    // When getInviteCodeFlag is 1, the invite dialog opens, and its buttons later
                    // call startInterest and initFragments. Otherwise both run now.
                    if (user.getInviteCodeFlag() == 1) {

                        // 是否展示邀请码  0:不展示，1：展示
                        showCodeDialog();

                    } else {
                        startInterest();
                        initFragments();
                    }

                    taskHttp(2);
                    // startInterest opens the interest screen only while first_pref is empty. On
                    // the direct path it has already run when this is set to "1".
                    sp.setString("first_pref", "1");
                    BusProvider.getInstance().post(user);
                    sendBroadcast(new Intent("broadcast_personal_view"));
                    sendBroadcast(new Intent("broadcast_channge_view"));

                    // Registers the stored push registration id. On success, tag 17007 then sends
                    // the tag request 17009.
                    showRegistrationIdHttp();//极光注册id

                    android.widget.Toast.makeText(mContext, msg.getStr(),
                            android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    android.widget.Toast.makeText(mContext, msg != null ? msg.getStr() : "登陆失败！",
                            android.widget.Toast.LENGTH_SHORT).show();
                }
                break;
            // Copies the membership flag, experience and membership time from the points reply
            // into preferences.
            case GetVipHandler.QUERY_VIP_INTEGRAL://积分查询
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    IntegralResp fresp = (IntegralResp) msg.getObj();
                    IntegralBean bean = fresp.data;
                    if (bean != null) {
                        sp.setString("is_associator", bean.getIsAssociator() + "");
                        sp.setString("experience", bean.getExperience() + "");
                        sp.setString("experience_time", bean.getAssociator());
                    }
                }
                break;
            case 12008://保存邀请码
                if (msg != null && msg.getObj() != null) {
                    CommonResponse basedata = (CommonResponse) msg.getObj();
                    // Code "000000" marks the invite code as saved. Then is_Other_Code becomes "1"
                    // and an EventBus event of type 9 is posted.
                    if (basedata.base.code.equals("000000")) {
                        sp.setString("is_Other_Code", "1");
                        EventBus.getDefault().post(new EventBusEntity(9, ""));

                        android.widget.Toast.makeText(InsuranceMainActivity.this, basedata.base.msg,
                                android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs even when the save failed, so the dialog closes and the post-login flow
                // continues either way.
                codeDialog.closeDialog();

                startInterest();
                initFragments();

                break;
            case 17007://极光token注册
                if (msg != null && msg.getArg1() == 0) {

                    addAllTagsHttp();//极光打tags
                    Log.e("tag1s", msg.getStr() + "---新用户的极光注册id接口调用成功！");
                } else {
                    Log.e("tag1s", (msg != null ? msg.getStr() : "") + "---新用户的极光注册id接口调用失败！");
                }
                break;
            case 17009://极光打tags
                if (msg != null && msg.getArg1() == 0) {
                    Log.e("tag1s", msg.getStr() + "---打tag 接口调用成功！");
                } else {
                    Log.e("tag1s", msg.getStr() + "---打tag 接口调用失败！");
                }
                break;
            //            新消息
            case 10012:
                // Refreshes the badge: a count of 0 hides it, and any other count shows the
                // number, for example "3".
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    FindMessageReadResp readResp = (FindMessageReadResp) msg.getObj();
                    BaseMsg data = readResp.data;
                    if (data != null) {
                        if (data.getMessageCnt() == 0) {
                            tips.setVisibility(View.GONE);
                        } else {
                            tips.setText(data.getMessageCnt() + "");
                            tips.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Log.e("tag", "消息数量查询失败");
                }
                break;
            case 10014:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    Log.e("tag", "推送消息已读！");
                }
                break;
            case GetVipHandler.QUERY_VIP_TASK://其他方式加积分
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    Log.e("tag", "打开客户端");
                }
                break;
            // Flattens the monitors into one list. Each monitor with channels adds a header row of
            // type 0, followed by its channels retagged as type 1. Monitors with 2 and 0 channels
            // give three rows: one header and two channels.
            case 12017://监控日报
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    try {
                        // The field is reused across replies, so it is cleared before refilling.
                        // The dialog's adapter holds this same list.
                        recycleLists.clear();
                        MonitoringResp resp = (MonitoringResp) msg.getObj();
                        MonitorDetailEntity data = resp.data;
                        if (data != null) {
                            List<MonitoringEntity> list = data.getMonitorList();
                            String monitorTime = data.getMonitorTime();
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    MonitoringEntity entity = list.get(i);
                                    List<RecycleEntity> channel = entity.getChannel();
                                    if (channel != null && channel.size() > 0) {
                                        recycleLists.add(new RecycleEntity(entity.getName(), 0));
                                        for (int j = 0; j < channel.size(); j++) {
                                            RecycleEntity entity1 = channel.get(j);
                                            entity1.setType(1);
                                            recycleLists.add(entity1);
                                        }
                                    }
                                }
                                showMonitorDailyDialog(recycleLists, monitorTime);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("tag", "监控日报数据异常：" + e.toString());
                    }
                }
                break;
            // Reply to doFirstHttp. Shows the granted experience as "+ " followed by the number.
            case 900006://赠送积分
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    IntegralResp fresp = (IntegralResp) msg.getObj();
                    IntegralBean bean = fresp.data;
                    if (bean != null) {
                        try {
                            showFirstDialog("+ " + bean.getExperience());
                        } catch (Exception e) {
                            Log.e("tag", " 新用户送积分弹框 请求异常：" + e.toString());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Opens the interest screen only when user_is_follow is "0" and first_pref has never been set.
     */
    private void startInterest() {
        if ("0".equals(sp.getString("user_is_follow", "")) && TextUtils.isEmpty(sp.getString("first_pref", ""))) {//0：未关注，1已关注
            startActivity(new Intent(this, StartInterestActivity.class));
        }
    }

    /**
     * 极光注册id
     */
    private void showRegistrationIdHttp() {
        // The registration id is read from preferences. When it is empty, only a log line is
        // written and no request is sent.
        String registrationID = sp.getString("sp_registrationid", "");
        if (!TextUtils.isEmpty(registrationID)) {

            String json = JsonUtils.toJson(new RegistIdReq(registrationID)).toString();
            LReqEntity entity = new LReqEntity(Common.URL_REGISTRATIONID, null, json);
            userHandler.request(entity, 17007);//极光token注册
        } else {
            Log.e("tag1", "极光注册,没有调用！");
        }
    }

    /**
     * 极光打tag
     */
    private void addAllTagsHttp() {
        String json = JsonUtils.toJson(new CommonRequest()).toString();
        LReqEntity entity = new LReqEntity(Common.URL_ADDALLTAGS, null, json);
        userHandler.request(entity, 17009);//极光打tags
    }

    /**
     * 积分查询
     */
    public void doJfHttp() {
        // The reply returns under QUERY_VIP_INTEGRAL and updates the membership values stored in
        // preferences.
        String json = JsonUtils.toJson(new CommonRequest());
        LReqEntity entity = new LReqEntity(Common.QUERY_EXPERIENCE, null, json);
        getVipHandler.request(entity, GetVipHandler.QUERY_VIP_INTEGRAL);
    }

    /**
     * Asks for the unread message count. The tag-10012 reply sets the badge. It runs on resume, on
     * each tab change and when onArticleClick passes true.
     */
    private void doTipsHttp() {
        String json = JsonUtils.toJson(new CommonRequest());
        LReqEntity entity = new LReqEntity(Common.URL_FINDMESSAGEREADRESULT, null, json);
        msgHandler.request(entity, 10012);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doTipsHttp();//获取消息数量
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initReceiver in onLCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void work4Error(int tag) {
        dismissProgressDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getPushData, which reads getIntent(), see the new push
        // instead of the launch one.
        setIntent(intent);
        getPushData();
    }

    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {

        private int position = 1;

        @Override
        public void onClick(View v) {
        }
    };

    //主页推送已读
    private void doStateHttp(String MSG_ID) {
        String json = JsonUtils.toJson(new MsgReq(MSG_ID));
        LReqEntity entity = new LReqEntity(Common.URL_MODITYPUSHCLICK, null, json);
        msgHandler.request(entity, 10014);
    }

    private int lastClickPosition;
    private long lastClickTime;

    private MyCodeDialog codeDialog;
    private MonitorDailyDialog dailyDialog;
    private MyFirstDialog firstDialog;

    /**
     * Creates a new invite-code dialog. "Next" continues the post-login flow, and "Submit" saves a
     * non-empty code through doHttpCode. An empty code only shows a toast and keeps the dialog
     * open.
     */
    private void showCodeDialog() {
        codeDialog = new MyCodeDialog(this);
        codeDialog.setOnCloseListener(new MyCodeDialog.OnCloseListener() {//新邀请码弹框
            @Override
            public void onClick(String action, String invite_code) {
                if ("my_code_dialog_next_btn".equals(action)) {//下一步

                    startInterest();
                    initFragments();

                } else if ("my_code_dialog_submit_btn".equals(action)) {//保存

                    if (TextUtils.isEmpty(invite_code)) {
                        android.widget.Toast.makeText(InsuranceMainActivity.this, "请填写邀请码",
                                android.widget.Toast.LENGTH_SHORT).show();
                    } else {
                        doHttpCode(invite_code);
                    }

                }
            }
        });
        codeDialog.show();
    }

    /**
     * The reply returns under tag 12008, which closes codeDialog, so this is only called from that
     * dialog.
     */
    private void doHttpCode(String invite_code) {
        String jsonObj = JsonUtils.toJson(new saveiviteCode(invite_code)).toString();
        LReqEntity entity = new LReqEntity(Common.RECOMM_INVITE_CODE, null, jsonObj);
        userHandler.request(entity, 12008);//保存邀请码
    }

    /**
     * Shows the points-gift dialog with the given text, set after show(). A close code of 200
     * opens VipActivity.
     */
    private void showFirstDialog(String count) {
        firstDialog = new MyFirstDialog(InsuranceMainActivity.this);
        firstDialog.setOnCloseListener(new MyFirstDialog.OnCloseListener() {//积分赠送弹框
            @Override
            public void onClick(int i) {
                if (i == 200) {
                    Intent intent = new Intent(InsuranceMainActivity.this, VipActivity.class);
                    startActivity(intent);
                }
            }
        });
        firstDialog.show();
        firstDialog.setTextCount(count);
    }

    private void doFirstHttp() {
        String json = JsonUtils.toJson(new CommonRequest());
        LReqEntity entity = new LReqEntity(Common.URL_PRESENTEXPERIENCE, null, json);
        getVipHandler.request(entity, 900006);//赠送积分
    }

    /**
     * The reply returns under tag 12017, which builds the rows for the daily monitor dialog.
     */
    private void doMonitorDailyHttp() {
        String json = JsonUtils.toJson(new CommonRequest());
        LReqEntity entity = new LReqEntity(Common.URL_MONITORINGDAILY, null, json);
        msgHandler.request(entity, 12017);//查询监控日报
    }

    /**
     * The adapter receives the shared recycleLists object itself, which later 12017 replies clear
     * and refill.
     */
    private void showMonitorDailyDialog(List<RecycleEntity> recycleLists, String monitorTime) {
        dailyDialog = new MonitorDailyDialog(this);
        dailyDialog.show();
        dailyDialog.setRecycleAdapter(new RecycleAdapter(recycleLists));
        dailyDialog.setMonitorTime(monitorTime);
    }

    private int LOGIN_RESULT_CODE = 100;
    private int GOOGLE_PLAY_RESULT_CODE = 200;

    private List<RecycleEntity> recycleLists = new ArrayList<>();

    /**
     * Does nothing until initFragments has created the community fragment.
     */
    public void goFollowMore() {
        if (tabCommunityFragment != null) {
            tabCommunityFragment.selectFollow();
        }
    }

    @Override
    public void onArticleClick(boolean isSelect) {
        if (isSelect) {
            doTipsHttp();
        }
    }
}
