/*
 * Backs a DragGrid of the user's subscribed channels and supports edit mode. While dragging, the
 * grid calls exchange, which moves the item and records holdPosition so the next getView draws
 * that cell blank. setRemove marks a cell to blank, and remove then deletes it. isVisible hides
 * the last cell and isSetting shows the small delete icons. isListChanged records whether addItem,
 * exchange or remove changed the list.
 */
package com.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.ui.custom.DragGrid;
import com.finance.finbean.SubscribedBean;

import java.util.List;

/**
 * 频道管理拖动适配器
 */
public class FinDragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";
    /**
     * 是否显示底部的ITEM
     */
    private boolean isItemShow = false;
    private Context context;
    /**
     * 控制的postion
     */
    private int holdPosition;
    /**
     * 是否改变
     */
    private boolean isChanged = false;
    /**
     * 是否可见
     */
    boolean isVisible = true;
    /**
     * 可以拖动的列表（即用户选择的频道列表）
     */
    public List<SubscribedBean> channelList;
    /**
     * 要删除的position
     */
    public int remove_position = -1;
    private DragGrid dragGrid;
    /**
     * 是否设置为编辑
     */
    private boolean isSetting = false;
    /**
     * 列表数据是否改变
     */
    private boolean isListChanged = false;

    /**
     * A single holder shared by every getView call; each call refills its fields and no view
     * stores it.
     */
    final ViewHolder holder = new ViewHolder();


    public FinDragAdapter(Context context, List<SubscribedBean> channelList, DragGrid dragGrid) {
        this.context = context;
        this.channelList = channelList;
        this.dragGrid = dragGrid;
    }

    public int getCount() {
        // A null list counts as empty.
        return (channelList == null) ? 0 : channelList.size();
    }

    public SubscribedBean getItem(int position) {
        if (channelList == null || channelList.size() == 0)
            return null;
        return channelList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * Every call inflates a new view; convertView is not reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        //自定义视图
        View view = LayoutInflater.from(context).inflate(R.layout.fin_channel_item, null);
        holder.icon_new = (ImageView) view.findViewById(R.id.icon_new);
        holder.item_text = (TextView) view.findViewById(R.id.text_item);
        SubscribedBean channel = getItem(position);
        holder.item_text.setText(channel.getChannelName());
        holder.item_text.setTextColor(context.getResources().getColor(R.color.subscribe_item_selected_stroke));
        holder.item_text.setEnabled(false);
        //如果是拖拽的ITEM 则隐藏
        if (isChanged && (position == holdPosition) && !isItemShow) {
            holder.item_text.setText("");
            holder.item_text.setSelected(true);
            holder.item_text.setEnabled(true);
            isChanged = false;
        }
        //不可见时隐藏最后一个Item
        if (!isVisible && (position == -1 + channelList.size())) {
            holder.item_text.setText("");
            holder.item_text.setSelected(true);
            holder.item_text.setEnabled(true);
        }
        //要删除的Item清空文字
        if (remove_position == position) {
            holder.item_text.setText("");
        }
        if (!isSetting) {
            holder.icon_new.setVisibility(View.GONE);
        } else {
            holder.icon_new.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * 设置显示小删除按钮
     */
    public void setDeletVis() {
        // Each call flips between showing and hiding the delete icons.
        isSetting = !isSetting;
        notifyDataSetChanged();
    }


    /**
     * 添加Item
     */
    public void addItem(SubscribedBean item) {
        if (item == null) {
            return;
        }
        channelList.add(item);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     *
     * @param oldPosition 拖拽频道原位置
     * @param newPosition 拖拽后频道新位置
     */
    public void exchange(int oldPosition, int newPosition) {
        // Example with [A,B,C,D,E], moving 1 to 3: B is inserted at 4, giving [A,B,C,D,B,E], then
        // index 1 is removed, giving [A,C,D,B,E]. Moving 3 to 1: D is inserted at 1, giving
        // [A,D,B,C,D,E], then index 4 is removed, giving [A,D,B,C,E]. In both cases the item ends
        // at newPosition.
        holdPosition = newPosition;
        SubscribedBean dragItem = getItem(oldPosition);
        if (oldPosition < newPosition) {
            channelList.add(newPosition + 1, dragItem);
            channelList.remove(oldPosition);
        } else {
            channelList.add(newPosition, dragItem);
            channelList.remove(oldPosition + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<SubscribedBean> getChannnelLst() {
        return channelList;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * 删除频道列表
     */
    public void remove() {
        // setRemove must first be called with a valid index; afterwards the mark is reset to -1.
        channelList.remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 设置频道列表
     */
    public void setListDate(List<SubscribedBean> list) {
        // Replaces the list reference without notifying, so the caller must refresh the grid.
        channelList = list;
    }

    /**
     * 频道是否可见
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 数据是否改变
     */
    public boolean isListChanged() {
        return isListChanged;
    }

    /**
     * 设置频道是否可见
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    private void changeColor(TextView textView) {
    }

    class ViewHolder {
        TextView item_text;
        ImageView icon_new;
    }
}
