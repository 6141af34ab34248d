/*
 * Lists parent classes and marks one selected row with green text and a pressed background, while
 * the rest use the normal color and background. The two colors are read once in the constructor,
 * and setSelectPosition moves the mark and redraws the list.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.bean.BaikeParentClassBean;

public class BaikeClassAdapter extends LBaseAdapter<BaikeParentClassBean> {

	private int nTextColor, pTextColor;
	/**
	 * Starts at 0, so the first row is marked before any call to setSelectPosition.
	 */
	private int selectPosition;

	public BaikeClassAdapter(Context context) {
		super(context);
		nTextColor = context.getResources().getColor(R.color.item_abstract_normal);
		pTextColor = context.getResources().getColor(R.color.green);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_baike_class, null);
			ViewHolder holder = new ViewHolder();
			holder.tvBaikeParentClassname = (TextView) convertView.findViewById(R.id.tv_baike_parent_classname);
			holder.llyt_item_root = (LinearLayout) convertView.findViewById(R.id.llyt_item_root);
			convertView.setTag(holder);
		}
		initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
		return convertView;
	}

	private void initializeViews(BaikeParentClassBean baikeParentClassBean, ViewHolder holder, int position) {
		// 设置不同的条目背景
		if (selectPosition == position) {
			holder.tvBaikeParentClassname.setTextColor(pTextColor);
			holder.llyt_item_root.setBackgroundResource(R.drawable.baike_bg_shape_pressed);
		} else {
			holder.tvBaikeParentClassname.setTextColor(nTextColor);
			holder.llyt_item_root.setBackgroundResource(R.drawable.baike_bg_shape_normal);
		}
		holder.tvBaikeParentClassname.setText(baikeParentClassBean.getName());
	}

	public int getSelectPosition() {
		return this.selectPosition;
	}

	public void setSelectPosition(int pos) {
		// Setting the same position again returns early and skips a needless redraw.
		if (this.selectPosition == pos)
			return;

		this.selectPosition = pos;
		// Redrawing rebinds the visible rows, so the old row loses its mark and the new one gains
		// it.
		notifyDataSetChanged();
	}

	protected class ViewHolder {
		private TextView tvBaikeParentClassname;
		private LinearLayout llyt_item_root;
	}
}
