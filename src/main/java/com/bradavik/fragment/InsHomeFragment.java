/*
 * Shows a news home page made of a pager: pages 0 to 5 are six fixed categories picked from a
 * header row, and pages 6 and up are the user's subscribed channels, picked from a horizontally
 * scrolling strip of generated text tabs. onCreate reads the screen width and uploads any stored
 * crash text. onCreateView binds the views, requests the channel list and the local weather, and
 * registers a broadcast receiver. When the channel reply arrives, the strip and the fragment list
 * are rebuilt together. Header clicks, strip clicks and page swipes all keep the header highlight
 * and strip selection in step through setTextViewColor, setTextViewColor1 and selectTab.
 */
package com.bradavik.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.UserBean;
import com.cyrevan.bean.WeatherEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.LogHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.ExceptionReq;
import com.cyrevan.http.request.QueryWeatherReq;
import com.cyrevan.http.response.WeatherResp;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.ui.custom.ColumnHorizontalScrollView;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.SubscribedBean;
import com.finance.finhttp.handler.AllChannelHandler;
import com.finance.finhttp.response.AllChannelResp;
import com.finance.fragment.HeadNewsFragment;
import com.finance.fragment.OtherFragment;
import com.squareup.otto.Subscribe;

import io.github.altarel.promotedactions.PromotedActionsLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻页
 */

public class InsHomeFragment extends LFragment implements OnClickListener,MHandler.OnErroListener {
    /**
     * 请求CODE
     */
    public final static int CHANNEL_REQUEST = 1001;
    /**
     * 调整返回的RESULTCODE
     */
    public final static int CHANNEL_RESULT = 1000;
    /**
     * 调整返回的RESULTCODE
     */
    public final static int ChANEL_CHANGE = 1111;

    /**
     * Result code for CHANNEL_REQUEST that only reselects the strip tab named by the returned
     * extra; unlike CHANNEL_RESULT, it does not rebuild the pages.
     */
    public static final int CHANNEL_RESULT_NO_CHANGE = 1003;
    /**
     * Request code for choosing a city; on Activity.RESULT_OK the city label in the strip is
     * refreshed by chageTileView.
     */
    public static final int  CHOOSE_CITY_REQUEST=1002;
    /**
     * 修改标题广播
     */
    public final static String BROADCAST_CHANNGE_TITLE = "broadcast_channge_title";
    /**
     * 改变自己频道布局广播
     */
    public final static String BROADCAST_CHANNGE_VIEW = "broadcast_channge_view";
    public final static String BROADCAST_CHANNGE_VIEWS = "broadcast_channge_view";
    /**
     * 自定义HorizontalScrollView
     */
    private ColumnHorizontalScrollView columnScrollView;
    /**
     * Parent of the generated channel TextViews; child index j belongs to pager page j + 6. Its
     * tag is read by chageTileView as a TextView.
     */
    private LinearLayout columnContentLayout;
    private LinearLayout columnCont;
    /**
     * Passed to columnScrollView.setParam together with the strip and both shade images.
     */
    private RelativeLayout columnLayout;
    /**
     * Container of the channel strip; shown only when the subscribed list is non-empty.
     */
    private LinearLayout newsChannel;
    private FrameLayout frameLayout;
    /**
     * 选择的Column里面的Tab
     */
    private int columnSelectIndex = 0;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * Item宽度
     */
    private int mItemWidth = 0;
    /**
     * 头部 tab
     */
    private LinearLayout llTuijian, llJingrong, llDichan, llXiaofei, llGupiao, llJingji;
    /**
     * Header row holding the six fixed tabs; changHead hides it, and the pager shows it again
     * whenever scrolling becomes idle.
     */
    private LinearLayout llHead;
    /**
     * Header labels in page order: index 0 Tuijian, 1 Jingrong, 2 Dichan, 3 Jingji, 4 Gupiao, 5
     * Xiaofei; the highlighted one is drawn white at 14 and the others at 12.
     */
    private TextView tvTuijian, tvJingrong, tvDichan, tvJingji, tvGupiao, tvXiaofei;
    /**
     * Header icons for the same six pages; the selected page gets ic_recommend or a fin_ drawable,
     * the rest get press_ drawables.
     */
    private ImageView img_tuijian, img_jingrong, img_dichan, img_jingji, img_gupiao, img_xiaofei;


