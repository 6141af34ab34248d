/*
 * Shows one user's published posts in a paged, swipe-refreshable list, keeps only entries with one
 * fixed needs name, and shows how many follows those posts have earned. Requests go out through
 * handler objects keyed by numeric request codes, and every reply comes back to onResultHandler,
 * or to work4Error on failure, which switches on that code. The paging cursor seqence is shared by
 * the first-load, refresh, load-more and event paths. Adapter clicks arrive as messages on
 * mHandler and open a comment popup whose send button picks the direct-comment or reply request.
 * EventBus events patch single rows by position, and the subscription is registered in onResume
 * and removed in onDestroy.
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

public class AssignmentFragment extends LFragment implements MHandler.OnErroListener, ZScrollListView.IXListViewListener, OnRefreshLoadmoreListener {

    /**
     * Message codes that the adapter posts to mHandler; COMMENT_SHARE has no branch in
     * handleMessage, so such a message is ignored.
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 1;//回复
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;//评论
    public static final int SKIP_2_DETAIL = 3;//跳转详情
    public static final int COMMENT_SHARE = 4;
    public static final int SKIP_2_PERSONCENTER = 5;//跳转个人中心

    /**
     * Chooses the request in onSend and the reply handling: 1 sends code 6003, 2 sends 6002, and
     * the initial 0 sends nothing.
     */
    public int commentType = 0;//1：回复具体评论；2：直接评论

    /**
     * Backing list handed to the adapter, so changes to it only show after a notify call on the
     * adapter.
     */
    private List<BoomEntity> boomList = new ArrayList<>();
    private UserAssignmentAdapter adapter;
    private NotifycationHandler mNotifyHandler;
    private RecyclerView mListView;
    private SmartRefreshLayout refreshLayout;
    private String channelId;
    private boolean kbflag;
    private LinearLayout noDataLayout;
    private SmartRefreshLayout smart_refresh_layout;
    private NestedScrollView nestedScrollView;
    private boolean isDeleteBoom;
    private CommentHandler commentHandler;

    private CommentPopupWindow commentPopupWindow;

    private String mComment = "";

    /**
     * Context of the comment being written, set in mHandler before the popup opens and read when
     * the request is built and when its reply arrives.
     */
    private CommentBean mCurrentCmtBean;
    private BoomEntity mCurrentCmtEntity;
    private int mCurrentItemPosition;
    private NewsHandler newsHandler;
    private UserHandler userHandler;
    private String tipoffUid;
    private TextView tvCount;
    /**
     * Allows one automatic retry of the follow-count request; reset on each successful reply.
     */
    private boolean countRetried = false;
    private GetVipHandler vipHandler;
    private LSharePreference sp;
    /**
     * Set only after the views exist, so lazyLoad cannot touch the list before onCreateView has
     * built it.
     */
    private boolean isPrepared = false;
    private int boomType = 0;
    private int hotType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initView, because initView hands mNotifyHandler to the adapter
        // and reads boomType and channelId.
        View view = inflater.inflate(R.layout.fragment_assignment, container, false);
        initData();
        initView(view);
        isPrepared = true;
        // Loads the first page only if the inherited visibility flag is already set; otherwise
        // lazyLoad skips it and does nothing more here.
        lazyLoad();
        doHttpCount(tipoffUid);
        return view;
    }

    private void initData() {
        // Requires the fragment to be created with an arguments bundle; without one getArguments
        // returns null and this line throws.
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
        // A cursor of 0 means the next list reply replaces the list instead of appending to it.
        seqence = 0;
    }

    private void initView(View view) {
        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        noDataLayout = view.findViewById(R.id.no_data_Layout);
        mListView = view.findViewById(R.id.mListView);
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setOnRefreshLoadmoreListener(this);
        tvCount = view.findViewById(R.id.tv_count);

        // The adapter keeps the same boomList instance, which is why the code below edits the list
        // in place instead of replacing it.
        adapter = new UserAssignmentAdapter(mActivity, boomList, boomType, channelId);
        // Adapter clicks on comments, replies and avatars come back as messages to mHandler.
        adapter.setHandler(mHandler);
        adapter.setNotifyHandler(mNotifyHandler);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new UserAssignmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent it = new Intent(mActivity, BoomDetailActivity.class);
                // Sends the row by position; the detail screen also gets the position and a type
                // of "1".
                it.putExtra("boom", (Serializable) boomList.get(position));
                it.putExtra("channelId", channelId);
                it.putExtra("type", "1");
                it.putExtra("position", position);
                startActivity(it);
            }
        });
    }

    /*首次加载数据*/
    public void getBoomData() {
        // Only loads when the list is empty, so making the fragment visible again does not refetch
        // rows already shown.
        if (boomList == null || boomList.size() == 0) {
            isDeleteBoom = false;
            doHttp(90004, true);
        }
    }

    @Subscribe
    public void onMyEvent(EventBusEntity entity) {
        // Events carry a list position in msgPosition and a post id in tagId; each branch checks
        // that the row at that position still has that id before changing it.
        switch (entity.getTag()) {
            case 3:
                // Tag 3 reloads from the first page, discarding what was loaded.
                seqence = 0;
                isDeleteBoom = false;
                doHttp(90004, true);
                break;
            case 10:
                doHttpCount(tipoffUid);
                break;
            case 8://是否关注
                try {
                    int comPosition = entity.getMsgPosition();
                    if (boomList.get(comPosition).getTipoffId().equals(entity.getTagId())) {
                        String s = entity.getContent();
                        if ("follow".equals(s)) {
                            boomList.get(comPosition).setFollow(1);
                            // Follow state and counter change together; for example a count of 4
                            // becomes 5 on "follow" and goes back to 4 on "unfollow".
                            boomList.get(comPosition).setFollowCnt(boomList.get(comPosition).getFollowCnt() + 1);
                            adapter.notifyDataSetChanged();
                        } else if ("unfollow".equals(s)) {
                            boomList.get(comPosition).setFollow(0);
                            boomList.get(comPosition).setFollowCnt(boomList.get(comPosition).getFollowCnt() - 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The header count is refreshed for any tag 8 event, even when no row matched.
                    doHttpCount(tipoffUid);
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 7://设置手机号
                try {
                    int id = entity.getMsgPosition();
                    if (boomList.get(id).getTipoffId().equals(entity.getTagId())) {
                        String mob = entity.getContent();
                        // An empty mobile value leaves the row unchanged.
                        if (!TextUtils.isEmpty(mob)) {
                            boomList.get(id).setMobile(mob);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 21:
                try {
                    int id = entity.getMsgPosition();
                    if (boomList.get(id).getTipoffId().equals(entity.getTagId())) {
                        // Removes by index, shifting every later row up by one.
                        boomList.remove(id);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
        }
    }

    /**
     * Paging cursor sent with each list request: 0 asks for the first page, and after a non-empty
     * reply it holds the seqence of that page's last entry.
     */
    private long seqence = 0;

    private void doHttp(int what, boolean isUseDialog) {
        // The dialog is dismissed in onResultHandler or work4Error, whichever is called for the
        // request.
        if (isUseDialog) {
            showProgressDialog("加载中");
        }
        switch (what) {
            case 90004://查询发布动态列表
                String data = JsonUtils.toJson(new UserTipoffReq(tipoffUid, seqence)).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERYUSERTIPOFF, null, data), NewsHandler.QUERYUSERTIPOFF);
                break;

            case 6002:
                // Direct comment on the post at mCurrentItemPosition; needs mCurrentCmtEntity,
                // which is set before the popup opens.
                String comment2 = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mComment)).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, comment2), 6002);
                break;
            case 6003:
                // Reply to a comment; the request also carries the target comment's user name,
                // uid, object id and text taken from mCurrentCmtBean.
                String comment3 = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mComment, mCurrentCmtBean.getUserName(), mCurrentCmtBean.getUid(), mCurrentCmtBean.getObjectId(), mCurrentCmtBean.getComment())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, comment3), 6003);
                break;
        }
    }

    /*获取vip任务12*/
    private void vip12Http() {
        // Asks for the experience value of task 12; the reply is stored in preferences under code
        // 900005.
        String data = JsonUtils.toJson(new VipfReq(12));
        vipHandler.request(new LReqEntity(Common.URL_QUERYEXPERIENCEBYTASK, null, data), 900005);
    }

    //查询动态获得的关注数
    private void doHttpCount(String tipoffUid) {
        // The reply comes back under code 17013 and fills tvCount.
        String data = JsonUtils.toJson(new UserInfoReq(tipoffUid));
        userHandler.request(new LReqEntity(Common.URL_QUERYNEEDSBEFOLLOWAMOUNT, null, data), 17013);
    }

    /**
     * @param msg  消息
     * @param type 请求标识
     */
    @Override
    public void onResultHandler(LMessage msg, int type) {
        super.onResultHandler(msg, type);
        // Progress dialog and both swipe indicators are closed first, for every reply code.
        dismissProgressDialog();
        smart_refresh_layout.finishLoadmore();
        smart_refresh_layout.finishRefresh();

        switch (type) {
            case NewsHandler.QUERYUSERTIPOFF://查询发布动态列表
                // A reply counts as successful only when it is non-null, has an object and arg1 is
                // 0.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    BoomListResp resp = (BoomListResp) msg.getObj();
                    List<BoomEntity> dataList = resp.data.getTipoffList();
                    // An empty page leaves the list and the cursor unchanged and only shows a
                    // toast.
                    if (dataList == null || dataList.isEmpty()) {
                        T.ss("暂无更多数据");
                    } else {
                        if (seqence == 0) {
                            boomList.clear();
                        }
                        // The cursor comes from the last entry of the unfiltered page, so rows
                        // dropped by the filter below still move paging forward.
                        seqence = dataList.get(dataList.size() - 1).getSeqence();
                        for (BoomEntity entity : dataList) {
                            // Only entries whose needs name equals this fixed label are kept; the
                            // others are skipped but still count for paging.
                            if (entity.getNeedsName().equals("藏品转让")) {
                                boomList.add(entity);
                            }
                        }
                        adapter.notifyData();
                    }
                } else {
                    T.ss(msg.getStr());
                }
                // Shows the empty-state view whenever the list ends up empty, including after a
                // failed first page.
                if (boomList != null && boomList.size() != 0) {
                    mListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 4004:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    try {
                        // The removed row is the object stored in the reply map under
                        // "currentDelItem"; List.remove(Object) matches it by equals.
                        BoomEntity item = (BoomEntity) msg.getMap().get("currentDelItem");
                        boomList.remove(item);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("tag", e.toString());
                    }
                    T.ss(msg.getStr());
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case 1771:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                    // After this action succeeds, the list is reloaded from the first page with
                    // isDeleteBoom set.
                    seqence = 0;
                    isDeleteBoom = true;
                    doHttp(90004, true);

                } else {
                    T.ss(msg.getStr());
                }
                break;
            case 6003:
            case 6002:
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("评论成功");
                    CommentResp commentResp;
                    // The server reply is filled with the current user's id and name from
                    // preferences and the text just typed, so the adapter can show it at once.
                    if (commentType == 2) {
                        commentResp = (CommentResp) msg.getObj();
                        commentResp.data.setUid(sp.getString("user_id"));
                        commentResp.data.setUserName(sp.getString("user_name"));
                        commentResp.data.setHarContent(mComment);
                        mComment = "";
                    } else {
                        commentResp = (CommentResp) msg.getObj();
                        commentResp.data.setUid(sp.getString("user_id"));
                        commentResp.data.setUserName(sp.getString("user_name"));
                        commentResp.data.setHarContent(mComment);
                        commentResp.data.setCommentObjectName(mCurrentCmtBean.getUserName());
                        // For replies, the target's name is recorded, and the object id is set to
                        // the fixed value "1".
                        commentResp.data.setCommentObjectId("1");
                        mComment = "";
                    }
                    if (commentResp != null && commentResp.data != null) {
                        // Inserts the new comment under the post at mCurrentItemPosition; the
                        // popup closes only on success, so the text survives a failed send.
                        adapter.initSingleComment(mCurrentItemPosition, commentResp.data);
                        if (commentPopupWindow != null)
                            commentPopupWindow.dismiss();
                    }
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case 900005:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    VipTaskBean bean = ((VipTaskResp) msg.getObj()).data;
                    if (bean != null) {
                        // Stored under "sp_vip_12_task"; a failed reply leaves the previous stored
                        // value in place.
                        sp.setInt("sp_vip_12_task", bean.getExperience());
                        Log.e("tag", "vip:" +bean.getExperience());
                    }
                }
                break;
            case 17013:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    countRetried = false;
                    FinUserBean bean = ((FinLoginResp) msg.getObj()).data;
                    if (bean != null) {
                        int count = bean.getFollowAmount();
                        // For example, a follow amount of 7 shows as "动态获得 7 次关注".
                        tvCount.setText("动态获得 " + count + " 次关注");
                    }
                } else if (!countRetried) {
                    countRetried = true;
                    doHttpCount(tipoffUid);
                }
                break;
        }
    }

    private void scrollList(final int position, final int commentStartY) {
        // Runs 300 ms later on mHandler, after showCommentDialog has opened the popup.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int listY = mListView.getHeight();
                // RecyclerView.smoothScrollBy takes dx then dy: dy is the list height minus
                // commentStartY, e.g. height 1200 and start 556 scroll by 644.
                mListView.smoothScrollBy(position + 1, listY - commentStartY);
            }
        }, 300);
    }

    @Override
    public void work4Error(int type) {
        dismissProgressDialog();
        smart_refresh_layout.finishRefresh();
        smart_refresh_layout.finishLoadmore();
        switch (type) {
            case NewsHandler.QUERYUSERTIPOFF:
                // On a failed list request the empty view is shown only if nothing has been loaded
                // yet; loaded rows stay visible.
                if (boomList != null && boomList.size() != 0) {
                    mListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Both conditions are needed: isPrepared says the views exist, and the inherited isVisible
        // flag says the page is on screen.
        if (!isPrepared || !isVisible) {
            return;
        }
        getBoomData();
    }

    @Override
    public void reloadData() {
        // Calls the no-argument onRefresh below, not the swipe-layout overload.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws if an object registers twice, so the check makes repeated onResume calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Re-requests task 12 experience on every resume.
        vip12Http();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void showCommentDialog(String hint) {
        // The host activity must be UserInfoActivity; any other host makes this cast throw.
        UserInfoActivity activity = (UserInfoActivity) getActivity();
        View rootView = activity.getRootView();
        commentPopupWindow = new CommentPopupWindow(activity);
        commentPopupWindow.setHint(hint);
        commentPopupWindow.setOnSendListener(new CommentPopupWindow.OnSendListener() {
            @Override
            public void onSend(String comment) {
                mComment = comment;
                // Empty input shows a prompt and sends nothing, keeping the popup open.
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
        // Anchored to the activity's root view, at the bottom and centred horizontally.
        commentPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //事件处理
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_COMMENT_VIEW_REBACK: {//点击评论进行具体回复,回复评论的人
                    Log.e("COMMENT_TYPE", "2222");
                    // Reply mode: the tapped comment is the reply target, and the post is taken
                    // from boomList at arg1.
                    commentType = 1;
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    showCommentDialog("回复 " + mCurrentCmtBean.getUserName());
                    // Adds dp2px(52) to the tapped y; if that returns 156, an arg2 of 400 gives a
                    // commentStartY of 556.
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));
                    break;
                }
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG: {//点击评论（点击选项）
                    Log.e("COMMENT_TYPE", "3333333");
                    // Direct-comment mode; mCurrentCmtBean is left from any earlier reply but is
                    // not read for code 6002.
                    commentType = 2;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    showCommentDialog("写点什么吧！");
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));
                    break;
                }
                case SKIP_2_DETAIL: {//点击进去详情
                    // Opens the detail screen with only the post, unlike the row-click path, which
                    // also passes channelId, type and position.
                    startActivity(new Intent(mActivity, BoomDetailActivity.class).putExtra("boom", (BoomEntity) msg.obj));

                    break;
                }
                case SKIP_2_PERSONCENTER: {//跳转个人中心
                    startActivity(new Intent(mActivity, PersonalCenterActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;
                }
            }
        }
    };

    /**
     * Callbacks from the list-view listener interface; both are empty, and loading is driven by
     * the swipe layout's callbacks below.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Keeps the current cursor, so the next page is appended after the loaded rows.
        isDeleteBoom = false;
        doHttp(90004, true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets the cursor so the reply clears and replaces the list; this request shows no
        // progress dialog.
        seqence = 0;
        isDeleteBoom = false;
        doHttp(90004, false);
    }
}
