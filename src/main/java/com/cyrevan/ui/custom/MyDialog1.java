/*
 * A two-button prompt whose layout is fixed and whose only configurable parts are the button
 * labels. It is sized to the display width minus a margin of 30 on each side. Left and right taps
 * are reported to OnCloseListener as confirm false and true, and the dialog then dismisses itself.
 */
package com.cyrevan.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.aiBidding.R;
import com.cyrevan.ui.MApplication;
import com.cyrevan.utils.CommonUtil;

public class MyDialog1 extends Dialog implements View.OnClickListener {
    private Context context;
    private Button btnLeft;
    private Button btnRight;
    private String leftName;
    private String rightName;

    public MyDialog1(Context context) {
        this(context, R.style.PromptDialogStyle);
    }

    public MyDialog1(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * This class's onCreate does not touch the cancel flags, so the outside-touch setting passed
     * here remains in effect.
     */
    public MyDialog1(Context context, boolean cancelable) {
        this(context);
        this.setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fynn_prompt_dialog1);
        initView();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int dp = CommonUtil.dp2px(30);
        int diaplayWidth = MApplication.get().getDiaplayWidth();
        // For example, on a 1080 px display where 30 converts to 90 px, the dialog is 900 px wide.
        lp.width = diaplayWidth - dp * 2; // 宽度
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        btnLeft = findViewById(R.id.button_left);
        btnRight = findViewById(R.id.button_right);
        btnRight.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        // Null or empty names keep the labels defined in the layout file.
        if (!TextUtils.isEmpty(leftName)) {
            btnLeft.setText(leftName);
        }

        if (!TextUtils.isEmpty(rightName)) {
            btnRight.setText(rightName);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                // The listener, if any, runs before dismiss; with no listener, the tap simply
                // closes the dialog.
                if(listener!=null){
                    listener.onClick(this, false);
                }
                this.dismiss();
                break;
            case R.id.button_right:
                if(listener!=null){
                    listener.onClick(this, true);
                }
                this.dismiss();
                break;
        }
    }

    private OnCloseListener listener;

    /**
     * confirm is true for the right button and false for the left.
     */
    public interface OnCloseListener{
        void onClick(Dialog dialog, boolean confirm);
    }

    public void setOnCloseListener(OnCloseListener listener){
        this.listener = listener;
    }
}
