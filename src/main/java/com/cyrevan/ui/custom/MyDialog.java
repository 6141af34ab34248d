/*
 * Builds a list dialog with a title, a ListView fed by a caller-supplied BaseAdapter, and left and
 * right buttons, all configured through chainable setters. The setters only store values in
 * fields. initView copies them into the views during onCreate, which runs on the first show(). So
 * configuration must happen before that first show(), and later setter calls have no visible
 * effect. Button taps report confirm false (left) or true (right) to OnCloseListener and then
 * dismiss. Row taps report the position to OnCloseItemListener and leave the dialog open.
 */
package com.cyrevan.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.ui.MApplication;
import com.cyrevan.utils.CommonUtil;

public class MyDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private TextView title;
    private ListView listView;
    private TextView btnLeft;
    private TextView btnRight;
    private String leftName;
    private String rightName;
    private String titles;
    private BaseAdapter baseAdapter;


    public MyDialog(Context context) {
        this(context, R.style.PromptDialogStyle);
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The outside-touch setting made here stays in force, because this class's onCreate does not
     * reset it.
     */
    public MyDialog(Context context, boolean cancelable) {
        this(context);
        this.setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fynn_prompt_dialog_list);
        initView();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int dp = CommonUtil.dp2px(30);
        int diaplayWidth = MApplication.get().getDiaplayWidth();
        lp.width = diaplayWidth - dp * 2; // 宽度
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        title = findViewById(R.id.tv_title);
        listView = findViewById(R.id.list_view);
        btnLeft = findViewById(R.id.button_left);
        btnRight = findViewById(R.id.button_right);
        listView.setOnItemClickListener(this);
        btnRight.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        // Null or empty texts keep the layout's default labels and title. A null adapter leaves
        // the list without rows.
        if (!TextUtils.isEmpty(leftName)) {
            btnLeft.setText(leftName);
        }

        if (!TextUtils.isEmpty(rightName)) {
            btnRight.setText(rightName);
        }

        if (!TextUtils.isEmpty(titles)) {
            title.setText(titles);
        }

        if (baseAdapter != null) {
            listView.setAdapter(baseAdapter);
        }
    }

    /**
     * This String overload is separate from Dialog.setTitle(CharSequence). It only records the
     * text for initView and returns this for chaining; the window title is not touched.
     */
    public MyDialog setTitle(String content) {
        titles = content;
        return this;
    }

    public MyDialog setLeftButton(String left) {
        leftName = left;
        return this;
    }

    public MyDialog setRightButton(String right) {
        rightName = right;
        return this;
    }

    public MyDialog setAdapter(BaseAdapter adapter) {
        baseAdapter = adapter;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss, so it receives a dialog that is still showing.
        switch (v.getId()) {
            case R.id.button_left:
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

    private OnCloseItemListener itemListener;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps do not dismiss; the listener receives the dialog and decides whether to close
        // it.
        if (itemListener != null)
            itemListener.onItemClick(this, position);
    }

    public interface OnCloseListener{
        void onClick(Dialog dialog, boolean confirm);
    }

    public interface OnCloseItemListener {
        void onItemClick(Dialog dialog, int posion);
    }

    private OnCloseListener listener;

    public void setOnCloseListener(OnCloseListener listener){
        this.listener = listener;
    }

    public void setOnCloseItemListener(OnCloseItemListener listener) {
        this.itemListener = listener;
    }

}
