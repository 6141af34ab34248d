/*
 * Shows a row of channel tabs above a ViewPager with one SecondNewsFragment per channel, and keeps
 * the filter state passed to and from the screening screen. Half a second after the view is built,
 * a delayed task builds the tabs from the channel list cached in preferences under a per-user key;
 * if there is no cache, it requests the list from the server. A successful reply is cached and
 * then goes through the same setChangelView path. Tabs and pages share their index into
 * userChannelList, so tab clicks, page swipes and selectTab keep both in step. Broadcasts and a
 * sticky EventBus event update the location label and filter fields, while onActivityResult
 * rebuilds the tabs, refetches the list or forwards the result to the current page.
 */
package com.bradavik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.util.ObserverManager;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.ChannelHandler;
import com.cyrevan.http.handler.LogHandler;
import com.cyrevan.http.request.ExceptionReq;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.ui.activity.ChannelActivity;
import com.cyrevan.ui.activity.SearchActivity;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.ui.custom.ColumnHorizontalScrollView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.activity.InsChooseCityActivity;
import com.bradavik.activity.InsSerachActivity;
import com.bradavik.activity.ScreenActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener so that one onClick method handles the back button, search box,
 * location label and filter buttons, told apart by view id.
 */
public class InsClassificationFragment extends LFragment implements View.OnClickListener {

    private TextView title;
    private ImageButton btnBack;
    private LinearLayout mLlNewsChannel;
    private RelativeLayout mRlTitlebar;
    private RelativeLayout relSerach;
    private View mCategoryLine;
    private TextView tvLocal;
    private ImageView img_open;

    private ColumnHorizontalScrollView columnScrollView;
    public ImageView shade_left;
    public ImageView shade_right;
    private LinearLayout columnContentLayout;
    private RelativeLayout columnLayout;
    private ImageView moreColumn;
    /**
     * Channels shown as tabs. initColumnData replaces the whole list from the cached response, and
     * both initTabColumn and initFragment read it, so tab i and page i refer to the same channel.
     */
    private List<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    private ViewPager mViewPager;
    private NewsFragmentPagerAdapter pageAdapeter;
    /**
     * Index of the tab drawn as selected when tabs are rebuilt. setChangelView resets it to 0 and
     * selectTab updates it when the page changes.
     */
    private int columnSelectIndex = 0;
    private int mScreenWidth = 0;
    /**
     * One sixth of the screen width, set in initParam; for example, a 1080 px screen gives 180.
     */
    private int mItemWidth = 0;
    private LSharePreference sp;
    /**
     * Action strings matched by receiver; a broadcast reaches this fragment only if its action
     * equals one of these exactly.
     */
    public final static String BROADCAST_CHANNEL_CHANGE = "broadcast_channel_change";
    public final static String BROADCAST_CHANNGE_CITY = "broadcast_channge_city";
    public final static String BROADCAST_PARENT_CHANNEL = "broadcast_parent_channel";
    public final static String BROADCAST_CHANNGE_TITLE = "broadcast_channge_title";


    /**
     * Pages for the ViewPager, rebuilt by initFragment in the same order as userChannelList. Tab
     * click handlers and onActivityResult index into this list.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String parentId = "";
    private String channelId = "";
    private String start_time = "";//开始时间
    private String end_time = "";//结束时间
    private String startTime = "";
    private String endTime = "";
    private String cityName = "";
    private String privceName = "";
    private String article = "招标";
    private String seqence = "0";

    private long lastRecordDate = 0;
    private long timeStamp = 0;

    private long firstRecordDate = 0;
    private long firstTimeStamp = 0;
    private int newsAction = 1;

    public static final String BROADCAST_RESET_CHANGE = "broadcast_reset_change";
    /**
     * Request codes checked in onActivityResult; CHANNEL_REQUEST is the only one this class
     * launches with startActivityForResult.
     */
    public static final int CHOOSE_CITY_REQUEST = 1002;
    public static final int CHANNEL_REQUEST = 1001;

