/*
 * Adapter for a grid of channels that can be reordered by dragging, added to and removed from.
 * exchange, addItem and remove change channelList in place, set isListChanged and call
 * notifyDataSetChanged. getView then blanks three kinds of cell, leaving an empty placeholder: the
 * slot just dropped into (unless setShowDropItem(true)), the last cell while isVisible is false,
 * and the cell marked by setRemove. setListDate and setVisible only store their value and do not
 * redraw.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.ui.custom.DragGrid;

import java.util.List;

/**
 * 可拖动排序的频道列表适配器
 */
public class DragAdapter extends BaseAdapter {
    /** TAG */
    private final static String TAG = "DragAdapter";
    /** 是否显示放下的ITEM */
    private boolean isItemShow = false;
    private Context context;
    /** 是否可见 */
    boolean isVisible = true;
    /** 可以拖动的列表（即用户选择的频道列表） */
    public List<ChannelItem> channelList;
    /** 拖动的网格控件 */
    private DragGrid dragGrid;
    /**
     * The drop index from the last exchange. getView blanks that cell once and then clears
     * isChanged.
     */
    private int holdPosition;
    /**
     * Set by exchange and cleared by getView once the placeholder at holdPosition has been drawn,
     * provided isItemShow is false.
     */
    private boolean isChanged = false;
    /** 列表是否改变 */
    private boolean isListChanged = false;
    private boolean isSetting = false; // 是否有删除功能
    /** 要删除的position */
    public int remove_position = -1;
    /**
     * A single shared holder that is refilled on every getView call and never set as a tag, so its
     * fields only mean something during that call.
     */
    final ViewHolder holder = new ViewHolder();


    public DragAdapter(Context context, List<ChannelItem> channelList, DragGrid dragGrid) {
        this.context = context;
        this.channelList = channelList;
        this.dragGrid = dragGrid;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (null == channelList) ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        // Returns null when the list is null or empty. Otherwise position must be within range.
        if (null != channelList && channelList.size() != 0) {
            return channelList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        /** 编辑状态下显示的图标 */
        ImageView icon_new;
        /** --channel name-- */
        TextView item_text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated each time, so the enabled and selected flags set below never
        // carry over from another cell.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
        holder.icon_new = (ImageView) view.findViewById(R.id.icon_new);
        holder.item_text = (TextView) view.findViewById(R.id.text_item);

        //得到对应位置的栏目信息
        ChannelItem channel = getItem(position);
        holder.item_text.setText(channel.getChannelName());
        //判断，如果是固定的栏目则设置为特殊颜色且不可用
        if (channel.getIsFixed() == 1) {
            holder.item_text.setTextColor(context.getResources().getColor(R.color.subscribe_item_selected_stroke));
            holder.item_text.setEnabled(false);
        } else {
            holder.item_text.setTextColor(Color.BLACK);
            holder.item_text.setEnabled(true);
        }

        if (isChanged && (position == holdPosition) && !isItemShow) {
            holder.item_text.setText("");
            holder.item_text.setSelected(true);
            holder.item_text.setEnabled(true);
            isChanged = false;
        }
        // While isVisible is false the last cell is blanked; for example, with 8 channels,
        // position 7 is empty.
        if (!isVisible && (position == -1 + channelList.size())) {
            holder.item_text.setText("");
            holder.item_text.setSelected(true);
            holder.item_text.setEnabled(true);
        }
        if (remove_position == position) {
            holder.item_text.setText("");
        }

        // The icon_new badge shows only in edit mode, which setDeletVis toggles.
        holder.icon_new.setVisibility(isSetting ? View.VISIBLE : View.GONE);
        return view;
    }

    private void changeColor(TextView item_text) {
    }
    
    /** 切换删除功能的开关 */
    public void setDeletVis() {
        isSetting = !isSetting;
        notifyDataSetChanged();
    }

    /** 添加频道列表 */
    public void addItem(ChannelItem channel) {
        if (channel == null) return;
        channelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /** 拖动变更频道排序 */
    public void exchange(int dragPostion, int dropPosition) {
        // Moves the dragged item to the drop index. Example with [A,B,C,D,E], dragging 1 to 3:
        // adding B at 4 gives [A,B,C,D,B,E], and removing index 1 gives [A,C,D,B,E]. Dragging 3 to
        // 1: adding D at 1 gives [A,D,B,C,D,E], and removing index 4 gives [A,D,B,C,E].
        holdPosition = dropPosition;
        ChannelItem dragItem = getItem(dragPostion);
        if (dragPostion < dropPosition) {
            channelList.add(dropPosition + 1, dragItem);
            channelList.remove(dragPostion);
        } else {
            channelList.add(dropPosition, dragItem);
            channelList.remove(dragPostion + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }
    

    /** 获取频道列表 */
    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    /** 设置删除的position */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /** 删除频道列表 */
    public void remove() {
        // Needs setRemove to have marked a valid index first; afterwards the mark goes back to -1.
        channelList.remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /** 设置频道列表 */
    public void setListDate(List<ChannelItem> list) {
        // Replaces the list without calling notifyDataSetChanged.
        channelList = list;
    }

    /** 获取是否可见 */
    public boolean isVisible() {
        return isVisible;
    }

    /** 获取列表是否改变 */
    public boolean isListChanged() {
        return isListChanged;
    }

    /** 设置是否可见 */
    public void setVisible(boolean visible) {
        // Does not redraw; the change shows on the next getView pass.
        isVisible = visible;
    }

    /** 显示放下的ITEM */
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }
}
