package com.cyrevan.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.CommonResponse;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.saveiviteCode;
import com.cyrevan.http.response.ExpertAuthenticationResp;
import com.cyrevan.http.response.NotifyCountResp;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.activity.AboutActivity;
import com.cyrevan.ui.activity.CollectionActivity;
import com.cyrevan.ui.activity.EventActivity;
import com.cyrevan.ui.activity.ExpertAuthenticationActivity;
import com.cyrevan.ui.activity.FeedbackActivity;
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.activity.MainActivity;
import com.cyrevan.ui.activity.MoreSettingActivity;
import com.cyrevan.ui.activity.NotifyCationActivity;
import com.cyrevan.ui.activity.SettingActivity;
import com.cyrevan.ui.activity.WebViewActivity;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.update.UpdateUtil;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.ShowDialogUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class PersonalFragment extends LFragment
        implements View.OnClickListener, MHandler.OnErroListener {

    public static final String BROADCAST_LOGIN_SUCCESS = "BROADCAST_LOGIN_SUCCESS";
    public static final String BROADCAST_LOGIN_OUT = "BROADCAST_LOGIN_OUT";
    public static final String BROADCAST_UPDATE_INFO = "BROADCAST_UPDATE_INFO";
    public static String BROADCAST_UPDATE_CHANNEL = "BROADCAST_UPDATE_CHANNEL";

    /**
     * 个人中心信息
     */
    private RelativeLayout menuMsgCenter;//消息中心
    private CircleImageView userHead; // 头像
    private TextView userName; // 用户名
    /**
     * Static so the badge view can be reached from outside an instance; it is reassigned on every
     * initView.
     */
    public static TextView tips;//消息提醒
    private TextView mMenuUserPart;//角色
    private RelativeLayout mMenuCollection;
    private RelativeLayout mMenuPersonalSetting;
    private RelativeLayout mMenuFeedback;
    private RelativeLayout rlExpertAuthentication;

    private RelativeLayout event;//活动
    private RelativeLayout game;//游戏
    private RelativeLayout mGuessNewsRlyt;//新闻竞猜
    private TextView mMyOrder, mMsgCenter;
    private TextView mCurrentVerTv;//当前版本号
    private BroadcastReceiver mReceiver;//广播接收者
    private TextView menuCollection;//已购新闻
    private ImageView news;
    private RelativeLayout menuFeedback;//意见反馈
    private RelativeLayout menuSetting;//设置
    private RelativeLayout menuWritecode;//填写邀请码
    private RelativeLayout menuVersionCheck;//检查新版本
    private RelativeLayout menuAboutUs;//关于爱竞
    private LinearLayout mUserLayout;
    private LSharePreference sp;

    private UserHandler userHandler;
    private String iviteCode = "";//邀请码
    /**
     * Click types echoed back in the 4005 response; -1 means no page should be opened.
     */
    private static final int CLICK_GAME = 0;
    private static final int CLICK_GUESS_GAME = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = LSharePreference.getInstance(mActivity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        // initView must run before initData, which writes into the views it finds, and initData
        // creates the handlers that the dohttp calls below depend on.
        View view = inflater.inflate(R.layout.menu, container, false);
        initView(view);
        initData();
        initTitleBar(view);
        registerBroadcast();

        // Polls MainActivity.count once a second on a background thread. The view update is posted
        // to changeCount so the badge is only touched on the main thread.
        mCountThread = new Thread(new changeCountThread());
        mCountThread.start();

        //获取消息数量，用来展示首页消息提醒
        dohttp(4005, -1);

        // The pending-application flag is stored per user under "apply_auth" plus the user id. The
        // role default of 10 makes a missing role count as non-expert, so the audit is queried
        // only for a non-expert with a "true" flag.
        if (sp.getInt("role", 10) != 0 && sp.getString("apply_auth" + sp.getString("user_id", ""), "").equals("true")) {
            //查询专家资质审核结果，用来判断是否弹出审核结果提示框
            dohttp(1013, -1);
        }
        return view;
    }

    private void initTitleBar(View view) {
        TitleBar tb = new TitleBar(mActivity, view.findViewById(R.id.title_bar));
        tb.setLeftViewVisibility(View.GONE);
        tb.setCenterTitleVisibility(View.VISIBLE);
        tb.setCenterTitle("我的");
    }

    /**
     * Also re-run from the broadcast receiver after login, logout or info updates, so every view
     * it sets is refreshed from preferences each time.
     */
    public void initData() {
        if (MApplication.getInstance().getIsOpenDebugMode()) {
            mCurrentVerTv.setText("当前测试版本v"
                    + CommonUtil.getPackageInfo().versionName);
        } else {
            mCurrentVerTv.setText("当前版本v"
                    + CommonUtil.getPackageInfo().versionName);
        }
        // New handlers are created on every run, and the error listener is attached only to the
        // notification handler.
        mNotifyHandler = new NotifycationHandler(this);
        userHandler = new UserHandler(this);
        mNotifyHandler.setOnErroListener(this);
        boolean newUserTag = sp.getBoolean("sp_newusertag", false);
        // "1" is stored once an invite code submission gets a response, which hides the "new"
        // marker.
        if (sp.getString("sp_invitecode", "0").equals("1")) {
            news.setVisibility(View.GONE);
        }
        if (newUserTag) {
            userName.setTextColor(getResources().getColor(
                    R.color.person_username_first_install));
        }
        // An empty stored user name is treated as logged out and shows the login prompt with the
        // default head.
        if (!TextUtils.isEmpty(sp.getString("user_name"))) {
            userName.setText(sp.getString("user_name"));

            String head = sp.getString("user_head_url");
            if (!TextUtils.isEmpty(head))
                Picasso.with(mActivity).load(head).into(
                        userHead);
        } else {
            userName.setText("点击登录");
            userName.setTextSize(16);
            userHead.setImageResource(R.drawable.default_user_head);
        }

        // A missing role (-1) shows the ordinary-user label; only 0 means expert.
        int role = LSharePreference.getInstance(mActivity).getInt("role", -1);
        mMenuUserPart.setText(role == 0 ? "角色：专家" : "角色：普通用户");
    }

    /**
     * 初始化 View
     */
    private void initView(View view) {
        menuMsgCenter = (RelativeLayout) view.findViewById(R.id.menu_msg_center);

        mMenuUserPart = (TextView) view.findViewById(R.id.menu_user_integral);
        mMenuCollection = (RelativeLayout) view.findViewById(R.id.menu_collection);
        mMenuPersonalSetting = (RelativeLayout) view.findViewById(R.id.menu_personal_setting);
        mMenuCollection = (RelativeLayout) view.findViewById(R.id.menu_collection);
        mMenuFeedback = (RelativeLayout) view.findViewById(R.id.rlyt_feedback);
        rlExpertAuthentication = (RelativeLayout) view.findViewById(R.id.rl_expert_authentication);

        event = (RelativeLayout) view.findViewById(R.id.menu_event);
        game = (RelativeLayout) view.findViewById(R.id.menu_game);
        mGuessNewsRlyt = (RelativeLayout) view.findViewById(R.id.menu_guess_news);
        mUserLayout = (LinearLayout) view.findViewById(R.id.menu_user_layout);
        mMsgCenter = (TextView) view.findViewById(R.id.tv_msg);
        mMyOrder = (TextView) view.findViewById(R.id.tv_my_order);

        userHead = (CircleImageView) view.findViewById(R.id.menu_user_head);

        tips = (TextView) view.findViewById(R.id.iv_msg_tips);//消息提醒tips

        userName = (TextView) view.findViewById(R.id.menu_user_name);
        mCurrentVerTv = (TextView) view.findViewById(R.id.tv_mine_ver);
        menuCollection = (TextView) view.findViewById(R.id.tv_menu_collection);

        news = (ImageView) view.findViewById(R.id.menu_new);
        menuFeedback = (RelativeLayout) view.findViewById(R.id.menu_feedback);
        menuSetting = (RelativeLayout) view.findViewById(R.id.menu_setting);
        menuWritecode = (RelativeLayout) view.findViewById(R.id.menu_writecode);
        menuVersionCheck = (RelativeLayout) view.findViewById(R.id.menu_version_check);
        menuAboutUs = (RelativeLayout) view.findViewById(R.id.menu_about_us);

        mMyOrder.setOnClickListener(this);
        mMsgCenter.setOnClickListener(this);
        userHead.setOnClickListener(this);
        userName.setOnClickListener(this);
        menuCollection.setOnClickListener(this);
        menuFeedback.setOnClickListener(this);
        menuSetting.setOnClickListener(this);
        menuVersionCheck.setOnClickListener(this);
        menuAboutUs.setOnClickListener(this);
        event.setOnClickListener(this);
        game.setOnClickListener(this);
        menuWritecode.setOnClickListener(this);
        mGuessNewsRlyt.setOnClickListener(this);
        mMenuPersonalSetting.setOnClickListener(this);
        mMenuFeedback.setOnClickListener(this);
        mMenuCollection.setOnClickListener(this);
        menuMsgCenter.setOnClickListener(this);
        rlExpertAuthentication.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**消息中心*/
            case R.id.menu_msg_center:
            case R.id.tv_msg://消息中心
                tips.setVisibility(View.GONE);
                MainActivity.handler.sendEmptyMessage(153);//首页消息数清0
                MainActivity.count = 0;
                // Zeroing both counters keeps the polling thread from re-showing the badge until
                // MainActivity.count becomes positive again.
                count = 0;
                enterloginOrMsgPage();
                break;

            case R.id.menu_user_head://登录
            case R.id.menu_user_name:
                enterloginOrSettingPage();
                break;
            case R.id.menu_personal_setting://个人设置
                enterloginOrSettingPage();
                break;
            case R.id.menu_collection://已购新闻
                Intent it = new Intent(mActivity, CollectionActivity.class);
                mActivity.startActivity(it);
                break;
            case R.id.rlyt_feedback://意见反馈
            case R.id.menu_feedback:
                Intent intent = new Intent(mActivity, FeedbackActivity.class);
                startActivity(intent);
                break;

            case R.id.menu_setting://设置
                enterloginOrMoreSettingPage();
                break;
            case R.id.menu_version_check://版本检测
                new UpdateUtil(mActivity).getServerVerCode();
                break;
            case R.id.menu_about_us://关于我们
                Intent aboutIntent = new Intent(mActivity, AboutActivity.class);
                startActivity(aboutIntent);
                mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                break;
            case R.id.menu_event://活动
                Intent eventIntent = new Intent(mActivity, EventActivity.class);
                startActivity(eventIntent);
                break;
            case R.id.menu_game://游戏
                enterGamePage();
                break;
            case R.id.menu_guess_news://新闻猜猜猜
                enterGuessNewsPage();
                break;
            case R.id.menu_writecode:
                openWritecode();
                break;
            case R.id.tv_my_order:
                enterOrder();
                break;
            case R.id.rl_expert_authentication:
                // A logged-out user goes to login. An expert (role 0) is told so. A user with a
                // pending application re-queries the audit result. Anyone else opens the
                // application form.
                if (checkLogined()) {
                    if (sp.getInt("role", -1) == 0) {
                        T.ss(getActivity(), "你已经是专家,无需再次认证.");
                    } else {
                        if (sp.getString("apply_auth" + sp.getString("user_id", ""), "").
                                equals("true")) {
                            T.ss(getActivity(), "信息正在审核中，请耐心等待.");
                            //查询专家资质审核结果，用来判断是否弹出审核结果提示框
                            dohttp(1013, -1);
                        } else {
                            startActivity(new Intent(getActivity(), ExpertAuthenticationActivity.class));
                        }
                    }
                } else {
                    gotoLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 填写邀请码
     */
    private void openWritecode() {
        final EditText edt = new EditText(getActivity());
        // At most 30 characters can be typed.
        edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});//30个字符
        edt.setHint("请输入邀请码");
        edt.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        // This input type is the one in effect, giving a numeric keyboard.
        edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        edt.setText("");
        new PromptDialog.Builder(getActivity()).setTitle(R.string.writecode)
                .setView(edt).setButton1("确定", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                // A blank or whitespace-only entry keeps the dialog open. The stored code is the
                // untrimmed text.
                if (edt.getText().toString().trim().equals("")) {
                    T.ss("请输入邀请码后点击确定");
                } else {
                    iviteCode = edt.getText().toString();
                    dohttp(12008, -1);
                    dialog.dismiss();
                }
            }
        }).setButton2("取消", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 进入游戏
     */
    private void enterGamePage() {
        // An empty cached URL triggers a 4005 request with click type 0, and the page opens from
        // the response. The progress dialog is closed in onResultHandler or work4Error.
        String url = sp.getString("sp_gameurl");
        if (TextUtils.isEmpty(url)) {
            showProgressDialog("正在加载。。");
            dohttp(4005, 0);
        } else {
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "游戏");
            startActivity(intent);
        }
    }

    /**
     * 进入新闻竞猜
     */
    private void enterGuessNewsPage() {
        // Same flow as the game entry, using click type 1.
        String url = sp.getString("sp_newsguessurl");
        if (TextUtils.isEmpty(url)) {
            showProgressDialog("正在加载。。");
            dohttp(4005, 1);
        } else {
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "新闻猜猜猜");
            startActivity(intent);
        }
    }

    /**
     * Logged in means a non-empty stored user_id.
     */
    private boolean checkLogined() {
        return !TextUtils.isEmpty(sp.getString("user_id"));
    }

    private void gotoLogin() {
        startActivity(new Intent(mActivity, LoginActivity.class));
    }

    // 点击个人信息
    private void enterloginOrSettingPage() {
        if (TextUtils.isEmpty(sp.getString("user_id"))) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, SettingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the settings page whether or not a user is logged in.
     */
    private void enterloginOrMoreSettingPage() {
        Intent intent = new Intent(mActivity, MoreSettingActivity.class);
        startActivity(intent);
    }

    // 点击消息中心
    private void enterloginOrMsgPage() {
        if (TextUtils.isEmpty(sp.getString("user_id"))) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, NotifyCationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 查询订单
     */
    private void enterOrder() {
        if (TextUtils.isEmpty(sp.getString("user_id"))) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
        } else {
            String url = sp.getString("order_url");
            // A logged-in user without a stored order URL is asked to log in again instead of
            // opening the page.
            if (TextUtils.isEmpty(url)) {
                T.ss("请重新登录后再来查看您的订单！~");
            } else {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "我的订单");
                startActivity(intent);
            }
        }
    }

    /**
     * 登录状态改变，头像更改的广播
     */
    protected void registerBroadcast() {
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(BROADCAST_LOGIN_SUCCESS)
                        || action.equals(BROADCAST_UPDATE_INFO)
                        || action.equals(BROADCAST_LOGIN_OUT)) {
                    // Any of the three actions just rebuilds the header from preferences.
                    initData();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_LOGIN_SUCCESS);
        filter.addAction(BROADCAST_UPDATE_INFO);
        filter.addAction(BROADCAST_LOGIN_OUT);
        // Registered on the host activity; it stays active until a later registration replaces it
        // or onDestroy unregisters it.
        mActivity.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCountThread != null) {
            mCountThread.interrupt();
            mCountThread = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in registerBroadcast.
        mActivity.unregisterReceiver(mReceiver);
    }

    @Override
    protected void lazyLoad() {
    }

    private NotifycationHandler mNotifyHandler;

    @Override
    public void reloadData() {
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isAllLoaded) {
        super.listviewNotifyDataSetChanged(isAllLoaded);
    }

    /**
     * Loops until interrupted. It posts only when the shared count is positive and differs from
     * the last value seen, so an unchanged or zero count triggers no redraw.
     */
    public class changeCountThread implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                    if (0 < MainActivity.count) {
                        if (count != MainActivity.count) {
                            count = MainActivity.count;
                            Message msg = new Message();
                            msg.what = 0x102;
                            changeCount.sendMessage(msg);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    private int count = 0;
    private Thread mCountThread;
    Handler changeCount = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0x102) {
                if (0 < count) {
                    String strCount = "";
                    // Badge text and background by count: 1 to 9 uses the small bubble, 10 to 99
                    // the wide bubble, and above 99 shows "99+" (150 shows "99+").
                    if (9 >= count) {
                        strCount = count + "";
                        tips.setBackgroundResource(R.drawable.ic_newsnum_pop1);
                    } else if (99 < count) {
                        strCount = count + "";
                        strCount = "99+";
                        tips.setBackgroundResource(R.drawable.ic_newsnum_pop);
                    } else {
                        strCount = count + "";
                        tips.setBackgroundResource(R.drawable.ic_newsnum_pop);
                    }
                    tips.setText(strCount);
                    tips.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the badge keeps its place in the layout.
                    tips.setVisibility(View.INVISIBLE);
                }

            }
        }

        ;
    };

    private void dohttp(int httpcode, int clickGameIndex) {
        switch (httpcode) {
            case 12008:
                // Blank codes are dropped here as well, so nothing is sent for them.
                if (iviteCode.trim().equals("")) {
                    return;
                }
                String sbody = JsonUtils.toJson(new saveiviteCode(iviteCode));
                userHandler.request(new LReqEntity(Common.URL_USER_SAVEIVITECODE, null, sbody),
                        12008);
                break;
            case 4005:
                String str = JsonUtils.toJson(new CommonRequest());
                //点击的何种游戏
                Map<String, Object> map = new HashMap<>();
                // The click type travels with the request and comes back through msg.getMap() in
                // onResultHandler; that is how a single 4005 response knows whether to open the
                // game, the news guess page or nothing.
                map.put("clickType", clickGameIndex);
                mNotifyHandler.request(new LReqEntity(Common.URL_QUERY_UNREAD_NOTICE_COUNT, str, map),
                        NotifycationHandler.SYSTEM_NOTIFY_COUNT);
                break;
            case 1013:
                String body = JsonUtils.toJson(new CommonRequest());
                userHandler.request(new LReqEntity(Common.URL_EXPERT_AUDIT_RESULT, null, body),
                        1013);
                break;
            default:
                break;
        }
    }

    @Override
    public void work4Error(int httpCode) {
        // Any failed request closes the progress dialog opened by the game or news guess entries.
        dismissProgressDialog();
    }

    @Override
    public void onResultHandler(LMessage msg, int httpCode) {
        super.onResultHandler(msg, httpCode);
        // Closed for every request code, including ones that opened no dialog.
        dismissProgressDialog();
        switch (httpCode) {
            case NotifycationHandler.SYSTEM_NOTIFY_COUNT:
                if (msg != null && msg.getObj() != null) {
                    // Only arg1 == 0 is handled as a result; any other value leaves the cached
                    // URLs and the badge untouched.
                    if (msg.getArg1() == 0) {
                        NotifyCountResp resp = (NotifyCountResp) msg.getObj();
                        // The URLs are cached before the badge is handled, so later clicks on game
                        // or news guess open directly without a request.
                        sp.setString("sp_gameurl", resp.data.getGameUrl());
                        sp.setString("sp_newsguessurl", resp.data.getNewsGuessUrl());
                        if (resp != null) {
                            int clickType = -1;
                            if (msg.getMap() != null) {
                                Map<String, Object> map = msg.getMap();
                                clickType = (int) map.get("clickType");
                            }

                            //消息
                            int count = resp.data.getSelf() + resp.data.getSys();
                            String strCount = "";
                            // Hidden only when both counts are zero or negative.
                            if (resp.data.getSelf() <= 0 && resp.data.getSys() <= 0) {
                                tips.setVisibility(View.INVISIBLE);
                            } else {
                                if (9 >= count) {
                                    strCount = count + "";
                                    tips.setBackgroundResource(R.drawable.ic_newsnum_pop1);
                                } else if (99 < count) {
                                    strCount = count + "";
                                    strCount = "99+";
                                } else {
                                    strCount = count + "";
                                }
                                tips.setText(strCount);
                                tips.setVisibility(View.VISIBLE);
                            }
                            //点击游戏进入游戏界面
                            if (clickType == CLICK_GAME) {
                                if (TextUtils.isEmpty(resp.data.getGameUrl())) {
                                    T.ss("数据有误！~");
                                } else {
                                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                                    intent.putExtra("url", resp.data.getGameUrl());
                                    intent.putExtra("title", "游戏");
                                    startActivity(intent);
                                }
                            }
                            if (clickType == CLICK_GUESS_GAME) {
                                if (TextUtils.isEmpty(resp.data.getNewsGuessUrl())) {
                                    T.ss("数据有误！~");
                                } else {
                                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                                    intent.putExtra("url", resp.data.getNewsGuessUrl());
                                    intent.putExtra("title", "新闻猜猜猜");
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
                break;
            case 12008:
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {
                        CommonResponse data = (CommonResponse) msg.getObj();
                        // Only "000000" counts as a successful upload.
                        if (data.base.code.equals("000000")) {
                            T.ss("邀请码上传成功");
                        } else {
                            T.ss("邀请码上传失败");
                        }
                        //已经填写邀请码
                        sp.setString("sp_invitecode", "1");
                    }
                }
                break;
            case 1013:
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {
                        ExpertAuthenticationResp expertAuditResp = (ExpertAuthenticationResp) msg.getObj();
                        if (expertAuditResp.base.code.equals("000000")) {
                            // State "1" makes the user an expert and clears the pending flag, so
                            // onCreateView stops querying. State "0" only clears the flag. For any
                            // other state the flag stays and the query repeats the next time the
                            // view is created.
                            if (expertAuditResp.data.state.equals("1")) {//审核通过
                                // Role 0 is the expert role read by initData and the expert
                                // authentication click.
                                sp.setInt("role", 0);//专家用户
                                // The key is built from the current user id, matching the one
                                // checked in onCreateView and onClick.
                                sp.setString("apply_auth" + sp.getString("user_id", ""), "");
                                mMenuUserPart.setText("角色：专家");
                                ShowDialogUtils.ShowSimpleYesNoCancleDialog(getActivity(),
                                        "恭喜你已经成为认证专家！",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                            } else if (expertAuditResp.data.state.equals("0")) {//审核未通过
                                sp.setString("apply_auth" + sp.getString("user_id", ""), "");
                                ShowDialogUtils.ShowSimpleYesNoCancleDialog(getActivity(),
                                        "抱歉，你提交的专家认证信息，未通过审核，请提交更完善信息再试！",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
        }
    }
}
