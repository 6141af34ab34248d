/*
 * Shows the detail page of one tender news item: it reads a news entity or a pushed news id from
 * the launching intent, fetches the full detail and a recommended list through handlers, and
 * renders both. Every request goes through a handler whose reply arrives in onResultHandler, which
 * updates the shared newsEntity, isCollection and list fields and refreshes the views. Request
 * failures reach work4Error, which falls back to rendering whatever newsEntity currently holds.
 * Clicks drive collecting, following the channel, sharing, opening the original text, and picking
 * companies to track from a dialog. On back, a few counters go back to the caller together with
 * the list position received at launch.
 */
package com.bradavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.cyrevan.http.handler.MyCustomHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.CollectNewsReq;
import com.cyrevan.http.request.InsNewsDetailsReq;
import com.cyrevan.http.request.RecommendListReq;
import com.cyrevan.http.request.TaskIntergalReq;
import com.cyrevan.http.response.InsNewsDetailResp;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.custom.MyDialog;
import com.cyrevan.ui.custom.NoScrollListView;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;
import com.cyrevan.utils.ShareOtherUtil;
import com.cyrevan.utils.TitleTipUtils;
import com.finance.activity.FinCompanyActivity;
import com.finance.activity.NewsListActivity;
import com.finance.adapter.NewsListAdapter;
import com.finance.finhttp.handler.CompanySerachHandler;
import com.finance.finhttp.handler.FollowMediaHandler;
import com.finance.finhttp.request.AddCompanyTrackReq1;
import com.finance.finhttp.request.FollowMediaReq;
import com.bradavik.adapter.H1Adapter;
import com.bradavik.adapter.SpinnerAdapter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险资讯详情
 */

public class InsNewsDetailsActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {
    /**
     * Root layout, passed to the share utility as the view that the share panel is shown against.
     */
    private LinearLayout mView;
    private ImageView imageBack;
    private TextView tvTitle, tvnewsTitle;
    private TextView viewCount, collect, channel, access;
    private LinearLayout layoutNo;
    private TextView tvNo;
    private LinearLayout LayoutAuthor;
    private TextView tvAuthor;
    private LinearLayout layoutTime;
    private TextView tvTime;
    private LinearLayout layoutValuation;
    private TextView tvVluation;
    private LinearLayout layoutDeadline;
    private TextView tvDeadline;
    private LinearLayout layoutObject;
    private LinearLayout layoutAgent;
    private TextView tvAgent;
    private LinearLayout layoutPhone;
    private TextView tvPhone;
    private TextView tvContent;
    private RelativeLayout btnCollection;
    private TextView tvLook;
    private RelativeLayout btnShare;
    private RelativeLayout btnTrace;
    private LinearLayout contentLayout;
    private NoScrollListView noScrollListView;  //list
    private RelativeLayout rel_pdf;
    private QMUIRadiusImageView radiusImageView;
    private TextView btnCare;

    //listview相关适配器
    private NewsListAdapter financeNewsAdapter;
    private H1Adapter h1Adapter;

    private CompanySerachHandler serachFinHandler;
    private NewsHandler newsHandler;
    private GetVipHandler getVipHandler;             //vip积分
    private ImageView ivCollection;
    private TextView tv_collection;
    /**
     * Key phrases of the current item, refilled in place by setViewData; the horizontal list's
     * item position indexes into this list.
     */
    private List<String> keyPhases = new ArrayList<>();
    /**
     * Item currently shown; it comes from the intent, then from each detail reply or each tap on a
     * recommended item, and most handlers read it, so it may be null on the push path before the
     * detail reply arrives.
     */
    private NewsEntity newsEntity;

    private NewsEntity news = null;
    /**
     * Decides which collection URL doHttp(80005) calls, and is flipped only when the server
     * reports success.
     */
    private int isCollection = 0; //0:未收藏 1:已收藏
    /**
     * List position from the caller, echoed back unchanged in onBackPressed so the caller can tell
     * which row to update.
     */
    private int position;

