/*
 * Runs a verification-code flow that either deletes the account or unbinds the phone number,
 * chosen by the "isDelete" extra set through start. On creation it reads the stored phone number
 * and at once requests a code for it. A successful request locks the resend button behind a
 * 60-second countdown held in the timer field, which onDestroy cancels. Confirming with a
 * non-empty code opens a dialog whose confirm action posts the code to the delete or unbind
 * endpoint. A success reply opens a notice whose confirm either wipes the stored profile and
 * broadcasts a logout, or only clears the stored phone number.
 */
package com.bradavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.http.request.DeleteAccountReq;
import com.cyrevan.http.request.GetAuthCodeReq;
import com.cyrevan.ui.custom.MessageDialog;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.OkHttpUtils;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SettingAccountPhoneActivity extends LActivity implements View.OnClickListener {

    private TextView sendText;
    private TextView tv_title;
    private ImageView fBack;
    private TextView sure;
    private EditText et_code;
    private TextView sendContext;
    /**
     * Read once in onLCreate from preferences; if nothing is stored, the empty default is passed
     * to the code request unchanged.
     */
    private String phoneNumber;
    private LSharePreference sp;
    /**
     * True selects account deletion and false selects phone unbinding; it decides the title, the
     * code type sent, the dialog texts and which endpoint receives the code.
     */
    private boolean isDelete;
    /**
     * sendCode(long) cancels any previous countdown before starting a new one, so that method
     * never leaves two timers running.
     */
    private CountDownTimer timer;

    /**
     * Callers pick the mode here; an intent without the extra falls back to unbinding, because
     * onLCreate reads it with a default of false.
     */
    public static void start(Context context, boolean isDelete) {
        Intent starter = new Intent(context, SettingAccountPhoneActivity.class);
        starter.putExtra("isDelete", isDelete);
        context.startActivity(starter);
    }

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_delete);
        isDelete = getIntent().getBooleanExtra("isDelete", false);
        sp = LSharePreference.getInstance(this);
        phoneNumber = sp.getString("user_phone_number", "");
        initView();
        // The code is requested as soon as the screen opens, with no tap needed. initView must run
        // first because the request callbacks write to sendContext and sendText.
        sendCode();

    }

    private void initView() {
        sendText = findViewById(R.id.sendText);
        tv_title = findViewById(R.id.tv_title);
        fBack = findViewById(R.id.fBack);
        sure = findViewById(R.id.sure);
        et_code = findViewById(R.id.et_code);
        sendContext = findViewById(R.id.sendContext);
        sendText.setOnClickListener(this);
        fBack.setOnClickListener(this);
        sure.setOnClickListener(this);
        // Only the unbind mode overrides the layout's title and button text.
        if (!isDelete) {
            tv_title.setText("解绑手机号");
            sure.setText("确定解绑");
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        showProgressDialog("获取中...");
        // The code type is "5" in delete mode and "6" in unbind mode.
        GetAuthCodeReq request = new GetAuthCodeReq(phoneNumber, isDelete ? "5" : "6");
        String code = JsonUtils.toJson(request);
        try {
            OkHttpUtils.getInstance().post(Common.URL_QUERY_VALIDCODE, code, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dismissProgressDialog();
                    sendContext.setText("向 " + phoneNumber + " 发送验证码");
                    sendText.setText("重新发送");
                    sendText.setEnabled(true);
                    sendText.setTextColor(getResources().getColor(R.color.btn_blue));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    dismissProgressDialog();
                    String json = response.body().string();
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    // A base.code of 0 means the server accepted the request. Any other value is
                    // handled like a failure and re-enables resend, and the server's base.msg is
                    // shown in both cases.
                    if (jsonObject.getJSONObject("base").getInteger("code") == 0) {
                        sendContext.setText("已向 " + phoneNumber + " 发送验证码");
                        // Disabled so that taps cannot send another request while the countdown
                        // runs; onFinish enables it again.
                        sendText.setEnabled(false);
                        sendCode(60000);
                        sendText.setTextColor(getResources().getColor(R.color.color_99));
                    } else {
                        sendContext.setText("向 " + phoneNumber + " 发送验证码");
                        sendText.setText("重新发送");
                        sendText.setEnabled(true);
                        sendText.setTextColor(getResources().getColor(R.color.btn_blue));
                    }
                    T.ss(jsonObject.getJSONObject("base").getString("msg"));
                }
            });
        } catch (IOException e) {
            dismissProgressDialog();
            sendContext.setText("向 " + phoneNumber + " 发送验证码");
            sendText.setText("重新发送");
            sendText.setEnabled(true);
            sendText.setTextColor(getResources().getColor(R.color.btn_blue));
            e.printStackTrace();
        }
    }

    /**
     * Resets each stored profile key so the app no longer sees a signed-in user. "experience",
     * "is_associator" and "is_Other_Code" go back to "0" rather than empty. The broadcast reaches
     * registered receivers before this screen finishes. It is called only from the deletion
     * success notice.
     */
    protected void doLogout() {
        sp.setString("user_id", "");
        sp.setString("user_head_url", "");
        sp.setString("user_name", "");
        sp.setString("personal_signature", "");
        sp.setString("user_phone_number", "");
        sp.setString("apply_auth", "");// 申请认证
        sp.setString("user_we_chat_name", "");
        sp.setString("sex", "");
        sp.setString("experience", "0");
        sp.setString("is_associator", "0");// 是否为会员逻辑
        sp.setString("invite_code", "");//用户邀请码
        sp.setString("birthday", "");
        sp.setString("user_we_chat", "");
        sp.setString("user_is_follow", "");
        sp.setString("is_Other_Code", "0");
        sendBroadcast(new Intent("broadcast_login_out"));
        finish();
    }


    /**
     * Starts the resend countdown of ms milliseconds with one tick per second. The label shows
     * whole seconds by integer division, so 59,400 ms left reads as 59.
     */
    private void sendCode(long ms) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(ms, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendText != null) {
                    sendText.setText("重新发送（" + millisUntilFinished / 1000 + "）");
                }
            }

            @Override
            public void onFinish() {
                if (sendText != null) {
                    sendText.setText("重新发送");
                    sendText.setTextColor(getResources().getColor(R.color.btn_blue));
                    sendText.setEnabled(true);
                }
                // Clearing the field after the timer ends lets onDestroy and the next
                // sendCode(long) see that nothing is running.
                timer.cancel();
                timer = null;
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so their callbacks no longer touch this activity's views after it is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fBack:
                finish();
                break;
            case R.id.sendText:
                sendCode();
                break;
            case R.id.sure:
                // Trimmed so that input made only of spaces counts as empty. It is final so the
                // dialog listener below can use it.
                final String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    T.ss("请输入验证码");
                    return;
                } else {
                    // The confirm dialog's title and warning follow the mode, and nothing is sent
                    // until the user confirms.
                    MessageDialog messageDialog = new MessageDialog(this, isDelete ? "帐号注销提示" : "解绑手机号提示", isDelete ? "确定要注销？将删除所有账户资料均无法找回。" : "确定解绑？将无法验证身份、修改密码。", true);
                    messageDialog.setLister(new MessageDialog.ItemListener() {
                        @Override
                        public void sure() {
                            if (isDelete) {
                                deleteAccount(code);
                            } else {
                                unbindAccount(code);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    messageDialog.show();
                }
                break;
        }
    }

    /**
     * Posts the code to the unbind endpoint, wrapped in the same request type used for deletion.
     * On base.code 0 it shows a notice whose confirm clears only the stored phone number and
     * closes the screen, leaving the rest of the login data in place; other codes only show the
     * server message.
     */
    private void unbindAccount(String code) {
        DeleteAccountReq deleteAccountReq = new DeleteAccountReq(code);
        showProgressDialog("注销中...");
        String s = JsonUtils.toJson(deleteAccountReq);
        try {
            OkHttpUtils.getInstance().post(Common.UNBIND_MOBILE, s, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dismissProgressDialog();
                    T.ss("网络请求发现异常");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    dismissProgressDialog();
                    String json = response.body().string();
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    // The server message is shown before the code is checked, so it appears for
                    // success and failure alike.
                    T.ss(jsonObject.getJSONObject("base").getString("msg"));
                    if (jsonObject.getJSONObject("base").getInteger("code") == 0) {
                        //请求成功
                        MessageDialog messageDialog = new MessageDialog(SettingAccountPhoneActivity.this, "温馨提示", "您的账号解绑成功。", false);
                        messageDialog.setLister(new MessageDialog.ItemListener() {
                            @Override
                            public void sure() {
                                sp.setString("user_phone_number", "");
                                finish();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        messageDialog.show();
                    }
                }
            });
        } catch (IOException e) {
            dismissProgressDialog();
            T.ss("网络请求发现异常");
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as unbindAccount but targets the account-removal endpoint, and its
     * success notice ends in doLogout instead of clearing just the phone number.
     */
    private void deleteAccount(String code) {
        DeleteAccountReq deleteAccountReq = new DeleteAccountReq(code);
        showProgressDialog("注销中...");
        String s = JsonUtils.toJson(deleteAccountReq);
        try {
            OkHttpUtils.getInstance().post(Common.REGIS_OUT, s, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dismissProgressDialog();
                    T.ss("网络请求发现异常");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    dismissProgressDialog();
                    String json = response.body().string();
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    T.ss(jsonObject.getJSONObject("base").getString("msg"));
                    if (jsonObject.getJSONObject("base").getInteger("code") == 0) {
                        //请求成功
                        MessageDialog messageDialog = new MessageDialog(SettingAccountPhoneActivity.this, "温馨提示", "您的帐号已经成功注销。", false);
                        messageDialog.setLister(new MessageDialog.ItemListener() {
                            @Override
                            public void sure() {
                                doLogout();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        messageDialog.show();
                    }
                }
            });
        } catch (IOException e) {
            // A synchronous failure of post shows the same message as a network failure in
            // onFailure.
            dismissProgressDialog();
            T.ss("网络请求发现异常");
            e.printStackTrace();
        }
    }
}
