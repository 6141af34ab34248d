/*
 * Shows one parent channel and its second-level channels as a row of tabs above a ViewPager, with
 * one ClsasFragment page per channel. onCreate reads the screen width and uploads any stored
 * exception text. onCreateView inflates the layout, builds the channel list from the "channel"
 * argument, then the pages, then the tabs, and registers a receiver that moves the pager. Tab
 * clicks, page swipes and incoming broadcasts all move the pager, and onPageSelected keeps the tab
 * highlight and scroll in step and broadcasts the new position. A channel result or a fresh
 * channel response rebuilds the whole tab and page set.
 */
package com.bradavik.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.util.ObserverManager;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.ChannelHandler;
import com.cyrevan.http.handler.LogHandler;
import com.cyrevan.http.request.ExceptionReq;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.ui.activity.SearchActivity;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.ui.custom.ColumnHorizontalScrollView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondNewsFragment extends LFragment implements View.OnClickListener {

    private RelativeLayout mRlTitlebar;
    private View mCategoryLine;
    private LinearLayout mLlNewsChannel;
    /**
     * Capped at the number of pages in initFragment; with 2 channels it drops from 3 to 2.
     */
    private int mCount = 3;
    // 请求CODE
    public final static int CHANNEL_REQUEST = 1001;
    // 调整返回的RESULTCODE
    public final static int CHANNEL_RESULT = 1000;
    /**
     * Index 0 always holds the parent channel and the following entries its second channels, so
     * tab i, page i and fragments.get(i) refer to the same channel.
     */
    private List<ChannelItem> userChannelList = new ArrayList<>();
    /**
     * Reset to 0 on each rebuild and updated by selectTab; the tab with this index starts out
     * selected when the tabs are built.
     */
    private int columnSelectIndex = 0;
    public ImageView shade_left;
    public ImageView shade_right;
    /**
     * Used to centre the selected tab in selectTab and passed to the scroll view.
     */
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    private ColumnHorizontalScrollView columnScrollView;
    private LinearLayout columnContentLayout;
    private RelativeLayout columnLayout;
    /**
     * Id of the parent channel, passed to every page under "parentId".
     */
    private String parentId;
    private ViewPager mViewPager;
    private NewsFragmentPagerAdapter pageAdapeter;
    private List<Fragment> fragments = new ArrayList<>();
    private ChannelItem channel;
    private LSharePreference sp;
    public final static int CHOOSE_CITY_REQUEST = 1002;

    public static final String BROADCAST_CHANNGE_SECOND = "broadcast_channge_second";

    public static boolean isForeground = false;

    public int currentPostion = 0; //当前父频道位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference store must be set before doHttp4Exception reads from it.
        sp = LSharePreference.getInstance(mActivity);
        initParam();
        doHttp4Exception();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.second_class_freagment, null);
        initView(mRootView);
        registerReceiver();
        return mRootView;
    }

    private void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_CHANNGE_SECOND);
        // Lets other screens switch the visible page by sending BROADCAST_CHANNGE_SECOND;
        // onDestroyView unregisters it from the same activity.
        mActivity.registerReceiver(receiver, intentFilter);
    }

    /**
     * 初始化参数
     */
    private void initParam() {
        mScreenWidth = CommonUtil.getDisWidth();
        // Each item is one sixth of the screen; a 1080 px wide screen gives 180.
        mItemWidth = mScreenWidth / 6;
    }

    /**
     * 初始化view
     *
     * @param mRootView
     */
    private void initView(View mRootView) {
        mLlNewsChannel = mRootView.findViewById(R.id.ll_news_channel);
        mRlTitlebar = mRootView.findViewById(R.id.title_bar);
        mCategoryLine = mRootView.findViewById(R.id.category_line);
        columnScrollView = mRootView.findViewById(R.id.column_scrollView);
        columnContentLayout = mRootView.findViewById(R.id.column_content_ll);
        columnLayout = mRootView.findViewById(R.id.column_rl);
        mViewPager = mRootView.findViewById(R.id.mViewPager);
        shade_left = mRootView.findViewById(R.id.shade_left);
        shade_right = mRootView.findViewById(R.id.shade_right);
        setChangelView();
    }

    private void setChangelView() {
        // The index reset and new adapter come first, and initColumnData must run before the other
        // two steps because both the pages and the tabs are built from userChannelList.
        columnSelectIndex = 0;
        pageAdapeter = new NewsFragmentPagerAdapter(getChildFragmentManager());
        initColumnData();
        initFragment();
        initTabColumn();
    }

    /**
     * 初始化栏目数据
     */
    private void initColumnData() {

        // 获取已选频道
        userChannelList.clear();
        // Needs a Serializable ChannelItem under "channel" in the arguments; without arguments or
        // that entry, the call to getId throws.
        channel = (ChannelItem) getArguments().getSerializable("channel");
        parentId = channel.getId();
        userChannelList.add(channel);
        // The parent goes first so that position 0 of both tabs and pages is the parent channel.
        userChannelList.addAll(channel.getSecondChannels());
    }

    private void doHttp() {
        ChannelHandler mChannelHandler = new ChannelHandler(this);
        CommonRequest request = new CommonRequest();
        String mContent = JsonUtils.toJson(request);
        // The body is an empty CommonRequest serialized to JSON; the answer comes back in
        // onResultHandler with what 10002.
        LReqEntity mLReqEntity = new LReqEntity(Common.URL_NEWS_CHANEL, null, mContent);
        mChannelHandler.request(mLReqEntity, 10002);
    }

    /**
     * 处理返回的结果
     *
     * @param mLMessage
     * @param what
     */
    @Override
    public void onResultHandler(LMessage mLMessage, int what) {
        super.onResultHandler(mLMessage, what);
        switch (what) {
            case 10002:
                // A null message, a missing object or a nonzero arg1 counts as failure: a toast is
                // shown and the current tabs and pages stay as they are.
                if (mLMessage == null || mLMessage.getObj() == null || mLMessage.getArg1() != 0) {
                    T.ss("获取频道信息失败，待会再来试试吧");
                    return;
                }
                AllChannelListResp result = (AllChannelListResp) mLMessage.getObj();
                cacheChannel(result);
                // After caching, the tabs and pages are rebuilt from the fragment arguments; the
                // response itself is only stored.
                setChangelView();
                break;
        }
    }

    private void cacheChannel(AllChannelListResp resp) {
        // Nothing is written when the subscribed list is missing or empty, so an earlier cached
        // value survives.
        if (resp == null || resp.data == null || resp.data.subscrbed == null || resp.data.subscrbed.isEmpty()) {
            return;
        }
        // The key joins a fixed prefix with the stored user id, so a user id "42" gives
        // "channel_cached42" and each user keeps a separate cache.
        sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(resp));
    }

    /**
     * 初始化栏目标签
     */
    private void initTabColumn() {
        // Old tabs are removed first because rebuilds call this again and each new tab is inserted
        // at index i.
        columnContentLayout.removeAllViews();
        columnScrollView.setParam(mActivity, mScreenWidth, columnContentLayout, shade_left, shade_right, null, columnLayout);

        int count = userChannelList.size();

        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = CommonUtil.dp2px(10);
            params.rightMargin = CommonUtil.dp2px(10);
            TextView columnTextView = new TextView(mActivity);
            if (i == 0) {
                // Tab 0 is the parent channel; it is hidden but still occupies child index 0,
                // which keeps child indices equal to page indices.
                columnTextView.setVisibility(View.GONE);
            }
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setBackgroundResource(R.drawable.ceshi_selector);
            columnTextView.setPadding(CommonUtil.dp2px(10), 5, CommonUtil.dp2px(10), 5);
            // The view id equals the list index.
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getName());
            columnTextView.setTextColor(getTextColor(R.drawable.top_category_scroll_text_color_day));

            columnTextView.setTextSize(17);
            columnTextView.setLayoutParams(params);
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }

            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the clicked tab by identity; its child index doubles as the page
                    // index, and every other tab is deselected.
                    for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
                        View localView = columnContentLayout.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                            Fragment fragment = fragments.get(i);
                            // A page that is itself a SecondNewsFragment is sent back to its first
                            // page.
                            if(fragment instanceof SecondNewsFragment){
                                ((SecondNewsFragment)fragment).skip2MainChannel();
                            }
                        }
                    }

                }
            });
            columnContentLayout.addView(columnTextView, i, params);
        }

    }

    /**
     * Loads a color state list so the text color follows the selected state set on each tab.
     */
    public ColorStateList getTextColor(int resource) {
        ColorStateList colorStateList;
        colorStateList = getResources().getColorStateList(resource);
        return colorStateList;
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {

        // Cleared because setChangelView can run repeatedly; without it, old pages would stay in
        // front of the new ones.
        fragments.clear();// 清空

        int count = userChannelList.size();

        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putSerializable("channel", userChannelList.get(i));
            data.putString("parentId", parentId);
            // Each page receives its own channel and the shared parent id in its arguments.
            ClsasFragment newFragment = new ClsasFragment();
            newFragment.setArguments(data);
            fragments.add(newFragment);
        }
        pageAdapeter.setFragments(fragments);
        mViewPager.setAdapter(pageAdapeter);
        if (mCount > fragments.size()) {
            mCount = fragments.size();
        }
        // The off-screen limit equals the page count, so every page stays alive once it has been
        // created.
        mViewPager.setOffscreenPageLimit(count);
        mViewPager.setOnPageChangeListener(pageListener);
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
            // Scroll offset that centres the tab: left edge plus half its width minus half the
            // screen. With left 900, width 120 and screen 1080, this gives 900 + 60 − 540 = 420.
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
            // Exactly one tab, the one at tab_postion, ends up selected.
            checkView.setSelected(ischeck);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the search screen with a bottom-in, fade-out transition.
            case R.id.top_search:
                Intent intentSearch = new Intent(mActivity, SearchActivity.class);
                startActivity(intentSearch);
                mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                break;
        }
    }

    /**
     * ViewPager页面切换监听
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 is the parent channel, so subtracting one gives the index among the second
            // channels: page 0 gives −1, page 3 gives 2.
            currentPostion = position - 1;
            Intent intent = new Intent("broadcast_parent_channel");
            intent.putExtra("twoPosition", currentPostion);
            // Sent as action "broadcast_parent_channel" with extra "twoPosition", so the parent
            // screen can follow the position.
            mActivity.sendBroadcast(intent);
            mViewPager.setCurrentItem(position);
            // Keeps the tab highlight and scroll in step with swipes as well as with clicks.
            selectTab(position);
        }
    };

    /**
     * 白天夜间模式切换
     */
    private void saveThemeMode() {
        // Flips theme_mode between 0 and 1 and tells ObserverManager about the new mode; any other
        // stored value only triggers the notification.
        int themeMode = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
        switch (themeMode) {
            case 0:
                LSharePreference.getInstance(mActivity).setInt("theme_mode", 1);
                ObserverManager.getInstance().changeMode(true);
                break;
            case 1:
                LSharePreference.getInstance(mActivity).setInt("theme_mode", 0);
                ObserverManager.getInstance().changeMode(false);
                break;
        }
        ObserverManager.getInstance().notifyNightModeChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHANNEL_REQUEST:
                // Only CHANNEL_RESULT triggers a rebuild; other result codes leave the tabs alone.
                if (resultCode == CHANNEL_RESULT) {
                    setChangelView();
                }

                break;
            case CHOOSE_CITY_REQUEST:
                LActivity activity = mActivity;
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the channel list is requested again, and its answer arrives in
                    // onResultHandler.
                    doHttp();
                }
                break;
            default:
                // Results for other request codes go to the fragment of the page currently shown,
                // but only when that index fits in the list.
                if (fragments != null && fragments.size() > 0 && fragments.size() - 1 >= mViewPager.getCurrentItem()) {
                    fragments.get(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * 重新加载数据
     */
    @Override
    public void reloadData() {

    }

    /**
     * 懒加载一次
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * 上传崩溃日志
     */
    private void doHttp4Exception() {
        // Reads exception text saved under "crash_exception"; nothing is sent when it is empty.
        String exceptionLog = sp.getString("crash_exception","");
        if(!TextUtils.isEmpty(exceptionLog)){
            LogHandler mLogHandler = new LogHandler(this);
            ExceptionReq req = new ExceptionReq(1,exceptionLog);
            String mContent = JsonUtils.toJson(req).toString();
            LReqEntity entity = new LReqEntity(Common.URL_EXCETION_LOG,null,mContent);
            mLogHandler.request(entity,7002);
            // The stored text is deleted right after the request is issued, without waiting for
            // its result, so the next onCreate does not send the same text again.
            sp.delContent("crash_exception");
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(BROADCAST_CHANNGE_SECOND.equals(intent.getAction())){
                // A missing extra falls back to page 0, the parent channel; when the page changes,
                // onPageSelected updates the tabs and broadcasts back.
                int position = intent.getIntExtra("twoPosition",0);
                mViewPager.setCurrentItem(position);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.unregisterReceiver(receiver);
    }

    /**
     * Moves to page 0, the hidden parent-channel tab; tab clicks call this on pages that are
     * themselves SecondNewsFragment.
     */
    public void skip2MainChannel(){
        mViewPager.setCurrentItem(0);
    }

}
