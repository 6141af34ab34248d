/*
 * Shows a channel's news list in a pull-to-refresh XListView and loads pages from the server
 * through NewsHandler, using a FilterListReq that carries region, date and article filters plus
 * first and last record cursors. Loads start from lazyLoad, the pull gestures, the retry button,
 * the city and date broadcasts or a sticky EventBus event, and each one ends in doHttp(5003). Some
 * of these reset the cursors first and some keep them. onResultHandler removes duplicates between
 * the reply and newsList, moves the cursors in operTime, then appends or prepends according to
 * newsAction. It then posts to handler, which rebinds the adapter and closes the refresh header
 * and footer. work4Error, the error callback set on both handlers, hides loading instead, and
 * results from the detail screen come back through onActivityResult and patch the matching entry
 * in place.
 */
package com.bradavik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.AdvBean;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.FilterListReq;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.activity.NewsDetailActivity;
import com.cyrevan.ui.activity.WebViewActivity;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;
import com.finance.adapter.FinanceNewsAdapter1;
import com.finance.finhttp.handler.NewsLikeHandler;
import com.bradavik.activity.InsNewsDetailsActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @brief: 资讯列表页
 */
public class ClsasFragment extends LFragment implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {
    /**
     * Actions handled by the receiver from registerBroadcast: CHANGE_CITY resets paging and sets
     * the province, while CHANGE_DATA also applies the date, article and city filters.
     */
    public final static String BROADCAST_CHANGE_CITY = "BROADCAST_CHANGE_CITY";
    public final static String BROADCAST_CHANGE_DATA = "BROADCAST_CHANGE_DATA";

    /**
     * Entries currently shown. A refresh reply replaces this reference with the reply's own list,
     * so the adapter must be re-pointed with setList afterwards.
     */
    private List<NewsEntity> newsList = new LinkedList<>();
    private List<AdvBean> advList;

    private XListView mListView;
    private NewsHandler newsHandler;
    private FinanceNewsAdapter1 newsAdapter;

    private TextView notify_view;
    private ProgressBar news_loading;
    private LSharePreference sp;
    private RelativeLayout noDataLayout;
    private TextView mNewsReload;

    /**
     * 点赞处理
     */
    private NewsLikeHandler newsLikeHandler;

    /**
     * 频道
     */
    private ChannelItem channel;
    /**
     * 父频道id
     */
    private String parentId;

    /**
     * 频道 id
     */
    private String channelId;
    // 数据库处理
    private NewsCacheManager newsCacheManager;

    /**
     * Set in onActivityCreated once the list listeners are attached, so lazyLoad does nothing
     * before the views exist.
     */
    private boolean isPrepared;

