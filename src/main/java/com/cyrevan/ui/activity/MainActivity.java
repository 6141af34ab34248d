package com.cyrevan.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.exception.LLoginException;
import com.LBase.net.ILNetwork;
import com.LBase.net.ILNetworkCallback;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.CityBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.common.MNetwork;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.CommonResponse;
import com.cyrevan.http.handler.ChannelHandler;
import com.cyrevan.http.handler.LogHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.ExceptionReq;
import com.cyrevan.http.request.JpushRegistrationIdReq;
import com.cyrevan.http.response.JpushTagResp;
import com.cyrevan.http.response.NotifyCountResp;
import com.cyrevan.http.response.StartPageResp;
import com.cyrevan.ui.adapter.FragmentTabAdapter;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.ResizeLayout;
import com.cyrevan.ui.custom.TabRadioButton;
import com.cyrevan.ui.fragment.TabFindFragment;
import com.cyrevan.ui.fragment.TabMachineFragment;
import com.cyrevan.ui.fragment.TabNewsFragment;
import com.cyrevan.ui.fragment.TabTechnologyFragment;
import com.cyrevan.update.UpdateUtil;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.LocationUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 主页面
 */
public class MainActivity extends LActivity implements View.OnClickListener, BDLocationListener, MHandler.OnErroListener {

