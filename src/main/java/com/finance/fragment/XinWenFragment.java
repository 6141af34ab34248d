/*
 * Shows a pull-to-refresh list of news items for the id passed in the fragment's "newsId"
 * argument. The first request is sent once the view exists. Each request is a JSON body built from
 * that id and the fixed values 5 and 1, sent with tag 10011. The reply lands in onResultHandler,
 * which appends or replaces rows in newsList depending on newsAction, then posts to handler.
 * handler updates the spinner, the reload image, the adapter and the pull indicators on its looper
 * thread.
 */
package com.finance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.activity.FinNewsDetailActivity;
import com.finance.adapter.NewsMessageAdapter;
import com.finance.finbean.GeNewsBean;
import com.finance.finhttp.handler.MessageHandler;
import com.finance.finhttp.request.MessageReq;
import com.finance.finhttp.response.MessageResp;

import java.util.LinkedList;
import java.util.List;

public class XinWenFragment extends LFragment implements View.OnClickListener, XListView.IXListViewListener {
    protected LActivity mActivity;
    private XListView mListView;//listview控件
    private ImageView mNewsReload;
    private MessageHandler messageHandler;
    private NewsMessageAdapter newsMessageAdapter;
    private ProgressBar news_loading;
    private String id;
    private int newsAction = 0;//新闻处理 0：首次加载、1：Refresh 与 loadmore
    private boolean isRefreshing = false;//是否正在刷新
    /**
     * Starts as an empty, non-null list so the first reply can be appended to it; a refresh swaps
     * in the response's own list, and later appends go into that object.
     */
    private List<GeNewsBean> newsList = new LinkedList<GeNewsBean>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be an LActivity, otherwise this cast throws; mActivity is later
        // used to build the adapter and the detail Intent.
        mActivity = (LActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so messageHandler and id are ready by the time
        // onActivityCreated sends the first request.
        iniData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates through the activity's inflater with no parent rather than the given container;
        // the result becomes the fragment's root view.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.news_fragment, null);
        initView(view);
        return view;
    }

    public void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.mListView);
        mNewsReload = (ImageView) view.findViewById(R.id.iv_news_reload);
        mNewsReload.setOnClickListener(this);
        news_loading = (ProgressBar) view.findViewById(R.id.news_loading);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps need the list view from onCreateView and the handler from onCreate, which is
        // why they run here.
        addPullLoad2XListView(mListView);
        doHttp();
    }

    public void doHttp() {
        // XinXiFragment sends 2 in the last position instead of 1; otherwise the two requests are
        // built the same way.
        String json = JsonUtils.toJson(new MessageReq(id, 5, 1));
        // Tag 10011 is the value onResultHandler switches on to recognise this reply.
        messageHandler.request(new LReqEntity(Common.URL_SHARES_NEWS_INFO,
                null, json), 10011);
    }

    protected void addPullLoad2XListView(XListView mListView) {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    @Override
    public void onResultHandler(LMessage msg, int handlerTag) {
        super.onResultHandler(msg, handlerTag);

        switch (handlerTag) {
            case 10011:
                // Only a reply with arg1 0 and a non-null object changes newsList; any other reply
                // skips straight to the UI update below.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {

                    MessageResp response = (MessageResp) msg.getObj();
                    List<GeNewsBean> newlist = response.data.getSharesNews();
                    // newsAction is read when the response arrives, not when the request was sent.
                    // The first load appends: old [a,b] plus new [c] gives [a,b,c].
                    if (newsAction == 0) {
                        newsList.addAll(newlist);
                    } else if (newsAction == 1) {
                        // Refresh sends the same request as the first load, so its reply replaces
                        // the rows; newsList then points to the response's list object.
                        newsList = newlist;
                    }
                }
                // Posted whether or not the reply succeeded, so the spinner hides and the pull
                // indicators stop even on failure; handleMessage reads neither the what nor the
                // obj.
                handler.obtainMessage(0, "wxy").sendToTarget();
                break;
        }
    }

    /**
     * 初始化数据
     */
    public void iniData() {
        messageHandler = new MessageHandler(this);
        // Requires an arguments Bundle, since getArguments() returns null without one and this
        // line would throw; a missing key leaves id null.
        id = getArguments().getString("newsId");
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * all view changes below run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            news_loading.setVisibility(View.GONE);
            //无消息数据时，将显示重新加载图片
            if ((newsList != null && newsList.size() != 0) || (newsList != null && newsList.size() != 0)) {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }

            // The first reply builds the adapter over the current newsList; later replies hand
            // newsList over again because a refresh may have replaced the object the adapter
            // started with.
            if (newsMessageAdapter == null) {
                newsMessageAdapter = new NewsMessageAdapter(
                        mActivity, newsList, mListView);
                mListView.setAdapter(newsMessageAdapter);
            } else {
                newsMessageAdapter.getAdapter().setList(newsList);
                newsMessageAdapter.notifyDataSetChanged();
            }
            //点击出现新闻详情
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent newsIntent = new Intent(mActivity,
                            FinNewsDetailActivity.class);
                    // The item is read from the view's own adapter rather than newsList, and the
                    // bean and position go to the detail activity as extras.
                    GeNewsBean newsBean = (GeNewsBean) parent.getAdapter()
                            .getItem(position);
                    newsIntent.putExtra("news", newsBean);
                    newsIntent.putExtra("position", position);
                    startActivity(newsIntent);
                }
            });
            // Both indicators are stopped whichever gesture started the request, since either one
            // ends with this single reply.
            mListView.stopLoadMore();//应该放到获取完加载更多数据之后
            mListView.stopRefresh();//应该放到获取完刷新数据之后
            isRefreshing = false;
            super.handleMessage(msg);
        }
    };

    @Override
    public void reloadData() {
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_news_reload:
                // The reload button reuses the last newsAction; it is 0 (append) until the first
                // refresh or load more.
                doHttp();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Setting 1 before the request makes its reply replace the rows instead of appending them.
        newsAction = 1;
        isRefreshing = true;
        doHttp();
    }

    @Override
    public void onLoadMore() {
        // The request carries no page, so a load more gets the same list again and replaces the
        // rows as a refresh does.
        newsAction = 1;
        isRefreshing = true;
        doHttp();
    }
}
