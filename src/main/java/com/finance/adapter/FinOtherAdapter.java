/*
 * A BaseAdapter that shows a list of channels by name for a channel-management grid. Callers grow
 * the list with addItem and shrink it by calling setRemove and then remove. Both paths notify the
 * view so it redraws. setVisible and remove_position let getView blank particular items while they
 * are being moved, without removing them from the list.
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
import com.finance.finbean.SubscribedBean;

import java.util.List;

/**
 * 频道管理中"更多频道"的 adapter（财经版），与 FinDragAdapter 配对使用。
 */
public class FinOtherAdapter extends BaseAdapter {
	/** 是否可见 */
	boolean isVisible = true;
	/** 要删除的position */
	public int remove_position = -1;
	/**
	 * The list passed in is stored as it is, and addItem and remove change it in place, so the
	 * caller's own list changes too.
	 */
	private List<SubscribedBean> channelList;
	private Context context;

	public FinOtherAdapter(Context context, List<SubscribedBean> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public SubscribedBean getItem(int position) {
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
		// Every call inflates a new row, and convertView is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.fin_channel_item, null);
		TextView item_text = (TextView) view.findViewById(R.id.text_item);
		ImageView icon_new = (ImageView) view.findViewById(R.id.icon_new);
		icon_new.setVisibility(View.GONE);
		SubscribedBean channel = getItem(position);
		item_text.setText(channel.getChannelName());
		// While isVisible is false the last item (the one just moved in) stays blank until its
		// animation ends; the item at remove_position is blanked while it is moved out.
		if (!isVisible && (position == -1 + channelList.size())) {
			item_text.setText("");
		}
		// remove_position is -1 when nothing is pending. No row has position -1, so in that case
		// this check blanks nothing.
		if (remove_position == position) {
			item_text.setText("");
		}
		return view;
	}

	/** 添加频道列表 */
	public void addItem(SubscribedBean channel) {
		if (channel == null) {
			return;
		}
		// New channels go at the end, which is the position the isVisible check blanks while that
		// flag is false.
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** 设置删除的position */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 删除频道列表：删除 setRemove 设定的那一项 */
	public void remove() {
		// remove_position is an int, so this removes by index. setRemove must have set a valid
		// index first; afterwards the index resets to -1.
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/** 设置是否可见 */
	public void setVisible(boolean visible) {
		// This does not notify the view, so the change shows only on the next redraw.
		isVisible = visible;
	}
}
