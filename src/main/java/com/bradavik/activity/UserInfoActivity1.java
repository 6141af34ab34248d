/*
 * Shows another user's profile, with follow controls and two content pages. On create it reads the
 * target uid and list position from the intent, builds a two-page pager tied to a tab segment, and
 * requests the user's info under code 17012. When that reply succeeds, the returned user bean is
 * kept and drives both header copies: the large header in the app bar and the compact one inside
 * the toolbar. A follow tap changes the follow flag, button look and follower count at once, posts
 * an EventBus event and sends request 6009; a failing 6009 reply inverts them again. Scrolling the
 * app bar fades the toolbar in once it has collapsed past 60% of its range.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.UserFollowReq;
import com.cyrevan.http.request.UserInfoReq;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.FinUserBean;
import com.finance.finhttp.response.FinLoginResp;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bradavik.adapter.LableHadapter;
import com.bradavik.fragment.CardFragment;
import com.bradavik.fragment.DynamicFragment;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户详情
 */

public class UserInfoActivity1 extends LActivity implements View.OnClickListener {

    /**
     * Preferences store; the current user's id is read from it under "user_id" to block following
     * oneself.
     */
    private LSharePreference sp;
    private UserHandler userHandler;
    private CommentHandler commentHandler;
    /**
     * Target user's id from the intent; it goes to both fragments, both requests, the follow-list
     * screens and every EventBus event.
     */
    private String tipoffUid;//uid
    /**
     * Position passed in the intent, default 0; it is only forwarded inside the follow and
     * unfollow events.
     */
    private int position;
    private TextView tvName, tvCare, tvTCare, tvCareT, tvNameTop, tvCareTtop, tvCareTop;
    private CircleImageView userHead, userHeadTop;
    private Toolbar toolbar;
    private ImageView ivBack;
    private AppBarLayout appBarLayout;
    /**
     * Collapsible height of the app bar, recomputed on every offset change.
     */
    private int barScrollHeight = 0;
    private CoordinatorLayout coordinatorLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    private QMUITabSegment tabSegment;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private NewsFragmentPagerAdapter pageAdapeter;
    /**
     * Stays null until a 17012 reply succeeds, and follow taps are ignored while it is null.
     */
    private FinUserBean userBean = null;
    private LableHadapter lableAdapter;
    private LinearLayout btnCareT, btnTCare;
    private HListView hListView;
    /**
     * Backing list handed to lableAdapter; it is refilled in place so the adapter keeps seeing the
     * same list.
     */
    private List<com.cyrevan.bean.ChannelBean> mediasList = new ArrayList<>();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        // initView must run first: it reads tipoffUid and finds the pager and tab views that the
        // next calls use.
        initView();
        initFragments();
        initSegment();
        // The uid may be null if the intent had no "tipoffUid" extra; it is sent as is.
        doHttp(tipoffUid);
    }

    private void initView() {
        tipoffUid = getIntent().getStringExtra("tipoffUid");
        position = getIntent().getIntExtra("position", 0);
        sp = LSharePreference.getInstance(this);
        userHandler = new UserHandler(this);
        commentHandler = new CommentHandler(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabSegment = (QMUITabSegment) findViewById(R.id.tab_segment);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        userHead = (CircleImageView) findViewById(R.id.user_head);
        tvCare = (TextView) findViewById(R.id.tv_care);
        tvName = (TextView) findViewById(R.id.tv_name);
        hListView = (HListView) findViewById(R.id.h_list_view);
        tvTCare = (TextView) findViewById(R.id.tv_t_care);
        tvCareT = (TextView) findViewById(R.id.tv_care_t);
        ivBack = (ImageView) findViewById(R.id.iv_back);

        userHeadTop = (CircleImageView) findViewById(R.id.user_head_top);
        tvNameTop = (TextView) findViewById(R.id.tv_name_top);
        tvCareTtop = (TextView) findViewById(R.id.tv_care_t_top);
        tvCareTop = (TextView) findViewById(R.id.tv_care_top);


        btnCareT = (LinearLayout) findViewById(R.id.care_t_layout);
        btnTCare = (LinearLayout) findViewById(R.id.t_care_layout);

        ivBack.setOnClickListener(this);
        tvCare.setOnClickListener(this);
        tvCareTop.setOnClickListener(this);
        btnTCare.setOnClickListener(this);
        btnCareT.setOnClickListener(this);

        lableAdapter = new LableHadapter(this, mediasList);
        hListView.setAdapter(lableAdapter);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Collapsible height is the app bar height minus the toolbar and tabs. Example:
                // bar 600, toolbar 150, tabs 100 give 350, so the threshold is 0.6 × 350 = 210.
                barScrollHeight = appBarLayout.getHeight() -
                        (toolbar.getHeight() + tabSegment.getHeight());
                if (Math.abs(offset) > barScrollHeight * 0.6) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.actionsheet_blue));
                    // Alpha ramps from 0 at 60% collapse to 1 at full collapse; with 350, offset
                    // −280 gives (280 − 210) / 140 = 0.5.
                    toolbar.setAlpha((float) ((Math.abs(offset) - (barScrollHeight * 0.6)) / (barScrollHeight * 0.4)));
                    initTitleLayout(View.VISIBLE);
                } else {
                    // Below the threshold the background is transparent, and alpha goes back to 1
                    // so the toolbar's own content stays fully visible.
                    toolbar.setBackgroundColor(0);
                    toolbar.setAlpha(1.0f);
                    initTitleLayout(View.GONE);
                }
            }
        });
    }

    private void initFragments() {
        // Cleared first so a repeat call does not add the pages twice.
        fragments.clear();
        // One bundle instance carries the uid to both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("tipoffUid", tipoffUid);
        DynamicFragment discoveryFragment = new DynamicFragment();
        discoveryFragment.setArguments(bundle);
        fragments.add(discoveryFragment);
        CardFragment cardFragment = new CardFragment();
        cardFragment.setArguments(bundle);
        fragments.add(cardFragment);
        // The limit equals the page count, so both pages stay alive when not shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        pageAdapeter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapeter);
    }

    private void initSegment() {
        tabSegment.setHasIndicator(true);
        tabSegment.setIndicatorPosition(false);
        tabSegment.setIndicatorWidthAdjustContent(true);

        // Tab order must match the fragment order: the first tab goes to DynamicFragment, the
        // second to CardFragment.
        QMUITabSegment.Tab boomTab = new QMUITabSegment.Tab("动态");
        boomTab.setTextColor(getResources().getColor(R.color.color_66), getResources().getColor(R.color.actionsheet_blue));
        tabSegment.addTab(boomTab);
        QMUITabSegment.Tab nearTab = new QMUITabSegment.Tab("名片");
        nearTab.setTextColor(getResources().getColor(R.color.color_66), getResources().getColor(R.color.actionsheet_blue));
        tabSegment.addTab(nearTab);
        // Passing false keeps the titles of the tabs added above instead of taking titles from the
        // adapter.
        tabSegment.setupWithViewPager(viewPager, false);
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
    }

    /**
     * Shows or hides the compact avatar, name, follower count and follow button inside the toolbar
     * together.
     */
    private void initTitleLayout(int visibility) {
        userHeadTop.setVisibility(visibility);
        tvNameTop.setVisibility(visibility);
        tvCareTtop.setVisibility(visibility);
        tvCareTop.setVisibility(visibility);
    }

    /**
     * Fills both header copies with the same data. followCnt works as a flag here: 0 shows the
     * not-followed button, and any other value shows the followed one.
     */
    private void initViewData(FinUserBean userBean) {
        tvName.setText(userBean.getNickname());
        tvNameTop.setText(userBean.getNickname());
        Picasso.with(this).load(userBean.getAvatar())
                .placeholder(R.drawable.boom_header_default)
                .into(userHead);
        Picasso.with(this).load(userBean.getAvatar())
                .placeholder(R.drawable.boom_header_default)
                .into(userHeadTop);
        // Appending "" turns the count into text, so setText shows it as text rather than taking a
        // number.
        tvCareT.setText(userBean.getTipoffBeFollowCnt() + "");
        tvTCare.setText(userBean.getTipoffFollowCnt() + "");
        tvCareTtop.setText(userBean.getTipoffBeFollowCnt() + "人关注");
        if (userBean.getFollowCnt() == 0) {
            showCareBtn(false);
        } else {
            showCareBtn(true);
        }
    }

    /**
     * true shows "已关注" with the filled style on both buttons; false shows "+ 关注". Only the toolbar
     * button also changes its text colour.
     */
    private void showCareBtn(boolean showCare) {
        if (showCare) {
            tvCare.setText("已关注");
            tvCare.setBackgroundResource(R.drawable.shape_bg21);
            tvCareTop.setText("已关注");
            tvCareTop.setTextColor(getResources().getColor(R.color.white));
            tvCareTop.setBackgroundResource(R.drawable.shape_bg21);
        } else {
            tvCare.setText("+ 关注");
            tvCare.setBackgroundResource(R.drawable.shape_bg23);
            tvCareTop.setText("+ 关注");
            tvCareTop.setTextColor(getResources().getColor(R.color.actionsheet_blue));
            tvCareTop.setBackgroundResource(R.drawable.shape_bg22);
        }
    }

    /**
     * Changes the cached follower count by one instead of fetching it again. Example: 10
     * followers, a follow shows 11, and a failed reply undoing it shows 10 again.
     */
    private void showCareTxt(boolean isCare) {
        if (isCare) {
            userBean.setTipoffBeFollowCnt(userBean.getTipoffBeFollowCnt() + 1);
        } else {
            userBean.setTipoffBeFollowCnt(userBean.getTipoffBeFollowCnt() - 1);
        }
        tvCareT.setText(userBean.getTipoffBeFollowCnt() + "");
        tvCareTtop.setText(userBean.getTipoffBeFollowCnt() + "人关注");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_care:
            case R.id.tv_care_top:
                // Taps before the profile has loaded do nothing.
                if (userBean == null) {
                    break;
                }
                String user_id = sp.getString("user_id");
                // If the target is the logged-in user, only a toast is shown and no request is
                // sent.
                if (userBean.getUid().equals(user_id)) {
                    T.ss("您不能关注自己！");
                } else {
                    // Flag, button and count all change before the server replies. The 6009 reply
                    // sets them back when the request fails.
                    if (userBean.getFollowCnt() == 0) {
                        doFollowHttp(tipoffUid, "follow");
                        userBean.setFollowCnt(1);
                        showCareBtn(true);
                        showCareTxt(true);
                        // Code 22 marks a follow and 23 an unfollow; position and uid tell
                        // listeners which entry to update.
                        EventBus.getDefault().post(new EventBusEntity(22, position, tipoffUid));
                    } else {
                        doFollowHttp(tipoffUid, "unfollow");
                        userBean.setFollowCnt(0);
                        showCareBtn(false);
                        showCareTxt(false);
                        EventBus.getDefault().post(new EventBusEntity(23, position, tipoffUid));
                    }
                }
                break;

            case R.id.t_care_layout:
                // Opens the follow list for this user with type 0; the other layout opens it with
                // type 1.
                Intent it = new Intent(UserInfoActivity1.this, CareListActivity.class);
                it.putExtra("tipoffUid", tipoffUid);
                it.putExtra("type", 0);
                startActivity(it);
                break;

            case R.id.care_t_layout:
                Intent it1 = new Intent(UserInfoActivity1.this, CareListActivity.class);
                it1.putExtra("tipoffUid", tipoffUid);
                it1.putExtra("type", 1);
                startActivity(it1);
                break;
        }
    }

    /**
     * type is "follow" or "unfollow"; the reply comes back to onResultHandler under code 6009.
     */
    private void doFollowHttp(String uid, String type) {
        // The dialog is dismissed at the end of onResultHandler.
        showProgressDialog("操作中");
        String jsonText = JsonUtils.toJson(new UserFollowReq(uid, type));
        commentHandler.request(new LReqEntity(Common.URL_TIPOFFUSERFOLLOW, null, jsonText), 6009);
    }

    /**
     * The reply comes back to onResultHandler under code 17012.
     */
    private void doHttp(String uid) {
        showProgressDialog("加载中");
        String jsonText = JsonUtils.toJson(new UserInfoReq(uid));
        userHandler.request(new LReqEntity(Common.URL_QUERYTIPOFFUSERINFO, null, jsonText), 17012);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case 6009:
                // arg1 of 0 means success; the state was already changed on click, so only the
                // server message is shown.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                } else {
                    T.ss(msg.getStr());
                    // The follow state changed on click is set back.
                    boolean care = userBean.getFollowCnt() == 0;
                    userBean.setFollowCnt(care ? 1 : 0);
                    showCareBtn(care);
                    showCareTxt(care);
                    EventBus.getDefault().post(new EventBusEntity(care ? 22 : 23, position, tipoffUid));
                }
                break;
            case 17012:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // The profile payload is the data field of the response object.
                    FinLoginResp resp = (FinLoginResp) msg.getObj();
                    FinUserBean userBean1 = resp.data;
                    if (userBean1 != null) {
                        userBean = userBean1;
                        initViewData(userBean1);
                        List<com.cyrevan.bean.ChannelBean> mediaList = userBean.getMedias();
                        // A null or empty media list leaves the labels already shown unchanged.
                        if (mediaList != null && mediaList.size() > 0) {
                            mediasList.clear();
                            mediasList.addAll(mediaList);
                            lableAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    T.ss(msg.getStr());
                }
                break;
        }
        // Runs for either request code and for success or failure.
        dismissProgressDialog();
    }

    /**
     * Exposes the coordinator layout as this screen's root view.
     */
    public View getRootView() {
        return coordinatorLayout;
    }

}
