/*
 * Fragment that shows a paged feed of posts with a header of recommended users, an inline comment
 * bar and follow toggles. Each request goes out through one of several network handlers built in
 * initData, and every result comes back to onResultHandler, where a numeric request code picks the
 * branch that updates boomList or userRecommLists. Paging relies on the shared seqence cursor,
 * which is reset to 0 for a first page and advanced to the last item's value after each page. The
 * list adapter posts Messages to mHandler to open the comment bar; that branch fills the current
 * comment fields, which onClick and doHttp read when the send button is pressed. EventBus events
 * from other screens patch single entries in place after checking that the item id still matches
 * the given position.
 */
package com.bradavik.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.QueryBoomListReq;
import com.cyrevan.http.request.QueryNeedsListReq;
import com.cyrevan.http.request.UserFollowReq;
import com.cyrevan.http.request.UserListReq;
import com.cyrevan.http.request.VipfReq;
import com.cyrevan.http.response.BoomListResp;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.UserListResp;
import com.cyrevan.http.response.VipTaskResp;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.activity.PersonalCenterActivity;
import com.cyrevan.ui.activity.PublishActivity;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.HorizontalListView;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.FinUserBean;
import com.bradavik.adapter.ComunityAdapter;
import com.bradavik.adapter.UserHadapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing the XListView listener routes pull-to-refresh and load-more gestures to onRefresh
 * and onLoadMore, and the error listener routes request failures to work4Error.
 */
public class AllPlatFragment extends LFragment implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {


    private ComunityAdapter adapter;

    private View allTopLayout;
    private TextView click_more;
    private HorizontalListView hot_lv;
    private NewsHandler newsHandler;  //数据交互
    private List<BoomEntity> boomList = new ArrayList<>();
    /**
     * Paging cursor for the feed: 0 requests the first page and makes onResultHandler replace the
     * list, and any other value requests the page after that item.
     */
    private long seqence = 0;
    /**
     * Passed to the adapter and to the 5007 list request; the feed query itself takes its type as
     * an argument instead.
     */
    private int boomType = 3;
    private int hotType = 0;
    private CommentBean mCurrentCmtBean;//评论对象
    private BoomEntity mCurrentCmtEntity;//评论对象对应的动态消息对象
    private EditText mCommentInfoEt;
    private Button mCommentSend;
    private LinearLayout commentLayout;
    /**
     * 1 means the bar replies to a comment, 2 means it comments on a post; any other value,
     * including the initial 0, makes the send button do nothing.
     */
    public int commentType = 0;
    private View mCommentTopLine;
    /**
     * Index into boomList of the post being commented on, set by mHandler and used to insert the
     * returned comment into that row.
     */
    private int mCurrentItemPosition;//当前item位置
    private CommentHandler commentHandler;
    /**
     * True once showKeyBoard has run, so the layout listener only hides the comment bar after a
     * keyboard was actually requested.
     */
    private boolean kbflag;
    private LinearLayout noDataLayout;

    private boolean isPrepared = false;
    private String channelId;

    private UserHandler userHandler;
    private XListView mListView;

    private CircleImageView avatarIv;
    private TextView name;
    private TextView details;
    private TextView open_mode_tv;
    private TextView upchainTv;
    private TextView click_enter_official;  //点击进入官方
    ImageButton collection_iv;
    private TextView timeTV;

    private NotifycationHandler mNotifyHandler;
    private GetVipHandler vipHandler;  //获取VIP
    private LSharePreference sp;
    private RecyclerView recyclerView;
    private List<FinUserBean> userRecommLists = new ArrayList<>();
    private UserHadapter userHadapter;
    /**
     * Never changed from 0 in this class; it is sent as the recommType argument of the user-list
     * request.
     */
    private int pageSize = 0;

    private boolean isDeleteBoom; //true为删除动态，之后刷新


