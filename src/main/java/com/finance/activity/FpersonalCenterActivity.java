/*
 * Personal center screen that fills a name, avatar and signature block from LSharePreference and
 * routes taps to other screens. Feedback and about open directly. Praise, comments, retweets and
 * the avatar first check the stored user_id and open FinLoginActivity when it is empty. The avatar
 * otherwise opens SettingActivity for result 1, and a "zhuxiao" extra of "true" in that result
 * resets the name and introduction texts. A BROADCAST_PERSONAL_VIEW broadcast reloads the block
 * from preferences.
 */
package com.finance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.ui.activity.FeedbackActivity;
import com.cyrevan.ui.activity.SettingActivity;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.utils.BusProvider;
import com.squareup.picasso.Picasso;

public class FpersonalCenterActivity extends LActivity implements View.OnClickListener {
    private RelativeLayout relFeed;
    private RelativeLayout myPraise;
    private TextView title;
    private ImageView imageBack;
    private RelativeLayout myComment;
    private RelativeLayout myRetwee;
    private RelativeLayout aboutUs;
    private CircleImageView userIcon;
    private TextView userName, userInfo;
    private LSharePreference sp;
    public static final String BROADCAST_PERSONAL_VIEW = "broadcast_personal_view";
    /**
     * Not among the actions this activity's receiver registers; initReceiver adds only
     * BROADCAST_PERSONAL_VIEW.
     */
    public static final String BROADCAST_UPDATE_INFO = "BROADCAST_UPDATE_INFO";

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_fpersonal_center);
        initView();
        initReceiver();
    }

    /**
     * 更新个人信息区块
     */
    public void initUserInfo() {
        // Each of the three preference values is applied only when non-empty, so a missing value
        // leaves the view's current text or image in place.
        if (!TextUtils.isEmpty(sp.getString("user_name"))) {
            userName.setText(sp.getString("user_name"));
        }
        if (!TextUtils.isEmpty(sp.getString("user_head_url"))) {
            // fin_user_icon shows while loading and on failure; fit and centerCrop scale the
            // picture to the view's size.
            Picasso.with(this).load(sp.getString("user_head_url"))
                    .placeholder(R.drawable.fin_user_icon)
                    .error(R.drawable.fin_user_icon)
                    .fit().centerCrop()
                    .into(userIcon);
        }
        if (!TextUtils.isEmpty(sp.getString("personal_signature"))) {
            userInfo.setText(sp.getString("personal_signature"));
        }
    }

    public void initView() {
        // sp must be set before initUserInfo runs at the end of this method and before any click
        // reads user_id.
        sp = LSharePreference.getInstance(FpersonalCenterActivity.this);
        //用户反馈
        relFeed = (RelativeLayout) findViewById(R.id.relFeed);
        relFeed.setOnClickListener(this);
        //我的赞
        myPraise = (RelativeLayout) findViewById(R.id.myprasi);
        myPraise.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        title.setText("个人中心");
        //头像
        userIcon = (CircleImageView) findViewById(R.id.user_icon);
        userIcon.setOnClickListener(this);
        //用户信息
        userName = (TextView) findViewById(R.id.userName);
        userInfo = (TextView) findViewById(R.id.user_information);
        //我的评论
        myComment = (RelativeLayout) findViewById(R.id.myComment);
        myComment.setOnClickListener(this);
        //我的转发
        myRetwee = (RelativeLayout) findViewById(R.id.myRetwee);
        myRetwee.setOnClickListener(this);
        //关于我们
        aboutUs = (RelativeLayout) findViewById(R.id.rl_about);
        aboutUs.setOnClickListener(this);
        //初始化个人信息
        initUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the one the avatar click passes when it opens SettingActivity.
        if (requestCode == 1) {//requestCode是在startActivityForResult中自己定义的
            if (resultCode == RESULT_OK) {//resultCode是在SettingActivity中的setResult中设置的
                String flag = data.getStringExtra("zhuxiao");
                // Only "true" resets the two texts to the logged-out wording; preferences are not
                // changed here.
                if (flag.equals("true")) {
                    userName.setText("未登录");
                    userInfo.setText("简历：无");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Read on every click, so a login made after the screen opened is seen without reloading
        // it.
        String userID = sp.getString("user_id");
        switch (view.getId()) {
            case R.id.fBack://返回
                finish();
                break;
            case R.id.relFeed://用户反馈
                startActivity(new Intent(FpersonalCenterActivity.this, FeedbackActivity.class));
                break;
            case R.id.rl_about://关于我们
                Intent intent = new Intent(FpersonalCenterActivity.this, FinAboutusActivity.class);
                startActivity(intent);
                break;
            case R.id.myprasi://我的赞
                if (TextUtils.isEmpty(userID))
                    startActivity(new Intent(FpersonalCenterActivity.this, FinLoginActivity.class));
                else
                    startActivity(new Intent(FpersonalCenterActivity.this, MyPraiseActivity.class));
                break;
            case R.id.user_icon://头像
                if (TextUtils.isEmpty(userID)) {
                    startActivity(new Intent(FpersonalCenterActivity.this, FinLoginActivity.class));
                } else {
                    // Started for a result so onActivityResult can react to what the settings
                    // screen returns.
                    startActivityForResult(new Intent(FpersonalCenterActivity.this, SettingActivity.class), 1);
                }
                break;
            case R.id.myComment://我的评论
                if (TextUtils.isEmpty(userID))
                    startActivity(new Intent(FpersonalCenterActivity.this, FinLoginActivity.class));
                else
                    startActivity(new Intent(FpersonalCenterActivity.this, MyCommentActivity.class));
                break;
            case R.id.myRetwee://我的转发
                if (TextUtils.isEmpty(userID))
                    startActivity(new Intent(FpersonalCenterActivity.this, FinLoginActivity.class));
                else
                    startActivity(new Intent(FpersonalCenterActivity.this, MyRetweedActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播接收器
        unregisterReceiver(mReceiver);
        BusProvider.getInstance().unregister(this);
    }

    //广播接收器
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接收发个人中心页面的广播
            if (intent.getAction().equals(BROADCAST_PERSONAL_VIEW)) {
                // Rereads preferences, so a sender must store new values before it broadcasts.
                initUserInfo();
            }
        }
    };

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_PERSONAL_VIEW);
        registerReceiver(mReceiver, filter);
    }
}
