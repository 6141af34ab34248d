/*
 * Shows channels as text cells, one cell per ChannelItem. Removal takes two steps. setRemove marks
 * a position and blanks its text, then remove deletes that index and clears the mark, and each
 * step calls notifyDataSetChanged. When isVisible is false, the last cell's text is blanked. A
 * saved theme mode of 1 switches the cells to night colors.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;

import java.util.List;

/**
 * 頻道管理頻道 adapter
 */

public class OtherAdapter extends BaseAdapter {
	/** 是否可见 */
	boolean isVisible = true;
	/** 要删除的position */
	public int remove_position = -1;
	public List<ChannelItem> channelList;
	private Context context;

	private TextView item_text;

	public OtherAdapter(Context context, List<ChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {

		// A null or empty list yields null. getCount reports 0 in that case, so no row is
		// requested.
		if (channelList != null && channelList.size() != 0) {

			return channelList.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call and convertView is not reused, so item_text always
		// points at the cell just built.
		View view = LayoutInflater.from(context).inflate(
				R.layout.channel_item, null);

		item_text = (TextView) view.findViewById(R.id.text_item);

		ChannelItem channel = getItem(position);
		changeColor(item_text);

		item_text.setText(channel.getChannelName());

		// When hidden, the last cell keeps its place but shows empty text; with 5 channels,
		// position 4 is blanked.
		if (!isVisible && (position == -1 + channelList.size())) {

			item_text.setText("");
		}

		if (remove_position == position) {

			item_text.setText("");
		}

		return view;
	}
	private void changeColor(TextView channelText){
		// Mode 1 applies the night text color and background. Mode 0 and any other value keep the
		// layout's defaults.
		Integer mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
		switch (mode) {
		case 0:
			
			break;
			
		case 1:
			channelText.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
			channelText.setBackgroundResource(R.drawable.subscribe_item_bg_night);
						
			break;
		}
		
	}

	public List<ChannelItem> getChannnelLst() {

		return channelList;
	}

	/** 添加频道列表 */
	public void addItem(ChannelItem item) {

		if (item == null) {
			return;
		}

		channelList.add(item);
        notifyDataSetChanged();
	}

	/**
	 * 设置删除的position
	 * 
	 * @param position
	 */
	public void setRemove(int position) {

		remove_position = position;
		notifyDataSetChanged();
	}

	/** 删除频道列表 */
	public void remove() {

		// Expects setRemove to have set a valid index first. The default of -1 is not a valid
		// index, and List.remove throws for it.
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/** 设置频道列表 */
	public void setListDate(List<ChannelItem> list) {

		// Replaces the list without calling notifyDataSetChanged, so that call is left to the
		// caller.
		channelList = list;
	}

	/** 获取是否可见 */
	public boolean isVisible() {

		return isVisible;
	}

	/** 设置是否可见 */
	public void setVisible(boolean visible) {

		isVisible = visible;
	}

}
