/*
 * Stand-in for it.sephiroth's HListView (horizontal ListView; the library is not served), written from
 * the app's callers: setAdapter(ListAdapter) and setOnItemClickListener(AdapterView.OnItemClickListener).
 * It lays out one view per adapter item in a horizontal row, rebuilds the row when the adapter's data
 * changes, and calls the item click listener when an item is tapped.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {

    private final LinearLayout mRow;
    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    private void populate() {
        mRow.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View item = mAdapter.getView(i, null, mRow);
            if (item == null) {
                continue;
            }
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                    lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                rowLp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            // an item view that handles its own clicks keeps them, as in a ListView
            if (mAdapter.isEnabled(i) && !item.hasOnClickListeners()) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(item, position, mAdapter.getItemId(position));
                    }
                });
            }
            mRow.addView(item, rowLp);
        }
    }
}
