/*
 * Shows one user's posts in a pull-to-refresh list, loaded page by page from a server query keyed
 * by the tipoffUid fragment argument, with a header that shows how many follows those posts have
 * received. Results come back into onResultHandler, keyed by request id. Failures come back into
 * work4Error. The adapter sends Message codes to mHandler to open the comment popup or to open
 * another screen. The popup's send action then posts a comment or a reply, and the response is
 * placed into the row through the adapter. EventBus events from other screens update follow state,
 * contact numbers and removals, or trigger a reload. commentType, mCurrentItemPosition,
 * mCurrentCmtEntity, mCurrentCmtBean and mComment are shared state that must be set before a
 * comment request is built.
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
import com.bradavik.adapter.UserDynamicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Only the SmartRefreshLayout callbacks that take a RefreshLayout argument do any work. The
 * no-argument onRefresh and onLoadMore below are empty.
 */
public class DynamicFragment extends LFragment implements MHandler.OnErroListener,
        ZScrollListView.IXListViewListener , OnRefreshLoadmoreListener {


    private UserDynamicAdapter adapter;
    /**
     * These Message.what codes are handed to the adapter through setHandler, and mHandler switches
     * on them.
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 1;
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
    public static final int SKIP_2_DETAIL = 3;
    public static final int COMMENT_SHARE = 4;
    public static final int SKIP_2_PERSONCENTER = 5;
    /**
     * Stays 0 until the popup is first opened. It is 1 when replying to someone's comment and 2
     * when writing a new comment on a post. It picks request 6002 or 6003 in onSend and decides
     * how the response is filled in.
     */
    public int commentType = 0;
    private CommentBean mCurrentCmtBean;// 当前回复的评论
    private BoomEntity mCurrentCmtEntity;// 当前评论的吐槽

    private CommentPopupWindow commentPopupWindow;
    private List<BoomEntity> boomList = new ArrayList<BoomEntity>();
    /**
     * Index into boomList of the post being commented on. It is read again by initSingleComment
     * when the asynchronous response arrives.
     */
    private int mCurrentItemPosition;
    /**
     * Holds the popup text between the send action and the response. It is read when the request
     * body is built and again when the returned comment is filled in, and it is reset to "" after
     * a successful send.
     */
    private String mComment = "";
    private boolean kbflag;
    private NewsHandler newsHandler;
    private UserHandler userHandler;
    private CommentHandler commentHandler;
    private GetVipHandler vipHandler;
    private LSharePreference sp;
    private NotifycationHandler mNotifyHandler;
    private RecyclerView mListView;
    private LinearLayout noDataLayout;
    private SmartRefreshLayout refreshLayout;
    private boolean isDeleteBoom;
    /**
     * Read from the fragment arguments. It is sent with both the post-list query and the
     * follow-count query.
     */
    private String tipoffUid;
    private String channelId;
    private TextView tvCount;
    private NestedScrollView nestedScrollView;
    private SmartRefreshLayout smart_refresh_layout;

    /**
     * 处理点击评论图标弹出输入框， 评论回复。type:1:回复别人的评论，2,写自己的评论
     */
    Handler mHandler = new Handler() {
        // Runs on the looper of the thread that created the fragment. scrollList also uses this
        // handler to post its delayed scroll.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj carries the comment being replied to, arg1 the row index in boomList,
                // and arg2 an offset that becomes part of the scroll distance.
                case SHOW_COMMENT_VIEW_REBACK:// 回复别人调起输入框
                    Log.e("COMMENT_TYPE","2222");
                    commentType = 1;
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    showCommentDialog("回复 " + mCurrentCmtBean.getUserName());
                    // 52 dp is added to the adapter's offset before scrollList uses it to bring
                    // the row above the input box.
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));
                    break;
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:// 点击评论按钮调起输入框
                    Log.e("COMMENT_TYPE","3333333");
                    commentType = 2;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    showCommentDialog("写点什么吧！");
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));
                    break;
                case SKIP_2_DETAIL:
                    // The tapped post is passed as a Serializable or Parcelable extra under
                    // "boom".
                    startActivity(new Intent(mActivity, BoomDetailActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;

                case SKIP_2_PERSONCENTER:
                    startActivity(new Intent(mActivity, PersonalCenterActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;

            }

        }
    };
    private boolean isPrepared = false;
    /**
     * Paging cursor, where 0 means the first page. After each non-empty page it takes the seqence
     * of the last item received, so if a page ends with an item whose seqence is 120, the next
     * load-more request sends 120.
     */
    private long seqence = 0;
    private int boomType = 0;
    private int hotType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initData must run before initView, because the adapter is given mNotifyHandler, which
        // initData creates. isPrepared is set before lazyLoad, otherwise lazyLoad returns at once.
        View view = inflater.inflate(R.layout.fragment_dynamic, container,
                false);
        initData();
        initView(view);
        isPrepared = true;
        lazyLoad();
        doHttpCount(tipoffUid);
        return view;

    }

    private void initData() {
        // The fragment must be created with arguments. A missing Bundle throws here, and a missing
        // key leaves tipoffUid null for every request.
        tipoffUid = getArguments().getString("tipoffUid");
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        userHandler = new UserHandler(this);
        commentHandler = new CommentHandler(this);
        //vip任务进度查询
        vipHandler = new GetVipHandler(this);
        commentHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(mActivity);
        mNotifyHandler = new NotifycationHandler(this);
        mNotifyHandler.setOnErroListener(this);

        // Starting from 0 makes the first load fetch from the beginning and replace rather than
        // append.
        seqence = 0;
    }

    private void initView(View view) {
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_Layout);
        mListView = (RecyclerView) view.findViewById(R.id.mListView);
        smart_refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setOnRefreshLoadmoreListener(this);
        tvCount = (TextView) view.findViewById(R.id.tv_count);

        // Later edits to boomList are always followed by a notify call on the adapter so the rows
        // match the list.
        adapter = new UserDynamicAdapter(mActivity, boomList, boomType,channelId);
        adapter.setHandler(mHandler);
        adapter.setNotifyHandler(mNotifyHandler);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setAdapter(adapter);

        // A row tap opens the detail screen with the post, its list position and type "1".
        adapter.setOnItemClickListener(new UserDynamicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mActivity, BoomDetailActivity.class);
                intent.putExtra("boom", boomList.get(position));
                intent.putExtra("channelId", channelId);
                intent.putExtra("type","1");
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
    }
    /**
     * Fetches only when nothing is loaded, so becoming visible again does not refetch a list that
     * is already filled.
     */
    public void getBoomData(){
        if (boomList == null || boomList.size() == 0) {
            isDeleteBoom = false;
            doHttp(90004, true);
        }
    }
    /**
     * 订阅型事件
     *
     * @param eventBusEntity
     */
    @Subscribe
    public void onMyEvent(EventBusEntity eventBusEntity) {
        // Tag 10 refreshes the follow count, 3 reloads from the first page, 8 applies follow or
        // unfollow, 7 stores a revealed phone number, and 21 removes a post. Cases 8, 7 and 21 act
        // only if the post at the event's position has the event's tipoffId. An out-of-range
        // position throws and is caught and logged.
        switch (eventBusEntity.getTag()) {
            case 10:
                doHttpCount(tipoffUid);
                break;
            case 3:
                seqence = 0;
                isDeleteBoom = false;
                doHttp(90004, true);
                break;

            case 8://关注
                try {
                    int position = eventBusEntity.getMsgPosition();
                    if (boomList.get(position).getTipoffId().equals(eventBusEntity.getTagId())) {
                        String content = eventBusEntity.getContent();
                        if ("follow".equals(content)) {
                            boomList.get(position).setFollow(1);
                            // The local count moves by one, so 4 becomes 5 on follow and back to 4
                            // on unfollow, without waiting for the server.
                            boomList.get(position).setFollowCnt(boomList.get(position).getFollowCnt() + 1);
                            adapter.notifyDataSetChanged();
                        } else if ("unfollow".equals(content)) {
                            boomList.get(position).setFollow(0);
                            boomList.get(position).setFollowCnt(boomList.get(position).getFollowCnt() - 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The total shown in tvCount is re-queried whether or not the row matched.
                    doHttpCount(tipoffUid);
                }catch (Exception e) {
                    Log.e("tag",e.toString());
                }
                break;

            case 7: //查看联系方式
                try {
                    int position = eventBusEntity.getMsgPosition();
                    if (boomList.get(position).getTipoffId().equals(eventBusEntity.getTagId())) {
                        String content = eventBusEntity.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            boomList.get(position).setMobile(content);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e) {
                    Log.e("tag",e.toString());
                }
                break;
            case 21: // 移除动态
                try {
                    int position = eventBusEntity.getMsgPosition();
                    if (boomList.get(position).getTipoffId().equals(eventBusEntity.getTagId())) {
                        // Removal is by index, so the later rows shift up by one.
                        boomList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }catch (Exception e) {
                    Log.e("tag",e.toString());
                }
                break;
        }


    }

    /**
     * When isShowDialog is true, a progress dialog is shown that onResultHandler or work4Error
     * dismisses. Request 6002 comments on mCurrentCmtEntity. Request 6003 also needs
     * mCurrentCmtBean, so it must only be sent after a reply popup has set that field.
     */
    private void doHttp(int requestCode, boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog("加载中");
        }
        switch (requestCode) {
            case 90004:
                String uJson = JsonUtils.toJson(new UserTipoffReq(tipoffUid, seqence)).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERYUSERTIPOFF, null, uJson), NewsHandler.QUERYUSERTIPOFF);
                break;
            case 6002:
                String json = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mComment)).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, json), 6002);
                break;
            case 6003:
                // The reply body carries the target comment's user name, uid, object id and text
                // along with the new text.
                String json2 = JsonUtils.toJson(new CommentReq(
                        mCurrentCmtEntity.getTipoffId(), "6", mComment, mCurrentCmtBean.getUserName(), mCurrentCmtBean.getUid(),
                        mCurrentCmtBean.getObjectId(), mCurrentCmtBean.getComment())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, json2), 6003);
                break;


        }
    }
    /**
     * vip任务进度查询
     */
    private void vip12Http(){
        //vip任务进度查询
        VipfReq vipfReq = new VipfReq(12);
        //网络请求
        String json = JsonUtils.toJson(vipfReq);
        // The response arrives as id 900005 and is stored in shared preferences.
        vipHandler.request(new LReqEntity(Common.URL_QUERYEXPERIENCEBYTASK, null, json), 900005);
    }
    private void doHttpCount(String uid) {
        UserInfoReq req = new UserInfoReq(uid);
        String json = JsonUtils.toJson(req);
        // The response arrives as id 17013 and fills tvCount.
        userHandler.request(new LReqEntity(Common.URL_QUERYNEEDSBEFOLLOWAMOUNT, null, json), 17013);
    }

    @Override
    public void onResultHandler(LMessage obj, int id) {
        super.onResultHandler(obj, id);
        // Every result, whatever its id, dismisses the dialog and stops both the refresh and
        // load-more indicators.
        dismissProgressDialog();
        smart_refresh_layout.finishLoadmore();
        smart_refresh_layout.finishRefresh();
        switch (id) {
            case 17013://查询动态被关注数
                // A result that is null, has no object or has a non-zero arg1 causes the same
                // count request to be sent again.
                if (obj != null && obj.getObj() != null && obj.getArg1() == 0) {
                    FinLoginResp resp = (FinLoginResp) obj.getObj();
                    FinUserBean userBean = resp.data;
                    if (userBean != null) {
                        int followAmount = userBean.getFollowAmount();
                        tvCount.setText("动态获得 " + followAmount + " 次关注");
                    }
                }else {
                    doHttpCount(tipoffUid);
                }
                break;
            case NewsHandler.QUERYUSERTIPOFF:


                // arg1 of 0 together with a response object is the success test used for every
                // request id in this method.
                if (obj != null && obj.getObj() != null && obj.getArg1() == 0) {
                    List<BoomEntity> bomList = ((BoomListResp) obj.getObj()).data.getTipoffList();
                    if (bomList != null && !bomList.isEmpty()) {
                        // A cursor of 0 means this was a first-page or refresh request, so the old
                        // rows are replaced. Otherwise the page is appended.
                        if (seqence == 0) {
                            boomList.clear();
                        }
                        seqence = bomList.get(bomList.size() - 1).getSeqence();
                        boomList.addAll(bomList);
                        adapter.notifyData();
                    } else {
                        // An empty page leaves seqence unchanged, so a later load-more asks for
                        // the same position again.
                        com.LBase.widget.T.ss("暂无更多数据");
                    }
                } else {
                    com.LBase.widget.T.ss(obj.getStr());
                }
                // The empty-state layout replaces both the list and the follow-count header when
                // no rows are left.
                if (boomList == null || boomList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);

                } else {
                    mListView.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
                break;

            // The deleted post is taken from the message map under "currentDelItem" and removed by
            // List.remove(Object), which matches it with equals.
            case 4004:
                if (obj != null && obj.getObj() != null && obj.getArg1() == 0) {
                    try {
                        BoomEntity boomEntity = (BoomEntity) obj.getMap().get("currentDelItem");
                        boomList.remove(boomEntity);
                        adapter.notifyDataSetChanged();
                    }catch (Exception e) {
                        Log.e("tag",e.toString());
                    }
                    com.LBase.widget.T.ss(obj.getStr());
                } else {
                    com.LBase.widget.T.ss(obj.getStr());
                }
                break;
            // A successful result reloads the list from the first page, with the progress dialog
            // shown.
            case 1771:
                if (obj!=null&&obj.getObj()!=null&&obj.getArg1() == 0) {
                    com.LBase.widget.T.ss(obj.getStr());
                    seqence = 0;
                    isDeleteBoom = true;
                    doHttp(90004, true);
                } else {
                    com.LBase.widget.T.ss(obj.getStr());
                }
                break;
            case 6002:
            case 6003:
                // This branch does not check getObj(), so resp can be null. The null case is
                // handled just below and leaves the popup open.
                if (obj != null && obj.getArg1() == 0) {
                    com.LBase.widget.T.ss("评论成功");
                    CommentResp resp = (CommentResp) obj.getObj();
                    if (resp == null || resp.data == null) {
                        // No comment data came back, so there is nothing to record.
                    } else if (commentType == 2) {
                        resp = (CommentResp) obj.getObj();
                        // The server's comment is completed locally with the current user's id and
                        // name from shared preferences and the text that was sent, so the row can
                        // show it at once.
                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mComment);
                        mComment = "";
                    } else {
                        resp = (CommentResp) obj.getObj();
                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mComment);

                        // A reply also records the name of the user being answered, taken from
                        // mCurrentCmtBean.
                        resp.data.setCommentObjectName(mCurrentCmtBean.getUserName());
                        resp.data.setCommentObjectId("1");
                        mComment = "";
                    }
                    if (resp != null && resp.data != null) {
                        // The comment is added to the row chosen when the popup opened. The popup
                        // closes only after this succeeds, so on failure it stays open with the
                        // text still in it.
                        adapter.initSingleComment(mCurrentItemPosition, resp.data);
                        if (commentPopupWindow != null) {
                            commentPopupWindow.dismiss();
                        }
                    }
                } else {
                    com.LBase.widget.T.ss(obj.getStr());
                }
                break;
            case 900005://vip12任务进度查询
                if (obj != null&&obj.getObj()!=null&&obj.getArg1() == 0){
                    VipTaskResp vipTaskResp =(VipTaskResp)obj.getObj();
                    VipTaskBean vipTaskBean= vipTaskResp.data;
                    if (vipTaskBean!=null){
                        // Experience for task 12 is saved under "sp_vip_12_task" for other screens
                        // to read.
                        sp.setInt("sp_vip_12_task", vipTaskBean.getExperience());
                        Log.e("tag","vip:"+vipTaskBean.getExperience());
                    }
                }

        }
    }

    /**
     * 调整评论输入框位置
     *
     * @param itemPosition
     */
    private void scrollList(final int itemPosition, final int flag) {
        // The scroll runs 300 ms later rather than at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = mListView.getHeight();

                // The vertical distance is the list height minus flag. For example, a 1000 px list
                // and a flag of 400 px scroll 600 px.
                mListView.smoothScrollBy(itemPosition + 1, height - flag);

            }
        }, 300);
    }


    @Override
    public void work4Error(int id) {
        dismissProgressDialog();
        smart_refresh_layout.finishRefresh();
        smart_refresh_layout.finishLoadmore();
        switch (id) {
            // A failed list query only resets which of the list and the empty-state layout is
            // visible. Rows already loaded stay on screen.
            case NewsHandler.QUERYUSERTIPOFF:
                if (boomList == null || boomList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // The load waits until the view has been built and the fragment is visible. Both
        // onCreateView and the base class's visibility handling call this method.
        if (!isPrepared || !isVisible) {
            return;
        }
        getBoomData();

    }

    /**
     * The refresh layout calls the RefreshLayout overloads near the end of the class instead of
     * these.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void reloadData() {
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check stops a second onResume from registering this fragment twice with EventBus,
        // which would throw. Unregistering happens only in onDestroy, so events still arrive while
        // the fragment is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The VIP task progress is re-queried on every resume.
        vip12Http();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示输入评论对话框
     */
    private void showCommentDialog(String hintMsg) {
        // The host activity must be a UserInfoActivity, otherwise this cast throws. Each call
        // builds a new popup and replaces the stored reference that is dismissed after a
        // successful send.
        final UserInfoActivity activity = (UserInfoActivity) getActivity();

        View dialogView = activity.getRootView();
        commentPopupWindow = new CommentPopupWindow(activity);
        commentPopupWindow.setHint(hintMsg);
        commentPopupWindow.setOnSendListener(new CommentPopupWindow.OnSendListener() {
            @Override
            public void onSend(String data) {
                mComment = data;
                // Empty text is rejected with a toast. If commentType is still 0, nothing is sent.
                if (!TextUtils.isEmpty(mComment)) {
                    if (commentType == 2) {
                        doHttp(6002, true);
                    } else if (commentType == 1) {
                        doHttp(6003, true);
                    }
                } else {
                    com.LBase.widget.T.ss("请输入评论内容");
                }
            }
        });

        // The popup is anchored at the bottom centre of the activity's root view.
        commentPopupWindow.showAtLocation(dialogView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // seqence is kept, so this fetches the page after the last loaded item and appends it.
        isDeleteBoom = false;
        doHttp(90004, true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes the result replace the list. No progress dialog is shown,
        // because the refresh header is already visible.
        seqence = 0;
        isDeleteBoom = false;
        doHttp(90004, false);
    }
}
