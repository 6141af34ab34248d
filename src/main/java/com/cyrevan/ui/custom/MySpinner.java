/*
 * Turns a text view into a drop-down selector. Tapping it toggles a PopupWindow that contains a
 * ListView, whose adapter and item-click listener the caller supplies. The popup and list are
 * created in onFinishInflate, so the view must be inflated from a layout before setAdapter,
 * setOnItemSelectedListener, the popup size setters or showPop are used. The right-side compound
 * drawable follows the popup state: it switches to the open icon in showPop and back to the close
 * icon on every dismissal. Click listeners are collected rather than replaced, so a caller's
 * listener runs alongside the toggle.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.aiBidding.R;

import java.util.ArrayList;
import java.util.List;

public class MySpinner extends AppCompatTextView {

    private ListView popContentView;
    private MyPopupWindow mDropView;
    private boolean isOpen = false;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Context mContext;

    public MySpinner(Context context) {
        super(context);
        mContext = context;
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with a null parent, so the root's own layout_ attributes are not applied; the
        // popup size set below governs instead.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_snipper, null);
        popContentView = layout.findViewById(R.id.listSnipper);
        // MATCH_PARENT in both directions makes the popup as large as the window allows below the
        // anchor, until setPopupWidth or setPopupHeight change it.
        mDropView = new MyPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A background drawable, together with the focusable and outside-touchable flags, lets
        // outside taps and the back key dismiss the popup.
        mDropView.setBackgroundDrawable(new BitmapDrawable());
        mDropView.setFocusable(true);
        mDropView.setOutsideTouchable(true);
        mDropView.setOutsideTouchable(true);
        mDropView.setTouchable(true);
        // Taps on the popup's root layout that are not on a list row close the popup.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        // This goes through the overridden setOnClickListener below, so the toggle is stored in
        // onClickListeners and runs together with any other registered listener.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDropView.isShowing()) {
                    dismissPop();
                } else {
                    showPop();
                }
            }
        });

        mDropView.update();
        // Restores the close icon on every dismissal path, including outside taps and the back
        // key, which never pass through dismissPop.
        mDropView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showCloseRightDrawable();
            }
        });
    }

    /**
     * 设置hint
     *
     * @param hint
     */
    public void setHint(String hint) {
        this.setText(hint);
    }

    List<OnClickListener> onClickListeners;
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        if(onClickListeners == null)
            onClickListeners = new ArrayList<>();
        onClickListeners.add(listener);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                for(OnClickListener li : onClickListeners){
                    li.onClick(view);
                }
            }
        });

    }

    /**
     * 设置适配器
     *
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        // A null adapter is ignored and the current one is kept.
        if (adapter != null) {
            this.adapter = adapter;
            popContentView.setAdapter(adapter);
        }
    }

    /**
     * 设置选择事件
     *
     * @param listener
     */
    public void setOnItemSelectedListener(AdapterView.OnItemClickListener listener) {
        // A null listener is ignored, so passing null does not clear an existing item listener.
        if (listener != null) {
            this.onItemClickListener = listener;
            popContentView.setOnItemClickListener(listener);
        }
    }

    public void setPopupWidth(int width) {
        mDropView.setWidth(width);
    }

    public void setPopupHeight(int height) {
        mDropView.setHeight(height);
    }

    public void dismissPop() {
        // Acts only while the popup is showing; the close icon is also applied again by the
        // dismiss listener.
        if (mDropView.isShowing()) {
            mDropView.dismiss();
            showCloseRightDrawable();
        }
    }

    public void showPop() {
        // The popup is anchored directly below this view, and the right icon switches to the open
        // state.
        mDropView.showAsDropDown(this);
        showOpenRightDrawable();
    }

    private void showCloseRightDrawable() {
        isOpen = false;
        // Bounds are set by hand because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, draws with the drawable's current bounds.
        Drawable drawable = getResources().getDrawable(R.drawable.close);// 动态获取资源
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawables(null, null, drawable, null);
    }

    private void showOpenRightDrawable() {
        isOpen = true;
        Drawable drawable = getResources().getDrawable(R.drawable.open);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawables(null, null, drawable, null);

    }
}
