/*
 * Lets the user search news by keyword and page through the results in an XListView with load-more
 * on and pull-to-refresh off. Past searches are kept as a comma-joined string under the
 * "history_search" preference and rebuilt as tappable chips in the history FlowLayout at startup.
 * Tapping a chip copies its text into the search box. The search button, the hot-word tap and
 * load-more all send a NewSearchReq through NewsHandler as NEWS_SEARCH, sharing the pageNum field.
 * onResultHandler replaces the result list for page 0 or appends to it for later pages, then
 * setData swaps the option panel for the result panel.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.NewSearchReq;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.adapter.NewSearchAdapter;
import com.cyrevan.ui.custom.ClearEditText;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.ui.custom.flowLayout.FlowLayout;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list's load listener and NewsHandler's error listener, so the handler can report
 * network failures through work4Error.
 */
public class SearchActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {

    private NewsHandler newsHandler;
    private ClearEditText searchInfo;
    private ImageButton searchBtn;
    private LinearLayout searchOption, searchResult, llyt_search;
    private RelativeLayout search_input;
    private FlowLayout hotSearch, historySearch;
    private TextView hot_item;
    private XListView mListView;
    private NewSearchAdapter adapter;
    /**
     * In-memory copy of the saved history, used to skip duplicates. A term is added on search only
     * if it is not already present.
     */
    private List<String> historyList = new ArrayList<String>();
    /**
     * Holds every page of the current search so far. This same list is handed to the adapter.
     */
    private List<NewsEntity> searchList = new ArrayList<NewsEntity>();
    /**
     * Zero-based page index. Every new search resets it to 0, and load-more increments it.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    private String historyData;
    private TitleBar titleBar;
    private TextView tv_history, tv_result;
    private LSharePreference sp;

    /**
     * initView must run before initData, because initData adds history chips to historySearch,
     * which initView looks up.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.search);
        initTitleBar();
        initView();
        initData();
    }

    private void initTitleBar() {
        //初始化标题栏
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("搜索新闻");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }

    /**
     * Only a night branch exists; nothing is restyled when isNight is false.
     */
    @Override
    protected void changeRbColor(boolean isNight) {

        if (isNight) {
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            titleBar.setTitlebackgroudColor(getResources().getColor(R.color.edt_textcolor_night));
            searchInfo.setBackgroundResource(R.color.corlor_app_bg_night);
            searchInfo.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            llyt_search.setBackgroundResource(R.color.corlor_app_bg_night);
            hot_item.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            hotSearch.setBackgroundResource(R.color.corlor_app_bg_night);
            searchOption.setBackgroundResource(R.color.corlor_app_bg_night);
            tv_history.setBackgroundResource(R.color.edt_bg_night);
            historySearch.setBackgroundResource(R.color.corlor_app_bg_night);
            mListView.setBackgroundResource(R.color.corlor_app_bg_night);
            tv_result.setBackgroundResource(R.color.edt_bg_night);
            searchBtn.setBackgroundResource(R.color.corlor_app_bg_night);
            searchBtn.setImageResource(R.drawable.ic_search_bg);
            search_input.setBackgroundResource(R.color.edt_bg_night);
        }

    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.mListView);
        searchOption = (LinearLayout) findViewById(R.id.search_option);
        searchResult = (LinearLayout) findViewById(R.id.search_result);
        searchInfo = (ClearEditText) findViewById(R.id.search_info);
        searchBtn = (ImageButton) findViewById(R.id.search_btn);
        hotSearch = (FlowLayout) findViewById(R.id.hot_search);
        historySearch = (FlowLayout) findViewById(R.id.history_search);
        searchBtn.setOnClickListener(this);
        searchOption.setVisibility(View.VISIBLE);
        searchResult.setVisibility(View.GONE);
        hot_item = (TextView) findViewById(R.id.hot_item);
        llyt_search = (LinearLayout) findViewById(R.id.llyt_search);
        tv_history = (TextView) findViewById(R.id.search_tv_history);
        tv_result = (TextView) findViewById(R.id.search_tv_result);
        search_input = (RelativeLayout) findViewById(R.id.search_input);


        hot_item.setOnClickListener(this);


