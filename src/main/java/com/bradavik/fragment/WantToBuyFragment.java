/*
 * Shows one user's posts whose needs name is "藏品求购" in a paged, pull-to-refresh list, alongside a
 * count of follows the user's posts have received, and lets the viewer comment on a post or reply
 * to a comment through a popup. onCreateView runs initData, then initView, then the first load.
 * Each request goes out through a handler with an integer code, and every response comes back to
 * onResultHandler (or to work4Error on failure), which switches on that code. The shared boomList,
 * the paging cursor seqence and the current comment target fields tie the adapter callbacks, the
 * EventBus events and the responses together.
 */
package com.bradavik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.VipTaskBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.UserInfoReq;
import com.cyrevan.http.request.UserTipoffReq;
import com.cyrevan.http.request.VipfReq;
import com.cyrevan.http.response.BoomListResp;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.VipTaskResp;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.activity.PersonalCenterActivity;
import com.cyrevan.ui.custom.CommentPopupWindow;
import com.cyrevan.ui.custom.ZListView.widget.ZScrollListView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.FinUserBean;
import com.finance.finhttp.response.FinLoginResp;
import com.bradavik.activity.UserInfoActivity;
import com.bradavik.adapter.UserAssignmentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 藏品求购
 */
public class WantToBuyFragment extends LFragment implements MHandler.OnErroListener, ZScrollListView.IXListViewListener, OnRefreshLoadmoreListener {


    /**
     * Message codes the adapter posts to mHandler; COMMENT_SHARE has no case there, so a message
     * with that code falls through to default and does nothing.
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 1;
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
    public static final int SKIP_2_DETAIL = 3;
    public static final int COMMENT_SHARE = 4;
    public static final int SKIP_2_PERSONCENTER=5;
    /**
     * Selects the comment request: 1 means a reply to an existing comment (request 6003), 2 means
     * a new comment on a post (request 6002), and 0, the starting value, makes onSend send
     * nothing.
     */
    public int commentType = 0;

    private String channelId;

    private NewsHandler newsHandler;

    private LinearLayout noDataLayout;
    private RecyclerView mListView;

    private UserAssignmentAdapter adapter;

    /**
     * The same list instance is handed to the adapter in initView, so every change here must be
     * followed by an adapter notify call to show on screen.
     */
    private List<BoomEntity> boomList = new ArrayList<>();

    private CommentPopupWindow commentPopupWindow;
    private boolean kbflag;
    /**
     * Text of the comment being sent; it is cleared once a comment response with arg1 0 arrives.
     */
    private String mComment = "";
    /**
     * The post position and entity targeted by the open comment popup, set in mHandler before the
     * popup is shown and read by doHttp and the comment response.
     */
    private int mCurrentItemPosition;
    private BoomEntity mCurrentCmtEntity;
    /**
     * The comment being replied to, only set for commentType 1 and required by request 6003 and
     * its response.
     */
    private CommentBean mCurrentCmtBean;
    private CommentHandler commentHandler;
    private NestedScrollView nestedScrollView;
    private LSharePreference sp;
    private NotifycationHandler mNotifyHandler;

    private SmartRefreshLayout refreshLayout, smart_refresh_layout;
    private boolean isDeleteBoom;

    private UserHandler userHandler;
    private GetVipHandler vipHandler;

    private TextView tvCount;
    private String tipoffUid;
    /**
     * Guards the follow-count request so that a failure is re-sent only once; a later success
     * resets it.
     */
    private boolean countRetried;

