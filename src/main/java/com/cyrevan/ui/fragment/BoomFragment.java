/*
 * Shows a server-backed, paged list of BoomEntity items in one of three modes chosen by boomType,
 * with a row of category tiles above it and an inline comment bar. onCreateView builds the views
 * and calls lazyLoad, which requests the category list (5013). That result picks the first
 * category, builds the header tiles and requests the first page (5007). Each page advances the
 * seqence cursor, goes to the shared BoomAdapter and is cached in the background. Row actions
 * arrive as messages on mHandler, which record the target row and comment type that the send
 * button (6002 or 6003) and the comment results later read.
 */
package com.cyrevan.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.L;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.BoomOtherData;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.bean.TipoffClassBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.db.BoomCacheManager;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.QueryBoomListReq;
import com.cyrevan.http.response.BoomListResp;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.TipOffClassResp;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.activity.PersonalCenterActivity;
import com.cyrevan.ui.activity.PublishTipoffActivity;
import com.cyrevan.ui.adapter.BoomAdapter;
import com.cyrevan.ui.custom.CircleCornerImageView;
import com.cyrevan.ui.custom.ResizeLayout;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.AnimationTools;
import com.cyrevan.utils.AsyncManager;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives click, pull-refresh/load-more and error callbacks; the handlers created in initData
 * report results back through onResultHandler and failures through work4Error.
 */
