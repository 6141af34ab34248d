/*
 * Shows a scrolling feed of supply-and-demand posts with a header strip of recommended users, and
 * an inline comment box for commenting on a post or replying to a comment. Requests go out through
 * handler objects, and their answers return in onResultHandler or work4Error, keyed by an integer
 * request code. Row actions from ComunityAdapter arrive as messages on mHandler, and EventBus
 * events patch single rows or trigger a reload. The feed is paged by the seqence cursor: a value
 * of 0 means the first page, which replaces the list, and later pages are appended. The comment
 * flow has a set order: mHandler first records the target post, and for replies the target
 * comment, then onClick sends the request, and the result is merged into the row at
 * mCurrentItemPosition.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.FinUserBean;
import com.bradavik.adapter.ComunityAdapter;
import com.bradavik.adapter.UserHadapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityFragment extends LFragment implements View.OnClickListener,
        XListView.IXListViewListener,MHandler.OnErroListener {
    private XListView mListView;
    private View mCommentTopLine;
    private EditText mCommentInfoEt;
    private Button mCommentSend;
    /**
     * Mode of the comment box: 0 means nothing is selected, 1 means replying to a comment, and 2
     * means commenting on a post. Only modes 1 and 2 make onClick send anything.
     */
    public int commentType = 0;
    /**
     * Backing list shared with the adapter. Event handlers and responses edit it in place and then
     * notify the adapter.
     */
    private List<BoomEntity> boomList = new ArrayList<BoomEntity>();
    private ComunityAdapter adapter;
    private boolean isPrepared = false;
    private NewsHandler newsHandler;
    private LinearLayout noDataLayout;
    /**
     * Comment being replied to. It is set only by SHOW_COMMENT_VIEW_REBACK and is read when
     * sending or merging a reply.
     */
    private CommentBean mCurrentCmtBean;
    /**
     * Index into boomList of the post being commented on. It is used as the row index when the
     * server's comment is merged back.
     */
    private int mCurrentItemPosition;
    private BoomEntity mCurrentCmtEntity;
    private LinearLayout commentLayout;
    private LSharePreference sp;
    private NotifycationHandler mNotifyHandler;
    private UserHandler userHandler;
    private CommentHandler commentHandler;
    private GetVipHandler vipHandler;
    /**
     * Set 50 ms after the keyboard is shown. While it is set, the layout listener watches for the
     * keyboard closing so it can hide the comment box.
     */
    private boolean kbflag;
    private RecyclerView recyclerView;
    private LinearLayout btnLayout;
    private String channelId;
    private boolean isDeleteBoom;
    private CircleImageView userHead;  //顶层头像和链接
    private TextView userType; //顶层文字
    private View dynamicTopLayout;//顶部头像，文本布局
    private UserHadapter userHadapter;
    private List<FinUserBean> userRecommLists = new ArrayList<FinUserBean>();
    /**
     * Paging cursor. 0 asks for the first page, and each non-empty page moves it to the seqence of
     * that page's last item.
     */
    private long seqence = 0; //上一页
    private int boomType = 3; //枚举
    private int hotType = 0;
    private int pageSize = 0;

    public static final int SHOW_COMMENT_VIEW_REBACK = 1;
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
    public static final int SKIP_2_DETAIL = 3;
    public static final int HTPP_TYPE = 2;

    public static final int COMMENT_SHARE = 4;
    public static final int SKIP_2_PERSONCENTER = 5;

    /**
     * Receives row actions posted by ComunityAdapter. arg1 is the post's index in boomList, and
     * arg2 is a pixel offset passed on to scrollList. It also runs the delayed keyboard and scroll
     * tasks.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_COMMENT_VIEW_REBACK:
                    //当前为点击回复的某个人
                    Log.e("COMMENT_TYPE", "2222");
                    commentType = 1;
                    // For a reply, obj carries the target comment, whose user name fills the hint
                    // and whose fields go into the 6003 request.
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName());
                    showKeyBoard();
                    // Reply rows are scrolled 52 dp further than the offset sent by the adapter.
                    scrollList(msg.arg1, CommonUtil.dp2px(52) + msg.arg2);
                    break;
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
                    //要评论的
                    Log.e("COMMENT_TYPE", "3333333");
                    commentType = 2;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("写点什么吧！");
                    // A tag of "-1" marks the box as a post-level comment rather than a reply.
                    mCommentInfoEt.setTag("-1");
                    showKeyBoard();
                    scrollList(msg.arg1, msg.arg2);
                    break;
                case SKIP_2_DETAIL:
                    // Both navigation cases expect obj to be a BoomEntity, and it is passed on
                    // under the "boom" extra.
                    startActivity(new Intent(mActivity, BoomDetailActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;
                case SKIP_2_PERSONCENTER:
                    startActivity(new Intent(mActivity, PersonalCenterActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_supply, container, false);
        // Handlers and preferences must exist before initView, because the adapter receives
        // mNotifyHandler, and the requests below read sp.
        initData();
        initView(v);
        addKeyBordListen(v);
        isPrepared = true;
        // Loads the first feed page (the list is still empty here) and the recommended users in
        // parallel. Each answer arrives separately in onResultHandler.
        getBoomData();
        doHttp(sp.getString("user_id", ""), pageSize, 0);
        return v;
    }

    //获取推荐的用户列表
    private void doHttp(String user_id, int page_size, int page_index) {
        if (userHandler != null) {
            String req = JsonUtils.toJson(new UserListReq(user_id, page_size, page_index));
            userHandler.request(new LReqEntity(Common.URL_TIPOFFUSERLIST, null, req), 17014);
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
        // Turns on pull-to-refresh and load-more, routing both to this fragment's onRefresh and
        // onLoadMore.
        addPullLoad2XListView(mListView);

        //添加头部
        addHeaderTopLayout();

        adapter = new ComunityAdapter(mActivity, boomList,boomType,channelId);
        adapter.setHandler(mHandler);
        adapter.setNotifyHandler(mNotifyHandler);
        mListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ComunityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // While the comment box is open, tapping a row only closes the keyboard and box
                // instead of opening the detail page.
                if(commentLayout.getVisibility() == View.GONE){
                    Intent intent=new Intent(mActivity, BoomDetailActivity.class);
                    intent.putExtra("boom",adapter.getItem(position));
                    intent.putExtra("channelId",channelId);
                    intent.putExtra("type","1");
                    intent.putExtra("position",position);
                    startActivity(intent);
                }else{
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
                // Styles the send button as active whenever the box holds any text. An empty box
                // brings back the plain style.
                if (s.length() != 0) {
                    mCommentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
                    mCommentSend.setTextColor(Color.WHITE);
                } else {
                    mCommentSend.setBackgroundResource(R.drawable.btn_send);
                    mCommentSend.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
                }
            }
        });
    }

    private void setData(List<BoomEntity> list) {
        // Gives the list to the adapter's inner adapter before notifying, so both views see the
        // same data.
        adapter.getAdapter().setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void lazyLoad() {
    }

    private void initData() {
        // Each handler is created with this fragment, so its results come back to onResultHandler.
        // Error callbacks reach work4Error only for handlers given this listener.
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        userHandler = new UserHandler(this);
        commentHandler = new CommentHandler(this);
        vipHandler = new GetVipHandler(this);
        commentHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(mActivity);
        mNotifyHandler = new NotifycationHandler(this);
        mNotifyHandler.setOnErroListener(this);
        // Starts paging from the first page.
        seqence = 0;
    }

    /**
     * 添加顶部头像和推荐用户布局
     */
    private void addHeaderTopLayout() {
        // Inflated without a parent because the list view adopts it as a header row.
        dynamicTopLayout = LayoutInflater.from(mActivity).inflate(R.layout.dynamic_tops_layout, null);
        mListView.addHeaderView(dynamicTopLayout);
        btnLayout = dynamicTopLayout.findViewById(R.id.btn_layout);
        userHead = dynamicTopLayout.findViewById(R.id.user_head);
        userType = dynamicTopLayout.findViewById(R.id.user_type);
        recyclerView = dynamicTopLayout.findViewById(R.id.recycle_view);
        // A single-row horizontal staggered grid makes the recommended users scroll sideways as
        // one strip.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        userHadapter = new UserHadapter(getActivity(), userRecommLists);
        recyclerView.setAdapter(userHadapter);

        //去发布资讯页面
        btnLayout.setOnClickListener(v -> {
            startFbActivity();
        });
        // Each user item reports its position, its current follow state and its uid. The state
        // decides whether a follow or an unfollow is sent.
        userHadapter.setOnItemClickListener((int pos, int follow, String uid) -> {
            myFollow(pos, follow, uid);
        });
    }

    //关注或取消关注推荐的用户
    private void myFollow(int pos, int follow, String tagId) {
        try {
            // A follow value of 0 means the user is not followed yet, so the tap sends "follow".
            // Any other value sends "unfollow".
            if (follow == 0) {   //点击关注
                doFollowHttp(tagId, "follow");
            } else { //点击取消关注
                doFollowHttp(tagId,"unfollow");
            }
        } catch (Exception e) {
            Log.e("tag", e.toString());
        }
    }

    /**
     * 去发布页面
     */
    private void startFbActivity() {
        //去发布数字藏品供需信息
        startActivity(new Intent(mActivity, PublishActivity.class));
    }

    /**
     * 初始化头部数据
     */
    private void initHeaderTopData() {
        try {
            userType.setText("数字藏品供需发布...");
            // The avatar is loaded only when a stored URL exists; otherwise the layout's own image
            // stays.
            String head_url = sp.getString("user_head_url");
            if (!TextUtils.isEmpty(head_url))
                Picasso.with(getActivity()).load(head_url).placeholder(R.drawable.default_user_head).into(userHead);
        } catch (Exception e) {
            Log.e("tag", e.toString());
        }
    }

    /**
     * Loads only when the feed is empty, so calling it again after data has arrived does nothing.
     */
    public void getBoomData() {
        if (boomList == null || boomList.size() == 0) {
            isDeleteBoom = false;
            doQueryHttP(seqence, 2,true);
            doUserRecommHttp();
        }
    }

    /**
     * Receives EventBus events, which are registered in onResume, and acts on the entity's tag.
     * Position-based cases first check that the id at that position still matches the event's id,
     * so a list that has shifted is left alone. A position outside the list throws, and the
     * exception is caught and logged.
     */
    @Subscribe
    public void onMyEvent(EventBusEntity entity) {
        switch (entity.getTag()) {
            // Tag 21 removes the post at the given position.
            case 21:
                try {
                    int pos = entity.getMsgPosition();
                    if (boomList.get(pos).getTipoffId().equals(entity.getTagId())) {
                        boomList.remove(pos);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            // Tags 22 and 23 set the follow flag of a recommended user to 1 or 0 and redraw only
            // that item.
            case 22:
                try {
                    int pos = entity.getMsgPosition();
                    if (userRecommLists.get(pos).getUid().equals(entity.getTagId())) {
                        userRecommLists.get(pos).setFollow(1);
                        //刷新当前Item
                        userHadapter.notifyItemChanged(pos);
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 23:
                try {
                    int pos = entity.getMsgPosition();
                    if (userRecommLists.get(pos).getUid().equals(entity.getTagId())) {
                        userRecommLists.get(pos).setFollow(0);
                        userHadapter.notifyItemChanged(pos);
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;

            // Tag 3 reloads the first page with a progress dialog.
            case 3:
                seqence = 0;
                isDeleteBoom = false;  //下拉刷新
                doQueryHttP(0,2,true);
                break;
            // Tag 7 stores a non-empty content string as the post's mobile value and redraws the
            // list.
            case 7:
                try {
                    int pos = entity.getMsgPosition();
                    if (boomList.get(pos).getTipoffId().equals(entity.getTagId())) {
                        String p = entity.getContent();
                        if (!TextUtils.isEmpty(p)) {
                            boomList.get(pos).setMobile(p);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            // Tag 8 changes a post's follow flag and moves its follow count by one. For example, a
            // count of 4 becomes 5 on "follow" and 3 on "unfollow". Any other content changes
            // nothing.
            case 8:
                try {
                    int pos = entity.getMsgPosition();
                    if (boomList.get(pos).getTipoffId().equals(entity.getTagId())) {
                        String p = entity.getContent();
                        if ("follow".equals(p)) {
                            boomList.get(pos).setFollow(1);
                            boomList.get(pos).setFollowCnt(boomList.get(pos).getFollowCnt() + 1);
                            //刷新当前Item
                            adapter.notifyDataSetChanged();
                        } else if ("unfollow".equals(p)) {
                            boomList.get(pos).setFollow(0);
                            boomList.get(pos).setFollowCnt(boomList.get(pos).getFollowCnt() - 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
        }
    }

    /**
     * 关注或取消关注
     */
    private void doFollowHttp(String org_id, String type) {
        // The dialog stays up until a response or error for code 6009 dismisses it.
        showProgressDialog("操作中");
        String req = JsonUtils.toJson(new UserFollowReq(org_id, type));
        commentHandler.request(new LReqEntity(Common.URL_TIPOFFUSERFOLLOW, null, req), 6009);
    }

    /**
     * 从服务器获取数据
     */
    private void doQueryHttP(long seqence, int tipoff_type,boolean showDialog) {
        if(showDialog){
            showProgressDialog("加载中...");
        }
        String req = JsonUtils.toJson(new QueryNeedsListReq(seqence, tipoff_type,"",null)).toString();
        newsHandler.request(new LReqEntity(Common.URL_QUERYNEEDSLIST_VER1, null, req), NewsHandler.QUERYNEEDSLIST_VER1);
    }

    //上方用户推荐
    private void doUserRecommHttp() {
        JsonUtils.toJson(new CommonRequest()).toString();
    }

    /**
     * Sends one of three requests picked by defineCode: 5007 for a post list, 6002 for a comment
     * on a post, and 6003 for a reply to a comment.
     */
    private void doHttp(int defineCode, boolean showPrecess) {
        if (showPrecess)
            showProgressDialog("加载中...");
        String cityCode = LSharePreference.getInstance(mActivity)
                .getString("select_city_code", "0551");
        String request = null;
        switch (defineCode) {
            case 5007:
                request = JsonUtils.toJson(new QueryBoomListReq("", seqence, cityCode, boomType, hotType)).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_TIPOFF_LIST,
                        null, request), NewsHandler.QUERY_TIPOFF_LIST);
                break;
            case 6002:
                // Requires mCurrentCmtEntity, which mHandler sets before the comment box can be
                // shown. The text is trimmed before it is sent.
                request = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT,
                        null, request), 6002);
                break;
            case 6003:
                // A reply also carries the target comment's user name, uid, object id and text, so
                // mCurrentCmtBean must have come from a SHOW_COMMENT_VIEW_REBACK message.
                request = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim(), mCurrentCmtBean.getUserName(), mCurrentCmtBean.getUid(), mCurrentCmtBean.getObjectId(), mCurrentCmtBean.getComment())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT,
                        null, request), 6003);
                break;

            default:
                break;
        }
    }

    /**
     * Asks for the experience value of task 12 under code 900005. The answer is stored in
     * preferences.
     */
    private void vip12Http(){
        String req = JsonUtils.toJson(new VipfReq(12));
        vipHandler.request(new LReqEntity(Common.URL_QUERYEXPERIENCEBYTASK, null, req), 900005);
    }

    /**
     * handler返回数据
     *
     * @param msg
     * @param what
     */
    @Override
    public void onResultHandler(LMessage msg, int what) {
        // Every response closes the dialog and ends any pull-refresh or load-more animation before
        // the switch runs, whatever the request code.
        super.onResultHandler(msg, what);
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (what) {
            case 4004: //删除供需
                // A removal only happens when arg1 is 0 and a result object is present. The
                // removed post is looked up in the message map as "currentDelItem".
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    try {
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
            case NewsHandler.QUERYNEEDSLIST_VER1:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // Takes the page from the response's tipoff list. An empty page leaves both
                    // the list and the cursor unchanged.
                    List<BoomEntity> list = ((BoomListResp) msg.getObj()).data.getTipoffList();
                    if (list != null && !list.isEmpty()) {
                        // A cursor of 0 means this page is the first one, so it replaces the old
                        // posts instead of being added after them.
                        if (seqence == 0) {
                            boomList.clear();
                        }
                        // The cursor moves to the last item of this page. For example, a page
                        // ending at seqence 830 makes the next load-more ask after 830.
                        seqence = list.get(list.size() - 1).getSeqence();
                        boomList.addAll(list);
                        setData(boomList);
                    }
                } else {
                    // On failure, the old list is cleared only when the first page was being
                    // loaded, so a failed load-more keeps the rows already shown.
                    if (seqence == 0) {
                        boomList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    T.ss(msg.getStr());
                }
                //切换标签需要显示新的数据
                if (boomList != null && boomList.size() != 0) {//有数据
                    mListView.setVisibility(View.VISIBLE);  //需要一直显示吧，否则做头部会看不到
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.VISIBLE);
                }
                break;
            case 17014:  //获取推荐的用户
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // A successful non-empty answer replaces the strip's users. An empty answer
                    // leaves the current users in place.
                    List<FinUserBean> list = ((UserListResp) msg.getObj()).data;
                    if (list != null && list.size() > 0) {
                        userRecommLists.clear();
                        userRecommLists.addAll(list);
                        // A null entry is always added at the end, after a successful load and
                        // after a failure alike, so UserHadapter always gets one extra trailing
                        // item.
                        userRecommLists.add(null);
                        userHadapter.notifyDataSetChanged();
                    }
                } else {
                    userRecommLists.clear();
                    userRecommLists.add(null);
                    userHadapter.notifyDataSetChanged();
                    T.ss(msg.getStr());
                }
                break;
            case 6002:
            case 6003:
                // Both comment codes share this branch. commentType tells a comment on a post (2)
                // apart from a reply.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("评论成功");
                    CommentResp resp = (CommentResp) msg.getObj();
                    //回复
                    if (resp == null || resp.data == null) {
                        // No comment data came back, so there is nothing to record.
                    } else if (commentType == 2) {
                        resp = (CommentResp) msg.getObj();
                        // The server's comment is filled in with the local user id, user name and
                        // the box's text. The box must therefore still hold the sent text until
                        // this point.
                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mCommentInfoEt.getText().toString().trim());
                    } else {
                        resp = (CommentResp) msg.getObj();
                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mCommentInfoEt.getText().toString().trim());
                        // A reply also records the target user's name and sets the comment object
                        // id to "1".
                        resp.data.setCommentObjectName(mCurrentCmtBean.getUserName());
                        resp.data.setCommentObjectId("1");
                    }
                    if (resp != null && resp.data != null) {
                        // Merges the new comment into the row at mCurrentItemPosition, then clears
                        // the box.
                        adapter.initSingleComment(mCurrentItemPosition, resp.data);
                        mCommentInfoEt.setText("");
                    }
                    closeKeyBoard();
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case 6009:
                if (msg != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                } else {
                    T.ss(msg.getStr());
                }
                // After a follow or unfollow, whether it worked or not, an Integer 100 is posted
                // on EventBus and the whole page is reloaded, so the follow buttons redraw from
                // server data.
                EventBus.getDefault().post(100);  //刷新数据
                refresh();  //修改关注按钮的状态
                break;
            case 1771:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                    // Resets the cursor and reloads both the post list (code 5007) and the first
                    // feed page.
                    seqence = 0;
                    isDeleteBoom = true;
                    doHttp(5007, true);
                    doQueryHttP(seqence, 2, true);
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case 900005:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    VipTaskBean taskBean = ((VipTaskResp) msg.getObj()).data;
                    if (taskBean != null) {
                        // Saves the returned experience value under "sp_vip_12_task".
                        sp.setInt("sp_vip_12_task", taskBean.getExperience());
                        Log.e("tag", "vip:" + taskBean.getExperience());
                    }
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the feed and the recommended users are reloaded.
        if (isVisibleToUser) {
            refresh();
        }
    }

    protected void addPullLoad2XListView(XListView pullLoad2XListView) {
        pullLoad2XListView.setPullLoadEnable(true);
        pullLoad2XListView.setPullRefreshEnable(true);
        pullLoad2XListView.setXListViewListener(this);
    }

    /**
     * 显示隐藏输入法监听
     */
    private void addKeyBordListen(View view) {
        // Watches layout passes on the title bar view to tell when the soft keyboard has closed.
        final View activityRootView = (ViewGroup) view.findViewById(R.id.title_bar);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //判断窗口可见区域大小
                        if (kbflag) {
                            //高度差小于100时认为键盘已收起
                            Rect r = new Rect();
                            //获取当前界面可视部分
                            activityRootView.getWindowVisibleDisplayFrame(r);
                            //获取屏幕的高度
                            int screenHeight = activityRootView.getRootView().getHeight();
                            //此处就是用来获取键盘的高度的，在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                            int heightDifference = screenHeight - (r.bottom - r.top);
                            if (heightDifference < 100) {
                                commentLayout.setVisibility(View.GONE);
                                kbflag = false;
                            }
                        }
                    }
                });

    }

    private void scrollList(final int position, final int off) {
        // The 300 ms delay lets the keyboard and box change the list's height before the row is
        // placed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int listHeight = mListView.getHeight();
                // The target row is placed with its top at the list height minus the offset. For
                // example, a height of 1200 and an offset of 300 put it 900 px from the top. The
                // adapter position is shifted by one before it is selected.
                mListView.setSelectionFromTop(position + 1, listHeight - off);

            }
        }, 300);
    }

    /**
     * Shows the keyboard after 50 ms and sets kbflag at that moment, so the layout listener only
     * starts watching once the keyboard is on its way. At 100 ms the box is shown and focused
     * again.
     */
    private void showKeyBoard() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mCommentInfoEt, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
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
     * After 50 ms, hides the keyboard, hides the box and clears the typed text.
     */
    private void closeKeyBoard() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mCommentInfoEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCommentInfoEt.getWindowToken(), 0);
                commentLayout.setVisibility(View.GONE);
                mCommentInfoEt.setText("");
            }
        }, 50);
    }

    @Override
    public void work4Error(int type) {
        // Keyboard state is left alone for failed feed-list requests. Any other failed request
        // closes the comment box.
        if (type != NewsHandler.QUERYNEEDSLIST_VER1 && type != NewsHandler.QUERY_TIPOFF_LIST) {
            closeKeyBoard();
        }
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        // Only a failed post-list (5007) request hides the list view when there is no data. A
        // failed feed-page request leaves the visibility as it was.
        if (type == NewsHandler.QUERY_TIPOFF_LIST) {
            //切换标签需要显示新的数据
            if (boomList != null && boomList.size() != 0) {//有数据
                mListView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void reloadData() {
        // Shows the pull header first, so the reload looks like a user-started pull refresh.
        mListView.showHeader();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        doHttp(sp.getString("user_id", ""),pageSize,0);
        seqence = 0; //刷新
        isDeleteBoom = false;  //下拉刷新
        doQueryHttP(0,2,false);
        doUserRecommHttp();
    }

    @Override
    public void onLoadMore() {
        isDeleteBoom = false;
        // Asks for the page after the current cursor. The result is appended, because the cursor
        // is no longer 0.
        doQueryHttP(seqence,2,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        initHeaderTopData();
        //开始注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        vip12Http();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_send:
                // Blank or whitespace-only input is rejected with a prompt. When commentType is 0,
                // nothing is sent.
                if (!TextUtils.isEmpty(mCommentInfoEt.getText().toString().trim())) {
                    if (commentType == 2) {//当前是点击的该item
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

    /**
     * 自动刷新数据
     */
    public void refresh() {
        // sp is only set in initData from onCreateView. The check skips refresh calls that arrive
        // before the view exists, such as early visibility changes.
        if (sp == null)
            return;
        doHttp(sp.getString("user_id", ""),pageSize,0);
        seqence = 0; //刷新
        isDeleteBoom = false;  //下拉刷新
        doQueryHttP(0,2,false);
        doUserRecommHttp();
    }
}