    /**
     * Filter state sent to ScreenActivity, where -1 means none for mPosition and arearPosition and
     * timePosition defaults to 0. BROADCAST_CHANNEL_CHANGE sets these values and
     * BROADCAST_RESET_CHANGE clears them.
     */
    private int mPosition = -1;
    /**
     * Index of the current page, set when a page is selected; onActivityResult forwards unhandled
     * request codes to the fragment at this index.
     */
    private int onePosition = 0;
    /**
     * Installed by initFragment. On a swipe it records the page, sets the pager to it and moves
     * the tab highlight with selectTab.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            onePosition = position;
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    };
    /**
     * Second-level position sent to ScreenActivity; set from BROADCAST_PARENT_CHANNEL.
     */
    private int twoPosition = -1;
    private int arearPosition = -1;
    private int timePosition = 0;
    /**
     * Result code that ChannelActivity must return for onActivityResult to rebuild the tabs from
     * the cache.
     */
    public final static int CHANNEL_RESULT = 1000;
    public static boolean isForeground = false;
    public final static int LOCAL_CITY = 1003;
    private String porivce = "全国";
    /**
     * Positions carried by the last BROADCAST_CHANNEL_CHANGE. BROADCAST_RESET_CHANGE compares them
     * with onePosition and twoPosition to decide whether the stored filters still apply.
     */
    private int oneRest = 0;
    private int twoRest = -1;