    /**
     * ViewPager
     */
    private ViewPager mViewPager;
    private GridView gridView;
    /**
     * 关于ViewPager的适配器
     */
    private NewsFragmentPagerAdapter pageAdapeter;
    /**
     * 用来存储Fragment的容器
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Page last reported by onPageSelected; onActivityResult forwards unhandled results to the
     * fragment at this index.
     */
    public int currentPostion=0;
    /**
     * 箭头与阴影
     */
    private ImageButton imageMen;
    /**
     * Edge shade images handed to the custom scroll view in initTabColumn.
     */
    public ImageView shade_left, shade_right;
    /**
     * 用户频道列表
     */
    private List<SubscribedBean> userChannelList = new ArrayList<SubscribedBean>();
    /**
     * Set in onAttach by casting the host, so the host activity must be an LActivity.
     */
    protected LActivity mActivity;
    /**
     * Latest weather from a successful weather reply; also stored as JSON under
     * "sp_local_weather".
     */
    private WeatherEntity weatherEntity;  //天气信息
    private LSharePreference sp = null;
    private LinearLayout llMeun ;
    /**
     * Channel name returned by the channel activity; initFragment and setIndexByName select the
     * subscribed channel whose name equals it.
     */
    private String clickChannelName;
    /**
     * Channel IDs for the six fixed pages in header order; entry i goes to page i together with
     * ChannelNamelist entry i.
     */
    ArrayList<String> ChannelIdlist = new ArrayList<String>()
    {{
        add("a446f3dfad4c4d1e8dbc31d479d2d294");//推荐
        add("2baac630e81a4340a67699949c8f5f4b");  //金融
        add("e5d79ca3fecf482881abda9dad36a37e");//地产
        add("5b0dd70944914b108cbb23755dbe37da");//经济
        add("a968611550f14211a8036a15d43a38a1");//股票
        add("e6f7089057a04051b6c854b3ea0ce38f");//消费
    }};
    /**
     * Display names for the six fixed pages, index-aligned with ChannelIdlist.
     */
    ArrayList<String> ChannelNamelist = new ArrayList<String>()
    {{
        add("推荐");
        add("金融");//金融
        add("地产");//地产
        add("经济");//经济
        add("股票");//股票
        add("消费");//消费
    }};
    /**
     * Created in initView; the weather request goes through it and its replies come back to
     * onResultHandler.
     */
    NewsHandler newsHandler;
    private PromotedActionsLibrary promotedActionsLibrary;
    PopupWindow popUp;
    private boolean meuntrue = true;
    private boolean initmueu = true;
    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

        private boolean direction = false;    //false:close;true:open;

        @Override
        public void onDrawerStateChanged(int newState) {
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            direction = true;
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            direction = false;
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not an LActivity throws ClassCastException here.
        mActivity = (LActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onUserInfoChange receive UserBean events; it is undone in onDestroy.
        BusProvider.getInstance().register(this);
        sp = LSharePreference.getInstance(mActivity);
        // Must run before any channel reply, because initTabColumn passes mScreenWidth to the
        // scroll view.
        initParam();
        // Sends any crash text left in preferences once per fragment creation.
        doHttp4Exception();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragmenty_inshome, null);
        // initView also starts the channel and weather requests, so their replies can only arrive
        // once the views they update are bound.
        initView(view);
        // Registered after initView because both receiver branches touch views bound there.
        registerReceiver();
        return view;
    }

    /**
     * true makes the header row visible; false sets it GONE so it takes no space.
     */
    public void changHead(boolean go) {
        if (go){
            llHead.setVisibility(View.VISIBLE);
        }else {
            llHead.setVisibility(View.GONE);
        }
    }

    /**
     * Derives the item width as a fifth of the screen width, e.g. 1080 px gives 216 px.
     */
    private void initParam() {
        mScreenWidth = CommonUtil.getDisWidth();
        mItemWidth = mScreenWidth / 5;// 一个Item宽度为屏幕的1/5
    }

