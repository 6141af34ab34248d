/*
 * Shows one user's profile page. The user id comes from a serialized "boom" entity in the intent
 * or, failing that, from a "uid" string extra. A profile request (code 13001) goes out through
 * PersonalCenterHandler, and its result returns in onResultHandler, which fills the header views
 * and only then builds the two content tabs in initTab. A top ViewPager switches between two
 * inflated header pages with dot indicators. The settings button opens a popup that sends a
 * report-user request (13004), which needs the loaded profile in personalHeadEntity.
 */
package com.cyrevan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.L;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.PersonalHeadEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonResponse;
import com.cyrevan.http.handler.PersonalCenterHandler;
import com.cyrevan.http.request.PersonalCenterHeadReq;
import com.cyrevan.http.request.PersonalCenterreportUserReq;
import com.cyrevan.http.response.PersonalCenterHeadResp;
import com.cyrevan.ui.adapter.PersonalCenterAdapter;
import com.cyrevan.ui.adapter.PersonalPagerAdapter;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.nointerceptscrollview.NoInterceptScrollView;
import com.cyrevan.ui.custom.nointerceptscrollview.OnScrollTouchListener;
import com.cyrevan.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;
import com.cyrevan.ui.fragment.PersonalCenterBoomFragment;
import com.cyrevan.ui.fragment.PersonalCenterCommentFragment;
import com.cyrevan.utils.ConstellationUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.LoginUtils;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 *
 */
public class PersonalCenterActivity extends LActivity {
    /**
     * 显示评论框
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 1;//回复评论
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;//点击评论ICON
    public static final int SKIP_2_DETAIL = 3;//跳转到详情
    public static final int COMMENT_SHARE = 4;
    public static final int SKIP_2_PERSONCENTER=5;//跳到用户中心
    /**
     * content holds the two tab fragments once the profile loads; top holds the two header pages.
     */
    private ViewPager content, top;
    private PagerSlidingTabStrip mTabs;
    private List<Fragment> listContent;
    /**
     * Index 0 is the person page and index 1 the introduction page, the positions onPageSelected
     * switches on.
     */
    private List<View> listTop = new ArrayList<>();
    private PersonalCenterAdapter adapter;
    private ImageButton back, setting;
    private View viewTopPerson, viewTopIntroduction;
    private ImageView topSelect1, topSelect2;
    private CircleImageView head;
    private TextView headName;
    private TextView headBirthday;
    private TextView headContent;
    private String uid;
    /**
     * Null until a successful 13001 response, and the report request checks it first.
     */
    private PersonalHeadEntity personalHeadEntity;
    private NoInterceptScrollView layoutScroll;
    private ImageView titleTop;
    /**
     * Null when the activity was opened with only a "uid" extra; it is still forwarded as is to
     * PublishTipoffActivity.
     */
    private BoomEntity boomEntity;
    private ImageView mPrivateMsg;
    private PersonalCenterHandler personalCenterHandler;
    private LSharePreference sp;
    private PopupWindow popupWindow;
    private RelativeLayout rlytPersonalCenter;

