package com.cyrevan.ui.custom.ZListView.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.LBase.adapter.LBaseAdapter;
import com.cyrevan.ui.custom.ZListView.widget.ZSwipeItem;

import java.util.List;

/**
 * 侧滑条目列表的适配器基类。
 * generateView builds a row once, fillValues binds it on every (re)use. A recycled row that now
 * shows another position is closed first, so an open menu does not wander to another item.
 */
public abstract class BaseSwipeAdapter<T> extends LBaseAdapter<T> {

    public BaseSwipeAdapter(Context context, List<T> list, boolean isImageLoader) {
        super(context, list, isImageLoader);
    }

    /**
     * @return 行内 ZSwipeItem 的 id
     */
    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * 创建一行（只在没有可复用的行时调用）
     */
    public abstract View generateView(int position, ViewGroup parent);

    /**
     * 把 position 的数据填到行上
     */
    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        }
        View swipe = v.findViewById(getSwipeLayoutResourceId(position));
        if (swipe instanceof ZSwipeItem) {
            Object old = swipe.getTag(getSwipeLayoutResourceId(position));
            if (old instanceof Integer && (Integer) old != position) {
                ((ZSwipeItem) swipe).close();
            }
            swipe.setTag(getSwipeLayoutResourceId(position), position);
        }
        fillValues(position, v);
        return v;
    }
}
