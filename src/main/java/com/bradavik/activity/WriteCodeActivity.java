/*
 * Lets the user type an invite code, sends it as a JSON body to the invite-code endpoint through a
 * UserHandler, and reports the server's answer. Tapping tv_left starts the request and the back
 * icon closes the screen. The reply comes back through onResultHandler under request code 12008.
 * On success the screen saves a preference flag, posts an EventBus event and shows a confirmation
 * dialog. On failure it shows the server's message instead, and work4Error only dismisses the
 * progress dialog.
 */
package com.bradavik.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonResponse;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.saveiviteCode;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;

public class WriteCodeActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {
    private String iviteCode;
    private ImageView ivBack;
    private EditText edtCode;
    private TextView tvTitle,tvLeft;
    private LSharePreference sp;
    private UserHandler userHandler;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_write_code);
        initView();
    }
    public void initView(){
        sp= LSharePreference.getInstance(this);
        userHandler=new UserHandler(this);
        ivBack=(ImageView)findViewById(R.id.fBack);
        ivBack.setOnClickListener(this);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tvLeft=(TextView)findViewById(R.id.tv_left);
        tvLeft.setOnClickListener(this);
        edtCode=findViewById(R.id.edittext_content);
    }

    /**
     * Reads and trims the typed code. If the result is empty, it shows a toast asking for the code
     * and sends nothing.
     */
    public void doHttp(){
        iviteCode= edtCode.getText().toString().trim();
        if (iviteCode.trim().equals("")){
            com.LBase.widget.T.ss("请输入邀请码");
            return;
        }
        // The code is wrapped in a request object and serialised to JSON, which becomes the body
        // of the request.
        saveiviteCode param=new saveiviteCode(iviteCode);
        String requstBody= JsonUtils.toJson(param).toString();
        LReqEntity reqEntity=new LReqEntity(Common.RECOMM_INVITE_CODE,null,requstBody);
        // Request code 12008 must match the case in onResultHandler, or the reply is silently
        // ignored.
        userHandler.request(reqEntity,12008);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fBack:
                finish();
                break;
            case R.id.tv_left:
                doHttp();
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        // The progress dialog is dismissed for every reply, before the request code is checked.
        dismissProgressDialog();
        switch (requestCode) {
            case 12008:
                // A null message or a null payload shows nothing at all, so the user gets no
                // feedback in that case.
                if (null != msg && null != msg.getObj()) {
                    final CommonResponse response = (CommonResponse) msg.getObj();
                    // Only the exact string "000000" counts as success; any other code falls
                    // through to the error dialog.
                    if (response.base.code.equals("000000")) {
                        // The flag "is_Other_Code" is stored as "1" before the event of type 9 is
                        // posted, so any subscriber that reads the preference already sees the new
                        // value.
                        sp.setString("is_Other_Code","1");
                        EventBus.getDefault().post(new EventBusEntity(9, ""));
                        PromptDialog.Builder builder = new PromptDialog.Builder(WriteCodeActivity.this);
                        builder.setTitle("恭喜您，邀请码填写成功");
                        builder.setButton1("确定", new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        PromptDialog.Builder builder = new PromptDialog.Builder(WriteCodeActivity.this);
                        // For a failed reply, the server's own message text becomes the dialog
                        // title.
                        builder.setTitle(response.base.msg);
                        builder.setButton1("确定", new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
                break;
        }
    }

    @Override
    public void work4Error(int requestCode) {
        // Transport errors only hide the progress dialog; no message is shown to the user.
        dismissProgressDialog();
    }
}
