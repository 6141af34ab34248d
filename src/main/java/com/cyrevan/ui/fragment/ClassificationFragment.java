/*
 * Shows a two-pane category browser: categories on the left, the entries of the chosen category on
 * the right, and a popup with one entry's details and a dial action. The category list is
 * requested through NewsHandler when online. Results come back through onResultHandler to mHander,
 * which parses them and saves their JSON in shared preferences; when offline that JSON is read
 * back instead. Per-category entries are held in cacheDetails, keyed by category id, and saved
 * under a preference key prefix plus that id. The first category's entries arrive with the list
 * response itself. lazyLoad is gated on isPrepared, which is set in onActivityCreated, because it
 * touches the views bound in onCreateView.
 */
package com.cyrevan.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.ClassificationBean.CDetail;
import com.cyrevan.bean.ClassificationBean.CateLog;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler.OnErroListener;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.QueryClassificationListReq;
import com.cyrevan.http.request.QueryClassificationSingleReq;
import com.cyrevan.http.response.ClassificationResp;
import com.cyrevan.http.response.SingleClassificationResp;
import com.cyrevan.ui.adapter.ClassificationLeftAdapter;
import com.cyrevan.ui.adapter.ClassificationRightAdapter;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;
import com.cyrevan.utils.PermissionsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类目录
 */

public class ClassificationFragment extends LFragment implements OnErroListener, OnClickListener {
    /**
     * Source of the city code and theme mode, and the store for cached response JSON used when
     * offline.
     */
    private LSharePreference sp;

