/*
 * Login entry screen offering WeChat or phone login. Phone login hands off to FinLoginActivity and
 * closes this screen, while the WeChat button only writes a log entry. onResultHandler takes
 * results with handles 1001 and 1002 from the UserHandler, saves the returned user to preferences,
 * chooses the next screen by the follow flag, notifies other components and closes. Request errors
 * reach work4Error, which only hides the progress dialog.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.utils.BusProvider;
import com.finance.activity.FinLoginActivity;
import com.finance.finbean.FinUserBean;
import com.finance.finhttp.response.FinLoginResp;

public class StartLoginActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {

    private ImageView imageBack;
    private TextView tvTitle;
    private Button btnWx;
    private Button btnPhone;

    private UserHandler userHandler;

    private LSharePreference sp;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start_login);
        initData();
        initTitleBar();
        initView();
    }

    private void initView() {
        btnWx = (Button) findViewById(R.id.btnWx);
        btnPhone = (Button) findViewById(R.id.btnPhone);
        btnWx.setOnClickListener(this);
        btnPhone.setOnClickListener(this);
    }

    private void initTitleBar() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("登录");
    }

    private void initData() {
        // Registering this activity as the error listener routes failed requests to work4Error.
        userHandler = new UserHandler(this);
        userHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen once an activity started with request code 1 reports RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Log.e("login12345", "000000000");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWx:
                wxLogin();
                break;
            case R.id.btnPhone:
                startActivity(new Intent(this, FinLoginActivity.class));
                // Finishing removes this screen from the back stack, so going back from the phone
                // login does not return here.
                finish();
                break;
        }
    }

    private void wxLogin() {
        Log.e("tag", "注释了微信登陆，此处用不到！");
    }

    @Override
    public void onResultHandler(LMessage what, int handle) {
        super.onResultHandler(what, handle);
        dismissProgressDialog();
        switch (handle) {
            case 1001:
            case 1002:
                // An arg1 of 0 marks a successful login; any other result shows the handler's
                // message.
                if (what != null && what.getArg1() == 0) {
                    FinLoginResp resp = (FinLoginResp) what.getObj();
                    FinUserBean finUserBean = resp.data;
                    sp.setString("user_name", finUserBean.getUserName());
                    sp.setString("user_id", finUserBean.getUserId());
                    sp.setString("user_head_url", finUserBean.getFaceImg());
                    // Numeric fields are turned into strings by appending "" because preferences
                    // are written as strings here.
                    sp.setString("sex", finUserBean.getSex() + "");
                    sp.setString("personal_signature", finUserBean.getPersonalSignature());
                    sp.setString("birthday", finUserBean.getBirthday());
                    sp.setString("user_we_chat", finUserBean.getTagWeChat() + "");
                    sp.setString("user_is_follow", finUserBean.getIsFollow() + "");
                    // Records the WeChat login mode, whichever of the two handles produced the
                    // result.
                    sp.setString("sp_login_mode", "login_mode_wx");
                    // A follow flag of 0 sends the user to StartVocationActivity first; any other
                    // value goes straight to the main screen.
                    if (finUserBean.getIsFollow() == 0) {
                        startActivity(new Intent(this, StartVocationActivity.class));
                    } else {
                        startActivity(new Intent(this, InsuranceMainActivity.class));
                    }
                    // The user bean goes out on the event bus and through two broadcasts, so
                    // subscribers and receivers elsewhere get the new user before this screen
                    // finishes.
                    BusProvider.getInstance().post(finUserBean);
                    sendBroadcast(new Intent("broadcast_personal_view"));
                    sendBroadcast(new Intent("broadcast_channge_view"));
                    finish();
                } else {
                    T.ss(what.getStr());
                }
                break;
        }
    }

    @Override
    public void work4Error(int MSG) {
        dismissProgressDialog();
    }
}
