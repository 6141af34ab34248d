/*
 * A fragment that shows a paged list of entries fetched from the server. The list can be sorted by
 * price or by time, and filtered by platform and region. Users can comment on an entry, or reply
 * to a comment, from an input bar at the bottom. onCreateView creates the handlers, builds the
 * views, then requests the first page and the platform list. doQueryHttP turns the current filter,
 * sort and page fields into one request, and onResultHandler sends each reply to a branch by its
 * request code. The adapter and EventBus events change the shared boomList, which the adapter
 * displays.
 */
package com.bradavik.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.TipoffPlatBean;
import com.cyrevan.bean.VipTaskBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.QueryNeedsListReq;
import com.cyrevan.http.request.VipfReq;
import com.cyrevan.http.response.BoomListResp;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.TipoffPlatResp;
import com.cyrevan.http.response.VipTaskResp;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.activity.PersonalCenterActivity;
import com.cyrevan.ui.activity.PublishActivity;
import com.cyrevan.ui.custom.DropDownPopWindow;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.MediaBean;
import com.finance.finhttp.handler.MediaHandler;
import com.bradavik.adapter.ComunityAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Click, pull-to-refresh and error callbacks all land on this one object. Successful replies
 * arrive in onResultHandler, and failures from handlers that have this fragment as their error
 * listener arrive in work4Error.
 */
