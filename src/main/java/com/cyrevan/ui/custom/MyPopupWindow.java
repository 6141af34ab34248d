package com.cyrevan.ui.custom;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow whose full-height drop-down stops at the bottom of the screen.
 * From Android 7.0 on, a MATCH_PARENT popup shown with showAsDropDown covers the anchor too; here
 * its height is cut to the space below the anchor before it is shown.
 */
public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public MyPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        boolean fullHeight = Build.VERSION.SDK_INT >= 24 && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT;
        if (fullHeight) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            if (h > 0) {
                setHeight(h);
            }
        }
        super.showAsDropDown(anchor);
        if (fullHeight) {
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