    /**
     * Filled only when the profile response arrives; the two counts are inserted at positions 0
     * and 1 so they line up with the fragments in initTab.
     */
    private List<String> tabTitles = new ArrayList<String>() {
    };

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initData because initData uses the views and the handler.
        setContentView(R.layout.activity_personal_center);
        initView();
        initData();
    }


    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        // The progress dialog is dismissed for every result, whichever request produced it.
        dismissProgressDialog();
        // The what codes match those passed to dohttp, so each response is routed back to the
        // branch for its request.
        switch (what) {
            case 13001:
                // Only arg1 == 0 with a non-null response object counts as success; anything else
                // shows the retry toast.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    PersonalCenterHeadResp personalCenterHeadResp = (PersonalCenterHeadResp) msg.getObj();
                    personalHeadEntity = personalCenterHeadResp.data;
                    if (personalHeadEntity != null) {
                        Picasso.with(this).load(personalHeadEntity.getAvatar())
                                .placeholder(R.drawable.boom_header_default).into(head);
                        headName.setText(personalHeadEntity.getNickname());
                        // The ")" is concatenated inside valueOf, but the text comes out the same,
                        // for example a comment count of 12 gives "动态(12)".
                        tabTitles.add(0,"动态(" + String.valueOf(personalHeadEntity.getCommentCnt() + ")"));//添加评论数量
                        tabTitles.add(1,"爆料(" + String.valueOf(personalHeadEntity.getTipoffCnt() + ")"));//添加爆料数量
                        // Tabs are built only here, so the fragments get the loaded nickname and
                        // avatar and tabTitles already holds both titles.
                        initTab(personalHeadEntity.getNickname(), personalHeadEntity.getAvatar());
                        if (personalHeadEntity.getBirthday() != null) {
                            // A non-null birthday is shown as a constellation name from
                            // ConstellationUtil rather than as a date.
                            headBirthday.setText(ConstellationUtil.date2Constellation(personalHeadEntity.getBirthday()));
                        } else {
                            headBirthday.setText("未知");
                        }
                        if (personalHeadEntity.getPersonalSignature() != null) {
                            headContent.setText(personalHeadEntity.getPersonalSignature());
                        } else {
                            headContent.setText("这个人很懒，什么都没留下");
                        }
                    }
                } else {
                    T.ss("暂未获取到数据，请稍后再试");
                }
                break;
            case 13004:
                // The server's message is shown for the report result whatever it says; no success
                // code is checked.
                if (msg != null && msg.getObj() != null) {
                    CommonResponse commonResponse = (CommonResponse) msg.getObj();
                    T.ss(commonResponse.base.msg);
                }

                break;
        }
    }

    /**
     * Serializes a request object to JSON and sends it with the same what code, so the answer
     * lands in the matching onResultHandler case.
     */
    private void dohttp(int what, boolean is_dialog) {
        if (is_dialog) {
            showProgressDialog("加载中...");
        }
        switch (what) {
            case 13001:
                String jsonParams = JsonUtils.toJson(new PersonalCenterHeadReq(uid)).toString();
                personalCenterHandler.request(new LReqEntity(Common.URL_QUERY_PERSONALCENTER, null, jsonParams), what);
                break;
            case 13004:
                // The report needs the reported user's nickname; with no profile yet no request is
                // sent, so the dialog has to be closed here rather than in onResultHandler.
                if (personalHeadEntity == null) {
                    dismissProgressDialog();
                    T.ss("暂时未获得用户信息，请稍后再试");
                    return;
                }
                // Carries the reported uid and nickname plus the current user's id and name read
                // from the "user_id" and "user_name" preferences.
                String jsonReportUser = JsonUtils.toJson(new PersonalCenterreportUserReq(uid,
                        personalHeadEntity.getNickname(), sp.getString("user_id"),
                        sp.getString("user_name"))).toString();
                personalCenterHandler.request(new LReqEntity(Common.URL_PERSONALCENTER_REPORT, null, jsonReportUser), what);
                break;
        }
    }

    private void initTab(String topTite, String topicon) {
        // Fragment order, comments first and tip-offs second, must match the title order added in
        // onResultHandler.
        listContent = new ArrayList<>();
        listContent.add(new PersonalCenterCommentFragment(uid, topTite, topicon));
        listContent.add(new PersonalCenterBoomFragment(uid, topTite, topicon));
        adapter = new PersonalCenterAdapter(getSupportFragmentManager(),
                listContent, tabTitles, null);


        // With a limit equal to the page count, both fragments stay alive while the other tab is
        // shown.
        content.setOffscreenPageLimit(listContent.size());
        content.setAdapter(adapter);
        content.setCurrentItem(0);
        mTabs.setViewPager(content);
        ((PersonalCenterCommentFragment) listContent.get(0)).listener = new OnScrollTouchListener(PersonalCenterActivity.this, layoutScroll, top, titleTop);
        ((PersonalCenterBoomFragment)listContent.get(1)).listenerBoom=new OnScrollTouchListener(PersonalCenterActivity.this, layoutScroll, top, titleTop);
        // The list views are attached here only if the fragment has already created them;
        // otherwise the listener is just stored on the fragment.
        if (((PersonalCenterCommentFragment) listContent.get(0)).mListviewComment != null) {
            ((PersonalCenterCommentFragment) listContent.get(0)).mListviewComment.setOnTouchListener(((PersonalCenterCommentFragment) listContent.get(0)).listener);
        }
        if (((PersonalCenterBoomFragment)listContent.get(1)).mListviewBoom!=null){
            ((PersonalCenterBoomFragment)listContent.get(1)).mListviewBoom.setOnTouchListener(((PersonalCenterBoomFragment)listContent.get(1)).listenerBoom);

        }
        // Pager height is the screen minus the status bar minus 85dp for the tab strip, e.g. 1920
        // px screen, 72 px bar, density 3 (255 px) gives 1920 − 72 − 255 = 1593 px.
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = getStatusBarHeight();
        int pagerSlidingTabStripHeight = Dp2Px(this, 85);//TABSTRIP的高度
        int layoutHeight = screenHeight - statusBarHeight - pagerSlidingTabStripHeight;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, layoutHeight);
        content.setLayoutParams(layoutParams);
    }


    /**
     * A non-blank uid is required; with neither entity nor uid the activity finishes before any
     * request is made.
     */
    private void initData() {
        boomEntity = (BoomEntity) getIntent().getSerializableExtra("boom");
        if (boomEntity == null) {
            uid = getIntent().getStringExtra("uid");
            if (uid == null || uid.trim().equals("")) {
                finish();
                return;
            }
        } else {
            uid = boomEntity.getUid();
        }
        // The request is sent before the header pager is wired up; its answer arrives later
        // through onResultHandler.
        dohttp(13001, true);
        listTop.add(viewTopPerson);
        listTop.add(viewTopIntroduction);
        PersonalPagerAdapter personalPagerAdapter = new PersonalPagerAdapter(listTop);
        top.setAdapter(personalPagerAdapter);
        top.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page swaps which of the two dot images shows the current drawable and which
                // shows the default.
                switch (position) {
                    case 0:
                        topSelect1.setImageDrawable(getResources().getDrawable(R.drawable.ic_ipage_doit_default));
                        topSelect2.setImageDrawable(getResources().getDrawable(R.drawable.ic_ipage_doit_cur));
                        break;
                    case 1:
                        topSelect1.setImageDrawable(getResources().getDrawable(R.drawable.ic_ipage_doit_cur));
                        topSelect2.setImageDrawable(getResources().getDrawable(R.drawable.ic_ipage_doit_default));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void initView() {
        content = (ViewPager) findViewById(R.id.personal_content);
        top = (ViewPager) findViewById(R.id.personal_top);
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        titleTop = (ImageView) findViewById(R.id.iv_top);
        back = (ImageButton) findViewById(R.id.ib_title_left);
        setting = (ImageButton) findViewById(R.id.title_right);
        topSelect1 = (ImageView) findViewById(R.id.top_select1);
        topSelect2 = (ImageView) findViewById(R.id.top_select2);
        layoutScroll = (NoInterceptScrollView) findViewById(R.id.layout_scroll);

        // The header pages are inflated without a parent because PersonalPagerAdapter adds them to
        // the top pager.
        viewTopPerson = LayoutInflater.from(this).inflate(R.layout.personal_top1, null, false);
        viewTopIntroduction = LayoutInflater.from(this).inflate(R.layout.personal_top2, null, false);
        topSelect1 = (ImageView) findViewById(R.id.top_select1);
        topSelect2 = (ImageView) findViewById(R.id.top_select2);
        rlytPersonalCenter = (RelativeLayout) findViewById(R.id.rlyt_personalcenter);

        // These fields come from the inflated header pages, not the activity layout, so they are
        // looked up on those views.
        head = (CircleImageView) viewTopPerson.findViewById(R.id.head_iv);
        headName = (TextView) viewTopPerson.findViewById(R.id.head_name);
        headBirthday = (TextView) viewTopPerson.findViewById(R.id.head_birthday);
        headContent = (TextView) viewTopIntroduction.findViewById(R.id.head_content);
        mPrivateMsg = (ImageView) viewTopPerson.findViewById(R.id.iv_private_msg);
        // The title image starts fully transparent; View.setAlpha exists only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            titleTop.setAlpha((float) 0);
        }

        personalCenterHandler=new PersonalCenterHandler(this);
        sp=LSharePreference.getInstance(PersonalCenterActivity.this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPersonalCenterPopUp(v);
            }
        });
        mPrivateMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sending a private message first passes a login check, then opens
                // PublishTipoffActivity with tipType 1 and the same uid and entity.
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, PublishTipoffActivity.class).putExtra("boom", boomEntity).putExtra("uid", uid).putExtra("tipType", 1));
                }

            }
        });

    }


    /***

     * 展现举报用户
     */
    private void showPersonalCenterPopUp(View anchor) {

        // A new popup is built on every settings click and replaces the popupWindow field that the
        // report click dismisses.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.personalpop, null);
        TextView report_user = (TextView) view.findViewById(R.id.report_user);
        report_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is sent before the popup closes; the result shows later as a toast.
                dohttp(13004, true);
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setContentView(view);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Outside touches close the popup only together with the background drawable set below,
        // hence the transparent ColorDrawable.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        // Anchored to the settings button, so the menu drops down beneath it.
        popupWindow.showAsDropDown(anchor);

    }



    @Override
    protected void changeRbColor(boolean toNight) {
        super.changeRbColor(toNight);
        // Only the night case sets colors here; for day mode this method relies on the superclass
        // alone.
        if (toNight) {
            rlytPersonalCenter.setBackgroundResource(R.color.corlor_app_bg_night);
            mTabs.setBackgroundResource(R.color.boom_tab_bg_night);
            mTabs.setTextColorResource(R.color.boom_tab_textcolor_normal_night);
            content.setBackgroundResource(R.color.corlor_app_bg_night);
            titleTop.setBackgroundResource(R.color.divider_night);
        }
    }


    /**
     * Reads the private status_bar_height resource id by reflection on the internal dimen class,
     * then resolves it to pixels; any failure is logged and 0 returned, which leaves the content
     * pager taller by the bar's height.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            L.d(e.getMessage());
            return 0;
        }
    }
    /*
    判断一个密度值对应的像素值。
     */

    public int Dp2Px(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 85dp at density 2.75 gives 233.75 + 0.5 = 234.25,
        // truncated to 234.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
