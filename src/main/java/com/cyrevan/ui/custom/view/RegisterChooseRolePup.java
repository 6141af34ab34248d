/*
 * Wraps a focusable PopupWindow whose content is a vertical LinearLayout built in code by
 * buildContent. The click handlers built there end in select, which dismisses the window and
 * notifies the listener. The invite-code row stays gone until the expert row is tapped.
 * mCodeLayout and mCodeEdit are kept as fields so those handlers can reach the row and its field.
 */
package com.cyrevan.ui.custom.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.LBase.widget.T;

/**
 * 注册时选择身份的弹窗：专家（需填写邀请码）或普通用户。
 * Choosing 普通用户 reports (1, "") at once; choosing 专家 opens the invite-code field, and its
 * 确定 reports (0, code) once a code has been typed. The popup closes after a report.
 * It wraps its PopupWindow instead of extending it, so showAtLocation(findViewById(..), ..) has a
 * single View overload to bind to.
 */
public class RegisterChooseRolePup {

    /**
     * These values are what onItemSelecter receives as index.
     */
    private static final int ROLE_EXPERT = 0;
    private static final int ROLE_NORMAL = 1;

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private onItemSelected mOnItemSelected;
    private LinearLayout mCodeLayout;
    private EditText mCodeEdit;

    /**
     * index is ROLE_EXPERT or ROLE_NORMAL; code is the trimmed invite code for an expert and an
     * empty string for a normal user.
     */
    public interface onItemSelected {
        void onItemSelecter(int index, String code);
    }

    public RegisterChooseRolePup(Activity activity, int width, int height) {
        mActivity = activity;
        // The true flag makes the popup focusable so the invite-code field can take keyboard
        // input; the content must exist first because the window wraps it.
        mPopupWindow = new PopupWindow(buildContent(), width, height, true);
        mPopupWindow.setOutsideTouchable(true);
        // A background together with outside-touchable lets a tap outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 显示在 parent 所在窗口的 gravity 位置
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setmOnItemSelected(onItemSelected listener) {
        mOnItemSelected = listener;
    }

    private View buildContent() {
        int pad = dp(16);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        // On a 1080-pixel-wide screen the card is at least 810 pixels wide.
        root.setMinimumWidth(mActivity.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        root.setPadding(0, pad / 2, 0, pad / 2);

        TextView title = new TextView(mActivity);
        title.setText("选择身份");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setPadding(pad, pad / 2, pad, pad / 2);
        root.addView(title);

        TextView expert = makeRow("专家");
        expert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping again only repeats this; nothing is reported until 确定 is pressed.
                mCodeLayout.setVisibility(View.VISIBLE);
                mCodeEdit.requestFocus();
            }
        });
        root.addView(expert);

        mCodeLayout = new LinearLayout(mActivity);
        mCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        mCodeLayout.setPadding(pad, 0, pad, pad / 2);
        mCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        mCodeLayout.setVisibility(View.GONE);
        mCodeEdit = new EditText(mActivity);
        mCodeEdit.setHint("请输入专家邀请码");
        mCodeEdit.setSingleLine();
        mCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        mCodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mCodeLayout.addView(mCodeEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView ok = new TextView(mActivity);
        ok.setText("确定");
        ok.setTextColor(Color.parseColor("#1B82D2"));
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ok.setPadding(pad, pad / 2, 0, pad / 2);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a code of only spaces counts as empty, so the popup stays open
                // and shows the prompt.
                String code = mCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    T.ss("请输入专家邀请码");
                    return;
                }
                select(ROLE_EXPERT, code);
            }
        });
        mCodeLayout.addView(ok);
        root.addView(mCodeLayout);

        View line = new View(mActivity);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // A one-pixel divider separates the expert block from the normal-user row.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView normal = makeRow("普通用户");
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(ROLE_NORMAL, "");
            }
        });
        root.addView(normal);
        return root;
    }

    private void select(int index, String code) {
        // The listener runs with the popup already closed; with no listener set, a choice only
        // closes it.
        mPopupWindow.dismiss();
        if (mOnItemSelected != null) {
            mOnItemSelected.onItemSelecter(index, code);
        }
    }

    private TextView makeRow(String text) {
        TextView row = new TextView(mActivity);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.parseColor("#037BFF"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setPadding(0, dp(12), 0, dp(12));
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private int dp(float value) {
        // Adding 0.5 before truncation rounds to the nearest pixel. 16 dp at density 1.3 is 20.8,
        // plus 0.5 gives 21.3, so 21, where plain truncation would give 20.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
