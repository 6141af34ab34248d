/*
 * Shows a news list for one channel and its sub-channels, with a horizontal tab strip on top and a
 * pull-to-refresh list below. Setup runs in onCreateView and onActivityCreated. After that,
 * lazyLoad, tab clicks, the reload button, the filter broadcast and the EventBus event each reset
 * the paging cursors and call doHttp. doHttp sends a FilterListReq through newsHandler;
 * onResultHandler merges the returned page into newsList, updates the cursors via operTime and
 * posts to handler, which rebinds the adapter and stops the list animations. Every request reads
 * the four cursor fields and newsAction, and every reply updates them, so a reset must come before
 * doHttp.
 */
package com.bradavik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.FilterListReq;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.custom.ColumnHorizontalScrollView;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;
import com.finance.adapter.FinanceNewsAdapter1;
import com.bradavik.activity.ClassifyActivity;
import com.bradavik.activity.InsNewsDetailsActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassifyFragment extends LFragment implements MHandler.OnErroListener, View.OnClickListener,XListView.IXListViewListener {

    /**
     * Action of the broadcast that carries new filter values; receiver listens for it from
     * onCreateView until onDestroyView.
     */
    public static final String BROADCAST_CHANGE_DATA_SX = "BROADCAST_CHANGE_DATA_SX";

    private ColumnHorizontalScrollView columnScrollView;
    private LinearLayout columnContentLayout;
    private RelativeLayout columnLayout;
    public ImageView shade_left, shade_right;

    /**
     * Index of the tab marked selected while the strip is built; initTabColumn sets it to 0, the
     * hidden parent-channel tab.
     */
    private int columnSelectIndex = 0;
    /**
     * Tab position from the last filter broadcast, or -1 when that broadcast had no "twoPosition"
     * extra.
     */
    public int currentPostion = 0;

    private ProgressBar news_loading;
    private XListView mListView;
    private TextView notify_view;
    private TextView tvNoData;
    private TextView mNewsReload;

    private ChannelItem channel;
    private String channelId;
    private List<ChannelItem> secondChannelList = new ArrayList<>();

    /**
     * handler passes this same list to each new FinanceNewsAdapter1, and it is never reassigned
     * after construction, so it is cleared and refilled in place.
     */
    private List<NewsEntity> newsList;
    private NewsHandler newsHandler;
    private FinanceNewsAdapter1 newsAdapter;
    private NewsCacheManager newsCacheManager;
    private LSharePreference sp;

    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    /**
     * 1 means a fresh load or pull-down refresh, whose page replaces or goes before the list; 0
     * means load-more, whose page is appended after duplicates are removed.
     */
    private int newsAction = 0;
    /**
     * Size of the latest page, lowered by one for each duplicate removeNewsExisted drops;
     * initNotify reads it when it gets no message text.
     */
    private int notifNum = 0;

    /**
     * Set by refresh and cleared again by handler and work4Error.
     */
    private boolean isRefreshing = false;

    /**
     * Set in onActivityCreated after the list gets its listeners; lazyLoad returns early until
     * then.
     */
    private boolean isPrepared;

    /**
     * Lowest sourceSequence seen since the last reset, with timeStamp as its companion sequence
     * value; all four cursors are sent with each request and are 0 after a reset.
     */
    private long lastRecordDate;
    private String seqence="0";
    private long timeStamp;
    /**
     * Highest sourceSequence seen since the last reset, with firstTimeStamp as its companion;
     * onResultHandler treats all four cursors at 0 as a fresh load.
     */
    private long firstRecordDate;

    private long firstTimeStamp;

    /**
     * Id of the channel from the arguments; requests always send it as the parent and blank the
     * sub-channel id when the selected channel is this one.
     */
    private String parentId;

    /**
     * Filters set by the broadcast receiver (provice also by the EventBus event) and sent with
     * every request; empty until set.
     */
    private String startTime = "";
    private String endTime = "";
    private String cityName = "";
    private String article = "";
    private String provice = "";

    private RelativeLayout noDataLayout;
    private ClassifyActivity mClassifyActivity;

    /**
     * The no-arg form leaves mClassifyActivity null, so tab clicks skip the setTwoPosition
     * callback.
     */
    public ClassifyFragment(){
        newsList = new LinkedList<>();
    }

    /**
     * Keeps the activity so tab clicks can report their position to it.
     */
    public ClassifyFragment(ClassifyActivity activity){
        this.mClassifyActivity = activity;
        newsList = new LinkedList<>();
    }

    /**
     * Order matters: initData fills secondChannelList, initView finds the views, and only then can
     * initTabColumn build tabs from that list into columnContentLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_classify, container, false);
        initData();
        registerReceiver();
        initView(mView);
        initTabColumn();
        return mView;
    }

    /**
     * Loading waits until here: the list's listeners are attached first so pulls reach onRefresh
     * and onLoadMore, then isPrepared lets lazyLoad proceed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addPullLoad2XListView(mListView);
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Needs a ChannelItem under the "channel" argument. The parent channel goes first in
     * secondChannelList, so index 0 is always the parent and sub-channels start at 1.
     */
    private void initData(){
        secondChannelList.clear();
        channel = (ChannelItem) getArguments().getSerializable("channel");
        parentId = channel.getId();
        secondChannelList.add(channel);
        List<ChannelItem> subChannelList = channel.getSecondChannels();
        if (subChannelList != null && subChannelList.size() > 0){
            secondChannelList.addAll(subChannelList);
        }
        newsHandler = new NewsHandler(this);
        // work4Error is this fragment's callback for request errors.
        newsHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(mActivity);
        newsCacheManager = NewsCacheManager.getInstance();
    }

    /**
     * Enables both pull-down refresh and pull-up load-more and routes them to onRefresh and
     * onLoadMore.
     */
    public void addPullLoad2XListView(XListView listView) {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    private void initView(View mView){
        columnLayout = (RelativeLayout) mView.findViewById(R.id.column_rl);
        columnScrollView = (ColumnHorizontalScrollView) mView.findViewById(R.id.column_scrollView);
        columnContentLayout = (LinearLayout) mView.findViewById(R.id.column_content_ll);
        shade_left = (ImageView) mView.findViewById(R.id.shade_left);
        shade_right = (ImageView) mView.findViewById(R.id.shade_right);
        mListView = (XListView) mView.findViewById(R.id.mListView);
        notify_view = (TextView) mView.findViewById(R.id.notify_view);
        news_loading = (ProgressBar) mView.findViewById(R.id.news_loading);
        noDataLayout = (RelativeLayout) mView.findViewById(R.id.no_data_Layout);
        tvNoData = (TextView) mView.findViewById(R.id.tv_no_data);
        mNewsReload = (TextView) mView.findViewById(R.id.btn_no_data);
        mNewsReload.setOnClickListener(this);
    }

    /**
     * Builds one TextView tab per entry of secondChannelList. Its view id equals its index, so
     * tab, child index and list index line up.
     */
    private void initTabColumn() {
        columnSelectIndex = 0;
        columnContentLayout.removeAllViews();
        columnScrollView.setParam(mActivity, mScreenWidth, columnContentLayout, shade_left, shade_right, null, columnLayout);
        int count = secondChannelList.size();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = CommonUtil.dp2px(10.0F);
            params.rightMargin = CommonUtil.dp2px(10.0F);
            TextView columnTextView = new TextView(mActivity);
            // The parent tab is hidden with GONE but still occupies child 0, keeping the indexes
            // aligned.
            if(i == 0){
                columnTextView.setVisibility(View.GONE);
            }
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setBackgroundResource(R.drawable.ceshi_selector);
            columnTextView.setPadding(CommonUtil.dp2px(10.0F), 5, CommonUtil.dp2px(10.0F), 5);
            columnTextView.setId(i);
            columnTextView.setText(secondChannelList.get(i).getName());
            columnTextView.setTextColor(getTextColor(R.drawable.top_category_scroll_text_color_day));
            columnTextView.setTextSize(17);
            columnTextView.setLayoutParams(params);

            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }

            // Walks all tabs, deselecting every other one; for the clicked one it reloads that
            // channel and reports the index. This inner i is the child index, which matches the
            // list index.
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
                        View localView = columnContentLayout.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                            selectInitData(i);
                            if(mClassifyActivity != null){
                                mClassifyActivity.setTwoPosition(i);
                            }
                        }
                    }
                }
            });
            columnContentLayout.addView(columnTextView, i, params);
        }
    }

    /**
     * Deselects every tab, leaving none highlighted; lazyLoad and the broadcast receiver call it
     * before changing the selection.
     */
    private void setInitTabColumn(){
        for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
            View localView = columnContentLayout.getChildAt(i);
            localView.setSelected(false);
        }
    }

    public ColorStateList getTextColor(int id) {
        return getResources().getColorStateList(id);
    }

    /**
     * Switches to the channel at index and starts a fresh load; the zeroed cursors with newsAction
     * 1 make onResultHandler replace newsList instead of prepending. Example: clicking child 2
     * loads secondChannelList.get(2), the second sub-channel.
     */
    private void selectInitData(int index){
        channel = secondChannelList.get(index);
        lastRecordDate = 0L;
        firstRecordDate = 0L;
        timeStamp = 0L;
        firstTimeStamp = 0L;
        newsAction = 1;
        mListView.showHeader();
        doHttp();
    }

    /**
     * Runs only after onActivityCreated and while isVisible is set. It returns to the parent
     * channel from the arguments, clears the tab highlight and requests a fresh first page.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        channel = (ChannelItem) getArguments().getSerializable("channel");
        setInitTabColumn();
        newsAction = 1;
        lastRecordDate = 0L;
        firstRecordDate = 0L;
        timeStamp = 0L;
        firstTimeStamp = 0L;
        getCache(true);
        mListView.showHeader();
    }

    /**
     * Registered on the activity; onDestroyView unregisters it.
     */
    private void registerReceiver() {
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction(BROADCAST_CHANGE_DATA_SX);
        mActivity.registerReceiver(receiver, inFilter);
    }

    /**
     * Only tag 4 is handled: its content becomes the province filter, the list is emptied on
     * screen and a fresh first page is requested. Any other tag is ignored.
     */
    @Subscribe
    public void onEvent(EventBusEntity event) {
        if (event.getTag() == 4){
            lastRecordDate = 0L;
            firstRecordDate = 0L;
            timeStamp = 0L;
            firstTimeStamp = 0L;
            newsAction = 1;
            provice = event.getContent();
            newsList.clear();
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            }
            getCache(true);
        }
    }

    /**
     * Guarded because onResume runs on every return to the foreground and EventBus rejects
     * registering the same subscriber twice; unregistering happens only in onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; this logs it instead.
        try {
            mActivity.unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("tag",e.toString());
        }
    }

    /**
     * Reload button on the no-data layout: resets the cursors and requests a fresh first page.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_no_data) {
            lastRecordDate = 0L;
            firstRecordDate = 0L;
            timeStamp = 0L;
            firstTimeStamp = 0L;
            newsAction = 1;
            getCache(true);
        }
    }

    /**
     * Applies filter values from the broadcast, empties the list and requests a fresh first page
     * with the new filters.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BROADCAST_CHANGE_DATA_SX.equals(intent.getAction())) {
                newsAction = 1;
                lastRecordDate = 0L;
                firstRecordDate = 0L;
                timeStamp = 0L;
                firstTimeStamp = 0L;
                // getStringExtra returns null for an absent extra, so a missing value becomes a
                // null filter in the request.
                startTime = intent.getStringExtra("starttime");
                endTime = intent.getStringExtra("endtime");
                provice = intent.getStringExtra("provice");
                article = intent.getStringExtra("artivr");
                cityName = intent.getStringExtra("cityName");

                currentPostion = intent.getIntExtra("twoPosition", -1);
                // The literal 全国 clears both the province and the city filter.
                if("全国".equals(provice)){
                    provice = "";
                    cityName = "";
                }
                // Cleared before the request so the adapter shows an empty list while loading.
                newsList.clear();
                if (newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                }
                try {
                    // currentPostion is -1 when the extra is absent, and 0 selects nothing here.
                    // Tab children match secondChannelList indexes, with child 0 the hidden parent channel.
                    // An out-of-range position yields a null child, and the catch swallows that.
                    if (currentPostion > 0) {
                        setInitTabColumn();
                        columnContentLayout.getChildAt(currentPostion).setSelected(true);
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                news_loading.setVisibility(View.VISIBLE);
                getCache(true);
            }
        }
    };

    /**
     * Only true does anything: it hides the no-data layout and requests from the network. With
     * false, as onLoadMore passes when offline, the call returns at once.
     */
    public void getCache(boolean isNet) {
        if (isNet) {
            noDataLayout.setVisibility(View.GONE);
            doHttp();
        }
    }

    /**
     * Appends cached entries for channelno to newsList and returns whether any were found. seqence
     * holds a number as text: "null" is read as "0", and other non-numeric text makes Long.valueOf
     * throw NumberFormatException. The cache key joins a fixed prefix with the stored city_code.
     */
    private boolean isCachedNewsExist(int channelno) {
        boolean flag = false;
        seqence = "null".equals(seqence)?"0":seqence;
        String inscode = "a446f3dfad4c4d1e8dbc31d479d2d294" + sp.getString("city_code");
        List<NewsEntity> cacheList = newsCacheManager.getNewsByChannelId(channelno,inscode,Long.valueOf(seqence));
        if (cacheList != null && !cacheList.isEmpty()) {
            newsList.addAll(cacheList);
            flag = true;
        }
        return flag;
    }

    /**
     * Marks a refresh in progress and requests with the current cursors and newsAction.
     */
    public void refresh() {
        isRefreshing = true;
        doHttp();
    }

    @Override
    public void reloadData() {

    }

    /**
     * Keeps the cursors, so the request carries the range already loaded and onResultHandler puts
     * the new page before the existing items.
     */
    @Override
    public void onRefresh() {
        newsAction = 1;
        refresh();
    }

    /**
     * newsAction 0 makes the reply append after duplicate removal. Without a network connection
     * the method only stops the footer animation.
     */
    @Override
    public void onLoadMore() {
        newsAction = 0;
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            refresh();
        }else{
            getCache(false);
            mListView.stopLoadMore();
        }
    }

    /**
     * Asks newsHandler to stop the request thread with this id; returns quietly when newsHandler
     * is null.
     */
    public void stopRefrsh(){
        if (newsHandler != null) {
            newsHandler.stopRequestThread(5003);
        }
    }

    /**
     * 根据channelid查询新闻
     */
    public void doHttp() {
        // The spinner shows only for an empty list, so refreshing a filled list leaves its items
        // visible.
        if(newsList != null && newsList.size() > 0){
            news_loading.setVisibility(View.GONE);
        }else{
            news_loading.setVisibility(View.VISIBLE);
        }
        channelId = channel.getId();
        // Selecting the parent sends an empty sub-channel id; a sub-channel sends its own.
        // Example: parentId "7" with channel "7" gives channelId "", with channel "12" gives "12".
        if (parentId.equals(channelId)){
            channelId = "";
        }
        FilterListReq req = new FilterListReq(parentId,channel.getName(), channelId,
                provice, cityName, lastRecordDate,startTime, endTime,article,newsAction,
                timeStamp,firstRecordDate,firstTimeStamp);

        String reqjson = JsonUtils.toJson(req);
        // The JSON request is sent under QUERY_NEWS_LIST, the id onResultHandler matches.
        LReqEntity entity = new LReqEntity(Common.URL_QUERY_NEWS_LIST, null, reqjson);
        newsHandler.request(entity, NewsHandler.QUERY_NEWS_LIST);
    }

    /**
     * Handles the news-list reply; success needs a non-null message and object and arg1 equal to
     * 0.
     */
    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        switch (what) {
            case NewsHandler.QUERY_NEWS_LIST:
                dismissProgressDialog();
                if (msg != null && msg.getObj() != null && 0 == msg.getArg1()) {
                    NewsListResp newsListResp = (NewsListResp) msg.getObj();
                    List<NewsEntity> tempList = newsListResp.data;
                    if (tempList != null && !tempList.isEmpty()) {
                        // Set before removeNewsExisted, which lowers it for each duplicate.
                        notifNum = tempList.size();
                        removeNewsExisted(tempList);
                        boolean cursorsReset = lastRecordDate == 0L && firstRecordDate == 0L && timeStamp == 0 && firstTimeStamp == 0;
                        // Stretches the cursors to cover this page, ready for the next refresh or
                        // load-more.
                        operTime(tempList);
                        if (newsAction == 0) {
                            newsList.addAll(tempList);
                        } else if (newsAction == 1) {
                            // The cursors are tested as they were before operTime ran on this
                            // page. With all four at zero the page
                            // replaces the list; otherwise it is put in front of the existing
                            // items.
                            if (cursorsReset) {
                                newsList.clear();
                                newsList.addAll(tempList);
                            } else {
                                // Example: existing items A, B and new page C give C, A, B.
                                tempList.addAll(newsList);
                                newsList.clear();
                                newsList.addAll(tempList);
                            }
                        }
                    }else{
                        // An empty first page clears the list so items from an earlier channel or
                        // filter do not stay; an empty later page keeps the list.
                        if (newsAction == 1 && lastRecordDate == 0L && firstRecordDate == 0L && timeStamp == 0 && firstTimeStamp == 0) {
                            newsList.clear();
                        }
                        initNotify("亲，已经没有更多记录了，待会再来看看吧");
                    }
                    // Stores the time of this successful reply; getRefreshTime reads the same key.
                    saveRefreshTime("sp_channel_data_time");
                    // Adapter work happens in handler; the "channel" object is not read there.
                    handler.obtainMessage(0, "channel").sendToTarget();
                } else {
                    // Handler is not posted on failure, so the adapter is notified here after a
                    // fresh load is cleared.
                    if (newsAction == 1 && lastRecordDate == 0L && firstRecordDate == 0L && timeStamp == 0 && firstTimeStamp == 0) {
                        newsList.clear();
                        if (newsAdapter != null) {
                            newsAdapter.notifyDataSetChanged();
                        }
                    }
                    // An empty error text falls back to the notifNum-based message in initNotify.
                    initNotify(msg.getStr());
                    news_loading.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Hides the spinner, shows the no-data layout only when nothing is listed, and stops both list
     * animations.
     */
    @Override
    public void work4Error(int what) {
        news_loading.setVisibility(View.GONE);
        if (newsList == null || newsList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        isRefreshing = false;
    }

    /**
     * Shows a banner after 500 ms for 2000 ms. A non-empty str is shown as it is; otherwise
     * notifNum picks the text, e.g. 3 gives "发现3条更新" and 0 the no-more-records line.
     */
    private void initNotify(final String str) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(str)) {
                    if (0 == notifNum) {
                        notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
                    } else {
                        notify_view.setText(String.format("发现%1$d条更新", notifNum));
                    }
                } else {
                    notify_view.setText(str);
                }
                notify_view.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);
    }

    /**
     * Runs after each successful reply: toggles the no-data layout, then binds newsList. With
     * newsAction 1 a new adapter is set on the list; with 0 the existing adapter gets the list and
     * is notified.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (null == newsList || 0 == newsList.size()) {
                noDataLayout.setVisibility(View.VISIBLE);
            }else{
                noDataLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

            if (newsAdapter == null) {
                newsAdapter = new FinanceNewsAdapter1(mActivity, newsList, mListView, null);
                mListView.setAdapter(newsAdapter);
            } else {
                if (newsAction == 1) {
                    newsAdapter = new FinanceNewsAdapter1(mActivity, newsList, mListView, null);
                    mListView.setAdapter(newsAdapter);
                } else {
                    newsAdapter.getAdapter().setList(newsList);
                    newsAdapter.notifyDataSetChanged();
                }
            }

            // Set again on each message so it belongs to the current adapter. A click marks the
            // item read in memory and, when it has an id, in the cache, then opens the details
            // with request code 2.
            newsAdapter.setOnMyItemClickListener(new FinanceNewsAdapter1.OnMyItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    Intent intent = new Intent(mActivity, InsNewsDetailsActivity.class);
                    NewsEntity news = newsAdapter.getItem(i);
                    if(news != null){
                        news.setRead(true);
                        if(news.getId() != null){
                            newsCacheManager.updateNewsReadStatus(news.getId());
                        }
                        intent.putExtra("news", news);
                        intent.putExtra("position",i);
                        startActivityForResult(intent,2);
                    }
                }
            });
            // Ends both pull animations and the spinner after each successful reply.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            isRefreshing = false;
            news_loading.setVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };

    /**
     * The key is the given name plus a fixed suffix; the value is the current time in
     * milliseconds.
     */
    private void saveRefreshTime(String time) {
        sp.setLong(time + "a446f3dfad4c4d1e8dbc31d479d2d294", System.currentTimeMillis());
    }

    private long getRefreshTime(String time) {
        return sp.getLong(time + "a446f3dfad4c4d1e8dbc31d479d2d294");
    }

    /**
     * Only in load-more mode: drops each incoming item whose id matches an item already in
     * newsList, so appended pages add no repeats. Example: existing ids A, B and page B, C leave
     * page C and lower notifNum from 2 to 1. The break lets each existing item remove at most one
     * match.
     */
    private void removeNewsExisted(List<NewsEntity> tempList) {
        if (newsAction == 0) {
            for (int i = newsList.size() - 1; i >= 0; i--) {
                for (int j = tempList.size() - 1; j >= 0; j--) {
                    if (tempList.get(j).getId().equals(newsList.get(i).getId())) {
                        tempList.remove(j);
                        notifNum--;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Widens the cursor range over list in one pass. Example from all zeros with sourceSequence
     * 50, 40, 60 and seqence 5, 4, 6: the first item sets both ends to 50/5, the second lowers
     * lastRecordDate/timeStamp to 40/4, the third raises firstRecordDate/firstTimeStamp to 60/6.
     * timeStamp only moves down and firstTimeStamp only up.
     */
    public void operTime(List<NewsEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            if (lastRecordDate == 0) {
                lastRecordDate = list.get(i).getSourceSequence();
                timeStamp = list.get(i).getSeqence();
            } else if (list.get(i).getSourceSequence() <= lastRecordDate) {
                lastRecordDate = list.get(i).getSourceSequence();
                if (list.get(i).getSeqence() < timeStamp){
                    timeStamp = list.get(i).getSeqence();
                }
            }
            if (firstRecordDate == 0L) {
                firstRecordDate = list.get(i).getSourceSequence();
                firstTimeStamp = list.get(i).getSeqence();
            } else if (list.get(i).getSourceSequence() >= firstRecordDate) {
                firstRecordDate = list.get(i).getSourceSequence();
                if (list.get(i).getSeqence() > firstTimeStamp){
                    firstTimeStamp = list.get(i).getSeqence();
                }
            }
        }
    }

}
