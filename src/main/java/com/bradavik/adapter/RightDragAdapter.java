/*
 * Backs a DragGrid of channel items that can be reordered, removed, highlighted and shown with a
 * delete icon. Its public methods change the list or set flags, and getView reads those flags to
 * show a drop placeholder, a blank last slot, a blank pending-removal cell or the highlight.
 * exchange moves an item to the drop position. setRemove marks a cell and remove() then deletes
 * it. isListChanged records whether any edit happened.
 */
package com.bradavik.adapter;

import android.content.Context;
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

public class RightDragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";

    private Context context;

    /**
     * When true, getView does not blank the held drop position after an exchange.
     */
    private boolean isItemShow = false;
    /**
     * Set by exchange and cleared by the first getView call for holdPosition, so the blank
     * placeholder is drawn once.
     */
    private boolean isChanged = false;

    public List<ChannelItem> channelList;

    /** 是否可见 */
    boolean isVisible = true;
    private boolean isSetting = false;
    /** 要删除的position */
    public int remove_position = -1;
    /**
     * 记录点击事件
     */
    private int clickItemPosition = -1;

    /**
     * 是否改变
     */
    private boolean isListChanged = false;

    private DragGrid dragGrid;

    public RightDragAdapter(Context context, List<ChannelItem> channelList,
                            DragGrid dragGrid) {
        this.context = context;
        this.channelList = channelList;
        this.dragGrid = dragGrid;
    }

    public int getCount() {
        // A null list counts as empty.
        return channelList == null ? 0 : channelList.size();
    }

    public ChannelItem getItem(int position) {
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }



    public long getItemId(int position) {
        return position;
    }

    /**
     * Drop index from the latest exchange, and getView uses it to place the placeholder.
     */
    private int holdPosition;


    class ViewHolder {
        ImageView icon_new;
        TextView item_text;




    }
    /**
     * One holder is shared by all rows. Each getView call overwrites its fields for the view it
     * just inflated.
     */
    final ViewHolder holder = new ViewHolder();

    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call and convertView is ignored, so no state carries
        // over from another row.
        View view = LayoutInflater.from(context).inflate(
                R.layout.fin_channel_item, null);

        holder.icon_new = (ImageView) view.findViewById(R.id.icon_new);
        holder.item_text = (TextView) view.findViewById(R.id.text_item);

        ChannelItem channel = getItem(position);
        holder.item_text.setText(channel.getChannelName());
        holder.item_text.setTextColor(context.getResources().getColor(R.color.subscribe_item_selected_stroke));

        // Cells are disabled by default. The placeholder branches below turn enabled and selected
        // on for the empty slot.
        holder.item_text.setEnabled(false);

        if (clickItemPosition==position) {
            holder.item_text.setTextColor(context.getResources().getColor(R.color.shou_ye_guanzhu));
            holder.item_text.setBackgroundResource(R.drawable.shape_sx1_bg);
        } else {
            holder.item_text.setTextColor(context.getResources().getColor(R.color.color_a0));
            holder.item_text.setBackgroundResource(R.drawable.shape_sx2_bg);

        }



        // After a drag, the drop cell shows as an empty, selected slot unless
        // setShowDropItem(true) was called.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            holder.item_text.setText("");
            holder.item_text.setSelected(true);
            holder.item_text.setEnabled(true);

            isChanged = false;
        }
        // With isVisible false, the last cell is blanked, for example position 4 in a list of 5.
        if (!isVisible && (position == -1 + channelList.size())) {
            holder.item_text.setText("");
            holder.item_text.setSelected(true);
            holder.item_text.setEnabled(true);

        }


        // A cell marked by setRemove stays blank until remove() deletes it.
        if (remove_position == position) {
            holder.item_text.setText("");

        }
        holder.icon_new.setVisibility(isSetting ? View.VISIBLE : View.GONE);
        return view;

    }
    public void setSelectPosition(int position){
        this.clickItemPosition=position;
    }



    /**
     * Each call flips the delete icon between shown and hidden on every cell and redraws.
     */
    public void setDeletVis() {
        isSetting = !isSetting;
        notifyDataSetChanged();
    }

    /** 添加频道列表 */
    public void addItem(ChannelItem channel) {
        if (channel == null) {
            return;
        }
        channelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Inserts the dragged item next to the drop index before removing it from its old place.
     * Dragging 1 to 3 on [A,B,C,D,E] adds B at 4, then removes index 1, giving [A,C,D,B,E].
     * Dragging 3 to 1 adds D at 1, then removes index 4, giving [A,D,B,C,E].
     */
    public void exchange(int dragPostion, int dropPostion) {
        holdPosition = dropPostion;
        ChannelItem dragItem = getItem(dragPostion);

        if (dragPostion < dropPostion) {
            channelList.add(dropPostion + 1, dragItem);
            channelList.remove(dragPostion);
        } else {
            channelList.add(dropPostion, dragItem);
            channelList.remove(dragPostion + 1);
        }

        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // setRemove must have been called first, because -1 as an index makes List.remove throw.
        channelList.remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /** 设置频道列表 */
    public void setListDate(List<ChannelItem> list) {
        // Swaps the list without calling notifyDataSetChanged, so the caller must refresh the
        // grid.
        channelList = list;
    }

    /** 获取是否可见 */
    public boolean isVisible() {
        return isVisible;
    }

    /** 获取数据是否改变 */
    public boolean isListChanged() {
        return isListChanged;
    }

    public void setVisible(boolean visible) {
        // Does not redraw. The new value applies from the next getView.
        isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    private void changeColor(TextView text) {
    }



}
