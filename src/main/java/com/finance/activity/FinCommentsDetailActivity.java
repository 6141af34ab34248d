/*
 * Shows every comment on one news item passed in the "news" intent extra and, when type is 1, a
 * praise/trample vote panel. Loading is chained: initData sends the hot-comment request 6000, and
 * its reply triggers the latest-comment request 6001 whether it succeeded or not. Request 6001 is
 * paged by the seqence cursor taken from the last item of each page. hotCList and newCList are
 * kept apart and joined into commentList, hot comments first, for DetailCommentAdapter. Votes
 * update the counters at once, are stored in shared preferences per news id and are sent as action
 * 6004; onBackPressed hands the comment count and both counters back to the caller.
 */
package com.finance.activity;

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
import com.finance.finbean.GeNewsBean;

import java.util.LinkedList;
import java.util.List;

public class FinCommentsDetailActivity extends LActivity implements
        XListView.IXListViewListener, View.OnClickListener {

    private TitleBar titleBar;
    private ImageView imagBack;
    private TextView tvTitle;
    private LinearLayout llyt_root;
    private XListView mListView;
    private View vote_line1;
    private LinearLayout commentLayout;// 回复布局
    private EditText commentIinfo;
    private Button commentSend;
    private TextView tips;
    /**
     * Hot comments from the 6000 reply, each tagged type "0"; filled once and kept across
     * refreshes so they can be placed again ahead of the latest comments.
     */
    List<CommentBean> hotCList = new LinkedList<CommentBean>();
    /**
     * Latest comments from a first-page 6001 reply, tagged type "1"; cleared whenever the cursor
     * is back at "0".
     */
    List<CommentBean> newCList = new LinkedList<CommentBean>();
    /**
     * Combined list given to the adapter, all of hotCList followed by newCList; its size is what
     * onBackPressed returns as "newsCount".
     */
    List<CommentBean> commentList = new LinkedList<CommentBean>();
    private DetailCommentAdapter adapter;
    private CommentHandler commentHandler;
    private LSharePreference sp;

    private GeNewsBean news;

    private TextView mVoteTitle;
    private LinearLayout mVoteLlyt;
    private ProgressBar mZanPb;
    private ProgressBar mCaiPb;
    private TextView mVoteZanTv;
    private TextView mVoteCaiTv;
    private TextView mVoteInfoTv;
    private View mCommentTopLine;
    /**
     * Read from the "type" extra with default 0; only 1 shows the vote panel.
     */
    private int type;
    /**
     * Praise and trample counts start from the news values in initProgressBar, grow by one on a
     * local vote and go back to the caller in onBackPressed.
     */
    private int praiseCnt;// 赞
    private int trampleCnt;// 踩


    private String seqence = "0";// 分页游标，"0" 表示从第一页开始
    private FinalBitmap finalBitmap;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.comments_detail_list);
        initView();
        initTitleBar();
        initData();
    }

    private void initView() {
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

    private void initTitleBar() {
        imagBack = (ImageView)findViewById(R.id.fBack);
        imagBack.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("全部评论");
    }

    /**
     * Sets RESULT_OK with the comment count as a String and both vote counts as ints before the
     * normal back handling finishes the activity; the fBack button also goes through here, so both
     * exits return the same data.
     */
    @Override
    public void onBackPressed(){
        if (commentList != null){
            String count = String.valueOf(commentList.size());
            Intent intent = new Intent();
            //将数据保存在intent中
            intent.putExtra("newsCount", count);
            intent.putExtra("praiseCnt", praiseCnt);
            intent.putExtra("trampleCnt", trampleCnt);
            //设置返回数据
            this.setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Must run after initView because it touches the vote views. A missing "news" extra ends the
     * activity before any request is built, since every request reads news.getId().
     */
    private void initData() {
        sp = LSharePreference.getInstance(this);
        commentHandler = new CommentHandler(this);
        finalBitmap = MApplication.get().getFinalBitmap();
        news = (GeNewsBean) getIntent().getSerializableExtra("news");
        if (news == null) {
            T.ss("数据有误~");
            finish();
            return;
        }

        // Stored vote for this news id: 1 marks it praised, 2 trampled, and 0 (nothing stored)
        // leaves both flags as they came in. These flags block a second vote in onClick.
        int id = sp.getInt("sp_special_zanorcai_id_" + news.getId(), 0);
        if (id == 1) {
            news.isGood = true;
        } else if(id == 2){
            news.isBad = true;
        }

        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            mVoteLlyt.setVisibility(View.VISIBLE);
            initProgressBar();
        } else {
            mVoteLlyt.setVisibility(View.GONE);
        }
        // Starts the load chain with the hot comments; the latest comments follow from
        // onResultHandler.
        doHttp(6000);
    }

    /**
     * With no votes at all the bars are not sized and a prompt is shown instead, which also keeps
     * initTopComment away from its zero-sum case.
     */
    private void initProgressBar() {
        praiseCnt = news.getPraiseCnt();
        trampleCnt = news.getTrampleCnt();
        mVoteZanTv.setText("+" + praiseCnt);
        mVoteCaiTv.setText("-" + trampleCnt);
        if (praiseCnt == 0 && trampleCnt == 0) {
            mVoteInfoTv.setText("来评价下吧~");
        } else {
            initTopComment();
        }
    }

    /**
     * Both bars are sized as shares of the screen width less CommonUtil.getPx(20). Max and
     * progress are set to the same percentage, so each bar is drawn full and its width carries the
     * ratio. Example: 3 praises and 1 trample give jinduzan 300/4 = 75 and mwidth 100 - 75 = 25.
     * With 1 and 2, integer division gives 33 and mwidth 67, so the two still add up to 100.
     */
    public void initTopComment() {
        int mwidth = 0;
        int jinduzan = 0;
        if (praiseCnt + trampleCnt == 0) {
            jinduzan = 0;
        } else {
            jinduzan = praiseCnt * 100 / (praiseCnt + trampleCnt);
        }
        if (praiseCnt + trampleCnt == 0) {
            mwidth = 0;
        } else {
            mwidth = 100 - (praiseCnt * 100 / (praiseCnt + trampleCnt));
        }
        ViewGroup.LayoutParams lp = mZanPb.getLayoutParams();
        lp.width = (CommonUtil.getDisWidth() - CommonUtil.getPx(20)) * jinduzan / 100;
        mZanPb.setLayoutParams(lp);
        mZanPb.setMax(jinduzan);
        mZanPb.setProgress(jinduzan);
        ViewGroup.LayoutParams lp2 = mCaiPb.getLayoutParams();
        lp2.width = (CommonUtil.getDisWidth() - CommonUtil.getPx(20)) * mwidth / 100;
        mCaiPb.setLayoutParams(lp2);
        mCaiPb.setMax(mwidth);
        mCaiPb.setProgress(mwidth);
        // The text names the side holding the majority; at exactly 50 the praise share is shown.
        // With 1 praise and 3 tramples it reads 75% trampled.
        if (jinduzan < 50) {
            mVoteInfoTv.setText(mwidth + "%的网友踩了这条新闻。");
        } else {
            mVoteInfoTv.setText(jinduzan + "%的网友赞了这条新闻。");
        }
    }

    /**
     * Every action first shows the progress dialog, which onResultHandler dismisses. 6000 and 6001
     * send the same list request and differ only in the third argument, "0" for hot and "1" for
     * latest; both pass the current cursor. 6002 posts the trimmed text of the input box.
     */
    private void doHttp(int action) {
        LReqEntity entity;
        showProgressDialog("加载中...");
        switch (action) {
            case 6000:
                String jsonString = JsonUtils.toJson(new QueryCommentListReq(news.getId(), news.getChannelType(),
                        "0", seqence)).toString();
                entity = new LReqEntity(Common.URL_QUERY_COMMENT_LIST,
                        null, jsonString);
                commentHandler.request(entity, 6000);
                break;
            case 6001:
                String jsonString2 = JsonUtils.toJson(new QueryCommentListReq(news.getId(), news.getChannelType(),
                        "1", seqence)).toString();
                entity = new LReqEntity(Common.URL_QUERY_COMMENT_LIST,
                        null, jsonString2);
                commentHandler.request(entity, 6001);
                break;
            case 6002:
                String jsonString3 = JsonUtils.toJson(new CommentReq(news.getId(),
                        news.getChannelType(), commentIinfo.getText().toString().trim())).toString();
                entity = new LReqEntity(
                        Common.URL_COMMENT, null, jsonString3);

                commentHandler.request(entity, 6002);
                break;
            default:
                break;
        }
    }

    /**
     * State 0 (the praise button) sends status 0, and any other value sends 1. No progress dialog
     * is shown here, and the reply comes back as action 6004, which onResultHandler passes to its
     * default branch.
     */
    public void doPraiseOrTrampHttp(int state){
        int status = 1;
        if (state == 0){
            status = 0;
        }
        String jsonString = JsonUtils.toJson(new GoodBadReq(5, status, news.getId())).toString();
        LReqEntity entity = new LReqEntity(Common.URL_PRAISE_OR_TRAMP,
                null, jsonString);

        commentHandler.request(entity, 6004);
    }

    /**
     * The dialog and the pull states are reset for every action before dispatch, so a failed
     * request still ends the spinner.
     */
    @Override
    public void onResultHandler(LMessage msg, int action) {
        super.onResultHandler(msg, action);
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (action) {
            case 6000:
                if (msg != null && msg.getObj() != null
                        && msg.getArg1() == 0) {
                    CommentListResp resp = (CommentListResp) msg.getObj();
                    if (resp.data != null && !resp.data.isEmpty()) {
                        parseCommentList(6000, resp.data);
                    }

                }
                // Runs even when the hot list failed or was empty, so the latest comments always
                // load after it.
                doHttp(6001);
                break;
            case 6001:
                if (msg != null && msg.getObj() != null
                        && msg.getArg1() == 0) {
                    CommentListResp resp = (CommentListResp) msg.getObj();
                    if (resp.data != null && !resp.data.isEmpty()) {
                        parseCommentList(6001, resp.data);
                    } else if (commentList != null && !commentList.isEmpty()) {
                        mListView.setFootText("已经没有更多记录了");
                    } else {
                        tips.setVisibility(View.VISIBLE);
                        tips.setText("还没有人评论呢，赶紧抢个沙发吧");
                    }

                }
                break;
            case 6002:
                if (msg != null
                        && msg.getArg1() == 0) {
                    T.ss("评论成功");
                    // Resetting the cursor makes the following 6001 rebuild the list from its
                    // first page so the new comment can appear.
                    seqence = "0";
                    commentIinfo.setText("");
                    doHttp(6001);
                } else {
                    T.ss(msg != null ? msg.getStr() : "数据有误~");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Callers only pass non-empty lists, and the cursor step at the end relies on that when it
     * reads the last element. In each section only the first item is flagged as first.
     */
    private void parseCommentList(int action, final List<CommentBean> commentBean) {
        switch (action) {
            case 6000:
                for (int i = 0; i < commentBean.size(); i++) {
                    CommentBean commentBean1 = commentBean.get(i);
                    if (i == 0) {
                        commentBean1.setFirst(true);
                    }
                    commentBean1.setType("0");
                    hotCList.add(commentBean1);
                }
                commentList.addAll(hotCList);
                setData(commentList);
                break;
            case 6001:
                // Cursor "0" means a first page: the latest list is rebuilt and the hot comments
                // are placed in front again. Any other cursor appends the page to the adapter's
                // own list instead.
                if ("0".equals(seqence)) {
                    newCList.clear();
                    commentList.clear();
                    for (int i = 0; i < commentBean.size(); i++) {
                        CommentBean commentBean1 = commentBean.get(i);
                        if (i == 0) {
                            commentBean1.setFirst(true);
                        } else {
                            commentBean1.setFirst(false);
                        }
                        commentBean1.setType("1");
                        newCList.add(commentBean1);
                    }
                    commentList.addAll(hotCList);
                    commentList.addAll(newCList);
                    setData(commentList);
                } else {
                    for (int i = 0; i < commentBean.size(); i++) {
                        adapter.getAdapter().addDataLast(commentBean.get(i));
                    }
                    adapter.notifyDataSetChanged();

                }
                // The next page starts after the last item's seqence, and a null value leaves the
                // cursor as it was. Example: a page ending with seqence 120 makes the next
                // onLoadMore send "120".
                Long seqence2 = commentBean.get(commentBean.size() - 1)
                        .getSeqence();
                if (seqence2 != null) {
                    seqence = seqence2.toString();
                }

                break;
            default:
                break;
        }
    }

    /**
     * The adapter is created once, with type "news" and the shared handler so it can send its own
     * requests; later calls only swap its list. The list view and the empty tip are toggled so
     * that exactly one of them is visible.
     */
    private void setData(final List<CommentBean> commentList2) {
        if (adapter == null) {
            adapter = new DetailCommentAdapter(this, commentList2);
            adapter.setType("news");
            adapter.initHandler(commentHandler);
            mListView.setAdapter(adapter);
        } else {
            adapter.getAdapter().setList(commentList2);
            adapter.notifyDataSetChanged();
        }
        if (commentList2 != null && !commentList2.isEmpty()) {
            tips.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.VISIBLE);
            tips.setText("还没有人评论呢，赶紧抢个沙发吧");
            mListView.setVisibility(View.GONE);
        }
    }

    protected void addPullLoad2XListView(XListView mListView) {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    /**
     * Refresh reloads only the latest comments from the first page; hotCList is not fetched again
     * and is reused as the head of the list.
     */
    @Override
    public void onRefresh() {
        seqence = "0";
        doHttp(6001);
    }

    /**
     * Continues from the cursor saved by the last non-empty page.
     */
    @Override
    public void onLoadMore() {
        doHttp(6001);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fBack:
                onBackPressed();
                break;
            case R.id.comment_send:
                // Without a stored user_id the login screen opens and nothing is sent.
                if (!checkLoginState()) {
                    return;
                }
                if (!TextUtils.isEmpty(commentIinfo.getText().toString().trim())) {
                    doHttp(6002);
                } else {
                    T.ss("请输入评论内容");
                }
                break;
            // Praise and trample exclude each other: once either flag is set, both buttons only
            // show which vote was already given. Otherwise the vote is applied to the screen at
            // once, sent, and stored as 2 here (1 for praise), without waiting for the reply.
            case R.id.tv_vote_cai:
                if (news.isGood || news.isBad == true) {
                    if (news.isGood == true){
                        T.ss("您已赞过");
                    } else if (news.isBad == true){
                        T.ss("您已踩过");
                    }
                } else{
                    news.isBad = true;
                    trampleCnt++;
                    mVoteCaiTv.setText("-" + trampleCnt);
                    doPraiseOrTrampHttp(1);
                    LSharePreference.getInstance(this).setInt("sp_special_zanorcai_id_" + news.getId(),
                            2);
                    initTopComment();
                }
                break;
            case R.id.tv_vote_zan:
                if (news.isGood || news.isBad == true) {
                    if (news.isGood == true){
                        T.ss("您已赞过");
                    } else if (news.isBad == true){
                        T.ss("您已踩过");
                    }

                } else{
                    news.isGood = true;
                    praiseCnt++;
                    mVoteZanTv.setText("+" + praiseCnt);
                    LSharePreference.getInstance(this).setInt("sp_special_zanorcai_id_" + news.getId(),
                            1);
                    doPraiseOrTrampHttp(0);
                    initTopComment();
                }
                break;
        }
    }

    /**
     * Logged in means a non-empty "user_id" in shared preferences; otherwise this opens
     * FinLoginActivity and returns false.
     */
    private boolean checkLoginState() {
        LSharePreference sp = LSharePreference.getInstance(this);
        String userId = sp.getString("user_id");
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(FinCommentsDetailActivity.this,
                    FinLoginActivity.class);
            startActivity(intent);
            return false;
        }

        return true;
    }

    /**
     * Only applies night colours; when isNight is false, nothing here changes beyond the
     * superclass call.
     */
    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        if (isNight) {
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
            commentSend
                    .setBackgroundResource(R.drawable.btn_send_night);
            mCommentTopLine.setBackgroundResource(R.color.normal_line_night);
            mVoteTitle.setTextColor(getResources().getColor(
                    R.color.item_title_normal_night));
            vote_line1.setBackgroundResource(R.color.normal_line_night);
        }
    }
}
