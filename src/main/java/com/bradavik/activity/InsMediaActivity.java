/*
 * Shows a pull-to-refresh news list for one media channel, named by the startName extra and
 * identified by mediaId, with optional time, article and area filters. The search icon opens
 * ScreenActivity with the current filter values, and a BROADCAST_NEWSLIST_SERACH broadcast
 * carrying the same extra keys applies new filters, clears the cursors and reloads. Each request
 * posts the channel, the filters, four cursors and newsAction to Common.URL_NOTICE_CANCEL;
 * onResultHandler widens the cursors in operTime, merges the items into newsList and posts to
 * handler, which refreshes the adapter and stops the list animations. The receiver is registered
 * in onLCreate and unregistered in onDestroy.
 */
package com.bradavik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.TaskIntergalReq;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.FinanceNewsAdapter2;
import com.finance.finhttp.request.NoticeMedaiDetailReq;

import java.util.LinkedList;
import java.util.List;

public class InsMediaActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener, XListView.IXListViewListener {
    private TextView tvTitle,  tvNoData,btnNoData;
    private ImageView imageBack,btnSerach;
    private XListView mListView;

    private RelativeLayout noDataLayout;//没有数据显示此布局
    private ProgressBar news_loading;
    private NewsHandler newsHandler;
    private GetVipHandler getVipHandler;
    /**
     * Set by the receiver so the next list response first empties newsList; onResultHandler clears
     * the flag whether or not that response succeeds.
     */
    private boolean isScreen = false;//是否筛选
    private List<NewsEntity> newsList = new LinkedList<>();
    private FinanceNewsAdapter2 newsAdapter;
    /**
     * Starts at 1, so the first load uses the refresh merge; 1 puts response items before
     * newsList, any other value appends them.
     */
    private int newsAction = 1;
    /**
     * Paging cursors: the last pair follows the smallest sourceSequence seen, the first pair the
     * largest; 0 means unset. The receiver resets all four, the reload button only lastRecordDate.
     */
    private long lastRecordDate = 0, timeStamp = 0,firstRecordDate=0,firstTimeStamp=0;
    private String mediaTitle; // 媒体名称
    private String channelId; // 媒体id

    /**选择的时间位置*/
    private int timePosition = 0;
    /**
     * Start and end times go out as empty strings until a filter broadcast sets them.
     */
    private String startTime = "";
    private String endTime = "" ;
    private int mPosition = 0;//文章选择的位置
    private String article = "全部";//文章属性值
    /**
     * -1 and 全国 are the starting area choice; both are passed to ScreenActivity, and porivce and
     * cityName also go into every request.
     */
    private int arearPosition = -1;
    private String porivce = "全国";//传给服务器的参数
    private String cityName = "";

