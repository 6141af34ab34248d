/*
 * Shows a news list for one top-level channel, with a horizontal strip of its sub-channels above
 * it. The arguments supply that channel and a navigation entry whose link forms the request URL.
 * doHttp posts a filter request carrying newsAction and four paging cursors; onResultHandler
 * merges the reply into newsList, moves the cursors through operTime, then posts to handler, which
 * rebinds the adapter and stops the list's spinners. Picking a tab, the reload button and lazyLoad
 * reset the cursors to zero first, so the next reply replaces the list. A pull-down keeps the
 * cursors, so its reply goes in front of the list, and load-more appends.
 */
package com.bradavik.fragment;

import android.content.Intent;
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
import com.cyrevan.bean.NavigationEntity;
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
import com.bradavik.activity.InsNewsDetailsActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NavigationFragment extends LFragment implements MHandler.OnErroListener, View.OnClickListener, XListView.IXListViewListener {

    private LinearLayout columnContentLayout;// 二级栏目
    private ColumnHorizontalScrollView columnScrollView;// 栏目滚动组件
    private RelativeLayout columnLayout;
    private XListView mListView;
    private NewsHandler newsHandler;
    private LSharePreference sp;
    private int mScreenWidth = 0;// 屏幕宽
    private int mItemWidth = 0;// 栏目宽
    private TextView notify_view;

    private ProgressBar news_loading;
    private RelativeLayout noDataLayout;
    private TextView mNewsReload, tvNoData;
    private FinanceNewsAdapter1 newsAdapter;
    private NewsCacheManager newsCacheManager;
    private int columnSelectIndex = 0;// 栏目选中索引
    public ImageView shade_left, shade_right;
    public int currentPostion = 0;// 当前选择的一级栏目id;
    /**
     * Index 0 is the parent channel itself, followed by its sub-channels; each index equals the
     * position of its tab view in columnContentLayout.
     */
    private List<ChannelItem> secondChannelList = new ArrayList<>();
    private NavigationEntity navigationEntity;
    /**
     * Channel whose news is requested; when it is the parent channel, doHttp sends an empty
     * sub-channel id.
     */
    private ChannelItem channel;
    /**
     * Stays empty when no navigation entry was passed, and doHttp then sends no request at all.
     */
    private String mUrl = "";
    private int newsAction = 0;// 0 加载。1 刷新
    /**
     * Size of the last non-empty reply, less the duplicates dropped by removeNewsExisted;
     * initNotify shows it when it gets no message of its own.
     */
    private int notifNum = 0;
    private boolean isRefreshing = false;// 是否下拉，上拉中。
    private boolean isPrepared = false;
    private String channelId;
    private String startTime = "";
    private String endTime = "";
    private String parentId;
    private String cityName = "";
    private String article = "";
    private String provice = "";
    /**
     * lastRecordDate and timeStamp track the smallest sourceSequence and seqence seen,
     * firstRecordDate and firstTimeStamp the largest; all four at zero means no data yet, which
     * onResultHandler treats as a fresh load.
     */
    private long lastRecordDate = 0;
    private String seqence = "0";
    private long timeStamp = 0;
    private long firstRecordDate = 0;
    private long firstTimeStamp = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        // Must run before initTabColumn, which builds one tab for each entry in secondChannelList.
        initData();
        initView(view);
        initTabColumn();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list listeners are set before isPrepared turns true, so lazyLoad can only request
        // once the views and listeners exist.
        addPullLoad2XListView(mListView);
        isPrepared = true;
        lazyLoad();
    }

    private void initData() {
        secondChannelList.clear();
        Bundle args = getArguments();
        navigationEntity = (NavigationEntity) args.getSerializable("navigation_data");
        // The "channel" argument is required: its id becomes parentId and the item itself heads
        // secondChannelList.
        channel = (ChannelItem) args.getSerializable("channel");
        parentId = channel.getId();//一级id
        secondChannelList.add(channel);
        List<ChannelItem> items = channel.getSecondChannels();
        if (items != null && items.size() > 0) {
            secondChannelList.addAll(items);
        }
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(mActivity);
        newsCacheManager = NewsCacheManager.getInstance();
        if (navigationEntity != null) {
            mUrl = Common.REQUEST_URL + "/" + navigationEntity.getLinkUrl();
        }
    }

    public void addPullLoad2XListView(XListView xListView) {
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    private void initView(View view) {
        columnLayout = (RelativeLayout) view.findViewById(R.id.column_rl);
        columnScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.column_scrollView);
        columnContentLayout = (LinearLayout) view.findViewById(R.id.column_content_ll);
        shade_left = (ImageView) view.findViewById(R.id.shade_left);
        shade_right = (ImageView) view.findViewById(R.id.shade_right);
        mListView = (XListView) view.findViewById(R.id.mListView);
        notify_view = (TextView) view.findViewById(R.id.notify_view);
        news_loading = (ProgressBar) view.findViewById(R.id.news_loading);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.no_data_Layout);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        mNewsReload = (TextView) view.findViewById(R.id.btn_no_data);
        mNewsReload.setOnClickListener(this);
    }

    // 初始化二级栏目
    private void initTabColumn() {
        columnSelectIndex = 0;
        columnContentLayout.removeAllViews();
        columnScrollView.setParam(mActivity, mScreenWidth, columnContentLayout, shade_left, shade_right, null, columnLayout);
        int count = this.secondChannelList.size();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = CommonUtil.dp2px(10);
            params.rightMargin = CommonUtil.dp2px(10);
            TextView columnTextView = new TextView(mActivity);
            // The first tab stands for the parent channel; it is hidden but still added, so child
            // positions keep matching list indexes.
            if (i == 0) {
                columnTextView.setVisibility(View.GONE);
            }
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setBackgroundResource(R.drawable.ceshi_selector);
            columnTextView.setPadding(CommonUtil.dp2px(10), 5, CommonUtil.dp2px(10), 5);
            columnTextView.setId(i);
            columnTextView.setText(secondChannelList.get(i).getName());
            columnTextView.setTextColor(getTextColor(R.drawable.top_category_scroll_text_color_day));
            columnTextView.setTextSize(17);
            columnTextView.setLayoutParams(params);
            // columnSelectIndex was just set to 0, so only the hidden parent tab starts selected.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // This loop's i is the child position, equal to the secondChannelList index,
                    // so only the clicked tab loads its channel.
                    for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
                        View localView = columnContentLayout.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                            selectInitData(i);
                        }
                    }
                }
            });
            columnContentLayout.addView(columnTextView, i, params);
        }
    }

    private void setInitTabColumn() {
        // Clears every tab's selection, since lazyLoad goes back to the parent channel, whose tab
        // is hidden.
        for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
            View localView = columnContentLayout.getChildAt(i);
            localView.setSelected(false);
        }
    }

    public ColorStateList getTextColor(int imageId) {
        // A ColorStateList lets the tab text color follow the selected state set on each tab.
        return getResources().getColorStateList(imageId);
    }

    private void selectInitData(int loc) {
        // Resetting all cursors and setting newsAction to 1 makes the reply count as a fresh load
        // that replaces the list.
        channel = secondChannelList.get(loc);
        lastRecordDate = 0;
        firstRecordDate = 0;
        timeStamp = 0;
        firstTimeStamp = 0;
        newsAction = 1;
        mListView.showHeader();
        doHttp();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            // Switches back to the parent channel from the arguments, dropping any tab the user
            // picked.
            channel = (ChannelItem) getArguments().getSerializable("channel");
            setInitTabColumn();
            newsAction = 1;
            lastRecordDate = 0;
            firstRecordDate = 0;
            timeStamp = 0;
            firstTimeStamp = 0;
            getCache(true);
            mListView.showHeader();
        }
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onClick(View v) {
        // Only the reload button shares this listener; tab views have their own, so their numeric
        // ids never reach here.
        if (v.getId() == R.id.btn_no_data) {
            lastRecordDate = 0;
            firstRecordDate = 0;
            timeStamp = 0;
            firstTimeStamp = 0;
            newsAction = 1;
            getCache(true);
        }
    }

    public void getCache(boolean doHttp) {
        // With false nothing happens, so an offline load-more just stops its spinner.
        if (doHttp) {
            noDataLayout.setVisibility(View.GONE);
            doHttp();
        }
    }


    private boolean isCachedNewsExist(int action) {
        // The cursor string must hold a number, because Long.valueOf throws otherwise; "null" is
        // mapped to "0" first.
        seqence = seqence.equals("null") ? "0" : seqence;
        String businessId = "a446f3dfad4c4d1e8dbc31d479d2d294" + sp.getString("city_code");
        List<NewsEntity> temps = newsCacheManager.getNewsByChannelId(action, businessId, Long.valueOf(seqence));
        if (temps != null && !temps.isEmpty()) {
            newsList.addAll(temps);
            return true;
        }

        return false;
    }

    public void refresh() {
        isRefreshing = true;
        doHttp();
    }

    @Override
    public void onRefresh() {
        // The cursors are kept, so a non-empty reply is placed in front of the current list unless
        // nothing was loaded yet.
        newsAction = 1;
        refresh();
    }

    @Override
    public void onLoadMore() {
        newsAction = 0;
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            refresh();
        } else {
            getCache(false);
            mListView.stopLoadMore();
        }
    }

    public void stopRefrsh() {
        if (newsHandler != null) {
            newsHandler.stopRequestThread(5003);
        }
    }

    public void doHttp() {
        // The spinner shows only when the list is empty, so a refresh over visible items does not
        // cover them.
        if (this.newsList != null && this.newsList.size() > 0) {
            news_loading.setVisibility(View.GONE);
        } else {
            news_loading.setVisibility(View.VISIBLE);
        }
        channelId = channel.getId();
        // When the parent channel is selected, its id is already sent as parentId and the
        // sub-channel id goes out empty.
        if (parentId.equals(channelId)) {
            channelId = "";
        }
        try {
            if (!TextUtils.isEmpty(mUrl)) {
                String json = JsonUtils.toJson(new FilterListReq(
                        parentId, channel.getName(),
                        channelId,
                        provice,
                        cityName, lastRecordDate,
                        startTime,
                        endTime,
                        article,
                        newsAction,
                        timeStamp,
                        firstRecordDate,
                        firstTimeStamp));
                // The reply comes back through onResultHandler under QUERY_NEWS_LIST.
                newsHandler.request(new LReqEntity(mUrl, null, json), NewsHandler.QUERY_NEWS_LIST);
            }
        } catch (Exception e) {
            Log.e("tag", e.toString());
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        if (requestCode == NewsHandler.QUERY_NEWS_LIST) {
            dismissProgressDialog();
            // Success needs a message, a response object and arg1 equal to 0; anything else takes
            // the failure branch below.
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                List<NewsEntity> newses = ((NewsListResp) msg.getObj()).data;
                if (newses != null && !newses.isEmpty()) {
                    notifNum = newses.size();
                    removeNewsExisted(newses);// 去除已经存在的数据
                    // Whether this is a fresh load is taken before the cursors move. A fresh load
                    // replaces the list; otherwise the new items are placed in front of the
                    // existing list.
                    boolean freshLoad = lastRecordDate == 0 && firstRecordDate == 0 && timeStamp == 0 && firstTimeStamp == 0;
                    operTime(newses);
                    // Load-more appends. Otherwise the new items go first: new [N1, N2] and old
                    // [O1, O2] give [N1, N2, O1, O2].
                    if (newsAction == 0) {
                        newsList.addAll(newses);
                    } else if (newsAction == 1) {
                        if (freshLoad) {
                            newsList.clear();
                            newsList.addAll(newses);
                        } else {
                            newses.addAll(newsList);
                            newsList.clear();
                            newsList.addAll(newses);
                        }
                    }
                } else {
                    // An empty reply to a fresh load clears the list, so items from the channel
                    // shown before do not remain.
                    if (newsAction == 1 && lastRecordDate == 0 && firstRecordDate == 0 && timeStamp == 0 && firstTimeStamp == 0) {
                        newsList.clear();
                    }
                    initNotify("亲，已经没有更多记录了，待会再来看看吧");
                }
                saveRefreshTime("sp_channel_data_time");
                // The list is rebound through handler, which also stops the refresh and load-more
                // indicators.
                handler.obtainMessage(0, "channel").sendToTarget();
            } else {
                // On failure during a fresh load the old items are cleared and the adapter is told
                // at once.
                if (newsAction == 1 && lastRecordDate == 0 && firstRecordDate == 0 && timeStamp == 0 && firstTimeStamp == 0) {
                    newsList.clear();
                    if (newsAdapter != null) {
                        newsAdapter.notifyDataSetChanged();
                    }
                }
                initNotify(msg.getStr());
                news_loading.setVisibility(View.GONE);
            }
        }
    }

    private List<NewsEntity> newsList = new LinkedList<>();

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows the empty-state layout when the list is empty; it is hidden again once items
            // arrive.
            if (newsList != null && newsList.size() != 0) {
                noDataLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }

            if (newsAdapter == null) {
                newsAdapter = new FinanceNewsAdapter1(mActivity, newsList, mListView, null);
                mListView.setAdapter(newsAdapter);
            } else {
                // A refresh builds a new adapter over newsList, while load-more hands the same
                // list to the existing adapter and only notifies it.
                if (newsAction == 1) {
                    newsAdapter = new FinanceNewsAdapter1(mActivity, newsList, mListView, null);
                    mListView.setAdapter(newsAdapter);
                } else {
                    newsAdapter.getAdapter().setList(newsList);
                    newsAdapter.notifyDataSetChanged();
                }
            }

            // Set again on every pass because the adapter may just have been replaced.
            newsAdapter.setOnMyItemClickListener(pos -> {
                Intent intent = new Intent(mActivity, InsNewsDetailsActivity.class);
                NewsEntity newsEntity = newsAdapter.getItem(pos);
                if (newsEntity != null) {
                    newsEntity.setRead(true);
                    if (newsEntity.getId() != null) {
                        // Marks the item read both in memory and in the cache, by its id; items
                        // without an id are only marked in memory.
                        newsCacheManager.updateNewsReadStatus(newsEntity.getId());
                    }
                    intent.putExtra("news", newsEntity);
                    intent.putExtra("position", pos);
                    startActivityForResult(intent, 2);
                }
            });
            mListView.stopLoadMore();
            mListView.stopRefresh();
            isRefreshing = false;
            news_loading.setVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };

    @Override
    public void work4Error(int action) {
        news_loading.setVisibility(View.GONE);
        if (newsList == null || newsList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        isRefreshing = false;
    }

    private void initNotify(final String msg) {
        // The text appears 500 ms after the call and hides 2000 ms later. An empty msg with
        // notifNum 3 reads as three updates found; with 0 it shows the no-more-records text.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(msg)) {
                    if (notifNum == 0) {
                        notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
                    } else {
                        notify_view.setText(String.format("发现%1$d条更新", notifNum));
                    }
                } else {
                    notify_view.setText(msg);
                }

                notify_view.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);
    }

    private void saveRefreshTime(String key) {
        // Stores the current time in milliseconds under the key joined with a fixed suffix;
        // getRefreshTime reads the same key back.
        sp.setLong(key + "a446f3dfad4c4d1e8dbc31d479d2d294", System.currentTimeMillis());
    }

    private long getRefreshTime(String key) {
        return sp.getLong(key + "a446f3dfad4c4d1e8dbc31d479d2d294");
    }

    /**
     * 加载更多时删除已经存在的记录
     */
    private void removeNewsExisted(List<NewsEntity> serverTemp) {
        // Only load-more drops duplicates. For each kept item, the first server item with the same
        // id is removed. Existing ids [A, B] and server [B, C] leave [C], and notifNum drops from
        // 2 to 1.
        if (newsAction == 0) {
            for (int i = newsList.size() - 1; i >= 0; i--) {
                String time = newsList.get(i).getId();
                for (int j = serverTemp.size() - 1; j >= 0; j--) {
                    if (serverTemp.get(j).getId().equals(time)) {
                        serverTemp.remove(j);
                        notifNum--;
                        break;
                    }
                }
            }

        }
    }

    public void operTime(List<NewsEntity> temp) {
        // Zero means unset, so the first item seeds both pairs. For sourceSequence [30, 10, 20]
        // with seqence [3, 1, 2], starting from zeros, it ends with lastRecordDate 10, timeStamp
        // 1, firstRecordDate 30, firstTimeStamp 3.
        for (int i = 0; i < temp.size(); i++) {
            if (lastRecordDate == 0) {
                lastRecordDate = temp.get(i).getSourceSequence();
                timeStamp = temp.get(i).getSeqence();
            } else {
                if (temp.get(i).getSourceSequence() <= lastRecordDate) {
                    lastRecordDate = temp.get(i).getSourceSequence();
                    if (temp.get(i).getSeqence() < timeStamp) {
                        timeStamp = temp.get(i).getSeqence();
                    }
                }
            }

            if (firstRecordDate == 0) {
                firstRecordDate = temp.get(i).getSourceSequence();
                firstTimeStamp = temp.get(i).getSeqence();
            } else {
                if (temp.get(i).getSourceSequence() >= firstRecordDate) {
                    firstRecordDate = temp.get(i).getSourceSequence();
                    if (temp.get(i).getSeqence() > firstTimeStamp) {
                        firstTimeStamp = temp.get(i).getSeqence();
                    }
                }

            }
        }
    }
}
