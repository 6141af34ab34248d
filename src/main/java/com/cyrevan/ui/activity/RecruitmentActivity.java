/*
 * Shows a two-pane recruitment browser: a left list of categories and a right list of entries for
 * the selected category. Data is loaded through NewsHandler when online, or from JSON saved in
 * shared preferences when offline. The list response carries the host URL, the categories and the
 * first category's entries, and those entries are cached in memory under that category's id.
 * Choosing another category shows cached entries at once, or otherwise requests them with the
 * category id attached, so a late response is stored but only displayed if that category is still
 * selected. Network callbacks are passed to mHander, which parses and saves each result.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.RecruitmentBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.QueryClassificationListReq;
import com.cyrevan.http.request.QueryRecruitMentSingleReq;
import com.cyrevan.http.response.RecruitmentResp;
import com.cyrevan.http.response.SingleRecruitmentResp;
import com.cyrevan.ui.adapter.RecruitmentLeftAdapter;
import com.cyrevan.ui.adapter.RecruitmentRightAdapter;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruitmentActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {

    private RelativeLayout rlyt_root;
    private TitleBar titleBar;
    private ImageView detail_loading;
    private ListView mCateLogLv;
    private ListView mDetailLv;
    private RecruitmentLeftAdapter mCateLogAdater;
    private RecruitmentRightAdapter mDetailAdater;
    TextView mLoadingTv;
    private NewsHandler newsHandler;
    private ProgressBar news_loading;
    private ImageView mNewsReload;
    private boolean isPrepared;
    private boolean isNetworkConnected;
    private PopupWindow popUp;
    private LSharePreference sp;
    /**
     * Maps a category item id to its entry list. It is filled from the list response (first
     * category only) and from each single-category response. Entries are only added or replaced,
     * never removed.
     */
    private final HashMap<String,List<RecruitmentBean.RDetail>> cacheDetails = new HashMap<>();
    /**
     * The last parsed list response, kept so changeRbColor can hand the category list back to its
     * adapter.
     */
    private RecruitmentResp resp;
    /**
     * Stays null until a list response has been parsed. Until then, tapping an entry outside the
     * first category does nothing.
     */
    private String employHost;
    private TextView mNotifyView;
    /**
     * Id of the category most recently tapped in the left list. Single responses are displayed
     * only when their request id equals this value.
     */
    private String mCurrentId = "";
    View vPopupWindow = null;
    TextView mDetailName = null;
    TextView mDetailArea = null;
    TextView mDetailAddress = null;
    TextView mDetailInfo = null;
    ImageView mPopDismiss = null;
    TextView mDetailTel = null;
    TextView mDetailPeopleName = null;
    LinearLayout mCdetailCall = null;
    ImageView mCdetailPromark = null;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The order matters: initData creates sp, which initTitleBar reads, and getRecruitmentData
        // runs last because it changes views and starts the network request.
        setContentView(R.layout.activity_recruitment);
        initView();
        initData();
        initTitleBar();
        getRecruitmentData();
    }

    private void initTitleBar() {
        // Wraps the root view inflated by setContentView, so this must run after that call.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle(sp.getString("location_city", "") + "招聘");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }

    private void initData() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(this);
        isNetworkConnected = NetWorkUtil.isNetworkConnected(this);
    }

    private void initView() {
        rlyt_root = (RelativeLayout) findViewById(R.id.rlyt_root);
        detail_loading = (ImageView) findViewById(R.id.detail_loading);
        mCateLogLv = (ListView) findViewById(R.id.lv_recruitment_left);
        mDetailLv = (ListView) findViewById(R.id.lv_recruitment_right);
        mLoadingTv = (TextView) findViewById(R.id.tv_loading);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
        mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
        mNotifyView = (TextView) findViewById(R.id.notify_view);
        mNewsReload.setOnClickListener(this);
        mDetailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecruitmentBean.RDetail detail = (RecruitmentBean.RDetail) parent.getAdapter().getItem(position);
                // Routing depends on which category is highlighted, not on the tapped entry.
                // Entries under the first category open the native company screen with the
                // serialized detail and the host; any other category opens a web page.
                if (mDetailAdater.getLeftPressedPosition() == 0) {
                    Intent intent = new Intent(RecruitmentActivity.this, RecruitCompanyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail", detail);
                    bundle.putString("employHost", employHost);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(employHost)) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // For example, a host "H" and recruit id "9" give the URL "Hdetail?id=9".
                    intent.putExtra("url", employHost + "detail?id="+detail.getRecruitId());
                    intent.putExtra("title", sp.getString("location_city", "") + "招聘");
                    startActivity(intent);
                }
            }
        });
    }

    // 12002: category list, 12003: details of one category
    private void doHttp(int msg) {
        switch (msg) {
            case 12002:
                // The request body is JSON holding the stored city code, or a fixed default code
                // when none has been saved.
                String recruitTitlesData = JsonUtils.toJson(
                        new QueryClassificationListReq(sp.getString("city_code", "0551"))).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_RECRUITMENT_LIST, null, recruitTitlesData),
                        NewsHandler.QUERY_RECRUITMENT_LIST);
                break;
            case 12003:
                String detailData = JsonUtils.toJson(new QueryRecruitMentSingleReq(mCurrentId, sp.getString("city_code", "0551"), "0")).toString();
                // The requested category id travels with the request and comes back through
                // lmsg.getMap() in mHander. This lets a response be matched to the category it was
                // asked for even after the selection has changed.
                Map<String, Object> map = new HashMap<>();
                map.put("mCurrentRequestId", mCurrentId);
                newsHandler.request(new LReqEntity(Common.URL_QUERY_RECRUITMENT_SINGLE, detailData, map),
                        NewsHandler.QUERY_RECRUITMENT_SINGLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        // Passes the result to mHander with the same what code, so parsing runs on the looper
        // mHander was created with: the thread that constructed the activity.
        mHander.obtainMessage(what, msg).sendToTarget();
    }

    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int status = msg.what;
            LMessage lmsg = (LMessage) msg.obj;
            switch (status) {
                case 12002:
                    // A list result counts as successful only when the message and its object are
                    // present and arg1 is 0. Anything else shows the reload button instead.
                    if (lmsg != null && lmsg.getObj() != null && lmsg.getArg1() == 0) {
                        RecruitmentResp resp = (RecruitmentResp) lmsg.getObj();
                        parseRecruitResult(resp);
                        String data = JsonUtils.toJson(resp, false);
                        // The whole response is saved as JSON so getRecruitmentData can rebuild
                        // the screen offline.
                        sp.setString("recruitment_cached", data);
                        // Moves the highlight back to row 0, matching the first category's entries
                        // that came with this response.
                        if (mCateLogAdater != null) {
                            mCateLogAdater.setPressedPosition(0);
                        }
                        if (mDetailAdater != null) {
                            mDetailAdater.setLeftPressedPosition(0);
                        }

                    } else {
                        setReloadVisiable(1);
                    }
                    break;
                case 12003:
                    if (lmsg != null && lmsg.getObj() != null && lmsg.getArg1() == 0) {
                        SingleRecruitmentResp resp = (SingleRecruitmentResp) lmsg.getObj();
                        String mCurrentRequestId = null;
                        if (((Map) lmsg.getMap()) != null) {
                            mCurrentRequestId = (String) ((Map) lmsg.getMap()).get("mCurrentRequestId");
                        }
                        // A missing id becomes "" so the equals check in parseRecruitSingleResult
                        // and the preference key below never work with null.
                        if (mCurrentRequestId == null) {
                            mCurrentRequestId = "";
                        }
                        parseRecruitSingleResult(resp, mCurrentRequestId);
                        String data = JsonUtils.toJson(resp, false);
                        // Each category gets its own stored copy. For example, id "7" is saved
                        // under "recruitment_cached7", the same key the offline branch of the
                        // category click reads.
                        sp.setString("recruitment_cached"+mCurrentRequestId, data);
                    }
                    break;

                default:
                    break;
            }
        }
    };


    protected void getRecruitmentData() {
        // Shows the spinner and hides the reload button before the outcome is known.
        setReloadVisiable(0);
        if (NetWorkUtil.isNetworkConnected(this)) {
            doHttp(12002);
        } else {
            // Offline, the last saved list response is rebuilt and shown. If nothing was saved,
            // only the reload button appears.
            String data = sp.getString("recruitment_cached");
            if (!TextUtils.isEmpty(data)) {
                RecruitmentResp resp = JsonUtils.fromJson(data, RecruitmentResp.class);
                parseRecruitResult(resp);
                if (mCateLogAdater != null) {
                    mCateLogAdater.setPressedPosition(0);
                }
                if (mDetailAdater != null) {
                    mDetailAdater.setLeftPressedPosition(0);
                }
                setReloadVisiable(2);
            } else {
                setReloadVisiable(1);
            }
        }
    }

    /**
     * The entries are always cached under the id they were requested for, but only displayed if
     * that id is still selected. For example, tapping A and then B, with A's reply arriving later,
     * caches A's entries while B stays on its loading text.
     */
    private void parseRecruitSingleResult(SingleRecruitmentResp resp, String mCurrentRequestId) {
        if (resp.data != null) {
            cacheDetails.put(mCurrentRequestId, resp.data);
            if (mCurrentRequestId.equals(mCurrentId)) {
                if (mDetailAdater == null) {
                    mDetailAdater = new RecruitmentRightAdapter(this, resp.data);
                    mDetailLv.setAdapter(mDetailAdater);
                } else {
                    mDetailAdater.getAdapter().setList(resp.data);
                    mDetailAdater.notifyDataSetInvalidated();
                }
                mLoadingTv.setVisibility(View.GONE);
                mDetailLv.setVisibility(View.VISIBLE);
            }
        } else if (mCurrentRequestId.equals(mCurrentId)) {
            mDetailLv.setVisibility(View.GONE);
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingTv.setText("没有数据");
        }

    }

    private void parseRecruitResult(RecruitmentResp resp) {
        // Stored in a field because changeRbColor reuses it later.
        this.resp = resp;
        if (this.resp.data != null) {
            employHost = this.resp.data.getEmployHost();
            // An empty category list hides nothing new. Instead it shows the server's message and
            // the reload button.
            if (!this.resp.data.getEmploys().isEmpty()) {
                setReloadVisiable(2);
                detail_loading.setVisibility(View.GONE);
                ((View) mCateLogLv.getParent()).setVisibility(View.VISIBLE);
                if (mCateLogAdater == null) {
                    mCateLogAdater = new RecruitmentLeftAdapter(this, this.resp.data.getEmploys());
                    mCateLogLv.setAdapter(mCateLogAdater);
                } else {
                    mCateLogAdater.getAdapter().setList(this.resp.data.getEmploys());
                    mCateLogAdater.notifyDataSetChanged();
                }
                // The listener is set again on every parse, replacing the previous one.
                mCateLogLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Both adapters receive the tapped position. The right adapter's copy also
                        // drives the routing in the entry click handler.
                        if (mCateLogAdater != null) {
                            mCateLogAdater.setPressedPosition(position);
                        }
                        if (mDetailAdater != null) {
                            mDetailAdater.setLeftPressedPosition(position);
                        }

                        RecruitmentBean.RCate cate = (RecruitmentBean.RCate) parent.getAdapter().getItem(position);
                        mCurrentId = cate.getItemId();
                        if (cate != null) {
                            // A cache hit fills the right list immediately, with no request.
                            if (cacheDetails.get(cate.getItemId()) != null) {
                                mDetailLv.setVisibility(View.VISIBLE);
                                mLoadingTv.setVisibility(View.GONE);
                                if (mDetailAdater == null) {
                                    mDetailAdater = new RecruitmentRightAdapter(mContext, cacheDetails.get(cate.getItemId()));
                                    mDetailLv.setAdapter(mDetailAdater);
                                } else {
                                    mDetailAdater.getAdapter().setList(cacheDetails.get(cate.getItemId()));
                                    mDetailAdater.notifyDataSetChanged();
                                }
                            } else {
                                mDetailLv.setVisibility(View.GONE);
                                mLoadingTv.setVisibility(View.VISIBLE);
                                // The loading text stays visible until a reply or a stored copy
                                // replaces it.
                                mLoadingTv.setText("正在加载...");
                                if (NetWorkUtil.isNetworkConnected(mContext)) {
                                    doHttp(12003);
                                } else {
                                    // Reads the per-category copy saved by mHander under the base
                                    // key plus the category id.
                                    String data = sp.getString("recruitment_cached"+mCurrentId);
                                    if (!TextUtils.isEmpty(data)) {
                                        SingleRecruitmentResp resp = JsonUtils.fromJson(data, SingleRecruitmentResp.class);
                                        parseRecruitSingleResult(resp, mCurrentId);
                                    } else {
                                        mDetailLv.setVisibility(View.GONE);
                                        mLoadingTv.setVisibility(View.VISIBLE);
                                        mLoadingTv.setText("没有数据");
                                    }
                                }
                            }
                        }
                    }
                });

                if (!this.resp.data.getDetails().isEmpty()) {
                    mLoadingTv.setVisibility(View.GONE);
                    mDetailLv.setVisibility(View.VISIBLE);
                    // The entries in the list response belong to the first category, so they are
                    // cached under its id and reselecting row 0 needs no request.
                    cacheDetails.put(this.resp.data.getEmploys().get(0).getItemId(), this.resp.data.getDetails());
                    if (mDetailAdater == null) {
                        mDetailAdater = new RecruitmentRightAdapter(this, this.resp.data.getDetails());
                        mDetailLv.setAdapter(mDetailAdater);
                    } else {
                        mDetailAdater.getAdapter().setList(this.resp.data.getDetails());
                        mDetailAdater.notifyDataSetChanged();
                    }
                } else {
                    // Only the message is shown here; the right list's visibility is left
                    // unchanged.
                    mLoadingTv.setVisibility(View.VISIBLE);
                    mLoadingTv.setText("没有数据");
                }
            } else {
                initNotify(this.resp.base.msg);
                setReloadVisiable(1);
            }
        }

    }

    /**
     * Shows the notice 500 ms after the call and hides it 2000 ms after showing it. An empty msg
     * keeps the view's current text.
     */
    private void initNotify(final String msg) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    mNotifyView.setText(msg);
                }
                mNotifyView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNotifyView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);
    }


    /**
     * Mode 0 shows the spinner, 1 shows the reload button, and 2 hides both. Any other value
     * changes nothing.
     */
    private void setReloadVisiable(int i) {
        if (0 == i) {
            news_loading.setVisibility(View.VISIBLE);
            mNewsReload.setVisibility(View.GONE);
        } else if (1 == i) {
            news_loading.setVisibility(View.GONE);
            mNewsReload.setVisibility(View.VISIBLE);
        } else if (2 == i) {
            news_loading.setVisibility(View.GONE);
            mNewsReload.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_news_reload) {
            // Retries only the category list. The network state is not checked first.
            setReloadVisiable(0);
            doHttp(12002);
        }
    }

    @Override
    public void work4Error(int code) {
        // On an error, the reload button is shown and the right-hand loading text is hidden.
        setReloadVisiable(1);
        mLoadingTv.setVisibility(View.GONE);
    }

    @Override
    protected void changeRbColor(boolean changeDay) {
        super.changeRbColor(changeDay);
        // Only the true branch changes the root and title bar backgrounds, to the night resources.
        // The false branch restyles the two lists alone.
        if (changeDay) {
            rlyt_root.setBackgroundResource(R.color.corlor_app_bg_night);
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            mCateLogLv.setBackgroundResource(R.color.color_transparent);
            mDetailLv.setBackgroundResource(R.color.color_transparent);
            mCateLogLv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_night)));
            mCateLogLv.setDividerHeight(CommonUtil.dp2px(1.0F));
        } else {
            mCateLogLv.setBackgroundResource(R.color.corlor_app_bg);
            mDetailLv.setBackgroundResource(R.color.color_white);
            mCateLogLv.setDivider(new ColorDrawable(getResources().getColor(R.color.classification_left_item_line)));
            mCateLogLv.setDividerHeight(CommonUtil.dp2px(1.0F));
        }
        // Hands the current category list and the selected category's cached entries back to their
        // adapters. Entries are handed over only when the cache holds something under mCurrentId.
        if (mCateLogAdater != null && resp != null && resp.data != null) {
            mCateLogAdater.getAdapter().setList(resp.data.getEmploys());
        }
        if (mDetailAdater != null && cacheDetails.get(mCurrentId) != null) {
            mDetailAdater.getAdapter().setList(cacheDetails.get(mCurrentId));
        }
    }
}
