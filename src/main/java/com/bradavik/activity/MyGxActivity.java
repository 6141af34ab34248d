/*
 * Shows the signed-in user's list of demand posts, either the ones they published or the ones they
 * follow, and lets them comment on posts inline. onLCreate reads the list kind from the intent,
 * builds the views and adapter, then requests the first page. onResultHandler routes each reply by
 * request code and appends the page to boomList, which the adapter also holds. Paging uses seqence
 * as a cursor. The adapter posts messages to mHandler to open the comment bar; those messages set
 * commentType and the current item, and onClick reads them to pick the request. EventBus events
 * from other screens patch, remove or reload items.
 */
package com.bradavik.activity;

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
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.ChannelBean;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.VipTaskBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.QueryBoomListReq;
import com.cyrevan.http.request.VipfReq;
import com.cyrevan.http.response.BoomListResp;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.VipTaskResp;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.activity.PersonalCenterActivity;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.ComunityAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的贡献
 */
public class MyGxActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {

    private ImageView btnBack;
    private TextView tvTitle;
    private LinearLayout noDataLayout;
    private LinearLayout commentLayout;
    private View mCommentTopLine;
    private EditText mCommentInfoEt;
    private Button mCommentSend;

    private XListView mListView;

    private ComunityAdapter adapter;
    /**
     * Backing list shared with the adapter; the server pages are appended here and events edit it
     * in place by position.
     */
    private List<BoomEntity> boomList = new ArrayList<BoomEntity>();
    /**
     * List kind: 2 means published posts and 3 means followed posts; it is sent with each query
     * and changes how unfollow events are handled.
     */
    private int boomType = 2;
    /**
     * Paging cursor: 0 requests the first page and makes the reply replace the list; otherwise it
     * holds the seqence of the last loaded item.
     */
    private long seqence = 0;
    private int hotType = 0;
    private int type = 0;
    private String channelId;
    private String pushChannelId;
    private String pushName;
    /**
     * Set once the keyboard has been shown, so the global layout listener only hides the comment
     * bar after a real show.
     */
    private boolean kbflag;
    private ChannelBean channel;
    private View dynamicTopLayout;
    /**
     * Adapter index of the post being commented on, taken from the message arg1 and used again to
     * insert the returned comment.
     */
    private int mCurrentItemPosition;
    private BoomEntity mCurrentCmtEntity;
    private CommentBean mCurrentCmtBean;
    /**
     * Which comment mode the bar was opened in; onClick sends 6002 for a new comment and 6003 for
     * a reply, and with 0 neither request is sent.
     */
    public int commentType = 0;
    /**
     * What codes for messages the adapter posts to mHandler; SHOW_COMMENT_VIEW_REBACK opens the
     * bar as a reply to an existing comment.
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 1;
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
    public static final int SKIP_2_DETAIL = 3;
    public static final int COMMENT_SHARE = 4;
    public static final int SKIP_2_PERSONCENTER = 5;
    private CommentHandler commentHandler;
    private NewsHandler newsHandler;
    private NotifycationHandler mNotifyHandler;
    private boolean isPrepared = false;
    private LinearLayout btnLayout;
    private LSharePreference sp;
    private CircleImageView userHead;
    private TextView userType;
    private boolean isDeleteBoom;
    private GetVipHandler vipHandler;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_gx);
        initData();
        iniView();
        // The first load shows the progress dialog; refresh and load-more later pass false because
        // the list shows its own indicator.
        doHttp(5007, true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Channel id sent with every list query.
        pushChannelId = "f6f63e57fd014e7196d29c56b9f6051e";

        // Replaces the field's initial 2 with the extra, defaulting to 0 when the extra is absent,
        // so it must run before iniView reads boomType for the title and adapter.
        boomType = getIntent().getIntExtra("gx_type", 0);
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        commentHandler = new CommentHandler(this);
        vipHandler = new GetVipHandler(this);
        commentHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(this);
        mNotifyHandler = new NotifycationHandler(this);
        mNotifyHandler.setOnErroListener(this);
        // Reset so the first reply replaces rather than appends.
        seqence = 0;
    }

    /**
     * 初始化页面
     */
    private void iniView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_Layout);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        mCommentTopLine = findViewById(R.id.comment_top_line);
        mCommentInfoEt = (EditText) findViewById(R.id.comment_info);
        mCommentSend = (Button) findViewById(R.id.comment_send);
        mCommentSend.setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.mListView);
        addPullLoad2XListView(mListView);

        // Only kinds 2 and 3 get a title; any other value leaves the layout's title text as it is.
        if (boomType == 2) {
            tvTitle.setText("我发布的需求");
        } else if (boomType == 3) {
            tvTitle.setText("我关注的需求");
        }
        // The adapter gets mHandler and the notify handler so its rows can post comment, detail
        // and profile actions back to this screen.
        adapter = new ComunityAdapter(this, boomList, boomType, channelId);
        adapter.setHandler(mHandler);
        adapter.setNotifyHandler(mNotifyHandler);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ComunityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // While the comment bar is open, a tap on a row only dismisses the keyboard and
                // bar instead of opening the detail screen.
                if (commentLayout.getVisibility() == View.GONE) {
                    Intent intent = new Intent(MyGxActivity.this, BoomDetailActivity.class);
                    intent.putExtra("boom", adapter.getItem(position));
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button uses the red style only while the field has text, and switches
                // back to the plain style when it is emptied.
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

    private void setData(List<BoomEntity> data) {
        // Passes the list to the adapter's inner adapter before notifying, so the rows show the
        // latest boomList contents.
        adapter.getAdapter().setList(data);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onMyEvent(EventBusEntity event) {
        // Each event names its item by msgPosition and checks it against the item's tipoffId
        // before changing anything, so a stale position whose item has shifted is ignored.
        switch (event.getTag()) {
            // Tag 3 reloads from the first page, with the progress dialog shown.
            case 3:
                seqence = 0;
                isDeleteBoom = false;
                doHttp(5007, true);
                break;
            case 21:
                // The try also catches an out-of-range position or a null tipoffId, which are
                // logged and otherwise ignored.
                try {
                    int msgPosition = event.getMsgPosition();
                    BoomEntity entity = boomList.get(msgPosition);// 需要删除的itemEntity
                    if (entity.getTipoffId().equals(event.getTagId())) {
                        boomList.remove(msgPosition);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 7:
                try {
                    int msgPosition = event.getMsgPosition();
                    BoomEntity entity = boomList.get(msgPosition);
                    if (entity.getTipoffId().equals(event.getTagId())) {
                        // Tag 7 carries a new mobile number in the content; an empty value leaves
                        // the entity unchanged.
                        String phone = event.getContent();
                        if (!TextUtils.isEmpty(phone)) {
                            entity.setMobile(phone);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 8:
                try {
                    int msgPosition = event.getMsgPosition();
                    BoomEntity entity = boomList.get(msgPosition);
                    if (entity.getTipoffId().equals(event.getTagId())) {
                        String type = event.getContent();
                        // Tag 8 carries "follow" or "unfollow" and changes the follow flag and
                        // count by one; for example a count of 5 becomes 6 on follow, or 4 on
                        // unfollow.
                        if ("follow".equals(type)) {
                            boomList.get(msgPosition).setFollow(1);
                            boomList.get(msgPosition).setFollowCnt(boomList.get(msgPosition).getFollowCnt() + 1);
                            adapter.notifyDataSetChanged();
                        } else if ("unfollow".equals(type)) {
                            boomList.get(msgPosition).setFollow(0);
                            boomList.get(msgPosition).setFollowCnt(boomList.get(msgPosition).getFollowCnt() - 1);
                            // In the followed list, an unfollowed post no longer belongs there, so
                            // it is removed instead of only being updated.
                            if (boomType == 3) {
                                boomList.remove(msgPosition);
                            }
                            adapter.notifyDataSetChanged();
                        }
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
     * 网络请求
     * showProgress 是否显示网络对话框
     */
    private void doHttp(int reqCode, boolean showProgress) {
        if (showProgress) {
            showProgressDialog("加载中...");
        }
        // The city code comes from shared preferences, with "0551" used when none is stored.
        String cityCode = LSharePreference.getInstance(MyGxActivity.this).getString("select_city_code", "0551");
        switch (reqCode) {
            case 5007:
                // The list query sends the channel id, the cursor, the city, the list kind and
                // hotType as JSON; the reply comes back under QUERY_TIPOFF_LIST.
                String str = JsonUtils.toJson(new QueryBoomListReq(pushChannelId, seqence, cityCode, boomType, hotType)).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_TIPOFF_LIST, null, str), NewsHandler.QUERY_TIPOFF_LIST);
                break;
            case 6002:
                // Both comment requests need mCurrentCmtEntity set by mHandler beforehand; 6003
                // also needs mCurrentCmtBean, the comment being replied to.
                String params = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, params), 6002);
                break;
            case 6003:
                String str3 = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim(), mCurrentCmtBean.getUserName(), mCurrentCmtBean.getUid(), mCurrentCmtBean.getObjectId(), mCurrentCmtBean.getComment())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, str3), 6003);
                break;
        }
    }

    /**
     * 获取vip12任务
     */
    private void vip12Http() {
        // Asks for the experience of task 12; the reply under 900005 is stored in shared
        // preferences.
        String params = JsonUtils.toJson(new VipfReq(12));
        vipHandler.request(new LReqEntity(Common.URL_QUERYEXPERIENCEBYTASK, null, params), 900005);
    }

    /**
     * 请求返回
     *
     * @param message 返回消息
     * @param what    请求码
     */
    @Override
    public void onResultHandler(LMessage message, int what) {
        super.onResultHandler(message, what);
        // Progress and both list indicators are stopped first, whatever the request code and
        // whether or not it succeeded.
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (what) {
            case NewsHandler.QUERY_TIPOFF_LIST:
                // Success means a non-null message and object with arg1 equal to 0; on any other
                // outcome the server's text is toasted and the list is left as it was.
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    List<BoomEntity> datas = ((BoomListResp) message.getObj()).data.getTipoffList();
                    if (datas != null && !datas.isEmpty()) {
                        // A cursor of 0 marks a first-page load, so the old items are dropped
                        // before adding the new ones.
                        if (seqence == 0) {
                            boomList.clear();
                        }
                        // The cursor moves to the last item; for example, if the page ends with
                        // seqence 120, the next load-more sends 120. An empty page leaves the
                        // cursor unchanged.
                        seqence = datas.get(datas.size() - 1).getSeqence();
                        boomList.addAll(datas);
                        setData(boomList);
                    }
                } else {
                    T.ss(message.getStr());
                }
                // The empty view and the list are swapped so that only one of them is visible,
                // based on whether any items are loaded.
                if (boomList == null || boomList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
                break;
            // A successful delete reloads from the first page instead of removing the item
            // locally.
            case 1771:
                //  1771 删除请求结果
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    T.ss(message.getStr());
                    seqence = 0;
                    isDeleteBoom = true;
                    doHttp(5007, true);
                } else {
                    T.ss(message.getStr());
                }
                break;
            case 4004:
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    try {
                        // Here the deleted entity comes from the message map and is removed by
                        // equals(), not by position; a missing or wrong-typed entry is caught and
                        // logged.
                        BoomEntity entity = (BoomEntity) message.getMap().get("currentDelItem");
                        boomList.remove(entity);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("tag", e.toString());
                    }
                    T.ss(message.getStr());
                } else {
                    T.ss(message.getStr());
                }
                break;
            case 6002://新增回帖
            case 6003:
                if (message != null && message.getArg1() == 0) {
                    T.ss("评论成功");
                    CommentResp resp = (CommentResp) message.getObj();
                    // The local user's id, name and typed text are filled into the returned
                    // comment, because the adapter shows it without fetching it again.
                    if (resp == null || resp.data == null) {
                        // No comment data came back, so there is nothing to record.
                    } else if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) {
                        resp = (CommentResp) message.getObj();
                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mCommentInfoEt.getText().toString().trim());
                    } else {
                        resp = (CommentResp) message.getObj();
                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mCommentInfoEt.getText().toString().trim());
                        // Replies also record the name of the person being replied to.
                        resp.data.setCommentObjectName(mCurrentCmtBean.getUserName());
                        resp.data.setCommentObjectId("1");
                    }
                    // The text field is cleared only after its text has been copied into the
                    // comment above; clearing it earlier would store an empty comment.
                    if (resp != null && resp.data != null) {
                        adapter.initSingleComment(mCurrentItemPosition, resp.data);
                        mCommentInfoEt.setText("");
                    }
                    closeKeyBoard();
                } else {
                    T.ss(message.getStr());
                }
                break;
            case 900005:
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    VipTaskBean datas = ((VipTaskResp) message.getObj()).data;
                    if (datas != null) {
                        // Stores the experience value under "sp_vip_12_task"; a failed reply
                        // changes nothing.
                        sp.setInt("sp_vip_12_task", datas.getExperience());
                        Log.e("tag", "vip:" + datas.getExperience());
                    }

                }
                break;
        }
    }

    /**
     * 下拉刷新加载更多
     */
    protected void addPullLoad2XListView(XListView xListView) {
        // Enables both pull-to-refresh and load-more, so onRefresh and onLoadMore below receive
        // the gestures.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    /**
     * 添加键盘监听
     */
    private void addKeyBordListen(View view) {
        final View activityRootView = view.findViewById(R.id.title_bar);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The hidden height is the root height minus the visible frame; for example, a
                // root of 1920 with a visible frame of 0 to 1900 gives 20, which is under 100, so
                // the keyboard is taken as closed and the bar is hidden.
                if (kbflag) {
                    Rect r = new Rect();
                    activityRootView.getWindowVisibleDisplayFrame(r);
                    int hideHeight = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                    if (hideHeight < 100) { //此处表示软件盘被隐藏
                        commentLayout.setVisibility(View.GONE);
                        kbflag = false;
                    }
                }
            }
        });
    }

    /**
     * 滚动列表
     */
    private void scrollList(final int position, final int bottomHeight) {
        // The 300 ms delay lets the keyboard and layout settle before the row is positioned by
        // setSelectionFromTop; for example, a list 1000 px tall with bottomHeight 300 places the
        // row 700 px from the top, just above the input bar.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lvHeight = mListView.getHeight();
                mListView.setSelectionFromTop(position + 1, lvHeight - bottomHeight);
            }
        }, 300);
    }

    private void showKeyBoard() {
        // Shows the keyboard after 50 ms and the comment bar after 100 ms; kbflag is set only once
        // the keyboard request has been made.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mCommentInfoEt, 2);
                inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
                kbflag = true;
            }
        }, 50);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    private void closeKeyBoard() {
        // Hides the keyboard and the comment bar together after 50 ms.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) mCommentInfoEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCommentInfoEt.getWindowToken(), 0);
                commentLayout.setVisibility(View.GONE);
            }
        }, 50);
    }

    /**
     * handler
     */
    Handler mHandler = new Handler() {
        // The adapter posts these messages with arg1 as the adapter position and arg2 as a height
        // in pixels used to keep the row above the input bar.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_COMMENT_VIEW_REBACK:
                    Log.e("COMMENT_TYPE", "2222");
                    commentType = SHOW_COMMENT_VIEW_REBACK;
                    // The reply mode also needs the comment being answered, passed as obj; the
                    // extra 52 dp added to the scroll offset allows for the reply layout.
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    //显示输入界面
                    commentLayout.setVisibility(View.VISIBLE);
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName());
                    //调整listView的位置，使该条信息显示在输入法的上方
                    showKeyBoard();
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));
                    break;
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
                    Log.e("COMMENT_TYPE", "3333333");
                    commentType = SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("写点什么吧！");
                    // The tag "-1" on the field marks a new top-level comment rather than a reply.
                    mCommentInfoEt.setTag("-1");
                    showKeyBoard();
                    scrollList(msg.arg1, msg.arg2);
                    break;
                case SKIP_2_DETAIL:
                    startActivity(new Intent(MyGxActivity.this, BoomDetailActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;
                case SKIP_2_PERSONCENTER:
                    startActivity(new Intent(MyGxActivity.this, PersonalCenterActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;
            }
        }
    };

    /**
     * OnErro错误处理回调 请求处理异常
     *
     * @param what 请求码
     */
    @Override
    public void work4Error(int what) {
        // On a request failure, the keyboard is closed and all loading indicators are stopped;
        // only the list query also updates the empty view.
        closeKeyBoard();
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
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

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refresh resets the cursor so the reply replaces the list.
        seqence = 0;
        isDeleteBoom = false;
        doHttp(5007, false);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Load-more keeps the cursor, so the next page is appended after the last loaded item.
        isDeleteBoom = false;
        doHttp(5007, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to this screen, and EventBus rejects registering the same
        // subscriber twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The VIP task is queried again on each resume, so the stored value stays current.
        vip12Http();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.comment_send:
                // Blank or whitespace-only text is refused with a toast, and no request is sent.
                if (!TextUtils.isEmpty(mCommentInfoEt.getText().toString().trim())) {
                    if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) {
                        //新增回帖
                        doHttp(6002, true);
                    } else if (commentType == SHOW_COMMENT_VIEW_REBACK) {
                        //回复
                        doHttp(6003, true);
                    }
                } else {
                    T.ss("请输入评论内容");
                }
                break;

            default:
                break;
        }
    }


}
