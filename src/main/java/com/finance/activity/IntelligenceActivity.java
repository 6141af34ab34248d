/*
 * Radar screen that draws channel scores on a CanvasLOL chart and lists recommended news in a
 * pull-to-refresh XListView. Creation sends two requests. Code 15017 goes through
 * IntelligenceHandler for channel scores, and 10018 goes through RecommendedNewsHandler for news,
 * whose reply returns as QUERY_RECOMMENDED_TYPE. onResultHandler scales the scores into fl for the
 * chart and merges news by newsAction, then posts to handler. handler updates visibility, the
 * adapter and item clicks on the UI thread. work4Error posts the same message when a news request
 * fails.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.ui.activity.NewsDetailActivity;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.IntelligenceAdapter;
import com.finance.custom.CanvasLOL;
import com.finance.finbean.IntelligenceBean;
import com.finance.finhttp.handler.IntelligenceHandler;
import com.finance.finhttp.handler.RecommendedNewsHandler;
import com.finance.finhttp.request.IntelligenceReq;
import com.finance.finhttp.request.RecommendedNewsReq;
import com.finance.finhttp.response.IntelligenceResp;
import com.finance.finhttp.response.RecommendedNewsResp;

import java.util.LinkedList;
import java.util.List;

public class IntelligenceActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {

    private CanvasLOL chanelType;
    private LSharePreference sp;
    /**
     * Six labels drawn by the chart; fl holds one matching default value per label until a channel
     * reply overwrites it.
     */
    private String[] Chanel = new String[]{"地产大亨", "经济学家", "投资高手", "买买买", "操盘手", "多面手"};
    float[] fl = new float[]{70, 60, 50, 40, 30, 20};
    private ImageView imageBack;
    private TextView tvTitle;
    private IntelligenceHandler intelligenceHandler;
    private RecommendedNewsHandler recommendedNewsHandler;
    // 推荐新闻列表的适配器
    private IntelligenceAdapter intelligenceAdapter;
    // 新闻列表
    private XListView mListView;
    private ImageView mNewsReload;
    private ProgressBar news_loading;
    // 记录新闻请求列表的方式：0 上拉加载更多 1 下拉刷新
    private int newsAction = 0;
    private boolean isRefreshing = false;


    /**
     * Replaced by the list object from the channel reply.
     */
    private List<IntelligenceBean> intelligenceBeen = new LinkedList<IntelligenceBean>();
    private List<NewsEntity> newsEntityList = new LinkedList<NewsEntity>();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_intelligen);
        initView();
        addPullLoad2XListView(mListView);
        inttBar();
        // The two requests are answered independently, so the chart and the news list may update
        // in either order.
        doHttp(15017);
        doHttp(10018);
    }

    public void initView() {
        sp = LSharePreference.getInstance(this);
        intelligenceHandler = new IntelligenceHandler(this);
        recommendedNewsHandler = new RecommendedNewsHandler(this);
        recommendedNewsHandler.setOnErroListener(this);
        mListView = (XListView) findViewById(R.id.mListView);
        mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
        mNewsReload.setOnClickListener(this);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
        chanelType = (CanvasLOL) findViewById(R.id.lol);
        // 改变频道的类别
        chanelType.changeString(Chanel);
    }

    public void addPullLoad2XListView(XListView mListView) {
        // 设置加载更多
        mListView.setPullLoadEnable(true);
        // 允许上下拉刷新
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    public void inttBar() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("智能雷达");
    }

    public void doHttp(int requestCode) {
        switch (requestCode) {
            case 15017://智能雷达-推荐频道图/用户画像
                String body = JsonUtils.toJson(new IntelligenceReq());
                intelligenceHandler.request(new LReqEntity(Common.URL_ZHINENG_TUIJIAN, null, body), 15017);
                break;
            case 10018:
                // The body carries the current newsAction and 10, so a refresh and a load-more
                // send different first values.
                String body1 = JsonUtils.toJson(new RecommendedNewsReq(newsAction, 10));
                // The reply returns under QUERY_RECOMMENDED_TYPE, not 10018, and onResultHandler
                // switches on that code.
                recommendedNewsHandler.request(new LReqEntity(Common.URL_ZHINENG_NES, null, body1), RecommendedNewsHandler.QUERY_RECOMMENDED_TYPE);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        Log.e("00000000", "dddssd");
        switch (requestCode) {
            case 15017://智能雷达-推荐频道
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    IntelligenceResp intelligenceResp = (IntelligenceResp) msg.getObj();
                    intelligenceBeen = intelligenceResp.data;
                    // Reply item i overwrites fl[i] with its score times 180, so a score of 0.5
                    // gives 90. Entries past the reply's length keep their earlier values, and an
                    // empty reply leaves fl unchanged before the redraw.
                    if (intelligenceBeen.size() != 0) {
                        for (int i = 0; i < intelligenceBeen.size(); i++) {
                            fl[i] = (intelligenceBeen.get(i).getScore()) * 180;
                        }
                    }
                    chanelType.changeNum(fl);
                }
                break;
            case RecommendedNewsHandler.QUERY_RECOMMENDED_TYPE:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    RecommendedNewsResp recommendedNewsResp = (RecommendedNewsResp) msg.getObj();
                    List<NewsEntity> tp = recommendedNewsResp.data;
                    // Load-more appends the page after the current rows. Refresh puts the reply's
                    // rows first and the old rows after them, so 10 new plus 20 old give 30 with
                    // the new rows on top. The list then becomes the reply's object.
                    if (newsAction == 0) {
                        newsEntityList.addAll(tp);
                    } else if (newsAction == 1) {
                        tp.addAll(newsEntityList);
                        newsEntityList = tp;
                    }
                }
                // Posted on failure too, so the loading bar hides and the pull states stop.
                handler.obtainMessage(0, "channel").sendToTarget();
                break;
        }
    }

    /**
     * Runs on the creating thread. Each message hides the spinner, shows the reload image or the
     * list by whether rows exist, rebinds the rows, reinstalls the click listener and stops both
     * pull states.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            news_loading.setVisibility(View.GONE);
            if ((newsEntityList == null || newsEntityList.size() == 0)
                    && (newsEntityList == null || newsEntityList.size() == 0)) {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            // The first message creates the adapter. Later messages hand it the current list,
            // which after a refresh is a different object.
            if (intelligenceAdapter == null) {
                intelligenceAdapter = new IntelligenceAdapter(IntelligenceActivity.this, newsEntityList, mListView);
                mListView.setAdapter(intelligenceAdapter);
            } else {
                intelligenceAdapter.getAdapter().setList(newsEntityList);
                intelligenceAdapter.notifyDataSetChanged();
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (newsEntityList.size() != 0) {
                        Intent intent = new Intent(IntelligenceActivity.this, NewsDetailActivity.class);
                        // Reads the item through the list's own adapter, so the raw position maps
                        // straight to the item; that position is also passed on unchanged.
                        NewsEntity news = (NewsEntity) parent.getAdapter().getItem(position);
                        intent.putExtra("news", news);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }
            });
            mListView.stopLoadMore();
            mListView.stopRefresh();
            isRefreshing = false;
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fBack://左上角返回键
                finish();
                break;
        }
    }

    @Override
    public void work4Error(int reqType) {
        // A failed news request lands here and posts the same message a reply would, so the
        // spinner hides and the pull states stop while the rows stay as they were.
        handler.obtainMessage(0, "channel").sendToTarget();
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more both send 10018. Only newsAction tells apart the request body and
        // how the reply is merged.
        newsAction = 1;
        isRefreshing = true;
        doHttp(10018);
    }

    @Override
    public void onLoadMore() {
        newsAction = 0;
        isRefreshing = true;
        doHttp(10018);
    }
}
