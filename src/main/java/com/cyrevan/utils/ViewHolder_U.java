/*
 * Caches child Views per list row in a SparseArray stored as the row View's tag. Each id is looked
 * up with findViewById only on its first request, and later calls return the cached View. The
 * row's tag must be unused or already hold this SparseArray, because any other tag fails the cast.
 */
package com.cyrevan.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的 View 缓存：子 View 以 SparseArray 形式挂在 convertView 的 tag 上
 */
public class ViewHolder_U {

    @SuppressWarnings("unchecked")
    public static <V extends View> V get(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        // The cast to V is unchecked, so asking for the wrong View type fails only where the
        // caller uses the result.
        return (V) childView;
    }
}