    /**
     * Binds the header tabs with this fragment as their click listener, binds the strip and pager
     * views, then starts the channel request, labels the city and requests the weather.
     */
    private void initView(View view) {
        llHead = view.findViewById(R.id.ll_head);
        llTuijian = (LinearLayout) view.findViewById(R.id.ll_tuijian);
        llTuijian.setOnClickListener(this);
        llJingrong = (LinearLayout) view.findViewById(R.id.ll_jinrong);
        llJingrong.setOnClickListener(this);
        llDichan = (LinearLayout) view.findViewById(R.id.ll_dichan);
        llDichan.setOnClickListener(this);
        llJingji = view.findViewById(R.id.ll_jingji);
        llJingji.setOnClickListener(this);
        llGupiao = view.findViewById(R.id.ll_gupiao);
        llGupiao.setOnClickListener(this);
        llXiaofei = view.findViewById(R.id.ll_xiaofei);
        llXiaofei.setOnClickListener(this);

        tvTuijian = view.findViewById(R.id.tv_tuijian);
        tvJingrong = view.findViewById(R.id.tv_jingrong);
        tvDichan = view.findViewById(R.id.tv_dichan);
        tvJingji = view.findViewById(R.id.tv_jingji);
        tvGupiao = view.findViewById(R.id.tv_gupiao);
        tvXiaofei = view.findViewById(R.id.tv_xiaofei);
        img_tuijian = view.findViewById(R.id.img_tuijian);
        img_jingrong = view.findViewById(R.id.img_jingrong);
        img_dichan = view.findViewById(R.id.img_dichan);
        img_jingji = view.findViewById(R.id.img_jingji);
        img_gupiao = view.findViewById(R.id.img_gupiao);
        img_xiaofei = view.findViewById(R.id.img_xiaofei);

        newsChannel = (LinearLayout) view.findViewById(R.id.ll_news_channel);
        columnScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.column_scrollView);
        columnContentLayout = (LinearLayout) view
                .findViewById(R.id.column_content_ll);
        columnCont = view.findViewById(R.id.content);
        columnLayout=view.findViewById(R.id.column_rl);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        shade_left = (ImageView) view.findViewById(R.id.shade_left);
        shade_right = (ImageView) view.findViewById(R.id.shade_right);
        // Creates the pager adapter and sends the channel request; the pages are built only later,
        // in onResultHandler.
        setChangelView();
        // At this point the strip has no tag yet, so this call changes nothing until channels have
        // been loaded.
        chageTileView();
        // newsHandler must exist before doHttp, which sends through it.
        newsHandler=new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        doHttp(12007);
    }

    /**
     * Only code 12007 does anything: it serialises an empty QueryWeatherReq to JSON and posts it
     * to the local-weather URL, with the reply tagged NewsHandler.QUERY_LOCAL_WEATHER; any other
     * code is ignored.
     */
    private void doHttp(int what){
        if (12007==what){
            QueryWeatherReq request = new QueryWeatherReq();
            String reqStr = JsonUtils.toJson(request).toString();
            LReqEntity entity= new LReqEntity(Common.URL_QUERY_LOCAL_WEATHER,null,reqStr);
            newsHandler.request(entity,NewsHandler.QUERY_LOCAL_WEATHER);
        }
    }
    @Override
    public void work4Error(int errorno) {
    }
    @Override
    public void onResultHandler(LMessage msg, final int reqId) {
        super.onResultHandler(msg, reqId);
        dismissProgressDialog();
        switch (reqId) {
            case AllChannelHandler.QUERY_NEWS_CHANNEL:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // Replaces the subscribed list, then builds the strip before the fragments,
                    // because initFragment may call selectTab, which reads the strip's children.
                    userChannelList = ((AllChannelResp) msg.getObj()).data.getSubscribed();
                    initTabColumn();
                    initFragment();
                    Log.e("userChannelList.size()", "" + userChannelList.size());
                }
                break;
            case NewsHandler.QUERY_LOCAL_WEATHER:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    WeatherResp weatherResp = (WeatherResp) msg.getObj();
                    // A reply without data keeps the previous weather and the stored preference.
                    if (weatherResp.data!=null){
                        this.weatherEntity=weatherResp.data;
                        sp.setString("sp_local_weather", JsonUtils.toJson(this.weatherEntity));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化程序数据
     */
    private void setChangelView() {
        // Resets the selection and creates a new adapter on the child fragment manager before
        // asking for channels. Called again on CHANNEL_RESULT and on the change-view broadcast, so
        // every page is rebuilt when the new reply arrives.
        columnSelectIndex = 0;
        pageAdapeter = new NewsFragmentPagerAdapter(getChildFragmentManager());
        initColumnData();

    }
    /**
     * 初始化Column栏目数据
     */
    private void initColumnData() {
        getChanelHttp();
    }

    /**
     * Each call creates a fresh AllChannelHandler that reports errors to this fragment, and posts
     * an empty CommonRequest to the channel URL; the list returns as QUERY_NEWS_CHANNEL.
     */
    public void getChanelHttp() {
        AllChannelHandler batchhandler = new AllChannelHandler(this);
        batchhandler.setOnErroListener(this);
        CommonRequest commonRequest = new CommonRequest();
        String reqStr = JsonUtils.toJson(commonRequest);
        LReqEntity entity = new LReqEntity(Common.URL_NEWS_CHANEL, null, reqStr);
        batchhandler.request(entity, AllChannelHandler.QUERY_NEWS_CHANNEL);
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clearing first means a repeated reply replaces the tabs instead of appending a second
        // copy.
        columnContentLayout.removeAllViews();
        int count = userChannelList.size();
        // An empty list hides the whole strip; initFragment still builds the six fixed pages.
        if (count > 0) {
        newsChannel.setVisibility(View.VISIBLE);
        Log.e("count+++", "" + count);
        // Hands screen width, strip, shades and layout to the custom scroll view before tabs are
        // added.
        columnScrollView.setParam(mActivity, mScreenWidth, columnContentLayout, shade_left, shade_right,null,columnLayout);
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Left margin and vertical padding are raw pixels, while horizontal padding is 30
                // dp converted through dp2px.
                params.leftMargin = 10;
                TextView columnTextView = new TextView(mActivity);
                columnTextView.setGravity(Gravity.CENTER);
                columnTextView.setPadding(CommonUtil.dp2px(30), 20, CommonUtil.dp2px(30), 20);
                // The view ID equals the child index, starting at 0.
                columnTextView.setId(i);
                // The tag is overwritten on every pass, so after the loop it holds the last
                // TextView added; chageTileView reads it and sets its text to the city name.
                columnContentLayout.setTag(columnTextView);
                columnTextView.setText(userChannelList.get(i).getChannelName());
                setTextColor(columnTextView, R.drawable.top_category_scroll_text_color_day);
                columnTextView.setBackgroundResource(R.drawable.finanace_background);
                columnTextView.setTextSize(12);
                // columnSelectIndex counts pager pages, so child i is marked when page i + 6 is
                // the selected one, e.g. index 8 marks child 2.
                if (columnSelectIndex == i + 6) {
                    columnTextView.setSelected(true);
                }

                columnTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A strip click dims all six header labels at size 12 and stores "1" under
                        // "sixType".
                        setTextViewColor1(tvTuijian, tvJingrong, tvDichan, tvJingji, tvGupiao, tvXiaofei, 12);
                        sp.setString("sixType","1");
                        // Only the clicked child is selected; its index i maps to page i + 6,
                        // whose OtherFragment is scrolled to top and refreshed. For example, the
                        // third tab (i = 2) opens page 8.
                        for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
                            View localView = columnContentLayout.getChildAt(i);
                            if (localView != v){
                                localView.setSelected(false);
                            }
                            else {
                                localView.setSelected(true);
                                mViewPager.setCurrentItem(i + 6);
                                OtherFragment fragment1 = (OtherFragment) fragments.get(i + 6);
                                fragment1.setTop();
                                fragment1.onRefresh();
                                Log.e("OnRef","11111111111");
                            }
                        }
                    }
                });
                // Inserting at index i keeps the child index equal to the channel's position in
                // userChannelList.
                columnContentLayout.addView(columnTextView, i, params);
            }
        } else {

            newsChannel.setVisibility(View.GONE);
        }
    }
    /**
     * Uses a colour state list, so the text colour follows each tab's selected state.
     */
    private void setTextColor(TextView textView, int color) {
        textView.setTextColor(getResources().getColorStateList(color));
    }
    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Rebuilds the whole page list: six fixed pages first, then one OtherFragment for each
        // subscribed channel.
        fragments.clear();// 清空
        int i = 0 ;
        int count = userChannelList.size();
        // After this loop i is 6, which the second loop uses as the page offset.
        for (i = 0; i < 6; i++) {
            Bundle data1 = new Bundle();
            data1.putInt("position", i);
            // Page 0 is a HeadNewsFragment and pages 1 to 5 are OtherFragment; onClick casts each
            // index to match.
            if (i==0) {
                HeadNewsFragment fragment1 = new HeadNewsFragment();
                data1.putString("ChannelID", ChannelIdlist.get(i));
                data1.putString("ChannelName", ChannelNamelist.get(i));
                fragment1.setArguments(data1);
                fragments.add(fragment1);
                Log.e("++++++4+++++","4");
            } else {
                OtherFragment fragment1 = new OtherFragment();
                data1.putString("ChannelID", ChannelIdlist.get(i));
                data1.putString("ChannelName", ChannelNamelist.get(i));
                fragment1.setArguments(data1);
                fragments.add(fragment1);
            }
        }
        int k=0;
        for (int j = 0; j < count; j++) {
            // k becomes the page of the channel whose name equals clickChannelName; with several
            // matches the last one wins, and with none it stays 0.
            if (!TextUtils.isEmpty(clickChannelName)&&userChannelList.get(j).getChannelName().equals(clickChannelName)){
                k=j+6;
            }
            Bundle data = new Bundle();
            // Position is the page index, e.g. the first subscribed channel (j = 0) gets position
            // 6.
            data.putInt("position", j + i);// 对当前的postion要加上6
            // The whole channel bean goes into the arguments; only subscribed pages receive
            // "channel".
            data.putSerializable("channel", userChannelList.get(j));
            data.putString("ChannelID", userChannelList.get(j).getChannelId());
            data.putString("ChannelName", userChannelList.get(j).getChannelName());
            OtherFragment newfragment = new OtherFragment();
            newfragment.setArguments(data);
            fragments.add(newfragment);
        }
        Log.e("dffwxy",""+fragments.size());
        pageAdapeter.setFragments(fragments);
        mViewPager.setAdapter(pageAdapeter);
        // Setting the limit to the page count keeps every page's fragment held by the pager
        // instead of destroyed off screen.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setOnPageChangeListener(pageListener);
        // k is at least 6 only after a name match; the strip is then highlighted and scrolled to
        // that channel, while the pager itself is set to page 0 next.
        if (k >= 6) {
            selectTab(k);
        }
        mViewPager.setCurrentItem(0);
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        // 当前滑动位置
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        // 滚动状态改变
        @Override
        public void onPageScrollStateChanged(int state) {
            // When a drag or settle ends, "sixType" is set to "1" and the header row is shown
            // again.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    sp.setString("sixType","1");
                    llHead.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // 滑动到某一个页面
        @Override
        public void onPageSelected(int postion) {
            // Stores the page so onActivityResult can forward to it; setCurrentItem on the page
            // already shown does not move the pager.
            currentPostion=postion;
            //设置viewpager的位置
            mViewPager.setCurrentItem(postion);
            // Each branch from 0 to 5 passes the matching label first to setTextViewColor and
            // gives only that page the highlighted icon.
            if (postion==0) {
                setTextViewColor(tvTuijian,tvJingrong, tvDichan, tvJingji,tvGupiao,tvXiaofei,14,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.ic_recommend));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
            }
            if (postion==1) {
                setTextViewColor(tvJingrong, tvTuijian, tvDichan, tvJingji,tvGupiao,tvXiaofei,14,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.fin_jingrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
            }
            if (postion==2) {
                setTextViewColor(tvDichan,tvTuijian,tvJingrong,  tvJingji,tvGupiao,tvXiaofei,14,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.fin_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
            }
            if (postion==3) {
                setTextViewColor(tvJingji,tvTuijian,tvJingrong,  tvDichan,tvGupiao,tvXiaofei,14,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.fin_jinji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
            }
            if (postion==4) {
                setTextViewColor(tvGupiao,tvTuijian,tvJingrong,  tvDichan,tvJingji,tvXiaofei,14,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.fin_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
            }
            if (postion==5) {
                setTextViewColor(tvXiaofei,tvTuijian,tvJingrong,  tvDichan,tvJingji,tvGupiao,14,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.fin_xiaofei));
            }
            // Subscribed-channel pages leave no header tab highlighted: all labels are dimmed and
            // all icons are press_ variants.
            if (postion>=6) {
                setTextViewColor1(tvTuijian,tvJingrong,  tvDichan,tvJingji,tvGupiao,tvXiaofei,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
            }
            // For pages 6 and up, every child is selected first and selectTab then keeps only
            // child postion - 6 and scrolls to it; fixed pages clear the strip selection.
            if (postion >= 6) {
                for (int i=0;i<columnContentLayout.getChildCount();i++){
                    columnContentLayout.getChildAt(i).setSelected(true);
                }
                selectTab(postion);
            }
            else {
                for (int i=0;i<columnContentLayout.getChildCount();i++){
                    columnContentLayout.getChildAt(i).setSelected(false);
                }

            }
        }
    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(final int tab_postion) {
        // tab_postion is a pager page, so the child used is tab_postion - 6; it needs tab_postion
        // in 6 to 6 + childCount - 1, or getChildAt returns null.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
            // Posted so the scroll offset is read after layout, when getMeasuredWidth and getLeft
            // hold real values.
            columnScrollView.post(new Runnable() {
                @Override
                public void run() {
                    View checkView = columnContentLayout.getChildAt(tab_postion - 6);
                    int k = checkView.getMeasuredWidth();
                    int l = checkView.getLeft();

                    // Centres the tab on screen: a tab at left 400 with width 200 on a 1080 px
                    // screen gives 400 + 100 - 540 = -40.
                    int i2 = l + k / 2 - mScreenWidth / 2;
                    columnScrollView.smoothScrollTo(i2, 0);
                }
            });

        }
        //判断是否选中
        for (int j = 0; j < columnContentLayout.getChildCount(); j++) {
            View checkView = columnContentLayout.getChildAt(j);
            boolean ischeck;
            // Exactly one child, the one for tab_postion, ends up selected.
            if (j == tab_postion - 6) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }
    /**
     * Draws firstTitle white at size i and the other five in color_fintitle at normalTextSize;
     * TextView.setTextSize(float) reads both as sp.
     */
    public void setTextViewColor(TextView firstTitle, TextView otherTitle1, TextView otherTitle2, TextView otherTitle3, TextView otherTitle4, TextView otherTitle5, int i, int normalTextSize) {
        firstTitle.setTextColor(getResources().getColor(R.color.color_white));
        firstTitle.setTextSize(i);
        otherTitle1.setTextColor(getResources().getColor(R.color.color_fintitle));
        otherTitle1.setTextSize(normalTextSize);
        otherTitle2.setTextColor(getResources().getColor(R.color.color_fintitle));
        otherTitle2.setTextSize(normalTextSize);
        otherTitle3.setTextColor(getResources().getColor(R.color.color_fintitle));
        otherTitle3.setTextSize(normalTextSize);
        otherTitle4.setTextColor(getResources().getColor(R.color.color_fintitle));
        otherTitle4.setTextSize(normalTextSize);
        otherTitle5.setTextColor(getResources().getColor(R.color.color_fintitle));
        otherTitle5.setTextSize(normalTextSize);

    }

    /**
     * Draws all six labels in color_fintitle at normalTextSize, leaving no header tab highlighted.
     */
    public void setTextViewColor1(TextView normalTitle1,TextView normalTitle2,TextView normalTitle3,TextView normalTitle4,TextView normalTitle5,TextView normalTitle6, int normalTextSize) {
        normalTitle1.setTextColor(getResources().getColor(R.color.color_fintitle));
        normalTitle1.setTextSize(normalTextSize);
        normalTitle2.setTextColor(getResources().getColor(R.color.color_fintitle));
        normalTitle2.setTextSize(normalTextSize);
        normalTitle3.setTextColor(getResources().getColor(R.color.color_fintitle));
        normalTitle3.setTextSize(normalTextSize);
        normalTitle4.setTextColor(getResources().getColor(R.color.color_fintitle));
        normalTitle4.setTextSize(normalTextSize);
        normalTitle5.setTextColor(getResources().getColor(R.color.color_fintitle));
        normalTitle5.setTextSize(normalTextSize);
        normalTitle6.setTextColor(getResources().getColor(R.color.color_fintitle));
        normalTitle6.setTextSize(normalTextSize);

    }

    /**
     * Each header tab moves the pager to its page and, once fragments exist, scrolls that page's
     * fragment to top and refreshes it, then updates the header and stores "1" under "sixType".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_tuijian:
                // setCurrentItem also fires onPageSelected when the page actually changes, which
                // applies the same header styling.
                mViewPager.setCurrentItem(0);
                // fragments is empty until the first successful channel reply, so the refresh is
                // skipped before then.
                if (fragments.size()>0) {
                    // Page 0 is refreshed through refreshMy, while pages 1 to 5 use onRefresh.
                    HeadNewsFragment fragment5 = (HeadNewsFragment) fragments.get(0);
                    fragment5.setTop();
                    fragment5.refreshMy();
                }
                setTextViewColor(tvTuijian, tvJingrong, tvDichan, tvJingji,tvGupiao,tvXiaofei,14,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.ic_recommend));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
                sp.setString("sixType","1");
                break;
            case R.id.ll_jinrong:
                mViewPager.setCurrentItem(1);
                if (fragments.size()>0) {
                    OtherFragment fragment1 = (OtherFragment) fragments.get(1);
                    fragment1.setTop();
                    fragment1.onRefresh();
                }
                setTextViewColor(tvJingrong, tvTuijian, tvDichan, tvJingji,tvGupiao,tvXiaofei,14,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.fin_jingrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
                sp.setString("sixType","1");
                break;
            case R.id.ll_dichan:
                mViewPager.setCurrentItem(2);
                if (fragments.size()>0) {
                    OtherFragment fragment2 = (OtherFragment) fragments.get(2);
                    fragment2.setTop();
                    fragment2.onRefresh();
                }
                setTextViewColor(tvDichan, tvTuijian, tvJingrong, tvJingji,tvGupiao,tvXiaofei,14,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.fin_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
                sp.setString("sixType","1");
                break;
            case R.id.ll_jingji:
                mViewPager.setCurrentItem(3);
                if (fragments.size()>0) {
                    OtherFragment fragment3 = (OtherFragment) fragments.get(3);
                    fragment3.setTop();
                    fragment3.onRefresh();
                }
                setTextViewColor(tvJingji, tvTuijian, tvJingrong, tvDichan,tvGupiao,tvXiaofei,14,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.fin_jinji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
                sp.setString("sixType","1");
                break;
            case R.id.ll_gupiao:
                mViewPager.setCurrentItem(4);
                if (fragments.size()>0) {
                    OtherFragment fragment4 = (OtherFragment) fragments.get(4);
                    fragment4.setTop();
                    fragment4.onRefresh();
                }
                setTextViewColor(tvGupiao, tvTuijian, tvJingrong, tvDichan, tvJingji,tvXiaofei,14,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.fin_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.press_xiaofei));
                sp.setString("sixType","1");
                break;
            case R.id.ll_xiaofei:
                mViewPager.setCurrentItem(5);
                if (fragments.size()>0) {
                    OtherFragment fragment4 = (OtherFragment) fragments.get(5);
                    fragment4.setTop();
                    fragment4.onRefresh();
                }
                setTextViewColor(tvXiaofei, tvTuijian, tvJingrong, tvDichan, tvJingji,tvGupiao,14,12);
                img_tuijian.setImageDrawable(getResources().getDrawable(R.drawable.press_tuijian));
                img_jingrong.setImageDrawable(getResources().getDrawable(R.drawable.press_jinrong));
                img_dichan.setImageDrawable(getResources().getDrawable(R.drawable.press_dichan));
                img_jingji.setImageDrawable(getResources().getDrawable(R.drawable.press_jingji));
                img_gupiao.setImageDrawable(getResources().getDrawable(R.drawable.press_gupiao));
                img_xiaofei.setImageDrawable(getResources().getDrawable(R.drawable.fin_xiaofei));
                sp.setString("sixType","1");
                break;
        }
    }

    /**
     * Handles channel and city results itself and returns; any other request code goes to the
     * fragment on the current page. Both channel branches read extras from data, so that result
     * needs a non-null Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CHANNEL_REQUEST:
                if (resultCode == CHANNEL_RESULT) {
                    clickChannelName=data.getStringExtra("clickChannelName");
                    // Rebuilds every page with a new channel request; the matching tab is then
                    // selected through clickChannelName in initFragment.
                    setChangelView();

                } else if(resultCode==CHANNEL_RESULT_NO_CHANGE) {
                    clickChannelName=data.getStringExtra("clickChannelName");
                    // Keeps the existing pages and only moves the strip selection.
                    setIndexByName();
                }
                return;
            case CHOOSE_CITY_REQUEST:
                if (Activity.RESULT_OK==resultCode){
                    chageTileView();
                }
                return;
        }


        if (fragments != null && fragments.size() > 0) {
            // Guards against currentPostion pointing past a shorter list after a rebuild.
            if (fragments.size() - 1 >= currentPostion) {
                fragments.get(currentPostion).onActivityResult(requestCode, resultCode, data);
            }


        }


    }

    /**
     * Each subscribed channel whose name equals clickChannelName has its strip tab selected and
     * scrolled into view, e.g. a match at i = 1 selects page 7 (child 1). The pager page does not
     * change.
     */
    public void setIndexByName(){
        for (int i = 0; i < userChannelList.size(); i++) {
            if (!TextUtils.isEmpty(clickChannelName)&&userChannelList.get(i).getChannelName().equals(clickChannelName)){

                selectTab(i+6);
            }
        }
    }

    public void setImageBack(ImageView imgTuijian, ImageView imgJini, ImageView imgJisuan, ImageView imgChanpin, ImageView imageDefault,
                             ImageView imgAdd) {

    }

    /**
     *修改title地点
     */
    public void chageTileView(){
        String cityId = sp.getString("city_code", "0551");
        // Does nothing until initView has run and a channel reply has set the strip's tag.
        if (columnContentLayout!=null) {
            if (columnContentLayout.getTag() != null) {
                TextView textView = (TextView) columnContentLayout.getTag();
                String cityName = sp.getString("location_city", "");
                if (!TextUtils.isEmpty(cityName)) {
                    // A stored name ending in "市" loses that last character, e.g. "上海市" becomes
                    // "上海"; with no stored name the label reads "本地".
                    if (cityName.endsWith("市"))
                        textView.setText(cityName.substring(0, cityName.length() - 1));
                    else
                        textView.setText(cityName);
                } else {
                    textView.setText("本地");
                }
            }
        }
    }

    /*************************异常信息请求http*********************************/
    private void doHttp4Exception(){
        // Stored crash text is posted as ExceptionReq(1, content) to the exception-log URL with
        // request ID 7002, and the preference is deleted right after the send rather than on
        // reply. Empty or missing text sends nothing.
        String content=sp.getString("crash_exception", "");
        if (!TextUtils.isEmpty(content)){
            LogHandler handler=new LogHandler(this);
            ExceptionReq request=new ExceptionReq(1,content);
            String reqStr=JsonUtils.toJson(request).toString();
            LReqEntity entity=new LReqEntity(Common.URL_EXCETION_LOG,null,reqStr);
            handler.request(entity,7002);
            sp.delContent("crash_exception");
        }

    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // The receiver below matches incoming actions against these same constants.
        IntentFilter updateIntent = new IntentFilter();//创建IntentFilter对象
        updateIntent.addAction(BROADCAST_CHANNGE_VIEW);//为IntentFilter添加动作
        updateIntent.addAction(BROADCAST_CHANNGE_TITLE);//为IntentFilter添加动作
        updateIntent.addAction(BROADCAST_CHANNGE_VIEWS);//为IntentFilter添加动作
        // The receiver is registered on the host activity and removed in onDestroyView.
        mActivity.registerReceiver(receiver, updateIntent);
    }
    /**
     * The change-view action rebuilds every page through a new channel request; the change-title
     * action relabels the city tab and asks for the weather again.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BROADCAST_CHANNGE_VIEW.equals(action)) {
                setChangelView();
            } else if (BROADCAST_CHANNGE_TITLE.equals(action)) {
                chageTileView();
                doHttp(12007);
            } else   if (BROADCAST_CHANNGE_VIEW.equals(action)) {

            }

        }
    };
    @Override
    public void reloadData() {
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus registration made in onCreate.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each created view registers and
        // unregisters exactly once.
        mActivity.unregisterReceiver(receiver);
    }

    /**
     * Called by the Otto bus for UserBean events while the fragment is registered between onCreate
     * and onDestroy.
     */
    @Subscribe
    public void onUserInfoChange(UserBean userBean){
        TextUtils.isEmpty(userBean.userId);
    }

    /**
     * Applies the given colour state list to every TextView child of the strip; returns at once if
     * the views have not been bound yet.
     */
    private void changeNewsChannelTextColor(int textColor){
        if (null==columnContentLayout)return;

        for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
            View view=columnContentLayout.getChildAt(i);
            if (view instanceof TextView)
                ((TextView)view).setTextColor(getResources().getColorStateList(textColor));
        }

    }
}
