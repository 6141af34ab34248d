/*
 * Builds a discovery screen with a rotating advert banner, two grids of navigation entries and a
 * tab strip whose pages are created from titles sent by the server. onCreateView sends four
 * requests through two handlers. Each reply comes back to onResultHandler, keyed by its request
 * code (99002, 99005, 99006 or NewsHandler.QUERY_BANNER), which refills the shared lists and
 * notifies the matching adapter or rebuilds the tabs. onResume restarts the banner and refetches
 * both grids, and onPause pauses the banner. Tapping a grid entry either opens an introduction
 * screen or, after a confirmation dialog, opens a web view for the entry's link.
 */
package com.bradavik.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.cyrevan.bean.NavigationList;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.FindHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.response.AdvListResp;
import com.cyrevan.http.response.NavigationListAppResp;
import com.cyrevan.http.response.UpChainBeanResp;
import com.cyrevan.ui.adapter.MyFragmentPagerAdapter;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.DisplayUtil;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.BannerAdapter;
import com.finance.finhttp.request.BannerNewsReq;
import com.finance.fragment.UpChainFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.bradavik.activity.FindMoreActivity;
import com.bradavik.activity.FindSerachActivity;
import com.bradavik.activity.HowCollectActivity;
import com.bradavik.activity.PlatWebViewActivity;
import com.bradavik.activity.PlatformIntroductionActivity;
import com.bradavik.adapter.CollectionMenuAdapter;
import com.bradavik.adapter.HotMenuAdapter;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the error listener for both request handlers and as the click listener for the search
 * box, the two "more" links and the collection link.
 */
public class FindFragment extends LFragment implements MHandler.OnErroListener, View.OnClickListener {
    /**
     * Static so that getRootView can return it without an instance. Each initView overwrites it,
     * so it points at the root of the most recently created view.
     */
    private static CoordinatorLayout coordinatorLayout;
    private GridView collectionGridView;
    private GridView hotGridView;
    private MZBannerView bannerView;
    /**
     * Sent in the banner request to select which adverts the server returns.
     */
    private String bannerId = "2baac630e81a4340a67699949c8f5f4b";

