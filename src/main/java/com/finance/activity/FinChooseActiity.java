/*
 * Shows a chosen-stocks screen: a pull-to-refresh news list whose header holds rows for the
 * already-selected stocks and a one-row grid of recommended items. onLCreate builds the views and
 * the header, then initData sends three requests through doHttp with the codes 10004 (news), 10005
 * (selected stocks) and 10006 (recommendations), and the cases in onResultHandler match those
 * codes. News replies fill newsList and post to the handler, which rebinds the list adapter and
 * ends the pull animations. Failures of the news request go to work4Error instead. mReceiver
 * re-runs the 10005 query whenever BROADCAST_GEGU_VIEW is broadcast, and it is unregistered in
 * onDestroy.
 */
package com.finance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.SelfNewsAdapter;
import com.finance.adapter.SkillsAdapter;
import com.finance.finbean.AlreadyGeBean;
import com.finance.finbean.GeNewsBean;
import com.finance.finhttp.handler.AlreadyGeHandler;
import com.finance.finhttp.handler.GeNewsHandler;
import com.finance.finhttp.handler.TeacherChooseHandler;
import com.finance.finhttp.request.GeNewsReq;
import com.finance.finhttp.request.TeacherChooseReq;
import com.finance.finhttp.response.AlreadyGeResp;
import com.finance.finhttp.response.GeNewsResp;
import com.finance.finhttp.response.TeacherChooseResp;

import java.util.LinkedList;
import java.util.List;

public class FinChooseActiity extends LActivity implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {

    private XListView mListView;
    private ImageView imageBack;
    private ImageView imageSerach;
    private TextView tvTitle;
    private LinearLayout addGegu;
    private ImageView mNewsReload;
    private ProgressBar news_loading;
    private GeNewsHandler geNewsHandler;
    private AlreadyGeHandler alreadyGeHandler;
    private RelativeLayout relativeLayout;
    private TeacherChooseHandler teacherChooseHandler;
    private ImageView bigEmpty;
    private LinearLayout llGride;
    private RelativeLayout lookMore;
    /**
     * Backs the news adapter; a refresh replaces this reference, so the adapter is handed the new
     * list through setList in the handler.
     */
    private List<GeNewsBean> newsList = new LinkedList<GeNewsBean>();
    /**
     * Holds the last selected-stocks reply; each row click in initGeGu reads the list it was built
     * from.
     */
    private List<AlreadyGeBean> gegeuList = new LinkedList<AlreadyGeBean>();
    private SelfNewsAdapter selfNewsAdapter;
    private SkillsAdapter skillsAdapter;
    private View mListHeaderView;
    /**
     * 0 makes a news reply append and 1 makes it replace; onRefresh and onLoadMore both set 1 and
     * nothing resets it, so every reply after the first pull replaces the list.
     */
    private int newsAction = 0;
    /**
     * Any broadcast with this action makes the activity query the selected stocks again.
     */
    public static final String BROADCAST_GEGU_VIEW = "broadcast_gegu_view";
    /**
     * Set true when a pull starts and cleared once the reply or error for 10004 is handled.
     */
    private boolean isRefreshing = false;
    /**
     * Grid clicks index straight into this list, so it must stay the same list the grid adapter
     * was built with.
     */
    private List<GeNewsBean> skillsList = new LinkedList<GeNewsBean>();
    private GridView selfGride;

