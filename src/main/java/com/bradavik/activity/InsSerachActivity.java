/*
 * Drives a search screen with a text box, saved and server-suggested keywords, a two-tab pager of
 * result fragments, an article-type popup, and a filter screen whose choices come back by
 * broadcast. Entered keywords are kept as one comma-joined string in shared preferences, newest
 * first, and are loaded into historyList at startup. Starting a search resets the paging cursors
 * and posts a sticky EventBus event instead of calling the fragments directly. Choosing an article
 * type posts a second event that carries the type name. Two requests run at creation, one for
 * suggested keywords and one for article types, and both answers return through onResultHandler
 * keyed by action code.
 */
package com.bradavik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.ArticleBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.ArticleStatusHandler;
import com.cyrevan.http.handler.HotSerachHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.response.ArticleStatusResp;
import com.cyrevan.http.response.HotSerachResp;
import com.cyrevan.ui.adapter.MyFragmentPagerAdapter;
import com.cyrevan.ui.custom.ClearEditText;
import com.cyrevan.ui.custom.DragGrid;
import com.cyrevan.ui.custom.MyPopupWindow;
import com.cyrevan.ui.custom.NoScrollListView;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.ArtileDragAdapter;
import com.bradavik.adapter.HotSerachAdapter;
import com.bradavik.adapter.SearchHistoryAdapter;
import com.bradavik.fragment.SerachContentFragment;
import com.bradavik.fragment.SerachTitleFragment;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InsSerachActivity extends LActivity
        implements View.OnClickListener, MHandler.OnErroListener, AdapterView.OnItemClickListener {
    private LSharePreference sp;
    private ClearEditText searchInfo;
    private RelativeLayout mRlytSearchHistory1, mRlytSearchHistory;
    private ImageView mClearHistory1, mClearHistory;
    private NoScrollListView listView1, listView;
    /**
     * Built over the same list object as historyList, so a click position in listView indexes
     * historyList directly.
     */
    private SearchHistoryAdapter arrayAdapter;
    private HotSerachAdapter hotSerachAdapter;
    private List<String> historyList = new ArrayList<>();
    private List<NewsEntity> searchList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private QMUITabSegment mTabSegment;
    private ViewPager mViewPager;
    private MyFragmentPagerAdapter pageAdapeter;
    private NewsHandler newsHandler;
    private HotSerachHandler hotSerachHandler;
    private String historyData;
    /**
     * Neither field is read or written anywhere else in this class.
     */
    private int pageNum = 1, amount = 0;
    private LinearLayout searchOption, searchOption1, searchResult, searchInput;
    private ArticleStatusHandler articleStatusHandler;
    /**
     * Backs the article-type grid in the popup; it is replaced wholesale when the article-status
     * response arrives.
     */
    private List<ArticleBean> articleBeanList = new LinkedList<>();
    /**
     * Replaced by the server response for action 90001; listView1 item clicks index into it by
     * position.
     */
    List<String> hotList = new LinkedList<>();
    /**
     * Intent action the filter screen broadcasts to push its selections back into this activity's
     * filter fields.
     */
    public static final String BROADCAST_CHANNGE_SERACH = "broadcast_channge_serach";
    private TextView mySpinner;
    private MyPopupWindow popUp;
    private DragGrid one_drag;
    private ArtileDragAdapter artileDragAdapter;
    private ImageView cancel;
    private String parentId = "", channelId = "";
    /**
     * article holds the selected article-type name; "全部" is the default label, and the receiver
     * falls back to it when the broadcast carries no name.
     */
    private String startTime = "", endTime = "", cityName = "", privceName = "", article = "全部";
    private String seqence = "0";
    /**
     * Paging cursors: lastRecordDate/timeStamp track the smallest sourceSequence seen and
     * firstRecordDate/firstTimeStamp the largest (see operTime); 0 means unset, so every new
     * search resets all four.
     */
    private long lastRecordDate = 0, timeStamp = 0;
    private long firstRecordDate = 0, firstTimeStamp = 0;
    /**
     * The -1 defaults mean no selection; they match the fallback values the receiver uses when a
     * broadcast omits these extras.
     */
    private int newsAction = 1, mPosition = 0, onePosition = -1, twoPosition = -1, arearPosition = -1, timePosition = 0;
    private String porivce = "全国";
    private ImageView img_open;
    private View line;


    /**
     * Order matters: initView finds the tab, pager and list views that initSearchLayout and
     * initData use, and initData creates sp, which the Enter-key handler needs. The receiver is
     * registered before the filter screen can broadcast, and onDestroy unregisters it.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ins_serach);
        initView();
        initSearchLayout();
        initData();
        registerReceiver();
        getHotKey(90001);
        getHotKey(80001);
    }

    private void initSearchLayout() {
        // Clearing first lets this run again without adding duplicate pages or tabs.
        fragments.clear();
        mTabSegment.reset();
        pageAdapeter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        fragments.add(new SerachTitleFragment());
        fragments.add(new SerachContentFragment());
        pageAdapeter.setFragments(fragments);
        mViewPager.setAdapter(pageAdapeter);
        // A limit equal to the page count (2) keeps both result fragments alive while the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mTabSegment.setHasIndicator(true);
        mTabSegment.setIndicatorPosition(false);
        // 设置 indicator 的宽度跟随内容，而不是 tab 的宽高
        mTabSegment.setIndicatorWidthAdjustContent(true);
        QMUITabSegment.Tab tab0 = new QMUITabSegment.Tab("标题");
        tab0.setTextColor(getResources().getColor(R.color.color_66), getResources().getColor(R.color.actionsheet_blue));
        mTabSegment.addTab(tab0);
        QMUITabSegment.Tab tab1 = new QMUITabSegment.Tab("内容");
        tab1.setTextColor(getResources().getColor(R.color.color_66), getResources().getColor(R.color.actionsheet_blue));
        mTabSegment.addTab(tab1);
        // Passing false keeps the two tabs added above instead of taking titles from the pager
        // adapter.
        mTabSegment.setupWithViewPager(mViewPager, false);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
    }

    private void initView() {
        hotSerachHandler = new HotSerachHandler(this);
        hotSerachHandler.setOnErroListener(this);
        articleStatusHandler = new ArticleStatusHandler(this);
        cancel = (ImageView) findViewById(R.id.cancel);
        searchInfo = (ClearEditText) findViewById(R.id.search_info);
        searchInfo.addTextChangedListener(new MyEditTextChangeListener());
        mySpinner = (TextView) findViewById(R.id.mySpinner);
        mySpinner.setOnClickListener(this);
        searchResult = (LinearLayout) findViewById(R.id.search_result);
        line = findViewById(R.id.line);
        searchInput = (LinearLayout) findViewById(R.id.search_input);
        img_open = (ImageView) findViewById(R.id.img_open);
        img_open.setOnClickListener(this);
        searchOption = (LinearLayout) findViewById(R.id.search_option);
        mRlytSearchHistory = (RelativeLayout) findViewById(R.id.rlyt_search_history);
        mClearHistory = (ImageView) findViewById(R.id.tv_clear_search_history);
        listView = (NoScrollListView) findViewById(R.id.listView);
        searchOption1 = (LinearLayout) findViewById(R.id.search_option1);
        mRlytSearchHistory1 = (RelativeLayout) findViewById(R.id.rlyt_search_history1);
        mClearHistory1 = (ImageView) findViewById(R.id.tv_clear_search_history1);
        listView1 = (NoScrollListView) findViewById(R.id.listView1);
        mTabSegment = (QMUITabSegment) findViewById(R.id.tab_segment);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mRlytSearchHistory.setVisibility(View.GONE);
        searchResult.setVisibility(View.GONE);
        cancel.setOnClickListener(this);
        mClearHistory.setOnClickListener(this);
        mClearHistory1.setOnClickListener(this);
        // Enter on key-down hides the keyboard, saves a new keyword at the front of the stored
        // history string, and starts a search. Returning false lets the key event continue to
        // other handlers.
        searchInfo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(InsSerachActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String serachTitle = searchInfo.getText().toString().trim();
                    // Both branches do the same thing; clearing searchList first has no effect
                    // because refreshSerach clears it again.
                    if (searchList == null || searchList.isEmpty()) {
                        if (!TextUtils.isEmpty(serachTitle)) {
                            // The check goes against the in-memory historyList, so a keyword
                            // already shown is not prepended again. Example: stored "b,a" plus a
                            // new search for "c" becomes "c,b,a".
                            if (!historyList.contains(serachTitle)) {
                                historyData = serachTitle + "," + sp.getString("video_history_search", "");
                                sp.setString("video_history_search", historyData);
                            }
                            refreshSerach();
                        } else {
                            // An empty or blank keyword only shows a toast and starts no search.
                            T.ss("请输入要搜索的关键词~");
                        }
                    } else {
                        searchList.clear();
                        if (!TextUtils.isEmpty(serachTitle)) {
                            if (!historyList.contains(serachTitle)) {
                                historyData = serachTitle + "," + sp.getString("video_history_search", "");
                                sp.setString("video_history_search", historyData);
                            }
                            refreshSerach();
                        } else {
                            T.ss("请输入要搜索的关键词~");
                        }
                    }
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int pos, long id) {
                String selectText = historyList.get(pos);
                if (selectText != null) {
                    searchInfo.setText(selectText);
                    searchInfo.setSelection(selectText.length());
                    refreshSerach();
                }
            }
        });
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int pos, long id) {
                String selectText = hotList.get(pos);
                if (selectText != null) {
                    searchInfo.setText(selectText);
                    searchInfo.setSelection(selectText.length());
                    refreshSerach();
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BROADCAST_CHANNGE_SERACH);
        this.registerReceiver(receiver, mFilter);
    }


    /**
     * Action 90001 requests suggested keywords, and the reply comes back to onResultHandler under
     * 90001. Action 80001 requests article types, and the reply comes back under
     * ArticleStatusHandler.ARTICLE_STATUS_TYPE. Both send an empty CommonRequest serialized to
     * JSON.
     */
    public void getHotKey(int action) {
        switch (action) {
            case 90001:
                CommonRequest commonRequest = new CommonRequest();
                String url = JsonUtils.toJson(commonRequest).toString();
                LReqEntity entity = new LReqEntity(Common.URL_NEWS_SERACH_KEY, null, url);
                hotSerachHandler.request(entity, 90001);
                break;
            case 80001:
                CommonRequest request = new CommonRequest();
                String url2 = JsonUtils.toJson(request);
                LReqEntity childEntity = new LReqEntity(Common.URL_ARTICLE_STATUS, null, url2);
                articleStatusHandler.request(childEntity, ArticleStatusHandler.ARTICLE_STATUS_TYPE);
            default:
                break;
        }
    }

    /**
     * sp and newsHandler are created lazily so a repeat call reuses them.
     */
    private void initData() {
        if (sp == null) {
            sp = LSharePreference.getInstance(this);
        }
        if (newsHandler == null) {
            newsHandler = new NewsHandler(this);
            newsHandler.setOnErroListener(this);
        }
        historyData = sp.getString("video_history_search");
        if (!TextUtils.isEmpty(historyData)) {
            mRlytSearchHistory.setVisibility(View.VISIBLE);
            // String.split drops trailing empty strings, so "c,b," gives ["c","b"].
            String his[] = historyData.split(",");
            for (int i = 0; i < his.length; i++) {
                // Only indexes 0 to 7 are taken, so at most the eight newest entries are shown,
                // and empty pieces such as the one from ",," are skipped.
                if (i <= 7 && !(TextUtils.isEmpty(his[i]))) {
                    historyList.add(his[i]);
                }
            }
            // Duplicates are removed after the 8-entry cut, so fewer than eight may remain. The
            // new list is assigned before the adapter is built below, so both share it.
            historyList = getNoRepeat(historyList);
            initSearchItem();
        } else {
            mRlytSearchHistory.setVisibility(View.GONE);
        }
        arrayAdapter = new SearchHistoryAdapter(this, historyList, new SearchHistoryAdapter.IDeleteCallBack() {
            @Override
            public void delete(String text) {
                historyList.remove(text);
                String history = "";
                if (historyList != null && historyList.size() > 0) {
                    for (int i = 0; i < historyList.size(); i++) {
                        if (historyList.size() == 1 || i == historyList.size() - 1) {
                            history += historyList.get(i);
                        } else {
                            history += historyList.get(i) + ",";
                        }
                    }
                }
                sp.setString("video_history_search", history);
                initSearchItem();
                arrayAdapter.notifyDataSetChanged();
                if (historyList.size() == 0) {
                    mRlytSearchHistory.setVisibility(View.GONE);
                }
            }
        });
        listView.setAdapter(arrayAdapter);
    }

    /**
     * Builds the article-type popup once, on first open, and then reuses it. Each call shows it as
     * a dropdown under the search input.
     */
    private void initPop() {
        if (popUp == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_serach_show, null, false);
            // The width is the full screen width in pixels and the height fills the parent.
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            popUp = new MyPopupWindow(view, width, height, true);
            popUp.setAnimationStyle(R.style.pop_menu_animation);
            popUp.setContentView(view);
            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            popUp.setBackgroundDrawable(new ColorDrawable(0xaf8f8f8f));
            // Any touch on the popup's own content view dismisses it. Returning false still lets
            // the touch reach child views such as the grid.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popUp.dismiss();
                    return false;
                }
            });
            one_drag = (DragGrid) view.findViewById(R.id.one_drag);
            one_drag.setOnItemClickListener(this);
            artileDragAdapter = new ArtileDragAdapter(this, articleBeanList, one_drag);
            one_drag.setAdapter(artileDragAdapter);
            // Highlights the article type selected last, including one set by the filter-screen
            // broadcast.
            artileDragAdapter.setSelectPosition(mPosition);
        }
        popUp.showAsDropDown(searchInput);
    }

    /**
     * Keeps the first occurrence of each string in its original order. Example: ["a","b","a","c"]
     * gives ["a","b","c"]. contains() makes this quadratic, which is fine for the short history
     * list. A new list is returned and the input is left unchanged.
     */
    public List<String> getNoRepeat(List<String> list) {
        List<String> listTemp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (!listTemp.contains(str)) {
                listTemp.add(str);
            }
        }
        return listTemp;
    }


    /**
     * Handles clicks in the popup grid only. It records the type, highlights it, and updates the
     * spinner label. It posts a search event only when the box has text; otherwise it just stores
     * the choice.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.one_drag:
                mPosition = position;
                article = artileDragAdapter.getItem(position).getName();
                artileDragAdapter.setSelectPosition(position);
                artileDragAdapter.notifyDataSetChanged();
                mySpinner.setText(artileDragAdapter.getItem(position).getName());
                if (!TextUtils.isEmpty(searchInfo.getText().toString())) {
                    newsAction = 1;
                    searchList.clear();
                    lastRecordDate = 0;
                    timeStamp = 0;
                    firstRecordDate = 0;
                    firstTimeStamp = 0;
                    // Event code 25 carries the chosen type name to subscribers after the cursors
                    // are reset.
                    onSearchFragmentTag(article);
                }
                popUp.dismiss();
        }
    }

    public class MyEditTextChangeListener implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                searchOption.setVisibility(View.VISIBLE);
                searchOption1.setVisibility(View.VISIBLE);
                searchResult.setVisibility(View.GONE);
                img_open.setVisibility(View.GONE);
            } else {
                searchOption.setVisibility(View.GONE);
                searchOption1.setVisibility(View.GONE);
                searchResult.setVisibility(View.VISIBLE);
                img_open.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Starts a fresh search from the first page. It resets newsAction and all four cursors, clears
     * searchList, and posts sticky event 24. Because the event is sticky, subscribers that
     * register later still receive the latest one.
     */
    public void refreshSerach() {
        newsAction = 1;
        searchList.clear();
        lastRecordDate = 0;
        timeStamp = 0;
        firstRecordDate = 0;
        firstTimeStamp = 0;
        onSearchFragment();
    }

    /**
     * Finds the smallest and largest sourceSequence in a page, each with a seqence value, and
     * merges them into the running cursors. Example: items (5,50),(3,30),(7,70) starting from
     * zeros give lastRecordDate=3, timeStamp=30, firstRecordDate=7, firstTimeStamp=70. Because 0
     * means unset, a real sourceSequence of 0 is overwritten by the next item.
     */
    public void operTime(List<NewsEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            if (lastRecordDate == 0) {
                lastRecordDate = list.get(i).getSourceSequence();
                timeStamp = list.get(i).getSeqence();
            } else {
                // Ties count: an equal sourceSequence still updates, and timeStamp moves only to a
                // smaller seqence.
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
     * Copies every filter choice from the filter-screen broadcast, using the same extra keys that
     * the img_open click sends. Missing string extras arrive as null, and missing int extras fall
     * back to the defaults given here.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BROADCAST_CHANNGE_SERACH.equals(action)) {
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
                // An empty or null article name resets the label to the default "全部".
                if (!TextUtils.isEmpty(article)) {
                    mySpinner.setText(article);
                } else {
                    mySpinner.setText("全部");
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onLCreate, so the receiver is not left registered after
        // the activity is gone.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initSearchItem() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < historyList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", historyList.get(i));
            data.add(map);
        }
    }


    /**
     * Clears the list in place, so arrayAdapter, which shares it, shows nothing after
     * notifyDataSetChanged, and it also erases the stored history string.
     */
    private void clearHistory() {
        historyList.clear();
        sp.setString("video_history_search", "");
    }

    private void onSearchFragmentTag(String content) {
        // The 25 and 24 event codes are the only link to the subscribers, so changing them breaks
        // that link.
        EventBus.getDefault().postSticky(new EventBusEntity(25, content));
    }

    private void onSearchFragment() {
        EventBus.getDefault().postSticky(new EventBusEntity(24, "24"));
    }

    /**
     * Public accessor that returns the trimmed box text.
     */
    public String getSearchText() {
        return searchInfo.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Built for every click but only used by the img_open branch.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.tv_clear_search_history:
                clearHistory();
                arrayAdapter.notifyDataSetChanged();
                mRlytSearchHistory.setVisibility(View.GONE);
                break;
            case R.id.img_open:
                // Sends the whole current filter state to the filter screen with the same keys the
                // receiver reads back, so the screen opens with the current selections.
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
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.mySpinner:
                initPop();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 1 resets newsAction; the filter values themselves arrive
        // by broadcast.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            newsAction = 1;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int action) {
        super.onResultHandler(msg, action);
        dismissProgressDialog();
        switch (action) {
            case ArticleStatusHandler.ARTICLE_STATUS_TYPE:
                // A response counts as successful only when the message and its object are present
                // and arg1 is 0.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    ArticleStatusResp articleStatusResp = (ArticleStatusResp) msg.getObj();
                    articleBeanList = articleStatusResp.data;
                    // The grid is rebuilt only when the popup already exists. Before its first
                    // open, initPop builds the adapter from the newly assigned articleBeanList.
                    if (artileDragAdapter != null) {
                        artileDragAdapter = new ArtileDragAdapter(this, articleBeanList, one_drag);
                        one_drag.setAdapter(artileDragAdapter);
                        artileDragAdapter.setSelectPosition(mPosition);
                    }
                } else {
                    T.ss("暂无相关数据");
                }
                break;
            case 90001:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    HotSerachResp hotSerachResp = (HotSerachResp) msg.getObj();
                    // The new list is also handed to a new adapter, so listView1 positions keep
                    // matching hotList.
                    hotList = hotSerachResp.data;
                    // An empty suggestion list hides the whole section instead of showing an empty
                    // list.
                    if (hotList.isEmpty()) {
                        searchOption1.setVisibility(View.GONE);
                    } else {
                        searchOption1.setVisibility(View.VISIBLE);
                        hotSerachAdapter = new HotSerachAdapter(this, hotList);
                        listView1.setAdapter(hotSerachAdapter);
                    }
                } else {
                    searchOption1.setVisibility(View.GONE);
                    T.ss("暂无相关数据");
                }
                break;
        }
    }

    @Override
    public void work4Error(int action) {
        T.ss("网络加载异常");
        if (action == 90001) {
            searchOption1.setVisibility(View.GONE);
        }
        dismissProgressDialog();
    }
}
