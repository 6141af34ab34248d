/*
 * Shows a pull-to-refresh list of finance news, backed by a local cache and by server requests.
 * onCreateView wires the views and calls getCache, which shows cached rows or sends the list and
 * banner requests through doHttp. Replies reach onResultHandler and then innerResult, which
 * removes duplicates, merges and caches the rows, and posts to handler; handler rebinds the
 * adapter and ends the refresh animation. The shared newsAction flag decides whether a reply is
 * appended (load more) or prepended (refresh), and operTime keeps the oldest and newest sequence
 * bounds that the next list request sends.
 */
package com.finance.fragment;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.AdvBean;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.FilterListReq;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;
import com.finance.adapter.FinanceNewsAdapter;
import com.finance.finbean.AddFinanceBean;
import com.finance.finbean.NewsLikeBean;
import com.finance.finhttp.handler.AddFinanceHandler;
import com.finance.finhttp.handler.FollowMediaHandler;
import com.finance.finhttp.handler.GetShareHandler;
import com.finance.finhttp.handler.NewsLikeHandler;
import com.finance.finhttp.handler.ShareNewsHandler;
import com.finance.finhttp.request.AddFinanceReq;
import com.finance.finhttp.request.BannerNewsReq;
import com.finance.finhttp.request.FollowMediaReq;
import com.finance.finhttp.request.NewsLikeReq;
import com.bradavik.activity.InsMediaActivity;
import com.bradavik.activity.InsNewsDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class HeadNewsFragment extends LFragment implements View.OnClickListener, MHandler.OnErroListener, OnRefreshLoadmoreListener {

    /**
     * Rows shown by the adapter; innerResult replaces this reference on refresh, so code must
     * re-read the field rather than keep an old list.
     */
    private List<NewsEntity> newsList = new LinkedList<>();
    private XListView mListView;
    private SmartRefreshLayout smartRefreshLayout;
    private FinanceNewsAdapter newsAdapter;
    /**
     * Kept as a string and parsed with Long.valueOf in isCachedNewsExist, so it must hold digits;
     * the literal "null" is mapped back to "0" there.
     */
    private String seqence = "0";// 查询缓存新闻时使用的序号
    private ImageView mNewsReload;
    private List<AdvBean> advList = new ArrayList<>();
    private NewsHandler newsHandler;
    /**
     * Read by doHttp (sent with the list request), removeNewsExisted and innerResult; it must be
     * set before a request is sent so the reply is merged the matching way.
     */
    private int newsAction = 0;// 0:滚动到底部，1:刷新数据
    private TextView notify_view;
    /**
     * Starts as the size of the reply and drops by one per duplicate found, so it counts only
     * truly new rows for the notice in initNotify.
     */
    private int notifNum = 0;// 新闻更新数
    public static final String BROADCAST_CHANGE_CITY = "BROADCAST_CHANGE_CITY";
    private BroadcastReceiver mReceiver;
    private ProgressBar news_loading;
    private NewsCacheManager newsCacheManager;
    private boolean isPrepared;
    /**
     * Set by refreshMy and cleared by handler or work4Error; refreshNewsList checks it so a second
     * refresh is not sent while one is pending.
     */
    private boolean isRefreshing = false;//记录是否正在刷新数据
    ArrayList<HashMap<String, Object>> headList = new ArrayList<>();
    private boolean headFlag = false;

    //财经项目
    private AddFinanceHandler addFinanceHandler;
    private AddFinanceBean addFinanceBean;
    private List<NewsLikeBean> likeList = new ArrayList<>();
    private LSharePreference sp;

    private List<String> subLists = new ArrayList<>();
    private boolean chooseBoolen = true;

    private String channelId = "f6e62f9642018cbb";// 金融
    private String bannerId = "2baac630e81a4340a67699949c8f5f4b";// 财经
    private String channelName = "金融";
    /**
     * Candidate ids for addFinanceHttp, which copies all of them except the chosen one into
     * listTwo.
     */
    private List<String> listIds = new LinkedList<>();
    private List<String> listTwo = new LinkedList<>();

    //媒体关注
    private FollowMediaHandler followMediaHandler;
    private int itemposition;

    private GetShareHandler getShareHandler;
    private ShareNewsHandler shareNewsHandler;
    private NewsLikeHandler newsLikeHandler;
    private int attNumber;
    /**
     * Smallest source sequence seen so far and its paired sequence; zero means no value yet and is
     * sent as-is with the first list request.
     */
    private long lastRecordDate = 0;
    private long timeStamp = 0;
    /**
     * Largest source sequence seen so far and its paired sequence; both are sent with the list
     * request beside the smallest pair.
     */
    private long firstRecordDate = 0;
    private long firstTimeStamp = 0;


    /**
     * Runs on the main thread after every list change; the message content is not read, so any
     * obtainMessage call only triggers a re-render.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reload icon replaces the list only when both the banner list and the news list
            // are empty.
            if ((advList != null && advList.size() != 0) || (newsList != null && newsList.size() != 0)) {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
            // The adapter is built once per view; onDestroyView nulls it so a recreated view gets
            // an adapter tied to the new ListView.
            if (newsAdapter == null) {
                //注意：将activity传过去了

                newsAdapter = new FinanceNewsAdapter(mActivity, newsList, mListView, HeadNewsFragment.this);
                mListView.setAdapter(newsAdapter);
            } else {
                newsAdapter.getAdapter().setList(newsList);
                newsAdapter.notifyDataSetChanged();
            }
            // The listener is set again on each render; setting it replaces the old one, so only
            // one is active.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, InsNewsDetailsActivity.class);
                    // The item is read from the list's own adapter, so the position includes
                    // header rows; onActivityResult subtracts the header count to find the entry
                    // in newsList.
                    NewsEntity newsEntity = (NewsEntity) parent.getAdapter().getItem(position);
                    if (newsEntity != null) {
                        newsEntity.setRead(true);
                        if (newsEntity.getId() != null) {
                            // Marks the row read in the cache as well as in memory, so it stays
                            // read after the list is rebuilt from the cache.
                            newsCacheManager.updateNewsReadStatus(newsEntity.getId());
                        }

                        intent.putExtra("news", newsEntity);
                        intent.putExtra("position", position);
                        // Request code 1 is the value onActivityResult checks before applying the
                        // detail page's changes.
                        startActivityForResult(intent, 1);
                    }
                }
            });

            // Both animations are ended because the same render serves pull-down refresh and load
            // more.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
            isRefreshing = false;

            news_loading.setVisibility(View.GONE);
            super.handleMessage(msg);
        }


    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it takes no layout parameters from the
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);

        // Must run before getCache, because getCache sends requests through the handlers and reads
        // preferences created here.
        initData();

        newsCacheManager = NewsCacheManager.getInstance();
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        mListView = (XListView) view.findViewById(R.id.mListView);
        notify_view = (TextView) view.findViewById(R.id.notify_view);
        news_loading = (ProgressBar) view.findViewById(R.id.news_loading);
        mNewsReload = (ImageView) view.findViewById(R.id.iv_news_reload);
        mNewsReload.setOnClickListener(this);

        isPrepared = true;
        // Set to refresh mode so getCache takes the cache-first branch and the first reply is
        // placed at the top.
        newsAction = 1;
        //读取缓存并请求新闻数据
        getCache(true);
        return view;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void lazyLoad() {


    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    // 滚动到列表顶部
    public void setTop() {
        // Position 0 is the first adapter row, which includes any header views.
        mListView.setSelectionFromTop(0, 0);
    }

    // 初始化数据
    private void initData() {
        addFinanceHandler = new AddFinanceHandler(HeadNewsFragment.this);
        newsHandler = new NewsHandler(HeadNewsFragment.this);
        newsHandler.setOnErroListener(HeadNewsFragment.this);
        newsLikeHandler = new NewsLikeHandler(HeadNewsFragment.this);
        newsLikeHandler.setOnErroListener(HeadNewsFragment.this);
        shareNewsHandler = new ShareNewsHandler(HeadNewsFragment.this);
        shareNewsHandler.setOnErroListener(this);

        followMediaHandler = new FollowMediaHandler(HeadNewsFragment.this);
        getShareHandler = new GetShareHandler(HeadNewsFragment.this);
        sp = LSharePreference.getInstance(mActivity);


    }

    /**
     * 刷新新闻数据
     */
    public void refreshMy() {
        // Stores a preference value before every list request.
        sp.setString("sixType", "2");
        isRefreshing = true;
        // Code 5003 is both the request type in doHttp and the value innerResult matches when the
        // reply arrives.
        doHttp(5003);

    }

    private void querynavigationlistHttp() {
        CommonRequest commonRequest = new CommonRequest();
        String json = JsonUtils.toJson(commonRequest).toString();

        // The reply to this request is not handled in innerResult, which matches only 5003 and
        // 10030.
        newsLikeHandler.request(new LReqEntity(Common.URL_QUERYNAVIGATIONLIST, null, json), NewsLikeHandler.QUERYNAVIGATIONLIST);
    }

    public void doHttp(int type) {

        // Only 5002 (banner), 5003 (news list) and 3 (interest search, 10 items) are sent; any
        // other code does nothing.
        switch (type) {

            case 5002:
                BannerNewsReq bannerNewsReq = new BannerNewsReq(bannerId);
                String jsons0 = JsonUtils.toJson(bannerNewsReq);
                newsHandler.request(new LReqEntity(Common.URL_QUERY_BANNER, null, jsons0), NewsHandler.QUERY_BANNER);

                break;
            case 5003://新闻列表
                // Sends both sequence bounds and newsAction so the server can return either older
                // rows (load more) or newer rows (refresh).
                FilterListReq newsListReqAll = new FilterListReq(channelId, channelName, "", "", "",
                        lastRecordDate, "", "", "", newsAction,
                        timeStamp, firstRecordDate, firstTimeStamp);
                //将请求实体转为json串
                String jsons1 = JsonUtils.toJson(newsListReqAll);
                newsHandler.request(new LReqEntity(Common.URL_QUERY_NEWS_LIST, null, jsons1), NewsHandler.QUERY_NEWS_LIST);

                break;
            case 3://兴趣搜索
                NewsLikeReq newsLikeReq = new NewsLikeReq(10);
                String jsons2 = JsonUtils.toJson(newsLikeReq).toString();
                newsLikeHandler.request(new LReqEntity(Common.URL_NEWS_LIKE, null, jsons2), NewsLikeHandler.QUERY_NEWS_LIKE);

                break;


        }
    }


    /**
     * Widens the saved bounds by the rows in list. Zero counts as unset. Example with source
     * sequences 50, 40, 60 and sequences 5, 4, 6: the first row sets both pairs to 50/5; 40 lowers
     * the minimum pair to 40/4; 60 raises the maximum pair to 60/6.
     */
    public void operTime(List<NewsEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            //最小值
            if (lastRecordDate == 0) {
                lastRecordDate = list.get(i).getSourceSequence();
                timeStamp = list.get(i).getSeqence();
            } else {
                // The paired sequence moves only when it also improves, so a tie on source
                // sequence with a larger sequence keeps the older one.
                if (list.get(i).getSourceSequence() <= lastRecordDate) {
                    lastRecordDate = list.get(i).getSourceSequence();
                    if (list.get(i).getSeqence() < timeStamp) {
                        timeStamp = list.get(i).getSeqence();
                    }
                }
            }

            //最大值
            if (firstRecordDate == 0) {
                firstRecordDate = list.get(i).getSourceSequence();
                firstTimeStamp = list.get(i).getSeqence();
            } else {
                if (list.get(i).getSourceSequence() >= firstRecordDate) {
                    firstRecordDate = list.get(i).getSourceSequence();
                    if (list.get(i).getSeqence() > firstTimeStamp) {
                        firstTimeStamp = list.get(i).getSeqence();
                    }
                }
            }

        }

    }


    //添加金融
    public void addFinanceHttp(int type, String ids, int position) {
        listTwo.clear();

        itemposition = position;
        if (listIds.size() != 0) {

            //保留除当前ids之外的所有id
            for (int i = 0; i < listIds.size(); i++) {
                // ids must not be null, because equals is called on it.
                if (!ids.equals(listIds.get(i))) {
                    listTwo.add(listIds.get(i));
                }
            }
        }

        AddFinanceReq addFinanceReq = new AddFinanceReq(ids, listTwo);
        String json = JsonUtils.toJson(addFinanceReq).toString();
        addFinanceHandler.request(new LReqEntity(Common.URL_CAIXING, null, json), AddFinanceHandler.QUERY_FIANANCESTART_TYPE);
    }

    //关注媒体
    public void addStartHttp(String mediaId, String follow, int number) {

        attNumber = number;
        FollowMediaReq followMediaReq = new FollowMediaReq(mediaId, follow);
        String json = JsonUtils.toJson(followMediaReq);
        followMediaHandler.request(new LReqEntity(Common.URL_ADD_DEL_MEDIA, null, json), 10030);
    }


    @Override
    public void onResultHandler(LMessage msg, int what) {
        // Closes the progress dialog first so it is closed for every reply, including the ones
        // innerResult does not handle.
        dismissProgressDialog();
        super.onResultHandler(msg, what);
        innerResult(msg, what);

    }

    private void innerResult(LMessage msg, int what) {
        List<NewsEntity> list;
        switch (what) {

            case 5003:
                // Success means a non-null message and payload with arg1 equal to 0; anything else
                // shows the message text as a notice.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    NewsListResp newsListResp = (NewsListResp) msg.getObj();
                    list = newsListResp.data;

                    if (list == null || list.isEmpty()) {
                        // An empty reply still falls through to save the refresh time and
                        // re-render, so the spinner and refresh animation end.
                        initNotify("亲，已经没有更多记录了，待会再来看看吧");
                    } else {
                        for (NewsEntity news : list) {
                            // All rows in one reply get the same timestamp, one millisecond after
                            // the current time.
                            news.setCreatedTime(System.currentTimeMillis() + 1);
                        }
                        notifNum = list.size();
                        // 缓存
                        newsCacheManager.saveNews(list, "a446f3dfad4c4d1e8dbc31d479d2d294" + sp.getString("city_code"));
                        removeNewsExisted(list);

                        // Bounds are updated only from rows that were not duplicates.
                        operTime(list);

                        if (newsAction == 0) {
                            newsList.addAll(list);
                        } else if (newsAction == 1) {
                            //新数据放在列表前面
                            list.addAll(newsList);
                            newsList = list;
                        }


                    }
                    //记下数据变化的时间
                    saveRefreshTime("sp_channel_data_time");
                    handler.obtainMessage(0, "channel").sendToTarget();
                } else {

                    initNotify(msg.getStr());
                }


                break;

            case 10030:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                } else {
                    T.ss(msg.getStr());
                }

                break;

        }

    }


    /**
     * Opens the media page, passing the bean's fields as extras; the follow value is turned into a
     * string with + "".
     */
    public void startDetail(NewsLikeBean likeBean) {
        Intent intent = new Intent();
        intent.putExtra("startName", likeBean.getName());
        intent.putExtra("startImage", likeBean.getImage());
        intent.putExtra("startInt", likeBean.getIntroduce());
        intent.putExtra("startFollow", likeBean.getFollow() + "");
        intent.putExtra("startHost", likeBean.getHost());
        intent.putExtra("mediaId", likeBean.getId());
        intent.setClass(mActivity, InsMediaActivity.class);
        startActivity(intent);
    }


    /**
     * 根据新闻ID删除重复的数据，处理新闻重复问题
     *
     * @param list
     */
    private void removeNewsExisted(List<NewsEntity> list) {
        // Load more drops duplicates from the incoming rows; refresh instead drops the older
        // copies already shown, so fresh copies go to the top. Example: shown A, B, C and reply B,
        // D with notifNum 2. Refresh gives B, D, A, C with notifNum 1; load more gives A, B, C, D.
        // Incoming ids must be non-null.
        if (newsAction == 0) {
            for (int i = newsList.size() - 1; i >= 0; i--) {
                // Looping backwards keeps the remaining indexes valid after a remove, and the
                // break stops at the first match for each shown row.
                for (int j = list.size() - 1; j >= 0; j--) {
                    if (list.get(j).getId().equals(newsList.get(i).getId())) {
                        list.remove(j);
                        notifNum = notifNum - 1;
                        break;
                    }
                }
            }
        } else {
            for (int i = newsList.size() - 1; i >= 0; i--) {
                for (int j = list.size() - 1; j >= 0; j--) {
                    if (list.get(j).getId().equals(newsList.get(i).getId())) {
                        newsList.remove(i);
                        notifNum = notifNum - 1;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 保存板块刷新的时间（毫秒数）
     *
     * @param key
     */
    private void saveRefreshTime(String key) {
        // The key is the caller's name plus a fixed suffix, matching the one getRefreshTime reads.
        sp.setLong(key + "a446f3dfad4c4d1e8dbc31d479d2d294", System.currentTimeMillis());
    }

    /**
     * 获取板块刷新的时间（毫秒数）
     *
     * @param key
     * @return
     */
    private long getRefreshTime(String key) {
        return sp.getLong(key + "a446f3dfad4c4d1e8dbc31d479d2d294");
    }


    /**
     * 判断是否需要刷新（距上次刷新超过2分钟）
     *
     * @param key 数据类型的Key
     * @return 是否需要刷新
     */
    private boolean isNeedRefresh(String key) {
        long currentTime = System.currentTimeMillis();
        long refreshTime = getRefreshTime(key);
        // Whole minutes by long division, then compared with 2. Example: 179,999 ms gives 2 (no
        // refresh); 180,000 ms gives 3 (refresh). So at least three full minutes must pass.
        long tmp = Math.round((currentTime - refreshTime) / (1000 * 60));

        return tmp > 2;
    }


    /**
     * 加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Load more appends, so the request asks for rows older than the last one shown.
        newsAction = 0;
        if (newsList != null && !newsList.isEmpty()) {
            seqence = String.valueOf(newsList.get(newsList.size() - 1).getSourceSequence());
        }
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            refreshMy();
        } else {
            if (newsList != null && !newsList.isEmpty())
                seqence = String.valueOf(newsList.get(newsList.size() - 1).getSourceSequence());
            // With newsAction at 0 and isDo false, getCache sends no list request and reads no
            // cache rows; the load-more animation is ended right away.
            getCache(false);
            smartRefreshLayout.finishLoadmore();
        }
    }


    /**
     * 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        newsAction = 1;
        if (!newsList.isEmpty()) {
            // Refresh takes the first row's sequence, while load more takes the last row's source
            // sequence.
            seqence = String.valueOf(newsList.get(0).getSeqence());
        }
        refreshMy();
    }


    /**
     * 接收跳转详情页的返回事件<br>
     * 用于更新UI<br>
     *
     * @param requestCode 请求码，新闻详情为1
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        //这些参数的传入是在点击的时候传过去的。
        int position = data.getIntExtra("position", 0);
        if (newsList == null)
            return;
        // position still includes header rows here; the entry is found by subtracting the header
        // count.
        if (position - mListView.getHeaderViewsCount() >= newsList.size())
            return;
        NewsEntity currNews = newsList.get(position - mListView.getHeaderViewsCount());
        //详情页的操作：1为顶，2为踩
        int prevUpDone = data.getIntExtra("action", 0);
        // Missing extras fall back to the row's current counts, so leaving without changes keeps
        // them.
        int commentCnt = data.getIntExtra("commentCnt", currNews.getCommentCnt());
        int praiseCnt = data.getIntExtra("praiseCnt", currNews.getPraiseCnt());
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1) {
                changeUIofNewsList(data, position, commentCnt, praiseCnt);
                //评论为0 且 跳转之前只是浏览了下后退
                if (commentCnt == 0 && prevUpDone == 0) {
                    return;
                } else {
                    notifyAdaptToChangeUI(position, currNews, prevUpDone, commentCnt);
                }
            }

        }
    }


    //从新闻的详情页面传过来点赞后数值的处理
    private void changeUIofNewsList(Intent data, int position, int commentCnt, int praiseCnt) {
        try {
            int isStar = data.getIntExtra("isStar", 0);
            // The clicked entry (the position less the list's header rows) is updated. Any
            // exception, including an out-of-range index, is logged and skipped.
            newsList.get(position - mListView.getHeaderViewsCount()).isStar = (isStar == 1 ? true : false);
            newsList.get(position - mListView.getHeaderViewsCount()).commentCnt = commentCnt;
            newsList.get(position - mListView.getHeaderViewsCount()).praiseCnt = praiseCnt;
            newsAdapter.updateView(position);
        } catch (Exception e) {
            Log.e("tag,", HeadNewsFragment.class.getName() + "：" + e.toString());
        }
    }

    /**
     * 更新当前News的顶踩数、状态和评论数
     *
     * @param position   listview中当前item的位置
     * @param currNews
     * @param prevUpDone
     */
    private void notifyAdaptToChangeUI(int position, NewsEntity currNews, int prevUpDone, int comment) {

        if (prevUpDone == 1) {

            // A vote only raises the count by one and sets the flag; it does not check whether the
            // row was already marked.
            currNews.isGood = true;
            currNews.praiseCnt = currNews.praiseCnt + 1;
        } else if (prevUpDone == 2) {
            currNews.isBad = true;
            currNews.trampleCnt = currNews.trampleCnt + 1;
        }
        // The returned comment count is the item's total and replaces the current count.
        currNews.setCommentCnt(comment);
    }

    private void initNotify(final String msg) {
        // The notice appears after 500 ms and hides 2000 ms later. An empty message shows either
        // the no-more text or the update count held in notifNum at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(msg)) {
                    // Java String.format fills %1$d with notifNum, e.g. 3 gives the text with 3.
                    if (notifNum == 0)
                        notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
                    else
                        notify_view.setText(String.format("发现%1$d条更新", notifNum));

                } else {
                    notify_view.setText(msg);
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // handler will then build a new adapter for the recreated ListView.
        newsAdapter = null;
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            // The receiver was registered on the activity, so it is unregistered there; clearing
            // the field lets registerBroadcast register again.
            mActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 获取缓存值
     */
    public void getCache(boolean isDo) {
        if (advList == null || advList.size() == 0) {
            getAdvInfo();
        }
        // The banner is requested only when its stored time is more than two whole minutes old.
        if (isNeedRefresh("sp_channel_banner_time")) {
            doHttp(5002);
        }


        if (newsAction != 0) {
            if (newsList.size() == 0) {
                if (isCachedNewsExist(9)) {
                    handler.obtainMessage(0, "chanel").sendToTarget();
                }
            } else {
                if (!isNeedRefresh("sp_channel_data_time")) {
                    handler.obtainMessage(0, "channel").sendToTarget();
                    return;
                }
            }
        }
        // Shows the spinner and hides the reload icon before the request, since handler or
        // work4Error will reverse both.
        if (isDo) {
            news_loading.setVisibility(View.VISIBLE);
            mNewsReload.setVisibility(View.GONE);
            doHttp(5003);
            querynavigationlistHttp();
        }

    }


    /**
     * 查询本地是否存在新闻，如果存在则从数据库中查出，添加到默认数据
     *
     * @param limit 每次查询条数
     */
    private boolean isCachedNewsExist(int limit) {
        // Appends up to limit cached rows for the current city key, starting from seqence, and
        // reports whether any were found.
        boolean flag = false;
        List<NewsEntity> list;
        if (seqence.equals("null"))
            seqence = "0";
        list = newsCacheManager.getNewsByChannelId(limit, "a446f3dfad4c4d1e8dbc31d479d2d294" + sp.getString("city_code"), Long.valueOf(seqence));
        if ((list != null) && (!list.isEmpty())) {
            newsList.addAll(list);
            flag = true;
        }
        return flag;
    }


    /**
     * 注册广播监听器
     */
    public void registerBroadcast() {
        // Registers at most once per fragment; onDestroy unregisters and clears the field.
        if (mReceiver == null) {
            // 创建一个监听对象
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (BROADCAST_CHANGE_CITY.equals(intent.getAction())) {
                        // A city change empties the list and rebinds the adapter, then getCache
                        // reads the new city's cache (in refresh mode) and requests fresh rows.
                        newsList.clear();
                        if (newsAdapter != null) {
                            newsAdapter.getAdapter().setList(newsList);
                            newsAdapter.notifyDataSetChanged();
                        }
                        news_loading.setVisibility(View.VISIBLE);
                        mNewsReload.setVisibility(View.GONE);
                        getCache(true);
                    }

                }
            };

            // 动态注册广播
            IntentFilter fileter = new IntentFilter();
            fileter.addAction(BROADCAST_CHANGE_CITY);
            mActivity.registerReceiver(mReceiver, fileter);
        }
    }


    // 刷新新闻 (点击新闻栏目时候刷新)
    public void refreshNewsList() {
        if (!isRefreshing)
            refreshMy();
    }

    @Override
    public void onClick(View v) {
        // 点击重新加载图标
        if (v.getId() == R.id.iv_news_reload) {
            getCache(true);
        }
    }

    /**
     * 请求错误方法
     */
    @Override
    public void work4Error(int what) {
        // Undoes the loading state for any failed request and shows the reload icon only when
        // nothing is listed.
        news_loading.setVisibility(View.GONE);
        if (newsList == null || newsList.size() == 0)
            mNewsReload.setVisibility(View.VISIBLE);
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
        isRefreshing = false;
    }

    @Override
    public void reloadData() {
        refreshMy();
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isRefresh) {
        if (newsAdapter != null) {
            newsAdapter.getAdapter().setList(newsList);
            newsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Walks the XML, remembering the text of the latest name tag; at a weathercode tag it returns
     * that code if the remembered name equals city. A name tag must come before its weathercode
     * tag. Parse errors are swallowed and the result so far (null) is returned.
     */
    private String geyCityList(String city) {
        XmlResourceParser xml = getActivity().getResources().getXml(R.xml.weatercity);
        int eventType;
        String name = null;
        String weatherCode = null;
        try {
            eventType = xml.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_TAG:
                        String label = xml.getName();
                        if (label.equals("name")) {
                            // next() moves to the tag's text node so getText returns its content.
                            xml.next();
                            name = xml.getText();
                        } else if (label.equals("weathercode")) {
                            xml.next();
                            if (city.equals(name)) {
                                weatherCode = xml.getText();
                                // Closed before the early return because the close after the loop
                                // is not reached on that path.
                                xml.close();
                                return weatherCode;
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = xml.next();
            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        }
        xml.close();
        return weatherCode;
    }

    /**
     * Picasso target that sets a loaded bitmap as the view's background; a failed load leaves the
     * background as it was.
     */
    private class mTarget implements Target {
        private View mView;

        mTarget(View view) {
            this.mView = view;
        }

        @Override
        public void onBitmapFailed(Drawable arg0) {

        }

        @Override
        public void onBitmapLoaded(Bitmap arg0, Picasso.LoadedFrom arg1) {
            mView.setBackgroundDrawable(new BitmapDrawable(arg0));
        }

        @Override
        public void onPrepareLoad(Drawable arg0) {
        }

    }


    private void getAdvInfo() {
    }

}