    /**
     * Opens the ad at index msg.arg1 of advList when msg.what is 0. Type 0 opens a web page, type
     * 1 opens a news detail, and any other type does nothing.
     */
    private final Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int pos = msg.arg1;
                AdvBean bean = advList.get(pos);
                Intent intent;
                switch (bean.type) {
                    case 0:
                        //文字链接
                        intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra("url", bean.getLinkUrl());
                        intent.putExtra("isShare", "1");
                        String title = bean.getTitle();
                        intent.putExtra("allTitle", title);
                        // The display title is capped: a 20-character title becomes its first 14
                        // characters plus three dots, 17 characters in all, while allTitle keeps
                        // the full text.
                        if (title.length() > 15) {
                            title = title.substring(0, 14) + "...";
                        }
                        intent.putExtra("title", title);
                        startActivity(intent);
                        break;
                    case 1:
                        //正文
                        intent = new Intent(mActivity, NewsDetailActivity.class);
                        // Builds a minimal NewsEntity that carries only the id, with the link used
                        // as both the display URL and the news URL.
                        NewsEntity news = new NewsEntity();
                        news.setId(bean.getNewsId());
                        news.setDisplayUrl(bean.getLinkUrl());
                        news.setNewsUrl(bean.getLinkUrl());
                        intent.putExtra("news", news);
                        startActivity(intent);
                        break;
                }
            }
        }
    };

    private int newsAction = 0; // 0 加载更多 1 刷新
    /**
     * Number of entries in the last reply that were not already shown, after duplicates are
     * subtracted. initNotify displays it when it gets an empty message.
     */
    private int notifNum = 0;
    /**
     * True from refresh() until handler or work4Error ends the request. refreshNewsList checks it
     * to avoid starting a second pull.
     */
    private boolean isRefreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before any request, because it creates the handlers and reads from the
        // arguments the channel that doHttp dereferences.
        initData();
        newsCacheManager = NewsCacheManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_class, null);
        mListView = (XListView) localView.findViewById(R.id.mListView);
        // 提醒
        notify_view = (TextView) localView.findViewById(R.id.notify_view);
        // 加载中
        news_loading = (ProgressBar) localView.findViewById(R.id.news_loading);
        // 加载失败
        noDataLayout = (RelativeLayout) localView.findViewById(R.id.no_data_Layout);
        tvNoData = (TextView) localView.findViewById(R.id.tv_no_data);
        mNewsReload = (TextView) localView.findViewById(R.id.btn_no_data);
        mNewsReload.setOnClickListener(this);


        // The receiver is registered together with the view and unregistered in onDestroyView, so
        // it is active only while the view exists.
        registerBroadcast();
        return localView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 上下拉 刷新
        addPullLoad2XListView(mListView);
        // isPrepared is set only after the pull listeners are attached, so any lazyLoad before
        // this point returns early.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // isVisible is inherited from the base class. Loading runs only when the views are
        // prepared and the page is shown.
        if (!isPrepared || !isVisible) {
            return;
        }
        // A first load is a refresh with every cursor and the date, article and city filters
        // cleared. The province filter is kept.
        newsAction = 1;
        lastRecordDate = 0;
        timeStamp = 0;
        firstRecordDate = 0;
        firstTimeStamp = 0;
        startTime = "";
        endTime = "";
        article = "";
        cityName = "";
        getCache(true);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Stops request thread 5003 so a hidden page does not keep loading.
        stopRefrsh();
    }

    public void setTop() {
        mListView.setSelectionFromTop(0, 0);
    }

    private void initData() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        // 喜欢 和不喜欢
        newsLikeHandler = new NewsLikeHandler(this);
        newsLikeHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(mActivity);
        // 频道数据
        Bundle args = getArguments();
        // getArguments must be non-null and hold a ChannelItem under channel, otherwise doHttp
        // fails on channel.getId().
        channel = (ChannelItem) args.getSerializable("channel");
        // 父id
        parentId = args.getString("parentId", "");

    }

    public void refresh() {
        isRefreshing = true;
        doHttp(5003);
    }

    /**
     * 停止请求，在页面不可见时调用
     */
    public void stopRefrsh() {
        if (newsHandler != null) {
            newsHandler.stopRequestThread(5003);
        }
    }

    public void doHttp(int type) {

        // Only request type 5003 is handled; any other type returns without sending anything.
        if (type != 5003) {
            return;
        }
        // 频道即父频道时不传频道 id
        channelId = channel.getId();
        if (parentId.equals(channelId)) {
            channelId = "";
        }

        // Cursors and filters are sent as they stand. A load-more therefore continues from the
        // cursors left by earlier replies, while resetting them to 0 starts over.
        FilterListReq hallReq = new FilterListReq(parentId, channel.getName(), channelId, provice, cityName, lastRecordDate, startTime, endTime, article, newsAction, timeStamp, firstRecordDate, firstTimeStamp);
        String jsonStr = JsonUtils.toJson(hallReq);
        Log.e("jsonStr_x1", jsonStr);
        newsHandler.request(new LReqEntity(Common.URL_QUERY_NEWS_LIST, null, jsonStr), NewsHandler.QUERY_NEWS_LIST);
    }

    /**
     * Sequence string read by isCachedNewsExist, where the literal text null is treated as 0.
     */
    private String seqence = "0";
    /**
     * 新闻最后传递的 日期 用作刷新使用
     */
    private long lastRecordDate = 0;
    /**
     * 新闻最后传递的 序时戳 用作刷新使用
     */
    private long timeStamp = 0;
    /**
     * 新闻最前传递的 日期 用作刷新使用
     */
    private long firstRecordDate = 0;
    /**
     * 新闻最前传递的 序时戳 用作刷新使用
     */
    private long firstTimeStamp = 0;


    @Override
    public void onResultHandler(LMessage msg, int type) {
        super.onResultHandler(msg, type);
        if (type == NewsHandler.QUERY_NEWS_LIST) {
            dismissProgressDialog();
            // A reply counts as a success only when the message and its object exist and arg1 is
            // 0.
            if (msg != null && null != msg.getObj() && msg.getArg1() == 0) {
                // 网络请求成功
                NewsListResp cyreVanResp = (NewsListResp) msg.getObj();
                // This local list shadows the newsList field; this.newsList is the list on screen.
                final List<NewsEntity> newsList = cyreVanResp.data;
                // An empty reply shows the no-more notice but still saves the refresh time and
                // posts to handler, which closes the header and footer.
                if (newsList == null || newsList.isEmpty()) {
                    String notif = "亲，已经没有更多记录了，待会再来看看吧";
                    initNotify(notif);

                } else {

                    // notifNum starts at the reply size, and removeNewsExisted subtracts one for
                    // each duplicate it finds.
                    notifNum = newsList.size();
                    //去除首页不需要更新的数据
                    removeNewsExisted(newsList);

                    // 计算传给后台的参数
                    operTime(newsList);

                    // Load-more appends the reply after the shown entries. Refresh puts the reply
                    // first, places the old entries after it, then adopts the reply list as
                    // newsList. Example: shown [A,B,C] with refresh reply [X,A] drops the old A,
                    // giving [X,A,B,C].
                    if (newsAction == 0) {
                        this.newsList.addAll(newsList);
                    } else if (newsAction == 1) {
                        newsList.addAll(this.newsList);
                        this.newsList = newsList;
                    }
                }
                // 保存更新时间
                saveRefreshTime("sp_channel_data_time");
                //  postUI

                handler.obtainMessage(0, "channel").sendToTarget();
            } else {
                // A failed reply only shows its message text and does not post to handler.
                initNotify(msg.getStr());
            }
        }
    }

    // 计算分页用的首尾记录日期与序时戳
    public void operTime(List<NewsEntity> newsList) {
        // Keeps the smallest source sequence seen as lastRecordDate and the largest as
        // firstRecordDate, with 0 meaning unset. The fields are not reset here, so they carry over
        // between replies until a reset. Example from zero with (sourceSequence, seqence) pairs
        // (100,5), (90,7), (90,3): lastRecordDate 90, timeStamp 3, firstRecordDate 100,
        // firstTimeStamp 5.
        for (int i = 0; i < newsList.size(); i++) {
            if (lastRecordDate == 0) {
                lastRecordDate = newsList.get(i).getSourceSequence();
                timeStamp = newsList.get(i).getSeqence();
            } else {
                // timeStamp is lowered only when the entry's seqence is strictly smaller. In the
                // example, (90,7) moves lastRecordDate to 90 but leaves timeStamp at 5.
                if (newsList.get(i).getSourceSequence() <= lastRecordDate) {
                    lastRecordDate = newsList.get(i).getSourceSequence();
                    if (newsList.get(i).getSeqence() < timeStamp) {
                        timeStamp = newsList.get(i).getSeqence();
                    }
                }
            }
            // Mirror of the branch above for the newest entry: a source sequence at or above the
            // current one raises firstRecordDate, and firstTimeStamp rises only on a strictly
            // larger seqence.
            if (firstRecordDate == 0) {
                firstRecordDate = newsList.get(i).getSourceSequence();
                firstTimeStamp = newsList.get(i).getSeqence();
            } else {
                if (newsList.get(i).getSourceSequence() >= firstRecordDate) {
                    firstRecordDate = newsList.get(i).getSourceSequence();
                    if (newsList.get(i).getSeqence() > firstTimeStamp) {
                        firstTimeStamp = newsList.get(i).getSeqence();
                    }
                }
            }
        }
    }

    /**
     * 去除首页不需要更新的数据
     *
     * @param newsList
     */
    private void removeNewsExisted(List<NewsEntity> newsList) {

        // Load-more drops incoming entries whose id is already shown, so the existing entries keep
        // their positions. Because of the break, each shown entry removes at most one incoming
        // match. Example: shown [A,B,C] with reply [C,D] leaves [D] and notifNum 1.
        if (newsAction == 0) {//加载更多
            for (int i = this.newsList.size() - 1; i >= 0; i--) {
                for (int j = newsList.size() - 1; j >= 0; j--) {
                    if (newsList.get(j).getId().equals(this.newsList.get(i).getId())) {
                        newsList.remove(j);
                        notifNum--;
                        break;
                    }
                }
            }
        } else {
            // Refresh drops the older shown copy instead, so the fresh copy from the reply wins.
            // Both loops run backwards so that a removal does not shift indexes still to be
            // visited.
            for (int i = this.newsList.size() - 1; i >= 0; i--) {
                for (int j = newsList.size() - 1; j >= 0; j--) {
                    if (newsList.get(j).getId().equals(this.newsList.get(i).getId())) {
                        this.newsList.remove(i);
                        notifNum--;
                        break;
                    }
                }
            }
        }
    }

    private void saveRefreshTime(String key) {
        // Stores the current time under the key joined with a fixed suffix, the same key
        // getRefreshTime reads.
        sp.setLong(key + "a446f3dfad4c4d1e8dbc31d479d2d294", System.currentTimeMillis());
    }

    private long getRefreshTime(String key) {
        return sp.getLong(key + "a446f3dfad4c4d1e8dbc31d479d2d294");
    }

    private boolean isNeedRefresh(String key) {
        long saveTime = getRefreshTime(key);// 某一个时间
        // Integer division truncates to whole minutes. 150 000 ms counts as 2 minutes and returns
        // false, while 180 000 ms counts as 3 and returns true.
        long duringMin = (System.currentTimeMillis() - saveTime) / (60 * 1000);// 换算成分钟
        return Math.round(duringMin) > 2;
    }


    public void addPullLoad2XListView(XListView xListView) {
        // Enables both pull-down refresh and pull-up load-more and sends both gestures to this
        // fragment's onRefresh and onLoadMore.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Refresh mode makes onResultHandler prepend the reply. The cursors are kept, so the
        // request uses the stored ones.
        newsAction = 1;
        refresh();
    }

    @Override
    public void onLoadMore() {
        newsAction = 0;
        // When offline, getCache(false) does no work, so load-more only closes the footer.
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            refresh();
        } else {
            getCache(false);
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result data must be present and the position must fall within newsList; otherwise
        // nothing changes.
        if (data == null) {
            return;
        }
        int position = data.getIntExtra("position", 0);
        if (this.newsList == null) {
            return;
        }
        if (position >= this.newsList.size()) {
            return;
        }
        NewsEntity newsEntity = this.newsList.get(position);
        // 参与动作 1点赞2踩
        int action = data.getIntExtra("action", 0);
        // Missing counts default to the entry's current values, so an absent extra leaves them
        // unchanged.
        int commentCnt = data.getIntExtra("commentCnt", newsEntity.getCommentCnt());
        int praiseCnt = data.getIntExtra("praiseCnt", newsEntity.getPraiseCnt());
        int resultCodes = -1;
        // -1 is Activity.RESULT_OK, and request code 2 matches the startActivityForResult call in
        // handler's item click.
        if (resultCode == resultCodes && requestCode == 2) {
            // 1 更新list收藏看看状态
            changeUIofNewsList(data, position + 1, commentCnt, praiseCnt);
            // 2 点赞情况,评论 反馈question 列表
            if (commentCnt == 0 && action == 0) {
                // Stops here when there was no vote and the comment count is 0.
                return;
            }
            // newsEntity is the same object that changeUIofNewsList has just updated, so a like
            // increments on top of the copied praiseCnt: an extra of 5 with action 1 ends at 6.
            notifyAdaptToChangeUI(position, newsEntity, action, commentCnt);
        }
    }

    private void changeUIofNewsList(Intent data, int position, int commentCnt, int praiseCnt) {
        // 是否 收藏
        int isStar = data.getIntExtra("isStar", 0);
        // 点赞次数,评论次数
        this.newsList.get(position - 1).isStar = (isStar == 1);
        this.newsList.get(position - 1).commentCnt = commentCnt;
        this.newsList.get(position - 1).praiseCnt = praiseCnt;
        // position arrives one-based. List access subtracts 1, while updateView receives the value
        // unchanged.
        newsAdapter.updateView(position);
    }

    //###################强行处理 点赞的情况 直接修改####################
    private void notifyAdaptToChangeUI(int position, NewsEntity newsEntity, int action, int commentCnt) {
        // 点赞
        if (action == 1) {
            //如果是点赞操作
            newsEntity.isGood = true;
            newsEntity.praiseCnt++;
        } else if (action == 2) {
            //如果是踩一下的操作
            newsEntity.isBad = true;
            newsEntity.trampleCnt++;
        }

        // commentCnt is stored over the current count.
        newsEntity.setCommentCnt(commentCnt);
    }

    /**
     * After 500 ms, shows msg. When msg is empty it shows either the no-more text (notifNum 0) or
     * the update count instead. The text hides again 2 s later, and new Handler() binds to the
     * calling thread's Looper, so the caller's thread must have one.
     */
    private void initNotify(final String msg) {
        // 延迟显示提醒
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
                // 2秒后自动取消
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes the next handler message build a new one for the new list
        // view.
        newsAdapter = null;
        // unregisterReceiver throws when the receiver is not registered, so that case is only
        // logged.
        try {
            mActivity.unregisterReceiver(mReceiver);
        } catch (Exception ex) {
            Log.e("tag", "ClsasFragment - onDestroyView - 广播没有注册: ");
        }
        // Setting the receiver to null lets registerBroadcast create and register a fresh one in
        // the next onCreateView.
        mReceiver = null;
    }


    //    ==================本地数据库缓存=======================
    public void getCache(boolean b) {
        // Only the true branch does anything: it shows loading, hides the empty layout and starts
        // a network request. Passing false returns without doing any work.
        if (b) {
            news_loading.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // 网络请求
            doHttp(5003);

            return;
        }
    }

    /**
     * 从数据库中取出频道缓存，有缓存时返回 true
     */

    private boolean isCachedNewsExist(int type) {
        // The text null is mapped to 0 before Long.valueOf, which would throw on non-numeric text.
        seqence = seqence.equals("null") ? "0" : seqence;
        // The cache key joins a fixed prefix with the stored city_code preference, so entries are
        // looked up per city code.
        String timeKey = "a446f3dfad4c4d1e8dbc31d479d2d294" + sp.getString("city_code");
        List<NewsEntity> newsList1 = newsCacheManager.getNewsByChannelId(type, timeKey, Long.valueOf(seqence));
        if (newsList1 != null && !newsList1.isEmpty()) {
            // Entries found in the cache are appended to newsList rather than replacing it.
            newsList.addAll(newsList1);
            return true;
        } else {
            return false;
        }
    }


    // ==================================选择城市================================
    private BroadcastReceiver mReceiver;
    /**
     * Filter values sent by doHttp. CHANGE_DATA sets all of them, CHANGE_CITY and the event set
     * only provice, and lazyLoad clears every one except provice.
     */
    private String startTime = "";
    private String endTime = "";
    private String provice = "";
    private String cityName = "";
    private String article = "";

    // 切换城市
    public void registerBroadcast() {

        // Registers at most once per receiver instance; onDestroyView unregisters it and sets it
        // to null.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Resets every cursor, clears the list and reloads. newsAction keeps its last
                    // value, which does not matter here: with an empty list, both merge paths
                    // yield the reply alone.
                    if (BROADCAST_CHANGE_CITY.equals(intent.getAction())) {
                        // 切换城市
                        lastRecordDate = 0;
                        timeStamp = 0;
                        firstRecordDate = 0;
                        firstTimeStamp = 0;
                        // The province comes from the city_provice extra; the other filters keep
                        // their values.
                        provice = intent.getStringExtra("city_provice");

                        newsList.clear();
                        if (newsAdapter != null) {
                            newsAdapter.getAdapter().setList(newsList);
                            newsAdapter.notifyDataSetChanged();
                        }
                        news_loading.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        getCache(true);

                    }

                    // Reads the date range, province, article and city from the intent. The
                    // province extra must be non-null, because equals is called on it.
                    if (BROADCAST_CHANGE_DATA.equals(intent.getAction())) {
                        // 切换日期

                        lastRecordDate = 0;
                        lastRecordDate = 0;
                        timeStamp = 0;
                        firstRecordDate = 0;
                        firstTimeStamp = 0;

                        startTime = intent.getStringExtra("starttime");
                        endTime = intent.getStringExtra("endtime");
                        Log.e("startTime111", startTime);
                        provice = intent.getStringExtra("provice");
                        article = intent.getStringExtra("artivr");
                        cityName = intent.getStringExtra("cityName");
                        // 切换城市
                        if (provice.equals("全国")) {
                            provice = "";
                            cityName = "";
                        }
                        newsList.clear();
                        if (newsAdapter != null) {
                            newsAdapter.getAdapter().setList(newsList);
                            newsAdapter.notifyDataSetChanged();
                        }
                        news_loading.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        getCache(true);

                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(BROADCAST_CHANGE_CITY);
            filter.addAction(BROADCAST_CHANGE_DATA);
            mActivity.registerReceiver(mReceiver, filter);
        }
    }

    private TextView tvNoData;

    // ==================================eventbus================================
    @Subscribe(sticky = true)
    public void onEvent(EventBusEntity event) {
        // Because the subscription is sticky, the last posted EventBusEntity is delivered again on
        // every register in onResume. A tag-4 event then resets the cursors, sets provice from its
        // content and reloads.
        if (event.getTag() == 4) {
            lastRecordDate = 0;
            timeStamp = 0;
            firstRecordDate = 0;
            firstTimeStamp = 0;
            provice = event.getContent();
            newsList.clear();
            if (newsAdapter != null) {
                newsAdapter.getAdapter().setList(newsList);
                newsAdapter.notifyDataSetChanged();
            }
            news_loading.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            getCache(true);
            Log.e("tag", "event_bus_item");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is needed because EventBus throws when the same subscriber registers twice.
        // onPause unregisters, so events arrive only while the fragment is resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //=========================刷新页面========================
    public void refreshNewsList() {
        // Skips when a request is already running; reloadData does the same work without this
        // check.
        if (!isRefreshing) {
            mListView.showHeader();
            onRefresh();
        }
    }

    /**
     * Picasso target that sets the loaded bitmap as the view's background. The failure and
     * placeholder callbacks do nothing.
     */
    private class mTarget implements Target {
        private View mView;

        mTarget(View view) {
            mView = view;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry button on the empty layout reloads with the current cursors and filters.
            case R.id.btn_no_data:
                getCache(true);
                break;
        }
    }

    @Override
    public void work4Error(int type) {
        // Shows the empty layout only when newsList holds nothing, so a failed load-more keeps the
        // existing list visible.
        news_loading.setVisibility(View.GONE);
        if (newsList == null || newsList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        isRefreshing = false;
    }

    @Override
    public void reloadData() {
        mListView.showHeader();
        onRefresh();
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isOnCreate) {
        // Re-points the adapter at newsList, because a refresh may have replaced that list object.
        if (newsAdapter != null) {
            newsAdapter.getAdapter().setList(newsList);
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posted after every successful reply. It ignores the message's contents and rebuilds the
     * screen from advList and newsList.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The empty state appears only when both lists are null or empty.
            if ((advList == null || advList.size() == 0)
                    && (newsList == null || newsList.size() == 0)) {
                // 没有内容
                noDataLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            // The adapter is created on the first message and again after onDestroyView. Later
            // messages re-point it with setList, since a refresh swaps the list object.
            if (newsAdapter == null) {
                newsAdapter = new FinanceNewsAdapter1(mActivity, newsList, mListView, null);
                mListView.setAdapter(newsAdapter);
            } else {
                newsAdapter.getAdapter().setList(newsList);
                newsAdapter.notifyDataSetChanged();
            }
            // 添加item点击事件-跳到新闻正文
            newsAdapter.setOnMyItemClickListener(new FinanceNewsAdapter1.OnMyItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // 点击list item,跳到新闻正文页
                    Intent intent = new Intent(mActivity, InsNewsDetailsActivity.class);

                    // Marks the entry as read in memory and in the cache, then opens the details
                    // screen with request code 2 and a position extra, both of which
                    // onActivityResult relies on.
                    NewsEntity entity = newsAdapter.getItem(position);
                    if (entity != null) {
                        entity.setRead(true);
                        if (entity.getId() != null) {
                            newsCacheManager.updateNewsReadStatus(entity.getId());
                        }

                        intent.putExtra("news", entity);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 2);
                    }
                }
            });

            // Closing the header and footer and clearing isRefreshing here ends the request cycle
            // started by refresh or getCache.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            isRefreshing = false;
            news_loading.setVisibility(View.GONE);

            super.handleMessage(msg);
        }
    };

    /**
     * Walks R.xml.weatercity, remembering the text after each name tag. At the next weathercode
     * tag it returns that code if cityCode equals the remembered name, and it returns null when
     * nothing matches or parsing fails.
     */
    private String geyCityList(String cityCode) {
        XmlResourceParser xmlParser = getActivity().getResources().getXml(R.xml.weatercity);
        // 按城市名查找对应的 weathercode
        String text = null;
        String cityCodes = null;

        try {
            int eventType = xmlParser.getEventType();

            parse:
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = xmlParser.getName();
                        if (tagName.equals("name")) {
                            // next() moves onto the text node, so getText returns the element's
                            // content.
                            xmlParser.next();
                            text = xmlParser.getText();
                        } else if (tagName.equals("weathercode")) {
                            xmlParser.next();
                            if (cityCode.equals(text)) {
                                cityCodes = xmlParser.getText();
                                // The labeled break leaves the whole while loop, not just the
                                // switch.
                                break parse;
                            }
                            break;
                        }
                        break;
                }
                eventType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            // 解析失败时返回 null
        } catch (IOException e) {
            // 解析失败时返回 null
        }
        // The parser is closed whether or not parsing succeeded, since both exceptions are caught
        // above.
        xmlParser.close();
        return cityCodes;
    }
}
