/*
 * Shows a pull-to-refresh list of news items for one host, requested with the type "latest", and
 * opens a detail screen for a tapped row. onCreate reads the arguments and builds the request
 * handler, onCreateView finds the views, and onActivityCreated wires the pull listeners and sends
 * the first request, in that order. Replies arrive in onResultHandler, which merges them into
 * newsList according to newsAction and then posts to handler, which refreshes visibility, the
 * adapter and the pull indicators. Refresh, load more and the reload icon all repeat the same
 * request.
 */
package com.finance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.finance.activity.FinStartDetailActivity;
import com.finance.adapter.SelfNewsAdapter;
import com.finance.finbean.GeNewsBean;
import com.finance.finhttp.handler.MediaNewsHandler;
import com.finance.finhttp.request.MediaNewsReq;
import com.finance.finhttp.response.GeNewsResp;

import java.util.LinkedList;
import java.util.List;

public class NewesFragment extends LFragment implements
        View.OnClickListener, XListView.IXListViewListener {
    /**
     * Assigned in onAttach through a cast, so the host activity has to be an LActivity. It serves
     * as the context for the adapter and the detail Intent.
     */
    protected LActivity mActivity;
    /**
     * Sets how the next successful result merges into newsList: 0 appends (the first load) and 1
     * replaces (refresh and load more). The value persists, so the reload button reuses the last
     * mode.
     */
    private int newsAction = 0;
    private ImageView mNewsReload;
    private ProgressBar news_loading;
    private String host;
    private String userImage;
    private MediaNewsHandler mediaNewsHandler;
    private SelfNewsAdapter selfNewsAdapter;
    private boolean isRefreshing = false;
    private XListView mListView;
    /**
     * Starts as an empty list. Append mode adds to this object, while replace mode replaces it
     * with the reply's list.
     */
    private List<GeNewsBean> newsList = new LinkedList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (LActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // iniData must run before onActivityCreated, because doHttp reads host and
        // mediaNewsHandler.
        iniData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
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
        // The pull listener goes on before the first request, once onCreateView has set mListView.
        addPullLoad2XListView(mListView);
        doHttp();
    }

    public void doHttp() {
        // The type "latest" is what sets this list apart from the "hot" and "recom" lists. host
        // comes from the arguments.
        String req = JsonUtils.toJson(new MediaNewsReq(host, "latest"));
        // The reply is delivered to onResultHandler under the same code, 10027.
        mediaNewsHandler.request(new LReqEntity(Common.URL_MEDIA_DETAILS, null, req),
                10027);
    }

    protected void addPullLoad2XListView(XListView listView) {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case 10027:
                // When the message or its payload is null, or arg1 is not 0, nothing is merged.
                // The handler is still posted below, so the loading state ends.
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {//0:正常
                        GeNewsResp resp = (GeNewsResp) msg.getObj();
                        List<GeNewsBean> data = resp.data;
                        // The emptiness check keeps get(0) off an empty page.
                        if (data != null && !data.isEmpty()) {
                            Log.e("dataListxxx", data.get(0).getTitle());
                        }

                        // A null page matches neither branch, so newsList keeps its old rows in
                        // both modes and the handler goes on showing them. Example: a first reply
                        // of 8 items gives 8 rows, and a later reply of 8 after a pull still gives
                        // 8.
                        if (data != null && newsAction == 0) {
                            newsList.addAll(data);
                        } else if (data != null && newsAction == 1) {
                            // The page replaces the old items, as the request is the same list
                            // again. newsList then refers to a new object, which the handler
                            // passes to the adapter.
                            newsList = data;
                        }
                    }
                }

                // This is posted for every reply to 10027, whatever its outcome. The what value
                // and the string payload go unread.
                handler.obtainMessage(0, "wxy").sendToTarget();
                break;
            default:
                break;
        }
    }

    public void iniData() {

        // Given this fragment, the handler returns replies to onResultHandler.
        mediaNewsHandler = new MediaNewsHandler(this);
        // getArguments has to return a bundle here. Without "hostId", host stays null and is sent
        // in every request.
        Bundle bundle = getArguments();
        host = bundle.getString("hostId");
        userImage = bundle.getString("imageUser");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected void lazyLoad() {

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The spinner is hidden after the first reply and not shown again by this class.
            news_loading.setVisibility(View.GONE);
            // The rows appear only when newsList holds at least one item. Otherwise the reload
            // icon takes the list's place.
            if ((newsList != null && newsList.size() != 0) || (newsList != null && newsList.size() != 0)) {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }

            // The adapter is made once, over the list current at the first reply. After that,
            // setList hands it the list again, since replace mode changes the reference.
            if (selfNewsAdapter == null) {

                selfNewsAdapter = new SelfNewsAdapter(mActivity, newsList, mListView);
                mListView.setAdapter(selfNewsAdapter);

            } else {
                selfNewsAdapter.getAdapter().setList(newsList);
                selfNewsAdapter.notifyDataSetChanged();
            }

            // A new click listener replaces the old one on every reply.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(mActivity, FinStartDetailActivity.class);
                    // The item comes from the list's own adapter at the raw position, and that
                    // same position goes out as an extra.
                    GeNewsBean news = (GeNewsBean) parent.getAdapter().getItem(position);
                    intent.putExtra("news", news);
                    intent.putExtra("position", position);
                    intent.putExtra("userImage", userImage);
                    startActivity(intent);
                }
            });

            // Both indicators are stopped after every reply, whether or not a pull started the
            // request.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            isRefreshing = false;

            super.handleMessage(msg);
        }
    };

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_news_reload:
                // newsAction is not changed here, so the retry appends before any pull and
                // replaces after one.
                doHttp();
                break;
        }
    }

    @Override
    public void onRefresh() {

        // 1 makes the next page replace the existing items.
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
