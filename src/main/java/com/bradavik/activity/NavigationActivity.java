/*
 * Shows a tabbed pager of channels for the navigation entry passed in under the "navigation_data"
 * intent extra. On creation it binds the views, then looks for a per-user channel list cached in
 * shared preferences. If one is found it builds the pages at once; otherwise it requests the full
 * channel list over HTTP and builds them when the reply reaches onResultHandler. Either path fills
 * userChannelList with a recommended channel followed by the subscribed channels, and
 * setChangelView turns that list into one NavigationFragment and one tab per channel. A successful
 * reply with subscribed channels is also written to the cache so a later launch can skip the
 * request.
 */
package com.bradavik.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.bean.NavigationEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.ChannelHandler;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.fragment.NavigationFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends LActivity implements View.OnClickListener {
    private LSharePreference sp;
    private ImageButton btnBack;
    private TextView title;
    private QMUITabSegment mTabSegment;
    private ViewPager mViewPager;
    /**
     * Channels in display order, with the recommended channel at index 0; index i here is page i
     * in the pager and tab i in the tab segment.
     */
    private List<ChannelItem> userChannelList = new ArrayList<>();
    /**
     * One fragment per entry of userChannelList, rebuilt by initFragment and handed to the pager
     * adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private NewsFragmentPagerAdapter pageAdapeter;
    private String parentId = "";//父栏目ID
    private String channelId = "";//子栏目ID
    private int newsAction = 1; //1为下拉刷新，0为上拉加载更多
    private long lastRecordDate = 0;
    private long timeStamp = 0;
    private long firstRecordDate = 0;
    private long firstTimeStamp = 0;
    private String startTime = "";
    private String endTime = "";
    private String cityName = "";
    private String privceName = "";
    private String article = "招标";
    private String seqence = "0";
    private int mPosition = -1;
    private int onePosition = 0;
    private int twoPosition = -1;
    private int arearPosition = -1;
    private int timePosition = 0;
    private String porivce = "全国";
    private int oneRest = 0;
    private int twoRest = -1;
    private String artivr = "";

    /**
     * Sends the channel-list request; the reply comes back through onResultHandler with flag
     * QUERY_ALL_CHANNEL_LIST.
     */
    private ChannelHandler channelHandler;
    /**
     * Null when the launching intent has no "navigation_data" extra; the title then keeps its
     * layout text and each fragment receives a null entry.
     */
    private NavigationEntity navigationEntity;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_navigation);
        // initView must run first: it sets sp, channelHandler and the pager views that the cache
        // path and the request path both use.
        initView();
        getCacheColumnData();
    }


    private void initView() {
        sp = LSharePreference.getInstance(this);
        channelHandler = new ChannelHandler(this);
        navigationEntity = (NavigationEntity) getIntent().getSerializableExtra("navigation_data");
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        title = findViewById(R.id.tv_title);
        mTabSegment = findViewById(R.id.tab_segment);
        mViewPager = findViewById(R.id.mViewPager);

        //设置栏目名称
        if(navigationEntity != null){
            String name=navigationEntity.getName();
            if(!TextUtils.isEmpty(name)){
                title.setText(name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                NavigationActivity.this.finish();
                break;
        }
    }

    // 缓存栏目数据
    private void cacheChannel(AllChannelListResp entity) {
        // Only a reply with at least one subscribed channel is cached, so an empty reply never
        // replaces an earlier usable cache.
        if (entity != null && entity.data != null && entity.data.subscrbed!=null && !entity.data.subscrbed.isEmpty()) {
            // The stored user id is part of the key, so different users keep separate caches on
            // the same device.
            String key = "channel_cached" + sp.getString("user_id", "");
            sp.setString(key, JsonUtils.toJson(entity));
        }
    }

    private void getCacheColumnData() {
        //先取缓存
        String key = "channel_cached" + sp.getString("user_id", "");
        // The one-argument getString may give null or empty when nothing is cached;
        // TextUtils.isEmpty treats both as a cache miss.
        String content = sp.getString(key);
        if (!TextUtils.isEmpty(content)) {
            AllChannelListResp result = JsonUtils.fromJson(content, AllChannelListResp.class);
            List<ChannelItem> list=result.data.subscrbed;
            if (list != null && list.size() > 0) {
                userChannelList.clear();
                // The recommended channel added in onResultHandler is not part of the cached JSON,
                // because caching happens before it is inserted, so it is added here as well.
                userChannelList.add(new ChannelItem(getString(R.string.sub_rexommend_id), getString(R.string.sub_rexommend)));//推荐
                userChannelList.addAll(list);
                setChangelView();
            } else {
                //缓存为空时请求所有栏目
                doHttp();
            }
        } else {
            //缓存为空时请求所有栏目
            doHttp();
        }
    }

    /**
     * 创建适配器并加载栏目页面
     */
    private void setChangelView() {
        // A new adapter is made on each build; fragments are created before tabs so the pager
        // already has its adapter when the tab segment is attached to it.
        pageAdapeter = new NewsFragmentPagerAdapter(getSupportFragmentManager());
        initFragment();
        initTabColumn();
    }

    /**
     * 初始化栏目标签
     */
    private void initTabColumn() {
        // Tabs come from the same list as the fragments, so tab i always matches page i.
        for (int i = 0; i < userChannelList.size(); i++) {
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(userChannelList.get(i).getChannelName());
            // The first colour is for unselected tabs, the second for the selected tab.
            tab.setTextColor(getResources().getColor(R.color.color_66),
                    getResources().getColor(R.color.actionsheet_blue));
            mTabSegment.addTab(tab);
        }

        // 16dp converted to pixels for this screen's density; used both as spacing between tabs
        // and as left and right padding.
        int space = QMUIDisplayHelper.dp2px(NavigationActivity.this, 16);
        mTabSegment.setHasIndicator(true);
        mTabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        mTabSegment.setItemSpaceInScrollMode(space);
        // Passing false keeps the tabs added above instead of building them from the adapter's
        // page titles.
        mTabSegment.setupWithViewPager(mViewPager, false);
        mTabSegment.setPadding(space, 0, space, 0);
        mTabSegment.setTabTextSize(QMUIDisplayHelper.sp2px(NavigationActivity.this, 18));
    }


    /**
     * 根据栏目初始化
     */
    private void initFragment() {
        // Cleared so a rebuild replaces the pages instead of appending a second set.
        fragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putSerializable("channel", userChannelList.get(i));
            // Every page gets the same navigation entry alongside its own channel.
            data.putSerializable("navigation_data", navigationEntity);
            NavigationFragment infoListFragment = new NavigationFragment();
            infoListFragment.setArguments(data);
            fragments.add(infoListFragment);
        }
        pageAdapeter.setFragments(fragments);
        mViewPager.setAdapter(pageAdapeter);
        // The limit equals the page count, so once created every page stays alive; with 5 channels
        // all 5 fragments are kept instead of only the neighbours of the current page.
        mViewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * 请求http
     */
    private void doHttp() {
        // The request body is a CommonRequest with no fields set here.
        CommonRequest entity = new CommonRequest();
        String json = JsonUtils.toJson(entity);
        channelHandler.request(new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST, null, json), ChannelHandler.QUERY_ALL_CHANNEL_LIST);
    }

    @Override
    public void onResultHandler(LMessage message, int flagCode) {
        super.onResultHandler(message, flagCode);
        switch (flagCode) {
            case ChannelHandler.QUERY_ALL_CHANNEL_LIST: //获取某个用户订阅的所有频道信息
                // arg1 of 0 with a non-null object is the success case; anything else shows the
                // failure toast.
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    AllChannelListResp result = (AllChannelListResp) message.getObj();
                    // Caching happens before the recommended channel is inserted, so the cached
                    // JSON holds only the server's list.
                    cacheChannel(result);
                    List<ChannelItem> list=result.data.subscrbed;
                    if (list != null && list.size() > 0) {
                        userChannelList.clear();
                        userChannelList.add(new ChannelItem(getString(R.string.sub_rexommend_id), getString(R.string.sub_rexommend)));//推荐
                        userChannelList.addAll(list);
                        setChangelView();
                    } else {
                        // An empty list is reported like a failed reply.
                        T.ss("获取频道信息失败，待会再来试试吧");
                    }
                } else {
                    T.ss("获取频道信息失败，待会再来试试吧");
                }
                break;
        }
    }


}
