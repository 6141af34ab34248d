/*
 * Shows the current user's membership and points, and lets the user redeem points for membership.
 * The header is filled first from values cached in preferences, then request 900003 fetches fresh
 * points and expiry and writes them back to both the views and the cache. The redeem button opens
 * a confirmation dialog; confirming sends 900002. A successful redeem sets the cached member flag
 * to "1" and runs 900003 again to refresh the page.
 */
package com.bradavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.IntegralBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.response.IntegralResp;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.JsonUtils;
import com.squareup.picasso.Picasso;

public class VipActivity extends LActivity implements View.OnClickListener{

    private Button btn_vip;
    private GetVipHandler getVipHandler;
    private ImageView ivBack,ivStatues;
    /**
     * Holds the last successful points reply.
     */
    private IntegralBean integralBean;
    private TextView tv_integral, tv_check;
    private TextView vipTime;
    private CircleImageView userIcon;
    private LSharePreference sp;
    private TextView userName;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip);
        initView();
        // Fetches fresh points and expiry as soon as the cached values are on screen.
        doHttp(900003);
    }

    public void initView() {
        sp = LSharePreference.getInstance(this);
        getVipHandler = new GetVipHandler(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        userIcon = (CircleImageView) findViewById(R.id.user_icon);
        userName = (TextView) findViewById(R.id.tv_username);
        ivStatues = (ImageView) findViewById(R.id.vip_statue);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_check = (TextView) findViewById(R.id.tv_checks);
        vipTime = (TextView) findViewById(R.id.tv_vip_time);
        tv_check.setOnClickListener(this);
        btn_vip = (Button) findViewById(R.id.btn_vip);
        btn_vip.setOnClickListener(this);

        initUserInfo();
    }

    public void initUserInfo() {
        // Name and avatar are set only when cached; otherwise the layout's defaults stay.
        if (!TextUtils.isEmpty(sp.getString("user_name"))) {
            userName.setText(sp.getString("user_name"));
        }
        if (!TextUtils.isEmpty(sp.getString("user_head_url"))) {
            // The same drawable serves as both placeholder and error image.
            Picasso.with(this).load(sp.getString("user_head_url"))
                    .placeholder(R.drawable.wode_touxiang)
                    .error(R.drawable.wode_touxiang).fit().centerCrop().into(userIcon);
        }
        // Both fields fall back to "" when nothing is cached yet, for example before the first
        // successful 900003 reply.
        tv_integral.setText(sp.getString("experience",""));
        vipTime.setText(sp.getString("experience_time","")+"到期，兑换后有效期将顺延");
        // A missing flag counts as "0" and shows the non-member icon; any other value shows the
        // member icon.
        if (sp.getString("is_associator","0").equals("0")){
            ivStatues.setBackgroundResource(R.drawable.ic_main_novip);
        }else {
            ivStatues.setBackgroundResource(R.drawable.ic_main_isvip);
        }
    }

    /**
     * 900002 sends the redeem request, answered as QUERY_GET_VIP; 900003 sends the points query,
     * answered as QUERY_VIP_INTEGRAL. Any other value sends nothing. Both send an empty
     * CommonRequest as the JSON body.
     */
    public void doHttp(int mType){
        switch (mType){
            case 900002:
                String jsonText = JsonUtils.toJson(new CommonRequest());
                getVipHandler.request(new LReqEntity(Common.QUERY_ASSOCIATOR, null, jsonText), GetVipHandler.QUERY_GET_VIP);
                break;
            case 900003:
                String jsonText1 = JsonUtils.toJson(new CommonRequest());
                getVipHandler.request(new LReqEntity(Common.QUERY_EXPERIENCE, null, jsonText1), GetVipHandler.QUERY_VIP_INTEGRAL);
                break;
        }
    }

    /**
     * Button 1 only closes the dialog; button 2 sends the redeem request and then closes it.
     */
    private void dialogVip() {
        new PromptDialog.Builder(this)
                .setTitle("确定兑换码")
                .setButton1TextColor(Color.parseColor("#1b82d2"))
                .setButton2TextColor(Color.parseColor("#ff0000"))
                .setMessage("兑换后400积分将被扣除")
                .setMessageColor(Color.parseColor("#3A3A3A"))
                .setViewStyle(1)
                .setButton1("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setButton2("确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        doHttp(900002);
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        // Dismissed before any reply is handled.
        dismissProgressDialog();
        switch (requestCode){
            case GetVipHandler.QUERY_GET_VIP:
                if (msg!= null&&msg.getObj()!=null&&msg.getArg1() == 0){
                    T.ss("兑取成功");
                    // The local flag is set at once; the 900003 refresh that follows overwrites
                    // it, and the points, with the server's values.
                    sp.setString("is_associator", "1");
                    doHttp(900003);
                }else {
                    T.ss(msg.getStr());
                }
                break;
            case GetVipHandler.QUERY_VIP_INTEGRAL:
                if (msg!= null&&msg.getObj()!=null&&msg.getArg1() == 0){
                    IntegralResp resp = (IntegralResp) msg.getObj();
                    integralBean = resp.data;
                    if (integralBean != null) {
                        tv_integral.setText(integralBean.getExperience()+"");
                        vipTime.setText(integralBean.getAssociator()+"到期，兑换后有效期将顺延");
                        // Caching these lets initUserInfo show current values the next time the
                        // screen opens, before the request returns.
                        sp.setString("is_associator", integralBean.getIsAssociator()+"");
                        sp.setString("experience", integralBean.getExperience()+"");
                        sp.setString("experience_time", integralBean.getAssociator());
                    }
                }else {
                    T.ss(msg.getStr());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_checks:
                Intent intent = new Intent();
                intent.setClass(VipActivity.this, InsTaskActivity.class);
                startActivity(intent);
                // This screen finishes after opening the task screen, so going back from there
                // does not return here.
                finish();
                break;
            case R.id.btn_vip:
                dialogVip();
                break;
        }
    }
}
