/*
 * Shows a paged list of entries for one source platform and lets the user comment on an entry or
 * reply to a comment under it. onCreateView builds the request handlers, binds the adapter to the
 * shared boomList, then asks for page 1. Every network answer comes back through onResultHandler
 * keyed by action code, and failures come back through work4Error. The adapter posts click
 * messages to mHandler, which records the target entry and comment before opening the comment
 * popup. EventBus events received between onResume and onDestroy refresh the list or patch single
 * entries in place.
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
import com.bradavik.adapter.UserDynamicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlatformSDFragment extends LFragment implements MHandler.OnErroListener, OnRefreshLoadmoreListener {
    /**
     * Message codes the adapter sends through mHandler. handleMessage has cases for 1, 2, 3 and 5;
     * a message with COMMENT_SHARE matches no case and does nothing.
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 0x001;
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 0x002;
    public static final int SKIP_2_DETAIL = 0x003;
    public static final int COMMENT_SHARE = 0x004;
    public static final int SKIP_2_PERSONCENTER = 0x005;
    /**
     * Records which popup was opened last. Both onSend and the comment branch of onResultHandler
     * read it, so mHandler sets it before showCommentDialog runs.
     */
    public int commentType = 0;
    private UserHandler userHandler;
    private NewsHandler newsHandler;
    private CommentHandler commentHandler;
    private GetVipHandler vipHandler;
    private LSharePreference sp;//用于获取当前登陆用户信息
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mListView;
    private UserDynamicAdapter adapter;

    private NotifycationHandler mNotifyHandler;
    /**
     * The same list object is given to the adapter in initView, and the fragment only changes it
     * in place (clear, addAll, remove, setters) followed by notifyDataSetChanged.
     */
    private List<BoomEntity> boomList = new ArrayList<>();
    /**
     * Entry, comment and row chosen in mHandler. doHttp reads them to build 6002/6003 requests,
     * and the result handler reads them again to place the new comment.
     */
    private BoomEntity mCurrentCmtEntity;
    private CommentBean mCurrentCmtBean;//评论回复实体
    private int mCurrentItemPosition;//点击的是哪一条
    private CommentPopupWindow commentPopupWindow;
    /**
     * Text of the comment being sent. onSend sets it, and it is cleared only after a successful
     * comment result, so a failed send keeps it.
     */
    private String mComment = "";
    private boolean isPrepared = false;
    private String channelId;
    private boolean isDeleteBoom;
    private int boomType = 0;
    private int hotType = 0;
    private String region = "全国";
    private boolean kbflag;//是否开启键盘


    /**
     * The platform id stored under "sourcePlatId" is read back in initView and sent as a filter in
     * every list query.
     */
    public static PlatformSDFragment getInstance(String platId) {
        PlatformSDFragment fragment = new PlatformSDFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sourcePlatId", platId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Order matters. initData must run before initView, because initView hands mNotifyHandler
        // to the adapter. getBoomData must come last, because result handling touches
        // refreshLayout and mListView.
        View view = inflater.inflate(R.layout.fragment_platsdf, container, false);
        initData();
        initView(view);
        isPrepared = true;
        getBoomData();
        return view;
    }

    @Override
    protected void lazyLoad() {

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
        // The page is reset only when nothing is loaded, so a view rebuilt over an existing list
        // keeps its current page.
        if (boomList == null || boomList.size() == 0) {
            pageNo = 1;
        }
    }

    String sourcePlatId = "";
    String classificId = "";

    private void initView(View view) {
        // Without arguments sourcePlatId stays "", and the query is sent with an empty platform
        // filter.
        if (getArguments() != null) {
            sourcePlatId = getArguments().getString("sourcePlatId", "");
        }
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        mListView = view.findViewById(R.id.list_view);
        adapter = new UserDynamicAdapter(mActivity, boomList, boomType, channelId);
        adapter.setHandler(mHandler);
        adapter.setNotifyHandler(mNotifyHandler);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new UserDynamicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail screen with the clicked entry, its row index and type "1".
                startActivity(new Intent(mActivity, BoomDetailActivity.class)
                        .putExtra("boom", (Serializable) boomList.get(position))
                        .putExtra("channelId", channelId)
                        .putExtra("type", "1")
                        .putExtra("position", position));
            }
        });
    }

    public void getBoomData() {
        // Loads only when the list is empty, so recreating the view over loaded data sends no new
        // request.
        if (boomList == null || boomList.size() == 0) {
            isDeleteBoom = false;
            doHttp(90005, true);
        }
    }

    @Subscribe
    public void onMyEvent(EventBusEntity entity) {
        // Tag 3 reloads from page 1. Tags 7, 8 and 21 act on one row, and each first checks that
        // the row at msgPosition still has the expected tipoffId, so a shifted list is not patched
        // at the wrong row. An index out of range throws and is only logged.
        switch (entity.getTag()) {
            case 3://刷新列表
                pageNo = 1;
                isDeleteBoom = false;
                doHttp(90005, true);
                break;
            case 7://修改号码
                try {
                    int position = entity.getMsgPosition();
                    if (boomList.get(position).getTipoffId().equals(entity.getTagId())) {
                        String num = entity.getContent();
                        if (!TextUtils.isEmpty(num)) {
                            boomList.get(position).setMobile(num);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 8://关注
                try {
                    int position = entity.getMsgPosition();
                    if (boomList.get(position).getTipoffId().equals(entity.getTagId())) {
                        String message = entity.getContent();
                        if ("follow".equals(message)) {
                            boomList.get(position).setFollow(1);
                            // The follower count moves by one with each follow or unfollow, for
                            // example 5 becomes 6 on "follow". Any other content leaves the row
                            // unchanged.
                            boomList.get(position).setFollowCnt(boomList.get(position).getFollowCnt() + 1);
                            adapter.notifyDataSetChanged();
                        } else if ("unfollow".equals(message)) {
                            boomList.get(position).setFollow(0);
                            boomList.get(position).setFollowCnt(boomList.get(position).getFollowCnt() - 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;

            case 21://删除消息（更新需求消息）
                try {
                    int position = entity.getMsgPosition();
                    if (boomList.get(position).getTipoffId().equals(entity.getTagId())) {
                        // Removes by index after the id check. The list is redrawn in full rather
                        // than by a single-item remove notification.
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
     * When is is true a progress dialog is shown before the request. onRefresh passes false; first
     * load, load-more and event reloads pass true.
     */
    private void doHttp(int code, boolean is) {
        if (is) {
            showProgressDialog("加载中");
        }
        String str = "";
        switch (code) {
            case 6003://评论中的评论
                // A reply carries the target comment's user name, uid, object id and text. It
                // needs both mCurrentCmtEntity and mCurrentCmtBean, which only the
                // SHOW_COMMENT_VIEW_REBACK message sets.
                str = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mComment, mCurrentCmtBean.getUserName(), mCurrentCmtBean.getUid(), mCurrentCmtBean.getObjectId(), mCurrentCmtBean.getComment())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, str), 6003);
                break;
            case 6002://需求评论
                // A top-level comment needs only the entry id and the text.
                str = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mComment)).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, str), 6002);
                break;
            case 90005:
                // The list query sends region, the empty classificId, sourcePlatId and the current
                // pageNo/pageSize. Its answer comes back under NewsHandler.QUERYNEEDSLIST_VER1,
                // not 90005.
                str = JsonUtils.toJson(new QueryNeedsListReq(0, 1, region, classificId, sourcePlatId, "0", "1", pageNo, pageSize)).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERYNEEDSLIST_VER1, null, str), NewsHandler.QUERYNEEDSLIST_VER1);
                break;

        }
    }

    /**
     * pageNo is raised before a load-more request and lowered again when the answer is empty or
     * fails. For example, asking for page 3 and getting nothing sets it back to 2, so the next
     * load-more asks for page 3 again.
     */
    private int pageNo = 1;
    private int pageSize = 10;


    private void vip12Http() {
        // The answer comes back under 900005, where the returned experience value is stored in
        // preferences as "sp_vip_12_task".
        String str = JsonUtils.toJson(new VipfReq(12));
        vipHandler.request(new LReqEntity(Common.URL_QUERYEXPERIENCEBYTASK, null, str), 900005);
    }

    @Override
    public void onResultHandler(LMessage msg, int action) {
        super.onResultHandler(msg, action);
        // Every answer, whatever its action, closes the dialog and stops both refresh and
        // load-more indicators.
        dismissProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        switch (action) {
            case NewsHandler.QUERYNEEDSLIST_VER1:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    List<BoomEntity> addBoomList = ((BoomListResp) msg.getObj()).data.getTipoffList();
                    if (addBoomList != null && !addBoomList.isEmpty()) {
                        // Page 1 replaces the list; later pages are appended to it.
                        if (pageNo == 1) {
                            boomList.clear();
                        }
                        boomList.addAll(addBoomList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page on page 1 leaves the old entries in place, while an empty
                        // later page rolls pageNo back.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        T.ss("暂无更多数据");
                    }
                } else {
                    // A failed first page empties the list; a failed later page keeps the rows and
                    // rolls pageNo back.
                    if (pageNo == 1) {
                        boomList.clear();
                    } else {
                        pageNo--;
                    }
                    T.ss(msg.getStr());
                }
                // The list view is hidden whenever no entries remain and shown otherwise.
                if (boomList == null || boomList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                }
                break;
            case 1771:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                    pageNo = 1;
                    isDeleteBoom = true;
                    doHttp(90005, true);
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case 4004://删除爆料返回
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    try {
                        // The deleted entry is read from the message map under "currentDelItem"
                        // and removed by object, so it must match an element through equals.
                        Map map = msg.getMap();
                        BoomEntity reqEntity = (BoomEntity) map.get("currentDelItem");
                        boomList.remove(reqEntity);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("tag", e.toString());
                    }
                    T.ss(msg.getStr());
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case 900005://vip12请求返回结果
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    VipTaskBean vipTaskBean = ((VipTaskResp) msg.getObj()).data;
                    if (vipTaskBean != null) {
                        sp.setInt("sp_vip_12_task", vipTaskBean.getExperience());

                        Log.e("tag", "vip:" + vipTaskBean.getExperience());
                    }
                }
                break;
            case 6002://需求评论返回结果
            case 6003://评论中评论返回结果
                // Success is arg1 == 0. Both comment kinds share the toast, the field filling and
                // the final placement.
                if (msg == null || msg.getArg1() != 0) {
                    T.ss(msg.getStr());
                } else {
                    T.ss("评论成功");
                    CommentResp entity;
                    // A top-level comment gets the current user's id, name and the sent text.
                    // Otherwise it is a reply, which also takes the replied-to user's name from
                    // mCurrentCmtBean and commentObjectId "1".
                    if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) {
                        entity = (CommentResp) msg.getObj();
                        entity.data.setUid(sp.getString("user_id"));
                        entity.data.setUserName(sp.getString("user_name"));
                        entity.data.setHarContent(mComment);
                        mComment = "";
                    } else {
                        entity = (CommentResp) msg.getObj();
                        entity.data.setUid(sp.getString("user_id"));
                        entity.data.setUserName(sp.getString("user_name"));
                        entity.data.setHarContent(mComment);
                        entity.data.setCommentObjectName(mCurrentCmtBean.getUserName());
                        entity.data.setCommentObjectId("1");
                        mComment = "";
                    }
                    if (entity != null && entity.data != null) {
                        // Adds the new comment to the entry at the row saved when the popup
                        // opened, then closes the popup.
                        adapter.initSingleComment(mCurrentItemPosition, entity.data);
                        adapter.notifyDataSetChanged();
                        if (commentPopupWindow != null) {
                            commentPopupWindow.dismiss();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void work4Error(int action) {
        // On a failed request the indicators are stopped. Only the list query rolls pageNo back
        // and updates list visibility; other actions need no cleanup.
        dismissProgressDialog();
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        switch (action) {
            case NewsHandler.QUERYNEEDSLIST_VER1:
                if (pageNo > 1) {
                    pageNo--;
                }
                if (boomList == null || boomList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        isDeleteBoom = false;
        // The page is raised before the request; the result and error paths lower it again if the
        // page turns out empty or fails.
        pageNo++;
        doHttp(90005, true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNo = 1;
        isDeleteBoom = false;
        doHttp(90005, false);
    }




    @Override
    public void onResume() {
        super.onResume();
        // onResume runs many times, so the guard keeps the fragment from registering twice. Each
        // resume also asks again for the task experience value.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        vip12Http();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until the fragment itself is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that constructs the
     * fragment. It turns adapter messages into popups or screen changes.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_COMMENT_VIEW_REBACK: //评论中的评论
                    Log.e("COMMENT_TYPE", "2222");
                    commentType = SHOW_COMMENT_VIEW_REBACK;
                    // arg1 is the entry row, arg2 a vertical position, and obj the comment being
                    // answered.
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    showCommentDialog("回复 " + mCurrentCmtBean.getUserName());
                    // The 52 dp added to arg2 sets the target y used by scrollList.
                    int y = msg.arg2 + CommonUtil.dp2px(52);
                    scrollList(msg.arg1, y);
                    break;
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG://需求评论
                    Log.e("COMMENT_TYPE", "3333333");
                    commentType = SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    showCommentDialog("写点什么吧！");
                    int y1 = msg.arg2 + CommonUtil.dp2px(52);
                    scrollList(msg.arg1, y1);
                    break;
                case SKIP_2_DETAIL://跳转到爆料详情页
                    // Unlike the item click listener, this passes only the entry, without
                    // position, channel or type.
                    startActivity(new Intent(mActivity, BoomDetailActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;
                case SKIP_2_PERSONCENTER://跳转到个人中心页面
                    startActivity(new Intent(mActivity, PersonalCenterActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;
            }
        }
    };

    private void scrollList(final int position, final int y) {
        // Waits 300 ms after the popup is shown before measuring, then scrolls the list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = mListView.getHeight();//可视窗口高度
                // The vertical distance is the list height minus y. For example, a height of 1200
                // px and a y of 900 px scroll the list by 300 px.
                mListView.smoothScrollBy(position + 1, height - y);
            }
        }, 300);
    }

    private void showCommentDialog(String hint) {
        // The popup is attached to the root view supplied by HomeFragment and placed at the bottom
        // centre. Its resize soft-input mode lets the keyboard push it up.
        View rootView = HomeFragment.getRootView();
        commentPopupWindow = new CommentPopupWindow(getActivity());
        commentPopupWindow.setHint(hint);
        commentPopupWindow.setOnSendListener(new CommentPopupWindow.OnSendListener() {
            @Override
            public void onSend(String comment_msg) {
                mComment = comment_msg;
                // Blank text sends nothing and leaves the popup open with a prompt. Otherwise
                // commentType chooses between a top-level comment (6002) and a reply (6003).
                if (!TextUtils.isEmpty(mComment)) {
                    if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) {
                        doHttp(6002, true);
                    } else if (commentType == SHOW_COMMENT_VIEW_REBACK) {//评论中评论
                        doHttp(6003, true);
                    }
                } else {
                    T.ss("请输入评论内容");
                }
            }
        });
        commentPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        commentPopupWindow.setFocusable(true);
    }

    @Override
    public void reloadData() {

    }

}
