/*
 * Shows one channel and its sub-channels as swipeable news pages under a tab strip, and when
 * created it uploads any stored crash text. The "channel" argument is expanded by initColumnData
 * into userChannelList. initFragment then turns that list into one NewsFragment per entry behind a
 * TabFragmentPagerAdapter. setChangelView runs both steps in that order, and it runs them again
 * when the view-change broadcast arrives. onPageSelected records currentPostion, which
 * onActivityResult uses to pass results on to the visible page.
 */
package com.finance.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.LogHandler;
import com.cyrevan.http.request.ExceptionReq;
import com.cyrevan.ui.activity.ChannelActivity;
import com.cyrevan.ui.activity.ChooseCityActivity;
import com.cyrevan.ui.adapter.TabFragmentPagerAdapter;
import com.cyrevan.ui.custom.PagerSlidingTabStrip;
import com.cyrevan.ui.fragment.NewsFragment;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondFragment extends LFragment implements View.OnClickListener {
    /**
     * Holds the parent channel first, then its sub-channels, so a page's pager index equals its
     * index in this list.
     */
    private List<ChannelItem> userChannelList = new ArrayList<>();
    private int columnSelectIndex = 0;
    private int mScreenWidth = 0;
    private PagerSlidingTabStrip tabs;
    private ViewPager mViewPager;
    public static final int CHANNEL_RESULT = 1000;
    /**
     * Request codes for the channel and city pickers started in onClick; their results are passed
     * to the current page by onActivityResult.
     */
    public static final int CHANNEL_REQUEST = 1001;
    public static final int CHOOSE_CITY_REQUEST = 1002;

    /**
     * initFragment clears and refills this list before building a new adapter over it;
     * onActivityResult indexes into it by currentPostion.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private LSharePreference sp;
    private ChannelItem channel;//ChannelItem信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = LSharePreference.getInstance(mActivity);
        // Runs before any view exists, so it depends only on sp, which must be assigned on the
        // line above first.
        doHttp4Exception();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_sec_news, null);
        initView(view);
        // Registered on the host activity. The matching unregister is in onDestroyView and must use
        // this same receiver instance.
        registerReceiver();
        return view;
    }

    private void initView(View v) {
        tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        mViewPager = (ViewPager) v.findViewById(R.id.mViewPager);
        tabs.setItemGone(0);//章节不显示,隐藏

        setChangelView();
    }

    /**
     * Rebuilds the whole pager: columns first because initFragment reads userChannelList, then the
     * pages. The receiver also calls this on the view-change broadcast.
     */
    private void setChangelView() {
        columnSelectIndex = 0;
        initColumnData();
        initFragment();
    }

    private void initColumnData() {
        // Requires a Serializable "channel" argument, and getSecondChannels() must return a list,
        // or addAll below throws. A channel with 3 sub-channels gives 4 entries, with the parent
        // at index 0.
        channel = (ChannelItem) getArguments().getSerializable("channel");
        userChannelList.clear();
        userChannelList.add(channel);
        userChannelList.addAll(channel.getSecondChannels());
    }

    private void initFragment() {
        // Clearing first stops pages from an earlier build staying in the list when the receiver
        // calls setChangelView again.
        fragments.clear();//清空
        int count = userChannelList.size();
        List<String> items = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putSerializable("channel", userChannelList.get(i));//将所有子channel放入子Fragment中
            items.add(userChannelList.get(i).getChannelName());//将所有channel名字放入listitem

            NewsFragment orderNewsFragment = new NewsFragment();
            orderNewsFragment.setArguments(data);
            fragments.add(orderNewsFragment);
        }

        // Uses the child fragment manager, so the pages are managed under this fragment rather
        // than the activity.
        TabFragmentPagerAdapter mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mAdapter.setItems(items);
        mViewPager.setAdapter(mAdapter);
        // The limit equals the page count, so every page stays alive once created; with 4
        // channels, all 4 pages are kept off screen.
        mViewPager.setOffscreenPageLimit(fragments.size());
        tabs.setViewPager(mViewPager);
        // pageListener is attached through the strip after setViewPager, and it is what keeps
        // currentPostion up to date.
        tabs.setOnPageChangeListener(pageListener);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        // Both city views open the same picker; any other id does nothing.
        switch (v.getId()) {
            case R.id.more_column:
                Intent intent_channel = new Intent(mActivity, ChannelActivity.class);
                startActivityForResult(intent_channel, CHANNEL_REQUEST);
                break;
            case R.id.title_recent:
            case R.id.title_recent_down_arrow:
                Intent intent_city = new Intent(mActivity, ChooseCityActivity.class);
                startActivityForResult(intent_city, CHOOSE_CITY_REQUEST);
                break;
            default:
                break;
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // Recorded so that a picker result can be passed to the page the user is looking at.
            currentPostion = position;
            selectTab(position);
        }
    };

    private void changeNewsChannelTextColor(int index) {
    }

    public int currentPostion = 0;

    private void selectTab(int currentPostion) {
        changeNewsChannelTextColor(currentPostion);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Bounds check against the current page list: with 4 pages, positions 0 to 3 are passed on
        // and a position of 4 or more is dropped.
        if (fragments != null && fragments.size() > 0 && fragments.size() - 1 >= currentPostion) {
            fragments.get(currentPostion).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void doHttp4Exception() {
        // Crash text saved under "crash_exception" is sent as task 7002, and an empty or absent
        // value sends nothing. The key is deleted right after the request is issued, without
        // waiting for its reply.
        String content = sp.getString("crash_exception", "");
        if (!TextUtils.isEmpty(content)) {
            LogHandler httpHandler = new LogHandler(this);
            httpHandler.request(
                    new LReqEntity(Common.URL_EXCETION_LOG, null,
                            JsonUtils.toJson(new ExceptionReq(1, content)).toString()
                    ), 7002);
            sp.delContent("crash_exception");
        }
    }

    public static boolean isForeground = false;

    //广播接受者
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A view-change broadcast rebuilds the columns and pages from the same "channel"
            // argument; the title action passes the filter but its branch is empty.
            if (BROADCAST_CHANNGE_VIEW.equals(action)) {
                setChangelView();
            } else if (BROADCAST_CHANNGE_TITLE.equals(action)) {
            }
        }
    };
    public static final String BROADCAST_CHANNGE_VIEW = "broadcast_channge_view";
    public static final String BROADCAST_CHANNGE_TITLE = "broadcast_channge_title";

    /**
     * 注册广播接收者
     */
    private void registerReceiver() {
        // One filter covers both actions that onReceive checks.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_CHANNGE_VIEW);
        intentFilter.addAction(BROADCAST_CHANNGE_TITLE);
        mActivity.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters on the same activity used in registerReceiver, so each new view registers
        // the receiver only once.
        mActivity.unregisterReceiver(receiver);
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isNightMode) {
        // Changes only the tab strip's colours. Night mode uses colour resources throughout, and
        // day mode uses a fixed ARGB value for the divider and underline.
        if(isNightMode){
            tabs.setBackgroundResource(R.color.boom_tab_bg_night);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_night);
            tabs.setDividerColorResource(R.color.normal_line_night2);
            tabs.setUnderlineColorResource(R.color.normal_line_night2);
        }else{
            tabs.setBackgroundResource(R.color.boom_tab_bg);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_day);
            tabs.setDividerColor(0x1A000000);
            tabs.setUnderlineColor(0x1A000000);
        }
    }

    /**
     * 跳转到首页默认第一个通道
     */
    public void skip2MainChannel(){
        // Selects the first page, which holds the parent channel itself rather than a sub-channel.
        mViewPager.setCurrentItem(0);
    }


}
