/*
 * Builds the home screen: search and VIP buttons, two navigation grids, an advert carousel, a
 * scrolling line of flash headlines and a three-page tab pager. onCreateView sets up handlers and
 * adapters, binds the views, then fires four requests whose responses come back through
 * onResultHandler, keyed by request code, to refill the shared lists and refresh the matching
 * widget. A failed or empty response leaves the previous content in place. onResume and onPause
 * refetch both grids and start or stop the carousel and headline animations. The layout's
 * coordinator view is kept in a static field so other code can reach it through getRootView.
 */
package com.bradavik.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.AdvBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.NavigationEntity;
import com.cyrevan.bean.NavigationList;
import com.cyrevan.bean.NewsFlashBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.response.AdvListResp;
import com.cyrevan.http.response.NavigationListAppResp;
import com.cyrevan.http.response.NewFlashListResp;
import com.cyrevan.ui.activity.AdvWebActivity;
import com.cyrevan.ui.activity.CollectListAcitivity;
import com.cyrevan.ui.adapter.MyFragmentPagerAdapter;
import com.cyrevan.ui.custom.FlashDialog;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.DisplayUtil;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.BannerAdapter;
import com.finance.finhttp.handler.NewsLikeHandler;
import com.finance.finhttp.request.BannerNewsReq;
import com.finance.fragment.TibetanFriendsFragment;
import com.bradavik.activity.InsSerachActivity;
import com.bradavik.activity.NavigationActivity;
import com.bradavik.activity.NewFlashActivity;
import com.bradavik.activity.PlatWebViewActivity;
import com.bradavik.activity.PlatformIntroductionActivity;
import com.bradavik.activity.VipActivity;
import com.bradavik.adapter.HomeMenuAdapter;
import com.bradavik.adapter.HomehotMenuAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class HomeFragment extends LFragment implements MHandler.OnErroListener {

    private String bannerId = "2baac630e81a4340a67699949c8f5f4b";//首页BannerId
    /**
     * This field is static, so getRootView returns the layout of whichever HomeFragment view was
     * inflated last, or null once that view has been destroyed.
     */
    private static CoordinatorLayout coordinatorLayout;
    /**
     * Opens InsSerachActivity when tapped.
     */
    private RelativeLayout btnSerach;// 搜索
    private TextView btnOpenVip;// 开通VIP
    /**
     * Advert carousel fed from advList; its height is computed from the window width in initView.
     */
    private MZBannerView bannerView;// 广告条
    /**
     * Grid of fixed navigation entries backed by mainList; a tap goes through toNavigation.
     */
    private GridView mainGridView;// 导航栏
    /**
     * Grid of linked navigation entries backed by homeList; a tap opens CollectListAcitivity with
     * the entry's link id.
     */
    private GridView homeGridView;// 导航栏
    private QMUITabSegment tabSegment;// Tab布局
    private ViewPager viewPager;// 中间部分的Viewpager
    private TibetanFriendsFragment tibetanFriendsFragment;//一级界面 藏友交流
    private ExchangeFragment exchangeFragment;//一级界面 变现
    private MyFragmentPagerAdapter pageAdapeter;
    /**
     * Tab titles read from the tab_titles string array; index i labels page i of the pager, so the
     * array needs at least as many entries as fragments.
     */
    private String[] mTableTitles;// 存放一级分类名称
    private List<Fragment> fragments = new ArrayList<>();// 一级分类下，fragment的集合
    private NewsHandler newsHandler;
    private NewsLikeHandler newsLikeHandler;
    /**
     * Refilled in place from QUERYNAVIGATIONFIXEDLIST responses; positions match the cells of
     * mainGridView.
     */
    private List<NavigationList> mainList = new ArrayList<>();
    /**
     * Refilled in place from QUERYNAVIGATIONLIST responses; positions match the cells of
     * homeGridView.
     */
    private List<NavigationList> homeList = new ArrayList<>();
    /**
     * Refilled from QUERY_BANNER responses; it may hold duplicated entries after initAdViewPage
     * pads it.
     */
    private List<AdvBean> advList = new ArrayList<>();
    private HomeMenuAdapter mainMenuAdapter;
    private HomehotMenuAdapter homeMenuAdapter;
    /**
     * Parallel to flashLists: both are filled in one loop, so a headline's position in tvBanner is
     * also its index here.
     */
    private List<NewsFlashBean> dataLists = new ArrayList<>();
    private List<String> flashLists = new ArrayList<>();
    private TextBannerView tvBanner;
    private ImageView kxMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: initData creates the adapters and reads the titles that
        // initView and initTabOrFrgment use, and initView binds the widgets that the response
        // handling later updates.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initData();
        initView(view);
        navigationMainHttp();
        navigationHomeHttp();
        dokxHttp();
        bannerHttp();
        initTabOrFrgment();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initData() {
        // Handlers are created with this fragment as owner, so each response is delivered to
        // onResultHandler with the request code passed to request().
        mTableTitles = this.getActivity().getResources().getStringArray(R.array.tab_titles);
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        newsLikeHandler = new NewsLikeHandler(this);
        newsLikeHandler.setOnErroListener(this);
        // Each adapter gets the list it displays plus a text colour: white for the fixed grid,
        // black for the linked grid.
        mainMenuAdapter = new HomeMenuAdapter(getActivity(), mainList, getActivity().getResources().getColor(R.color.white));
        homeMenuAdapter = new HomehotMenuAdapter(getActivity(), homeList, getActivity().getResources().getColor(R.color.black));
    }

    private void initView(View view) {
        // Stored in the static field so getRootView can hand out this layout; onDestroyView clears
        // it again.
        coordinatorLayout = view.findViewById(R.id.coordinator_layout);
        btnSerach = view.findViewById(R.id.search_input);
        btnSerach.setOnClickListener(v -> {
            startActivity(new Intent(mActivity, InsSerachActivity.class));
        });
        btnOpenVip = view.findViewById(R.id.btn_open_vip);
        btnOpenVip.setOnClickListener(v1 -> {
            startActivity(new Intent(mActivity, VipActivity.class));
        });
        mainGridView = view.findViewById(R.id.main_grid_view);
        homeGridView = view.findViewById(R.id.home_grid_view);
        tvBanner = view.findViewById(R.id.tv_banner);
        kxMore = view.findViewById(R.id.iv_kx_more);
        kxMore.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), NewFlashActivity.class));
        });
        // The click position indexes dataLists, which lines up with the headlines set in
        // onResultHandler.
        tvBanner.setItemOnClickListener((v, position) -> {
            tvBannerItemClick(position);
        });
        bannerView = view.findViewById(R.id.banner_view);
        bannerView.setIndicatorRes(R.drawable.shape_indicator2, R.drawable.shape_indicator1);
        bannerView.setDelayedTime(3000);
        bannerView.setDuration(2000);
        ViewGroup.LayoutParams layParams = bannerView.getLayoutParams();
        // Height is a quarter of the window width less 70dp, plus 20dp. Example: if the window is
        // 1080 wide and the conversions give 210 and 60, this is (1080 - 210) / 4 = 217 with
        // integer division, plus 60, so 277.
        layParams.height = (DisplayUtil.getWindowWidth(mActivity) - DisplayUtil.dp2px(mActivity, 70)) / 4 + DisplayUtil.dp2px(mActivity, 20);
        bannerView.setLayoutParams(layParams);
        tabSegment = view.findViewById(R.id.tab_segment);
        viewPager = view.findViewById(R.id.view_pager);
        mainGridView.setAdapter(mainMenuAdapter);
        homeGridView.setAdapter(homeMenuAdapter);
        mainGridView.setOnItemClickListener((parent, view1, position, id) -> myItemClick(parent, position));
        homeGridView.setOnItemClickListener((parent, view1, position, id) -> myItemClick(parent, position));
        // The guard skips a second registration when the view is recreated while the fragment
        // itself survives.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void tvBannerItemClick(int position) {
        // Any failure here, such as a position past the end of dataLists, is caught and only
        // logged, so a tap can never crash the screen.
        try {
            NewsFlashBean resultBean = dataLists.get(position);
            if (resultBean != null) {
                new FlashDialog(getActivity()).builder().setFlashData(resultBean).show();
            }
        } catch (Exception e) {
            Log.e("tag_tvBanner", e.toString());
        }
    }

    private void myItemClick(AdapterView<?> parent, int position) {
        // Both grids share this listener, so the grid's view id decides which list the position
        // indexes.
        switch (parent.getId()) {
            case R.id.main_grid_view:
                toNavigation(mainList.get(position));
                break;
            case R.id.home_grid_view:
                // The first argument is passed as an empty string; only the link id of the tapped
                // entry identifies what to list.
                CollectListAcitivity.start(getActivity(), "", homeList.get(position).getLinkId());
                break;
        }
    }

    /**
     * Type 0 opens the in-app platform introduction; type 1 opens the link URL in
     * PlatWebViewActivity with its name and id. Any other type, or a null entry, does nothing.
     */
    private void toNavigation(NavigationList navigation) {
        if (navigation != null) {
            int type = navigation.getType();
            if (type == 0) {
                // 平台内部进入
                PlatformIntroductionActivity.start(getActivity(), navigation);
            } else if (type == 1) {
                // 平台外部进入
                Intent intent = new Intent(getActivity(), PlatWebViewActivity.class);
                intent.putExtra("url", navigation.getLinkUrl());
                intent.putExtra("title", navigation.getName());
                intent.putExtra("id", navigation.getId());
                startActivity(intent);
            }
        }
    }

    /**
     * Same type rule as the NavigationList variant: type 0 passes the whole entity to
     * NavigationActivity, and type 1 opens its link URL in AdvWebActivity without an id.
     */
    private void toNavigation(NavigationEntity navigation) {
        if (navigation != null) {
            int type = navigation.getType();
            if (type == 0) {
                Intent intent = new Intent(mActivity, NavigationActivity.class);
                intent.putExtra("navigation_data", navigation);
                startActivity(intent);
            } else if (type == 1) {
                Intent intent = new Intent(mActivity, AdvWebActivity.class);
                intent.putExtra("url", navigation.getLinkUrl());
                intent.putExtra("title", navigation.getName());
                startActivity(intent);
            }
        }
    }

    private void initTabOrFrgment() {
        // Clearing first lets the method rebuild the pages and tabs from scratch each time it
        // runs.
        fragments.clear();
        tabSegment.reset();
        exchangeFragment = new ExchangeFragment();
        fragments.add(exchangeFragment);
        tibetanFriendsFragment = TibetanFriendsFragment.getInstance(false);
        fragments.add(tibetanFriendsFragment);
        fragments.add(new NewFlashFragment());
        // With the limit equal to the page count (3), every page stays alive when the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        pageAdapeter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapeter);
        // 为TabSegment添加一级标示
        for (int i = 0; i < fragments.size(); i++) {
            // Titles are taken by page position, so mTableTitles must have at least three entries
            // or this throws.
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(mTableTitles[i]);
            tab.setTextColor(mActivity.getResources().getColor(R.color.color_black), mActivity.getResources().getColor(R.color.actionsheet_blue));
            tabSegment.addTab(tab);
        }
        tabSegment.notifyDataChanged();
        tabSegment.setHasIndicator(true);
        tabSegment.setIndicatorPosition(false);
        tabSegment.setIndicatorWidthAdjustContent(true);
        tabSegment.setMode(0);            // 标题太多时可以滑动
        int space = QMUIDisplayHelper.dp2px(getActivity(), 20);
        tabSegment.setItemSpaceInScrollMode(space);
        tabSegment.setPadding(space, 0, space, 0);
        tabSegment.setTabTextSize(QMUIDisplayHelper.sp2px(getActivity(), 16));
        // Passing false keeps the tabs built above instead of taking titles from the adapter.
        tabSegment.setupWithViewPager(viewPager, false);
        if (viewPager != null) {
            // Opens on the third page, the NewFlashFragment, rather than the first.
            viewPager.setCurrentItem(2);
        }
    }

    @Subscribe
    public void onMyEvent(EventBusEntity busEntity) {
        if (busEntity.getTag() == 30) {
            busEntity.getContent();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the TibetanFriendsFragment page each time this fragment is shown again after
        // being hidden.
        if (!hidden) {
            if (tibetanFriendsFragment != null) {
                tibetanFriendsFragment.refresh();
            }
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both grids are fetched again on each resume, so navigation entries changed elsewhere
        // show up when the screen returns.
        navigationMainHttp();
        navigationHomeHttp();
        // Restarts the carousel and headline scrolling that onPause stopped.
        bannerView.start();
        tvBanner.startViewAnimator();

    }

    @Override
    public void onPause() {
        super.onPause();
        navigationMainHttp();
        navigationHomeHttp();
        // Stops the carousel and headline animation while the fragment is not in the foreground.
        bannerView.pause();
        tvBanner.stopViewAnimator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // The field is static, so it is cleared only when it still points at this fragment's own
        // layout; a newer HomeFragment that has since stored its own layout keeps it.
        if (root != null && coordinatorLayout != null
                && coordinatorLayout == root.findViewById(R.id.coordinator_layout)) {
            coordinatorLayout = null;
        }
        super.onDestroyView();
    }

    //主界面导航 查询固定栏位
    private void navigationMainHttp() {
        // The fixed grid needs no parameters beyond an empty CommonRequest; the result arrives
        // under QUERYNAVIGATIONFIXEDLIST.
        CommonRequest commonRequest = new CommonRequest();
        String jsonPara = JsonUtils.toJson(commonRequest).toString();
        newsLikeHandler.request(new LReqEntity(Common.URL_QUERYNAVIGATIONFIXEDLIST, null, jsonPara), NewsLikeHandler.QUERYNAVIGATIONFIXEDLIST);
    }

    //查询有链接编号的导航列表
    private void navigationHomeHttp() {
        // Same empty request body; the result arrives under QUERYNAVIGATIONLIST and fills
        // homeList.
        CommonRequest commonRequest = new CommonRequest();
        String jsonPara = JsonUtils.toJson(commonRequest).toString();
        newsLikeHandler.request(new LReqEntity(Common.URL_QUERYNAVIGATIONLIST, null, jsonPara), NewsLikeHandler.QUERYNAVIGATIONLIST);
    }

    //快讯列表
    private void dokxHttp() {
        // The result arrives under QUERYRECOMFLASH and fills the headline banner.
        CommonRequest commonRequest = new CommonRequest();
        String jsonPara = JsonUtils.toJson(commonRequest).toString();
        newsLikeHandler.request(new LReqEntity(Common.URL_QUERYRECOMFLASH, null, jsonPara), NewsLikeHandler.QUERYRECOMFLASH);
    }


    //首页广告条
    private void bannerHttp() {
        // The only request sent through newsHandler; it names the home banner by bannerId and
        // returns under QUERY_BANNER.
        BannerNewsReq bannerNewsReq = new BannerNewsReq(bannerId);
        String jsonPara = JsonUtils.toJson(bannerNewsReq);
        newsHandler.request(new LReqEntity(Common.URL_QUERY_BANNER, null, jsonPara), NewsHandler.QUERY_BANNER);
    }

    @Override
    public void onResultHandler(LMessage msg, int result) {
        // The progress dialog is closed before any branch runs, whichever request has finished.
        dismissProgressDialog();
        super.onResultHandler(msg, result);
        switch (result) {
            case NewsLikeHandler.QUERYNAVIGATIONLIST://查询有链接编号的导航列表
                if (msg != null && msg.getObj() != null) {
                    // An arg1 of 0 marks a usable response; any other value, or a missing object,
                    // leaves homeList and the grid unchanged.
                    if (msg.getArg1() == 0) {
                        NavigationListAppResp resp = (NavigationListAppResp) msg.getObj();
                        List<NavigationList> temp = resp.data;
                        // An empty list is ignored instead of wiping the grid, so the last good
                        // entries stay visible.
                        if (temp != null && temp.size() > 0) {
                            homeList.clear();
                            homeList.addAll(temp);
                            homeMenuAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case NewsLikeHandler.QUERYNAVIGATIONFIXEDLIST:  //查询固定的导航栏位
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {
                        NavigationListAppResp resp = (NavigationListAppResp) msg.getObj();
                        List<NavigationList> temp = resp.data;
                        if (temp != null && temp.size() > 0) {
                            mainList.clear();
                            mainList.addAll(temp);
                            mainMenuAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case NewsLikeHandler.QUERYRECOMFLASH://快讯列表
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {
                        NewFlashListResp resp = (NewFlashListResp) msg.getObj();
                        List<NewsFlashBean> temp = resp.data;
                        if (temp != null && temp.size() > 0) {
                            // Both lists are rebuilt together so that headline i and bean i always
                            // refer to the same item.
                            dataLists.clear();
                            flashLists.clear();
                            dataLists.addAll(temp);
                            for (int i = 0; i < temp.size(); i++) {
                                flashLists.add(temp.get(i).getTitle());
                            }
                            tvBanner.setDatas(flashLists);
                        }
                    }
                }
                break;
            case NewsHandler.QUERY_BANNER://首页广告条
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {
                        AdvListResp resp = (AdvListResp) msg.getObj();
                        List<AdvBean> temp = resp.data;
                        if (temp != null && !temp.isEmpty()) {
                            advList.clear();
                            advList.addAll(temp);
                            initAdViewPage();
                        }
                    }
                }
                // Visibility is decided after every banner response, including failed ones, from
                // whatever advList now holds: a failure after an earlier success keeps the
                // carousel shown.
                if (advList.size() > 0) {
                    bannerView.setVisibility(View.VISIBLE);
                } else {
                    bannerView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Pads a short advert list so the carousel has at least three pages to rotate. Example:
     * adverts A and B become A, B, A, B; a single advert A becomes A, A, A. Three or more are left
     * as they are.
     */
    private void initAdViewPage() {
        // 广告数量过少时复制页面，保证轮播效果
        if (advList.size() == 2) {
            advList.addAll(advList);
        }
        if (advList.size() == 1) {
            advList.add(advList.get(0));
            advList.add(advList.get(0));
        }
        // Each page is drawn by a fresh BannerAdapter holder; start() resumes autoplay with the
        // 3000 ms delay set in initView.
        bannerView.setPages(advList, (MZHolderCreator) () -> new BannerAdapter(mActivity));
        bannerView.start();
    }

    /**
     * Returns null when no HomeFragment layout is currently alive.
     */
    public static View getRootView() {
        return coordinatorLayout;
    }

    @Override
    public void work4Error(int requestCode) {
    }

    @Override
    public void reloadData() {
    }

    /**
     * Shows a notice that the user is leaving for a third-party app named by title; confirming
     * opens PlatWebViewActivity with price as the url extra and orderCode as the id extra, the
     * same keys toNavigation uses, while cancelling only closes the dialog.
     */
    protected void showDebitedJf(String title, String price, String orderCode) {
        new PromptDialog.Builder(getActivity())
                .setTitle("您将进入第三方APP“" + title + "”")
                .setTitleSize(18)
                .setViewStyle(4)
                .setTitleColor(getResources().getColor(R.color.color_33))
                .setMessage("注意：您将进入到第三方APP“" + title + "”。请仔细阅读第三方APP的用户协议和隐私政策，“" + title + "”将恢复对APP上的所有操作和使用承担全部责任。")
                .setMessageColor(getResources().getColor(R.color.color_99))
                .setMessageSize(14)
                .setButton2("我明白了", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(HomeFragment.this.getActivity(), PlatWebViewActivity.class);
                        intent.putExtra("url", price);
                        intent.putExtra("title", title);
                        intent.putExtra("id", orderCode);
                        startActivity(intent);
                    }
                })
                .setButton1("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