    /**
     * 请求网络
     */
    private NewsHandler newsHandler;
    /**
     * 左边分类请求的结果
     */
    private ClassificationResp resp;
    /**
     * 详情
     */
    private final HashMap<String, List<CDetail>> cacheDetails = new HashMap<String, List<CDetail>>();
    /**
     * Id of the last tapped category; it stays empty until the first tap, even though the first
     * category's entries are already shown. Together with cacheDetails above, it decides whether
     * an arriving detail response is displayed and which preference key is read offline.
     */
    private String mCurrentId = "";
    private ListView mCateLogLv, mDetailLv;
    private ClassificationLeftAdapter mCateLogAdater;
    private ClassificationRightAdapter mDetailAdater;
    /**
     * Loading and no-data text shown in place of the right list; its visibility is always switched
     * opposite to mDetailLv.
     */
    TextView mLoadingTv;
    /**
     * 视图是否已创建
     */
    private boolean isPrepared;
    /**
     * Built on the first entry tap and reused; the popup's view fields below are bound once then
     * and only refilled on later taps.
     */
    private PopupWindow popUp;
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
    LinearLayout mpopContent = null;
    /**
     * detail_loading is hidden once categories arrive; news_loading and mNewsReload are driven by
     * setReloadVisiable; mNotifyView briefly shows a server message.
     */
    private ImageView detail_loading;
    private ProgressBar news_loading;
    private ImageView mNewsReload;
    private TextView mNotifyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the request handler and preferences are ready by the
        // time lazyLoad or a click needs them.
        initData();
    }

    private void initData() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.fragment_classification, null);

        detail_loading = (ImageView)v.findViewById(R.id.detail_loading);
        mCateLogLv = (ListView) v.findViewById(R.id.lv_classification_left);
        mDetailLv = (ListView) v.findViewById(R.id.lv_classification_tight);

        mLoadingTv = (TextView)v.findViewById(R.id.tv_loading);
        news_loading = (ProgressBar) v.findViewById(R.id.news_loading);
        mNewsReload = (ImageView) v.findViewById(R.id.iv_news_reload);
        mNotifyView = (TextView) v.findViewById(R.id.notify_view);
        mNewsReload.setOnClickListener(this);

        // Tapping a row in the right list opens the detail popup for that entry.
        mDetailLv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CDetail cDetail = (CDetail)parent.getAdapter().getItem(position);
                initDetailPop(cDetail);
            }
        });


        return v;
    }

    private void initDetailPop(final CDetail detail) {
        // Only the first call inflates and wires the popup; every call then re-applies theme
        // colours and the texts of the entry tapped.
        if (popUp == null) {
            vPopupWindow = mActivity.getLayoutInflater().inflate(
                    R.layout.pop_classification_company_detail, null, true);
            // The popup spans the full screen width and matches the parent's height; the last
            // constructor argument makes it focusable.
            int width = mActivity.getResources().getDisplayMetrics().widthPixels;
            popUp = new PopupWindow(vPopupWindow, width,
                    LayoutParams.MATCH_PARENT, true);

            mDetailName = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_name);
            mDetailArea = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_area);
            mDetailAddress = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_address);
            mDetailInfo = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_info);
            mDetailInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
            mPopDismiss = (ImageView) vPopupWindow.findViewById(R.id.iv_cdetail_pop_dismiss);
            mCdetailPromark = (ImageView) vPopupWindow.findViewById(R.id.iv_cdetail_promark);
            mDetailTel = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_tel);
            mDetailPeopleName = (TextView) vPopupWindow.findViewById(R.id.tv_cdetail_people_name);
            mCdetailCall = (LinearLayout) vPopupWindow.findViewById(R.id.ll_cdetail_call);
            mpopContent = (LinearLayout) vPopupWindow.findViewById(R.id.ll_pop_content);

            mPopDismiss.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popUp.dismiss();
                }
            });

            ColorDrawable dw = new ColorDrawable(
                    0xB0000000);
            vPopupWindow.setBackgroundDrawable(dw);

            popUp.setFocusable(true);
            popUp.setOutsideTouchable(true);
            // Outside touches are enabled, and the popup also gets a non-null background, which
            // PopupWindow needs to react to touches outside it.
            popUp.setBackgroundDrawable(new ColorDrawable());
            popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                }
            });
            // Tapping the outer area of the popup layout closes it.
            vPopupWindow.findViewById(R.id.rl_cdetail_pop).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUp.dismiss();
                }
            });
            // Returning true consumes every touch on the content panel, so those touches are not
            // handled as clicks further up.
            mpopContent.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        // theme_mode 0 selects the day background and title colour, and any other value selects
        // night. This is checked on every open because the theme can change between taps.
        if(LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 0){
            mpopContent.setBackgroundResource(R.drawable.rounded_corners_bg);
            mDetailName.setTextColor(mActivity.getResources().getColor(R.color.item_title_normal));
        }else{
            mpopContent.setBackgroundResource(R.color.divider_night);
            mDetailName.setTextColor(mActivity.getResources().getColor(R.color.item_title_normal_night));
        }
        // A status of "1" shows the mark icon; any other status hides it, so a reused popup never
        // keeps the previous entry's icon.
        if (detail.getStatus().equals("1")) {
            mCdetailPromark.setVisibility(View.VISIBLE);
        } else {
            mCdetailPromark.setVisibility(View.GONE);
        }
        mDetailName.setText(detail.getName());
        mDetailArea.setText(detail.getArea());
        mDetailAddress.setText(" " + detail.getDetailPostion());
        mDetailInfo.setText(detail.getBusinessDesc());
        mDetailTel.setText(detail.getTelNo());
        // The listener is replaced on each open so the dial action uses the number of the entry
        // now shown, not the one captured on the first open.
        mCdetailCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog(detail.getTelNo());

            }
        });
        popUp.setContentView(vPopupWindow);
        popUp.showAtLocation(vPopupWindow, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Asks for CALL_PHONE at runtime and opens the dialer with the number only after the
     * permission is granted.
     */
    private void showCallDialog(final String tel) {
        //动态申请权限，成功后打开拨号界面
        PermissionsUtils.request(mActivity, new PermissionsUtils.RequestCallBack() {
            @Override
            public void success(List<String> perms) {
                // ACTION_DIAL opens the dialer prefilled with "tel:" plus the number; the user
                // still has to place the call.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse(new StringBuilder().append("tel:").append(tel)
                                .toString()));
                mActivity.startActivity(intent);
            }

            // If the permission is refused, nothing happens and the dialer is not opened.
            @Override
            public void failed(List<String> perms) {
            }
        }, Manifest.permission.CALL_PHONE);
    }

    /**
     * Shows the banner 500 ms after the call and hides it 2000 ms after that. An empty message
     * leaves the previous text in place, but the banner still shows.
     */
    private void initNotify(final String msg) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(msg))
                mNotifyView.setText(msg);
                mNotifyView.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNotifyView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreateView so lazyLoad runs only once both the views and the
        // activity are in place.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Shows the spinner first. When online it requests the category list; otherwise it replays
        // the last saved list response.
        if (isPrepared) {
            setReloadVisiable(0);
            if (NetWorkUtil.isNetworkConnected(mActivity)) {
                doHttp(5010);
            } else {
                // Offline fallback: the JSON saved by mHander after the last successful list
                // request.
                String data = sp.getString("classification_cached");
                if (!TextUtils.isEmpty(data)) {
                    ClassificationResp resp = JsonUtils.fromJson(data, ClassificationResp.class);
                    parseClassificationResult(resp);
                    if (mCateLogAdater != null)
                        mCateLogAdater.setPressedPosition(0);
                    // Hides both spinner and reload button, since cached content is now on screen.
                    setReloadVisiable(2);
                }else {
                    // Offline with nothing saved: the reload button is the only way forward.
                    setReloadVisiable(1);
                }
            }
        }

    }

    private void doHttp(int msg) {
        switch (msg) {
            case 5010:
                // The category list is requested for the stored city code, or for the default code
                // when none is stored.
                String params = JsonUtils.toJson(new QueryClassificationListReq(sp.getString("city_code", "0551"))).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_CLASSIFICATION_LIST, null, params), NewsHandler.QUERY_CLASSIFICATION_LIST);
                break;
            case 5011:
                // Requests the entries of mCurrentId for the stored city code. The extra map
                // carries the id so the response can be matched to the category that was asked
                // for.
                String params2 = JsonUtils.toJson(new QueryClassificationSingleReq(mCurrentId, sp.getString("city_code", "0551"), "0")).toString();
                Map<String, Object> map = new HashMap<String, Object>();
                // Example: tap category "7", then "9" before "7" answers. The answer for "7"
                // arrives carrying "7", is cached under "7", and is not shown, because mCurrentId
                // is now "9".
                map.put("mCurrentRequestId", mCurrentId);
                newsHandler.request(new LReqEntity(Common.URL_QUERY_CLASSIFICATION_SINGLE, params2, map), NewsHandler.QUERY_CLASSIFICATION_SINGLE);
                break;

            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5010:
                    LMessage message = (LMessage) msg.obj;
                    // A result counts as success only when the message and its payload are
                    // non-null and arg1 is 0.
                    if (message != null && message.getObj() != null && message.getArg1() == 0) {
                        ClassificationResp resp = (ClassificationResp) message.getObj();
                        parseClassificationResult(resp);
                        String data = JsonUtils.toJson(resp, false);
                        // Saved so lazyLoad can show this list when there is no network.
                        sp.setString("classification_cached", data);
                        // Highlights the first row, matching the entries that came with the list
                        // response.
                        if(mCateLogAdater != null)
                            mCateLogAdater.setPressedPosition(0);
                    } else {
                        // On failure the reload button is shown so the user can request the list
                        // again.
                        setReloadVisiable(1);
                    }
                    break;
                case 5011:
                    LMessage message2 = (LMessage) msg.obj;
                    if (message2 != null && message2.getObj() != null && message2.getArg1() == 0) {
                        SingleClassificationResp resp = (SingleClassificationResp) message2.getObj();
                        String requestId = null;
                        // The category id comes back from the request map; when it is missing, ""
                        // is used, which matches no tapped category.
                        if (((Map)message2.getMap()) != null) {
                            requestId = (String) ((Map)message2.getMap()).get("mCurrentRequestId");
                        }
                        if (requestId == null) {
                            requestId = "";
                        }
                        parseClassificationSingleResult(resp, requestId);
                        String data = JsonUtils.toJson(resp, false);
                        // Key example: entries of category "12" are stored under
                        // "classification_cached12", the key read offline on tapping "12".
                        sp.setString("classification_cached" + requestId, data);
                    }
                    break;
            }
        }
    };

    @Override
    public void onResultHandler(LMessage message, int requestType) {
        super.onResultHandler(message, requestType);
        // Hands the result to mHander so that parsing and view updates happen in its
        // handleMessage.
        mHander.obtainMessage(requestType, message).sendToTarget();
    }

    private void parseClassificationSingleResult(SingleClassificationResp resp, String requestId) {
        // The list is cached in memory even when it belongs to a category that is no longer
        // selected, so a later tap on that category shows it without a request.
        if (resp.data != null) {
            cacheDetails.put(requestId, resp.data);
            if (requestId.equals(mCurrentId)) {
                if (mDetailAdater == null) {
                    mDetailAdater = new ClassificationRightAdapter(mActivity, resp.data);
                    mDetailLv.setAdapter(mDetailAdater);
                } else {
                    mDetailAdater.getAdapter().setList(resp.data);
                    mDetailAdater.notifyDataSetChanged();
                }
                // Loading text is hidden only when the data belongs to the selected category.
                mLoadingTv.setVisibility(View.GONE);
                mDetailLv.setVisibility(View.VISIBLE);
            }
        } else {
            mDetailLv.setVisibility(View.GONE);
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingTv.setText("没有数据");
        }
    }

    /**
     * 解析分类列表结果
     */
    private void parseClassificationResult(ClassificationResp resp) {
        // Kept so listviewNotifyDataSetChanged can hand the category list back to the adapter
        // after a theme change.
        this.resp = resp;
        // With null data nothing on screen changes.
        if (this.resp.data != null) {
            if (!this.resp.data.getCatelogs().isEmpty()) {
                setReloadVisiable(2);
                detail_loading.setVisibility(View.GONE);
                ((View)mCateLogLv.getParent()).setVisibility(View.VISIBLE);
                // The adapter is created once per view; later responses only replace its list.
                if (mCateLogAdater == null) {
                    mCateLogAdater = new ClassificationLeftAdapter(mActivity, this.resp.data.getCatelogs());
                    mCateLogLv.setAdapter(mCateLogAdater);
                } else {
                    mCateLogAdater.getAdapter().setList(this.resp.data.getCatelogs());
                    mCateLogAdater.notifyDataSetChanged();
                }

                // Re-attached on every parse, so the newest listener replaces the previous one.
                mCateLogLv.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The highlight and mCurrentId are set before anything loads, so a detail
                        // response arriving later can be matched against this selection.
                        mCateLogAdater.setPressedPosition(position);
                        CateLog cateLog = (CateLog) parent.getAdapter().getItem(position);
                        mCurrentId = cateLog.getId();
                        if (cateLog != null) {
                            // Entries already in memory are shown at once, with no request.
                            if (cacheDetails.get(cateLog.getId()) != null) {
                                mDetailLv.setVisibility(View.VISIBLE);
                                mLoadingTv.setVisibility(View.GONE);
                                if (mDetailAdater == null) {
                                    mDetailAdater = new ClassificationRightAdapter(mActivity, cacheDetails.get(cateLog.getId()));
                                    mDetailLv.setAdapter(mDetailAdater);
                                } else {
                                    mDetailAdater.getAdapter().setList(cacheDetails.get(cateLog.getId()));
                                    mDetailAdater.notifyDataSetChanged();
                                }
                            } else {
                                // Shows the loading text, then either fetches the entries or, when
                                // offline, reads those last saved for this id.
                                mDetailLv.setVisibility(View.GONE);
                                mLoadingTv.setVisibility(View.VISIBLE);
                                mLoadingTv.setText("正在加载...");
                                if (NetWorkUtil.isNetworkConnected(mActivity)) {
                                    doHttp(5011);
                                } else {
                                    // Same key pattern that mHander writes after a successful
                                    // detail request.
                                    String data = sp.getString("classification_cached" + mCurrentId);
                                    if (!TextUtils.isEmpty(data)) {
                                        SingleClassificationResp resp = JsonUtils.fromJson(data, SingleClassificationResp.class);
                                        parseClassificationSingleResult(resp, mCurrentId);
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

                // Entries in the list response belong to the first category. Caching them under
                // its id means tapping that category later shows them from memory.
                if (!this.resp.data.getDetails().isEmpty()) {
                    mLoadingTv.setVisibility(View.GONE);
                    mDetailLv.setVisibility(View.VISIBLE);
                    cacheDetails.put(this.resp.data.getCatelogs().get(0).getId(), this.resp.data.getDetails());
                    if (mDetailAdater == null) {
                        mDetailAdater = new ClassificationRightAdapter(mActivity, this.resp.data.getDetails());
                        mDetailLv.setAdapter(mDetailAdater);
                    } else {
                        mDetailAdater.getAdapter().setList(this.resp.data.getDetails());
                        mDetailAdater.notifyDataSetChanged();
                    }
                } else {
                    // When the first category has no entries, the no-data text is shown instead.
                    mLoadingTv.setVisibility(View.VISIBLE);
                    mLoadingTv.setText("没有数据");
                }
            } else {
                // 显示返回的提示信息
                initNotify(this.resp.base.msg);
                // After an empty category list, the reload button lets the user try again.
                setReloadVisiable(1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapters makes the next onCreateView build fresh ones for its new
        // ListViews, instead of updating adapters tied to the destroyed ones.
        mCateLogAdater = null;
        mDetailAdater = null;
    }

    /**
     * 网络错误页面
     */
    @Override
    public void work4Error(int arg0) {
        // On a request error the reload button replaces the spinner, and the loading text is
        // hidden.
        setReloadVisiable(1);
        mLoadingTv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The reload button requests the list directly, without the network check that lazyLoad
        // makes.
        switch (v.getId()) {
            case R.id.iv_news_reload:
                setReloadVisiable(0);
                doHttp(5010);
                break;
            default:
                break;
        }
    }

    /**
     * 設置加载狀态
     */
    private void setReloadVisiable(int type) {
        // 0 shows the spinner, 1 shows the reload button, and 2 hides both; any other value
        // changes nothing.
        switch (type) {
            case 0:
                news_loading.setVisibility(View.VISIBLE);
                mNewsReload.setVisibility(View.GONE);
                break;
            case 1:
                news_loading.setVisibility(View.GONE);
                mNewsReload.setVisibility(View.VISIBLE);
                break;
            case 2:
                news_loading.setVisibility(View.GONE);
                mNewsReload.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void reloadData() {
        // Re-runs the full load; lazyLoad does nothing until isPrepared is set.
        lazyLoad();
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean insNight) {
        super.listviewNotifyDataSetChanged(insNight);
        // Switches list backgrounds and the left divider colour between night and day; the divider
        // height stays 1 dp in both.
        if (insNight) {
            mCateLogLv.setBackgroundResource(R.color.color_transparent);
            mDetailLv.setBackgroundResource(R.color.color_transparent);
            mCateLogLv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_night)));
            mCateLogLv.setDividerHeight(CommonUtil.dp2px(1));
        } else {
            mCateLogLv.setBackgroundResource(R.color.corlor_app_bg);
            mDetailLv.setBackgroundResource(R.color.color_white);
            mCateLogLv.setDivider(new ColorDrawable(getResources().getColor(R.color.classification_left_item_line)));
            mCateLogLv.setDividerHeight(CommonUtil.dp2px(1));
        }

        // The current lists are handed back to the adapters so their rows can pick up the new
        // theme.
        if (mCateLogAdater != null && resp != null && resp.data != null) {
            mCateLogAdater.getAdapter().setList(resp.data.getCatelogs());
        }

        // Before the first tap mCurrentId is "", while the first category's entries are cached
        // under its real id, so this step does not run then.
        if (mDetailAdater != null && cacheDetails != null && cacheDetails.get(mCurrentId) != null) {
            // Skipped when nothing is cached for mCurrentId, so the shown list is kept.
            mDetailAdater.getAdapter().setList(cacheDetails.get(mCurrentId));
        }
    }

}
