/*
 * Shows a pull-to-refresh, load-more list of tipoff entries with an inline comment bar for
 * commenting on an entry or replying to one of its comments. List pages are fetched through
 * newsHandler using a sequence cursor held in seqence. Results come back through onResultHandler,
 * which fills boomList and hands it to the adapter via setData. The adapter posts messages to
 * mHandler to open the comment bar; mHandler records the target entry, row and comment in shared
 * fields. The send button then picks the plain comment or reply request from commentType, so the
 * bar must be opened before a send. Keyboard visibility is tracked by kbflag and by a global
 * layout listener that hides the bar once the keyboard closes.
 */
package com.cyrevan.ui.activity;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.QueryNewsListReq;
import com.cyrevan.http.response.BoomListResp;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.ui.adapter.BoomAdapter;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 曝料界面
 */
public class BoomActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener,
        MHandler.OnErroListener {

    /**
     * Message codes handled by mHandler, which the adapter receives in setData.
     * SHOW_COMMENT_VIEW_REBACK is also reused as the request code for the publish screen, and
     * COMMENT_SHARE has no case in mHandler.
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 1;// 回复别人的评论
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;// 评论button方式
    public static final int SKIP_2_DETAIL = 3;
    public static final int COMMENT_SHARE = 4;
    public static final int SKIP_2_PERSONCENTER = 5;

    private TitleBar titleBar;

    private LinearLayout commentLayout;
    private EditText mCommentInfoEt;
    private Button mCommentSend;
    private XListView mListView;

    private List<BoomEntity> boomList = new ArrayList<BoomEntity>();

    private BoomAdapter adapter;
    private NewsHandler newsHandler;
    private CommentHandler commentHandler;
    private LSharePreference sp;
    /**
     * Paging cursor sent with each list query. A value of 0 means start from the first page, and
     * after each non-empty page it takes the seqence of that page's last entry.
     */
    private long seqence = 0;
    private CommentBean mCurrentCmtBean;// 点击回复别人的评论时，该变量装载当前评论对象
    private int mCurrentItemPosition;// 当前选择回复的评论是第几个item
    /**
     * Entry being commented on, taken from boomList at mCurrentItemPosition when the bar opens;
     * its tipoff id goes into both comment requests.
     */
    private BoomEntity mCurrentCmtEntity;
    public int commentType = 0;// 评论类型，1：回复别人，2：评论按钮
    /**
     * Set true once the keyboard is shown. The layout listener only measures the keyboard while
     * this is true, and clears it when it hides the comment bar.
     */
    private boolean kbflag;

    /**
     * Receives the adapter's messages. In both comment cases msg.arg1 is the row index in boomList
     * and msg.arg2 is a pixel offset passed on to scrollList.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_COMMENT_VIEW_REBACK:
                    commentType = 1;
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    // Relies on arg1 being a valid index into boomList. msg.obj must be a
                    // CommentBean, whose user name fills the hint and whose ids later go into the
                    // 6003 request.
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName());
                    showKeyBoard();
                    // The reply case scrolls with a larger offset than the comment-button case, so
                    // setSelectionFromTop places the row higher in the list.
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));
                    break;
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
                    commentType = 2;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("写点什么吧！");
                    // The tag -1 is set only in this case; the reply case leaves whatever tag was
                    // already on the field.
                    mCommentInfoEt.setTag("-1");
                    showKeyBoard();
                    scrollList(msg.arg1, msg.arg2);
                    break;
                case SKIP_2_DETAIL:
                    startActivity(new Intent(BoomActivity.this, BoomDetailActivity.class).putExtra("boom", (BoomEntity) msg.obj));
                    break;
                case SKIP_2_PERSONCENTER:
                    startActivity(new Intent(BoomActivity.this, PersonalCenterActivity.class).putExtra
                            ("boom", (BoomEntity) msg.obj));
                    break;
            }
        }
    };

    /**
     * Runs 300 ms after the call and places row position + 1 so that its top sits offset pixels
     * above the list's bottom edge. For example, a 1200 px list with offset 400 puts the row's top
     * at y = 800. The height is read when the runnable runs, not at the time of the call.
     */
    private void scrollList(final int position, final int offset) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int listViewHeight = mListView.getHeight();
                mListView.setSelectionFromTop(position + 1, listViewHeight - offset);
            }
        }, 300);
    }

    /**
     * Runs 100 ms after the call, which comes after the requestFocus made just before it in
     * mHandler. It both shows the soft input for the field and toggles it forced, then sets kbflag
     * so the layout listener starts watching for the keyboard to close.
     */
    private void showKeyBoard() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mCommentInfoEt, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                kbflag = true;
            }
        }, 100);
    }

    /**
     * Only hides the keyboard, after 100 ms. The comment bar itself is hidden by the layout
     * listener when the visible frame grows back, and only while kbflag is set.
     */
    private void closeKeyBoard() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mCommentInfoEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCommentInfoEt.getWindowToken(), 0);
            }
        }, 100);

    }

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.boom_list);
        initTitleBar();
        initView();
        initData();
        addKeyBordListen();
    }

    private void addKeyBordListen() {
        final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (kbflag) {
                            Rect r = new Rect();
                            activityRootView.getWindowVisibleDisplayFrame(r);
                            int screenHeight = activityRootView.getRootView()
                                    .getHeight();
                            // Gives the height covered below the visible frame. For example, a
                            // 1920 px root with a frame from 60 to 1920 gives 1920 - 1860 = 60,
                            // which is under 100, so the keyboard counts as closed and the bar is
                            // hidden. With the keyboard open, the frame ends much higher and the
                            // difference stays well above 100.
                            int heightDifference = screenHeight - (r.bottom - r.top);
                            if (heightDifference < 100) {//隐藏键盘
                                commentLayout.setVisibility(View.GONE);
                                kbflag = false;
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initTitleBar() {
        // The title bar wraps the first child of the content view, so setContentView must run
        // before this.
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        View mBaseView = ((ViewGroup) view).getChildAt(0);
        titleBar = new TitleBar(this, mBaseView);

        //自定义配置
        titleBar.setTitle("爆料");

        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
        titleBar.initRightBtn(null, R.drawable.ic_bl_write, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id sends the user to login instead of the publish screen.
                if (TextUtils.isEmpty(sp.getString("user_id"))) {
                    Intent intent = new Intent(BoomActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BoomActivity.this, PublishTipoffActivity.class);
                    // Started for a result with SHOW_COMMENT_VIEW_REBACK as the request code;
                    // onActivityResult refreshes the list when this returns RESULT_OK.
                    startActivityForResult(intent, SHOW_COMMENT_VIEW_REBACK);
                }

            }
        });
    }

    private void initView() {
        mCommentSend = (Button) findViewById(R.id.comment_send);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        mCommentInfoEt = (EditText) findViewById(R.id.comment_info);

        mListView = (XListView) findViewById(R.id.mListView);
        addPullLoad2XListView(mListView);

        mCommentSend.setOnClickListener(this);

        // Any scroll state change, including the list coming to rest, hides the keyboard.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                closeKeyBoard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the entry's detail only while the comment bar is hidden. While the
                // bar is showing, the tap just closes the keyboard, and the layout listener then
                // hides the bar.
                if (commentLayout.getVisibility() == View.GONE) {
                    startActivity(new Intent(BoomActivity.this, BoomDetailActivity.class)
                            .putExtra("boom", ((BoomEntity) parent.getAdapter().getItem(position))));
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
                // The button style follows whether the field has any text at all, whitespace
                // included, while onClick still rejects text that is empty after trimming.
                if (s.length() != 0) {
                    mCommentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
                    mCommentSend.setTextColor(Color.WHITE);
                } else {
                    mCommentSend.setBackgroundResource(R.drawable.btn_send);
                    mCommentSend.setTextColor(BoomActivity.this.getResources().getColor(R.color.left_menu_item_text_normal));
                }
            }
        });
    }


    /**
     * Both handlers must exist before doHttp runs, and sp must be set before the title bar's right
     * button is tapped. Only newsHandler gets the error listener here, so work4Error is wired to
     * list queries.
     */
    private void initData() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        commentHandler = new CommentHandler(this);
        //初始化序列号，接口中使用，初始化为0，后面根据web端返回值修改(新增*刷新*都会update这个变量)
        seqence = 0;
        sp = LSharePreference.getInstance(this);
        doHttp(5007);
    }


    /*
    查询爆料列表，评论，回复别人的评论
     */
    private void doHttp(int reqType) {
        // Shows the progress dialog before the request; onResultHandler or work4Error dismisses
        // it.
        showProgressDialog("加载中...");
        // The city code comes from shared preferences, with a fixed default when none is stored.
        String currentCityCode = LSharePreference.getInstance(this).getString("city_code", "0551");
        String jsonReq = "";
        switch (reqType) {
            case 5007: {
                // Refresh and load-more send the same request, differing only in seqence, which is
                // 0 for the first page.
                jsonReq = (JsonUtils.toJson(new QueryNewsListReq(0, seqence, currentCityCode, "", "", ""))).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_TIPOFF_LIST, null, jsonReq), NewsHandler.QUERY_TIPOFF_LIST);
            }
            break;
            case 6002: {
                // Plain comment on the selected entry using the trimmed field text. It needs
                // mCurrentCmtEntity, which mHandler sets.
                jsonReq = (JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText()
                        .toString().trim()))).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, jsonReq), 6002);
            }
            break;
            case 6003: {
                // A reply adds the target comment's user name, uid and object id, plus the entry's
                // comment count string, all from fields set in the reply case of mHandler.
                jsonReq = (JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText()
                        .toString().trim(), mCurrentCmtBean.getUserName(), mCurrentCmtBean.getUid(), mCurrentCmtBean
                        .getObjectId(), mCurrentCmtEntity.getCommentCntStr()))).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, jsonReq), 6003);
            }
            break;
        }
    }


    @Override
    public void onResultHandler(LMessage rsp, int reqType) {
        super.onResultHandler(rsp, reqType);
        // Every response, whatever its type, closes the dialog and ends both pull states of the
        // list.
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (reqType) {
            case NewsHandler.QUERY_TIPOFF_LIST:
                // Success requires a response object with arg1 equal to 0.
                if((rsp!=null)&&( rsp.getObj()!=null)&&(rsp.getArg1() == 0)) {
                    BoomListResp resp = (BoomListResp) rsp.getObj();
                    List<BoomEntity> newsList = resp.data.getTipoffList();
                    // Clearing happens before the empty check. A refresh that returns nothing
                    // empties boomList and pushes the empty list to an existing adapter.
                    if (0 == seqence) {//刷新
                        boomList.clear();
                    }
                    if (newsList != null && !newsList.isEmpty()) {
                        // The next cursor is the last entry's seqence. For example, a page ending
                        // with seqence 1234 makes the next load-more send 1234, and a null value
                        // keeps the old cursor.
                        Long seq = newsList.get((newsList.size() - 1)).getSeqence();
                        if (seq != null) {
                            seqence = seq;
                        }
                        boomList.addAll(newsList);
                        setData(boomList);
                    } else if (adapter != null) {
                        setData(boomList);
                    }
                }else {
                    T.ss(rsp.getStr());
                }
            break;
            case 6002:
                if((rsp!=null)&& rsp.getArg1() == 0) {
                    T.ss("评论成功");
                    CommentResp resp = (CommentResp) rsp.getObj();
                    if((resp!=null)&&( resp.data!=null)) {
                        // The new comment goes to the adapter for the row saved when the bar
                        // opened, and the field is cleared only when the response carries data. On
                        // success the keyboard closes either way.
                        adapter.initSingleComment(mCurrentItemPosition, resp.data);
                        mCommentInfoEt.setText("");
                    }
                    closeKeyBoard();
                }else {
                    T.ss(rsp.getStr());
                }
            break;
            case 6003:
                if((rsp!=null)&& rsp.getArg1() == 0) {
                    T.ss("评论成功");
                    CommentResp resp = (CommentResp) rsp.getObj();
                    if ((resp != null) && (resp.data != null)) {
                        adapter.initSingleComment(mCurrentItemPosition, resp.data);
                        mCommentInfoEt.setText("");
                    }
                    closeKeyBoard();
                }else {
                    T.ss(rsp.getStr());
                }
            break;
        }
    }

    protected void addPullLoad2XListView(XListView list) {
        list.setPullLoadEnable(true);
        list.setPullRefreshEnable(true);
        list.setXListViewListener(this);
    }

    /**
     * The first call builds the adapter and wires commentHandler and mHandler into it; later calls
     * pass the list through getAdapter().setList and notify. Every call here passes boomList, so
     * the adapter keeps being given the same list object.
     */
    private void setData(List<BoomEntity> newsList) {
        if (adapter == null) {
            adapter = new BoomAdapter(this, newsList, 2);
            adapter.initHandler(commentHandler);
            adapter.setHandler(mHandler);
            mListView.setAdapter(adapter);
        } else {
            adapter.getAdapter().setList(newsList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_send) {
            // commentType 1 sends a reply (6003) and 2 sends a plain comment (6002). Type 0,
            // before any bar has been opened, sends nothing.
            if(!TextUtils.isEmpty(mCommentInfoEt.getText().toString().trim())) {
                if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) {//条目评论按钮
                    doHttp(6002);
                } else if (commentType == SHOW_COMMENT_VIEW_REBACK) {//回复
                        doHttp(6003);
                }
            }else {
                T.ss("请输入评论内容");
            }
        }
    }


    @Override
    public void onRefresh() {
        // Resetting the cursor to 0 makes the result handler clear boomList before it adds the
        // first page.
        seqence = 0;
        doHttp(5007);
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the current cursor, so the query carries the last loaded page's final
        // seqence.
        doHttp(5007);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the publish screen uses this request code; a successful publish reloads the list
        // from the first page.
        if (requestCode == SHOW_COMMENT_VIEW_REBACK) {//返回刷新数据
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    public void work4Error(int errorCode) {
        dismissProgressDialog();
    }
}