    /**
     * Raw company names, in the same order as the labelled strings shown in the tracking dialog,
     * so a dialog item index picks the matching name here.
     */
    private List<String> mTrackList = new ArrayList<>(); //追踪选中的列表
    private MyCustomHandler myCustomHandler;    //收藏
    private HListView hListView;
    private ScrollView sv_detai;
    /**
     * Backing list for the recommended adapter, cleared and refilled on each non-empty reply.
     */
    private List<NewsEntity> dataNewLists = new ArrayList<>();
    private FollowMediaHandler followMediaHandler;
    /**
     * Chooses whether the detail request uses newsDetailId or newsEntity's id; it is set once in
     * getData.
     */
    private boolean mPushTag = false;//mPushTag  为true确定是推送
    private String newsDetailId = "";//获取推送后  ID的值

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and getData must run first so
        // handlers and mPushTag exist before any request.
        setContentView(R.layout.activity_ins_newsdetails);
        getData();
        initView();
        //添加vip积分接口   阅读类型为4
        taskHttp(4);

        // With a push, only the detail is requested here; the recommended list needs the entity's
        // unit and agency ids, so it is requested after the detail reply arrives.
        if (mPushTag) {//推送
            doHttp(80004);
        } else {
            // When offline, the entity passed in the intent is rendered directly instead of being
            // fetched.
            if (NetWorkUtil.isNetworkConnected(this)) {
                doHttp(80004);
            } else {
                setViewData();
            }
            // Asked for whatever the connectivity, using the ids of the entity from the intent.
            doHttp(90001);
        }
    }

    public void getData() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        getVipHandler = new GetVipHandler(this);
        getVipHandler.setOnErroListener(this);
        myCustomHandler = new MyCustomHandler(this);
        myCustomHandler.setOnErroListener(this);
        serachFinHandler = new CompanySerachHandler(this);
        followMediaHandler = new FollowMediaHandler(this);

        // A push launch is detected by both a missing "news" extra and the default position 0; a
        // normal launch at row 0 still carries an entity, so it stays non-push.
        newsEntity = (NewsEntity) getIntent().getSerializableExtra("news");
        position = getIntent().getIntExtra("position", 0);

        if (newsEntity == null && position == 0) {
            mPushTag = true;
            String newsId = getIntent().getStringExtra("newsDetail");
            newsDetailId = newsId;
        } else {
            mPushTag = false;
        }
    }

    //设置UI
    public void setViewData() {
        try {
            // Fills every view from newsEntity, and each optional row is hidden when its field is
            // empty; any exception during rendering is only logged by the catch below, leaving
            // views partly filled.
            if (newsEntity != null) {
                contentLayout.setVisibility(View.VISIBLE);
                TitleTipUtils.titleTipUtils(this, tvnewsTitle, newsEntity.getArticlestatus(), newsEntity.getTitle(),
                        14, 17, 8);

                viewCount.setText("访问 " + newsEntity.getVisitAmount() + "次");
                collect.setText("收藏 " + newsEntity.getIsCollection() + "次");
                channel.setText(newsEntity.getChannelName());

                //预算金额是显示,没有数据默认是0.0
                if ("0.0".equals(newsEntity.getBudgetAmount())) {
                    layoutValuation.setVisibility(View.GONE);
                } else {
                    layoutValuation.setVisibility(View.VISIBLE);
                    tvVluation.setText(newsEntity.getBudgetAmount());
                }
                //招标单位是显示
                if (!TextUtils.isEmpty(newsEntity.getPurchasingUnit())) {
                    LayoutAuthor.setVisibility(View.VISIBLE);
                    tvAuthor.setText(newsEntity.getPurchasingUnit());
                } else {
                    LayoutAuthor.setVisibility(View.GONE);
                }
                //代理机构是显示
                if (!TextUtils.isEmpty(newsEntity.getAgency())) {
                    layoutAgent.setVisibility(View.VISIBLE);
                    tvAgent.setText(newsEntity.getAgency());
                } else {
                    layoutAgent.setVisibility(View.GONE);
                }
                // These two rows are always cleared and never filled from the entity.
                tvTime.setText("");         //获标日期
                tvDeadline.setText("");     //递交截至时间
                //联系电话是显示
                if (!TextUtils.isEmpty(newsEntity.getAgencyPhone())) {
                    tvPhone.setText(newsEntity.getAgencyPhone());
                    layoutPhone.setVisibility(View.VISIBLE);
                } else {
                    layoutPhone.setVisibility(View.GONE);
                }
                //招标编号是显示
                if (!TextUtils.isEmpty(newsEntity.getItemNumber())) {
                    layoutNo.setVisibility(View.VISIBLE);
                    tvNo.setText(newsEntity.getItemNumber());
                } else {
                    layoutNo.setVisibility(View.GONE);
                }
                //动态加载html的文本
                if (!TextUtils.isEmpty(newsEntity.getContent())) {
                    tvContent.setText(Html.fromHtml(newsEntity.getContent()));
                }
                // getAttachments must return a list; a null list throws here and ends rendering
                // through the catch.
                if (!newsEntity.getAttachments().isEmpty()) {
                    rel_pdf.setVisibility(View.VISIBLE);
                } else {
                    rel_pdf.setVisibility(View.GONE);
                }

                // The list is cleared and refilled rather than replaced, so onStartLabeActivity
                // keeps indexing the same object.
                keyPhases.clear();
                keyPhases.addAll(newsEntity.getKeyPhases());
                // A new adapter is set only when phrases exist; with none, the horizontal list
                // keeps its previous adapter.
                if (keyPhases != null && keyPhases.size() > 0) {
                    h1Adapter = new H1Adapter(this, keyPhases);
                    hListView.setAdapter(h1Adapter);
                }

                // Syncing isCollection here makes the next collect tap send add or cancel
                // according to the server's value.
                isCollection = newsEntity.getIsCollection();
                if (newsEntity.getIsCollection() == 0) {
                    ivCollection.setImageResource(R.drawable.souchang_weixuanzhong);
                } else {
                    ivCollection.setImageResource(R.drawable.wodesouchang);
                }
                // A follow count of 0 means not subscribed; btnCare's click listener reads the
                // same field to pick follow or unfollow.
                if (newsEntity.getNewsFollowCnt() == 0) {
                    btnCare.setText("+ 订阅");
                    btnCare.setBackgroundResource(R.drawable.shape_bg23);
                } else {
                    btnCare.setText("已订阅");
                    btnCare.setBackgroundResource(R.drawable.shape_bg27);
                }

                String imgUrl = newsEntity.getChannelImage();
                // With no image URL the image view keeps its current drawable; with one, Picasso
                // shows the launcher icon while loading and on error.
                if (!TextUtils.isEmpty(imgUrl)) {
                    Picasso.with(this)
                            .load(imgUrl)
                            .placeholder(R.drawable.ic_launcher)
                            .error(R.drawable.ic_launcher)
                            .into(radiusImageView);
                }

            } else {
                // Reached when a push detail failed or work4Error ran before any entity was known.
                contentLayout.setVisibility(View.GONE);
                T.ss("暂无数据");
            }


        } catch (Exception e) {
            Log.e("TAG_Exception", InsNewsDetailsActivity.class.getName() + " - " + e.toString());
        }
    }

    //初始化控件
    public void initView() {
        // Looks up every view and wires listeners; it must run before setViewData or any request
        // reply, because those write into these fields.
        mView = (LinearLayout) findViewById(R.id.view_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("详情");

        sv_detai = (ScrollView) findViewById(R.id.sv_detail);
        tvnewsTitle = (TextView) findViewById(R.id.tv_newstitle);
        viewCount = (TextView) findViewById(R.id.viewCount);
        collect = (TextView) findViewById(R.id.collect);
        channel = (TextView) findViewById(R.id.channel);
        access = (TextView) findViewById(R.id.access);
        layoutNo = (LinearLayout) findViewById(R.id.layoutNo);
        tvNo = (TextView) findViewById(R.id.tvNo);
        LayoutAuthor = (LinearLayout) findViewById(R.id.LayoutAuthor);
        tvAuthor = (TextView) findViewById(R.id.tvAuthor);
        layoutTime = (LinearLayout) findViewById(R.id.layoutTime);
        tvTime = (TextView) findViewById(R.id.tvTime);
        layoutValuation = (LinearLayout) findViewById(R.id.layoutValuation);
        tvVluation = (TextView) findViewById(R.id.tvVluation);
        layoutObject = (LinearLayout) findViewById(R.id.layoutObject);
        layoutDeadline = (LinearLayout) findViewById(R.id.layoutDeadline);
        tvDeadline = (TextView) findViewById(R.id.tvDeadline);
        layoutAgent = (LinearLayout) findViewById(R.id.layoutAgent);
        tvAgent = (TextView) findViewById(R.id.tvAgent);
        layoutPhone = (LinearLayout) findViewById(R.id.layoutPhone);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvLook = (TextView) findViewById(R.id.tvLook);
        tvPhone = (TextView) findViewById(R.id.tvPhone);//电话
        rel_pdf = (RelativeLayout) findViewById(R.id.rel_pdf);
        noScrollListView = (NoScrollListView) findViewById(R.id.noScrollListView);

        // Tapping a recommended item turns the page into that item's detail: the entity is
        // replaced, then the detail and a fresh recommended list are requested.
        noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                newsEntity = (NewsEntity) parent.getAdapter().getItem(position);
                // Updating newsDetailId matters on the push path, where doHttp(80004) reads this
                // id instead of newsEntity.
                newsDetailId = newsEntity.getId();
                if (NetWorkUtil.isNetworkConnected(InsNewsDetailsActivity.this)) {//网络连接不为空
                    doHttp(80004);
                } else {//查询本地缓存
                    setViewData();
                }
                doHttp(90001);
                // Posted so the scroll to the top runs after the pending layout pass rather than
                // before it.
                sv_detai.post(new Runnable() {
                    @Override
                    public void run() {
                        sv_detai.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        });

        btnCollection = (RelativeLayout) findViewById(R.id.btnCollection);
        btnShare = (RelativeLayout) findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        btnTrace = (RelativeLayout) findViewById(R.id.btnTrace);
        btnTrace.setOnClickListener(this);

        ivCollection = (ImageView) findViewById(R.id.ivCollection);
        ivCollection.setOnClickListener(this);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        tv_collection.setOnClickListener(this);

        hListView = (HListView) findViewById(R.id.hListView);

        access.setOnClickListener(this);
        tvLook.setOnClickListener(this);//查看原文


        radiusImageView = (QMUIRadiusImageView) findViewById(R.id.radius_image_view);
        btnCare = (TextView) findViewById(R.id.tv_care);
        // Sends follow when the follow count is 0 and unfollow otherwise, tagging the reply with
        // 10030 or 10031 so onResultHandler knows which state to apply; nothing happens while
        // newsEntity is null.
        btnCare.setOnClickListener(v -> {
            if (newsEntity != null) {
                String mediaId = newsEntity.getChannelId();
                if (newsEntity.getNewsFollowCnt() == 0) {
                    followHttp(mediaId, "follow", 10030);
                } else {
                    followHttp(mediaId, "unfollow", 10031);
                }
            }
        });
        // The tapped position indexes keyPhases, so it relies on the adapter being built from that
        // same list.
        hListView.setOnItemClickListener((parent, view, position, id) -> onStartLabeActivity(position));
    }

    /**
     * Opens the news list filtered by the tapped phrase under the extra key "lable"; empty phrases
     * are ignored.
     */
    private void onStartLabeActivity(int position) {
        //关键字
        if (keyPhases != null && keyPhases.size() > 0) {
            String label = keyPhases.get(position);
            if (!TextUtils.isEmpty(label)) {
                Intent intent = new Intent(this, NewsListActivity.class);
                intent.putExtra("lable", label);
                startActivity(intent);
            }
        }
    }


    //公共doHttp
    public void doHttp(int state) {
        // Sends one of three requests chosen by state; each reply comes back through
        // onResultHandler under the handler tag given here, and the progress dialog shown is
        // dismissed there or in work4Error.
        switch (state) {
            case 80004:     //资讯详情
                showProgressDialog("正在加载");
                String param = "";
                // A push launch has no entity yet, so the id taken from the intent is used;
                // otherwise the current entity's id is used.
                if (mPushTag) {
                    param = JsonUtils.toJson(new InsNewsDetailsReq(newsDetailId));
                } else {
                    param = JsonUtils.toJson(new InsNewsDetailsReq(newsEntity.getId()));
                }
                newsHandler.request(new LReqEntity(Common.URL_DETAIL_NEWS, null, param), NewsHandler.INS_NEWS_DETAIL);
                break;
            case 80005:      //收藏新闻
                String openItemData = JsonUtils.toJson(new CollectNewsReq(newsEntity.getId()));
                // When not collected the collect URL is called, otherwise the cancel URL; both
                // replies use the same tag, and onResultHandler tells them apart by reading
                // isCollection again.
                if (isCollection == 0) {
                    myCustomHandler.request(new LReqEntity(Common.URL_COLLECTION_NEWS, null, openItemData), MyCustomHandler.COLLECTION_CANCEL);
                } else {
                    myCustomHandler.request(new LReqEntity(Common.URL_CANCLE_NEWS, null, openItemData), MyCustomHandler.COLLECTION_CANCEL);
                }
                break;
            case 90001:  //根据采购公司查询资讯列表(推荐)
                showProgressDialog("正在加载");

                // Recommendations are keyed on the current item's id, purchasing unit id and
                // agency id, so newsEntity must be set before this runs.
                String recommendParam = JsonUtils.toJson(new RecommendListReq(newsEntity.getId(), newsEntity.getPurchasingUnitId(), newsEntity.getAgencyId(), "", "1"));
                newsHandler.request(new LReqEntity(Common.QUERYRECOMNEWSLIST, null, recommendParam), NewsHandler.DETAIL_RECOMMEND_LIST);

                break;
        }
    }

    // 添加积分接口
    public void taskHttp(int intergalType) {
        // Reports an integral task of the given type; onLCreate sends 4 for reading and a
        // successful collect sends 3, and the reply is only logged.
        String param = JsonUtils.toJson(new TaskIntergalReq(intergalType));
        getVipHandler.request(new LReqEntity(Common.ALTER_EXPERIENCE, null, param), GetVipHandler.QUERY_VIP_INTEGRAL);
    }

    //订阅/取消订阅
    public void followHttp(String mediaId, String action, int resultTag) {
        // The result tag passed in becomes the what value in onResultHandler, which is how follow
        // and unfollow replies are told apart.
        showProgressDialog("操作中");
        String openItemData = JsonUtils.toJson(new FollowMediaReq(mediaId, action));
        followMediaHandler.request(new LReqEntity(Common.URL_ADD_DEL_MEDIA, null, openItemData), resultTag);
    }

    @Override
    public void onResultHandler(LMessage message, int what) {
        // Every branch below treats a reply as successful only when the message and its object are
        // non-null and arg1 is 0.
        super.onResultHandler(message, what);
        switch (what) {
            case CompanySerachHandler.ADDTRACKINGCOMPANY: // 追踪返回结果
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    T.ss("添加成功");
                    Intent intent = new Intent("broadcast_start_fragment_trace");
                    sendBroadcast(intent);
                    startActivity(new Intent(this, FinCompanyActivity.class));
                } else {
                    T.ss("添加失败");
                }
                break;
            case MyCustomHandler.COLLECTION_CANCEL://收藏返回结果
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    // The previous isCollection value shows which request was sent: 0 means a
                    // collect succeeded, which also earns integral type 3, and 1 means a cancel
                    // succeeded.
                    if (isCollection == 0) {
                        isCollection = 1;
                        ivCollection.setImageResource(R.drawable.wodesouchang);
                        T.ss("收藏成功");
                        taskHttp(3);
                    } else {
                        isCollection = 0;
                        ivCollection.setImageResource(R.drawable.souchang_weixuanzhong);
                        T.ss("取消成功");
                    }
                } else {
                    T.ss("操作失败");
                }
                break;
            case NewsHandler.INS_NEWS_DETAIL:  //资讯详情返回结果
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    InsNewsDetailResp newsDetailInfo = (InsNewsDetailResp) message.getObj();
                    // The fetched entity replaces the current one, and its id is copied so later
                    // push-path requests target the same item.
                    newsEntity = newsDetailInfo.data;
                    newsDetailId = newsEntity.getId();
                    setViewData();

                    // Only the push path defers the recommended list until now, since only here
                    // are the unit and agency ids finally known.
                    if (mPushTag) {
                        doHttp(90001);
                    }
                } else {
                    // On failure the content is hidden and the server's message is shown.
                    contentLayout.setVisibility(View.GONE);
                    T.ss(message.getStr());
                }
                break;
            case NewsHandler.DETAIL_RECOMMEND_LIST:  //根据采购公司查询资讯列表(推荐)返回结果
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    NewsListResp newsListResp = (NewsListResp) message.getObj();
                    List<NewsEntity> execDatas = newsListResp.data;
                    // An empty or failed reply leaves the previous recommendations on screen.
                    if (execDatas != null && execDatas.size() > 0) {
                        dataNewLists.clear();
                        dataNewLists.addAll(execDatas);
                        financeNewsAdapter = new NewsListAdapter(this, dataNewLists);
                        noScrollListView.setAdapter(financeNewsAdapter);
                    }
                }
                break;
            case GetVipHandler.QUERY_VIP_INTEGRAL:    //vip积分调用接口
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    Log.e("tag_vip", "vip积分调用成功！");
                } else {
                    Log.e("tag_vip", "vip积分调用失败！");
                }
                break;
            // 10030 and 10031 are the follow and unfollow tags from btnCare; on success the follow
            // count is set locally so the next tap sends the opposite action.
            case 10030:  //订阅
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    T.ss(message.getStr());
                    newsEntity.setNewsFollowCnt(1);
                    btnCare.setText("已订阅");
                    btnCare.setBackgroundResource(R.drawable.shape_bg27);
                } else {
                    T.ss(message.getStr());
                }
                break;
            case 10031:  //取消订阅
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    newsEntity.setNewsFollowCnt(0);
                    btnCare.setText("+ 订阅");
                    btnCare.setBackgroundResource(R.drawable.shape_bg23);
                    T.ss(message.getStr());
                } else {
                    T.ss(message.getStr());
                }
                break;
        }
        // Runs after every reply, including ones whose request showed no dialog.
        dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // Returns the counters for position to the caller; if newsEntity is null the field reads
        // throw, and the catch finishes without setting a result.
        try {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("commentCnt", newsEntity.commentCnt);
            intent.putExtra("praiseCnt", newsEntity.praiseCnt);
            // isStar is returned as 1 or 0 rather than a boolean.
            intent.putExtra("isStar", newsEntity.isStar ? 1 : 0);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        } catch (Exception e) {
            Log.e("tag", InsNewsDetailsActivity.class.getName() + "-" + e.toString());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception from a branch, such as reading a field of a null newsEntity, is logged
            // and the click is dropped.
            switch (v.getId()) {
                case R.id.fBack:      //关闭
                    this.onBackPressed();
                    break;
                case R.id.ivCollection:
                case R.id.tv_collection:
                    doHttp(80005);
                    break;
                case R.id.tvLook: // 查看原文
                    // Opens the first attachment's URL; with no attachments get(0) throws and the
                    // catch logs it.
                    String url = newsEntity.getAttachments().get(0).getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intentLook = new Intent(this, WebActivity.class);
                        intentLook.putExtra("web_url", url);
                        startActivity(intentLook);
                    }
                    break;
                case R.id.access:      //查看原文
                    // Unlike tvLook, this opens the display URL in DisWebActivity.
                    String displayUrl = newsEntity.getDisplayUrl();
                    if (!TextUtils.isEmpty(displayUrl)) {
                        Intent intentAccess = new Intent(this, DisWebActivity.class);
                        intentAccess.putExtra("web_url", displayUrl);
                        startActivity(intentAccess);
                    }
                    break;

                case R.id.btnShare:      //分享
                    share2OtherApp();
                    break;
                case R.id.btnTrace:      //追踪
                    companytoTrack();
                    break;
            }
        } catch (Exception e) {
            Log.e("TAG_Exception", InsNewsDetailsActivity.class.getName() + " - " + e.toString());
        }
    }

    /**
     * 追踪功能
     */
    private void companytoTrack() {
        // Builds the parallel lists in a fixed order: agency, then purchasing unit, then each
        // winner. For example agency A, unit B and winners C and D give names [A, B, C, D] and
        // labels prefixed by role, so tapping dialog item 2 tracks C.
        mTrackList.clear();
        List<String> mTempList = new ArrayList<>();
        String agency = newsEntity.getAgency();
        if (!TextUtils.isEmpty(agency)) {
            mTrackList.add(agency);
            mTempList.add("代理机构：" + agency);
        }
        String purchasingUnit = newsEntity.getPurchasingUnit();
        if (!TextUtils.isEmpty(purchasingUnit)) {
            mTrackList.add(purchasingUnit);
            mTempList.add("招标单位：" + purchasingUnit);
        }
        List<String> winUnit = newsEntity.getWinUnit();
        // The winner list may be null or empty; then no winner rows are added.
        if (winUnit!=null && winUnit.size()>0){
            for (int i = 0; i < winUnit.size(); i++) {
                mTrackList.add(winUnit.get(i));
                mTempList.add("中标商：" + winUnit.get(i));
            }
        }
        // With nothing to offer, the dialog is skipped and the tracking list opens directly.
        if (mTrackList.size()>0){
            initDialog(mTempList);
        }else {
            startActivity(new Intent(this, FinCompanyActivity.class));
        }
    }

    private void initDialog(List<String> mTempList) {
        MyDialog dialog = new MyDialog(this);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, mTempList);
        // Labels come from mTempList, but a tap is resolved through mTrackList at the same index,
        // so both lists must keep the same order.
        dialog.setTitle("请选择您想要追踪的公司").setLeftButton("取消").setRightButton("前往追踪列表").setAdapter(spinnerAdapter);

        dialog.setOnCloseItemListener(new MyDialog.OnCloseItemListener() {
            @Override
            public void onItemClick(Dialog dialog, int item) {
                // Sends the tracking request; a successful reply broadcasts to the tracking
                // fragment and opens the company tracking list.
                doHttpTrack(mTrackList.get(item));
            }
        });

        dialog.setOnCloseListener(new MyDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only the confirm button, labelled as going to the tracking list, opens it;
                // cancel just closes the dialog.
                if (confirm) {
                    startActivity(new Intent(InsNewsDetailsActivity.this, FinCompanyActivity.class));
                }
            }
        });
        dialog.show();
    }

    //添加追踪公司
    private void doHttpTrack(String companyName) {
        // The reply arrives in onResultHandler under ADDTRACKINGCOMPANY.
        String param = JsonUtils.toJson(new AddCompanyTrackReq1(companyName));
        serachFinHandler.request(new LReqEntity(Common.ADDTRACKINGCOMPANY, null, param), CompanySerachHandler.ADDTRACKINGCOMPANY);
    }

    // 分享到其他app
    private void share2OtherApp() {
        // The share utility receives the whole entity plus the fixed type 10 and the root view;
        // nothing happens without an entity.
        if (newsEntity != null) {
            ShareOtherUtil.getInstance(InsNewsDetailsActivity.this).showShare(newsEntity, 10, mView);
        }
    }

    @Override
    public void work4Error(int what) {
        dismissProgressDialog();
        setViewData();
    }

    /**
     * 释放友盟分享资源
     */
    @Override
    protected void onDestroy() {
        // The share SDK is released after the activity's own teardown.
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
