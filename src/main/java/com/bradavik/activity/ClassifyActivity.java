/*
 * Shows a row of channel tabs above a ViewPager with one fragment page per tab, and keeps filter
 * state that it sends to a screening screen and receives back by broadcast. On create it lays out
 * the views and registers the filter receiver. It then builds the channel list from a per-user
 * JSON cache in shared preferences, or requests the list from the server when nothing usable is
 * cached. Both paths put a fixed recommend channel first, and setChangelView then rebuilds tabs
 * and pages together, so tab i and page i are the same channel. Tab taps, page swipes and the
 * filter broadcast all move the same ViewPager, and its page listener keeps the tab highlight and
 * onePosition in step.
 */
package com.bradavik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.ChannelHandler;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.ui.custom.ColumnHorizontalScrollView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.fragment.ClassifyFragment;
import com.bradavik.fragment.SubRecommendFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassifyActivity extends LActivity implements View.OnClickListener {

    private LSharePreference sp;//本地存储
    private ImageButton btnBack;//回退按钮
    private ImageView btnClassify;//分类按钮
    private TextView localCity;//本地城市
    /**
     * 滑动条
     */
    private ColumnHorizontalScrollView columnScrollView;
    private RelativeLayout columnLayout;
    private LinearLayout columnContentLayout;
    public ImageView shade_left;
    public ImageView shade_right;
    /**
     * Index of the highlighted tab. It is reset to 0 on every rebuild and updated by selectTab,
     * and initTabColumn pre-selects the tab with this index.
     */
    private int columnSelectIndex = 0;// 当前选择的title

    private ViewPager mViewPager;
    private NewsFragmentPagerAdapter pageAdapeter;

    private ChannelHandler channelHandler;
    /**
     * Set when the channel request fails and consumed in onResume, so a failure brings one new
     * request per resume rather than a retry loop.
     */
    private boolean channelRetryPending = false;
    /**
     * Once built, entry 0 is the recommend channel on both the cache path and the network path,
     * followed by the subscribed channels.
     */
    private List<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    //屏幕宽度
    private int mScreenWidth = 0;
    //Item宽度
    private int mItemWidth = 0;

    private String parentId = "";
    private String channelId = "";
    private int newsAction = 1;
    private long lastRecordDate = 0;//上一次资讯记录时间
    private long timeStamp = 0;//上一次的资讯上传时间参数
    private long firstRecordDate = 0;//第一次资讯记录的时间
    private long firstTimeStamp = 0;//第一次的资讯上传时间
    /*** 筛选条件*/
    private String startTime = "";//开始时间
    private String endTime = "";//结束时间
    private String cityName = "";//城市名称
    private String privceName = "";//省份
    private String article = "招标";//关键词
    private String artivr = "";//推荐筛选
    private String seqence = "0";
    /**
     * 全局变量
     */
    private int mPosition = -1;//文章递归
    /**
     * Current page index, where page 0 is the recommend page. The screening screen receives
     * onePosition - 1, and the broadcast adds 1 back. For example, page 3 is sent as 2, and a
     * broadcast value of 2 moves the pager back to page 3.
     */
    private int onePosition = 0;//导航递归
    /**
     * Reset to -1 whenever a page is selected. setTwoPosition stores its argument minus one.
     */
    private int twoPosition = -1;//导航递归
    /**
     * Reset to -1 when a city event arrives in onEvent.
     */
    private int arearPosition = -1;//地区递归
    private int timePosition = 0; //时间递归
    private String porivce = "全国";//省份递归
    private int oneRest = 0;//一级筛选标示
    private int twoRest = -1;//二级筛选标示


    /**
     * 广播对应action
     */
    public static final String BROADCAST_CHANNGE_TITLE_SX = "broadcast_channge_title_city";

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify);
        // initData must run before getCacheColumnData because it creates sp and channelHandler.
        // initView must also run before it, because setChangelView fills the views found there.
        initData();
        initView();
        registerReceiver();
        getCacheColumnData();
    }

    private void initData() {
        mScreenWidth = CommonUtil.getDisWidth();
        // A sixth of the screen width, for example 1080 px gives 180 px.
        mItemWidth = mScreenWidth / 6;
        sp = LSharePreference.getInstance(this);
        channelHandler = new ChannelHandler(this);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        localCity = (TextView) findViewById(R.id.local_city);
        localCity.setOnClickListener(this);
        columnLayout = (RelativeLayout) findViewById(R.id.column_rl);
        columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.column_scrollView);
        columnContentLayout = (LinearLayout) findViewById(R.id.column_content_ll);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        btnClassify = (ImageView) findViewById(R.id.img_open);
        btnClassify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://回退按钮
                finish();
                break;
            case R.id.img_open://进入筛选
                // Sends the current filter selections so the screening screen opens with them. The
                // same keys are read back in the receiver below.
                Intent intent = new Intent();
                intent.putExtra("timePosition", timePosition);
                intent.putExtra("starttime", startTime);
                intent.putExtra("endtime", endTime);
                intent.putExtra("artics_position", mPosition);
                intent.putExtra("artivr", artivr);
                intent.putExtra("arearPosition", arearPosition);
                intent.putExtra("provice", porivce);
                // Drops the recommend page from the index, as described on onePosition.
                intent.putExtra("onePosition", onePosition - 1);
                intent.putExtra("twoPosition", twoPosition);
                intent.putExtra("shai_type", 1);
                intent.setClass(ClassifyActivity.this, ScreenActivity.class);
                startActivity(intent);
                break;
            case R.id.local_city:
                Intent intent1 = new Intent(ClassifyActivity.this, InsChooseCityActivity.class);
                intent1.putExtra("choose_flag", 1);
                startActivity(intent1);
                break;
        }
    }

    private void cacheChannel(AllChannelListResp channelRsp) {
        // The cache is written only when the reply has a non-empty subscription list, so an empty
        // reply never overwrites a good cache. The key is "channel_cached" plus the stored user
        // id, which gives one cache per user.
        if (channelRsp != null && channelRsp.data != null && channelRsp.data.subscrbed != null && !channelRsp.data.subscrbed.isEmpty())
            sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(channelRsp));
    }

    private void getCacheColumnData() {
        String jsonStr = sp.getString("channel_cached" + sp.getString("user_id", ""));
        if (!TextUtils.isEmpty(jsonStr)) {
            // The cache holds only replies whose data was non-null, because cacheChannel checks
            // that before writing.
            List<ChannelItem> channelItems = JsonUtils.fromJson(jsonStr, AllChannelListResp.class).data.subscrbed;
            if (channelItems != null && channelItems.size() > 0) {
                userChannelList.clear();
                // The recommend entry is added in front so that page 0 is always
                // SubRecommendFragment in initFragment.
                userChannelList.add(new ChannelItem(getString(R.string.sub_rexommend_id), getString(R.string.sub_rexommend)));
                userChannelList.addAll(channelItems);
                setChangelView();
            } else {
                // A cache with no channels counts as missing and falls back to the network
                // request.
                doHttp();
            }
        } else {
            doHttp();
        }
    }

    /**
     * 当栏目项发生变化时候调用
     */
    private void setChangelView() {
        // Each rebuild uses a new adapter and starts with tab 0 selected. Tabs are built before
        // fragments, and both read userChannelList.
        columnSelectIndex = 0;
        pageAdapeter = new NewsFragmentPagerAdapter(getSupportFragmentManager());
        initTabColumn();
        initFragment();
    }

    /**
     * 手动初始化tabColumn
     */
    private void initTabColumn() {
        // Clears the old tabs so that rebuilding after a new channel list doesn't append
        // duplicates.
        columnContentLayout.removeAllViews();
        int count = userChannelList.size();
        columnScrollView.setParam(this, mScreenWidth, columnContentLayout, shade_left, shade_right,btnClassify,columnLayout);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = 1;
            TextView columnTextView = new TextView(this);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(CommonUtil.dp2px(5.0F), 5, CommonUtil.dp2px(5.0F), 0);
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getChannelName());
            columnTextView.setTextColor(getTextColor(R.drawable.top_category_scroll_text_color_day));
            columnTextView.setTextSize(17);
            // measure(0, 0) gives the text's unconstrained width before layout. The bottom
            // underline drawable is then sized to that width and is 5 px high.
            columnTextView.measure(0, 0);
            Drawable drawable = getResources().getDrawable(R.drawable.selector_index_bg);
            drawable.setBounds(0, 0, columnTextView.getMeasuredWidth(), 5);
            columnTextView.setCompoundDrawables(null, null, null, drawable);
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every tab, deselects all but the tapped one, and moves the pager to
                    // the tapped index. The page listener then runs selectTab for that index.
                    for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
                        View localView = columnContentLayout.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            columnContentLayout.addView(columnTextView, i, params);
        }
    }

    /**
     * Returns a color state list, so each tab's text color follows its selected state.
     */
    public ColorStateList getTextColor(int resId) {
        Resources re = getResources();
        ColorStateList csl = re.getColorStateList(resId);
        return csl;
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // Cleared first so the page list matches the rebuilt channel list one to one.
        fragments.clear();// 清空
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putSerializable("channel", userChannelList.get(i));
            // Page 0 becomes the recommend fragment and every other page a ClassifyFragment. Each
            // page gets its ChannelItem under the key "channel".
            if (i == 0) {
                SubRecommendFragment fragment = new SubRecommendFragment();
                fragment.setArguments(data);
                fragments.add(fragment);
            } else {
                ClassifyFragment fragment = new ClassifyFragment(ClassifyActivity.this);
                fragment.setArguments(data);
                fragments.add(fragment);
            }
        }
        pageAdapeter.setFragments(fragments);
        mViewPager.setAdapter(pageAdapeter);
        // A limit equal to the page count keeps every page alive instead of recreating it on
        // swipes.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                onePosition = position;
                twoPosition = -1;
                // Setting the page that is already current doesn't fire this listener again.
                mViewPager.setCurrentItem(position);
                selectTab(position);
                // Hides the city and filter controls on the recommend page only.
                if (position == 0) {
                    /**推荐位置*/
                    localCity.setVisibility(View.GONE);
                    btnClassify.setVisibility(View.GONE);
                } else {
                    /**非推荐位置*/
                    localCity.setVisibility(View.VISIBLE);
                    btnClassify.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
            View checkView = columnContentLayout.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Scroll offset that centers the tab on screen, computed as left + width/2 - screen/2.
            // For example, with a 1080 px screen, a tab at left 900 and 200 wide gives 900 + 100 -
            // 540 = 460.
            int i2 = l + k / 2 - mScreenWidth / 2;
            columnScrollView.smoothScrollTo(i2, 0);
        }
        //判断是否选中
        for (int j = 0; j < columnContentLayout.getChildCount(); j++) {
            View checkView = columnContentLayout.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    /**
     * 请求频道数据
     */
    private void doHttp() {
        CommonRequest info = new CommonRequest();
        // The request body is an empty CommonRequest serialized to JSON. The reply arrives in
        // onResultHandler under QUERY_ALL_CHANNEL_LIST.
        String data = JsonUtils.toJson(info);
        channelHandler.request(new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST, null, data), ChannelHandler.QUERY_ALL_CHANNEL_LIST);
    }

    @Override
    public void onResultHandler(LMessage m, int requestCode) {
        super.onResultHandler(m, requestCode);
        switch (requestCode) {
            case ChannelHandler.QUERY_ALL_CHANNEL_LIST:
                // Success here means a non-null reply object and arg1 of 0. Anything else shows a
                // toast and requests again when the screen next resumes.
                if (m != null && m.getObj() != null && m.getArg1() == 0) {
                    AllChannelListResp channelRsp = (AllChannelListResp) m.getObj();
                    // Caches the reply before the list is used; cacheChannel itself skips replies
                    // with no channels.
                    cacheChannel(channelRsp);
                    List<ChannelItem> channelItems = channelRsp.data.subscrbed;
                    if (channelItems != null && channelItems.size() > 0) {
                        userChannelList.clear();
                        userChannelList.add(new ChannelItem(getString(R.string.sub_rexommend_id), getString(R.string.sub_rexommend)));
                        userChannelList.addAll(channelItems);
                        setChangelView();
                    } else {
                        // An empty subscription list shows only the recommend page.
                        userChannelList.clear();
                        userChannelList.add(new ChannelItem(getString(R.string.sub_rexommend_id), getString(R.string.sub_rexommend)));
                        setChangelView();
                    }
                } else {
                    com.LBase.widget.T.ss("获取频道信息失败，待会再来试试吧");
                    channelRetryPending = true;
                }
                break;
        }
    }

    /**
     * Shifts the argument down by one, for example 3 is stored as 2.
     */
    public void setTwoPosition(int twoPosition) {
        this.twoPosition = twoPosition - 1;
    }

	 /*EventBus接收信息*/

    @Subscribe
    public void onEvent(EventBusEntity message) {
        // Tags 4 and 5 are handled the same way: the province text is shown on the city button and
        // arearPosition is reset to -1. All other tags are ignored.
        switch (message.getTag()) {
            //本地 全部 城市
            case 4:
            case 5:
                porivce = message.getContent();
                localCity.setText(porivce);
                arearPosition = -1;
                break;
            default:
                break;
        }
    }

    /*** 注册事件到Eventbus*/
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs many times, and EventBus throws if an already registered subscriber
        // registers again. Registration lasts through pauses until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Clears the flag before requesting, so only a new failure sets it again.
        if (channelRetryPending) {
            channelRetryPending = false;
            doHttp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            // unregisterReceiver throws if the receiver isn't registered, so that case is caught
            // and logged.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("tag", e.toString());
        }
    }

    /**
     * 筛选广播
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            // Restores every filter value from the broadcast. Absent int extras fall back to the
            // defaults given here.
            if (BROADCAST_CHANNGE_TITLE_SX.equals(action)) {
                timePosition = intent.getIntExtra("timePosition", 0);
                startTime = intent.getStringExtra("starttime");
                endTime = intent.getStringExtra("endtime");
                mPosition = intent.getIntExtra("artics_position", 0);
                artivr = intent.getStringExtra("artivr");
                arearPosition = intent.getIntExtra("arearPosition", 0);
                porivce = intent.getStringExtra("provice");
                // Adds the recommend page back. A missing value is read as -1 and becomes 0, the
                // recommend page.
                onePosition = intent.getIntExtra("onePosition", -1) + 1;
                twoPosition = intent.getIntExtra("twoPosition", -1);
                if (userChannelList != null) {
                    // Guards against an index beyond the pages. If this changes the page,
                    // onPageSelected runs at once and resets twoPosition to -1 after it was read
                    // above.
                    if (onePosition < userChannelList.size())
                        mViewPager.setCurrentItem(onePosition);
                }
            }
        }
    };

    /**
     * 注册筛选广播
     */

    private void registerReceiver() {
        IntentFilter intendFil = new IntentFilter();
        intendFil.addAction(BROADCAST_CHANNGE_TITLE_SX);
        // Registered once in onLCreate and unregistered in onDestroy.
        registerReceiver(receiver, intendFil);
    }
}
