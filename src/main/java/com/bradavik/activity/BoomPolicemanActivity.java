/*
 * Lets the user pick a report category from a radio group, where the last option opens a free-text
 * box, and submits the choice with the "tipoffId" extra through a BoomReportHandler request of
 * type 13022. The radio listener sets type (1 to 6 for the first six buttons, 0 for the seventh)
 * and shows the text box only for the seventh. onClick reads type to decide whether text is
 * required, whether to send, or whether to ask for a choice. After a request is issued, the screen
 * shows a success prompt and closes straight away.
 */
package com.bradavik.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.BoomReportHandler;
import com.cyrevan.http.request.BoomReportReq;
import com.cyrevan.utils.JsonUtils;

public class BoomPolicemanActivity extends LActivity implements View.OnClickListener {

    private TextView commit;
    private RadioGroup radioGroup;
    private ImageView back;
    private EditText etContent;
    private String tipoffId;
    private LinearLayout llRootview;
    /**
     * -1 means no option has been picked yet, 0 is the free-text option, and 1 to 6 are the fixed
     * options.
     */
    private int type = -1;
    private String content = "";

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_boom_policeman);
        tipoffId = getIntent().getStringExtra("tipoffId");
        initView();
    }

    private void initView() {
        // ImageButton is a subclass of ImageView, so the cast result fits the ImageView field.
        back = (ImageButton) findViewById(R.id.ic_back);
        commit = (TextView) findViewById(R.id.commit);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        etContent = (EditText) findViewById(R.id.et_content);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checks are independent ifs, but each button id matches at most one. Each
                // branch hides the keyboard, and only the seventh shows the text box; the box is
                // hidden, not cleared, for the others.
                if (checkedId == R.id.radio_button1) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 1;
                }
                if (checkedId == R.id.radio_button2) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 2;
                }
                if (checkedId == R.id.radio_button3) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 3;
                }
                if (checkedId == R.id.radio_button4) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 4;
                }
                if (checkedId == R.id.radio_button5) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 5;
                }
                if (checkedId == R.id.radio_button6) {
                    etContent.setVisibility(View.GONE);
                    hide();
                    type = 6;
                }
                if (checkedId == R.id.radio_button7) {
                    etContent.setVisibility(View.VISIBLE);
                    hide();
                    type = 0;
                }

            }
        });
    }

    public void hide() {
        // Uses the text box's window token, so the keyboard closes no matter which option
        // triggered the call.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    /**
     * 举报 网络请求
     */
    public void doHttp(String content) {
        // A new handler is created for each submission.
        BoomReportHandler handler = new BoomReportHandler(this);
        String data = JsonUtils.toJson(new BoomReportReq(tipoffId, type, content)).toString();
        LReqEntity entity = new LReqEntity(Common.URL_BOOM_REPORT, null, data);
        handler.request(entity, 13022);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.commit) {
            content = etContent.getText().toString();
            // Type 0 needs non-empty text. The text is not trimmed, so whitespace-only input
            // counts as content.
            if (type == 0) {
                if (!TextUtils.isEmpty(content)) {
                    doHttp(content);
                    T.ss("提交成功");
                    etContent.setText("");
                    hide();
                    finish();
                } else {
                    T.ss("请输入吐槽内容");
                }

            } else if (type > 0) {
                doHttp(content);
                T.ss("提交成功");
                finish();
            } else if (type == -1) {
                T.ss("请选择举报类型");
            }

        } else if (i == R.id.ic_back) {
            finish();
        }
    }
}
