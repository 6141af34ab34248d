/*
 * Backs a grid of channel tiles that can be reordered by dragging, tapped to select one, and
 * marked for deletion. Callers reorder with exchange, append with addItem, and delete by calling
 * setRemove and then remove. Each of these edits the shared channelList in place and redraws the
 * grid, and all but setRemove also set the flag read by isListChanged. getView reads the adapter's
 * flags to blank or style each tile: the held drop position, the hidden last tile, the pending
 * removal, the selected position and the delete-icon mode.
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

public class SecondChannelAdapter extends BaseAdapter {

	private static final String TAG = "DragAdapter";
	private boolean isItemShow = false;
	private Context context;
	private boolean isChanged = false;
	private boolean isListChanged = false;
	boolean isVisible = true;
	public List<ChannelItem> channelList;
	private int holdPosition;
	private DragGrid dragGrid;
	private boolean isSetting = false;
	/**
	 * -1 means no tile is pending removal, so no position matches it in getView.
	 */
	public int remove_position = -1;
	/**
	 * -1 means no tile is highlighted until setSelectPosition is called.
	 */
	private int clickItemPosition=-1;
	 private void changeColor(TextView textView){
		 
	 }
	
	public SecondChannelAdapter(Context context, List<ChannelItem> channelList,
			DragGrid dragGrid) {
		this.context = context;
		this.channelList = channelList;
		this.dragGrid = dragGrid;
	}

	public int getCount() {
		return (channelList == null) ? 0 : channelList.size();
	}

	public ChannelItem getItem(int position) {
		// An empty or null list yields null, but on a non-empty list an out-of-range position
		// still throws from List.get.
		if (null != channelList && channelList.size() != 0) {
			return channelList.get(position);
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * A single holder is shared by every getView call, so its fields point only at the views of
	 * the row built most recently.
	 */
	final ViewHolder holder = new ViewHolder();
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored, so no styling carries
		// over from an earlier item.
		View view =LayoutInflater.from(context).inflate(R.layout.fin_channel_item, null);
		holder.icon_new = (ImageView) view.findViewById(R.id.icon_new);
		holder.item_text = (TextView) view.findViewById(R.id.text_item);
		ChannelItem channel = getItem(position);
		holder.item_text.setText(channel.getName());
		holder.item_text.setTextColor(context.getResources().getColor(R.color.subscribe_item_selected_stroke));
		holder.item_text.setEnabled(false);
		// This colour choice overrides the one set just above; only the position given to
		// setSelectPosition gets the highlighted colour and background.
		if (clickItemPosition==position) {
			holder.item_text.setTextColor(context.getResources().getColor(R.color.shou_ye_guanzhu));
			holder.item_text.setBackgroundResource(R.drawable.shape_sx1_bg);
		}else {
			holder.item_text.setTextColor(context.getResources().getColor(R.color.color_a0));
			holder.item_text.setBackgroundResource(R.drawable.shape_sx2_bg);
		}
		// Right after exchange, the tile at the drop position is shown blank as a placeholder.
		// Clearing isChanged here limits this to the first time that tile is drawn, and
		// setShowDropItem(true) skips the blanking.
		if (isChanged && (position == holdPosition) && !isItemShow) {
			holder.item_text.setText("");
			holder.item_text.setSelected(true);
			holder.item_text.setEnabled(true);
			isChanged = false;
		}
		// While hidden, the last tile is blanked; for example, with 5 channels position 4 is drawn
		// empty.
		if (!isVisible && (position == -1 + channelList.size())) {
			holder.item_text.setText("");
			holder.item_text.setSelected(true);
			holder.item_text.setEnabled(true);
		}
		// The tile marked by setRemove shows no text until remove deletes it.
		if(remove_position == position){
			holder.item_text.setText("");
		}
		holder.icon_new.setVisibility(isSetting ? View.VISIBLE : View.GONE);

		return view;
	}
	public void setSelectPosition(int position) {
		clickItemPosition = position;
	}
	/** 切换删除图标的显示 */
	public void setDeletVis() {
		isSetting = !isSetting;
		notifyDataSetChanged();
	}

	/** 添加频道列表 */
	public void addItem(ChannelItem channel) {
		if(channel == null){
			return;
		}
		channelList.add(channel);
		isListChanged = true;
		notifyDataSetChanged();
	}

	/** 拖动变更频道排序 */
	public void exchange(int dragPosition, int dropPosition) {
		// Inserting before removing keeps the indices valid. Dragging 1 to 3 in [A,B,C,D,E] adds B
		// at 4, giving [A,B,C,D,B,E], then removes index 1, giving [A,C,D,B,E]. Dragging 3 to 1
		// adds D at 1, giving [A,D,B,C,D,E], then removes the shifted original at 4.
		holdPosition = dropPosition;
		ChannelItem dragItem = getItem(dragPosition);
		if (dragPosition < dropPosition) {
			channelList.add(dropPosition + 1, dragItem);
			channelList.remove(dragPosition);
		} else {
			channelList.add(dropPosition, dragItem);
			channelList.remove(dragPosition + 1);
		}
		isChanged = true;
		isListChanged = true;
		notifyDataSetChanged();
	}
	
	/** 获取频道列表 */
	public List<ChannelItem> getChannnelLst() {
		return channelList;
	}
	 // 设置删除的position  
	  public void setRemove(int position) {  
	   remove_position = position;  
	   notifyDataSetChanged();  
	  }  
	/** 删除频道列表 */
	public void remove() {
		// Requires a valid position set by setRemove first; with the default of -1, List.remove
		// throws.
		channelList.remove(remove_position);
		remove_position=-1;
		isListChanged = true;
		notifyDataSetChanged();
	}
	public void setListDate(List<ChannelItem> list) {
		// Only the list reference is swapped and no redraw is requested, so the caller must notify
		// the adapter.
		channelList = list;
	}

	public boolean isVisible() {
		return isVisible;
	}

	/** 排序改变 */
	public boolean isListChanged() {
		return isListChanged;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}
	class ViewHolder {
		ImageView icon_new;
		TextView item_text;
	}

}
