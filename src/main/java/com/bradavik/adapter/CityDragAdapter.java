/*
 * Backs a draggable grid of city entries kept in a mutable list that callers can also read back
 * through getChannnelLst. Each getView inflates a new cell and styles it from adapter state. The
 * clicked index gets the highlighted look. The drop slot after a move, the last slot while hidden,
 * and the slot marked for removal are drawn with empty text. Reordering, adding and removing all
 * edit the list in place, set isListChanged and redraw, and removal needs setRemove before remove.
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
import com.cyrevan.bean.CityNameBean;
import com.cyrevan.ui.custom.DragGrid;

import java.util.List;

public class CityDragAdapter extends BaseAdapter {
	private static final String TAG = "DragAdapter";

	private Context context;

	/** 频道列表 */
	public List<CityNameBean> cityNameBeanList;

	/**
	 * Index where the last exchange put its item; getView may draw that cell blank while isChanged
	 * is set.
	 */
	private int holdPosition;

	private boolean isItemShow = false;
	/**
	 * Set by exchange and cleared by the first getView that reaches holdPosition, so the blank
	 * drop slot lasts for one draw of that cell, unless setShowDropItem(true) suppresses it.
	 */
	private boolean isChanged = false;
	/**
	 * Becomes true after any add, exchange or remove; no method here sets it back to false.
	 */
	private boolean isListChanged = false;
	/**
	 * When false, the last cell is drawn with empty text.
	 */
	boolean isVisible = true;

	/** 要删除的position */
	public int remove_position = -1;
	private DragGrid dragGrid;
	private boolean isSetting = false;
	/**
	 * One holder is shared by every getView call, and its fields point only at the most recently
	 * inflated cell.
	 */
	final ViewHolder holder = new ViewHolder();

	/**
	 * Highlighted index; -1 matches no cell, so every cell gets the plain style.
	 */
	private int clickItemPosition = -1;

	public CityDragAdapter(Context context, List<CityNameBean> cityNameBeanList, DragGrid dragGrid) {
		this.context = context;
		this.cityNameBeanList = cityNameBeanList;
		this.dragGrid = dragGrid;
	}

	public int getCount() {
		return (cityNameBeanList == null) ? 0 : cityNameBeanList.size();
	}

	public CityNameBean getItem(int position) {
		// Returns null for a null or empty list instead of indexing into it.
		if (cityNameBeanList != null && cityNameBeanList.size() != 0) {
			return cityNameBeanList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call inflates a new cell with no parent.
		View view = LayoutInflater.from(context).inflate(R.layout.fin_channel_item, null);
		holder.icon_new = (ImageView) view.findViewById(R.id.icon_new);
		holder.item_text = (TextView) view.findViewById(R.id.text_item);
		CityNameBean channel = getItem(position);
		holder.item_text.setText(channel.getName());
		holder.item_text.setTextColor(context.getResources().getColor(R.color.subscribe_item_selected_stroke));
		holder.item_text.setEnabled(false);

		if (clickItemPosition == position) {
			holder.item_text.setTextColor(context.getResources().getColor(R.color.shou_ye_guanzhu));//选择的目录颜色
			holder.item_text.setBackgroundResource(R.drawable.shape_sx1_bg);
		} else {
			holder.item_text.setTextColor(context.getResources().getColor(R.color.color_a0));
			holder.item_text.setBackgroundResource(R.drawable.shape_sx2_bg);
		}

		// Runs after the style branch, so only the text is cleared and the background chosen above
		// stays.
		if (isChanged && (position == holdPosition) && !isItemShow) {
			holder.item_text.setText("");
			holder.item_text.setSelected(true);
			holder.item_text.setEnabled(true);
			isChanged = false;
		}
		if (!isVisible && (position == cityNameBeanList.size() - 1)) {
			holder.item_text.setText("");
			holder.item_text.setSelected(true);
			holder.item_text.setEnabled(true);
		}
		// The reset value -1 never matches, so no cell is blanked until setRemove is called.
		if (remove_position == position) {
			holder.item_text.setText("");
		}
		// isSetting, toggled by setDeletVis, shows or hides this icon on every cell at once.
		holder.icon_new.setVisibility((isSetting) ? View.VISIBLE : View.GONE);

		return view;
	}

	/**
	 * Does not redraw; the new highlight appears on the next getView pass.
	 */
	public void setSelectPosition(int mSelectPosition) {
		clickItemPosition = mSelectPosition;
	}

	public void setDeletVis() {
		isSetting = !isSetting;
		notifyDataSetChanged();
	}

	// 添加频道列表
	public void addItem(CityNameBean channel) {
		if (channel != null) {
			cityNameBeanList.add(channel);
			isListChanged =true;
			notifyDataSetChanged();
		}
	}

	// 拖动变更频道排序
	public void exchange(int dragPostion, int dropPostion) {
		// On [A,B,C,D,E], exchange(1,3) inserts B at 4 to give [A,B,C,D,B,E], then removes index 1
		// to give [A,C,D,B,E]. exchange(3,1) inserts D at 1 to give [A,D,B,C,D,E], then removes
		// index 4 to give [A,D,B,C,E]. In both cases the moved item ends at dropPostion, and the
		// removal index shifts only when the insert landed before the original.
		holdPosition = dropPostion;
		CityNameBean dragItem = getItem(dragPostion);
		if (dragPostion < dropPostion) {
			cityNameBeanList.add(dropPostion + 1, dragItem);
			cityNameBeanList.remove(dragPostion);
		}
		else {
			cityNameBeanList.add(dropPostion, dragItem);
			cityNameBeanList.remove(dragPostion + 1);
		}
		isChanged = true;
		isListChanged = true;
		notifyDataSetChanged();
	}

	// 获取频道列表
	public List<CityNameBean> getChannnelLst() {
		return cityNameBeanList;
	}

	// 设置删除的position
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	// 删除频道列表
	public void remove() {
		// Needs an in-range remove_position from setRemove; with the reset value -1, List.remove
		// throws.
		cityNameBeanList.remove(remove_position);
		remove_position = -1;
		isListChanged = true;
		notifyDataSetChanged();
	}

	// 设置频道列表
	public void setListDate(List<CityNameBean> list) {
		// Replaces the list reference without redrawing and without touching isListChanged.
		cityNameBeanList = list;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public boolean isListChanged() {
		return isListChanged;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	/**
	 * Passing true stops getView from blanking the drop slot after an exchange.
	 */
	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

	/** 频道管理列表 */
	class ViewHolder {
		ImageView icon_new;
		TextView item_text;
	}

	private void changeColor(TextView view) {
	}
}
