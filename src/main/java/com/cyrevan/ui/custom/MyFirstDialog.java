/*
 * Shows a non-cancelable prompt with a count label, a next button and a close icon. It is sized to
 * the display width minus a margin of 50 on each side. Taps are forwarded to OnCloseListener as
 * the integer codes BTN_NEXT or BTN_CLOSE, and then the dialog dismisses itself. Views exist only
 * after onCreate, so setTextCount has an effect only once the dialog has been shown.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.ui.MApplication;
import com.cyrevan.utils.CommonUtil;

/**
 * 第一次打开选择关注 弹窗
 */
public class MyFirstDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button btnNext;
    private ImageView ivClose;
    private TextView tvCount;


    /**
     * These are the codes passed to OnCloseListener.onClick: 200 for the next button and 400 for
     * the close icon.
     */
    public static final int BTN_NEXT = 200;
    public static final int BTN_CLOSE = 400;


    public MyFirstDialog(Context context) {
        this(context, R.style.PromptDialogStyle);
    }

    public MyFirstDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public MyFirstDialog(Context context, boolean cancelable) {
        this(context);
        this.setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_layout);
        initView();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, if 50 converts to 150 px on a 1080 px display, the width becomes 1080 - 300
        // = 780 px.
        int dp = CommonUtil.dp2px(50);
        int diaplayWidth = MApplication.get().getDiaplayWidth();
        lp.width = diaplayWidth - dp * 2; // 宽度
        dialogWindow.setAttributes(lp);

        // Back-key and outside-tap cancelling are turned off here, overwriting any flag passed to
        // a constructor.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        tvCount = findViewById(R.id.tv_count);
        btnNext = findViewById(R.id.btn_next);
        ivClose = findViewById(R.id.iv_close);
        btnNext.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (listener != null) {
                    listener.onClick(BTN_CLOSE);
                }
                // The qualified this names the same dialog as a plain this would, since onClick is
                // a method of the dialog itself.
                MyFirstDialog.this.dismiss();
                break;
            case R.id.btn_next:
                if (listener != null) {
                    listener.onClick(BTN_NEXT);
                }
                MyFirstDialog.this.dismiss();
                break;
        }
    }

    private OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(int type);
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

    public void setTextCount(String text) {
        // Null or empty text is ignored, and so is any call made before onCreate has found
        // tvCount.
        if (!TextUtils.isEmpty(text)) {
            if(tvCount!=null) {
                tvCount.setText(text);
            }
        }
    }
}