    /**
     * Action matched by receiver; its extras use the same keys that onStartSerachActivity sends to
     * ScreenActivity.
     */
    public static final String BROADCAST_NEWSLIST_SERACH = "broadcast_newswlist_serach";

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BROADCAST_NEWSLIST_SERACH.equals(action)) {
                // Missing int extras fall back to the defaults given here, but missing string
                // extras become null and replace the current values.
                timePosition = intent.getIntExtra("timePosition", 0);
                startTime = intent.getStringExtra("starttime");
                endTime = intent.getStringExtra("endtime");
                mPosition = intent.getIntExtra("artics_position", 0);
                article = intent.getStringExtra("artivr");
                arearPosition = intent.getIntExtra("arearPosition", -1);
                porivce = intent.getStringExtra("provice");
                cityName = intent.getStringExtra("cityName");
                //筛选
                isScreen = true;

                // All four cursors return to 0 so operTime reseeds them from the filtered result
                // instead of widening the ranges of the unfiltered list.
                lastRecordDate = timeStamp = firstRecordDate = firstTimeStamp = 0;
                newsAction = 1;//筛选时，都是重新跳转一个新列表
                doHttp();
            }
        }
    };


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_insmedia);

        // initData must come first because initView sets the title from mediaTitle and doHttp uses
        // channelId and newsHandler.
        initData();
        initView();
        registerReceiver();
        doHttp();
        // Sends task id 5 to Common.ALTER_EXPERIENCE; the reply arrives in the QUERY_VIP_INTEGRAL
        // branch of onResultHandler.
        taskHttp(5);
    }

    public void initData() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);

        getVipHandler = new GetVipHandler(this);

        mediaTitle = getIntent().getStringExtra("startName");
        channelId = getIntent().getStringExtra("mediaId");
    }

    public void initView() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mediaTitle);
        mListView = (XListView) findViewById(R.id.mListView);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_Layout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        btnNoData = (TextView) findViewById(R.id.btn_no_data);
        btnNoData.setOnClickListener(this);

        btnSerach = (ImageView) findViewById(R.id.img_open);

        addPullLoad2XListView(mListView);
        btnSerach.setOnClickListener(v -> onStartSerachActivity());
    }

    private void registerReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(BROADCAST_NEWSLIST_SERACH);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, myIntentFilter);
    }

    /**
     * 打开新闻搜索界面*
     */
    private void onStartSerachActivity() {
        Intent intent = new Intent();
        intent.putExtra("timePosition", timePosition);//时间选择
        intent.putExtra("starttime", startTime);//时间选择
        intent.putExtra("endtime", endTime);//时间选择
        intent.putExtra("artics_position", mPosition);//文章选择
        intent.putExtra("artivr", article);
        intent.putExtra("arearPosition", arearPosition);//地区选择
        intent.putExtra("provice", porivce);
        intent.putExtra("cityName", cityName);
        intent.setClass(this, ScreenActivity.class);
        // Request code 1; the filter values sent here are the ones the receiver later overwrites
        // from the broadcast.
        startActivityForResult(intent, 1);
    }

    /**
     * 列表增加上拉加载更多,下拉刷新
     **/
    private void addPullLoad2XListView(XListView xlf) {
        xlf.setPullLoadEnable(true);
        xlf.setPullRefreshEnable(true);
        xlf.setXListViewListener(this);
    }

    public void taskHttp(int taskId) {
        String alterJson = JsonUtils.toJson(new TaskIntergalReq(taskId));
        getVipHandler.request(new LReqEntity(Common.ALTER_EXPERIENCE, null, alterJson),
                GetVipHandler.QUERY_VIP_INTEGRAL);
    }

    public void doHttp() {
        // 全国 as a city is sent as an empty string; the field itself changes, so later requests and
        // ScreenActivity also see the empty value.
        if ("全国".equals(cityName)) {
            cityName = "";
        }
        showProgressDialog("正在加载");
        String json = JsonUtils.toJson(new NoticeMedaiDetailReq(channelId, startTime, endTime, article,
                porivce, cityName, firstRecordDate, lastRecordDate, firstTimeStamp, timeStamp,
                newsAction));
        newsHandler.request(new LReqEntity(Common.URL_NOTICE_CANCEL, null, json),
                NewsHandler.QUERY_NEWS_LIST);
        // Logs the full URL and JSON body at error level on every request.
        Log.e("tag", Common.URL_NOTICE_CANCEL + " --- " + json);
    }

    @Override
    public void onResultHandler(LMessage msg, int type) {
        super.onResultHandler(msg, type);
        dismissProgressDialog();
        switch (type) {
            case NewsHandler.QUERY_NEWS_LIST: {
                // The clear happens before the success check, so a failed filtered request leaves
                // the list empty and the no-data layout shown.
                if (isScreen) {
                    newsList.clear();
                    isScreen = false;
                }
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    NewsListResp resp = (NewsListResp) msg.getObj();
                    List<NewsEntity> list = resp.data;
                    if (list != null && list.size() > 0) {
                        operTime(list);
                        // Example: newsList [A,B], response [C,D]; newsAction 1 yields [C,D,A,B]
                        // with the response list becoming newsList, and 0 yields [A,B,C,D] in the
                        // same list object.
                        if (newsAction == 1) {
                            list.addAll(newsList);
                            newsList = list;
                        } else {
                            newsList.addAll(list);
                        }
                    }
                } else {
                    // On failure the message's own text is shown.
                    T.ss(msg.getStr());
                }
                // Posted after success or failure so the redraw and the stopped animations always
                // follow a response.
                handler.obtainMessage(0, "channel").sendToTarget();
                break;
            }
            case GetVipHandler.QUERY_VIP_INTEGRAL: {
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {
                    }
                }
                break;
            }
        }
    }

    @Override
    public void work4Error(int errotType) {
        // Shows the empty layout and ends both pull animations; the list data and cursors are left
        // as they were.
        news_loading.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fBack:
                finish();
                break;
            case R.id.btn_no_data:
                newsAction = 1;
                // Only lastRecordDate is zeroed, so operTime reseeds it and timeStamp from the
                // next result, while the first pair carries over.
                lastRecordDate = 0;
                doHttp();
                break;
        }
    }

    @Override
    public void onRefresh() {
        newsAction = 1;
        doHttp();
    }

    @Override
    public void onLoadMore() {
        newsAction = 0;
        doHttp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onLCreate so no filter broadcast reaches this activity
        // after it is destroyed.
        unregisterReceiver(receiver);
    }

    // 当前频道时间轴
    /*  newsAction = 0代表上划动加载，newsAction = 1代表下拉刷新
     */
    public void operTime(List<NewsEntity> list) {
        // Each item can lower the last pair or raise the first pair, and a timestamp moves only
        // when its date moves or ties. Example from zeros with (source 30, seq 9), (30, 4), (35,
        // 6): the first item sets both pairs to 30/9; the second ties at 30, lowering timeStamp to
        // 4 and leaving firstTimeStamp at 9 since 4 is not larger; the third raises
        // firstRecordDate to 35 with firstTimeStamp staying 9.
        for (int i = 0; i < list.size(); i++) {
            if (lastRecordDate == 0) {
                lastRecordDate = list.get(i).getSourceSequence();
                timeStamp = list.get(i).getSeqence();
            } else {
                if (list.get(i).getSourceSequence() <= lastRecordDate) {
                    lastRecordDate = list.get(i).getSourceSequence();
                    if (list.get(i).getSeqence() < timeStamp) {
                        timeStamp = list.get(i).getSeqence();
                    }
                }
            }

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

    /**
     * Created with the activity on the main thread, so this no-argument Handler delivers there and
     * the view changes below are made on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //刷新界面
            if (newsList == null || newsList.size() == 0) {//新闻总条数为0，显示暂无新闻布局
                noDataLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

            // Built once; later redraws give the adapter the current newsList because a refresh or
            // filter may have replaced that reference.
            if (newsAdapter == null) {
                newsAdapter = new FinanceNewsAdapter2(InsMediaActivity.this, newsList, mListView, null);
                mListView.setAdapter(newsAdapter);
            } else {//适配器不为空，更新适配器数据源
                newsAdapter.getAdapter().setList(newsList);
                newsAdapter.notifyDataSetChanged();
            }

            // Set again on each redraw; a click opens InsNewsDetailsActivity with the adapter's
            // item and its position.
            newsAdapter.setOnMyItemClickListener(new FinanceNewsAdapter2.OnMyItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(InsMediaActivity.this, InsNewsDetailsActivity.class);
                    intent.putExtra("news", newsAdapter.getItem(position));
                    intent.putExtra("position", position);

                    startActivity(intent);
                }
            });

            // Both animations stop regardless of which pull or filter started the request.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            news_loading.setVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };
}
