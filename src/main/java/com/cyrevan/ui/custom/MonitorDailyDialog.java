/*
 * Presents a non-cancelable dialog holding a RecyclerView list and a time label, sized to the
 * display width minus a fixed side margin. Its views are looked up only in onCreate, which runs on
 * the first show(). So setRecycleAdapter and setMonitorTime take effect only after that point and
 * are silently skipped before it. The close icon and the next button behave the same way: the
 * OnCloseListener is told first, then the dialog dismisses itself.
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

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.adapter.RecycleAdapter;
import com.cyrevan.utils.CommonUtil;

/**
 * 日盯多弹窗
 */
public class MonitorDailyDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private TextView tvTime;
    private Button btnNext;
    private ImageView ivClose;

    public MonitorDailyDialog(Context context) {
        this(context, R.style.PromptDialogStyle);
    }

    public MonitorDailyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Whatever is set here is replaced in onCreate, which disables both back-key and outside-touch
     * cancelling.
     */
    public MonitorDailyDialog(Context context, boolean cancelable) {
        this(context);
        this.setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_monitor_layout);
        initView();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the display width minus twice the margin. For example, if 45 converts to
        // 135 px on a 1080 px wide display, the dialog is 1080 - 270 = 810 px wide.
        int dp = CommonUtil.dp2px(45);
        int diaplayWidth = MApplication.get().getDiaplayWidth();
        lp.width = diaplayWidth - dp * 2; // 宽度
        dialogWindow.setAttributes(lp);

        // Set after the view is built, so the user closes the dialog through the close icon or the
        // next button rather than with back or an outside tap.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycle_view);
        tvTime = findViewById(R.id.tv_time);
        btnNext = findViewById(R.id.btn_next);
        ivClose = findViewById(R.id.iv_close);
        btnNext.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to the same branch, so the listener receives only the dialog
            // and cannot tell which control was pressed.
            case R.id.iv_close:
            case R.id.btn_next:
                if (listener != null) {
                    listener.onClick(this);
                }
                this.dismiss();
                break;
        }
    }

    private OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(MonitorDailyDialog dialog);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /**
     *  关闭弹窗
     */
    public void closeDialog() {
        this.dismiss();
    }

    /**
     * 添加适配器
     * @param adapter
     */
    public void setRecycleAdapter(RecycleAdapter adapter) {
        // The field is null until onCreate has run, so an adapter passed before the first show()
        // is dropped.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     *  设置盯标时间
     * @param time
     */
    public void setMonitorTime(String time) {
        // A null or empty time leaves the label's current text unchanged, as does any call made
        // before onCreate.
        if (tvTime != null && !TextUtils.isEmpty(time)) {
            tvTime.setText(time);
        }
    }
}
