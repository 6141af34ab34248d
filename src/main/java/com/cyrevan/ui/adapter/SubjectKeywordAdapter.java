/*
 * Shows an array of keyword strings as grid cells, reusing cells through a tag holder and
 * restyling each cell for the day or night theme on every bind. setdata swaps in a new array and
 * redraws; the adapter holds the array reference it was given, not a copy.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.util.LSharePreference;
import com.aiBidding.R;

/**
 *
 * Description: 闭环关键词适配器
 */
public class SubjectKeywordAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private String[] keywords;
	private Context context;

	public SubjectKeywordAdapter(Context c, String[] str) {
		this.context = c;
		this.keywords = str;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return keywords.length;
	}

	@Override
	public String getItem(int position) {

		return keywords[position];
	}

	@Override
	public long getItemId(int position) {

		// Positions serve as ids, so an id keeps its meaning only until setdata replaces the
		// array.
		return position;
	}


	public void setdata(String[] str) {
		// A null argument is ignored and the current keywords stay on screen.
		if (str == null) {
			return;
		}
		keywords = str;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_special_item, null);
			holder = initHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Colors are set on every bind, so a reused cell follows the theme as it is read now.
		changeColor(holder);

		holder.keyword.setText(keywords[position]);
		return convertView;
	}

	private void changeColor(ViewHolder holder) {
		int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0); // 0为白天模式,1为夜间模式
		// Mode 0 gives the day text color and background, and mode 1 the night ones. Any other
		// value leaves the cell's colors unchanged.
		switch (mode) {
			case 0:
				holder.keyword.setTextColor(context.getResources().getColor(
						R.color.item_title_normal));
				holder.item_rlyt.setBackgroundResource(R.drawable.btn_gv_special);
				break;
			case 1:
				holder.keyword.setTextColor(context.getResources().getColor(
						R.color.item_title_normal_night));
				holder.item_rlyt
						.setBackgroundResource(R.drawable.btn_gv_special_night);
				break;
		}
	}

	/**
	 * Finds the keyword text and the cell's background layout once per inflated cell.
	 */
	private ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.keyword = (TextView) convertView.findViewById(R.id.tv_gv_item);
		holder.item_rlyt = (RelativeLayout) convertView.findViewById(R.id.item_rlyt);
		return holder;
	}

	public class ViewHolder {
		TextView keyword;
		RelativeLayout item_rlyt;
	}
}