    /**
     * Registered once from onLCreate; onDestroy unregisters it, and Android throws on
     * unregistering a receiver that was never registered, so the two calls must stay paired.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_GEGU_VIEW);
        registerReceiver(mReceiver, filter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so the check simply mirrors it.
            if (intent.getAction().equals(BROADCAST_GEGU_VIEW)) {
                doHttp(10005);
            }
        }
    };

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // Order matters: initView finds mListView, which initAdHeadView needs as the inflation
        // parent and for addHeaderView, and the header is added before initData calls setAdapter,
        // which older Android versions require.
        setContentView(R.layout.activity_finchoose);
        initView();
        initAdHeadView();
        addPullLoad2XListView(mListView);
        initData();
        initReceiver();
    }

    public void initView() {
        // Only geNewsHandler gets this activity as its error listener, so work4Error never sees
        // failures of the other two requests.
        geNewsHandler = new GeNewsHandler(this);
        geNewsHandler.setOnErroListener(this);
        alreadyGeHandler = new AlreadyGeHandler(this);
        teacherChooseHandler = new TeacherChooseHandler(this);
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("自选股");
        imageSerach = (ImageView) findViewById(R.id.left_menu);
        imageSerach.setBackgroundDrawable(getResources().getDrawable(R.drawable.finserach));
        imageSerach.setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.mListView);
        mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
        mNewsReload.setOnClickListener(this);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
    }

    public void addPullLoad2XListView(XListView listView) {
        // Enabling both pull directions routes gestures to onRefresh and onLoadMore below.
        listView.setPullLoadEnable(true);
        
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    private void initAdHeadView() {
        // Inflating with mListView as parent but not attached lets the header's layout params
        // resolve; the view is attached later by addHeaderView.
        mListHeaderView = getLayoutInflater().inflate(R.layout.fin_list_head_view, mListView, false);
        addGegu = (LinearLayout) mListHeaderView.findViewById(R.id.add_geGu);
        relativeLayout = (RelativeLayout) mListHeaderView.findViewById(R.id.rLayout);
        bigEmpty = (ImageView) mListHeaderView.findViewById(R.id.bigEmpty);
        llGride = (LinearLayout) mListHeaderView.findViewById(R.id.llGride);
        lookMore = (RelativeLayout) mListHeaderView.findViewById(R.id.lookMore);
        lookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FinChooseActiity.this, MoreGeguActivity.class);
                startActivity(intent);
            }
        });
        selfGride = (GridView) mListHeaderView.findViewById(R.id.grid_self);
        selfGride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks that arrive before a 10006 reply has filled skillsList.
                if (skillsList.size() != 0) {
                    Intent intent = new Intent();
                    intent = new Intent(FinChooseActiity.this, FinNewsDetailActivity.class);
                    intent.putExtra("news", skillsList.get(position));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
        mListView.addHeaderView(mListHeaderView);
    }

    public void initData() {
        // The spinner stays visible until the handler or work4Error hides it.
        news_loading.setVisibility(View.VISIBLE);
        doHttp(10004);
        doHttp(10005);
        doHttp(10006);
        // On the first call the adapter is null, so it is bound to the still-empty newsList; the
        // requests above answer later.
        if (selfNewsAdapter == null) {
            selfNewsAdapter = new SelfNewsAdapter(this, newsList, mListView);
            mListView.setAdapter(selfNewsAdapter);
        } else {
            selfNewsAdapter.getAdapter().setList(newsList);
            selfNewsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Each case turns a request object into JSON with JsonUtils, pairs it with a Common URL and
     * sends it through the handler for that code; any other code sends nothing.
     */
    public void doHttp(int action) {
        LReqEntity entity = null;
        String js = null;
        switch (action) {
            case 10004:
                // The value is fixed, so the first load, a refresh and a load-more all send the
                // same request.
                int page = 3;
                GeNewsReq newsReq = new GeNewsReq(page);
                js = JsonUtils.toJson(newsReq);
                entity = new LReqEntity(Common.URL_GEGU_NEWS, null, js);
                geNewsHandler.request(entity, 10004);
                break;
            case 10005://查询已选个股
                int type = 0;
                // The selected-stocks query reuses GeNewsReq, built with 0.
                GeNewsReq gegu = new GeNewsReq(type);
                js = JsonUtils.toJson(gegu);
                entity = new LReqEntity(Common.URL_ALREAD_GEGU, null, js);
                alreadyGeHandler.request(entity, AlreadyGeHandler.QUERY_ALREADY_NEWS);
                Log.e("已选个股", " 开始");
                break;
            case 10006://查询名师推荐个股
                TeacherChooseReq req = new TeacherChooseReq(2);
                js = JsonUtils.toJson(req);
                entity = new LReqEntity(Common.URL_TEACHER_CHOOSE, null, js);
                teacherChooseHandler.request(entity, 10006);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResultHandler(LMessage msg, int act) {
        // A reply counts only when msg and its object are non-null and arg1 is 0; the object is
        // then cast to the response type for that code.
        super.onResultHandler(msg, act);
        switch (act) {
            case 10004:
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {
                        GeNewsResp newsResp = (GeNewsResp) msg.getObj();
                        List<GeNewsBean> dataList = newsResp.data;
                        if (dataList.size() > 0) {
                            Log.e("dataList", dataList.get(0).getTitle());
                        }
                        if (newsAction == 0) {
                            // The first load (newsAction 0, the start value) appends its items
                            // after the ones already shown.
                            newsList.addAll(dataList);
                        } else if (newsAction == 1) {
                            // 刷新：新数据取代旧数据（请求与首次加载相同）
                            newsList = dataList;
                        }
                    }
                }
                // Posted whether or not the reply succeeded, so the spinner and pull states always
                // end; handleMessage ignores the object.
                handler.obtainMessage(0, "wxy").sendToTarget();
                break;
            //已选个股
            case AlreadyGeHandler.QUERY_ALREADY_NEWS:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    AlreadyGeResp alreadyGeResp = (AlreadyGeResp) msg.getObj();
                    this.gegeuList = alreadyGeResp.data;
                    Log.e("已选个股", "" + alreadyGeResp.toString());
                    // Clearing the rows first keeps a repeated query, such as one from the
                    // broadcast, from stacking duplicate rows.
                    addGegu.removeAllViews();
                    initGeGu(gegeuList);
                }
                break;
            case 10006:
                Log.e("skills+++", "wxyzl");
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // The placeholder image is swapped for the grid only on success; a failure
                    // leaves the screen as it was.
                    bigEmpty.setVisibility(View.GONE);
                    llGride.setVisibility(View.VISIBLE);
                    TeacherChooseResp resp = (TeacherChooseResp) msg.getObj();
                    skillsList = resp.data;
                    if (skillsList.size() > 0) {
                        Log.e("skills+++", skillsList.get(0).getImage());
                    }
                    skillsAdapter = new SkillsAdapter(this, skillsList);
                    // One column per item with a column width of 200 makes the grid a single row
                    // sized to its content.
                    setGrideParm(selfGride, 200, skillsList.size());
                    selfGride.setAdapter(skillsAdapter);
                    skillsAdapter.notifyDataSetChanged();
                } else {
                    // On failure the message string is shown through T.ss.
                    T.ss(msg.getStr());
                }
                break;
        }
    }

    /**
     * Width is (col + 4) * colNum in dp converted to pixels; for col 200, three items and density
     * 2.0, w is 204 * 3 = 612 and the grid becomes 1224 px wide with 400 px columns.
     */
    public void setGrideParm(GridView childs, int col, int colNum) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int w = (col + 4) * colNum;
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int) (w * density), LinearLayout.LayoutParams.MATCH_PARENT);

        childs.setLayoutParams(llp);
        childs.setColumnWidth((int) (col * density)); // 设置列表项宽
        childs.setHorizontalSpacing(10); // 设置列表项水平间距
        // Without stretching the columns keep the set width, so the total width computed above
        // holds.
        childs.setStretchMode(GridView.NO_STRETCH);
        childs.setNumColumns(colNum); // 设置列数量=列表集合数
    }

    // 动态初始化个股模块并添加布局设置监听
    public void initGeGu(final List<AlreadyGeBean> mList) {
        // An empty or null list shows the relativeLayout field's placeholder and adds no rows.
        if (mList == null || mList.size() < 1) {
            relativeLayout.setVisibility(View.VISIBLE);
            Log.e("1234", "11111111111w111111111");
        } else {
            Log.e("1234", "111111111x11111111111");
            relativeLayout.setVisibility(View.GONE);
        }


        // The null check in the loop condition keeps a null list from being read.
        for (int i = 0; mList != null && i < mList.size(); i++) {
            // The anonymous click listener needs a final copy of the loop index.
            final int finalI = i;
            // This local shadows the relativeLayout field inside the loop and is a horizontal
            // LinearLayout row.
            LinearLayout relativeLayout = new LinearLayout(this);
            relativeLayout.setOrientation(LinearLayout.HORIZONTAL);
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            relativeLayout.setPadding(0, 10, 0, 10);
            TextView text1 = new TextView(this);
            text1.setText(mList.get(i).getName());
            // Weight 1 on each of the three texts splits the row into equal columns.
            text1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            text1.setGravity(Gravity.CENTER);
            TextView text2 = new TextView(this);
            text2.setText(mList.get(i).getNowPrice());
            text2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            text2.setGravity(Gravity.CENTER);
            TextView text3 = new TextView(this);
            text3.setText(mList.get(i).getRange());
            text3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            text3.setGravity(Gravity.CENTER);
            text3.setTextColor(getResources().getColor(R.color.color_red));
            relativeLayout.addView(text1);
            relativeLayout.addView(text2);
            relativeLayout.addView(text3);
            relativeLayout.setClickable(true);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("id", mList.get(finalI).getId());
                    intent.putExtra("objectId", mList.get(finalI).getShareId());
                    intent.putExtra("name", mList.get(finalI).getName());
                    // Follow is sent as a string extra, built by concatenating with an empty
                    // string.
                    intent.putExtra("follow", "" + mList.get(finalI).getFollow());
                    intent.setClass(FinChooseActiity.this, SrachContentActivity.class);
                    startActivity(intent);
                }
            });
            //分割线
            View divider = new View(this);
            // A 4 px tall divider is added after every row, the last included.
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, 4));
            divider.setBackgroundColor(0xfff5f5f5);
            addGegu.addView(relativeLayout);
            addGegu.addView(divider);
        }
    }

    /**
     * 加载结束后刷新新闻列表
     */
    Handler handler = new Handler() {
        // The handler is created on the main thread, so this runs there and may touch views after
        // the network reply.
        @Override
        public void handleMessage(Message msg) {
            news_loading.setVisibility(View.GONE);
            // A non-empty newsList shows the list; otherwise the reload icon replaces it.
            if (newsList != null && newsList.size() != 0 || newsList != null && newsList.size() != 0) {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
            if (selfNewsAdapter == null) {
                selfNewsAdapter = new SelfNewsAdapter(FinChooseActiity.this, newsList, mListView);
                mListView.setAdapter(selfNewsAdapter);
            } else {
                // Rebinding with setList is needed because a refresh may have swapped newsList for
                // a new list object.
                selfNewsAdapter.getAdapter().setList(newsList);
                selfNewsAdapter.notifyDataSetChanged();
            }
            // The listener is set again on each reply, replacing the previous one.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With header views added, parent.getAdapter() is the header-wrapping adapter,
                    // so positions count header rows too; a click at position 1 opens nothing.
                    if (position != 1) {
                        Intent intent = new Intent(FinChooseActiity.this, FinNewsDetailActivity.class);
                        intent.putExtra("news", (GeNewsBean) parent.getAdapter().getItem(position));
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }
            });

            // Both are stopped because either gesture may have sent the request.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            isRefreshing = false;
            super.handleMessage(msg);
        }
    };


    @Override
    public void onClick(View v) {
        // Back closes the screen and the left menu icon opens the search screen.
        switch (v.getId()) {
            case R.id.fBack:
                this.finish();
                break;
            case R.id.left_menu:
                Intent intent = new Intent();
                intent.setClass(this, FinSerachActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 错误处理
     */
    @Override
    public void work4Error(int who) {

        // Only the news request is handled; the reload icon appears only when nothing was loaded,
        // so news already shown stays after a failed refresh.
        switch (who) {
            case 10004:
                news_loading.setVisibility(View.GONE);
                if (newsList == null || newsList.size() == 0) {
                    mNewsReload.setVisibility(View.VISIBLE);
                }
                mListView.stopRefresh();
                mListView.stopLoadMore();
                isRefreshing = false;
                break;

            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Switching to replace mode makes the reply swap out the current list instead of
        // appending.
        newsAction = 1;
        isRefreshing = true;
        doHttp(10004);
    }

    @Override
    public void onLoadMore() {
        // The same request as the first load gets the same list again, which replaces the rows.
        newsAction = 1;
        // Marks a pull in progress until the handler or work4Error clears it.
        isRefreshing = true;
        doHttp(10004);
    }

}