public class TipoffPlatFragment extends LFragment implements View.OnClickListener,
        XListView.IXListViewListener, MHandler.OnErroListener {

    /**
     * noDataLayout and mListView are swapped so that exactly one of them is visible. The item
     * click handler reads commentLayout's visibility to decide whether a tap opens the detail page
     * or only dismisses the comment bar.
     */
    private LinearLayout noDataLayout,commentLayout;

    private NewsHandler newsHandler;
    private LSharePreference sp;
    private XListView mListView;
    private ComunityAdapter adapter;
    /**
     * Set to 2 for a comment on an entry and to 1 for a reply to a comment. While it is still 0,
     * onClick sends nothing. onResultHandler also uses it to decide which fields to fill on the
     * returned comment.
     */
    public int commentType = 0;
    public static final int HTPP_TYPE = 1;

    private String channelId;
    private CommentHandler commentHandler;
    private GetVipHandler vipHandler;
    /**
     * This list is shared with the adapter. Positions carried in adapter messages and EventBus
     * events are indexes into it, so it must stay in step with what the adapter shows.
     */
    private List<BoomEntity> boomList = new ArrayList<BoomEntity>();
    private List<MediaBean> tipoffPlatBeans = new ArrayList<MediaBean>();
    private List<MediaBean> themeDataList = new ArrayList<MediaBean>();
    private boolean isDeleteBoom;
    private EditText mCommentInfoEt;
    private Button mCommentSend;
    /**
     * These three fields hold the comment target. mHandler sets them before it opens the comment
     * bar, and doHttp and onResultHandler read them later.
     */
    private CommentBean mCurrentCmtBean;
    private BoomEntity mCurrentCmtEntity;
    private int mCurrentItemPosition;
    private NotifycationHandler mNotifyHandler;
    private View mCommentTopLine;
    /**
     * Set to true near the end of onCreateView, just before lazyLoad is called.
     */
    private boolean isPrepared=false;
    private int boomType=0;
    private TextView titleTv;
    private int hotType=0;
    /**
     * The region sent with every list query. An EventBus event with tag 31 replaces it.
     */
    private String region="全国";
    /**
     * Index of the last choice in the platform drop-down, where 0 means all platforms. It is
     * passed back to show() so the drop-down opens on the current choice.
     */
    private int  currentPosition=0;
    private TextView btnNoDataFb, priceTv, timeTv;
    private TextView sourceTypeTv;
    private ImageView priceIv, timeIv;
    private DropDownPopWindow dropDownPopWindow;

    /**
     * initData must run before initView, because initView hands mNotifyHandler to the adapter, and
     * it must run before getTipoffPlat, which uses mediaHandler. getBoomData runs after initView
     * because the reply touches mListView and noDataLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tipoffplat, container, false);
        initData();
        initView(view);
        addKeyBordListen(view);
        isPrepared=true;
        lazyLoad();
        getBoomData();
        getTipoffPlat();
        return view;
    }

    private void startFbActivity() {
        startActivity(new Intent(mActivity, PublishActivity.class));
    }

    /**
     * Arguments are read before any request is sent, so the first list query already carries the
     * platform and classification ids. Each one falls back to an empty string when the key is
     * absent.
     */
    private void initView(View view) {
        if (getArguments() != null) {
            sourcePlatId = getArguments().getString("sourcePlatId", "");

            classificionId = getArguments().getString("classificionId", "");
        }

        btnNoDataFb = (TextView) view.findViewById(R.id.btn_fb);
        btnNoDataFb.setOnClickListener(view1 -> startFbActivity());
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_Layout);
        titleTv=(TextView)view.findViewById(R.id.center_title_txt);
        commentLayout=(LinearLayout)view.findViewById(R.id.comment_layout);
        mCommentTopLine = view.findViewById(R.id.comment_top_line);
        mCommentInfoEt = (EditText) view.findViewById(R.id.comment_info);
        mCommentSend = (Button) view.findViewById(R.id.comment_send);
        mCommentSend.setOnClickListener(this);
        mListView = (XListView) view.findViewById(R.id.mListView);
        sourceTypeTv=(TextView)view.findViewById(R.id.sourceTypeTv);
        sourceTypeTv.setOnClickListener(this);

        priceTv = (TextView) view.findViewById(R.id.priceTv);
        timeTv = (TextView) view.findViewById(R.id.timeTv);
        priceIv = (ImageView) view.findViewById(R.id.priceIv);
        timeIv =(ImageView) view.findViewById(R.id.timeIv);

        priceTv.setOnClickListener(this);
        timeTv.setOnClickListener(this);
        priceIv.setOnClickListener(this);
        timeIv.setOnClickListener(this);
        // The fragment becomes the XListView listener here, so pulling down calls onRefresh and
        // pulling up calls onLoadMore.
        addPullLoad2XListView(mListView);
        // The adapter posts SHOW_COMMENT_VIEW_* and SKIP_* messages to mHandler. Those messages
        // carry boomList positions.
        adapter = new ComunityAdapter(mActivity, boomList, boomType,channelId);
        adapter.setHandler(mHandler);
        adapter.setNotifyHandler(mNotifyHandler);
        mListView.setAdapter(adapter);
        // While the comment bar is open, a tap on an item only closes the keyboard and the bar.
        // The detail page opens only once the bar is gone. The detail page gets the entry,
        // channelId, type "1" and the position.
        adapter.setOnItemClickListener(new ComunityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (commentLayout.getVisibility() == View.GONE) {
                    Intent intent = new Intent(mActivity, BoomDetailActivity.class);
                    intent.putExtra("boom", adapter.getItem(position));
                    intent.putExtra("channelId", channelId);
                    intent.putExtra("type","1");
                    intent.putExtra("position", position);
                    startActivity(intent);
                } else {
                    closeKeyBoard();
                }
            }
        });

        // The watcher changes only the send button's look: a red style with white text when there
        // is text, and the normal style when the field is empty. It does not disable the button,
        // because onClick checks for blank text itself.
        mCommentInfoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() != 0) {
                    mCommentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
                    mCommentSend.setTextColor(0xffffffff);
                } else {
                    mCommentSend.setBackgroundResource(R.drawable.btn_send);
                    mCommentSend.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
                }
            }
        });

    }

    /**
     * The list is handed to the adapter's inner adapter, and then the outer adapter is notified.
     * Callers pass boomList itself.
     */
    private void setData(List<BoomEntity> boomList) {
        adapter.getAdapter().setList(boomList);
        adapter.notifyDataSetChanged();
    }


    /**
     * The error listener is set on newsHandler, commentHandler and mNotifyHandler, so their
     * failures reach work4Error. vipHandler and mediaHandler get no error listener here.
     */
    private void initData() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        commentHandler = new CommentHandler(this);
        vipHandler = new GetVipHandler(this);
        commentHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(mActivity);
        mNotifyHandler = new NotifycationHandler(this);
        mNotifyHandler.setOnErroListener(this);
        mediaHandler = new MediaHandler(this);


    }


    /**
     * A request is sent only when the list is empty. If the view is recreated on this same
     * instance while boomList still holds entries, nothing is fetched again.
     */
    public void getBoomData() {
        if (boomList == null || boomList.size() == 0) {

            isDeleteBoom = false;
            doQueryHttP(0, 1, region, true);

        }
    }

    /**
     * The hotType parameter shadows the field of the same name, and every caller passes 1. Besides
     * the arguments, the request reads classificionId, sourcePlatId, priceSort, seqSort, pageNo
     * and pageSize. Callers must therefore set pageNo before calling. The reply arrives in
     * onResultHandler under NewsHandler.QUERYNEEDSLIST_VER1.
     */
    private void doQueryHttP(long lastLoadId, int hotType, String region,boolean showProgress) {
        if (showProgress) {
            showProgressDialog("加载中...");
        }
        String queryJson = JsonUtils.toJson(new QueryNeedsListReq(lastLoadId, hotType, region,classificionId,sourcePlatId,priceSort,seqSort,pageNo, pageSize)).toString();
        newsHandler.request(new LReqEntity(Common.URL_QUERYNEEDSLIST_VER1, null, queryJson), NewsHandler.QUERYNEEDSLIST_VER1);

    }

    /**
     * For code 6002, mCurrentCmtEntity must be set. For code 6003, mCurrentCmtBean must also be
     * set, because the request copies that comment's user name, uid, object id and text. Both
     * requests send the trimmed input text, and the reply comes back under the same code.
     */
    private void doHttp(int reqType, boolean showProgress) {
        if (showProgress) {
            showProgressDialog("加载中...");
        }
        LSharePreference prefs = LSharePreference.getInstance(mActivity);
        prefs.getString("select_city_code", "0551");
        switch (reqType) {
            case 6002:
                String query = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, query), 6002);
                break;
            case 6003:
                String query1 = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim(), mCurrentCmtBean.getUserName(), mCurrentCmtBean.getUid(), mCurrentCmtBean.getObjectId(), mCurrentCmtBean.getComment())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, query1), 6003);
                break;


        }

    }

    /**
     * This runs on every onResume. The reply, under code 900005, stores the returned experience
     * value in preferences under "sp_vip_12_task".
     */
    private void vip12Http() {
        String queryJson = JsonUtils.toJson(new VipfReq(12));
        vipHandler.request(new LReqEntity(Common.URL_QUERYEXPERIENCEBYTASK, null, queryJson), 900005);

    }

    /**
     * These are the message codes mHandler switches on. COMMENT_SHARE has no case there, so a
     * message with that code falls to the default branch and does nothing.
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 1;
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
    public static final int SKIP_2_DETAIL = 3;
    public static final int COMMENT_SHARE = 4;//分享
    public static final int SKIP_2_PERSONCENTER = 5;//跳转个人信息
    private String classificionId = "";
    private String sourcePlatId = "";
    private MediaHandler mediaHandler;//媒体
    private List<TipoffPlatBean> mediaBeans;
    private String priceSort="0";
    private String seqSort="1";//0 不排序 1为降序 2 为升序
    /**
     * pageNo starts at 1. Each request asks for pageSize entries of page pageNo.
     */
    private int pageNo=1;
    private int pageSize=10;
    /**
     * mHandler takes adapter messages and also runs the delayed runnables from scrollList,
     * showKeyBoard and closeKeyBoard. Because it has no Looper argument, it is bound to the thread
     * that creates the fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A reply to an existing comment. obj holds the CommentBean being answered, arg1
                // the entry's position in boomList, and arg2 a scroll offset.
                case SHOW_COMMENT_VIEW_REBACK:
                    Log.e("COMMENT_TYPE", "2222");
                    commentType = 1;
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    // arg1 must be a valid boomList index, or get() throws here before the bar
                    // opens.
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName());
                    showKeyBoard();
                    // The offset is arg2 plus 52 dp converted to pixels. For example, arg2 = 200
                    // on a 3x screen gives 200 + 156 = 356.
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));
                    break;

                // A new comment on the entry itself. No CommentBean is involved, so
                // mCurrentCmtBean keeps whatever value it had before.
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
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

                    // Unlike the item click path, this opens the detail page with only the entry,
                    // without channelId, type or position.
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

    /**
     * The reply, under code 10029, fills the platform drop-down through initSourceTypePop.
     */
    private void getTipoffPlat() {
        String queryJson = JsonUtils.toJson(new CommonRequest());
        mediaHandler.request(new LReqEntity(Common.URL_QUERYTIPOFFPLATLIST, null, queryJson), 10029);
    }

    /**
     * Both ids are stored under the keys that initView reads back. Note that the parameter order
     * is classification first, then platform.
     */
    public static TipoffPlatFragment getInstance( String  classificionId ,String sourcePlatId) {
        TipoffPlatFragment sf = new TipoffPlatFragment();
        Bundle b = new Bundle();
        b.putString("sourcePlatId", sourcePlatId);
        b.putString("classificionId", classificionId);
        sf.setArguments(b);
        return sf;
    }


    /**
     * "全部平台" sits at index 0, so drop-down index i maps to mediaBeans[i - 1]. For platforms [A,
     * B], the list is [all, A, B], and picking index 2 selects B. A preset sourcePlatId sets the
     * label to the matching name, and an empty one shows the placeholder. An empty list only shows
     * a toast and leaves dropDownPopWindow unset.
     */
    private void initSourceTypePop( List<TipoffPlatBean> mediaBeans) {
        if (mediaBeans.size() > 0) {
            this.mediaBeans = mediaBeans;

            List<String> selects = new ArrayList<String>();
            selects.add("全部平台");
            for ( TipoffPlatBean complainBean : this.mediaBeans) {
                if (!sourcePlatId.isEmpty()&&sourcePlatId.equals(complainBean.getId())){
                    sourceTypeTv.setText(complainBean.getName());
                }
                selects.add(complainBean.getName());
            }
            if (sourcePlatId.isEmpty()){
                sourceTypeTv.setText("作品平台");
            }
            dropDownPopWindow = new DropDownPopWindow(getActivity());
            dropDownPopWindow.setOnSimpleSelected(new DropDownPopWindow.onSimpleSelected() {
                @Override
                public void select(int position) {
                    // Any new choice resets pageNo to 1 before the query runs, so filtered results
                    // always start from the first page.
                    currentPosition = position;
                    if (currentPosition == 0) {
                        sourcePlatId = "";
                        sourceTypeTv.setText("作品平台");
                    } else {
                        sourceTypeTv.setText(mediaBeans.get(position-1).getName());
                        sourcePlatId=mediaBeans.get(position-1).getId();
                    }
                    pageNo=1;
                    doQueryHttP(0, 1,region, true);

                }
            });
            dropDownPopWindow.setWindowParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dropDownPopWindow.setSelects(selects);

        } else {
            T.ss("获取类型失败");
        }


    }


    /**
     * Every reply first dismisses the progress dialog and stops both list indicators, whatever its
     * type. Each branch then counts arg1 == 0 as success.
     */
    @Override
    public void onResultHandler(LMessage msg, int reqType) {
        super.onResultHandler(msg, reqType);
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();

        switch (reqType) {
            case 6002:
            case 6003:
                // On success, the locally stored user id and name, and the trimmed input text, are
                // written onto the returned comment. A reply also gets the replied-to user's name
                // and object id "1". The text must be read before setText("") clears it further
                // down.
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
                        adapter.initSingleComment(mCurrentItemPosition, resp.data);
                        mCommentInfoEt.setText("");
                    }
                    closeKeyBoard();
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case NewsHandler.QUERYNEEDSLIST_VER1:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    BoomListResp resp = (BoomListResp) msg.getObj();
                    List<BoomEntity> tipoffList=resp.data.getTipoffList();
                    // Page 1 replaces the list and later pages append. A null or empty later page
                    // keeps existing entries and steps the page counter back.
                    if (pageNo==1) {
                        boomList.clear();
                    }
                    if (tipoffList != null&&!tipoffList.isEmpty()) {
                        boomList.addAll(tipoffList);
                    } else if (pageNo>1) {
                        pageNo--;
                    }
                    setData(boomList);

                } else {
                    // On failure, page 1 empties the list. A later page steps pageNo back, so the
                    // next load-more asks for the same page again. For example, if page 3 fails,
                    // pageNo drops to 2, and the next onLoadMore requests 3 again.
                    T.ss(msg.getStr());
                    if (pageNo==1){
                        boomList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        pageNo--;
                    }
                }
                // This runs on both the success and failure paths, so the empty view always
                // matches the list's final contents.
                if (boomList == null || boomList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }

                break;
            // On success, paging goes back to 1 and the list is queried again with lastLoadId 1
            // and a progress dialog.
            case 1771:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                    pageNo=1;
                    isDeleteBoom = true;
                    doQueryHttP(1, 1, region, true);
                } else {
                    T.ss(msg.getStr());
                }
                break;
            // The entry to drop comes from the message map under "currentDelItem", and List.remove
            // finds it through equals. Any exception is logged, and the toast is still shown.
            case 4004:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    try {

                        BoomEntity boomEntity1 = (BoomEntity) msg.getMap().get("currentDelItem");
                        boomList.remove(boomEntity1);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("tag", e.toString());
                    }
                    T.ss(msg.getStr());
                } else {
                    T.ss(msg.getStr());
                }
                break;
            // The drop-down is built only on success. A failed reply leaves it unset, so tapping
            // sourceTypeTv does nothing.
            case 10029://信息平台列表
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    TipoffPlatResp tipoffPlatResp = (TipoffPlatResp) msg.getObj();
                    List<TipoffPlatBean> mdList = tipoffPlatResp.getData();
                    initSourceTypePop(mdList);
                }
                break;
            case 900005:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    VipTaskResp mResp = (VipTaskResp) msg.getObj();
                    VipTaskBean mTask = mResp.data;
                    if (mTask != null) {
                        sp.setInt("sp_vip_12_task", mTask.getExperience());
                        Log.e("tag", "vip:" + mTask.getExperience());
                    }


                }
                break;

            default:
                break;
        }
    }

    /**
     * Both pull directions are enabled, with this fragment as the listener.
     */
    protected void addPullLoad2XListView(XListView xListView) {
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    /**
     * The runnable reads the list height when it runs, 300 ms later, after showKeyBoard's 50 ms
     * and 100 ms steps have run. It puts item position + 1 at listHeight - offset. For example, a
     * height of 1600 and an offset of 356 place that item's top 1244 px below the list top.
     */
    private void scrollList(final int position, final int offset) {

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int listHeight = mListView.getHeight();
                mListView.setSelectionFromTop(position + 1, listHeight - offset);
            }
        }, 300);
    }

    /**
     * Set to true once the keyboard has been asked to show. The layout listener acts only while it
     * is true and clears it after hiding the bar.
     */
    private boolean kbflag;

    /**
     * Two staged posts are used. At 50 ms the soft keyboard is forced open for the input field and
     * kbflag is set. At 100 ms the bar is made visible again and the field regains focus.
     */
    private void showKeyBoard() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.showSoftInput(mCommentInfoEt, InputMethodManager.SHOW_FORCED);
                inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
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
     * heightDiff is the root view height minus the visible window frame height, and under 100 px
     * counts as keyboard hidden. For example, 2000 − 1950 = 50 hides the bar, while 2000 − 1200 =
     * 800 keeps it. Because of the kbflag check, the bar is never hidden before the keyboard has
     * been shown.
     */
    private void addKeyBordListen(View view) {
        final View activityRootView = (ViewGroup) view.findViewById(R.id.title_bar);
        activityRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // r will be populated with the coordinates of your view
                        // that area still visible.
                        if (kbflag) {
                            Rect r = new Rect();
                            activityRootView.getWindowVisibleDisplayFrame(r);
                            int heightDiff = activityRootView.getRootView()
                                    .getHeight() - (r.bottom - r.top);
                            if (heightDiff < 100) { // less than 100 pixels,
                                // the keyboard is hidden
                                commentLayout.setVisibility(View.GONE);
                                kbflag = false;
                            }
                        }
                    }
                });

    }

    /**
     * After 50 ms this hides the keyboard, hides the bar and clears the input. A typed draft is
     * lost whenever this runs, including when a tap on a list item closes the bar.
     */
    private void closeKeyBoard() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mCommentInfoEt.getContext()
                        .getSystemService(mActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCommentInfoEt.getWindowToken(), 0);
                commentLayout.setVisibility(View.GONE);
                mCommentInfoEt.setText("");
            }
        }, 50);
    }

    /**
     * The keyboard closes for any failed request type. For the list query, pageNo steps back but
     * never below 1. Unlike the failure path in onResultHandler, a failed first page does not
     * clear entries already shown.
     */
    @Override
    public void work4Error(int reqType) {
        closeKeyBoard();
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();

        switch (reqType) {
            case NewsHandler.QUERYNEEDSLIST_VER1:
                if (pageNo>1) {
                    pageNo--;
                }
                if (boomList == null || boomList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);

                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void lazyLoad() {
        if (!isPrepared||!isVisible){
            return;
        }
    }

    /**
     * The list header is shown first, then the same page-1 reload as a pull-down refresh.
     */
    @Override
    public void reloadData() {
        mListView.showHeader();
        onRefresh();
    }

    /**
     * No progress dialog is shown here, because the pull header is already visible and
     * onResultHandler or work4Error stops it.
     */
    @Override
    public void onRefresh() {
        pageNo=1;
        isDeleteBoom = false;
        doQueryHttP(0, 1, region,false);
    }


    /**
     * This does the same page-1 reload as onRefresh, without showing the header, and can be called
     * from outside the fragment.
     */
    public void refresh(){
        pageNo=1;
        isDeleteBoom = false;
        doQueryHttP(0, 1, region,false);
    }

    @Override
    public void onLoadMore() {
        // pageNo goes up before the request is sent, and it is reduced again when the page comes
        // back empty or fails.
        isDeleteBoom = false;
        // For example, pageNo 2 becomes 3 for this request. An empty or failed reply brings it
        // back to 2.
        pageNo++;
        doQueryHttP(0, 1,region, false);
    }

    /**
     * The isRegistered check stops a second registration when onResume runs again. The
     * registration lasts through pauses until onDestroy removes it.
     */
    @Override
    public void onResume() {
        super.onResume();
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


    /**
     * For tags 8, 7 and 21, the event's position indexes boomList, and it only acts when the entry
     * at that position has the same tipoff id. A stale or out-of-range position therefore changes
     * nothing: either the ids differ or the exception is caught and logged.
     */
    @Subscribe
    public void onMyEvent(EventBusEntity entity) {
        switch (entity.getTag()) {
            case 3:

                pageNo=1;
                isDeleteBoom = false;
                doQueryHttP(0, 1, region,true);
                break;
            case 8: {
                try {
                    int position = entity.getMsgPosition();
                    if (boomList.get(position).getTipoffId().equals(entity.getTagId())) {
                        String action = entity.getContent();
                        if ("follow".equals(action)) {
                            boomList.get(position).setFollow(1);
                            // Following adds one to the count and unfollowing takes one away, for
                            // example 4 becomes 5 and then 4 again. The count is changed directly
                            // and is not clamped at zero.
                            boomList.get(position).setFollowCnt(boomList.get(position).getFollowCnt() + 1);
                            adapter.notifyDataSetChanged();
                        } else if ("unfollow".equals(action)) {
                            boomList.get(position).setFollow(0);
                            boomList.get(position).setFollowCnt(boomList.get(position).getFollowCnt() - 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
            }
            break;
            case 7:
                try {
                    int position = entity.getMsgPosition();
                    if (boomList.get(position).getTipoffId().equals(entity.getTagId())) {
                        String mobile = entity.getContent();
                        if (!TextUtils.isEmpty(mobile)){
                            boomList.get(position).setMobile(mobile);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 21:
                try {
                    int position = entity.getMsgPosition();
                    if (boomList.get(position).getTipoffId().equals(entity.getTagId())) {
                        boomList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
                break;
            case 31:
                // The local variable shadows the field. The field is set first, so later refreshes
                // and load-mores also use the new region.
                String region=entity.getContent();
                this.region=region;
                pageNo=1;
                doQueryHttP(0, 1, region,false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_send:
                // Blank or whitespace-only text shows a toast and sends nothing. Otherwise
                // commentType picks the request, 6002 for type 2 and 6003 for type 1.
                if (TextUtils.isEmpty(mCommentInfoEt.getText().toString().trim())) {
                    T.ss("请输入评论内容");
                } else {
                    if (commentType == 2) {
                        doHttp(6002, true);
                    } else if (commentType == 1) {
                        doHttp(6003, true);
                    }
                }
                break;
            case R.id.priceTv:
            case R.id.priceIv:      //价格排序
                // The price sort cycles 0 → 1 → 2 → 0, and picking it resets the time sort to 0,
                // so only one sort is active. From the defaults (price "0", time "1"), two taps
                // give price "2" and time "0".
                if (priceSort.equals("0")) {
                    priceSort = "1";//降序
                    priceIv.setImageResource(R.drawable.icon_price_down);
                } else if (priceSort.equals("1")) {
                    priceSort = "2";//升序
                    priceIv.setImageResource(R.drawable.icon_price_up);
                } else {
                    priceSort = "0";
                    priceIv.setImageResource(R.drawable.icon_price_nom);
                }
                seqSort = "0";
                timeIv.setImageResource(R.drawable.icon_price_nom);
                pageNo = 1;
                doQueryHttP(0, 1, region, true);
                break;
            case R.id.timeTv:
            case R.id.timeIv:      //时间排序
                // The time sort cycles the same way and resets the price sort. With the default
                // seqSort of "1", the first tap moves it to "2", not "1".
                if (seqSort.equals("0")) {
                    seqSort = "1";//降序
                    timeIv.setImageResource(R.drawable.icon_price_down);
                } else if (seqSort.equals("1")) {
                    seqSort = "2";//升序
                    timeIv.setImageResource(R.drawable.icon_price_up);
                } else {
                    timeIv.setImageResource(R.drawable.icon_price_nom);
                    seqSort = "0";

                }
                priceSort = "0";
                priceIv.setImageResource(R.drawable.icon_price_nom);
                pageNo = 1;
                doQueryHttP(0, 1, region, true);
                break;
            case R.id.sourceTypeTv:

                // This stays null until a platform list with at least one entry has arrived.
                if (null != dropDownPopWindow) {
                    dropDownPopWindow.show(currentPosition,view);
                }

                break;
            default:
                break;
        }
    }
}
