/*
 * Builds a bottom sheet in code: a white panel with rows for taking a photo, choosing from the
 * album and a hidden delete row, plus a separate cancel row below. Every row's click goes through
 * setListener, which reports the row index to the given DialogInterface.OnClickListener or, when
 * none was given, dismisses. The delete row and its separator stay GONE until
 * setDeleteButtonStatus shows them and attaches their listener.
 */
package com.cyrevan.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiBidding.R;

/**
 * 选择图片来源的底部对话框：拍照、从相册选择、（可选）删除、取消。
 * Each choice calls its DialogInterface.OnClickListener with this dialog and the row index
 * (0 拍照, 1 相册, 2 删除); the listeners dismiss the dialog themselves. 取消 just closes it.
 */
public class SelectPhotoDialog extends Dialog {

    /**
     * Kept as fields so setDeleteButtonStatus can toggle the delete row and its separator together
     * after construction.
     */
    private TextView mDeleteButton;
    private View mDeleteLine;

    public SelectPhotoDialog(Context context, DialogInterface.OnClickListener takePhotoListener,
                             DialogInterface.OnClickListener albumListener) {
        super(context, R.style.ActionSheetDialogStyle);
        int pad = dp(8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // A minimum width equal to the screen width, together with MATCH_PARENT on the window,
        // makes the sheet span the full width.
        root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(makeButton("拍照", 0, takePhotoListener), rowParams());
        panel.addView(makeLine(), lineParams());
        panel.addView(makeButton("从相册选择", 1, albumListener), rowParams());
        mDeleteLine = makeLine();
        mDeleteLine.setVisibility(View.GONE);
        panel.addView(mDeleteLine, lineParams());
        mDeleteButton = makeButton("删除", 2, null);
        mDeleteButton.setTextColor(Color.parseColor("#FD4A2E"));
        mDeleteButton.setVisibility(View.GONE);
        panel.addView(mDeleteButton, rowParams());
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // -1 is never reported, because the handler set by makeButton is replaced below with one
        // that only dismisses.
        TextView cancel = makeButton("取消", -1, null);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelLp = rowParams();
        cancelLp.topMargin = pad;
        root.addView(cancel, cancelLp);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Anchors the window to the bottom edge, centred horizontally.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * 是否显示"删除"按钮以及它的回调
     */
    public void setDeleteButtonStatus(Boolean show, DialogInterface.OnClickListener deleteListener) {
        // A null Boolean counts as false instead of throwing on unboxing.
        boolean visible = show != null && show;
        mDeleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        mDeleteLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Replaces the delete row's click handler on every call; a null listener makes the row
        // just dismiss.
        setListener(mDeleteButton, 2, deleteListener);
    }

    private TextView makeButton(String text, int which, DialogInterface.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // Every row starts with this color; the delete row overrides it after creation.
        button.setTextColor(Color.parseColor("#037BFF"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setListener(button, which, listener);
        return button;
    }

    /**
     * Kept separate from makeButton so the delete row's handler can be swapped later.
     */
    private void setListener(TextView button, final int which, final DialogInterface.OnClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SelectPhotoDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }

    private View makeLine() {
        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        return line;
    }

    private LinearLayout.LayoutParams rowParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
    }

    private LinearLayout.LayoutParams lineParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, dp(8) = 12.0 + 0.5, giving 12 px.
     */
    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
