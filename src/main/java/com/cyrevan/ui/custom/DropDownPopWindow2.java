package com.cyrevan.ui.custom;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 下拉单选列表，打开时把页面调暗。
 * Same list and callbacks as DropDownPopWindow (DropDownPopWindow2.onSimpleSelected is the
 * inherited interface); while it is open the activity window is dimmed to 60 %.
 */
public class DropDownPopWindow2 extends DropDownPopWindow {

    public DropDownPopWindow2(Activity activity) {
        super(activity);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    @Override
    public void show(int position, View anchor) {
        super.show(position, anchor);
        if (mPopupWindow.isShowing()) {
            setWindowAlpha(0.6f);
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
