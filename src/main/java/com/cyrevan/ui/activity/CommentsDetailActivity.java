/*
 * Shows every comment on the news item passed in the "news" extra, and optionally a vote panel for
 * it. Comments load in two steps, hot comments first and then the newest ones, and the newest list
 * pages through a sequence cursor. All requests go through one CommentHandler, and replies come
 * back in onResultHandler keyed by action code: 6000 for hot, 6001 for newest, 6002 for posting
 * and 6004 for a vote. When the "type" extra is 1, praise and trample counts are drawn as two
 * proportional bars. A vote is remembered per news id in shared preferences, and the vote counts
 * go back to the caller on exit.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.GoodBadReq;
import com.cyrevan.http.request.QueryCommentListReq;
import com.cyrevan.http.response.CommentListResp;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.adapter.DetailCommentAdapter;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.finance.activity.FinLoginActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * 查看全部评论
 */
public class CommentsDetailActivity extends LActivity implements
        XListView.IXListViewListener, View.OnClickListener {

    private XListView mListView;

    private DetailCommentAdapter adapter;
    private CommentHandler commentHandler;
    private NewsEntity news;
    private ImageView imagBack;
    private TextView tvTitle;

    /**
     * Holds hot comments from the 6000 reply. It is kept across refreshes, so each rebuild of
     * commentList puts these items ahead of the newest ones.
     */
    List<CommentBean> hotCList = new LinkedList<CommentBean>();
    /**
     * Holds only the first page of newest comments. Later pages go straight into the adapter's
     * list.
     */
    List<CommentBean> newCList = new LinkedList<CommentBean>();
    /**
     * The combined hot-plus-newest list given to the adapter. Its size is reported back as
     * "newsCount" on exit.
     */
    List<CommentBean> commentList = new LinkedList<CommentBean>();
    private LSharePreference sp;

    /**
     * 底部布局评论
     **/
    private LinearLayout commentLayout;
    private EditText commentIinfo;
    private TextView tips;
    private Button commentSend;
    private LinearLayout llyt_root;

    /**
     * Paging cursor for the newest list. "0" asks for the first page, which makes parseCommentList
     * rebuild the list instead of appending to it. Otherwise it holds the sequence of the last
     * newest comment received.
     */
    private String seqence = "0";

    private FinalBitmap finalBitmap;
    private View mCommentTopLine;
    private TitleBar titleBar;

    // 竞价也的投票布局
    private TextView mVoteTitle, mVoteInfoTv, mVoteZanTv, mVoteCaiTv;
    private ProgressBar mZanPb, mCaiPb;
    private LinearLayout mVoteLlyt;
    private int type; // 0- 新闻， 1-竞价
    /**
     * These are local copies that voting increments before the server replies. They stay 0 when
     * type is not 1, because initProgressBar never runs in that case.
     */
    private int praiseCnt, trampleCnt; // 赞成票数，反对票数
    private View vote_line1;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData shows or hides mVoteLlyt and starts
        // the first request.
        setContentView(R.layout.comments_detail_list);
        initView();
        initTitleBar();
        initData();
    }

    private void initView() {

        imagBack = (ImageView) findViewById(R.id.fBack);
        imagBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("全部评论");
        vote_line1 = findViewById(R.id.vote_line1);
        mVoteTitle = (TextView) findViewById(R.id.tv_vote_title);
        mVoteLlyt = (LinearLayout) findViewById(R.id.llyt_vote);
        mZanPb = (ProgressBar) findViewById(R.id.pb_zan);
        mCaiPb = (ProgressBar) findViewById(R.id.pb_cai);
        mVoteZanTv = (TextView) findViewById(R.id.tv_vote_zan);
        mVoteCaiTv = (TextView) findViewById(R.id.tv_vote_cai);
        mVoteInfoTv = (TextView) findViewById(R.id.tv_vote_info);

        mCommentTopLine = findViewById(R.id.comment_top_line);
        llyt_root = (LinearLayout) findViewById(R.id.llyt_root);
        mListView = (XListView) findViewById(R.id.mListView);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        commentIinfo = (EditText) findViewById(R.id.comment_info);
        tips = (TextView) findViewById(R.id.tips);
        commentSend = (Button) findViewById(R.id.comment_send);
        commentSend.setOnClickListener(this);

        addPullLoad2XListView(mListView);

        mVoteZanTv.setOnClickListener(this);
        mVoteCaiTv.setOnClickListener(this);
    }

    /**
     * Returns the comment count as a String, along with both vote counts as ints, so the caller
     * can update its own display.
     */
    @Override
    public void onBackPressed() {
        if (commentList != null) {
            String newsCount = String.valueOf(commentList.size());
            Intent intent = new Intent();
            intent.putExtra("newsCount", newsCount);
            intent.putExtra("praiseCnt", praiseCnt);
            intent.putExtra("trampleCnt", trampleCnt);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed(); // 退出
    }

    @SuppressWarnings("deprecation")
    private void initData() {
        sp = LSharePreference.getInstance(this);
        commentHandler = new CommentHandler(this);
        finalBitmap = MApplication.get().getFinalBitmap();
        // Every later step dereferences news, so a missing extra finishes the activity and returns
        // before anything else runs.
        news = (NewsEntity) getIntent().getSerializableExtra("news");
        if (null == news) {
            T.ss("数据有误~");
            finish();
            return;
        }

        // Stored marker for this news id: 1 means praised, 2 means trampled and 0 (the default)
        // means no vote. Restoring it blocks a second vote after the screen is reopened.
        int isSpecial = sp.getInt("sp_special_zanorcai_id_" + news.getId(), 0);
        if (isSpecial == 1) {
            news.isGood = true;
        } else if (isSpecial == 2) {
            news.isBad = true;
        }

        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            mVoteLlyt.setVisibility(View.VISIBLE);
            initProgressBar();
        } else {
            mVoteLlyt.setVisibility(View.GONE);
        }

        // Starts the request chain. The hot reply then triggers the newest request.
        doHttp(6000);

    }

    /*** 竞价-顶、踩**/
    private void initProgressBar() {
        praiseCnt = news.getPraiseCnt(); // 赞成票数
        trampleCnt = news.getTrampleCnt(); // 反对票数
        mVoteZanTv.setText("+" + praiseCnt);
        mVoteCaiTv.setText("-" + trampleCnt);
        // With no votes yet, a prompt replaces the percentage line.
        if (praiseCnt == 0 && trampleCnt == 0) {
            mVoteInfoTv.setText("来评价下吧~");
        } else {
            initTopComment();
        }
    }

    /***
     * 竞价-投票 刷新GUI
     */
    public void initTopComment() {
        // Integer division truncates, and per1 is derived from per so the two always add up to
        // 100. For example, 3 praises and 1 trample give per = 300 / 4 = 75 and per1 = 25, while 1
        // and 2 give 33 and 67.
        int per = praiseCnt + trampleCnt == 0 ? 0 : praiseCnt * 100
                / (praiseCnt + trampleCnt);
        int per1 = praiseCnt + trampleCnt == 0 ? 0 : 100 - per;
        // Each bar's max equals its progress, so it is drawn full and its width carries the share.
        // The praise bar gets per% of the screen width less 20dp; the trample bar gets per1% of
        // the same width.
        ViewGroup.LayoutParams layoutParams1 = mZanPb.getLayoutParams();
        // Multiplying before dividing keeps precision. For example, an available width of 1000 px
        // with per = 75 gives 750 px. When per is 0, the width, max and progress are all 0.
        layoutParams1.width = (CommonUtil.getDisWidth() - CommonUtil.getPx(20.0F))
                * per / 100;
        mZanPb.setLayoutParams(layoutParams1);
        mZanPb.setMax(per);
        mZanPb.setProgress(per);

        ViewGroup.LayoutParams layoutParams2 = mCaiPb.getLayoutParams();
        layoutParams2.width = (CommonUtil.getDisWidth() - CommonUtil.getPx(20.0F)) * per1 / 100;
        mCaiPb.setLayoutParams(layoutParams2);
        mCaiPb.setMax(per1);
        mCaiPb.setProgress(per1);

        // The larger share is reported. An exact 50/50 tie reports the praise share.
        if (per < 50) {
            mVoteInfoTv.setText(per1 + "%的网友踩了这条新闻。");
        } else {
            mVoteInfoTv.setText(per + "%的网友赞了这条新闻。");
        }
    }

    private void doHttp(int action) {
        // The dialog opens for every action here and is closed in onResultHandler.
        showProgressDialog("加载中...");
        String object;
        LReqEntity entity;
        String commentInfo;
        switch (action) {
            case 6000: // 热门评论
                // List type "0" asks for hot comments and "1" for newest. Both send the current
                // cursor, which is still "0" during the initial hot request.
                object = JsonUtils.toJson(new QueryCommentListReq(
                        news.getId(), news.getChannelType(), "0", seqence)).toString();
                entity = new LReqEntity(Common.URL_QUERY_COMMENT_LIST, null,
                        object);
                commentHandler.request(entity, 6000);
                break;
            case 6001: // 最新评论
                object = JsonUtils.toJson(new QueryCommentListReq(
                        news.getId(), news.getChannelType(), "1", seqence)).toString();
                entity = new LReqEntity(Common.URL_QUERY_COMMENT_LIST, null,
                        object);
                commentHandler.request(entity, 6001);
                break;
            case 6002: // 发表评论
                // onClick only calls this after checking that the trimmed text is non-empty.
                commentInfo = commentIinfo.getText().toString().trim();
                object = JsonUtils.toJson(new CommentReq(news.getId(),
                        news.getChannelType(), commentInfo)).toString();
                entity = new LReqEntity(Common.URL_COMMENT, null,
                        object);
                commentHandler.request(entity, 6002);
                break;
        }
    }


    /*** 竞价-顶、踩 1-踩，0-顶 **/
    public void doPraiseOrTrampHttp(int type) {
        // Any value other than 0 is sent as 1. The parameter shadows the type field. The reply
        // arrives as action 6004, which onResultHandler does not inspect beyond its common
        // cleanup.
        String object = JsonUtils.toJson(new GoodBadReq(5, type == 0 ? 0 : 1, news.getId())).toString();
        LReqEntity entity = new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null,
                object);
        commentHandler.request(entity, 6004);
    }


    @Override
    public void onResultHandler(LMessage msg, int action) {
        // The dialog and both list indicators are cleared for every reply, whatever its action or
        // outcome.
        super.onResultHandler(msg, action);
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (action) {

            case 6000:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    CommentListResp resp = (CommentListResp) msg.getObj();
                    if (resp.data != null && !resp.data.isEmpty()) {
                        parseCommentList(6000, resp.data);
                    }
                }
                // Runs even when the hot request fails or comes back empty, so the newest list
                // always loads.
                doHttp(6001);
                break;

            case 6001:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    CommentListResp resp = (CommentListResp) msg.getObj();
                    if (resp.data != null && !resp.data.isEmpty()) {
                        parseCommentList(6001, resp.data);
                    } else {
                        // An empty page after earlier results only changes the footer text. An
                        // empty first load shows the "no comments yet" tip instead.
                        if (commentList != null && !commentList.isEmpty()) {
                            mListView.setFootText("已经没有更多记录了");
                        } else {
                            tips.setVisibility(View.VISIBLE);
                            tips.setText("还没有人评论呢，赶紧抢个沙发吧");
                        }
                    }
                }
                break;

            case 6002:
                if (msg != null && msg.getArg1() == 0) { // 评论成功
                    T.ss("评论成功");
                    // Resetting the cursor makes the reload rebuild from the first page, so the
                    // new comment appears.
                    seqence = "0";
                    commentIinfo.setText("");
                    doHttp(6001);
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;

            default:
                break;
        }
    }

    /**
     * The commentList parameter is the page just received and shadows the field, so
     * this.commentList is the combined list. This is only called with a non-empty page.
     */
    private void parseCommentList(int action, List<CommentBean> commentList) {
        switch (action) {
            case 6000:
                for (int i = 0; i < commentList.size(); i++) {
                    CommentBean item = commentList.get(i);
                    // Only the first hot item is flagged, and each item is tagged "0" as hot. 6000
                    // is requested only from initData, so the combined list starts empty here.
                    if (0 == i) {
                        item.setFirst(true);
                    }
                    item.setType("0");
                    hotCList.add(item);
                }
                // 有热评的先加入热评信息再加入最新评论信息
                this.commentList.addAll(hotCList);
                setData(this.commentList);
                break;

            case 6001:

                // On a first page (after the initial load, a refresh or a new post), the combined
                // list is rebuilt as hot + newest. Later pages are appended through the adapter
                // instead.
                if ("0".equals(seqence)) {
                    newCList.clear();
                    this.commentList.clear();
                    // 评论列表封装
                    for (int i = 0; i < commentList.size(); i++) {
                        CommentBean item = commentList.get(i);
                        if (0 == i) {
                            item.setFirst(true);
                        } else {
                            item.setFirst(false);
                        }
                        item.setType("1");
                        newCList.add(item);
                    }
                    this.commentList.addAll(hotCList);
                    this.commentList.addAll(newCList);
                    setData(this.commentList);
                } else {
                    for (int i = 0; i < commentList.size(); i++) {
                        // Appended items are added to the adapter's own list. They never enter
                        // newCList, so they are dropped on the next rebuild.
                        adapter.getAdapter().addDataLast(commentList.get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
                /** 记录最后一条评论的seqence，用于加载更多 **/

                Long seq = commentList.get(commentList.size() - 1).getSeqence();
                if (seq != null) {
                    seqence = seq.toString();
                }

                break;
        }

    }

    // 设置评论列表
    private void setData(List<CommentBean> newsDetail) {
        // The first call creates the adapter and hands it the handler for its own requests. Later
        // calls replace the list it shows.
        if (adapter == null) {
            adapter = new DetailCommentAdapter(this, newsDetail);
            adapter.setType("news");
            adapter.initHandler(commentHandler);
            mListView.setAdapter(adapter);
        } else {
            adapter.getAdapter().setList(newsDetail);
            adapter.notifyDataSetChanged();
        }

        // An empty list swaps the ListView for the "no comments yet" tip.
        if (newsDetail == null || newsDetail.isEmpty()) {
            tips.setVisibility(View.VISIBLE);
            tips.setText("还没有人评论呢，赶紧抢个沙发吧");
            mListView.setVisibility(View.GONE);
        } else {
            tips.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    protected void addPullLoad2XListView(XListView mListView) {
        mListView.setPullLoadEnable(true); // 允许加载更多
        mListView.setPullRefreshEnable(true); // 允许下拉刷新
        mListView.setXListViewListener(this); // 添加到监听
    }

    @Override
    public void onRefresh() {
        /*** 初始化为0 **/
        seqence = "0";
        doHttp(6001);
    }

    @Override
    public void onLoadMore() {
        // Uses the current cursor, so the server returns comments after the last one shown.
        doHttp(6001);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.comment_send: // 发表评论
                // With no stored "user_id", the login screen opens and the typed comment is not
                // sent.
                if (!checkLoginState())
                    return;

                if (!TextUtils.isEmpty(commentIinfo.getText().toString().trim())) {
                    doHttp(6002);
                } else {
                    T.ss("请输入评论内容");
                }
                break;

            case R.id.tv_vote_zan:
            case R.id.tv_vote_cai:
                // Only one vote is allowed per news item; isGood is checked first.
                if (news.isGood || news.isBad) {
                    if (news.isGood) {
                        T.ss("您已赞过");
                    } else if (news.isBad) {
                        T.ss("您已踩过");
                    }
                    return;
                }
                // The count, label and stored marker update right away. The request result is not
                // used to correct them.
                if (v.getId() == R.id.tv_vote_zan) { // 顶
                    news.isGood = true;
                    mVoteZanTv.setText("+"+(++praiseCnt));
                    LSharePreference.getInstance(this).setInt(
                            "sp_special_zanorcai_id_" + news.getId(), 1);
                    doPraiseOrTrampHttp(0);
                } else { // 踩
                    news.isBad = true;
                    mVoteCaiTv.setText("-"+(++trampleCnt));
                    doPraiseOrTrampHttp(1);
                    LSharePreference.getInstance(this).setInt(
                            "sp_special_zanorcai_id_" + news.getId(), 2);
                }
                // Redraws both bars and the percentage text with the updated counts.
                initTopComment();
                break;

            case R.id.fBack:
                onBackPressed();
                break;

        }
    }


    private boolean checkLoginState() {
        // Any non-empty "user_id" preference counts as logged in.
        String token = LSharePreference.getInstance(this).getString(
                "user_id");
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, FinLoginActivity.class));
            return false;
        }
        return true;
    }

    /***
     * The current day or night
     */
    @Override
    protected void changeRbColor(boolean currentIsNight) {
        super.changeRbColor(currentIsNight);
        // Only the night branch sets colors here.
        if (currentIsNight) {
            llyt_root.setBackgroundResource(R.color.corlor_app_bg_night);
            if (titleBar != null) {
                titleBar.setBackgroundResource(R.color.title_bar_color_night);
            }
            commentLayout
                    .setBackgroundResource(R.color.comment_layout_bg_night);
            commentIinfo.setHintTextColor(getResources().getColor(
                    R.color.comment_et_hint_night));
            commentIinfo
                    .setBackgroundResource(R.color.comment_et_bg_night);
            commentSend.setTextColor(getResources().getColor(
                    R.color.item_title_normal_night));
            commentSend.setBackgroundResource(R.drawable.btn_send_night);
            mCommentTopLine
                    .setBackgroundResource(R.color.normal_line_night);

            mVoteTitle.setTextColor(getResources().getColor(
                    R.color.item_title_normal_night));
            vote_line1.setBackgroundResource(R.color.normal_line_night);

        }
    }

    private void initTitleBar() {
    }

}
