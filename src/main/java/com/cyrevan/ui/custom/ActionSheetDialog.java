/*
 * Builds an iOS-style bottom sheet entirely in code: a rounded white panel with an optional grey
 * title above a scrollable column of rows, and a separate cancel row below. builder() creates the
 * views and the Dialog, the chained setters adjust them or queue SheetItems, and show() turns the
 * queued items into rows each time it runs. The Display read in the constructor supplies the
 * screen width for the sheet and the screen height that caps a long list.
 */
package com.cyrevan.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aiBidding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的操作列表（仿 iOS ActionSheet）。
 * Built like ShareSheetDialog: builder() creates the dialog, the setters chain, show() shows it.
 * Items are numbered from 1 in the order they were added; a tap calls the item's listener with
 * that number and closes the sheet. The cancel row only closes it.
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    /**
     * Set by setTitle; setSheetItems reads it to put a divider between the title and the first
     * row.
     */
    private boolean showTitle = false;
    /**
     * Stays null until the first addSheetItem; setSheetItems treats null and empty alike.
     */
    private List<SheetItem> sheetItemList;
    private Display display;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Kept for builder's minimum width and setSheetItems' height cap.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before every other method, since the views and the dialog are created here.
     */
    public ActionSheetDialog builder() {
        int pad = dp(8);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(pad, pad, pad, pad);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(roundBg(Color.WHITE));

        txt_title = new TextView(context);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextColor(Color.parseColor("#8F8F8F"));
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txt_title.setPadding(dp(15), dp(12), dp(15), dp(12));
        txt_title.setVisibility(View.GONE);
        panel.addView(txt_title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        sLayout_content = new ScrollView(context);
        sLayout_content.setVerticalScrollBarEnabled(false);
        lLayout_content = new LinearLayout(context);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        sLayout_content.addView(lLayout_content, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(sLayout_content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addView(panel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        txt_cancel = new TextView(context);
        txt_cancel.setText("取消");
        txt_cancel.setGravity(Gravity.CENTER);
        txt_cancel.setTextColor(Color.parseColor("#037BFF"));
        txt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txt_cancel.setBackground(itemBg());
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The cancel row is a fixed 45 dp tall and sits one padding step below the panel.
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
        cancelLp.topMargin = pad;
        view.addView(txt_cancel, cancelLp);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets pins the window to the screen's bottom edge; the
        // root's minimum width of the screen width makes it span the full width.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // The title must be set before show(), because show() decides the title divider from
        // showTitle when it lays out the rows.
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param color    条目字体颜色，null 时为蓝色
     * @param listener 点击后的回调
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        // Items are only queued here; their rows are created by show(), so items added after
        // show() appear the next time it is called.
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        int size = sheetItemList.size();
        // 条目过多时限制高度，可以滚动
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(params);
        }

        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            // Copied into finals so each click listener keeps its own row number and listener.
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i - 1);
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            // A 1 px divider goes before every row except the first, and before the first too when
            // a title sits above it.
            if (i > 1 || showTitle) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                lLayout_content.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackground(itemBg());
            // A null color falls back to Blue; the enum's hex string is parsed into a color here.
            SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
            textView.setTextColor(Color.parseColor(color.getName()));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes after every tap, even for an item added with a null
                    // listener.
                    if (listener != null) {
                        listener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
        }
    }

    public void show() {
        // Clearing first lets show() be called again without doubling the rows, since
        // setSheetItems adds them all anew.
        lLayout_content.removeAllViews();
        setSheetItems();
        dialog.show();
    }

    private int dp(float value) {
        // Scales dp by the screen density and adds 0.5 before the int cast to round to the nearest
        // pixel: 45 dp at density 2.75 is 123.75, giving 124 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private GradientDrawable roundBg(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(8));
        return bg;
    }

    private StateListDrawable itemBg() {
        StateListDrawable bg = new StateListDrawable();
        // The pressed state is added first because StateListDrawable uses the first matching
        // entry, and the empty state set matches every state.
        bg.addState(new int[]{android.R.attr.state_pressed}, roundBg(Color.parseColor("#ECECEC")));
        bg.addState(new int[]{}, roundBg(Color.WHITE));
        return bg;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Each constant carries the hex string passed to Color.parseColor for the row text.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
