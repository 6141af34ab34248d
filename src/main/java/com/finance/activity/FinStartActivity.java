/*
 * Shows a list of media rows fetched from Common.URL_MEDIA_BYUSER through MediaHandler in a
 * pull-to-refresh XListView. doHttp builds a MyMediaReq body and sends it under request code
 * 10026, and the reply comes back to onResultHandler. That method merges the rows into
 * mediaBeenList according to newsAction, which the last pull set, and then posts to handler.
 * handler renders on the UI thread: it chooses between the reload image and the list, binds the
 * rows and opens StartInfoActivity on a click. Each onResume, a reload tap and the
 * BROADCAST_START_VIEW broadcast all start a new request.
 */
package com.finance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.MyMediaAdapter;
import com.finance.finbean.MediaBean;
import com.finance.finhttp.handler.MediaHandler;
import com.finance.finhttp.request.MyMediaReq;
import com.finance.finhttp.response.MediaResp;

import java.util.LinkedList;
import java.util.List;

public class FinStartActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener {
    private XListView mListView;
    private MediaHandler mediaHandler;
    /**
     * Rows shown by the list. Load-more appends into this object, but a refresh reply replaces it
     * with the reply's own list object.
     */
    private List<MediaBean> mediaBeenList = new LinkedList<MediaBean>();
    // 关注列表的适配器
    private MyMediaAdapter mediaAdapter;
    private ImageView mNewsReload;
    private ProgressBar news_loading;
    private TextView tvTitle;
    private ImageView imageBack;
    private ImageView imageSearch;
    // 记录新闻请求列表的方式：0 上拉加载更多 1 下拉刷新
    private int newsAction = 0;
    private boolean isRefreshing = false;
    /**
     * Action string the receiver listens for; a broadcast with it makes the screen request its
     * list again.
     */
    public static final String BROADCAST_START_VIEW = "broadcast_start_view";

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_finstart);
        initBar();
        initView();
        // Needs the mListView that initView has just looked up, so it must run after initView.
        addPullLoad2XListView(mListView);
        initReceiver();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_START_VIEW);
        // Registered once per create and unregistered in onDestroy, so the two calls stay paired.
        registerReceiver(mReceiver, filter);
    }

    public void addPullLoad2XListView(XListView mListView) {
        // 设置加载更多
        mListView.setPullLoadEnable(true);
        // 允许上下拉刷新
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    public void initView() {
        mediaHandler = new MediaHandler(this);
        mListView = (XListView) findViewById(R.id.mListView);
        mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
        mNewsReload.setOnClickListener(this);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
    }

    public void initBar() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("财星号");
        //设置右上角图标
        imageSearch = (ImageView) findViewById(R.id.left_menu);
        imageSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.finance_add));
        imageSearch.setOnClickListener(this);
    }

    /**
     * Serializes num into the MyMediaReq JSON body. Callers pass 0 for a fresh load, the row count
     * from a broadcast, or the row count plus one from load-more.
     */
    public void doHttp(int num) {
        Log.e("dinglanceshi", num + "");
        String body = JsonUtils.toJson(new MyMediaReq(num));
        // The code 10026 is the one onResultHandler checks before it reads the reply.
        mediaHandler.request(new LReqEntity(Common.URL_MEDIA_BYUSER, null, body), 10026);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        if (requestCode == 10026) {
            // A reply counts as data only when it is non-null, carries an object and has arg1 0.
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                MediaResp mediaResp = (MediaResp) msg.getObj();
                List<MediaBean> tp = mediaResp.data;
                // 0 appends the page after the current rows. 1 replaces the rows with the reply, and
                // mediaBeenList becomes the reply's list object.
                if (newsAction == 0) {
                    mediaBeenList.addAll(tp);
                } else if (newsAction == 1) {
                    mediaBeenList = tp;
                }
                // Rendering is left to handler, which also ends both pull states; the "wxy"
                // payload is never read.
                handler.obtainMessage(0, "wxy").sendToTarget();
            } else {
                // An error, a null object or a non-zero arg1 ends here. The spinner is hidden, the
                // pull states are ended and a toast is shown; the list views are otherwise left as
                // they were.
                news_loading.setVisibility(View.GONE);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                isRefreshing = false;
                T.ss("暂无数据");
            }

        }

    }

    /**
     * Built on the thread that creates the activity, so handleMessage runs there and may touch
     * views. Each message re-checks whether rows exist, rebinds them, reinstalls the click
     * listener and stops both pull states.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            news_loading.setVisibility(View.GONE);
            if ((mediaBeenList == null || mediaBeenList.size() == 0)
                    && (mediaBeenList == null || mediaBeenList.size() == 0)) {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            // The first reply creates the adapter. Later replies pass the current list to it,
            // which matters after a refresh because mediaBeenList may then be a different object.
            if (mediaAdapter == null){
                mediaAdapter = new MyMediaAdapter(FinStartActivity.this, mediaBeenList);
                mListView.setAdapter(mediaAdapter);
            }else {
                mediaAdapter.getAdapter().setList(mediaBeenList);
                mediaAdapter.notifyDataSetChanged();
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //点击跳转详情页面
                    if (mediaBeenList.size() != 0 && mediaBeenList != null) {
                        Intent intent = new Intent();
                        // The clicked position is shifted down by one to index the rows, so
                        // position 1 reads element 0.
                        intent.putExtra("startName", mediaBeenList.get(position - 1).getName());
                        intent.putExtra("startImage", mediaBeenList.get(position - 1).getImage());
                        intent.putExtra("startInt", mediaBeenList.get(position - 1).getIntroduce());
                        intent.putExtra("startFollow", mediaBeenList.get(position - 1).getFolloe() + "");
                        intent.putExtra("startHost", mediaBeenList.get(position - 1).getHost());
                        intent.putExtra("mediaId", mediaBeenList.get(position - 1).getId());
                        intent.setClass(FinStartActivity.this, StartInfoActivity.class);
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
    public void onDestroy() {
        super.onDestroy();
        // 注销广播接收器
        unregisterReceiver(mReceiver);
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fBack://左上角返回键
                finish();
                break;
            case R.id.iv_news_reload://网络连接异常重连
                news_loading.setVisibility(View.VISIBLE);
                mNewsReload.setVisibility(View.GONE);
                // Starts a fresh load from 0; the reply merges by whichever newsAction the last
                // pull left set.
                doHttp(0);
                break;
            case R.id.left_menu://加号添加
                Intent intent = new Intent();
                intent.setClass(FinStartActivity.this, AllStartActivity.class);
                startActivity(intent);
                break;
        }
    }

    //广播接收器
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With 20 rows the request carries 20, and with no rows it carries 0.
            if (intent.getAction().equals(BROADCAST_START_VIEW)) {
                if (mediaBeenList.size() != 0) {
                    doHttp(mediaBeenList.size());
                } else {
                    doHttp(0);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming empties the rows and reloads from 0, so pages loaded earlier are dropped.
        // Notifying the adapter shows the empty list while the request is pending.
        mediaBeenList.clear();
        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
        }
        doHttp(0);
    }

    @Override
    public void onRefresh() {
        newsAction = 1;
        isRefreshing = true;
        // Refresh always requests a fresh load from 0, and the reply replaces the current rows.
        doHttp(0);
    }

    @Override
    public void onLoadMore() {
        newsAction = 0;
        isRefreshing = true;
        // Asks with the row count plus one, so 20 rows give 21. When there are no rows, no request
        // is sent.
        if (mediaBeenList != null && mediaBeenList.size() != 0)
            doHttp(mediaBeenList.size() + 1);
    }
}
