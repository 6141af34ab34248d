/*
 * Shows a paged list of entries for one topic, taken from the launching intent, with
 * pull-to-refresh, load-more, a header that opens the publish screen, and an inline comment bar.
 * List queries go out through newsHandler, and every response comes back to onResultHandler keyed
 * by its request code. There the seqence paging cursor advances and boomList is refilled and
 * handed to the adapter. The adapter posts messages to mHandler to open the comment bar, either as
 * a reply (commentType 1) or as a new comment (commentType 2); the send button then picks request
 * 6003 or 6002 from that type. EventBus events, subscribed from onResume on, trigger reloads or
 * patch single items. A layout listener hides the comment bar once the soft keyboard is gone.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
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
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.QueryDtListReq;
import com.cyrevan.http.request.QueryNeedsListReq;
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
import com.finance.finbean.MediaBean;
import com.bradavik.adapter.ComunityAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 保险动态
 */
public class DynamicListActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {
    private XListView mListView;
    private ComunityAdapter adapter;
    private TextView tvTitle, btnFb;
    private LinearLayout btnBack, noDataLayout;

    private LinearLayout commentLayout;
    private EditText mCommentInfoEt;
    /**
     * Comment mode: 0 means none chosen yet, 1 means reply to an existing comment, 2 means a new
     * comment on an entry. mHandler sets it, and onClick and onResultHandler read it; while it is
     * 0 the send button sends nothing.
     */
    public int commentType = 0;

