/*
 * Shows a filterable, pageable news list for the category passed in the "lable" extra, fetched
 * through NewsHandler and rendered by FinanceNewsAdapter1 in an XListView. Every fetch goes
 * through doHttp, which sends the current filter fields, the paging cursors and newsAction. The
 * reply arrives in onResultHandler, which prepends results on refresh or appends them on
 * load-more. Filters are edited in ScreenActivity, which receives the current values as extras and
 * sends new ones back through a broadcast. That broadcast resets the cursors and marks the next
 * reply to replace the whole list.
 */
package com.finance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;
import com.finance.adapter.FinanceNewsAdapter1;
import com.finance.finhttp.request.FilterListReq2;
import com.bradavik.activity.InsNewsDetailsActivity;
import com.bradavik.activity.ScreenActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends LActivity implements  XListView.IXListViewListener{

    /**
     * Action matched by the receiver. The extra keys read in onReceive must match the ones written
     * in onStartSerachActivity, or the filters will not round-trip.
     */
    public static final String BROADCAST_NEWSLIST_SERACH = "broadcast_newswlist_serach";
    private XListView mListView;
    private FinanceNewsAdapter1 newsAdapter;
    private NewsHandler newsHandler;
    private ImageView imageBack;
    private RelativeLayout noDataLayout;
    private TextView tvNoData;
    private TextView mNewsReload;

    private String lable;
    private TextView tvTitle;
    private ImageView btnSerach;
    private boolean isScreen =false;


    /**
     * Backing list for the adapter. A refresh swaps in a new list object, so onResultHandler hands
     * the current reference back to the adapter each time.
     */
    private List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    /**
     * Sent with every request and also picks the merge rule in onResultHandler: 1 puts new items
     * in front of the list, 0 appends them.
     */
    private int newsAction = 1;		//新闻加载更多或者刷新的标志 ，默认为刷新

    /**
     * Cursor for the oldest item loaded so far, kept by operTime and sent with every request. 0
     * means unset, so the next item seeds it.
     */
    private long lastRecordDate = 0;
    private long timeStamp = 0;
    /**
     * Cursor for the newest item loaded so far, kept the same way as the oldest-item pair.
     */
    private long firstRecordDate = 0;
    private long firstTimeStamp = 0;

    /**
     * Current filter state with its defaults. These values are passed to ScreenActivity and
     * replaced from the broadcast extras.
     */
    private int timePosition = 0;
    private String startTime = "";
    private String  endTime = "";

    private  int  mPosition = 0;
    private String  article = "全部";

    private int  arearPosition = -1;
    private String  porivce = "全国";
    private String  cityName = "";

    private int  onePosition = -1;
    private int  twoPosition = -1;
    private String  parentId = "";
    private String  channelId = "";


    /**
     * Takes the filter chosen in ScreenActivity and starts a fresh query with it.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
             if (BROADCAST_NEWSLIST_SERACH.equals(intent.getAction())) {

                 timePosition = intent.getIntExtra("timePosition", 0);
                 startTime = intent.getStringExtra("starttime");
                 endTime = intent.getStringExtra("endtime");


                 mPosition = intent.getIntExtra("artics_position", 0);
                 article = intent.getStringExtra("artivr");

                 arearPosition = intent.getIntExtra("arearPosition", -1);
                 porivce = intent.getStringExtra("provice");
                 cityName = intent.getStringExtra("cityName");

                 onePosition = intent.getIntExtra("onePosition", -1);
                 twoPosition = intent.getIntExtra("twoPosition", -1);
                 parentId = intent.getStringExtra("parentId");
                 channelId = intent.getStringExtra("secoondId");

                 // Makes the next reply clear the list before merging. The clear happens even if
                 // that reply fails, so a failed filtered query ends on the no-data layout.
                 isScreen = true;
                 // Zeroed cursors let operTime re-seed from the filtered results, and newsAction 1
                 // treats the query as a refresh.
                 lastRecordDate= 0;
                 timeStamp = 0;
                 firstRecordDate =0;
                 firstTimeStamp = 0;
                 newsAction = 1;

                 doHttp();

            }
        }
    };

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // initView must run before initBar, because initView reads the "lable" extra that initBar
        // puts in the title. The receiver is registered before the first request.
        setContentView(R.layout.activity_news_list);
        initView();
        initBar();
        registerReceiver();
        doHttp();
    }

    public void initBar() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(lable);
    }

    private void initView(){
        lable = getIntent().getStringExtra("lable");

        newsHandler = new NewsHandler(this);
        mListView = (XListView) findViewById(R.id.mListView);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_Layout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        mNewsReload = (TextView) findViewById(R.id.btn_no_data);
        btnSerach = (ImageView) findViewById(R.id.img_open);

        addPullLoad2XListView(mListView);
        newsAdapter = new FinanceNewsAdapter1(this, newsList, mListView, null);
        mListView.setAdapter(newsAdapter);
        // Marks the item read before passing it and its position to the detail screen.
        newsAdapter.setOnMyItemClickListener(new FinanceNewsAdapter1.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(NewsListActivity.this, InsNewsDetailsActivity.class);
                NewsEntity news= newsAdapter
                        .getItem(position);
                if (news != null) {
                    news.setRead(true);
                    intent.putExtra("news", news);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 1);
                }
            }
        });

        // Retries with the current filters and cursors unchanged.
        mNewsReload.setOnClickListener(view -> doHttp());


        btnSerach.setOnClickListener(view -> onStartSerachActivity() );

    }

    private void registerReceiver(){
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(BROADCAST_NEWSLIST_SERACH);
        registerReceiver(receiver, localIntentFilter);
    }
    private void  onStartSerachActivity(){
        Intent intent = new Intent();
        intent.putExtra("timePosition", timePosition);
        intent.putExtra("starttime", startTime);
        intent.putExtra("endtime", endTime);
        intent.putExtra("artics_position", mPosition);
        intent.putExtra("artivr", article);
        intent.putExtra("arearPosition", arearPosition);
        intent.putExtra("provice", porivce);
        intent.putExtra("cityName", cityName);
        intent.putExtra("onePosition", onePosition);
        intent.putExtra("twoPosition", twoPosition);
        intent.putExtra("parentId", parentId);
        intent.putExtra("secoondId", channelId);
        intent.setClass(this, ScreenActivity.class);
        startActivityForResult(intent, 1);
    }

    private void addPullLoad2XListView(XListView xlistview) {
        // 加载更多内容
        // 添加下拉刷新监听器
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(this);
    }

    /**
     * Builds a FilterListReq2 from every filter field, both cursor pairs and newsAction. The reply
     * comes back asynchronously under tag NEWSSEARCHBYKEY.
     */
    private void doHttp() {
        showProgressDialog("加载中");
        String  reqJson = JsonUtils.toJson(new FilterListReq2(lable,parentId,channelId, porivce, cityName, lastRecordDate, startTime, endTime, article,timeStamp, firstRecordDate, firstTimeStamp, newsAction));
        LReqEntity entity = new LReqEntity(Common. NEWSSEARCHBYKEY, null, reqJson);
        newsHandler.request(entity, NewsHandler.NEWSSEARCHBYKEY);
    }
    @Override
    public void onResultHandler(LMessage msgObj, int tag) {
        super.onResultHandler(msgObj, tag);
        dismissProgressDialog();

        if (tag == NewsHandler.NEWSSEARCHBYKEY) {
            // Runs before the success check, so a filter change empties the list whatever the
            // reply holds.
            if (isScreen){
                newsList.clear();
                isScreen = false;
            }
            if (msgObj != null && msgObj.getObj() != null && msgObj.getArg1() == 0) {
                NewsListResp resp = (NewsListResp) msgObj.getObj();
                List<NewsEntity> loadList = resp.data;
                if (loadList != null && loadList.size() > 0) {
                    // Cursors are updated from the new batch before it is merged, comparing
                    // against the extremes already held.
                    operTime(loadList);
                    // On refresh, existing [A,B] plus loaded [X,Y] becomes [X,Y,A,B], held in the
                    // loaded list's object.
                    if (newsAction == 1) {
                        loadList.addAll(newsList);
                        newsList = loadList;
                    } else {
                        newsList.addAll(loadList);
                    }
                }
            } else if (msgObj != null) {
                T.ss(msgObj.getStr());
            }

            // The list is shown only when it has items. Otherwise the no-data layout with its
            // reload button is shown.
            if(newsList.size()>0){
                mListView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }else{
                mListView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }

            newsAdapter.getAdapter().setList(newsList);
            newsAdapter.notifyDataSetChanged();
        }
        // Runs for any tag, so the pull indicators stop even on other replies.
        mListView.stopLoadMore();
        mListView.stopRefresh();

    }

    /**
     * Widens the two cursor pairs over a batch. Example: from 0, item (source 100, seq 7) seeds
     * both pairs. Item (90, 9) then sets lastRecordDate to 90 but leaves timeStamp at 7, because 9
     * is not lower. Since 100 is not ≤ 90, firstRecordDate stays 100 for that item. An item whose
     * source value is 0 leaves a pair unset, so the next item re-seeds it.
     */
    public void operTime(List<NewsEntity> loadList) {
        for (int i = 0; i < loadList.size(); i++) {
            // 最早一条的时间戳
            if (lastRecordDate == 0) {
                lastRecordDate = loadList.get(i).getSourceSequence();
                timeStamp = loadList.get(i).getSeqence();
            } else {
                if (loadList.get(i).getSourceSequence() <= lastRecordDate ) {
                    lastRecordDate = loadList.get(i).getSourceSequence();
                    if (loadList.get(i).getSeqence() < timeStamp ) {
                        timeStamp = loadList.get(i).getSeqence();
                    }
                }
            }

            // 最新一条的时间戳
            if (firstRecordDate == 0) {
                firstRecordDate = loadList.get(i).getSourceSequence();
                firstTimeStamp = loadList.get(i).getSeqence();
            } else {
                if (loadList.get(i).getSourceSequence() >= firstRecordDate ) {
                    firstRecordDate = loadList.get(i).getSourceSequence();
                    if (loadList.get(i).getSeqence() >firstTimeStamp ) {
                        firstTimeStamp = loadList.get(i).getSeqence();
                    }
                }
            }

        }
    }

    @Override
    public void onRefresh() {
        // Refresh keeps the cursors, so the request still carries the newest-item pair.
        newsAction = 1; // 标记为刷新的操作
        doHttp();
    }

    @Override
    public void onLoadMore() {
        // Only load-more checks connectivity. When offline it just stops the footer spinner
        // without a request.
        newsAction = 0; // 标志为加载更多的操作
        if (NetWorkUtil.isNetworkConnected(this)) {
            doHttp();
        } else {
            mListView.stopLoadMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onLCreate.
        unregisterReceiver(receiver);
    }
}