        addPullLoad2XListView(mListView);
    }

    private void initData() {
        sp = LSharePreference.getInstance(this);
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        // The null check covers the case where no history has been saved yet.
        historyData = sp.getString("history_search");
        if (historyData != null) {
            // Pieces that are empty are skipped: for example, "a,,b" yields the pieces a, an empty
            // one and b, so only two chips are built. New terms are prepended, so chips appear
            // newest first.
            String[] historyArry = historyData.split(",");
            for (int i = 0; i < historyArry.length; i++) {
                if (!TextUtils.isEmpty(historyArry[i])) {
                    historyList.add(historyArry[i]);
                    initSearchItem(historyArry[i]);
                }
            }
        }
    }

    /**
     * 开启上拉加载更多，关闭下拉刷新
     */
    protected void addPullLoad2XListView(XListView listView) {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        // Registers this activity so that onLoadMore is called when the user pulls up at the end
        // of the list.
        listView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Starts again from the first page, so the reply replaces the accumulated results.
        pageNum = 0;
        doHttp();
    }

    @Override
    public void onLoadMore() {

        // Moves to the next page and sends the search box text again. If the box is edited between
        // loads, later pages use the new text.
        pageNum++;
        doHttp();
    }

    /**
     * Builds one history chip whose colors follow the theme_mode preference, with 1 choosing the
     * night colors. The trimmed text is also stored as the view's tag, which onClick uses to fill
     * the search box.
     */
    private void initSearchItem(String text) {
        TextView item = new TextView(this);
        if (LSharePreference.getInstance(this).getInt("theme_mode", 0) == 1) {
            item.setBackgroundResource(R.color.edt_bg_night);
            item.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
        } else {
            item.setBackgroundResource(R.drawable.search_item_bg);
            item.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
        }
        item.setGravity(Gravity.CENTER);
        item.setPadding(10, 10, 10, 10);
        item.setText(text.trim());
        item.setTag(text.trim());
        item.setOnClickListener(this);
        historySearch.addView(item);
        CommonUtil.setMargins(item, 10, 10, 10, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // A new term is prepended to the saved string. For example, saved "a," plus a
                // search for "b" gives "b,a,". A repeated term is neither saved again nor added
                // twice.
                String searchText = searchInfo.getText().toString().trim();
                if (!TextUtils.isEmpty(searchText)) {
                    if (!historyList.contains(searchText)) {
                        historyList.add(searchText);
                        historyData = searchText + "," + sp.getString("history_search", "");
                        sp.setString("history_search", historyData);
                    }
                    showProgressDialog("正在搜索。。。");
                    // Reset to the first page so the reply replaces earlier results instead of
                    // extending them.
                    pageNum = 0;
                    doHttp();
                } else {
                    T.ss("请输入要搜索的热词~");
                }
                break;
            case R.id.hot_item:
                // Copies the hot word into the box and requests page 0 directly. The word is not
                // added to the search history.
                pageNum = 0;
                searchInfo.setText(hot_item.getText().toString().trim());
                String json = JsonUtils.toJson(new NewSearchReq(hot_item.getText().toString().trim(), pageNum, pageSize)).toString();
                LReqEntity entity = new LReqEntity(Common.URL_NEWS_SEARCH, null, json);
                newsHandler.request(entity, NewsHandler.NEWS_SEARCH);
                break;

        }

        // Runs after the switch for every clicked view. History chips carry their text as the tag,
        // so tapping one only fills the box and does not start a search.
        if (!TextUtils.isEmpty((String) v.getTag())) {
            searchInfo.setText((String) v.getTag());
        }

    }

    /**
     * Builds the request from the current box text, pageNum and a pageSize of 10. The reply
     * reaches onResultHandler under NEWS_SEARCH.
     */
    private void doHttp() {
        String json = JsonUtils.toJson(new NewSearchReq(searchInfo.getText().toString().trim(), pageNum, pageSize)).toString();
        LReqEntity entity = new LReqEntity(Common.URL_NEWS_SEARCH, null, json);
        newsHandler.request(entity, NewsHandler.NEWS_SEARCH);
    }

    @Override
    public void onResultHandler(LMessage lMessage, int requestCode) {
        super.onResultHandler(lMessage, requestCode);
        dismissProgressDialog();
        switch (requestCode) {
            case NewsHandler.NEWS_SEARCH:
                // Called for every reply, so the load-more footer is stopped on failure too.
                mListView.stopLoadMore();
                List<NewsEntity> list;
                if (lMessage != null && lMessage.getObj() != null && lMessage.getArg1() == 0) {
                    NewsListResp resp = (NewsListResp) lMessage.getObj();
                    list = resp.data;
                    // On page 0 the list is cleared and the adapter refreshed at once, so old
                    // results disappear even if the new search returns nothing.
                    if (pageNum == 0) {
                        searchList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // A null or empty page leaves the list unchanged, so loading past the last
                    // page adds no rows.
                    if (list != null && !list.isEmpty()) {
                        searchList.addAll(list);
                        setData(searchList);
                    }
                } else {
                    T.ss(lMessage.getStr());
                }
                break;
        }
    }

    /**
     * Hides the option panel and shows the result panel. The adapter and item-click listener are
     * created only on the first call. Later calls hand the same accumulated list to the adapter's
     * inner adapter and refresh it.
     */
    private void setData(List<NewsEntity> mList) {
        searchOption.setVisibility(View.GONE);
        searchResult.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new NewSearchAdapter(this, mList);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> list, View view, int position, long id) {
                    Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
                    // The item is read through the adapter the list reports, and the tapped
                    // NewsEntity is passed to NewsDetailActivity as the "news" extra.
                    NewsEntity news = (NewsEntity) list.getAdapter().getItem(position);
                    intent.putExtra("news", news);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else {
            adapter.getAdapter().setList(mList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void work4Error(int requestCode) {
        T.ss("网络加载异常");
        dismissProgressDialog();
    }

}