    private NewsHandler newsHandler;
    private NotifycationHandler mNotifyHandler;
    private List<BoomEntity> boomList = new ArrayList<BoomEntity>();
    private CommentHandler commentHandler;
    /**
     * Target of the comment being written: the comment replied to (reply mode only), the entry,
     * and that entry's index in boomList, all set when mHandler opens the comment bar.
     */
    private CommentBean mCurrentCmtBean;
    private BoomEntity mCurrentCmtEntity;
    private int mCurrentItemPosition;
    /**
     * Message codes the adapter posts to mHandler. HTPP_TYPE is not a message code; it is the type
     * value sent with every list query.
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 1;
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
    public static final int SKIP_2_DETAIL = 3;
    public static final int HTPP_TYPE = 3;
    public static final int COMMENT_SHARE = 4;
    public static final int SKIP_2_PERSONCENTER = 5;
    private MediaBean topicBean = null;
    private String topicId = "", topicTitle = "";
    private boolean isPrepared = false;// 标志位，标志已初始化完成。
    /**
     * Paging cursor: 0 asks for the first page, and after each non-empty page it becomes the
     * seqence of that page's last entry, which load-more sends next.
     */
    private long seqence = 0L;
    private boolean isDeleteBoom;
    private LSharePreference sp;
    private String pushChannelId, pushName;
    private GetVipHandler vipHandler;
    private View dynamicTopLayout;
    private LinearLayout btnLayout;
    private CircleImageView userHead;
    private TextView userType;
    private String channelId;
    private int boomType = 0;
    private int hotType = 0;
    /**
     * True from the moment showKeyBoard raises the keyboard; the global layout listener only
     * measures while it is set, and clears it when the keyboard closes.
     */
    private boolean kbflag;
    private Button mCommentSend;
    private View mCommentTopLine;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_list);
        initData();
        initView();
        addKeyBordListen();
        isPrepared = true;
        getBoomData();
    }

    /**
     * Without a TopicBean extra, topicId and topicTitle stay empty strings, so the title is blank
     * and the query carries an empty topic filter.
     */
    private void initData() {
        pushChannelId = getIntent().getStringExtra("pushChannelId");
        pushName = getIntent().getStringExtra("pushName");
        topicBean = (MediaBean) getIntent().getSerializableExtra("TopicBean");
        if (topicBean != null) {
            topicId = topicBean.getId();
            topicTitle = topicBean.getName();
        }
        // Each handler reports failed requests to work4Error on this activity; vipHandler gets no
        // error listener.
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        commentHandler = new CommentHandler(this);
        vipHandler = new GetVipHandler(this);
        commentHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(this);
        mNotifyHandler = new NotifycationHandler(this);
        mNotifyHandler.setOnErroListener(this);
        seqence = 0L;
    }

    private void initView() {
        btnBack = (LinearLayout) findViewById(R.id.llyt_title_back);
        btnBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.center_title_txt);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_Layout);
        btnFb = (TextView) findViewById(R.id.btn_fb);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        mCommentTopLine = findViewById(R.id.comment_top_line);
        mCommentInfoEt = (EditText) findViewById(R.id.comment_info);
        mCommentSend = (Button) findViewById(R.id.comment_send);
        mCommentSend.setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.mListView);
        addPullLoad2XListView(mListView);
        addHeaderTopLayout();
        tvTitle.setText(topicTitle);
        // boomType is 0 here, and channelId is never assigned in this class.
        adapter = new ComunityAdapter(this, boomList, boomType, channelId);
        // The adapter posts comment, detail and profile messages to mHandler, whose codes are the
        // constants above.
        adapter.setHandler(mHandler);
        adapter.setNotifyHandler(mNotifyHandler);
        mListView.setAdapter(adapter);
        // Tapping a row opens the detail screen, unless the comment bar is open; then the tap only
        // closes it (see onStartBoomDetailActivity).
        adapter.setOnItemClickListener(position -> {
            onStartBoomDetailActivity(position);
        });
        btnFb.setOnClickListener(view -> {
            onStartFbActivity();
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
                // Only the look of the send button changes: red with white text when there is
                // input, the default drawable otherwise. onClick still rejects text that is blank
                // after trimming.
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

    private void setData(List<BoomEntity> boomLists) {
        adapter.getAdapter().setList(boomLists);
        adapter.notifyDataSetChanged();
    }

    /**
     * The header is added as the list's first row, so adapter index i shows at list position i +
     * 1; scrollList adds that 1.
     */
    private void addHeaderTopLayout() {
        dynamicTopLayout = LayoutInflater.from(this).inflate(R.layout.dynamic_top_layout, null);
        mListView.addHeaderView(dynamicTopLayout);
        btnLayout = (LinearLayout) dynamicTopLayout.findViewById(R.id.btn_layout);
        userHead = (CircleImageView) dynamicTopLayout.findViewById(R.id.user_head);
        userType = (TextView) dynamicTopLayout.findViewById(R.id.user_type);
        btnLayout.setOnClickListener(view -> onStartFbActivity());
    }

    /**
     * An open comment bar takes priority: the tap dismisses the keyboard and the bar instead of
     * navigating away.
     */
    private void onStartBoomDetailActivity(int position) {
        if (commentLayout.getVisibility() == View.GONE) {
            Intent intent = new Intent(this, BoomDetailActivity.class);
            BoomEntity entity = adapter.getItem(position);
            intent.putExtra("boom", entity);
            intent.putExtra("channelId", channelId);
            intent.putExtra("type", "1");
            intent.putExtra("position", position);
            startActivity(intent);
        } else {
            closeKeyBoard();
        }
    }

    /**
     * This activity finishes after starting the publish screen, so it is not on the back stack
     * afterwards. The topic and push channel extras are passed on unchanged.
     */
    private void onStartFbActivity() {
        Intent intent = new Intent(this, PublishTipActivity.class);
        intent.putExtra("pushChannelId", pushChannelId);
        intent.putExtra("pushName", pushName);
        intent.putExtra("TopicBean", topicBean);
        startActivity(intent);
        finish();
    }

    /**
     * Runs from onResume, so the avatar picks up a new user_head_url after returning from another
     * screen. With no stored URL, the view keeps its current image, and any exception is only
     * logged.
     */
    private void initHeaderTopData() {
        try {
            userType.setText("发布供需...");
            String user_head_url = sp.getString("user_head_url");
            if (!TextUtils.isEmpty(user_head_url)) {
                Picasso.with(this).load(user_head_url).placeholder(R.drawable.default_user_head).into(userHead);
            }
        } catch (Exception e) {
            Log.e("tag", e.toString());
        }
    }

    /**
     * Runs on the main thread; besides the adapter's messages it also carries the delayed
     * Runnables of scrollList, showKeyBoard and closeKeyBoard.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply: obj is the comment replied to, arg1 the entry index in boomList, and arg2
                // a height in pixels used for scrolling.
                case SHOW_COMMENT_VIEW_REBACK:// 回复评论
                    Log.e("COMMENT_TYPE", "2222");
                    commentType = 1;
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName());
                    showKeyBoard();
                    // The reply case adds CommonUtil.dp2px(52) to arg2 before scrolling. For
                    // example, with a 1500 px list, arg2 200 and 156 px from dp2px, the row lands
                    // 1500 - 356 = 1144 px from the top.
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));
                    break;
                // New comment: there is no comment object and mCurrentCmtBean keeps its old value,
                // which request 6002 does not read.
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:// 点击评论图标和点击评论view可直接评论
                    Log.e("COMMENT_TYPE", "3333333");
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
                case SKIP_2_DETAIL:
                    startActivity(new Intent(DynamicListActivity.this, BoomDetailActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;
                case SKIP_2_PERSONCENTER:
                    startActivity(new Intent(DynamicListActivity.this, PersonalCenterActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                default:
                    break;
            }
        }

    };

    /**
     * Loads only while the list is empty, so calling it again after data has arrived sends
     * nothing.
     */
    public void getBoomData() {
        if (boomList == null || boomList.size() == 0) {
            isDeleteBoom = false;
            doQueryHttP(seqence, HTPP_TYPE, true);
        }
    }

    /**
     * Tag 3 reloads from the first page. Tag 7 stores a mobile number on one entry, and tag 8 sets
     * the follow state and moves the follow count by one. Errors such as an index out of range are
     * logged and ignored.
     */
    @Subscribe
    public void onMyEvent(EventBusEntity event) {
        int tag = event.getTag();
        switch (tag) {
            case 3:
                seqence = 0L;
                isDeleteBoom = false;
                doQueryHttP(0L, 3, true);
                break;
            case 7: {
                try {
                    int po = event.getMsgPosition();
                    // Both item updates apply only when the entry at the event's position still
                    // has the event's id, so an event for a list that has since changed does
                    // nothing.
                    if (boomList.get(po).getTipoffId().equals(event.getTagId())) {
                        String mobile = event.getContent();
                        if (!TextUtils.isEmpty(mobile)) {
                            boomList.get(po).setMobile(mobile);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            }
            case 8: {
                try {
                    int po = event.getMsgPosition();
                    if (boomList.get(po).getTipoffId().equals(event.getTagId())) {
                        String boolFollow = event.getContent();
                        if ("follow".equals(boolFollow)) {
                            boomList.get(po).setFollow(1);
                            boomList.get(po).setFollowCnt(boomList.get(po).getFollowCnt() + 1);
                            adapter.notifyDataSetChanged();
                        } else if ("unfollow".equals(boolFollow)) {
                            boomList.get(po).setFollow(0);
                            boomList.get(po).setFollowCnt(boomList.get(po).getFollowCnt() - 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            }
        }
    }

    /**
     * Every list query goes through here: the cursor, the type, an empty string and topicId are
     * serialized to JSON. The response arrives in onResultHandler under
     * NewsHandler.QUERYNEEDSLIST_VER1.
     */
    private void doQueryHttP(long seqno, int type, boolean showProgress) {
        if (showProgress) {
            showProgressDialog("加载中...");
        }
        QueryNeedsListReq mReq = new QueryNeedsListReq(seqno, type, "", topicId);
        String jsonStr = JsonUtils.toJson(mReq).toString();
        newsHandler.request(new LReqEntity(Common.URL_QUERYNEEDSLIST_VER1, null, jsonStr), NewsHandler.QUERYNEEDSLIST_VER1);
    }

    /**
     * 6002 posts a new comment on mCurrentCmtEntity. 6003 posts a reply and also reads
     * mCurrentCmtBean, which only the reply message sets. Both send the trimmed input and come
     * back to onResultHandler under the same code.
     */
    private void doHttp(int httpTag, boolean isMagr) {
        if (isMagr) {
            showProgressDialog("加载中...");
        }
        LSharePreference sp = LSharePreference.getInstance(this);
        // The city code comes from preferences, with a fixed default when none has been saved.
        String cityCode = sp.getString("select_city_code", "0551");
        String jsonStr;
        switch (httpTag) {
            case 5007:
                jsonStr = JsonUtils.toJson(new QueryDtListReq(pushChannelId, seqence, cityCode, boomType, hotType, topicId)).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_TIPOFF_LIST, null, jsonStr), NewsHandler.QUERY_TIPOFF_LIST);
                break;
            case 6002:
                jsonStr = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, jsonStr), 6002);
                break;
            case 6003:
                jsonStr = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim(), mCurrentCmtBean.getUserName(),
                        mCurrentCmtBean.getUid(), mCurrentCmtBean.getObjectId(), mCurrentCmtBean.getComment())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, jsonStr), 6003);
                break;

        }
    }

    /**
     * Asks for the experience value of VIP task 12; onResultHandler stores it under sp_vip_12_task
     * when the response arrives as code 900005.
     */
    private void vip12Http() {
        String jsonStr = JsonUtils.toJson(new VipfReq(12));
        vipHandler.request(new LReqEntity(Common.URL_QUERYEXPERIENCEBYTASK, null, jsonStr), 900005);
    }

    @Override
    public void onResultHandler(LMessage msg, int reqCode) {
        // Every response, whatever its code, first closes the progress dialog and stops both pull
        // animations before the code-specific handling.
        super.onResultHandler(msg, reqCode);
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (reqCode) {
            // Success means a non-null result object and arg1 == 0. It resets the cursor and
            // reloads from the first page with a dialog.
            case 1771: {
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss("屏蔽成功");
                    seqence = 0L;
                    isDeleteBoom = true;
                    doQueryHttP(0L, 3, true);
                } else {
                    T.ss("屏蔽失败");
                }
                break;
            }
            case 4004:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // The deleted entry is taken from the message map and removed by equality, so
                    // it disappears at once, before the reload from the first page finishes.
                    BoomEntity currentItem = (BoomEntity) msg.getMap().get("currentDelItem");
                    boomList.remove(currentItem);// 删除要删除的那条信息
                    setData(boomList);
                    seqence = 0L;
                    this.isDeleteBoom = true;
                    doQueryHttP(0L, 3, true);
                    T.ss("删除成功");
                } else {
                    T.ss("删除失败");
                }
                break;
            case 6002:
            case 6003: {
                // A comment success needs only arg1 == 0; the result object may be null, and then
                // nothing is inserted.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("评论成功");
                    CommentResp resp = (CommentResp) msg.getObj();
                    if (resp == null || resp.data == null) {
                        // No comment data came back, so there is nothing to record.
                    } else if (commentType == 2) {
                        resp = (CommentResp) msg.getObj();
                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mCommentInfoEt.getText().toString().trim());
                    } else {
                        resp = (CommentResp) msg.getObj();
                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mCommentInfoEt.getText().toString().trim());
                        resp.data.setCommentObjectName(mCurrentCmtBean.getUserName());
                        resp.data.setCommentObjectId("1");
                    }
                    if (resp != null && resp.data != null) {
                        // The new comment is attached to the entry at the index saved when the bar
                        // was opened.
                        adapter.initSingleComment(mCurrentItemPosition, resp.data);
                        mCommentInfoEt.setText("");
                    }
                    closeKeyBoard();
                } else {
                    T.ss(msg.getStr());
                }
                break;
            }
            case 900005:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    VipTaskBean vipT = ((VipTaskResp) msg.getObj()).data;
                    if (vipT != null) {
                        sp.setInt("sp_vip_12_task", vipT.getExperience());
                        Log.e("tag", "vip:" + vipT.getExperience());
                    }
                }
                break;
            // A non-empty page clears the old items only when the cursor is 0, meaning it is the
            // first page, then moves the cursor to the last entry's seqence. For example, a page
            // of seqences 120..101 sets it to 101 for the next load-more. An empty page leaves
            // both the list and the cursor as they were.
            case NewsHandler.QUERYNEEDSLIST_VER1:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    List<BoomEntity> boomLists = ((BoomListResp) msg.getObj()).data.getTipoffList();
                    if (boomLists != null && !boomLists.isEmpty()) {
                        if (seqence == 0) {
                            this.boomList.clear();
                        }
                        seqence = (boomLists.get(boomLists.size() - 1).getSeqence());
                        this.boomList.addAll(boomLists);
                        setData(boomList);
                    }
                } else {
                    T.ss(msg.getStr());
                }
                // Whether or not the request succeeded, the list and the no-data view are toggled
                // so that exactly one of them shows.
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

    /**
     * Turns on both pull-to-refresh and load-more; the listener is this activity, so the gestures
     * end in onRefresh and onLoadMore.
     */
    protected void addPullLoad2XListView(XListView xlistView) {
        xlistView.setPullLoadEnable(true);
        xlistView.setPullRefreshEnable(true);
        xlistView.setXListViewListener(this);
    }

    /**
     * 监听系统键盘弹出
     */
    private void addKeyBordListen() {
        // Measures the title bar's visible window frame on each layout pass. heightDiff is the
        // root height minus the visible height, e.g. 1920 - 1200 = 720 while the keyboard is up,
        // or 1920 - 1880 = 40 once it has closed. Under 100 px the keyboard counts as closed, so
        // the bar is hidden.
        final View activityRootView = (ViewGroup) findViewById(R.id.title_bar);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (kbflag) {
                            Rect r = new Rect();
                            activityRootView.getWindowVisibleDisplayFrame(r);
                            int heightDiff = activityRootView.getRootView()
                                    .getHeight() - (r.bottom - r.top);
                            if (heightDiff < 100) {
                                commentLayout.setVisibility(View.GONE);
                                kbflag = false;
                            }
                        }
                    }
                });
    }

    /**
     * 把自动选中的评论列表顶部
     *
     * @param position
     * @param viewHeight
     */
    private void scrollList(final int position, final int viewHeight) {
        // Runs 300 ms later, so the list height is read at that point, not when the message
        // arrived. The row is placed listHeight - viewHeight px from the top, at position + 1 to
        // skip the header row.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int keyViewHeight = mListView.getHeight();
                mListView.setSelectionFromTop(position + 1,
                        keyViewHeight - viewHeight);
            }
        }, 300);
    }

    /**
     * 显示评论输入框键盘
     */
    private void showKeyBoard() {
        // At 50 ms the keyboard is forced up and kbflag is set, which arms the layout listener. At
        // 100 ms the bar is shown again and focus is requested on the input.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mCommentInfoEt, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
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
     * 关闭评论框键盘
     */
    private void closeKeyBoard() {
        // After 50 ms this hides the keyboard, hides the comment bar and clears the input.
        // onResultHandler reads the text before calling this, so the delayed clear does not lose
        // it.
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
    public void work4Error(int httpTag) {
        closeKeyBoard();
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (httpTag) {
            case NewsHandler.QUERY_TIPOFF_LIST:
                if (boomList != null && boomList.size() != 0) {
                    mListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        seqence = 0L;
        isDeleteBoom = false;
        doQueryHttP(0L, HTPP_TYPE, false);
    }

    @Override
    public void onLoadMore() {
        isDeleteBoom = false;
        doQueryHttP(seqence, HTPP_TYPE, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        initHeaderTopData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        vip12Http();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_title_back:
                finish();
                break;
            case R.id.comment_send:
                // Blank or whitespace-only input only shows a prompt. With text present, the mode
                // chosen when the bar opened decides between a new comment (2) and a reply (1).
                if (!TextUtils.isEmpty(mCommentInfoEt.getText().toString().trim())) {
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
}
