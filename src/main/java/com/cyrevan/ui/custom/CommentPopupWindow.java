/*
 * A full-screen PopupWindow with a half-transparent black backdrop that holds a comment input and
 * a send button. initWidgets runs from both constructors. It inflates comment_popwindow, wires the
 * touch, send and text-change handlers, and opens the keyboard on the input shortly after
 * creation. A touch above pop_layout hides the keyboard and dismisses the popup. A tap on send
 * hands the trimmed text to the OnSendListener and hides the keyboard but leaves the popup open.
 * The listener comes from the constructor or setOnSendListener.
 */
package com.cyrevan.ui.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.LBase.activity.LActivity;
import com.aiBidding.R;

public class CommentPopupWindow extends PopupWindow {

    /**
     * Used for the layout inflater, the input method service and resources.
     */
    private Activity mContext;
    private View mMenuView;
    private Button sendButton;
    private EditText contentEditText;
    private LinearLayout pop_layout;
    private OnSendListener mSendListener;

    public CommentPopupWindow(Activity context) {
        super(context);
        this.mContext = context;
        initWidgets();
    }

    public CommentPopupWindow(LActivity context, OnSendListener listener) {
        super(context);
        this.mContext = context;
        this.mSendListener = listener;
        initWidgets();
    }

    @SuppressLint("InflateParams")
    private void initWidgets() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.comment_popwindow, null);
        sendButton = (Button) mMenuView.findViewById(R.id.send_button);
        contentEditText = (EditText) mMenuView.findViewById(R.id.content_edittext);
        pop_layout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
        // 设置 ContentView
        this.setContentView(mMenuView);
        // Match-parent size makes the backdrop cover the screen, so touches outside pop_layout
        // reach mMenuView's touch listener.
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // Focusable is needed for the EditText to take input and for the keyboard to show.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);
        // ADJUST_RESIZE lets the window shrink above the keyboard so the input stays visible.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_DOWN the touch y is compared with pop_layout's top; a touch above it,
                // e.g. y 200 with a top of 900, hides the keyboard and dismisses the popup.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y < height) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                        dismiss();
                    }
                }
                // Consumes every touch that reaches mMenuView, including those below pop_layout's
                // top.
                return true;
            }

        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so "  hi " is sent as "hi" and whitespace-only input as an
                // empty string. Without a listener, a tap does nothing.
                String content = contentEditText.getText().toString().trim();
                if (null != mSendListener) {
                    mSendListener.onSend(content);
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                }
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the untrimmed length, so spaces alone already switch the button to the
                // red style.
                if (s.length() != 0) {
                    sendButton.setBackgroundResource(R.drawable.comment_btn_red_selector);
                    sendButton.setTextColor(0xFFFFFFFF);
                } else {
                    sendButton.setBackgroundResource(R.drawable.btn_send);
                    sendButton.setTextColor(mContext.getResources().getColor(R.color.left_menu_item_text_normal));
                }
            }
        });

        // Runs 10 ms after construction, not after the popup is shown, to open the keyboard on
        // contentEditText and give it focus.
        contentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentEditText, 0);
                contentEditText.requestFocus();
            }
        }, 10);
    }

    public void setOnSendListener(OnSendListener listener) {
        mSendListener = listener;
    }

    /**
     * contentEditText exists once the constructor returns, so this works before or after showing.
     */
    public void setHint(String hint) {
        contentEditText.setHint(hint);
    }

    public interface OnSendListener {
        void onSend(String content);
    }

}