    private RelativeLayout searchFind;
    private TextView moreCollection;
    private TextView moreHot;
    private RelativeLayout findCollection;
    private ImageView kbsIv;
    /**
     * Stays null until a 99006 reply brings a non-empty list, so initTabOrFrgment must not run
     * before then.
     */
    private String[] mTableTitles;
    private TabLayout mTabLayout;
    private ViewPager viewPager;
    /**
     * Holds one UpChainFragment per tab title and is rebuilt from scratch on every
     * initTabOrFrgment call.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private UpChainFragment upChainFragment;
    private MyFragmentPagerAdapter pageAdapeter;
    private CollectionMenuAdapter collectionMenuAdapter;
    /**
     * The adapter holds this same list instance, and myItemClick indexes it by grid position. The
     * list is cleared and refilled in place and must not be reassigned.
     */
    private List<NavigationList> collectionList = new ArrayList<>();
    private HotMenuAdapter hotMenuAdapter;
    private List<NavigationList> hotList = new ArrayList<>();
    private AppBarLayout mAppBarLayout;
    private NewsHandler newsHandler;
    private FindHandler findHandler;
    /**
     * Holds the pages given to the banner. After initAdViewPage pads it, the list can contain
     * repeated entries.
     */
    private List<AdvBean> advList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find,container,false);
        // initData must run first because it creates the handlers and adapters that initView
        // attaches and that the four requests below use.
        initData();
        initView(view);
        // Each reply is routed by its request code in onResultHandler, so the order in which they
        // arrive does not matter.
        bannerHttp();
        navigationCollectionHttp();
        navigationHotHttp();
        upChainHttp();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData(){
        // Both handlers receive this fragment and report failures back to it through
        // setOnErroListener.
        findHandler = new FindHandler(this);
        findHandler.setOnErroListener(this);
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        // Each adapter is bound to the list that onResultHandler later clears and refills, so the
        // grids show new data after notifyDataSetChanged.
        collectionMenuAdapter = new CollectionMenuAdapter(getActivity(),collectionList);
        hotMenuAdapter = new HotMenuAdapter(getActivity(),hotList);
    }
    private void initView(View view){
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator_layout);
        mAppBarLayout = (AppBarLayout)view.findViewById(R.id.mAppBarLayout);
        searchFind = (RelativeLayout)view.findViewById(R.id.search_find);
        kbsIv =(ImageView) view.findViewById(R.id.kbs_iv);
        collectionGridView = (GridView)view.findViewById(R.id.collection_grid_view);
        hotGridView = (GridView)view.findViewById(R.id.hot_grid_view);
        moreCollection = (TextView)view.findViewById(R.id.more_collection);
        moreHot = (TextView)view.findViewById(R.id.more_hot);
        findCollection = (RelativeLayout)view.findViewById(R.id.find_collection);
        searchFind.setOnClickListener(this);
        moreCollection.setOnClickListener(this);
        findCollection.setOnClickListener(this);
        moreHot.setOnClickListener(this);
        bannerView = (MZBannerView)view.findViewById(R.id.banner_view);
        bannerView.setIndicatorRes(R.drawable.shape_indicator2,R.drawable.shape_indicator1);
        // The values are milliseconds: 3000 between automatic page changes and 2000 for the scroll
        // animation.
        bannerView.setDelayedTime(3000);
        bannerView.setDuration(2000);
        ViewGroup.LayoutParams layoutParams= bannerView.getLayoutParams();
        // Takes a quarter of the window width less 70dp, plus 20dp. For a 1080 px window at
        // density 3, this is (1080 - 210) / 4 + 60 = 217 + 60 = 277 px, using integer division.
        layoutParams.height = (DisplayUtil.getWindowWidth(mActivity)-DisplayUtil.dp2px(mActivity,70))/4 + DisplayUtil.dp2px(mActivity,20);
        bannerView.setLayoutParams(layoutParams);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        collectionGridView.setAdapter(collectionMenuAdapter);
        hotGridView.setAdapter(hotMenuAdapter);
        // Both grids share myItemClick, which tells them apart by the id of the parent view.
        collectionGridView.setOnItemClickListener((parent, view1, position, id) -> myItemClick(parent,position));
        hotGridView.setOnItemClickListener((parent, view1, position, id) -> myItemClick(parent,position));
        // The guard is needed because initView runs on every onCreateView while unregistering
        // happens only in onDestroy, and EventBus throws if the same subscriber is registered
        // twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_find:
                startActivity(new Intent(getActivity(),FindSerachActivity.class));
                break;
            case R.id.more_collection:
                // FindMoreActivity receives "collection" or "hot", depending on which "more" link
                // was tapped.
                FindMoreActivity.start(getActivity(),"collection");
                break;
            case R.id.more_hot:
                FindMoreActivity.start(getActivity(),"hot");
                break;
            case R.id.find_collection:
                HowCollectActivity.start(getActivity());
                break;
        }
    }

    /**
     * The position comes from the grid whose adapter is backed by the matching list, so it is a
     * valid index into that list.
     */
    private void myItemClick(AdapterView<?> parent,int position){
        switch (parent.getId()){
            case R.id.collection_grid_view:
                toNavigation(collectionList.get(position));
                break;
            case R.id.hot_grid_view:
                toNavigation(hotList.get(position));
                break;
        }
    }

    /**
     * Type 0 opens the introduction screen with the whole entry, and type 1 asks for confirmation
     * before opening its link. Any other type, or a null entry, does nothing.
     */
    private void toNavigation(NavigationList navigationList){
        if(navigationList != null){
            int type =  navigationList.getType();
            if(type == 0){
                PlatformIntroductionActivity.start(getActivity(),navigationList);
            }else if(type == 1){
                showDebitedJf(navigationList.getName(),navigationList.getLinkUrl(),navigationList.getId());
            }
        }
    }

    private void initTabOrFrgment() {
        // Clearing first stops a repeated 99006 reply from appending duplicate tabs and pages.
        fragments.clear();
        mTabLayout.removeAllTabs();
        for (int i = 0; i < mTableTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        for (int i = 0; i < mTableTitles.length; i++) {
            upChainFragment = UpChainFragment.getInstance(mTableTitles[i]);
            fragments.add(upChainFragment);
        }
        // Keeps every page alive off screen, so switching tabs does not recreate the pages. With 5
        // titles the limit is 5.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pageAdapeter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapeter);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //给TabLayout绑定ViewPager 注意先后顺序
        mTabLayout.setupWithViewPager(viewPager);
        // Custom views are attached only after setupWithViewPager, because that call repopulates
        // the tabs from the adapter and would drop views set earlier.
        for (int i = 0; i < mTableTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_layout_find);
            TextView tv_lable = ((TextView) tab.getCustomView().findViewById(R.id.tv_lable));
            tv_lable.setText(mTableTitles[i]);
        }
        // Tab 0 is already selected before the listener below exists, so its selected styling is
        // applied here by hand.
        View view =  mTabLayout.getTabAt(0).getCustomView();
        TextView tv_lable = ((TextView) view.findViewById(R.id.tv_lable));
        tv_lable.setTextColor(getResources().getColor(R.color.actionsheet_blue));
        tv_lable.setTextAppearance(getActivity(), R.style.TabLayoutTextSize);
        tv_lable.getPaint().setFakeBoldText(true);
        View indicator = view.findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);
        // A selected tab gets the blue colour, the TabLayoutTextSize style, bold text and a
        // visible indicator. An unselected tab goes back to color_66, TabLayoutTextSize_two,
        // normal weight and a hidden indicator.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tv_lable = ((TextView) view.findViewById(R.id.tv_lable));
                tv_lable.setTextColor(getResources().getColor(R.color.actionsheet_blue));
                tv_lable.setTextAppearance(getActivity(), R.style.TabLayoutTextSize);
                tv_lable.getPaint().setFakeBoldText(true);
                View indicator = view.findViewById(R.id.indicator);
                indicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tv_lable = ((TextView) view.findViewById(R.id.tv_lable));
                tv_lable.setTextColor(getResources().getColor(R.color.color_66));
                tv_lable.setTextAppearance(getActivity(), R.style.TabLayoutTextSize_two);
                tv_lable.getPaint().setFakeBoldText(false);
                View indicator = view.findViewById(R.id.indicator);
                indicator.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();
        // The banner restarts here after onPause paused it. Both grid requests are sent again on
        // every resume, in addition to the ones sent from onCreateView.
        bannerView.start();
        navigationCollectionHttp();
        navigationHotHttp();
    }
    @Override
    public void onPause() {
        super.onPause();
        bannerView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    private void navigationCollectionHttp(){
        CommonRequest commonRequest = new CommonRequest();
        String postString = JsonUtils.toJson(commonRequest).toString();
        // The body is a serialised default CommonRequest, and code 99002 routes the reply to the
        // collection grid.
        findHandler.request(new LReqEntity(Common.URL_QUERYMYCOLLECTIONLIST,null,postString),99002);
    }
    private void navigationHotHttp(){
        CommonRequest commonRequest = new CommonRequest();
        String postString = JsonUtils.toJson(commonRequest).toString();
        // Code 99005 routes the reply to the hot grid.
        findHandler.request(new LReqEntity(Common.URL_QUERYNAVIGATIONLISTAPP,null,postString),99005);
    }

    private void upChainHttp(){
        CommonRequest commonRequest = new CommonRequest();
        String postString = JsonUtils.toJson(commonRequest).toString();
        // Code 99006 routes the reply to the tab-building step.
        findHandler.request(new LReqEntity(Common.URL_UPCHAIN,null,postString),99006);
    }

    @Subscribe
    public void onMyEvent(EventBusEntity entity) {

    }

    private void bannerHttp() {
        // The banner id is sent so the server can pick the adverts, and the reply comes back under
        // NewsHandler.QUERY_BANNER.
        String str = JsonUtils.toJson(new BannerNewsReq(bannerId));
        final LReqEntity lReqEntity = new LReqEntity(Common.URL_QUERY_BANNER, null, str);
        newsHandler.request(lReqEntity, NewsHandler.QUERY_BANNER);
    }

    @Override
    public void onResultHandler(LMessage msg, int type) {
        // A reply counts as success only when it is non-null, has an object and arg1 is 0.
        // Anything else leaves the current lists as they are.
        dismissProgressDialog();
        super.onResultHandler(msg, type);
        switch (type){
            case 99002:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    NavigationListAppResp resp = (NavigationListAppResp) msg.getObj();
                    List<NavigationList> list = resp.data;
                    if(list != null && list.size() > 0) {
                        moreCollection.setVisibility(View.VISIBLE);
                        collectionList.clear();
                        // The collection grid keeps at most four entries: with 6 returned,
                        // subList(0,4) keeps the first four, and with 3 returned all are kept. A
                        // null or empty list keeps the old contents.
                        if(list.size() <= 4){
                            collectionList.addAll(list);
                        }else{
                            List<NavigationList> list1 = list.subList(0,4);
                            collectionList.addAll(list1);
                        }
                        collectionMenuAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 99005:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    NavigationListAppResp resp = (NavigationListAppResp) msg.getObj();
                    List<NavigationList> list = resp.data;
                    if(list != null && list.size() > 0) {
                        moreHot.setVisibility(View.VISIBLE);
                        hotList.clear();
                        // The hot grid keeps at most eight entries: with 10 returned, the first 8
                        // are kept, and with 5 returned all are kept.
                        if(list.size() <= 8){
                            hotList.addAll(list);
                        }else{
                            List<NavigationList> list1 = list.subList(0,8);
                            hotList.addAll(list1);
                        }
                        hotMenuAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case NewsHandler.QUERY_BANNER:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    AdvListResp resp = (AdvListResp) msg.getObj();
                    if(resp.data != null &&  !resp.data.isEmpty()){
                        advList.clear();
                        advList.addAll(resp.data);
                        initAdViewPage();
                    }
                }
                // Visibility depends on advList rather than on this reply, so a failed refresh
                // keeps showing adverts already loaded. With no adverts at all, the kbsIv image is
                // shown instead.
                if(advList.size() > 0){
                    kbsIv.setVisibility(View.GONE);
                    bannerView.setVisibility(View.VISIBLE);
                }else {
                    kbsIv.setVisibility(View.VISIBLE);
                    bannerView.setVisibility(View.GONE);
                }
                break;
            case 99006:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    UpChainBeanResp bean = (UpChainBeanResp) msg.getObj();
                    // The strings in the reply become the tab titles. An empty or null list leaves
                    // the existing tabs in place.
                    List<String> strList = bean.data.getUpChains();
                    if (strList != null && !strList.isEmpty()) {
                        mTableTitles = strList.toArray(new String[0]);
                        initTabOrFrgment();
                    }
                }
                break;
        }
    }

    private void initAdViewPage() {
        // Pad short lists so the banner has at least three pages
        if (advList.size() == 2) {
            // Two adverts A, B become A, B, A, B. ArrayList copies its own contents before
            // appending, so adding the list to itself is well defined.
            advList.addAll(advList);
        }
        if (advList.size() == 1) {
            // One advert A becomes A, A, A. Lists of three or more adverts are left unchanged.
            advList.add(advList.get(0));
            advList.add(advList.get(0));
        }
        bannerView.setPages(advList, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                // Each banner page gets its own BannerAdapter as its view holder.
                return new BannerAdapter(mActivity);
            }
        });
        // The banner is started again once pages exist, since the start call in onResume may run
        // before any pages are set.
        bannerView.start();
    }

    @Override
    public void work4Error(int type) {

    }

    @Override
    public void reloadData() {

    }

    /**
     * Returns the root of the most recently created view, or null if no view has been created yet.
     * It can be called without a fragment instance.
     */
    public static View getRootView() {
        return coordinatorLayout;
    }

    /**
     * Shows a confirmation dialog naming the platform. Confirming opens PlatWebViewActivity with
     * the link, name and id in the "url", "title" and "id" extras. Cancelling only closes the
     * dialog.
     */
    protected void showDebitedJf(String platformName, String linkUrl, String id ) {
        PromptDialog.Builder builder = new PromptDialog.Builder(getActivity());
        builder.setTitle("您将进入第三方APP“" + platformName + "”")
                .setTitleSize(18)
                .setViewStyle(4)
                .setTitleColor(getResources().getColor(R.color.color_33))
                .setMessage("注意：您将进入到第三方APP“" + platformName + "”。请仔细阅读第三方APP的用户协议和隐私政策，“" + platformName + "”将恢复对APP上的所有操作和使用承担全部责任。")
                .setMessageColor(getResources().getColor(R.color.color_99))
                .setMessageSize(14)
                .setButton2("我明白了", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), PlatWebViewActivity.class);
                        intent.putExtra("url",linkUrl);
                        intent.putExtra("title",platformName);
                        intent.putExtra("id",id);
                        startActivity(intent);
                    }
                })
                .setButton1("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