    /**
     * Receives the adapter's item actions; the comment cases store the target post and comment
     * before opening the popup, because the send callback and the response both read those fields.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_COMMENT_VIEW_REBACK:

                    Log.e("COMMENT_TYPE","2222");
                    commentType = 1;
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    showCommentDialog("回复 " + mCurrentCmtBean.getUserName());
                    // arg2 plus 52 dp becomes the comment view height passed to scrollList.
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));

                    break;
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
                    Log.e("COMMENT_TYPE","3333333");
                    commentType = 2;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    showCommentDialog("写点什么吧！");
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));

                    break;
                case SKIP_2_DETAIL:

                    startActivity(new Intent(mActivity, BoomDetailActivity.class).
                            putExtra("boom", (BoomEntity) msg.obj));

                    break;
                case SKIP_2_PERSONCENTER:
                    startActivity(new Intent(mActivity, PersonalCenterActivity.class).
                            putExtra("boom", (BoomEntity) msg.obj));
                    break;
                default:
                    break;
            }
        }
    };
    private boolean isPrepared;
    /**
     * Paging cursor sent with each list request: 0 asks for the first page, and after each
     * non-empty page it holds the seqence of that page's last item.
     */
    private long seqence;
    private int boomType = 0;
    private int hotType = 0;

    //    在onCreateView()完成fragment视图的初始化。
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assignment, container, false);

        // initData must run first, because initView hands mNotifyHandler, created there, to the
        // adapter.
        initData();
        initView(view);

        isPrepared = true;
        // Loads only when the fragment is also visible; otherwise lazyLoad returns and the load
        // waits for a later lazyLoad call.
        lazyLoad();
        // The follow count is requested on every view creation, whether or not the list loads.
        doHttpCount(tipoffUid);

        return view;
    }

    private void initData() {

        // Requires arguments carrying "tipoffUid"; without a Bundle, getArguments() returns null
        // and this line throws.
        tipoffUid = getArguments().getString("tipoffUid");

        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);

        userHandler = new UserHandler(this);

        commentHandler = new CommentHandler(this);
        vipHandler = new GetVipHandler(this);
        commentHandler.setOnErroListener(this);

        sp = LSharePreference.getInstance(mActivity);
        mNotifyHandler = new NotifycationHandler(this);
        mNotifyHandler.setOnErroListener(this);

        seqence = 0;
    }

    private void initView(View view) {

        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);

        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_Layout);
        mListView = (RecyclerView) view.findViewById(R.id.mListView);

        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setOnRefreshLoadmoreListener(this);
        tvCount = view.findViewById(R.id.tv_count);

        // The adapter keeps a reference to boomList, so later edits to the list reach it directly.
        adapter = new UserAssignmentAdapter(mActivity, boomList, boomType, channelId);
        adapter.setHandler(mHandler);
        adapter.setNotifyHandler(mNotifyHandler);

        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setAdapter(adapter);
        // The detail screen receives the clicked entity together with its position in boomList.
        adapter.setOnItemClickListener(new UserAssignmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mActivity, BoomDetailActivity.class);
                intent.putExtra("boom", (Serializable) boomList.get(position));
                intent.putExtra("channelId", channelId);
                intent.putExtra("type", "1");
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }


    public void getBoomData() {

        // Requests only while the list is empty, so the list already loaded is kept when the
        // fragment becomes visible again.
        if (null == boomList || 0 == boomList.size()) {
            isDeleteBoom = false;
            doHttp(90004, true);
        }

    }

    /**
     * Updates the list in place from EventBus tags: 10 refreshes the count, 21 removes a post, 3
     * reloads from the first page, 7 sets a mobile number and 8 applies a follow change.
     */
    @Subscribe
    public void onMyEvent(EventBusEntity eventEntity) {

        switch (eventEntity.getTag()) {

            case 10:
                doHttpCount(tipoffUid);
                break;

            // The event's position is trusted only if the post there still has the event's
            // tipoffId; a mismatch is ignored, and an out-of-range position throws and is only
            // logged.
            case 21:
                try {
                    int type = eventEntity.getMsgPosition();
                    BoomEntity boomEntity = boomList.get(type);
                    String id = boomEntity.getTipoffId();
                    String idFromEvent = eventEntity.getTagId();
                    if (id.equals(idFromEvent)) {
                        boomList.remove(type);
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }

                break;

            // Resets the cursor so the response clears the list and refills it from the first
            // page.
            case 3:
                seqence = 0;
                isDeleteBoom = false;
                doHttp(90004, true);
                break;
            case 7:

                try {
                    int type = eventEntity.getMsgPosition();
                    BoomEntity boomEntity = boomList.get(type);
                    String id = boomEntity.getTipoffId();
                    String idFromEvent = eventEntity.getTagId();
                    if (id.equals(idFromEvent)) {
                        String phone = eventEntity.getContent();
                        // An empty phone string leaves the entity unchanged.
                        if (!TextUtils.isEmpty(phone)) {
                            boomList.get(type).setMobile(phone);
                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }

                break;
            case 8:
                try {
                    int type = eventEntity.getMsgPosition();
                    BoomEntity boomEntity = boomList.get(type);
                    String id = boomEntity.getTipoffId();
                    String idFromEvent = eventEntity.getTagId();

                    if (id.equals(idFromEvent)) {
                        String focus = eventEntity.getContent();
                        // For example a post with followCnt 5 becomes followed with 6 on "follow",
                        // or unfollowed with 4 on "unfollow"; any other content changes nothing.
                        if ("follow".equals(focus)) {//关注
                            boomList.get(type).setFollow(1);
                            boomList.get(type).setFollowCnt(boomList.get(type).getFollowCnt() + 1);
                            adapter.notifyDataSetChanged();
                        } else if ("unfollow".equals(focus)) {//取消关注
                            boomList.get(type).setFollow(0);
                            boomList.get(type).setFollowCnt(boomList.get(type).getFollowCnt() - 1);
                            adapter.notifyDataSetChanged();

                        }
                    }
                    // The follow count is refetched after any tag 8 event whose position is valid,
                    // even when the ids do not match.
                    doHttpCount(tipoffUid);
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }

                break;
        }
    }


    /**
     * Builds the JSON body for the request code and sends it through the handler that will deliver
     * the response; 6002 and 6003 need mCurrentCmtEntity (and 6003 also mCurrentCmtBean) to have
     * been set by mHandler.
     */
    private void doHttp(int what, boolean isShowProDialog) {
        if (isShowProDialog) {
            showProgressDialog("加载中");
        }

        String jsonStr;
        switch (what) {

            case 90004:
                // The list request pairs the user id with the current cursor, so the cursor value
                // decides whether a first or a following page comes back.
                jsonStr = JsonUtils.toJson(new UserTipoffReq(tipoffUid, seqence)).toString();

                newsHandler.request(new LReqEntity(
                        Common.URL_QUERYUSERTIPOFF, null, jsonStr), NewsHandler.QUERYUSERTIPOFF);

                break;
            case 6002:

                jsonStr = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mComment))
                        .toString();
                commentHandler.request(new LReqEntity(
                        Common.URL_COMMENT, null, jsonStr), 6002);

                break;
            case 6003:

                jsonStr = JsonUtils
                        .toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(),
                                "6",
                                mComment,
                                mCurrentCmtBean.getUserName(),
                                mCurrentCmtBean.getUid(),
                                mCurrentCmtBean.getObjectId(),
                                mCurrentCmtBean.getComment()))
                        .toString();
                commentHandler.request(new LReqEntity(
                        Common.URL_COMMENT_TO_COMMENT, null, jsonStr), 6003);

                break;
            default:
                break;
        }
    }

    /**
     * Requests the experience value for task 12; the response stores it in shared preferences
     * under "sp_vip_12_task".
     */
    private void vip12Http() {
        String jsonStr = JsonUtils.toJson(new VipfReq(12));
        vipHandler.request(new LReqEntity(
                Common.URL_QUERYEXPERIENCEBYTASK, null, jsonStr), 900005);
    }

    private void doHttpCount(String uid) {
        String jsonStr = JsonUtils.toJson(new UserInfoReq(uid));
        userHandler.request(new LReqEntity(
                Common.URL_QUERYNEEDSBEFOLLOWAMOUNT, null, jsonStr), 17013);
    }

    /**
     * Every response, whatever its code, first closes the progress dialog and ends both the
     * refresh and the load-more animations.
     */
    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        dismissProgressDialog();
        smart_refresh_layout.finishLoadmore();
        smart_refresh_layout.finishRefresh();

        switch (what) {
            case 17013:
                // Success needs a non-null message, a non-null object and arg1 equal to 0;
                // anything else counts as a failure.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    FinLoginResp finLoginResp= (FinLoginResp) msg.getObj();
                    if (finLoginResp != null) {
                        FinUserBean userBean = finLoginResp.data;
                        if(userBean!=null){
                            countRetried = false;
                            int needsBeFollowAmount = userBean.getFollowAmount();
                            tvCount.setText("动态获得 " + needsBeFollowAmount + " 次关注");
                        }
                    }


                } else {

                    // A failed count request is sent again once; further failures stop until a
                    // count request succeeds.
                    if (!countRetried) {
                        countRetried = true;
                        doHttpCount(tipoffUid);
                    }
                }

                break;

            case 900005:

                if (msg != null && msg.getObj() != null && msg.getArg1()==0) {
                    VipTaskResp simResp= (VipTaskResp) msg.getObj();

                    VipTaskBean vipTaskBean = simResp.data;
                    if (vipTaskBean != null) {
                        int experience = vipTaskBean.getExperience();
                        sp.setInt("sp_vip_12_task", experience);
                        Log.e("tag", "vip:" + experience);
                    }
                }
                break;

            // A list page is merged into boomList: the first page replaces the contents, and later
            // pages are appended.
            case NewsHandler.QUERYUSERTIPOFF:

                if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
                    List<BoomEntity> items = ((BoomListResp) msg.getObj()).data
                            .getTipoffList();
                    // An empty first page empties the list, while an empty later page keeps what
                    // is shown; both show the no-more-data toast.
                    if (null == items || items.isEmpty()) {
                        if (seqence == 0) {
                            boomList.clear();
                            adapter.notifyData();
                        }
                        T.ss("暂无更多数据");

                    } else {
                        if (seqence == 0) {
                            boomList.clear();
                        }

                        // The cursor comes from the last returned item before filtering, so pages
                        // move forward even when few items match: a page of 10 with 3 matches adds
                        // 3 entries and takes the 10th item's seqence.
                        seqence = items.get(items.size() - 1).getSeqence();
                        for(BoomEntity entity:items){
                            if(entity.getNeedsName().equals("藏品求购")){
                                boomList.add(entity);
                            }
                        }
                        adapter.notifyData();

                    }
                } else {
                    T.ss(msg.getStr());
                }

                // The empty view is chosen from the filtered list, so a page with no matching
                // items still shows it when nothing was loaded before.
                if (null == boomList || 0 == boomList.size()) {
                    noDataLayout.setVisibility(View.VISIBLE);

                } else {
                    noDataLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }

                break;

            // Both comment codes share one path: the returned comment is filled in locally with
            // the current user and the typed text, then inserted into the post at
            // mCurrentItemPosition.
            case 6003:
            case 6002:
                if (null != msg && msg.getArg1() == 0) {

                    T.ss("评论成功");
                    CommentResp resp = (CommentResp) msg.getObj();

                    // Without returned data only the text is cleared; nothing is inserted and the
                    // popup stays open.
                    if (resp == null || resp.data == null) {
                        mComment = "";
                    } else if (commentType == 2) {

                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mComment);
                        mComment = "";

                    } else {
                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mComment);
                        // A reply also records the name of the comment being answered and sets the
                        // object id to "1".
                        resp.data.setCommentObjectName(mCurrentCmtBean.getUserName());
                        resp.data.setCommentObjectId("1");
                        mComment = "";

                    }

                    if (resp != null && resp.data != null) {
                        adapter.initSingleComment(
                                mCurrentItemPosition, resp.data);
                        if (commentPopupWindow != null) {
                            commentPopupWindow.dismiss();
                        }
                    }
                } else {
                    T.ss(msg.getStr());
                }

                break;

            // On success the list is reloaded from the first page with isDeleteBoom set.
            case 1771:

                if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {

                    T.ss(msg.getStr());
                    seqence = 0;
                    isDeleteBoom = true;
                    doHttp(90004, true);
                } else {
                    T.ss(msg.getStr());

                }
                break;

            case 4004:

                if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {

                    try {
                        // The deleted entity arrives in the message map under "currentDelItem" and
                        // is removed from boomList by equals, so nothing is removed when no entry
                        // matches.
                        BoomEntity currentItem = (BoomEntity) msg.getMap().get("currentDelItem");
                        boomList.remove(currentItem);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("tag", e.toString());
                    }
                    T.ss(msg.getStr());
                } else {
                    T.ss(msg.getStr());

                }
                break;

            default:
                break;
        }

    }

    /**
     * After 300 ms, by which time the popup has been shown, scrolls the list by its own height
     * minus the comment view height: a 1200 px list and a 300 px offset give a 900 px scroll.
     */
    private void scrollList(int item, int commentViewHeight) {

        final int position = item;
        final int mCommentViewHeight = commentViewHeight;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int visibleHeight = mListView.getHeight();// list控件自身高度

                mListView.smoothScrollBy(
                        position + 1,
                        visibleHeight - mCommentViewHeight);
            }
        }, 300);

    }

    /**
     * A failed request also closes the dialog and both refresh animations; only a list failure
     * changes the screen, choosing between the empty view and the list from what is already
     * loaded.
     */
    @Override
    public void work4Error(int what) {
        dismissProgressDialog();
        smart_refresh_layout.finishRefresh();
        smart_refresh_layout.finishLoadmore();
        switch (what) {

            case NewsHandler.QUERYUSERTIPOFF:
                if (null == boomList || 0 == boomList.size()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);

                } else {
                    mListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }

                break;

            default:
                break;
        }

    }

    @Override
    protected void lazyLoad() {
        // isPrepared becomes true only at the end of onCreateView, so a call before the view
        // exists does nothing.
        if (!isPrepared || !isVisible) {
            return;
        }

        //填充各控件的数据
        getBoomData();
    }

    @Override
    public void reloadData() {
        // Calls the no-argument onRefresh, whose body is empty, so no request is sent here;
        // pull-to-refresh goes through onRefresh(RefreshLayout) instead.
        onRefresh();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check prevents registering twice on repeated resumes, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The task-12 experience request is sent again on every resume.
        vip12Http();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Events keep arriving while the fragment is paused, because it only unregisters when
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void showCommentDialog(String hint) {

        // Requires the host activity to be UserInfoActivity; any other host makes this cast throw.
        UserInfoActivity activity = (UserInfoActivity) getActivity();
        View rootView = activity.getRootView();

        commentPopupWindow = new CommentPopupWindow(
                activity);
        commentPopupWindow.setHint(hint);
        commentPopupWindow.setOnSendListener(new CommentPopupWindow.OnSendListener() {

            @Override
            public void onSend(String comment) {
                mComment = comment;
                // Empty text shows a prompt and sends nothing; non-empty text is routed by
                // commentType.
                if (!TextUtils.isEmpty(mComment)) {
                    if (commentType == 2) {
                        doHttp(6002, true);
                    } else if (commentType == 1) {
                        doHttp(6003, true);
                    }
                } else {
                    T.ss("请输入评论内容");
                }
            }
        });

        commentPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        isDeleteBoom = false;
        doHttp(90004, true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        seqence = 0;
        isDeleteBoom = false;
        doHttp(90004, false);
    }



}
