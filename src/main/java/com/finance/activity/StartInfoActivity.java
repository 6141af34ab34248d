/*
 * Shows a media account's profile page: name, avatar and introduction from the launching Intent, a
 * follow toggle, and three swipeable article tabs. onLCreate calls initView, getData, initTitle
 * and initFragment in that order, because each later step reads views or extras that an earlier
 * step set. The follow_un field holds the current follow state. onClick turns that state into a
 * request through followHttp. onResultHandler then flips the state and the icon and sends
 * broadcasts once the server answers. The tab headers and the ViewPager listener both keep exactly
 * one underline image visible, matching the page shown.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.MediaBean;
import com.finance.finhttp.handler.FollowMediaHandler;
import com.finance.finhttp.request.FollowMediaReq;
import com.finance.fragment.HotFragment;
import com.finance.fragment.NewesFragment;
import com.finance.fragment.RecommendFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息页面
 */

public class StartInfoActivity extends LActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ImageView imageBack, imageAttation, imageIcon;
    private TextView tvTitle, tvContent, title;
    private String startName = "", startImage = "";
    private String startInt, startFollow, startHost;
    private LinearLayout llTuijina, llRewen, llZuixin;
    private ImageView imageTui, imageZui, imageRe;
    private NewsFragmentPagerAdapter pageAdapeter;
    private RecommendFragment recommendFragment;
    private NewesFragment newesFragment;
    private HotFragment hotFragment;
    private String weMediaId;
    /**
     * isAttention is the follow toggle; imageAttation is looked up from the same view id.
     */
    private ImageView isAttention;
    /**
     * "follow" means the account is currently followed, so a tap unfollows; "unfollow" means the
     * reverse. It is set from startFollow in initTitle and after each successful request.
     */
    private String follow_un;
    private MediaBean mediaBean;
    private FollowMediaHandler followMediaHandler;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_startinfo);
        // initView must run before getData, which writes into imageIcon, tvTitle and tvContent.
        // getData must run before initTitle and initFragment, which read startFollow, startName,
        // startHost and startImage.
        initView();
        getData();
        initTitle();
        initFragment();
    }

    public void initTitle() {
        // startFollow is compared to the literal "true"; any other value shows the follow icon and
        // sets the unfollowed state.
        if (startFollow.equals("true")) {
            isAttention.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.fin_delelt));
            follow_un = "follow";
        } else {
            isAttention.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.fin_guanzhu));
            follow_un = "unfollow";
        }
        imageBack = (ImageView) findViewById(R.id.fBack);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(startName);
        imageBack.setOnClickListener(this);
    }

    public void initView() {
        followMediaHandler = new FollowMediaHandler(this);
        isAttention = (ImageView) findViewById(R.id.isAttention);
        isAttention.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        imageIcon = (ImageView) findViewById(R.id.companyLogo);
        tvTitle = (TextView) findViewById(R.id.companyName);
        tvContent = (TextView) findViewById(R.id.company_introduction);
        imageAttation = (ImageView) findViewById(R.id.isAttention);
        llTuijina = (LinearLayout) findViewById(R.id.llTuijian);
        llTuijina.setOnClickListener(this);
        llZuixin = (LinearLayout) findViewById(R.id.llZuixin);
        llZuixin.setOnClickListener(this);
        llRewen = (LinearLayout) findViewById(R.id.llRewen);
        llRewen.setOnClickListener(this);
        imageTui = (ImageView) findViewById(R.id.img_tuijian);
        imageZui = (ImageView) findViewById(R.id.img_zuixin);
        imageRe = (ImageView) findViewById(R.id.img_rewen);
    }

    public void getData() {
        Intent intent = getIntent();
        startName = intent.getStringExtra("startName");
        startImage = intent.getStringExtra("startImage");
        weMediaId = intent.getStringExtra("mediaId");
        startInt = intent.getStringExtra("startInt");
        startFollow = intent.getStringExtra("startFollow");
        startHost = intent.getStringExtra("startHost");
        // The avatar is loaded only for a non-empty URL. Picasso shows fin_user_icon while loading
        // and on failure, and fit() scales the image to the ImageView's size.
        if (!startImage.equals("")) {
            Picasso.with(StartInfoActivity.this)
                    .load(startImage)
                    .placeholder(R.drawable.fin_user_icon)
                    .error(R.drawable.fin_user_icon)
                    .fit().into(imageIcon);
        }
        tvTitle.setText(startName);
        tvContent.setText(startInt);
    }

    /**
     * Tab pages in order: recommend at index 0, newest at 1, hot at 2. These indices must match
     * the header handling in onClick and pageListener.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public void initFragment() {
        // One Bundle carrying hostId and imageUser is shared as arguments by all three fragments.
        Bundle bundle = new Bundle();
        bundle.putString("hostId", startHost);
        bundle.putString("imageUser", startImage);


        pageAdapeter = new NewsFragmentPagerAdapter(getSupportFragmentManager());
        recommendFragment = new RecommendFragment();
        recommendFragment.setArguments(bundle);
        fragments.add(recommendFragment);
        newesFragment = new NewesFragment();
        newesFragment.setArguments(bundle);
        fragments.add(newesFragment);
        hotFragment = new HotFragment();
        hotFragment.setArguments(bundle);
        fragments.add(hotFragment);
        pageAdapeter.setFragments(fragments);
        viewPager.setAdapter(pageAdapeter);
        // The offscreen limit equals the page count (3), so every page is kept alive instead of
        // being rebuilt when the user jumps between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(0);
    }


    /**
     * mescode chooses only the request id. 0 sends id 10031 (the unfollow path) and 1 sends id
     * 10030 (the follow path). Both post the same FollowMediaReq JSON with mediaId and status to
     * URL_ADD_DEL_MEDIA. Any other mescode sends nothing. onResultHandler uses the id to decide
     * which state to apply.
     */
    public void followHttp(String mediaId, String status, int mescode) {
        switch (mescode) {
            case 0:
                FollowMediaReq mediaReq = new FollowMediaReq(mediaId, status);
                String reqJson1 = JsonUtils.toJson(mediaReq);

                followMediaHandler.request(new LReqEntity(Common.URL_ADD_DEL_MEDIA, null, reqJson1), 10031);
                break;
            case 1:
                FollowMediaReq mediaReq2 = new FollowMediaReq(mediaId, status);
                String reqJson2 = JsonUtils.toJson(mediaReq2);

                followMediaHandler.request(new LReqEntity(Common.URL_ADD_DEL_MEDIA, null, reqJson2), 10030);
                break;
        }

    }


    /**
     * Moves the underline when the user swipes; a page index outside 0 to 2 changes no indicator.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                imageTui.setVisibility(View.VISIBLE);
                imageZui.setVisibility(View.GONE);
                imageRe.setVisibility(View.GONE);
            }
            if (arg0 == 1) {
                imageTui.setVisibility(View.GONE);
                imageZui.setVisibility(View.VISIBLE);
                imageRe.setVisibility(View.GONE);
            }
            if (arg0 == 2) {
                imageTui.setVisibility(View.GONE);
                imageZui.setVisibility(View.GONE);
                imageRe.setVisibility(View.VISIBLE);
            }
            viewPager.setCurrentItem(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }
    };


    /**
     * A result counts as success only when msg and its payload are non-null and arg1 is 0. For
     * 10031 (unfollow) it sets "unfollow" and the follow icon and broadcasts broadcast_start_view.
     * For 10030 (follow) it sets "follow" and the remove icon, and sends broadcast_start_fragment
     * as well. On failure only a toast appears; the state is unchanged, so the next tap retries
     * the same action.
     */
    @Override
    public void onResultHandler(LMessage msg, int id) {
        super.onResultHandler(msg, id);
        switch (id) {
            case 10031:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    follow_un = "unfollow";
                    isAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.fin_guanzhu));
                    sendBroadcast(new Intent("broadcast_start_view"));
                    T.ss("取消成功");

                } else {
                    T.ss("取消失败");
                }
                break;
            case 10030:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss("关注成功");
                    follow_un = "follow";

                    isAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.fin_delelt));
                    sendBroadcast(new Intent("broadcast_start_view"));
                    sendBroadcast(new Intent("broadcast_start_fragment"));
                } else {
                    T.ss("关注失败");
                }

                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fBack:
                finish();
                break;
            case R.id.isAttention:
                // Example: in state "follow", a tap sends status "unfollow" with mescode 0. The
                // state changes only when the answer for 10031 arrives, so a second tap before
                // then sends the same request again.
                if (follow_un.equals("follow")) {
                    followHttp(weMediaId, "unfollow", 0);
                } else if (follow_un.equals("unfollow")) {
                    followHttp(weMediaId, "follow", 1);
                } else {
                    T.ss("异常处理");
                }

                break;
            // Each header selects its page and sets the underline itself; if the page actually
            // changes, pageListener then applies the same visibility.
            case R.id.llTuijian:
                viewPager.setCurrentItem(0);
                imageTui.setVisibility(View.VISIBLE);
                imageZui.setVisibility(View.GONE);
                imageRe.setVisibility(View.GONE);
                break;
            case R.id.llZuixin:
                viewPager.setCurrentItem(1);
                imageTui.setVisibility(View.GONE);
                imageZui.setVisibility(View.VISIBLE);
                imageRe.setVisibility(View.GONE);
                break;
            case R.id.llRewen:
                viewPager.setCurrentItem(2);
                imageTui.setVisibility(View.GONE);
                imageZui.setVisibility(View.GONE);
                imageRe.setVisibility(View.VISIBLE);
                break;

        }
    }

}