    /**
     * Message codes sent by the adapter to mHandler via setHandler; each has a matching case
     * there.
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 1;

    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;

    public static final int SKIP_2_DETAIL = 3;

    public static final int COMMENT_SHARE = 4;

    public static final int SKIP_2_PERSONCENTER = 5;

    /**
     * Feed type used by refresh and load-more; getBoomData and the 1771 branch pass the same value
     * 2 as a literal.
     */
    public static final int HTPP_TYPE = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run first because it creates sp and the handlers that initView hands to
        // the adapter and that the two requests below use.
        View view = inflater.inflate(R.layout.fragment_supply, container, false);
        initData();
        initView(view);
        addKeyBordListen(view);
        isPrepared = true;
        getBoomData();
        doHttp(sp.getString("user_id", ""), pageSize, 0);
        return view;
    }

    /**
     * 查询离线用户
     *
     * @param userId
     * @param recommType
     * @param status
     */
    private void doHttp(String userId, int recommType, int status) {
        // With no handler yet, nothing is sent and no 17014 result ever arrives.
        if (userHandler != null) {
            UserListReq req = new UserListReq(userId, recommType, status);
            String json = JsonUtils.toJson(req);
            LReqEntity entity = new LReqEntity(Common.URL_TIPOFFUSERLIST,
                    null, json);
            // 17014 is the code onResultHandler matches to fill userRecommLists.
            userHandler.request(entity, 17014);
        }
    }


    private void initView(View view) {
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_Layout);
        commentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
        mCommentTopLine = view.findViewById(R.id.comment_top_line);
        mCommentInfoEt = (EditText) view.findViewById(R.id.comment_info);
        mCommentSend = (Button) view.findViewById(R.id.comment_send);
        mCommentSend.setOnClickListener(this);
        mListView = (XListView) view.findViewById(R.id.mListView);
        // Turns on both pull-to-refresh and load-more with this fragment as listener.
        addPullLoad2XListView(mListView);

        // The header occupies list position 0, which is why scrollList adds 1 to a data index.
        addHeaderTopLayout();

        // The adapter is given the same boomList instance, so in-place edits followed by
        // notifyDataSetChanged show up in the rows.
        adapter = new ComunityAdapter(mActivity, boomList, boomType, channelId);
        // The adapter sends its comment and navigation Messages to mHandler through this
        // reference.
        adapter.setHandler(mHandler);
        adapter.setNotifyHandler(mNotifyHandler);
        mListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ComunityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap opens the detail screen only when the comment bar is hidden; while it is
                // open, a tap just closes the keyboard and the bar.
                if (commentLayout.getVisibility() == View.GONE) {
                    Intent intent = new Intent(mActivity, BoomDetailActivity.class).putExtra("boom", adapter.getItem(position));
                    intent.putExtra("channelId", channelId);
                    intent.putExtra("type", "1");
                    intent.putExtra("position", position);
                    startActivity(intent);
                } else {
                    closeKeyBoard();
                }
            }
        });


        mCommentInfoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button looks active only while the field contains at least one
                // character, whitespace included.
                if (s.length() != 0) {
                    mCommentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
                    mCommentSend.setTextColor(Color.WHITE);
                } else {
                    mCommentSend.setBackgroundResource(R.drawable.btn_send);
                    mCommentSend.setTextColor(getResources().getColor(
                            R.color.left_menu_item_text_normal));
                }
            }
        });

    }


    private void setData(List<BoomEntity> list) {
        // Passes the whole list to the adapter's inner adapter and then redraws.
        adapter.getAdapter().setList(list);
        adapter.notifyDataSetChanged();
    }


    private void initData() {
        // Each handler is built with this fragment, and their results arrive in onResultHandler.
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        userHandler = new UserHandler(this);
        commentHandler = new CommentHandler(this);
        vipHandler = new GetVipHandler(this);
        commentHandler.setOnErroListener(this);
        // sp stays null until this line, which is what refresh checks before doing anything.
        sp = LSharePreference.getInstance(mActivity);
        mNotifyHandler = new NotifycationHandler(this);
        mNotifyHandler.setOnErroListener(this);
        seqence = 0;

    }


    /**
     * 添加头布局
     */
    private void addHeaderTopLayout() {
        // Inflated with no parent and attached as a list header, so it scrolls with the posts.
        allTopLayout = LayoutInflater.from(mActivity).inflate(R.layout.all_plat_layout, null);
        mListView.addHeaderView(allTopLayout);
        avatarIv = (CircleImageView) allTopLayout.findViewById(R.id.avatarIv);
        name = (TextView) allTopLayout.findViewById(R.id.name);
        hot_lv = allTopLayout.findViewById(R.id.hot_lv);
        upchainTv = (TextView) allTopLayout.findViewById(R.id.upchainTv);
        open_mode_tv = allTopLayout.findViewById(R.id.open_mode_tv);
        collection_iv = (ImageButton) allTopLayout.findViewById(R.id.collection_iv);
        click_enter_official = allTopLayout.findViewById(R.id.click_enter_official); //点击进入官方
        timeTV = allTopLayout.findViewById(R.id.timeTV);
        click_more = allTopLayout.findViewById(R.id.click_more);
        details = allTopLayout.findViewById(R.id.details);
        // userHadapter wraps the same userRecommLists instance that the 17014 and EventBus
        // branches edit.
        userHadapter = new UserHadapter(mActivity, userRecommLists);
        userHadapter.setOnItemClickListener((position, follow, userId) -> {
            myFollow(position, follow, userId);
        });
    }

    /***
     * 关注、取消关注
     * @param position
     */
    private void myFollow(int position, int follow, String userId) {
        try {
            // follow 0 means not yet followed, so the request asks to follow; any other value asks
            // to unfollow.
            if (follow == 0) {
                doFollowHttp(userId, "follow");
            } else {
                doFollowHttp(userId, "unfollow");
            }
        } catch (Exception e) {
            Log.e("tag", e.toString());
        }

    }

    private void startFbActivity() {
        Intent intent = new Intent(mActivity, PublishActivity.class);
        startActivity(intent);
    }

    /**
     * 初始化时获取第一页动态数据
     */
    public void getBoomData() {
        // Loads only when the feed is empty, so it does not reload posts that are already shown;
        // seqence is 0 on first creation.
        if (boomList == null || boomList.size() == 0) {
            isDeleteBoom = false;
            doQueryHttP(seqence, 2, true);
            doUserRecommHttp();
        }
    }

    /**
     * 动态改变，刷新数据
     */
    @Subscribe
    public void onMyEvent(EventBusEntity entity) {
        // Each position-based case first checks that the item at the given index still carries the
        // event's id, so a stale index changes nothing; an out-of-range index throws and is only
        // logged.
        switch (entity.getTag()) {
            case 3://刷新第一页数据
                seqence = 0;
                isDeleteBoom = false;
                doQueryHttP(0, HTPP_TYPE, true);//刷新数据
                break;
            case 21://删除指定动态
                try {
                    int msgPosition = entity.getMsgPosition();
                    // For example, a delete event for index 4 removes boomList[4] only if its
                    // tipoffId equals the event's tagId.
                    if (boomList.get(msgPosition).getTipoffId().equals(entity.getTagId())) {
                        boomList.remove(msgPosition);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 7://修改手机号
                try {
                    int msgPosition = entity.getMsgPosition();
                    if (boomList.get(msgPosition).getTipoffId().equals(entity.getTagId())) {
                        String content = entity.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            boomList.get(msgPosition).setMobile(content);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 8://是否关注，其他页面改变时
                try {
                    int msgPosition = entity.getMsgPosition();
                    if (boomList.get(msgPosition).getTipoffId().equals(entity.getTagId())) {
                        String content = entity.getContent();
                        if ("follow".equals(content)) {
                            boomList.get(msgPosition).setFollow(1);
                            // Keeps the shown follower count in step with the follow flag, +1 on
                            // follow and -1 on unfollow, without a new request.
                            boomList.get(msgPosition).setFollowCnt(boomList.get(msgPosition).getFollowCnt() + 1);
                            adapter.notifyDataSetChanged();
                        } else if ("unfollow".equals(content)) {
                            boomList.get(msgPosition).setFollow(0);
                            boomList.get(msgPosition).setFollowCnt(boomList.get(msgPosition).getFollowCnt() - 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 22://关注推荐用户
                try {
                    int msgPosition = entity.getMsgPosition();
                    // Recommended users are matched by uid and redrawn one row at a time with
                    // notifyItemChanged.
                    if (userRecommLists.get(msgPosition).getUid().equals(entity.getTagId())) {
                        userRecommLists.get(msgPosition).setFollow(1);
                        userHadapter.notifyItemChanged(msgPosition);
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 23://取消关注推荐用户
                try {
                    int msgPosition = entity.getMsgPosition();
                    if (userRecommLists.get(msgPosition).getUid().equals(entity.getTagId())) {
                        userRecommLists.get(msgPosition).setFollow(0);
                        userHadapter.notifyItemChanged(msgPosition);
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关注发布者
     */
    private void doFollowHttp(String objId, String status) {
        // The dialog is dismissed in onResultHandler or work4Error once the 6009 request ends.
        showProgressDialog("操作中");
        UserFollowReq req = new UserFollowReq(objId, status);
        String json = JsonUtils.toJson(req);
        LReqEntity entity = new LReqEntity(Common.URL_TIPOFFUSERFOLLOW, null, json);
        commentHandler.request(entity, 6009);
    }


    /**
     * 获取动态数据
     */
    private void doQueryHttP(long seqence, int boomType, boolean show) {
        if (show) {
            showProgressDialog("加载中...");
        }
        // Built from the cursor and type only; the other two fields are sent as an empty string
        // and null.
        QueryNeedsListReq req = new QueryNeedsListReq(seqence, boomType, "", null);
        String json = JsonUtils.toJson(req).toString();
        LReqEntity entity = new LReqEntity(Common.URL_QUERYNEEDSLIST_VER1, null, json);
        newsHandler.request(entity, NewsHandler.QUERYNEEDSLIST_VER1);
    }


    private void doUserRecommHttp() {
        CommonRequest req = new CommonRequest();
        String json = JsonUtils.toJson(req).toString();
    }


    /**
     * Request codes 5007, 6002 and 6003 select the request, and any other code sends nothing
     * except the progress dialog.
     */
    private void doHttp(int type, boolean show) {
        if (show) {
            showProgressDialog("加载中...");
        }
        // The city code comes from shared preferences, with a fixed default when none is stored.
        String cityCode = LSharePreference.getInstance(mActivity).getString("select_city_code", "0551");
        switch (type) {
            case 5007:
                QueryBoomListReq req = new QueryBoomListReq("", seqence, cityCode, boomType, hotType);
                String json = JsonUtils.toJson(req).toString();
                LReqEntity entity = new LReqEntity(Common.URL_QUERY_TIPOFF_LIST, null, json);
                newsHandler.request(entity, NewsHandler.QUERY_TIPOFF_LIST);
                break;
            case 6003:// 回复评论
                // The reply needs both mCurrentCmtEntity and mCurrentCmtBean, which are set
                // together only in the SHOW_COMMENT_VIEW_REBACK case; a null bean here throws a
                // NullPointerException.
                String commentJson = JsonUtils.toJson(new CommentReq(
                        mCurrentCmtEntity.getTipoffId(),
                        "6",
                        mCommentInfoEt.getText().toString().trim(),
                        mCurrentCmtBean.getUserName(),
                        mCurrentCmtBean.getUid(),
                        mCurrentCmtBean.getObjectId(),
                        mCurrentCmtBean.getComment())).toString();
                commentHandler.request(
                        new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null,
                                commentJson),
                        6003);
                break;
            case 6002:// 做评论;
                // A plain comment needs only the post id and the trimmed text.
                String commentNeedJson = JsonUtils
                        .toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(),
                                "6", mCommentInfoEt.getText().toString()
                                .trim())).toString();
                commentHandler.request(
                        new LReqEntity(Common.URL_COMMENT, null,
                                commentNeedJson),
                        6002);
                break;
            default:
                break;
        }
    }

    /**
     * 查询vip12小时
     */
    private void vip12Http() {
        // The returned experience value is stored in preferences under sp_vip_12_task by the
        // 900005 branch.
        VipfReq req = new VipfReq(12);
        String json = JsonUtils.toJson(req);
        LReqEntity entity = new LReqEntity(Common.URL_QUERYEXPERIENCEBYTASK,
                null, json);
        vipHandler.request(entity, 900005);
    }

    @Override
    public void onResultHandler(LMessage message, int what) {
        super.onResultHandler(message, what);

        // Every result, whatever its code, ends the progress dialog and both list loading
        // animations.
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();

        switch (what) {
            case NewsHandler.QUERYNEEDSLIST_VER1:
                if (message != null && (message.getObj() != null && message.getArg1() == 0)) {
                    BoomListResp obj = (BoomListResp) message.getObj();
                    List<BoomEntity> list = obj.data.getTipoffList();
                    // An empty page leaves both the list and the cursor unchanged, so the next
                    // load-more sends the same cursor again.
                    if (list != null && !list.isEmpty()) {
                        // seqence 0 means this response is a first page, so it replaces the
                        // current posts instead of being appended.
                        if (seqence == 0) {
                            boomList.clear();
                        }
                        // Advances the cursor to the last post of the page; for example, if that
                        // post's seqence is 101, the next onLoadMore requests from 101.
                        seqence = list.get(list.size() - 1).getSeqence();
                        boomList.addAll(list);
                        setData(boomList);
                    }
                } else {
                    // A failed first-page load empties the feed, while a failed later page keeps
                    // what is already shown.
                    if (seqence == 0) {
                        boomList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    T.ss(message.getStr());
                }

                // The list view stays visible in both cases, so the empty layout shows alongside
                // the header.
                if (boomList == null || boomList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }

                break;


            case 6009://关注返回
                if (message != null && message.getArg1() == 0) {
                    T.ss(message.getStr());
                } else {
                    T.ss(message.getStr());
                }
                refresh();
                break;
            case 900005:
                // On success, only a non-null data object is stored; failures are ignored.
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    VipTaskResp obj = (VipTaskResp) message.getObj();
                    VipTaskBean bean = obj.data;
                    if (bean != null) {
                        sp.setInt("sp_vip_12_task", bean.getExperience());
                        Log.e("tag", "vip:" + bean.getExperience());
                    }
                }
                break;

            case 17014: //获取离线用户信息
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    UserListResp obj = (UserListResp) message.getObj();
                    List<FinUserBean> beans = obj.data;
                    if (beans != null && beans.size() > 0) {
                        userRecommLists.clear();
                        userRecommLists.addAll(beans);
                        // A null entry is appended after the users, and the failure branch leaves
                        // only that null, so the adapter always gets at least one element.
                        userRecommLists.add(null);
                        userHadapter.notifyDataSetChanged();
                    }
                } else {
                    userRecommLists.clear();
                    userRecommLists.add(null);
                    userHadapter.notifyDataSetChanged();
                    T.ss(message.getStr());
                }
                break;
            case 6002://评论动态
            case 6003://回复评论
                // Replies and new comments share this branch, and commentType decides which fields
                // are filled on the returned comment.
                if (message != null && message.getArg1() == 0) {
                    T.ss("评论成功");
                    CommentResp resp = (CommentResp) message.getObj();
                    if (resp == null || resp.data == null) {
                        // no comment data returned
                    } else if (commentType == 2) {//给动态评论
                        resp = (CommentResp) message.getObj();
                        // The user id and name come from preferences and the text from the input
                        // field, so these must be read before the field is cleared below.
                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mCommentInfoEt.getText().toString().trim());
                    } else {
                        resp = (CommentResp) message.getObj();
                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mCommentInfoEt.getText().toString().trim());
                        // For a reply, the target's user name comes from mCurrentCmtBean and the
                        // object id is set to the fixed string "1".
                        resp.data.setCommentObjectName(mCurrentCmtBean.getUserName());
                        resp.data.setCommentObjectId("1");
                    }
                    // Without returned comment data nothing is inserted, but the keyboard and the
                    // bar are still closed.
                    if (resp != null && resp.data != null) {
                        adapter.initSingleComment(mCurrentItemPosition, resp.data);
                        mCommentInfoEt.setText("");
                    }
                    closeKeyBoard();
                } else {
                    T.ss(message.getStr());
                }
                break;
            case 4004:
                if (message != null && (message.getObj() != null && message.getArg1() == 0)) {
                    try {
                        // The post to delete is taken from the message map under "currentDelItem"
                        // and removed by object equality; a missing or wrong-type entry throws and
                        // is only logged.
                        BoomEntity currentDelItem = (BoomEntity) message.getMap().get("currentDelItem");
                        boomList.remove(currentDelItem);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("tag", e.toString());
                    }
                    T.ss(message.getStr());
                } else {
                    T.ss(message.getStr());
                }
                break;
            case 1771:
                if (message != null && (message.getObj() != null && message.getArg1() == 0)) {
                    T.ss(message.getStr());
                    // After success, the cursor is reset and both the 5007 list request and the
                    // first-page feed query are sent.
                    seqence = 0;
                    isDeleteBoom = true;
                    doHttp(5007, true);
                    doQueryHttP(seqence, 2, true);
                } else
                    T.ss(message.getStr());
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // refresh returns early while sp is still null, so a visibility hint that arrives before
        // onCreateView does nothing.
        if (isVisibleToUser) {
            refresh();
        }
    }

    @Override
    protected void lazyLoad() {

    }


    protected void addPullLoad2XListView(XListView xListView) {
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    private void addKeyBordListen(View view) {
        // Keyboard state is inferred from the title bar's window: the root view height minus the
        // visible frame height.
        final ViewGroup activityRootView = (ViewGroup) view.findViewById(R.id.title_bar);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (kbflag) {
                            Rect r = new Rect();
                            // r will be populated with the coordinates of your
                            // view that area still visible.
                            activityRootView.getWindowVisibleDisplayFrame(r);

                            int heightDiff = activityRootView.getRootView()
                                    .getHeight() - (r.bottom - r.top);
                            // if more than 100 pixels, its probably a keyboard...
                            if (heightDiff < 100) {
                                commentLayout.setVisibility(View.GONE);
                                kbflag = false;
                            }

                        }
                    }
                });
    }

    /**
     * listView滑动到指定位置
     *
     * @param position
     * @param y
     */
    private void scrollList(final int position, final int y) {
        // Waits 300 ms for layout to settle, then puts the row, offset by 1 for the header, so its
        // top is listHeight − y from the list top; for example, 1500 and 400 give 1100.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int listHeight = mListView.getHeight();
                mListView.setSelectionFromTop(position + 1, listHeight - y);
            }
        }, 300);
    }

    /**
     * 显示软键盘
     */
    private void showKeyBoard() {
        // The keyboard is forced open after 50 ms and kbflag is set then; the bar is shown and
        // focused at 100 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 显示软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mCommentInfoEt,
                        InputMethodManager.SHOW_FORCED);
                inputMethodManager.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
                kbflag = true;
            }
        }, 50);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentLayout.setVisibility(View.VISIBLE);
                mCommentInfoEt.requestFocus();
            }
        }, 100);
    }

    /**
     * 隐藏软键盘
     */
    private void closeKeyBoard() {
        // After 50 ms, hides the keyboard and the bar and clears the text, so unsent input is
        // dropped each time this runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mCommentInfoEt.getContext().getSystemService(mActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCommentInfoEt.getWindowToken(), 0);
                commentLayout.setVisibility(View.GONE);
                mCommentInfoEt.setText("");
            }
        }, 50);
    }

    @Override
    public void work4Error(int what) {
        // Any failed request closes the comment bar and discards its text, and it also ends the
        // loading indicators.
        closeKeyBoard();
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        // The empty layout is adjusted only for QUERY_TIPOFF_LIST failures, and here the list view
        // is hidden when there are no posts.
        if (what == NewsHandler.QUERY_TIPOFF_LIST) {
            if (boomList == null || boomList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void reloadData() {
        // Shows the pull header, then runs the same reload as a pull-to-refresh.
        mListView.showHeader();
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Same steps as refresh but without its null check on sp, so this relies on onCreateView
        // having run.
        doHttp(sp.getString("user_id", ""), pageSize, 0);
        seqence = 0;
        isDeleteBoom = false;
        doQueryHttP(0, HTPP_TYPE, false);//刷新数据
        doUserRecommHttp();
    }

    @Override
    public void onLoadMore() {
        isDeleteBoom = false;
        // Continues from the current cursor without a dialog; the result appends because seqence
        // is non-zero after a first page.
        doQueryHttP(seqence, HTPP_TYPE, false);//加载更多数据
    }


    @Override
    public void onResume() {
        super.onResume();
        // The check prevents registering twice across repeated resumes; unregistering happens only
        // in onDestroy, so events still arrive while the fragment is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The VIP experience value is queried again on every resume.
        vip12Http();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled; empty or whitespace-only text shows a prompt instead of
        // sending.
        switch (v.getId()) {
            case R.id.comment_send: // 发送评论
                if (!TextUtils.isEmpty(mCommentInfoEt.getText().toString()
                        .trim())) {
                    if (commentType == 2) {
                        doHttp(6002, true);
                    } else if (commentType == 1) {
                        doHttp(6003, true);
                    }
                } else {
                    T.ss("请输入评论内容");
                }
                break;
        }
    }

    public void refresh() {
        if (sp == null) {
            return;
        }
        doHttp(sp.getString("user_id", ""), pageSize, 0);
        seqence = 0;
        isDeleteBoom = false;
        doQueryHttP(0, HTPP_TYPE, false);
        doUserRecommHttp();
    }


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; it also runs the postDelayed tasks above.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_COMMENT_VIEW_REBACK://点击评论正文后显示键盘
                    Log.e("COMMENT_TYPE", "2222");
                    // arg1 is the post's index in boomList, obj the CommentBean being answered,
                    // and arg2 a pixel offset that gets an extra 52 dp before scrolling.
                    commentType = 1;
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName()
                    );
                    showKeyBoard();
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));
                    break;
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG://点击评论图标后显示键盘
                    Log.e("COMMENT_TYPE", "3333333");
                    // Commenting on the post itself needs no CommentBean, so only the index and
                    // the scroll offset are used.
                    commentType = 2;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("写点什么吧！");
                    mCommentInfoEt.setTag("-1");
                    showKeyBoard();
                    scrollList(msg.arg1, msg.arg2);
                    break;
                case SKIP_2_DETAIL://跳转到详情
                    // Unlike an item tap, this detail launch passes only the post, with no
                    // channelId, type or position extras.
                    startActivity(new Intent(mActivity, BoomDetailActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;

                case SKIP_2_PERSONCENTER:
                    startActivity(new Intent(mActivity, PersonalCenterActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;
                default:
                    break;
            }

        }
    };

}
