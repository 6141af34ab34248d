/*
 * Asks the user for a code in a text field, inside a non-cancelable dialog sized to the display
 * width minus a side margin. Button presses go to the OnCloseListener as a type string (BTN_NEXT
 * or BTN_SUBMIT) plus the entered code. The next button closes the dialog itself. Submit leaves
 * the dialog open, so the caller can check the code and then call closeDialog.
 */
package com.cyrevan.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.ui.MApplication;
import com.cyrevan.utils.CommonUtil;

public class MyCodeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView btnNext;
    private Button btnSubmit;
    private EditText etCode;

    /**
     * These are the type tags passed as the first listener argument; callers compare the received
     * type against these constants.
     */
    public static final String BTN_NEXT = "my_code_dialog_next_btn";
    public static final String BTN_SUBMIT = "my_code_dialog_submit_btn";

    public MyCodeDialog(Context context) {
        this(context, R.style.PromptDialogStyle);
    }

    public MyCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public MyCodeDialog(Context context, boolean cancelable) {
        this(context);
        this.setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_code_layout);
        initView();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Same width rule as the other dialogs, with a margin of 30 on each side. For example, on
        // a 1080 px display where 30 converts to 90 px, the width is 1080 - 180 = 900 px.
        int dp = CommonUtil.dp2px(30);
        int diaplayWidth = MApplication.get().getDiaplayWidth();
        lp.width = diaplayWidth - dp * 2; // 宽度
        dialogWindow.setAttributes(lp);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        btnNext = findViewById(R.id.btn_next);
        btnSubmit = findViewById(R.id.btn_submit);
        etCode = findViewById(R.id.et_code);
        btnNext.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (listener != null) {
                    // Next always sends an empty code and dismisses whether or not a listener is
                    // set.
                    listener.onClick(BTN_NEXT, "");
                }
                this.dismiss();
                break;
            case R.id.btn_submit:
                if (listener != null) {
                    // Leading and trailing whitespace is trimmed, and an empty field arrives as an
                    // empty string. Without a listener, the text is never read and the tap does
                    // nothing.
                    String text = etCode.getText().toString().trim();
                    listener.onClick(BTN_SUBMIT, text);
                }
                break;
        }
    }

    private OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(String type, String code);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /**
     * 关闭弹窗
     */
    public void closeDialog() {
        this.dismiss();
    }
}