    /**
     * Bound to the looper of the thread that constructs the fragment; it runs mRunnable, and
     * onDestroy removes that callback.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // If a cache exists, the tabs are built from it with no network call; otherwise the
            // list is requested, and onResultHandler builds the tabs once the request succeeds.
            if (!TextUtils.isEmpty(sp.getString(
                    "channel_cached" + sp.getString("user_id", "")))) {
                setChangelView();
            } else {
                doHttp();
            }
        }
    };

    /**
     * Listens for the five actions handled in receiver. It is unregistered in onDestroyView.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_CHANNGE_TITLE);
        filter.addAction(BROADCAST_CHANNGE_CITY);
        filter.addAction(BROADCAST_PARENT_CHANNEL);
        filter.addAction(BROADCAST_CHANNEL_CHANGE);
        filter.addAction(BROADCAST_RESET_CHANGE);
        mActivity.registerReceiver(receiver, filter);
    }

    /**
     * Sticky subscription: when this fragment registers in onResume, the last posted
     * EventBusEntity is delivered at once, so a location set while the fragment was paused still
     * reaches tvLocal. Only tag 4 is handled.
     */
    @Subscribe(sticky = true)
    public void onEvent(EventBusEntity entity) {
        if (entity.getTag() == 4) {
            tvLocal.setText(entity.getContent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sp must be ready before doHttp4Exception and the delayed task read it.
        sp = LSharePreference.getInstance(mActivity);
        initParam();
        // Sends any crash text saved earlier; this runs once each time the fragment is created.
        doHttp4Exception();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not applied from a
        // container.
        View view = inflater.inflate(R.layout.fragment_classfication, null);
        initView(view);
        registerReceiver();
        return view;
    }

    private void initParam() {
        mScreenWidth = CommonUtil.getDisWidth();
        mItemWidth = mScreenWidth / 6;// 一个Item宽度为屏幕的1/6


    }

    private void initView(View v) {

        // 标题
        title = (TextView) v.findViewById(R.id.tv_title);
        btnBack = (ImageButton) v.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        mLlNewsChannel = (LinearLayout) v.findViewById(R.id.ll_news_channel);

        mRlTitlebar = (RelativeLayout) v.findViewById(R.id.title_bar);
        // 搜索
        relSerach = (RelativeLayout) v.findViewById(R.id.search_input);
        relSerach.setOnClickListener(this);

        mCategoryLine = v.findViewById(R.id.category_line);

        tvLocal = (TextView) v.findViewById(R.id.top_head);
        tvLocal.setOnClickListener(this);
        // Starts with the default region label; receiver and onEvent replace it later.
        tvLocal.setText(porivce);

        img_open = (ImageView) v.findViewById(R.id.img_open);
        img_open.setOnClickListener(this);
        // 栏位管理
        columnScrollView = (ColumnHorizontalScrollView) v
                .findViewById(R.id.column_scrollView);
        columnContentLayout = (LinearLayout) v.findViewById(R.id.column_content_ll);
        columnLayout = (RelativeLayout) v.findViewById(R.id.column_rl);
        moreColumn = (ImageView) v.findViewById(R.id.more_column);

        mViewPager = (ViewPager) v.findViewById(R.id.mViewPager);

        shade_left = (ImageView) v.findViewById(R.id.shade_left);
        shade_right = (ImageView) v.findViewById(R.id.shade_right);

        moreColumn.setOnClickListener(this);


        title.setText("分类");

        // Tab building is deferred by 500 ms instead of running inline; if the fragment is
        // destroyed first, onDestroy removes this callback.
        mHandler.postDelayed(mRunnable, 500);
    }

    private void setChangelView() {
        // Every rebuild highlights the first tab, and initFragment gives the ViewPager a new
        // adapter.
        columnSelectIndex = 0;
        // A new adapter on each rebuild, using the child fragment manager so that the pages are
        // nested in this fragment.
        pageAdapeter = new NewsFragmentPagerAdapter(getChildFragmentManager());
        // Order matters: the list must be loaded before the tabs and pages are created from it.
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 初始化Column栏目项
     */
    private void initColumnData() {
        String data = sp
                .getString("channel_cached" + sp.getString("user_id", ""));
        // With no cache, userChannelList keeps its previous contents, so a rebuild shows the old
        // channels or none.
        if (!TextUtils.isEmpty(data)) {
            AllChannelListResp response = JsonUtils.fromJson(data,
                    AllChannelListResp.class);
            // Only the subscribed channels become tabs.
            userChannelList = response.data.subscrbed;
        }
    }

    /**
     * 请求频道列表
     */
    private void doHttp() {
        CommonRequest request = new CommonRequest();
        String requsestBody = JsonUtils.toJson(request);
        // The handler is given this fragment, and onResultHandler picks out the reply by
        // QUERY_ALL_CHANNEL_LIST.
        ChannelHandler handler = new ChannelHandler(this);
        LReqEntity entity = new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST,
                null, requsestBody);
        handler.request(entity, ChannelHandler.QUERY_ALL_CHANNEL_LIST);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        if (requestCode == ChannelHandler.QUERY_ALL_CHANNEL_LIST) {
            Log.e("QUERY_ALL_CHANNEL_LIST", "QUERY_ALL_CHANNEL_LIST");
            // Success requires a non-null payload and arg1 equal to 0; anything else shows a toast
            // and leaves the tabs unchanged.
            if (msg != null && msg.getObj() != null
                    && msg.getArg1() == 0) {
                // The reply is cached first because setChangelView reads the channel list back
                // from preferences, not from the reply object.
                cacheChannel((AllChannelListResp) msg.getObj());
                setChangelView();
            } else {
                com.LBase.widget.T.ss("获取频道信息失败，待会再来试试吧");
            }
        }
    }

    private void cacheChannel(AllChannelListResp allChannelListResp) {
        // A reply with no subscribed channels is not written, so any earlier cached list is kept
        // and the rebuild that follows shows it.
        if (allChannelListResp == null || allChannelListResp.data == null
                || allChannelListResp.data.subscrbed == null
                || allChannelListResp.data.subscrbed.isEmpty()) {
            return;
        }
        sp.setString("channel_cached" + sp.getString("user_id", ""),
                JsonUtils.toJson(allChannelListResp));
    }

    /**
     * 初始化栏目数据
     */
    private void initTabColumn() {
        // Clears the old tabs so that a rebuild does not add duplicates.
        columnContentLayout.removeAllViews();
        int count = userChannelList.size();
        // Gives the scroll view the screen width and the views it works with: the edge shades, the
        // more-column button and the column layout.
        columnScrollView.setParam(mActivity, mScreenWidth, columnContentLayout,
                shade_left, shade_right, moreColumn, columnLayout);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 1;
            TextView columnTextView = new TextView(mActivity);
            columnTextView.setGravity(Gravity.CENTER);
            // The horizontal padding is 5 dp, but the top padding is 5 raw pixels.
            columnTextView.setPadding(CommonUtil.dp2px(5f), 5, CommonUtil.dp2px(5f), 0);
            // The view id equals the tab index.
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getChannelName());
            columnTextView.setTextColor(getTextColor(R.drawable.top_category_scroll_text_color_day));

            columnTextView.setTextSize(17);
            // Measuring with an unspecified size gives the text width before layout; the next
            // lines use it to size the underline.
            columnTextView.measure(0, 0);

            Drawable drawable = getResources().getDrawable(R.drawable.selector_index_bg);
            // The underline is as wide as the text, 5 px tall and drawn below it.
            drawable.setBounds(0, 0, columnTextView.getMeasuredWidth(), 5);
            columnTextView.setCompoundDrawables(null, null, null, drawable);

            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every tab and clears the selection on all but the clicked one. For the
                    // clicked tab it switches the page and, if that page is a SecondNewsFragment,
                    // calls skip2MainChannel on it. fragments.get(i) relies on there being one
                    // page per tab, which initFragment provides after each initTabColumn.
                    for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
                        View localView = columnContentLayout.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                            Fragment fragment = fragments.get(i);
                            if (fragment instanceof SecondNewsFragment) {
                                SecondNewsFragment newsFragment = (SecondNewsFragment) fragments.get(i);
                                newsFragment.skip2MainChannel();
                            }
                        }
                    }
                }
            });
            columnContentLayout.addView(columnTextView, i, params);
        }
    }

    public ColorStateList getTextColor(int id) {
        return getResources().getColorStateList(id);
    }

    /**
     * 初始化 Fragment
     */
    private void initFragment() {
        fragments.clear();// 清空数据源
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            // Each page receives its ChannelItem as a Serializable under the key "channel".
            data.putSerializable("channel", userChannelList.get(i));

            SecondNewsFragment fragment = new SecondNewsFragment();
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        pageAdapeter.setFragments(fragments);
        mViewPager.setAdapter(pageAdapeter);
        // A limit equal to the channel count keeps every created page alive, so swiping back does
        // not recreate pages.
        mViewPager.setOffscreenPageLimit(userChannelList.size());
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * 当栏目项发生变化时候调用
     *
     * @param position 选中项的位置
     */
    private void selectTab(int position) {
        // Centers the chosen tab: the scroll target is the tab's center minus half the screen
        // width. For example, a tab with left 600 and width 120 on a 1080 px screen gives 600 + 60
        // - 540 = 120.
        columnSelectIndex = position;
        for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
            View checkView = columnContentLayout.getChildAt(position);
            int k = checkView.getMeasuredWidth();
            int scrollX = (checkView.getLeft() + (k / 2)) - mScreenWidth / 2;
            columnScrollView.smoothScrollTo(scrollX, 0);
        }
        // 判断是否选中
        for (int j = 0; j < columnContentLayout.getChildCount(); j++) {
            View checkView = columnContentLayout.getChildAt(j);
            boolean ischeck;
            if (j == position) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    /**
     * 点击监听
     *
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                mActivity.finish();
                break;

            case R.id.img_open:
                Log.e("img_open", start_time);
                // Passes the current filter state to ScreenActivity; start_time and end_time hold
                // the last values received in BROADCAST_CHANNEL_CHANGE.
                Intent intent = new Intent();
                intent.putExtra("artics_position", mPosition);
                intent.putExtra("onePosition", onePosition);
                intent.putExtra("twoPosition", twoPosition);
                intent.putExtra("arearPosition", arearPosition);
                intent.putExtra("timePosition", timePosition);
                intent.putExtra("porivce", porivce);
                intent.putExtra("startTime", start_time);
                intent.putExtra("endTime", end_time);
                intent.putExtra("shai_type", 1);
                intent.setClass(mActivity, ScreenActivity.class);
                startActivity(intent);


            default:
                break;
            case R.id.search_input:
                startActivity(new Intent(mActivity, InsSerachActivity.class));
                break;
            case R.id.more_column:
                // This is the only launch that expects a result; a CHANNEL_RESULT reply triggers a
                // rebuild from the cache.
                startActivityForResult(new Intent(mActivity, ChannelActivity.class), CHANNEL_REQUEST);
                break;

            case R.id.top_head:
                Intent intent1 = new Intent(mActivity, InsChooseCityActivity.class);
                intent1.putExtra("choose_flag", 1);
                startActivity(intent1);

                break;
            case R.id.top_search:
                startActivity(new Intent(mActivity, SearchActivity.class));
                // Slides the search screen in from the bottom and fades this screen out.
                mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                break;
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BROADCAST_CHANNGE_TITLE.equals(action)) {
                // Only moves the pager; when the page changes, onPageSelected updates onePosition
                // and the tab highlight.
                int position = intent.getIntExtra("onePosition", 0);
                mViewPager.setCurrentItem(position);
            } else if (BROADCAST_CHANNGE_CITY.equals(action)) {
                String localCity = intent.getStringExtra("city_provice");
                tvLocal.setText(localCity);
            } else if (BROADCAST_PARENT_CHANNEL.equals(action)) {
                // Stores the second-level position and rebuilds the tabs and pages from the cache,
                // which puts the selection back on the first tab.
                twoPosition = intent.getIntExtra("twoPosition", -1);
                setChangelView();
            } else if (BROADCAST_PARENT_CHANNEL.equals(action)) {
                setChangelView();
            } else if (BROADCAST_CHANNEL_CHANGE.equals(action)) {
                // Missing int extras fall back to -1 or 0, and missing string extras become null.
                mPosition = intent.getIntExtra("artics_position", -1);
                // These positions go into oneRest and twoRest, not the current positions, so that
                // the later reset check can compare them.
                oneRest = intent.getIntExtra("onePosition", 0);
                twoRest = intent.getIntExtra("twoPosition", -1);
                arearPosition = intent.getIntExtra("arearPosition", -1);
                timePosition = intent.getIntExtra("timePosition", 0);
                start_time = intent.getStringExtra("starttime");
                end_time = intent.getStringExtra("endtime");
                porivce = intent.getStringExtra("provice");
                tvLocal.setText(porivce);
            } else if (BROADCAST_RESET_CHANGE.equals(action)) {
                // Filters are cleared only if the current first- or second-level position differs
                // from the one in force when they were chosen. For example, filters chosen on page
                // 2 are reset once the user is on page 3. porivce is left as it is.
                if (onePosition != oneRest || twoPosition != twoRest) {
                    start_time = "";
                    end_time = "";
                    mPosition = -1;
                    arearPosition = -1;
                    timePosition = 0;
                }
            }
        }
    };


    /**
     * 切换主题模式
     */
    private void saveThemeMode() {
        // Toggles the stored mode between 0 and 1 and tells the observers. Any other stored value
        // is left unchanged, but observers are still notified.
        int mode = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
        switch (mode) {
            case 0:
                LSharePreference.getInstance(mActivity).setInt("theme_mode", 1);
                ObserverManager.getInstance().changeMode(true);
                break;
            case 1:
                LSharePreference.getInstance(mActivity).setInt("theme_mode", 0);
                ObserverManager.getInstance().changeMode(false);
                break;
            default:
                break;
        }
        ObserverManager.getInstance().notifyNightModeChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handled request code ends in break, so only unhandled codes reach the forwarding in
        // default.
        switch (requestCode) {
            case CHANNEL_REQUEST:
                if (resultCode == CHANNEL_RESULT) {
                    setChangelView();
                }
                break;
            case CHOOSE_CITY_REQUEST:
                // A city change refetches the channel list from the server instead of using the
                // cache.
                if (resultCode == mActivity.RESULT_OK) {
                    doHttp();
                }
                break;
            case LOCAL_CITY:
                break;

            default:
                // Forwards the result only if onePosition is a valid index: with 3 pages,
                // onePosition 2 is forwarded and 3 is dropped.
                if (fragments != null && fragments.size() > 0
                        && fragments.size() - 1 >= onePosition) {
                    fragments.get(onePosition).onActivityResult(requestCode,
                            resultCode, data);
                }
                break;
        }
    }

    private void doHttp4Exception() {
        // Text stored earlier under "crash_exception"; an empty value means there is nothing to
        // send.
        String body = sp.getString("crash_exception", "");
        if (!TextUtils.isEmpty(body)) {
            LogHandler handler = new LogHandler(this);
            String requsestBody = JsonUtils.toJson(new ExceptionReq(1, body))
                    .toString();
            LReqEntity entity = new LReqEntity(Common.URL_EXCETION_LOG, null,
                    requsestBody);
            // 7002 is the request code given to the handler; onResultHandler here does not check
            // for it.
            handler.request(entity, 7002);
            // Deleted as soon as the request is issued, without waiting for its result, so a
            // failed upload is not retried.
            sp.delContent("crash_exception");
        }
    }

    /**
     * Left empty; the delayed task posted in initView loads the tabs.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber registers twice, so this check guards repeated
        // onResume calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while the fragment is paused are missed, except sticky ones, which arrive
        // on the next registration.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Drops the pending tab-building callback before teardown so it cannot touch destroyed
        // views. The receiver registered in onCreateView is released in onDestroyView.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with registerReceiver in onCreateView, so each created view registers the
        // receiver once and releases it here.
        mActivity.unregisterReceiver(receiver);
    }
}
