/*
 * Shows a paged feed of posts in a RecyclerView and lets the user comment on them. Each network
 * call goes through doHttp with a request code, and every reply comes back to onResultHandler, or
 * to work4Error on failure, which switches on that code. The adapter posts messages to mHandler to
 * open the comment popup, the detail screen or the personal centre. Those messages set the shared
 * fields commentType, mCurrentCmtEntity, mCurrentCmtBean and mCurrentItemPosition, which the later
 * comment request and its reply read. EventBus events, registered in onResume, patch single list
 * items in place, and onResume also stores the experience value for VIP task 12 in preferences.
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
import android.view.WindowManager;
import android.widget.LinearLayout;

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
import com.cyrevan.http.request.QueryNeedsListReq;
import com.cyrevan.http.request.VipfReq;
import com.cyrevan.http.response.BoomListResp;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.VipTaskResp;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.activity.PersonalCenterActivity;
import com.cyrevan.ui.custom.CommentPopupWindow;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.SPUtils;
import com.bradavik.adapter.UserDynamicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExchangeFragment extends LFragment implements MHandler.OnErroListener, OnRefreshLoadmoreListener {

    private RecyclerView mListView;
    private LinearLayout noDataLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * The same list object is handed to the adapter in initView; every change made here is
     * followed by notifyDataSetChanged so the list redraws.
     */
    private List<BoomEntity> boomList = new ArrayList<>();
    private UserDynamicAdapter adapter;
    private LSharePreference sp;
    private String channelId;//频道ID

    /**
     * Values of Message.what posted to mHandler by the adapter.
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 1;
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
    public static final int SKIP_2_DETAIL = 3;
    public static final int COMMENT_SHARE = 4;
    public static final int SKIP_2_PERSONCENTER = 5;

    /**
     * onSend picks the endpoint from this value: 2 sends request 6002 and 1 sends request 6003.
     * Any other value sends nothing.
     */
    public int commentType = 0; //0无动作 1回复 2评论

    private String mComment = "";
    private String tipoffUid;

    /**
     * Target of the comment being written. It is set in mHandler before the popup opens and read
     * in doHttp and in the 6002/6003 reply handling.
     */
    private CommentBean mCurrentCmtBean;
    private BoomEntity mCurrentCmtEntity;
    private int mCurrentItemPosition;
    private NewsHandler newsHandler;
    private UserHandler userHandler;
    private CommentHandler commentHandler;
    private CommentPopupWindow commentPopupWindow;
    private GetVipHandler vipHandler;
    private NotifycationHandler mNotifyHandler;

    private boolean isPrepared = false;//标志位，标志已经初始化完成。
    private boolean kbflag;//判断键盘是否弹起的标志位

    private int boomType = 0;
    private int hotType = 0;
    private boolean isDeleteBoom;
    private String region = "全国";

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initView, because initView gives mNotifyHandler to the adapter.
        // getBoomData runs after initView so refreshLayout and mListView exist when the reply
        // reaches onResultHandler.
        View view = inflater.inflate(R.layout.fragment_exchange, container, false);
        initData();
        initView(view);
        isPrepared = true;
        getBoomData();
        return view;
    }



    private void initData() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        userHandler = new UserHandler(this);
        commentHandler = new CommentHandler(this);
        vipHandler = new GetVipHandler(this);
        commentHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(mActivity);
        mNotifyHandler = new NotifycationHandler(this);
        mNotifyHandler.setOnErroListener(this);

        pageNo = 1;
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        mListView = view.findViewById(R.id.list_view);
        noDataLayout = view.findViewById(R.id.no_data_Layout);
        adapter = new UserDynamicAdapter(mActivity, boomList, boomType, channelId);
        adapter.setHandler(mHandler);
        adapter.setNotifyHandler(mNotifyHandler);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new UserDynamicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mActivity, BoomDetailActivity.class);
                // Passing the BoomEntity as an Intent extra means it must be Serializable or
                // Parcelable.
                intent.putExtra("boom", boomList.get(position));
                intent.putExtra("channelId", channelId);
                intent.putExtra("type", "1");
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches only when the list is empty, so a view recreated on the same fragment instance keeps
     * the posts it already has.
     */
    public void getBoomData() {
        //初始化爆料数据
        if (boomList == null || boomList.size() == 0) {
            isDeleteBoom = false;
            doHttp(90005, true);
        }
    }

    /**
     * 更新关注以及手机号
     *
     * @param entity
     */
    @Subscribe
    public void onMyEvent(EventBusEntity entity) {

        // Tag 3 reloads page 1. Tags 7, 8 and 21 update the item at getMsgPosition in place.
        switch (entity.getTag()) {
            case 3:
                //爆料成功后回调，刷新列表
                pageNo = 1;
                isDeleteBoom = false;
                doHttp(90005, true);
                break;
            case 7:
                //爆料中手机号更新
                try {
                    int position = entity.getMsgPosition();
                    String boomId = entity.getTagId();
                    // The id check skips an event whose position now holds a different post. A
                    // position outside the list throws IndexOutOfBoundsException, which the catch
                    // below only logs.
                    if (boomList.get(position).getTipoffId().equals(boomId)) {
                        String mobile = entity.getContent();
                        if (!TextUtils.isEmpty(mobile)) {
                            boomList.get(position).setMobile(mobile);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 8:
                //爆料关注状态更新
                try {

                    int position = entity.getMsgPosition();
                    String boomId = entity.getTagId();
                    if (boomList.get(position).getTipoffId().equals(boomId)) {
                        String mobile = entity.getContent();
                        if ("follow".equals(mobile)) {

                            boomList.get(position).setFollow(1);
                            // The local follow count moves by one with the state, for example 5
                            // becomes 6 on "follow" and 4 on "unfollow", with no reload.
                            boomList.get(position).setFollowCnt(boomList.get(position).getFollowCnt() + 1);
                            adapter.notifyDataSetChanged();
                        } else if ("unfollow".equals(mobile)) {

                            boomList.get(position).setFollow(0);
                            boomList.get(position).setFollowCnt(boomList.get(position).getFollowCnt() - 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }

                break;
            case 21:

                //爆料删除
                try {
                    int position = entity.getMsgPosition();
                    String boomId = entity.getTagId();
                    if (boomList.get(position).getTipoffId().equals(boomId)) {
                        // Removes by index, which is why the id at that index is checked first.
                        boomList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;

        }
    }

    /**
     * pageNo is the page being requested. lastPageNo is the page to return to when a load-more
     * call fails. Pages hold up to pageSize items.
     */
    private int pageNo = 1;
    private int lastPageNo = 1;
    private int pageSize = 10;


    /**
     * A dialog shown here is closed only by onResultHandler or work4Error.
     */
    private void doHttp(int what, boolean isShowDialog) {
        if (isShowDialog)
            showProgressDialog("加载中");
        switch (what) {

            case 6002://一级评论
                // Top-level comment on mCurrentCmtEntity, so mHandler must have set that field
                // before this runs.
                String json15 = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(),
                        "6", mComment)).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, json15), 6002);
                break;
            case 6003://二级评论
                // Reply to mCurrentCmtBean. It sends that comment's author, uid, id and text along
                // with the new text.
                String json16 = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(),
                        "6", mComment, mCurrentCmtBean.getUserName(),
                        mCurrentCmtBean.getUid(), mCurrentCmtBean.getObjectId(),
                        mCurrentCmtBean.getComment())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, json16), 6003);
                break;
            case 90005:

                // Every argument is fixed except pageNo and pageSize, so refresh and load-more
                // differ only in the page number.
                String json1 = JsonUtils.toJson(new QueryNeedsListReq(0L, 4, "全国",
                        "", "", "0", "1", pageNo, pageSize)).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERYNEEDSLIST_VER1, null, json1), NewsHandler.QUERYNEEDSLIST_VER1);
                break;
        }
    }

    /**
     * 获取vip任务完成状态
     */
    private void vip12Http() {
        // Asks for task 12; the reply arrives as code 900005.
        String json = JsonUtils.toJson(new VipfReq(12));
        vipHandler.request(new LReqEntity(Common.URL_QUERYEXPERIENCEBYTASK, null, json),
                900005);
    }

    /**
     * 回调处理方法
     *
     * @param msg
     * @param what
     */
    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        // Runs for every reply code, so the dialog and both refresh indicators close whatever
        // request just finished.
        dismissProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        switch (what) {
            case NewsHandler.QUERYNEEDSLIST_VER1://获取爱卖需求信息
                // arg1 equal to 0 marks success here and in the other cases.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    List<BoomEntity> boomListTemp = ((BoomListResp) msg.getObj()).data.getTipoffList();
                    if (boomListTemp != null && !boomListTemp.isEmpty()) {
                        // Page 1 replaces the list and later pages append. For example, after a
                        // 10-item first page, a full page 2 brings the list to 20.
                        if (pageNo == 1) {
                            boomList.clear();
                        }
                        boomList.addAll(boomListTemp);
                        adapter.notifyDataSetChanged();
                    } else {
                        T.ss("暂无更多数据");
                    }
                } else {
                    // On failure of page 1 the list is emptied. On a later page pageNo returns to
                    // lastPageNo, so if page 3 fails, the next load-more asks for page 3 again.
                    if (pageNo == 1) {
                        boomList.clear();
                    } else {
                        pageNo = lastPageNo;
                    }
                    // While the "isFrist" preference is true, one failure is silent and clears the
                    // flag. Every later failure shows the server message.
                    boolean isFrist = SPUtils.getBoolValue("isFrist");
                    if (isFrist) {
                        SPUtils.setBoolValue("isFrist", false);
                    } else {
                        T.ss(msg.getStr());
                    }
                }
                // Switches between the list and the empty-state layout after each feed reply.
                if (boomList == null || boomList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
                break;
            case 6002: // 评论 消息回调显示
            case 6003: // 评论 消息回调显示
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("评论成功");
                    CommentResp comment;

                    // The reply object is completed locally with the current user's id and name
                    // from preferences and the sent text. A reply (type 1) also records whom it
                    // answers. mComment is cleared so the next send starts empty.
                    if (commentType == 2) {
                        comment = (CommentResp) msg.getObj();
                        comment.data.setUid(sp.getString("user_id"));
                        comment.data.setUserName(sp.getString("user_name"));
                        comment.data.setHarContent(mComment);
                        mComment = "";
                    } else {
                        comment = (CommentResp) msg.getObj();
                        comment.data.setUid(sp.getString("user_id"));
                        comment.data.setUserName(sp.getString("user_name"));
                        comment.data.setHarContent(mComment);
                        comment.data.setCommentObjectName(mCurrentCmtBean.getUserName());
                        comment.data.setCommentObjectId("1");
                        mComment = "";
                    }
                    if (comment != null && comment.data != null) {
                        // Adds the new comment to the item at mCurrentItemPosition. The popup
                        // closes only after the adapter has it.
                        adapter.initSingleComment(mCurrentItemPosition, comment.data);
                        adapter.notifyDataSetChanged();
                        if (commentPopupWindow != null) {
                            commentPopupWindow.dismiss();
                        }

                    }

                } else {
                    T.ss(msg.getStr());
                }
                break;

            case 4004:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    try {
                        // The post to drop travels in the message map under "currentDelItem".
                        // List.remove(Object) matches it through equals and does nothing if it is
                        // absent.
                        BoomEntity currentDelItem = (BoomEntity) msg.getMap().get("currentDelItem");
                        boomList.remove(currentDelItem);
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
                    //获取当前查询的爱卖数据
                    T.ss(msg.getStr());
                    // After this success the first page is reloaded from the server with
                    // isDeleteBoom set to true.
                    pageNo = 1;
                    isDeleteBoom = true;
                    doHttp(90005, true);
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case 900005:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    VipTaskBean task = ((VipTaskResp) msg.getObj()).data;
                    if (task != null) {
                        // Saves the task's experience under "sp_vip_12_task" for reading elsewhere
                        // through LSharePreference.
                        sp.setInt("sp_vip_12_task", task.getExperience());
                        Log.e("tag", "vip:" + task.getExperience());
                    }
                }
                break;
        }
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates the fragment. Both
     * the adapter's messages and scrollList's delayed Runnable run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BoomEntity entity;
            switch (msg.what) {
                case SHOW_COMMENT_VIEW_REBACK:
                    Log.e("COMMENT_TYPE", "2222");
                    // Reply mode: arg1 is the post's position, obj is the comment being answered,
                    // and arg2 is the offset used for scrolling.
                    commentType = 1;
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    showCommentDialog("回复 " + mCurrentCmtBean.getUserName());
                    // Adds 52 dp to arg2 before scrolling; CommonUtil.dp2px turns that into
                    // pixels.
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52f));
                    break;
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
                    Log.e("COMMENT_TYPE", "3333333");
                    // Top-level comment mode: no CommentBean is set, so only mCurrentCmtEntity is
                    // used by request 6002.
                    commentType = 2;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    showCommentDialog("写点什么吧！");
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52f));
                    break;
                case SKIP_2_DETAIL:
                    entity = (BoomEntity) msg.obj;
                    startActivity(new Intent(mActivity, BoomDetailActivity.class).putExtra("boom", entity));
                    break;
                case SKIP_2_PERSONCENTER:
                    entity = (BoomEntity) msg.obj;
                    startActivity(new Intent(mActivity, PersonalCenterActivity.class).putExtra("boom", entity));
                    break;
            }
        }
    };

    /**
     * @param position 滚动哪一列
     * @param offset   滚动多少位距离
     */
    private void scrollList(final int position, final int offset) {

        // Runs 300 ms later on mHandler's thread and reads the list height at that moment. The
        // vertical distance is height minus offset, for example 1600 − 400 = 1200 px.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = mListView.getHeight();
                mListView.smoothScrollBy(position + 1, height - offset);
            }
        }, 300);
    }

    @Override
    public void work4Error(int what) {
        dismissProgressDialog();
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        if (what == NewsHandler.QUERYNEEDSLIST_VER1) {
            // Rolls back only pages after the first, matching onResultHandler. Unlike it, this
            // path neither clears the list nor shows noDataLayout.
            if (pageNo > 1) {
                pageNo = lastPageNo;
            }
            if (boomList == null || boomList.size() == 0) {
                mListView.setVisibility(View.GONE);
            } else {
                mListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        isDeleteBoom = false;
        // Saves the current page first, so a failed page can be rolled back.
        lastPageNo = pageNo;
        pageNo = pageNo + 1;
        doHttp(90005, true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageNo = 1;
        isDeleteBoom = false;
        // No progress dialog; the pull-to-refresh header stays until onResultHandler or work4Error
        // finishes it.
        doHttp(90005, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the fragment comes back. EventBus throws if the same subscriber
        // registers twice, hence the check; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Re-queries the VIP task every time the fragment resumes.
        vip12Http();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 展示评论对话框
     *
     * @param hintHtml hint显示值
     */
    private void showCommentDialog(String hintHtml) {
        // The popup is anchored to HomeFragment's root view at the bottom centre. A new popup is
        // built on each call, and the field keeps the latest so a comment reply can dismiss it.
        View rootView = HomeFragment.getRootView();
        commentPopupWindow = new CommentPopupWindow(getActivity());
        commentPopupWindow.setHint(hintHtml);
        commentPopupWindow.setOnSendListener(new CommentPopupWindow.OnSendListener() {
            @Override
            public void onSend(String text) {

                mComment = text;
                // Empty text shows a prompt and sends no request. Otherwise commentType, set when
                // the popup opened, chooses between 6002 and 6003.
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
        // ADJUST_RESIZE lets the popup window resize when the soft keyboard opens.
        commentPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        commentPopupWindow.setFocusable(true);
    }

}
