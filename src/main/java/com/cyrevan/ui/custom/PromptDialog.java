/*
 * Builds and shows a rounded white prompt window whose whole layout is created in code from values
 * a Builder has collected. Builder setters only store fields. Builder.show creates the dialog and
 * shows it, and onCreate then calls buildContent, which reads those fields and stacks the title,
 * message, custom view and a row of up to two buttons, leaving out each part whose value is empty
 * or null. Each button click goes through makeButton, which hands the dialog and the button number
 * to the caller's listener or, with no listener, dismisses. dp converts every size from
 * density-independent pixels to pixels.
 */
package com.cyrevan.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 通用提示框：标题、正文、可选的自定义视图和最多两个按钮。
 * Built through PromptDialog.Builder; button1 sits on the left and button2 on the right. A button
 * whose text was never set is not shown. The listener gets the dialog and 1 or 2 and decides
 * itself whether to dismiss.
 */
public class PromptDialog extends Dialog {

    /**
     * Passed unchanged as which to the listener; they are private, so callers compare which
     * against the plain values 1 and 2.
     */
    private static final int BUTTON1 = 1;
    private static final int BUTTON2 = 2;

    /** 默认样式 */
    private static final int VIEW_STYLE_NORMAL = 0;
    /** 标题加粗，正文居中 */
    private static final int VIEW_STYLE_TITLEBAR = 1;
    /** 长说明文字：正文左对齐 */
    private static final int VIEW_STYLE_MESSAGE_LEFT = 4;

    /**
     * Holds every setting that buildContent and onCreate read; it is set once in the constructor
     * and never replaced.
     */
    private Builder mBuilder;

    /**
     * Private, so dialogs are only made through Builder.show; the window theme comes from
     * R.style.PromptDialogStyle.
     */
    private PromptDialog(Builder builder) {
        super(builder.mContext, R.style.PromptDialogStyle);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContent());
        // The Builder default is false, so a tap outside the window does not close it unless the
        // caller asked for that.
        setCanceledOnTouchOutside(mBuilder.mCanceledOnTouchOutside);

