/*
 * The window wraps a ListView whose inner adapter reads mSelects and highlights the row at
 * mCurrent, so setSelects and show only change those fields and refresh the adapter. show() also
 * works as a toggle: a call while the window is open closes it instead.
 */
package com.cyrevan.ui.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉单选列表。
 * show(position, anchor) opens the list under the anchor with that row marked; tapping a row
 * closes the list and reports the row's position through onSimpleSelected.
 */
public class DropDownPopWindow {

    protected Activity mActivity;
    protected PopupWindow mPopupWindow;
    private ListView mListView;
    private SelectAdapter mAdapter;
    /**
     * Owned copy: setSelects copies the caller's entries, so later changes to the caller's list do
     * not show.
     */
    private List<String> mSelects = new ArrayList<String>();
    /**
     * -1 means no row is highlighted.
     */
    private int mCurrent = -1;
    private onSimpleSelected mOnSimpleSelected;

    public interface onSimpleSelected {
        void select(int position);
    }

    public DropDownPopWindow(Activity activity) {
        mActivity = activity;
        mListView = new ListView(activity);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setDivider(new ColorDrawable(Color.parseColor("#EEEEEE")));
        mListView.setDividerHeight(1);
        mAdapter = new SelectAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs after dismiss, so it sees the window already closed.
                mCurrent = position;
                mAdapter.notifyDataSetChanged();
                mPopupWindow.dismiss();
                if (mOnSimpleSelected != null) {
                    mOnSimpleSelected.select(position);
                }
            }
        });
        mPopupWindow = new PopupWindow(mListView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void setOnSimpleSelected(onSimpleSelected listener) {
        mOnSimpleSelected = listener;
    }

    /**
     * 弹窗的宽高，可以是 MATCH_PARENT(-1) / WRAP_CONTENT(-2) 或像素值
     */
    public void setWindowParams(int width, int height) {
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(height);
    }

    public void setSelects(List<String> selects) {
        mSelects.clear();
        // A null list empties the popup instead of failing.
        if (selects != null) {
            mSelects.addAll(selects);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @param position 当前选中的位置
     * @param anchor   显示在它的下方
     */
    public void show(int position, View anchor) {
        // The highlight is updated even on the closing call, so it is ready for the next opening.
        mCurrent = position;
        mAdapter.notifyDataSetChanged();
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        mPopupWindow.showAsDropDown(anchor);
    }

    private class SelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSelects.size();
        }

        @Override
        public Object getItem(int position) {
            return mSelects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // Only a TextView from an earlier call is reused; otherwise a row is built with 12 dp
            // vertical and 24 dp horizontal padding.
            if (convertView instanceof TextView) {
                tv = (TextView) convertView;
            } else {
                tv = new TextView(mActivity);
                // The cast truncates: at density 2.625, 12 dp is 31.5 and becomes 31 px.
                int h = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
                tv.setPadding(h * 2, h, h * 2, h);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            tv.setText(mSelects.get(position));
            // The current row's text is blue, others dark grey; recycled rows get their color set
            // every time.
            tv.setTextColor(position == mCurrent ? Color.parseColor("#1B82D2") : Color.parseColor("#333333"));
            return tv;
        }
    }
}