    // 创建一个Handler
    public  static   Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x99) {
                tips.setVisibility(View.INVISIBLE);
            }
        }
    };

    public static final int CHOOSE_CITY_REQUEST = 2;

    public static final int CHANNEL_REQUEST = 1;
    public static final int CHANNEL_RESULT   = 10;

    public static final String BOTTOM_RB_STATE_VISIBLE_ACTION = "bottom_rb_state_visible_action";
    public static final String BOTTOM_RB_STATE_GONE_ACTION = "bottom_rb_state_gone_action";

    public static int count;

    private LocationUtil locationUtil; //定位的工具类

    private int mScreenWidth = 0;

    private List<Fragment> fragments = new ArrayList<Fragment>();

    private LSharePreference sp;

    private FragmentTabAdapter tabAdapter;

    private LinearLayout mLlMainRoot;

    private View mRgTopLine;

    private long mExitTime;

    private RadioGroup             mRgMain;
    public static TextView        tips;
    private RelativeLayout buttomRlyt;
    private ResizeLayout tab_content;

    private int currentPostion = 0;

    public static boolean isForeground;

    private Thread noticeThread;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        sp = LSharePreference.getInstance(this);
        //检查app更新
        updateApk();
        //定位
        location();
        initView();
        initFragments();
        //上层传递的通知
        if(!CommonUtil.isMIUI()){
            checkRegisterid();
        }
        // 初次进入的切换广播。
        initReceiver();
        // 初次进入极光推送设置tag.
        initJpushTag();
        // 进入异常
        doHttp4Exception();
        // 轮询未读通知数
        noticeThread = new Thread(new MyThread());
        noticeThread.start();
    }
    //向服务器请求极光推送的tag列表
    private void initJpushTag() {
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        UserHandler userHandler = new UserHandler(this);
        userHandler.setOnErroListener(this);
        LReqEntity entity = new LReqEntity(Common.URL_QUERY_TAG_LIST, null, JsonUtils.toJson(new CommonRequest()));
        userHandler.request(entity, 1009);
    }

    // 初始化广播。
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BOTTOM_RB_STATE_VISIBLE_ACTION);
        filter.addAction(BOTTOM_RB_STATE_GONE_ACTION);
        registerReceiver(mReceiver, filter);
    }

    // 回去registrationid, 并检测服务器有没有保存registrationid.
    private void checkRegisterid() {
        String registration_id = JPushInterface.getRegistrationID(this);
        if (TextUtils.isEmpty(registration_id)) {
            registration_id = LSharePreference.getInstance(this).getString("sp_registrationid");
        }
        boolean isSaved = LSharePreference.getInstance(this).getBoolean("sp_save_registrationid", false);
        //查询是否注册
        if (!TextUtils.isEmpty(registration_id) && !isSaved) {
            dohttp(this, registration_id, 12004);
        }
    }

    private void initView() {
        tab_content = ( ResizeLayout ) findViewById(R.id.tab_content);
        mRgMain = (RadioGroup) findViewById(R.id.rgMain);
        TabRadioButton rbNews = (TabRadioButton) findViewById(R.id.tbNews);
        TabRadioButton rbBoom = (TabRadioButton) findViewById(R.id.tbBoom);
        TabRadioButton rbMachine = (TabRadioButton) findViewById(R.id.tbMachine);
        TabRadioButton rbFind = (TabRadioButton) findViewById(R.id.tbFind);

        rbNews.setOnClickListener(mTabOnClickListener);
        rbBoom.setOnClickListener(mTabOnClickListener);
        rbMachine.setOnClickListener(mTabOnClickListener);
        rbFind.setOnClickListener(mTabOnClickListener);
        mLlMainRoot = (LinearLayout) findViewById(R.id.ll_main_root);
        mRgTopLine = findViewById(R.id.v_rg_top_line);
        buttomRlyt = findViewById(R.id.rlyt_rg);
        tips = new TextView(this);
        buttomRlyt.addView(tips);
        tips.setBackgroundResource(R.drawable.ic_newsnum_pop);
        tips.setTextColor(  getResources().getColor(R.color.color_white));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.leftMargin   =   CommonUtil.getDisWidth()/4*3+CommonUtil.getDisWidth()/8+(4);
        lp.topMargin    =   (10);
        tips.setLayoutParams(lp);
        tips.setTextSize(8);
        tips.setVisibility(View.INVISIBLE);


        //监听页面维护键盘弹出以及消除
        tab_content.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = Math.abs(oldh - h);
                if(change > CommonUtil.getDisHight() * 0.7){
                    return;
                }
                // (CommonUtil.getPx(80))大概在80.
                if (change < (CommonUtil.getPx(80))) {
                    return;
                }
                // 键盘消失 oldh < h.
                if (oldh < h) {
                    onSoftInputMethInvis(change);
                }
                // oldh > h键盘弹出。
                if (oldh > h) {
                    onSoftInputMethVis(change);
                }
            }
        });
    }

    // 键盘弹出。
    protected void onSoftInputMethVis(final  int change) {
            if(currentPostion == 1) {
                Myhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttomRlyt.setVisibility(View.GONE);
                    }
                }, 300);
            }
    }
    // 键盘消失。
    protected void onSoftInputMethInvis(final int change) {
        Myhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                buttomRlyt.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    private void initFragments() {

        fragments.add(new TabNewsFragment());
        fragments.add(new TabTechnologyFragment());
        fragments.add(new TabMachineFragment());
        fragments.add(new TabFindFragment());

        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, mRgMain);

        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                currentPostion = index;
            }
        });
    }

    private void location() {
        locationUtil = new LocationUtil(this);
        locationUtil.start();
    }

    public class MyThread  implements Runnable {
        @Override
        public  void run() {
            try {
                while(true)
                {
                    int i = new Random().nextInt(120) + 1;// 表示1-120之间的随机数，包括120
                    Thread.sleep(i * 1000); // 休眠
                    Message msg = new Message();
                    msg.what = 0x101;
                    Myhandler.sendMessage(msg);//发送消息出去
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // 创建一个Handler接收消息并处理
    Handler Myhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x101 ) {
                doNotifyCount();
            }
        }
    };

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        String city = sp.getString("location_city", "合肥");
        sp.getString("location_address", "");
        if (bdLocation != null) {
            String currentCity = bdLocation.getCity();
            String currentAddress = bdLocation.getAddrStr();

            city = currentCity;

            if (!TextUtils.isEmpty(city)) {
                // 在本地化保存经度和纬度
                sp.setString("location_valong", String.valueOf(bdLocation.getLongitude()));
                sp.setString("location_valat", String.valueOf(bdLocation.getLatitude()));

                if (city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }

                CityBean cityBean = geyLocationCity(city);

                if (cityBean == null) {
                    return;
                }


                if (TextUtils.isEmpty(sp.getString("city_code", ""))) {
                    sp.setString("location_city", city);
                    sp.setString("location_address", currentAddress);


                    if (cityBean != null) {
                        sp.setString("city_code", cityBean.getCityCode());
                    }
                    // 发送切换城市的广播。
                    Intent intent = new Intent("broadcast_channge_title");
                    sendBroadcast(intent);
                } else if (!sp.getString("city_code", "").equals(cityBean.getCityCode())) {
                    changeCity(cityBean);
                }
            }

        }

        locationUtil.stop();
        doHttp(city);

    }

    private CityBean geyLocationCity(String city) {
        CityBean cityBean = null;
        XmlResourceParser xpp;
        xpp = getResources().getXml(R.xml.citycode);
        try {
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {

                    if (xpp.getName().endsWith("city")) {
                        String name = xpp.getAttributeValue(null, "name");

                        if (name.equals(city)) {
                            cityBean = new CityBean();
                            cityBean.setCityName(city);
                            cityBean.setCityCode(xpp.getAttributeValue(null, "citycode"));
                        }
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        }
        xpp.close();
        return cityBean;
    }

    protected void changeCity(final CityBean city) {

        new PromptDialog.Builder(this)
                .setTitle("提示")
                .setMessage("系统检测到您当前的城市是" + city.getCityName() + ",是否需要切换城市?")
                .setButton2("确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        clearLocalData(city.getCityName(), city.getCityCode());
                    }
                })
                .setButton1("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void clearLocalData(String cityName, String cityCode) {

        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityCode)) {
            sp.setString("location_city", cityName);
            sp.setString("city_code", cityCode);

            Intent intent = new Intent("BROADCAST_CHANGE_CITY");
            sendBroadcast(intent);
            // 切换城市。广播 [获取首页数据]
            Intent intent1 = new Intent("broadcast_channge_title");
            sendBroadcast(intent1);
        }
    }

    private void doHttp(String city) {
        NewsHandler handler = new NewsHandler(MainActivity.this);
        handler.setOnErroListener(this);
        ChannelHandler channelHandler = new ChannelHandler(MainActivity.this);
        channelHandler.setOnErroListener(this);
        int requestCode = 5001;
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.base.city = city;
        String json = JsonUtils.toJson(commonRequest);
        LReqEntity entity = new LReqEntity(Common.URL_QUERY_START_PAGE, null, json);
        handler.request(entity, requestCode);

    }

    // 查询未读通知数。
    private void doNotifyCount() {
        CommonRequest commonRequest = new CommonRequest();
        String json = JsonUtils.toJson(commonRequest).toString();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("clickType", -1);
        NotifycationHandler handler = new NotifycationHandler(this);
        LReqEntity lEntity = new LReqEntity(Common.URL_QUERY_UNREAD_NOTICE_COUNT, json, map);
        handler.request(lEntity, NotifycationHandler.SYSTEM_NOTIFY_COUNT);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case NotifycationHandler.SYSTEM_NOTIFY_COUNT://通知数呢查询
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    int clickType = -1;
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = msg.getMap();
                    if (map != null) {
                        clickType = (int) map.get("clickType");
                    }
                    NotifyCountResp resp = (NotifyCountResp) msg.getObj();
                    if (resp != null) {

                        if ((resp.data.getSelf() <= 0 && resp.data.getSys() <= 0)) {
                            tips.setVisibility(View.INVISIBLE);
                        } else {
                            int nums = resp.data.getSelf() + resp.data.getSys();
                            if (nums <= 9) {
                                tips.setBackgroundResource(R.drawable.ic_newsnum_pop1);
                            } else {
                                tips.setBackgroundResource(R.drawable.ic_newsnum_pop);
                            }
                            String msgText = nums + "";
                            if (nums > 99) {// 如果消息超过99.
                                msgText = "99+";
                            }
                            count = nums;
                            tips.setText(msgText);
                            tips.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 1009:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    HashSet<String> strings = ((JpushTagResp) msg.getObj()).data.getTag();
                    if (strings != null) {
                        setJpushAlias(strings);
                    }
                }
                break;
            case 5001:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    StartPageResp resp = (StartPageResp) msg.getObj();
                    if (resp.data != null && resp.data.images != null && !resp.data.images.isEmpty()) {
                        String url = resp.data.images.get(0);
                    }
                    sp.setObject("sp_new_start_up_image", resp);
                }
                break;
        }

    }

    private void setJpushAlias(HashSet<String> strings) {
        JPushInterface.setTags(this, strings, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }

    private void updateApk() {
        // 目前是代表开始更新不会出toast. 不更新也不会出toast.
        new UpdateUtil(this).setShowToast(false).setNewsUserTag(true).getServerVerCode();
    }

    @Override
    protected void onDestroy() {
        noticeThread.interrupt();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * 双击退出程序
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
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doHttp4Exception() {
        String exception = sp.getString("crash_exception", "");
        if (!TextUtils.isEmpty(exception)) {
            LogHandler handler = new LogHandler(this);
            String json = JsonUtils.toJson(new ExceptionReq(1, exception)).toString();
            int requestCode = 7002;
            LReqEntity lEntity = new LReqEntity(Common.URL_EXCETION_LOG, null, json);
            handler.request(lEntity, requestCode);
            sp.delContent("crash_exception");
        }

    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BOTTOM_RB_STATE_VISIBLE_ACTION)) {
                mRgMain.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equals(BOTTOM_RB_STATE_GONE_ACTION)) {
                mRgMain.setVisibility(View.GONE);
            }
        }
    };

    public void changeBottomItem(int order) {
        if (tabAdapter != null) {
            RadioButton rb = (RadioButton) findViewById(order);
            rb.setChecked(true);
        }
    }

    private final View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        private int position;

        {
            position = 1;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tbNews) {
                if (position == 0) {// 如果点击了上次在的新闻页签. 刷新新闻。
                    TabNewsFragment newsFragment = (TabNewsFragment) fragments.get(0);
                    newsFragment.refreshNews();
                }
                position = 0;
            } else {
                position = 1;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        locationUtil.stop();
        super.onPause();
    }

    @Override
    public void changeRbColor(boolean is) {
    }

    @Override
    public void work4Error(int errorcode) {
        dismissProgressDialog();
    }

    private void dohttp(final Context context, String registration_id, int urlMethodId) {
        if (!TextUtils.isEmpty(registration_id)) {
            LSharePreference.getInstance(context).setString("sp_registrationid", registration_id);
        }
        if (urlMethodId == 12004) {
            MNetwork mNetwork = new MNetwork();
            LReqEntity entity = new LReqEntity(Common.URL_SHOW_REGISTRATIONID, null, JsonUtils.toJson(new JpushRegistrationIdReq(registration_id)));
            mNetwork.request(entity, urlMethodId, new ILNetworkCallback() {

                @Override
                public void onHandlerUI(LMessage msg, int requestCode) {

                }

                @Override
                public void onProgress(int curSize, int maxSize, final int urlMethodId) {
                }

                @Override
                public LMessage onParse(final String strResult, final int urlMethodId) throws LLoginException, JSONException, Exception {
                    LMessage message = new LMessage();
                    CommonResponse baseResp = JsonUtils.fromJson(strResult, CommonResponse.class);
                    String code = baseResp.base.code;
                    if ("000000".equals(code)) {
                        LSharePreference.getInstance(context).setBoolean("sp_save_registrationid", true);
                    } else {
                        LSharePreference.getInstance(context).setBoolean("sp_save_registrationid", false);
                    }
                    return message;
                }

                @Override
                public void onException(ILNetwork.LReqResultState resultState, final int urlMethodId) {
                    LSharePreference.getInstance(context).setBoolean("sp_save_registrationid", false);
                }

            });
        }
    }
}
