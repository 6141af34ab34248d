package com.finance.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * This list measures to the full height of its content, so it does not scroll on its own.
 */
public class MyCommentListView extends ListView {

    public MyCommentListView(Context context,
                                                AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so the list shows all of its items
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Shifting by 2 keeps the size inside the 30 bits left after a MeasureSpec's two mode
        // bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
