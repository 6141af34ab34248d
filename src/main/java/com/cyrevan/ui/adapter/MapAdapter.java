/*
 * Feeds a ListView with map POI results, one row per PoiItem with its title and, when present, its
 * address snippet; rows are recycled through a ViewHolder kept in the row view's tag.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aiBidding.R;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 地图周边/搜索结果列表：每行显示 POI 的名称和地址。
 * The list is held by reference, so the activity fills it and calls notifyDataSetChanged.
 */
public class MapAdapter extends BaseAdapter {
	private Context context;
	private List<PoiItem> list;

	public MapAdapter(Context context, List<PoiItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public PoiItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates the layout and looks up its two TextViews; recycled rows get
		// them back from the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_map_poi, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_poi_name);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_poi_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiItem item = getItem(position);
		holder.tvName.setText(item.getTitle());
		String snippet = item.getSnippet();
		// A POI without an address shows only its name.
		if (TextUtils.isEmpty(snippet)) {
			holder.tvAddress.setVisibility(View.GONE);
		} else {
			// Visibility is reset on this branch as well because a recycled row may still be GONE
			// from an earlier POI without an address.
			holder.tvAddress.setVisibility(View.VISIBLE);
			holder.tvAddress.setText(snippet);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvAddress;
	}
}
