/*
 * Shows a two-pane coupon screen: categories on the left, the chosen category's coupons on the
 * right, and tapping a coupon opens its image full-screen. The first load requests the category
 * list (code 2002) for the saved city, or, offline, rebuilds it from the JSON last saved under
 * "coupon_cached". Category taps read the in-memory cache first, then request that category (code
 * 2003), or, offline, read its saved JSON. Replies come back through onResultHandler, which parses
 * them, saves them and updates the views. setReloadVisiable switches between the spinner and the
 * reload icon.
 */
package com.cyrevan.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.CouponListBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.CouponHandler;
import com.cyrevan.http.request.QueryCouponListReq;
import com.cyrevan.http.request.QueryCouponSingleListReq;
import com.cyrevan.http.response.CouponListResp;
import com.cyrevan.http.response.SingleCouponListResp;
import com.cyrevan.ui.activity.BigPictureActivity;
import com.cyrevan.ui.adapter.CouponAdapter;
import com.cyrevan.ui.adapter.CouponLeftAdapter;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself in initData as the handler's error listener and in onCreateView as the click
 * listener of the reload icon.
 */
public class CouponFragment extends LFragment implements MHandler.OnErroListener, View.OnClickListener {
    private CouponHandler couponHandler;
    private ListView mCateLv, mCouponLv;
    private CouponLeftAdapter mCateAdapter;
    TextView mLoadingTv;
    private CouponAdapter mCouponAdapter;
    /**
     * Compared with the id carried back in each 2003 reply so a reply for a category the user has
     * left does not replace the right list. It stays empty until the first category tap.
     */
    private String mCurrentId = "";//当前分类id
    /**
     * Kept so that listviewNotifyDataSetChanged can hand the category list back to the adapter
     * after a theme change.
     */
    private CouponListResp resp;//当前页面获取的数据
    private LSharePreference sp;
    private ProgressBar news_loading;//加载图片
    private ImageView mNewsReload;//加载失败图片
    private ImageView detail_loading;//左侧加载动画
    private TextView mNotifyView;
    /**
     * Set only in onActivityCreated, after onCreateView has found the views, so lazyLoad does
     * nothing while the view fields are still null.
     */
    private boolean isPrepared;
    /**
     * Keyed by category id and filled by the first category's coupons from the 2002 reply and by
     * every 2003 reply, including replies for categories already left. It lives only as long as
     * this fragment instance and is checked before any request.
     */
    private final HashMap<String, List<CouponListBean.Coupon>> cacheDetails = new HashMap<>();//缓存数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the handler and preferences before any view exists, because lazyLoad and doHttp
        // rely on both.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //父view
        View parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coupon, null);
        //动画
        detail_loading = parent.findViewById(R.id.detail_loading);
        //提示文字
        mLoadingTv = parent.findViewById(R.id.tv_loading);
        //左侧分类列表
        mCateLv = parent.findViewById(R.id.lv_coupon_left);
        //右侧详细列表
        mCouponLv = parent.findViewById(R.id.lv_coupon_tight);
        detail_loading = parent.findViewById(R.id.detail_loading);
        news_loading = parent.findViewById(R.id.news_loading);
        mNewsReload = parent.findViewById(R.id.iv_news_reload);
        mNotifyView = parent.findViewById(R.id.notify_view);
        mNewsReload.setOnClickListener(this);
        mCouponLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each coupon opens alone in the image viewer, so index 0 selects its only
                // picture.
                CouponListBean.Coupon coupon = (CouponListBean.Coupon) adapterView.getAdapter().getItem(i);
                if (coupon != null) {
                    skipTo(mActivity, coupon, 0);
                }
            }
        });
        return parent;
    }

    /**
     * Shows the notify view 500 ms after the call and hides it 2000 ms after that. An empty msg
     * keeps the view's previous text but still shows it.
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the views as ready, then tries the first load now rather than waiting for another
        // lazyLoad call.
        isPrepared = true;
        //判断回调isVisibleToUser后有isPrepared变量标记进行网络请求
        lazyLoad();
    }

    //初始化请求处理和本地存储
    private void initData() {
        couponHandler = new CouponHandler(this);
        couponHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(mActivity);
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared) {
            return;
        }
        // Shows the spinner first. Online, it stays up until parseCouponListResult or work4Error
        // changes the state.
        setReloadVisiable(0);
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            doHttp(2002);
        } else {//没有网络
            // This key holds the whole category response, as saved by the 2002 branch of
            // onResultHandler.
            String couponListStr = sp.getString("coupon_cached");
            if (!TextUtils.isEmpty(couponListStr)) {
                //缓存不为空
                CouponListResp couponListResp = JsonUtils.fromJson(couponListStr, CouponListResp.class);
                parseCouponListResult(couponListResp);
                if (mCateAdapter != null) {
                    // Marks the first category, whose coupons parseCouponListResult has just put
                    // on the right.
                    mCateAdapter.setPressedPosition(0);//默认选中第一个
                }
                setReloadVisiable(2);//成功
            } else {
                setReloadVisiable(1);//失败
            }
        }
    }

    private void doHttp(int requestCode) {
        switch (requestCode) {
            case 2002:
                // Falls back to "0551" when no city code has been saved.
                String areaId = sp.getString("city_code", "0551");//默认合肥
                String jsonEntity = JsonUtils.toJson(new QueryCouponListReq(areaId)).toString();
                couponHandler.request(new LReqEntity(Common.URL_QUERY_COUPON_LIST, null, jsonEntity), 2002);
                break;
            case 2003:
                // The category id is also put in a tag map so the reply can be matched to the
                // category it was asked for, even if mCurrentId has changed by then.
                String jsonEntity_s = JsonUtils.toJson(new QueryCouponSingleListReq(mCurrentId, "0")).toString();
                Map<String, Object> tag = new HashMap<>();
                tag.put("mCurrentRequestId", mCurrentId);
                couponHandler.request(new LReqEntity(Common.URL_QUERY_COUPON_SINGLE, jsonEntity_s, tag), 2003);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int httpCode) {
        super.onResultHandler(msg, httpCode);
        switch (httpCode) {
            case 2002:
                //分类列表数据
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    CouponListResp couponListResp = (CouponListResp) msg.getObj();
                    parseCouponListResult(couponListResp);
                    // Saved after parsing so a later offline lazyLoad can rebuild the same screen.
                    String couponListStr = JsonUtils.toJson(couponListResp, false);
                    sp.setString("coupon_cached", couponListStr);
                    if (mCateAdapter != null) {
                        mCateAdapter.setPressedPosition(0);
                    }
                }
                break;
            case 2003:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    SingleCouponListResp singleCouponListResp = (SingleCouponListResp) msg.getObj();
                    if (singleCouponListResp.data != null) {
                        // Gets back the category id stored in the request tag. A missing map or
                        // key becomes "", which only matches mCurrentId before any category has
                        // been tapped.
                        Map<?, ?> requestList = msg.getMap();
                        String mCurrentRequestId = "";
                        if (requestList != null) {
                            mCurrentRequestId = (String) requestList.get("mCurrentRequestId");
                        }
                        if (mCurrentRequestId == null) {
                            mCurrentRequestId = "";
                        }
                        parseCouponSingleResult(singleCouponListResp, mCurrentRequestId);
                        // Saved under the prefix plus the category id, e.g. category "12" goes to
                        // "coupon_cached12", which the offline branch of the category tap reads.
                        sp.setString("coupon_cached" + mCurrentRequestId, JsonUtils.toJson(singleCouponListResp));
                    } else {
                        //服务器返回数据为空
                        mCouponLv.setVisibility(View.GONE);
                        mLoadingTv.setVisibility(View.VISIBLE);
                        mLoadingTv.setText("没有数据");
                    }
                }
                break;
        }
    }

    /**
     * Always caches the reply under its category id. It touches the views only when that id is
     * still the selected one.
     */
    private void parseCouponSingleResult(SingleCouponListResp singleCouponListResp, String mCurrentRequestId) {
        cacheDetails.put(mCurrentRequestId, singleCouponListResp.data);
        // Replies for a category the user has already left are only cached, and the right-hand
        // list and the loading hint are left alone.
        if (mCurrentRequestId.equals(mCurrentId)) {
            // The adapter is created once and then has its list swapped. onDestroyView clears it,
            // so a rebuilt view gets a new adapter bound to the new ListView.
            if (mCouponAdapter == null) {
                mCouponAdapter = new CouponAdapter(mActivity, singleCouponListResp.data);
                mCouponLv.setAdapter(mCouponAdapter);
            } else {
                mCouponAdapter.getAdapter().setList(singleCouponListResp.data);
                mCouponAdapter.notifyDataSetChanged();
            }
            mLoadingTv.setVisibility(View.GONE);
            mCouponLv.setVisibility(View.VISIBLE);
        }
    }

    private void parseCouponListResult(CouponListResp couponListResp) {
        resp = couponListResp;
        // A response without data shows its base message through initNotify and shows the reload
        // icon.
        if (resp.data != null) {
            if (!resp.data.getCateList().isEmpty()) {
                setReloadVisiable(2);//成功
                detail_loading.setVisibility(View.GONE);
                ((View) mCateLv.getParent()).setVisibility(View.VISIBLE);
                if (mCateAdapter == null) {
                    mCateAdapter = new CouponLeftAdapter(mActivity, resp.data.getCateList());
                    mCateLv.setAdapter(mCateAdapter);
                } else {
                    mCateAdapter.getAdapter().setList(resp.data.getCateList());
                    mCateAdapter.notifyDataSetChanged();
                }
                // Set on every successful parse. Each new listener replaces the one before it.
                mCateLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        mCateAdapter.setPressedPosition(position);
                        CouponListBean.Cate left = (CouponListBean.Cate) adapterView.getAdapter().getItem(position);
                        // mCurrentId changes before the lookup, so a 2003 reply still pending for
                        // the previous category will only be cached.
                        mCurrentId = left.getCateId();//当前id
                        if (left != null) {
                            //如果缓存有的话，显示缓存的换成
                            if (cacheDetails.get(left.getCateId()) != null) {
                                if (mCouponAdapter == null) {
                                    mCouponAdapter = new CouponAdapter(mActivity, cacheDetails.get(left.getCateId()));
                                    mCouponLv.setAdapter(mCouponAdapter);
                                } else {
                                    mCouponAdapter.getAdapter().setList(cacheDetails.get(left.getCateId()));
                                    mCouponAdapter.notifyDataSetChanged();
                                }
                                mCouponLv.setVisibility(View.VISIBLE);
                                mLoadingTv.setVisibility(View.GONE);
                            } else {
                                //没有缓存则网络请求
                                mCouponLv.setVisibility(View.GONE);
                                mLoadingTv.setVisibility(View.VISIBLE);//显示提示
                                if (NetWorkUtil.isNetworkConnected(mActivity)) {
                                    mLoadingTv.setText("正在加载...");
                                    doHttp(2003);
                                } else {//没有网络
                                    // Offline, uses the copy saved by an earlier 2003 reply for
                                    // this category, if there is one.
                                    String couponListStr = sp.getString("coupon_cached" + mCurrentId);
                                    if (!TextUtils.isEmpty(couponListStr)) {
                                        //缓存不为空
                                        SingleCouponListResp singleCouponListResp = JsonUtils.fromJson(couponListStr, SingleCouponListResp.class);
                                        parseCouponSingleResult(singleCouponListResp, mCurrentId);
                                    } else {
                                        mCouponLv.setVisibility(View.GONE);
                                        mLoadingTv.setVisibility(View.VISIBLE);
                                        mLoadingTv.setText("没有数据");
                                    }
                                }
                            }
                        }
                    }
                });
                // The coupons in the category response belong to the first category. They are
                // cached under its id, so with categories [A, B] tapping A shows them from memory
                // and tapping B sends a 2003 request.
                if (!resp.data.getCouponList().isEmpty()) {
                    mLoadingTv.setVisibility(View.GONE);
                    mCouponLv.setVisibility(View.VISIBLE);
                    cacheDetails.put(resp.data.getCateList().get(0).getCateId(), resp.data.getCouponList());
                    if (mCouponAdapter == null) {
                        mCouponAdapter = new CouponAdapter(getActivity(), resp.data.getCouponList());
                        mCouponLv.setAdapter(mCouponAdapter);
                    } else {
                        mCouponAdapter.getAdapter().setList(resp.data.getCouponList());
                        mCouponAdapter.notifyDataSetChanged();
                    }
                } else {//返回coupon列表为空
                    // An empty first-category list shows the "no data" hint instead of coupons.
                    mLoadingTv.setVisibility(View.VISIBLE);
                    mLoadingTv.setText("没有数据");
                }
            } else {//返回分类数据为空
                // An empty category list shows the reload icon, and the left loading animation
                // stays visible.
                setReloadVisiable(1);//失败
            }
        } else {
            initNotify(resp.base.msg);
            setReloadVisiable(1);//失败
        }
    }

    /**
     * 打开大图浏览
     */
    private void skipTo(Context context, CouponListBean.Coupon datainfo,
                        int index) {
        // The viewer takes a list of maps. This builds one entry whose "data" key holds the
        // coupon's image, and index picks the entry to show.
        ArrayList<HashMap<String, Object>> picdatas = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> picdata = new HashMap<String, Object>();
        picdata.put("data", datainfo.getImage());
        picdatas.add(picdata);
        BigPictureActivity.skipTo(context, picdatas, index, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapters makes the next parse bind fresh adapters to the newly inflated
        // ListViews.
        mCateAdapter = null;
        mCouponAdapter = null;
    }

    @Override
    public void work4Error(int errorFlag) {
        // Any error flag gives the same result: the reload icon is shown and the loading hint is
        // hidden.
        setReloadVisiable(1);//失败
        mLoadingTv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_news_reload:
                // Re-requests only the category list, without the network check or offline
                // fallback that lazyLoad does.
                setReloadVisiable(0);//等待
                doHttp(2002);
                break;
        }
    }

    /**
     * 控制加载动画
     * int i  0：加载  1：加载失败  2：成功
     */
    private void setReloadVisiable(int i) {
        // Values other than 0, 1 and 2 leave both views as they are.
        switch (i) {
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
        }
    }

    //重加载
    @Override
    public void reloadData() {
        // Goes through lazyLoad, so the isPrepared gate and the offline fallback apply here as
        // well.
        lazyLoad();
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isNightMode) {
        super.listviewNotifyDataSetChanged(isNightMode);
        // Night mode makes both lists transparent and sets a night divider color. Day mode sets
        // app and white backgrounds. The category divider is 1 dp in both cases.
        if (isNightMode) {
            mCateLv.setBackgroundResource(R.color.color_transparent);
            mCouponLv.setBackgroundResource(R.color.color_transparent);
            mCateLv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_night)));
            mCateLv.setDividerHeight(CommonUtil.dp2px(1));
        } else {
            mCateLv.setBackgroundResource(R.color.corlor_app_bg);
            mCouponLv.setBackgroundResource(R.color.color_white);
            mCateLv.setDivider(new ColorDrawable(getResources().getColor(R.color.classification_left_item_line)));
            mCateLv.setDividerHeight(CommonUtil.dp2px(1));
        }
        // Hands the saved category list back to the adapter. This is skipped when no category
        // response has loaded yet or its data is null.
        if (mCateAdapter != null && resp != null && resp.data != null)
            mCateAdapter.getAdapter().setList(resp.data.getCateList());
    }
}