public class BoomFragment extends LFragment implements View.OnClickListener, XListView.IXListViewListener,
        MHandler.OnErroListener {

    /**
     * Values for boomType. HOT_BOOM turns off load-more and empties the list on every list result,
     * and MY_BOOM shows the personal stats panel and needs a stored user_id.
     */
    public static final int LAST_BOOM = 0;
    public static final int HOT_BOOM = 1;
    public static final int MY_BOOM = 2;
    // 跳转到详情页
    public static final int SKIP_2_DETAIL = 3;
    /**
     * Values for mHandler's msg.what and for commentType; CLICK_COMMENT_IMG means a top-level
     * comment on a row and REBACK means a reply to an existing comment.
     */
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
    public static final int SHOW_COMMENT_VIEW_REBACK = 1;
    public static final int COMMENT_SHARE = 4;
    public static final int SKIP_2_PERSONCENTER = 5;

    private XListView mListView;

    /**
     * Replaced in onCreateView by the "boomType" argument, so every instance must carry that
     * argument before its view is created.
     */
    private int boomType = -1;

    private CommentHandler commentHandler;

    private BoomAdapter adapter;

    /**
     * Holds every page loaded so far; row positions sent in handler messages index straight into
     * this list.
     */
    private List<BoomEntity> boomList = new ArrayList<BoomEntity>();
    /**
     * Paging cursor sent with each list query. 0 asks for the first page and makes the result
     * replace the list; after a non-empty page it holds the seqence of that page's last item.
     */
    private long seqence = 0;

    private LSharePreference sp;

    private LinearLayout mNoBoomLl;

    private View mDividerLine1;
    private View mDividerLine2;
    private View mCommentTopLine;
    private TextView mNodataTipsTv;

    private LinearLayout myBoomLl;

    private Button btPublish;

    private TextView mMyPraiseNum;
    private TextView mMyTipoffNum;

    private Button mCommentSend;
    private EditText mCommentInfoEt;
    /**
     * Chooses which request the send button issues; its initial value 0 matches neither case, so
     * sending does nothing until mHandler has set it.
     */
    public int commentType = 0;
    /**
     * Comment being replied to; set only by the REBACK message and read by the 6003 request.
     */
    private CommentBean mCurrentCmtBean;
    private LinearLayout commentLayout;
    private ResizeLayout reyt_root;


    /**
     * Row the pending comment belongs to; both comment requests read its tipoffId, so a handler
     * message must set it first.
     */
    private BoomEntity mCurrentCmtEntity;

    private NewsHandler newsHandler;
    List<TipoffClassBean> classList;

    /**
     * Stays false until onCreateView has built the views, so lazyLoad cannot request data before
     * the views exist.
     */
    private boolean isPrepared = false;

    /**
     * Index in boomList of the row being commented on; the comment result uses it to update that
     * row in the adapter.
     */
    private int mCurrentItemPosition;

    private NotifycationHandler mNotifyHandler;

    /**
     * Sent as the last QueryBoomListReq field; setHotTimeType changes it and reloads.
     */
    private int hotType = 2;
    /**
     * Category sent with list queries. It is empty until the category list loads, then holds the
     * first category's id, and it changes on a header tile tap or a category broadcast.
     */
    private String currentClassID = "";

    private TitleBar titleBar;
    private ArrayList<TextView> mListHeaderViewTitles;

    public BoomFragment() {

    }

    /**
     * Stores the mode in the arguments as well as the field, because onCreateView reads it from
     * the arguments, including after the framework rebuilds the fragment through the no-arg
     * constructor.
     */
    public BoomFragment(int boomType) {
        this.boomType = boomType;
        Bundle args = new Bundle();
        args.putInt("boomType", boomType);
        setArguments(args);
    }

    /**
     * Scrolls once the list has had 300 ms to relayout. Position is shifted by one, and the row is
     * placed so its top sits vh pixels above the list's bottom; for example, a 1000 px list and vh
     * 300 put the row top at 700 px.
     */
    private void scrollList(final int position, final int vh) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int height = mListView.getHeight();
                mListView.setSelectionFromTop(position + 1, (height - vh));
            }
        }, 300);

    }

    /**
     * Sets kbflag at once, while the keyboard itself appears 100 ms later, so the global layout
     * listener starts watching for the keyboard to close.
     */
    private void showKeyBoard() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mCommentInfoEt, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 100);
        kbflag = true;
    }

    /**
     * Only hides the keyboard. Hiding the comment bar is left to the resize and global-layout
     * listeners, which react to the smaller keyboard area.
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


    /**
     * loadData
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps run in order: views are bound first, then handlers and preferences, and
        // isPrepared is set before lazyLoad so that a visible fragment starts loading right away.
        View view = inflater.inflate(R.layout.boom_list, container, false);
        boomType = getArguments().getInt("boomType");
        initView(view);
        initData();
        addKeyBordListen(view);
        isPrepared = true;
        lazyLoad();
        // Paired with the unregister in onDestroyView.
        registerReceiver();
        // A new view holds a new list view, so the old adapter is dropped and setData builds and
        // attaches a fresh one, empty until the first page arrives.
        adapter = null;
        setData(new ArrayList<BoomEntity>());
        return view;
    }

    /**
     * Watches layout passes on the list view while kbflag is set. It takes root height minus the
     * visible frame height, and a gap under 100 px counts as the keyboard being gone; for example,
     * a 1920 px root with frame 0..1920 gives 0 and hides the comment bar, while a frame of
     * 0..1100 gives 820 and leaves it shown.
     */
    private void addKeyBordListen(View view) {
        final View activityRootView = (ViewGroup) view.findViewById(R.id.mListView);

        ViewTreeObserver viewTreeObService = activityRootView.getViewTreeObserver();
        viewTreeObService.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (kbflag) {
                    Rect r = new Rect();
                    activityRootView.getWindowVisibleDisplayFrame(r);

                    int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                    L.i("heightDiff::" + (activityRootView.getRootView().getHeight()) + "--" + r.bottom + "--" + r.top);
                    if (heightDiff < 100) {
                        // if more than 100 pixels, its probably a keyboard...
                        // keyboard hiden
                        commentLayout.setVisibility(View.GONE);
                        kbflag = false;
                    }
                }
            }
        });
    }

    ;

    /**
     * True from showKeyBoard until the layout listener sees the keyboard gone; it keeps that
     * listener idle the rest of the time.
     */
    private boolean kbflag;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * initView
     *
     * @param view
     */
    private void initView(View view) {
        reyt_root = (ResizeLayout) view.findViewById(R.id.reyt_root);
        btPublish = (Button) view.findViewById(R.id.btPublish);

        mDividerLine1 = view.findViewById(R.id.my_boom_divider_line1);
        mDividerLine2 = view.findViewById(R.id.my_boom_divider_line2);
        mCommentTopLine = view.findViewById(R.id.comment_top_line);

        mMyPraiseNum = (TextView) view.findViewById(R.id.tv_my_got_praise);
        mMyTipoffNum = (TextView) view.findViewById(R.id.tv_my_tipoff);


        mNoBoomLl = (LinearLayout) view.findViewById(R.id.ll_no_boom);
        mNodataTipsTv = (TextView) view.findViewById(R.id.tv_no_boom_tips);

        myBoomLl = (LinearLayout) view.findViewById(R.id.ll_my_boom);

        mCommentSend = (Button) view.findViewById(R.id.comment_send);
        commentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
        mCommentInfoEt = (EditText) view.findViewById(R.id.comment_info);
        mListView = (XListView) view.findViewById(R.id.mListView);
        // Called after mListView is assigned, because the pull setup reads that field for the
        // hot-list case.
        addPullLoad2XListView(mListView);

        // The personal stats panel (tip-off and praise counts) appears only in MY_BOOM mode.
        if (boomType == MY_BOOM) {
            myBoomLl.setVisibility(View.VISIBLE);

        } else {
            myBoomLl.setVisibility(View.GONE);
        }

        mCommentSend.setOnClickListener(this);
        btPublish.setOnClickListener(this);

        // Any change in scroll state dismisses the keyboard.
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
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap opens the detail page only while the comment bar is hidden; otherwise
                // the tap only dismisses the keyboard.
                if (commentLayout.getVisibility() == View.GONE) {
                    startActivity(new Intent(mActivity, BoomDetailActivity.class).putExtra("boom", (BoomEntity) parent.getAdapter().getItem(position)));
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
                // Styles the send button as active while the box holds any text, and as plain when
                // it is empty.
                if (s.length() != 0) {
                    mCommentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
                    mCommentSend.setTextColor(Color.WHITE);
                } else {
                    mCommentSend.setBackgroundResource(R.drawable.btn_send);
                    mCommentSend.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
                }
            }
        });

        // Treats a height change as the keyboard only when it is at least CommonUtil.getPx(80) and
        // at most 70% of the display height. For example, on a 1920 px display the upper limit is
        // 1344, so a shrink from 1800 to 1100 (change 700) shows the comment bar and hides the
        // publish button, and a matching grow reverses this.
        reyt_root.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = Math.abs(oldh - h);
                // 忽略过大（超过屏幕高度 70%）或过小的高度变化
                if (change > CommonUtil.getDisHight() * 0.7) {
                    return;
                }
                if (change < CommonUtil.getPx(80)) {
                    return;
                }
                if (oldh < h) {
                    onSoftInputMethInvis(change);
                }

                if (oldh > h) {
                    onSoftInputMethVis(change);
                }
            }
        });
    }


    protected void onSoftInputMethVis(int change) {
        commentLayout.setVisibility(View.VISIBLE);
        btPublish.setVisibility(View.GONE);
    }

    protected void onSoftInputMethInvis(int change) {
        commentLayout.setVisibility(View.GONE);
        btPublish.setVisibility(View.VISIBLE);
    }

    /**
     * Every handler gets this fragment as both its result target and its error listener, so
     * responses end up in onResultHandler or work4Error.
     */
    private void initData() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        commentHandler = new CommentHandler(this);
        commentHandler.setOnErroListener(this);
        seqence = 0;
        sp = LSharePreference.getInstance(mActivity);
        mNotifyHandler = new NotifycationHandler(this);
        mNotifyHandler.setOnErroListener(this);
    }

    /**
     * The method code picks the request. isMustLogin only decides whether a progress dialog is
     * shown. The city code comes from preferences, falling back to "0551".
     */
    private void doHttp(int method, boolean isMustLogin) {
        if (isMustLogin) {
            showProgressDialog("\u52a0\u8f7d\u4e2d...");
        }
        String cityCode = LSharePreference.getInstance(mActivity).getString("city_code", "0551");

        String jsonbody = "";
        switch (method) {
            case 5007:
                // The list query sends category, cursor, city, mode and hot type, so changing any
                // of these fields before calling changes what comes back.
                jsonbody = JsonUtils.toJson(new QueryBoomListReq(currentClassID, seqence, cityCode, boomType, hotType));
                newsHandler.request(new LReqEntity(Common.URL_QUERY_TIPOFF_LIST, null, jsonbody), NewsHandler.QUERY_TIPOFF_LIST);
                break;

            case 5013:

                LReqEntity lReqEntity = new LReqEntity(Common.URL_QUERYTIPOFFCLASSLIST, null, JsonUtils.toJson(new CommonRequest()));
                newsHandler.request(lReqEntity, NewsHandler.QUERY_TIPOFF_CLASS);


                break;

            case 6002:
                // A top-level comment needs mCurrentCmtEntity, set by a handler message; the text
                // is trimmed here and again when the result is shown.
                jsonbody = JsonUtils.toJson(new CommentReq(
                        //tipoffId
                        mCurrentCmtEntity.getTipoffId(),
                        "6",
                        //评论信息
                        mCommentInfoEt.getText().toString().trim()));
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, jsonbody), 6002);
                break;

            case 6003:
                // A reply also needs mCurrentCmtBean, so it is valid only after a REBACK message.
                // It sends the target comment's user name, uid, object id and text along with the
                // new text.
                jsonbody = JsonUtils.toJson(new CommentReq(
                        //tipoffId
                        mCurrentCmtEntity.getTipoffId(),
                        "6",
                        //评论信息
                        mCommentInfoEt.getText().toString().trim(),
                        mCurrentCmtBean.getUserName(),
                        mCurrentCmtBean.getUid(),
                        mCurrentCmtBean.getObjectId(),
                        mCurrentCmtBean.getComment()));

                commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, jsonbody), 6003);


                break;

        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResultHandler(LMessage msg, int method) {
        // Every result first closes the dialog and stops both pull indicators, whatever the
        // method.
        super.onResultHandler(msg, method);
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();

        switch (method) {
            case NewsHandler.QUERY_TIPOFF_LIST:
                // The list is emptied before the response is checked, so a failed first-page or
                // hot-list request leaves the empty-state panel showing.
                if (HOT_BOOM == boomType || 0 == seqence) {
                    boomList.clear();
                }

                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    BoomListResp resp = (BoomListResp) msg.getObj();

                    BoomOtherData boomOtherData = resp.data.getOther();
                    if (boomOtherData != null) {
                        mMyTipoffNum.setText(boomOtherData.getTipoffCnt() + "");
                        mMyPraiseNum.setText(boomOtherData.getPraiseCnt() + "");
                    }

                    List<BoomEntity> tempData = resp.data.getTipoffList();
                    if (0 == seqence) {
                        boomList.clear();
                    }
                    if (null != tempData && !tempData.isEmpty()) {
                        // The cursor moves to the last item's seqence; a null value leaves it
                        // unchanged. For example, a page whose items run 120..101 makes the next
                        // load-more send 101.
                        Long seq = tempData.get(tempData.size() - 1).getSeqence();
                        if (seq != null) {
                            seqence = seq;
                        }
                        boomList.addAll(tempData);
                        setData(boomList);
                        // The background save gets a copy, so later clears or appends on boomList
                        // do not change the list being written.
                        saveBoom(new ArrayList<BoomEntity>(boomList));
                    }
                } else {
                    T.ss(msg.getStr());
                }

                // The empty-state text depends on the mode; isAdded guards getResources, which
                // needs the fragment attached.
                if (boomList == null || boomList.size() == 0) {
                    mNoBoomLl.setVisibility(View.VISIBLE);
                    if (boomType == MY_BOOM) {
                        if (isAdded()) {
                            mNodataTipsTv.setText(getResources().getString
                                    (R.string.my_no_boom_tips));
                        }
                    } else {
                        if (isAdded()) {
                            mNodataTipsTv.setText(getResources().getString
                                    (R.string.no_boom_tips));
                        }
                    }
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mNoBoomLl.setVisibility(View.GONE);
                }

                break;
            // A deletion result carries the deleted item in its map under "currentDelItem"; remove
            // matches it by equals against the loaded rows.
            case 4004:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {

                    BoomEntity tempBoom = (BoomEntity) msg.getMap().get
                            ("currentDelItem");
                    boomList.remove(tempBoom);
                    setData(boomList);
                    T.ss("\u5220\u9664\u6210\u529f");
                } else {
                    T.ss("\u5220\u9664\u5931\u8d25");
                }
                break;

            case 6002:
            case 6003:
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("\u8bc4\u8bba\u6210\u529f");
                    CommentResp resp = null;
                    // For a top-level comment, the row entry is built locally from the stored
                    // user_id and user_name and the typed text, while a reply uses the server's
                    // CommentResp. The text must be read here, before it is cleared below.
                    if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) {
                        resp = new CommentResp();
                        resp.data = new CommentBean();
                        resp.data.setUid(sp.getString("user_id"));
                        resp.data.setUserName(sp.getString("user_name"));
                        resp.data.setHarContent(mCommentInfoEt.getText().toString().trim());
                    } else {
                        resp = (CommentResp) msg.getObj();
                    }

                    if (resp != null && resp.data != null) {
                        // Adds the comment to the row chosen by the handler message, then clears
                        // the input for the next comment.
                        adapter.initSingleComment(mCurrentItemPosition, resp.data);
                        mCommentInfoEt.setText("");
                    }

                    closeKeyBoard();
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case NewsHandler.QUERY_TIPOFF_CLASS:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    TipOffClassResp resp = (TipOffClassResp) msg.getObj();
                    classList = resp.getData();
                    // The first category becomes current and its tiles are added as a list header,
                    // and the first page is requested only when no rows are loaded yet.
                    if (classList != null && classList.size() > 0) {
                        currentClassID = classList.get(0).getId();
                        addHeaderView(classList);
                        if (null == boomList || boomList.size() == 0) {
                            doHttp(5007, true);
                        }
                    }

                } else {
                    T.ss(msg.getStr());
                }
                break;
        }
    }

    /**
     * Writes the cache through AsyncManager's DbTask; after saving it reads the size of the
     * cache's good map.
     */
    private void saveBoom(final List<BoomEntity> list) {
        AsyncManager.executTask(new AsyncManager.DbTask() {
            int size;

            @Override
            public void onExecut() {
                BoomCacheManager.getInstance().saveBoom(list);
                if (null != BoomCacheManager.getInstance().getBoomGoodMap()) {
                    size = BoomCacheManager.getInstance().getBoomGoodMap().size();
                }
            }

            @Override
            public void onOK() {

            }
        });

    }

    /**
     * 所有fragment列表需要增加下拉加载、下拉刷新 都需要在此写方法
     *
     * @param listView
     */
    protected void addPullLoad2XListView(XListView listView) {
        // The hot list replaces all rows on every result, so only the other modes get load-more;
        // pull-refresh is on in every mode.
        if (boomType == HOT_BOOM) {
            mListView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
        boomList.clear();
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    /**
     * The first call creates the adapter and gives it the comment handler, mHandler (which
     * receives its row messages) and the notification handler. Later calls swap in the given list
     * and redraw.
     */
    private void setData(List<BoomEntity> list) {
        if (adapter == null) {
            adapter = new BoomAdapter(mActivity, list, boomType);
            adapter.initHandler(commentHandler);
            adapter.setHandler(mHandler);
            adapter.setNotifyHandler(mNotifyHandler);
            mListView.setAdapter(adapter);
        } else {
            adapter.getAdapter().setList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_send:
                // Sends only when the trimmed text is non-empty. commentType picks a top-level
                // comment (6002) or a reply (6003), and any other value sends nothing.
                if (!TextUtils.isEmpty(mCommentInfoEt.getText().toString().trim())) {

                    if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) {
                        doHttp(6002, true);

                    } else if (commentType == SHOW_COMMENT_VIEW_REBACK) {
                        // 评论的评论
                        doHttp(6003, true);
                    }
                } else {
                    T.ss("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9");
                }
                break;

            case R.id.btPublish:
                writeBoom();
                break;

        }
    }

    /**
     * Requires a stored user_id, otherwise it opens login, and requires a loaded category list.
     * titles and ids are parallel arrays in category order; for example, categories A (id 7) and B
     * (id 9) give ["A","B"] and ["7","9"].
     */
    private void writeBoom() {
        String userId = sp.getString("user_id");
        if (!TextUtils.isEmpty(userId)) {
            if (classList == null || classList.size() == 0) {
                T.ss("\u4f5c\u7269\u79cd\u7c7b\u83b7\u53d6\u5931\u8d25,\u65e0\u6cd5\u53d1\u5e03");
                return;
            }

            Intent intent = new Intent(mActivity, PublishTipoffActivity.class);

            final int size = classList.size();
            String[] titles = new String[size];
            String[] ids = new String[classList.size()];
            for (int i = 0; i < size; i++) {
                titles[i] = classList.get(i).getClassName();
                ids[i] = classList.get(i).getId();
            }
            intent.putExtra("cropsTypeNameStrings", titles);
            intent.putExtra("cropsTypeIdStrings", ids);

            startActivityForResult(intent, 1);

        } else {
            startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }

    /**
     * Resetting the cursor makes the next list result replace the rows. With no categories loaded,
     * it fetches them instead, and that result requests the list only while the list is empty.
     */
    @Override
    public void onRefresh() {
        seqence = 0;
        // 如果没有获取到栏目数据
        if (null == classList || classList.size() == 0) {
            doHttp(5013, true);
        } else {

            doHttp(5007, false);
        }
    }

    /**
     * Uses the cursor left by the previous page, so rows are appended after the last loaded item.
     */
    @Override
    public void onLoadMore() {
        doHttp(5007, false);
    }

    /**
     * On any request failure, resets the keyboard, dialog and pull indicators so the user can
     * retry.
     */
    @Override
    public void work4Error(int method) {
        closeKeyBoard();
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    /* (non-Javadoc)
     * @see com.LBase.activity.fragment.LFragment#lazyLoad()
     */
    @Override
    protected void lazyLoad() {

        // Loads only once the view exists and the fragment is visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        getBoomData();
    }

    /**
     * In MY_BOOM mode without a stored user_id it shows the login tip and stops. Otherwise it only
     * fetches categories when they are missing, so with categories already loaded it sends no
     * request at all.
     */
    public void getBoomData() {
        if (boomType == MY_BOOM) {
            String userId = sp.getString("user_id");
            if (TextUtils.isEmpty(userId)) {
                mListView.setVisibility(View.GONE);
                mNoBoomLl.setVisibility(View.VISIBLE);
                mNodataTipsTv.setText(getResources().getString(R.string.no_login_boom_tips));
                return;
            } else {
                mListView.setVisibility(View.VISIBLE);
            }
        }

        // 获取栏目数据
        if (null == classList || classList.size() == 0) {
            doHttp(5013, true);
        }
    }

    /**
     * Shows the pull header so the reload is visible, then runs the same path as a pull-refresh.
     */
    @Override
    public void reloadData() {
        mListView.showHeader();
        onRefresh();
    }

    /**
     * setHotTimeType
     *
     * @param type
     */
    public void setHotTimeType(int type) {
        hotType = type;
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is registered in every onCreateView, so each view's registration is
        // released here.
        mActivity.unregisterReceiver(receiver);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_CHANNGE_CITY_BOOM);
        filter.addAction(BROADCAST_CHANNGE_MY_BOOM);
        mActivity.registerReceiver(receiver, filter);
    }

    /**
     * A city change clears the rows and reloads. A my-boom broadcast, in MY_BOOM mode, resets the
     * stats to "--" and the cursor, rechecks login and requests a page when logged in with
     * categories loaded. In LAST_BOOM mode it switches to the broadcast's "classId", highlights
     * "classIdPosition" (default 0) and reloads. HOT_BOOM ignores the my-boom broadcast.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BROADCAST_CHANNGE_CITY_BOOM.equals(action)) {
                if (boomList != null && boomList.size() > 0) {
                    boomList.clear();
                }
                BoomFragment.this.onRefresh();
            } else if (BROADCAST_CHANNGE_MY_BOOM.equals(action)) {
                if (boomType == MY_BOOM) {
                    if (boomList != null && boomList.size() > 0) {
                        boomList.clear();
                    }
                    mMyTipoffNum.setText("--");
                    mMyPraiseNum.setText("--");
                    seqence = 0;
                    getBoomData();
                    if (!TextUtils.isEmpty(sp.getString("user_id")) && classList != null && classList.size() > 0) {
                        doHttp(5007, true);
                    }
                } else if (boomType == LAST_BOOM) {
                    currentClassID = intent.getStringExtra("classId");
                    int classIdPosition = intent.getIntExtra("classIdPosition", 0);
                    resetListViewHeaderViewTitleColor(classIdPosition);
                    if (boomList != null && boomList.size() > 0) {
                        boomList.clear();
                    }
                    BoomFragment.this.onRefresh();
                }
            }

        }
    };
    public static final String BROADCAST_CHANNGE_CITY_BOOM = "broadcast_channge_city_boom";
    public static final String BROADCAST_CHANNGE_MY_BOOM = "broadcast_channge_my_boom";


    /**
     * Carries row actions sent by the adapter; arg1 is the row index in boomList and must be
     * within range for the get below.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A reply stores the target comment from obj, uses a reply hint with that
                // comment's user name, and scrolls using arg2 plus 52 dp as the offset from the
                // list bottom.
                case SHOW_COMMENT_VIEW_REBACK:
                    commentType = SHOW_COMMENT_VIEW_REBACK;
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("\u56de\u590d " + mCurrentCmtBean.getUserName());
                    showKeyBoard();
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));
                    break;

                // A top-level comment has no target comment; the hint and tag "-1" mark the plain
                // comment box, and arg2 is used as the scroll offset as it is.
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
                    commentType = SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("\u5199\u70b9\u4ec0\u4e48\u5427\uff01");
                    mCommentInfoEt.setTag("-1");
                    showKeyBoard();
                    scrollList(msg.arg1, msg.arg2);


                    break;

                // Both navigation cases pass the row entity from obj under the extra "boom".
                case SKIP_2_DETAIL:
                    Intent intent = new Intent(mActivity, BoomDetailActivity.class)
                            .putExtra("boom", (BoomEntity) msg.obj);

                    startActivity(intent);

                    break;

                case SKIP_2_PERSONCENTER:
                    Intent intent2 = new Intent(mActivity, PersonalCenterActivity.class)
                            .putExtra("boom", (BoomEntity) msg.obj);
                    startActivity(intent2);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Builds one tile per category, in list order, inside a horizontal gallery. Each tile's tag is
     * its index, and tapping it selects that category, highlights its title, empties the adapter
     * and reloads.
     */
    private void addHeaderView(final List<TipoffClassBean> list) {

        View titleView = LayoutInflater.from(mActivity).inflate(R.layout
                .farm_circle_header, null);
        LinearLayout id_gallery = (LinearLayout) titleView.findViewById(R.id.id_gallery);
        mListHeaderViewTitles = new ArrayList<TextView>();
        for (int i = 0; i < list.size(); i++) {
            final int postion = i;
            //新建一个ll，然后将图片和tv放在ll里
            LinearLayout farmCircleLl = (LinearLayout) LayoutInflater.from(mActivity).inflate(R
                    .layout.item_farm_circle, id_gallery, false);
            CircleCornerImageView circleImage = (CircleCornerImageView) farmCircleLl
                  .findViewById(R.id.cciv_farm_cicle_img);

            TextView circleTitle = (TextView) farmCircleLl.findViewById(R.id
                    .cciv_farm_cicle_name);
            circleTitle.setText(list.get(i).getClassName());
            Picasso.with(mActivity).load(list.get(i).getImage()).error(R.drawable.detail_loading)
                    .into(circleImage);

             farmCircleLl.setTag(i);
            farmCircleLl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                     currentClassID = list.get((Integer) v.getTag()).getId();
                    resetListViewHeaderViewTitleColor(postion);

                    // Empties the adapter before the reload, so the old category's rows are not
                    // shown while the new page loads.
                    BoomFragment.this.setData(null);
                    BoomFragment.this.onRefresh();
                    AnimationTools.scaleAnimation(v);

                }
            });
            mListHeaderViewTitles.add(circleTitle);
            //将ll放在水平滚动的里面
            id_gallery.addView(farmCircleLl);

            // Runs after each tile is added, so once the loop ends the first title is the
            // highlighted one, matching currentClassID set before this call.
            resetListViewHeaderViewTitleColor(0);
        }

        mListView.addHeaderView(titleView);
    }

    /**
     * The argument is an index: that title turns btn_blue and all others black. For example, with
     * three titles and 1 the result is black, blue, black. Before the header exists, or for an
     * index past the end, nothing changes.
     */
    private void resetListViewHeaderViewTitleColor(int color) {
        if (null != mListHeaderViewTitles && color < mListHeaderViewTitles.size()) {
            for (int i = 0; i < mListHeaderViewTitles.size(); i++) {
                if (i == color) {
                    mListHeaderViewTitles.get(i).setTextColor(getResources().getColor(R.color.btn_blue));
                } else {
                    mListHeaderViewTitles.get(i).setTextColor(Color.BLACK);
                }
            }
        }
    }

    /**
     * Left empty, so any call from the superclass has no effect on this list.
     */
    @Override
    protected void listviewNotifyDataSetChanged(boolean isDel) {
    }

}