        // 宽度为屏幕宽度减去两侧各 30dp
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide screen at density 3 gives dp(30) = 90, so the window is 1080 -
        // 180 = 900 px wide.
        lp.width = screenWidth - dp(30) * 2;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Builds the view tree top to bottom: the order of the addView calls is the on-screen order,
     * and each section is added only when its value is present.
     */
    private View buildContent() {
        final Builder b = mBuilder;
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        // TextUtils.isEmpty treats both null and "" as absent, so an empty title adds no view at
        // all.
        if (!TextUtils.isEmpty(b.mTitle)) {
            TextView title = new TextView(context);
            title.setText(b.mTitle);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(b.mTitleColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.mTitleSize);
            // Only styles 1 and 4 make the title bold; any other int, including unknown ones,
            // keeps the normal typeface.
            if (b.mViewStyle == VIEW_STYLE_TITLEBAR || b.mViewStyle == VIEW_STYLE_MESSAGE_LEFT) {
                title.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Bottom padding is 20dp when nothing follows the title and 8dp otherwise, which keeps
            // the gap to the message or custom view small; the message's own 4dp top padding adds
            // to it.
            title.setPadding(dp(20), dp(20), dp(20), TextUtils.isEmpty(b.mMessage) && b.mView == null ? dp(20) : dp(8));
            root.addView(title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (!TextUtils.isEmpty(b.mMessage)) {
            TextView message = new TextView(context);
            message.setText(b.mMessage);
            message.setTextColor(b.mMessageColor);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.mMessageSize);
            // Style 4 left-aligns long text; every other style centres it.
            message.setGravity(b.mViewStyle == VIEW_STYLE_MESSAGE_LEFT ? Gravity.LEFT : Gravity.CENTER);
            // Adds dp(3) pixels between lines with a multiplier of 1, so the font's own line
            // height is otherwise kept.
            message.setLineSpacing(dp(3), 1f);
            // Top padding is 20dp when there is no title above and 4dp under a title, so the text
            // never sits against the top edge of the window.
            message.setPadding(dp(20), TextUtils.isEmpty(b.mTitle) ? dp(20) : dp(4), dp(20), dp(20));
            root.addView(message, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (b.mView != null) {
            // A View can have only one parent. Detaching it first lets the same custom view be
            // reused after an earlier dialog; otherwise addView would throw IllegalStateException.
            if (b.mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) b.mView.getParent()).removeView(b.mView);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(20), dp(4), dp(20), dp(16));
            root.addView(b.mView, lp);
        }

        // Presence is tested only against null, so an empty string still produces a tappable
        // button with no text.
        boolean hasButton1 = b.mButton1Text != null;
        boolean hasButton2 = b.mButton2Text != null;
        if (hasButton1 || hasButton2) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // A 1 px high rule separates the content from the button row.
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (hasButton1) {
                // Width 0 with weight 1 makes the buttons share the row equally; a single button
                // takes the full width.
                buttons.addView(makeButton(b.mButton1Text, b.mButton1TextColor, BUTTON1, b.mButton1Listener),
                        new LinearLayout.LayoutParams(0, dp(48), 1));
            }
            // The 1 px vertical divider is added only when there are two buttons to separate.
            if (hasButton1 && hasButton2) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (hasButton2) {
                buttons.addView(makeButton(b.mButton2Text, b.mButton2TextColor, BUTTON2, b.mButton2Listener),
                        new LinearLayout.LayoutParams(0, dp(48), 1));
            }
            root.addView(buttons, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    /**
     * Creates one centred 16sp text button; which and listener are captured as final for the click
     * handler.
     */
    private TextView makeButton(String text, int color, final int which, final OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click just closes the dialog; with one, the listener
                // alone decides whether to dismiss.
                if (listener != null) {
                    listener.onClick(PromptDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, dp(30) at density
     * 2.75 is 82.5 + 0.5 = 83 px, and dp(8) is 22.0 + 0.5, giving 22 px.
     */
    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按钮点击回调
     */
    public interface OnClickListener {
        /**
         * which is 1 or 2 as passed by makeButton, and dialog is the PromptDialog that was
         * clicked.
         */
        void onClick(Dialog dialog, int which);
    }

    /**
     * Collects settings through chainable setters; nothing is built until show is called.
     */
    public static class Builder {
        private Context mContext;
        private String mTitle;
        /**
         * Sizes are in sp, because buildContent applies them with COMPLEX_UNIT_SP.
         */
        private float mTitleSize = 18;
        private int mTitleColor = Color.parseColor("#333333");
        private String mMessage;
        private float mMessageSize = 15;
        private int mMessageColor = Color.parseColor("#666666");
        private View mView;
        /**
         * Null means the button is not shown; calling setButton1 or setButton2 with null text
         * removes it again.
         */
        private String mButton1Text;
        private String mButton2Text;
        private int mButton1TextColor = Color.parseColor("#666666");
        private int mButton2TextColor = Color.parseColor("#1B82D2");
        private OnClickListener mButton1Listener;
        private OnClickListener mButton2Listener;
        private int mViewStyle = VIEW_STYLE_NORMAL;
        private boolean mCanceledOnTouchOutside = false;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleResId) {
            // Resolves the string now through the builder's context; an unknown id makes getString
            // throw Resources.NotFoundException.
            mTitle = mContext.getString(titleResId);
            return this;
        }

        public Builder setTitleSize(float size) {
            mTitleSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            mTitleColor = color;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setMessageSize(float size) {
            mMessageSize = size;
            return this;
        }

        public Builder setMessageColor(int color) {
            mMessageColor = color;
            return this;
        }

        /**
         * 在正文下方放入自定义视图（如输入框）
         */
        public Builder setView(View view) {
            // The view is placed below the message with 20dp side margins, 4dp above and 16dp
            // below.
            mView = view;
            return this;
        }

        /**
         * A null listener makes the button simply dismiss the dialog.
         */
        public Builder setButton1(String text, OnClickListener listener) {
            mButton1Text = text;
            mButton1Listener = listener;
            return this;
        }

        public Builder setButton2(String text, OnClickListener listener) {
            mButton2Text = text;
            mButton2Listener = listener;
            return this;
        }

        public Builder setButton1TextColor(int color) {
            mButton1TextColor = color;
            return this;
        }

        public Builder setButton2TextColor(int color) {
            mButton2TextColor = color;
            return this;
        }

        /**
         * @param viewStyle VIEW_STYLE_NORMAL、VIEW_STYLE_TITLEBAR(1) 或 VIEW_STYLE_MESSAGE_LEFT(4)
         */
        public Builder setViewStyle(int viewStyle) {
            // Values other than 1 and 4 render like the default style.
            mViewStyle = viewStyle;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * 创建并显示
         */
        public PromptDialog show() {
            // Dialog.show runs onCreate, so the layout is built from the builder's values at this
            // moment; later setter calls on the builder do not change this dialog.
            PromptDialog dialog = new PromptDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
