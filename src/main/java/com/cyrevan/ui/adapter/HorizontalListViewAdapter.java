/*
 * Supplies a horizontal list with hotDegree cells, each showing the same hot icon, so the number
 * of icons shows the degree.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aiBidding.R;

public class HorizontalListViewAdapter extends BaseAdapter {
	private final Context mContext;
	private final int hotDegree;

	public HorizontalListViewAdapter(Context context,
			int HotDegree) {
		super();
		this.mContext = context;
		this.hotDegree = HotDegree;
	}

	@Override
	public int getCount() {
		// The cell count is the degree itself; for example, 3 gives three icons and 0 gives an
		// empty list.
		return hotDegree;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns the degree, since no cell carries its own data.
		return hotDegree;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.horizontal_list_item, null);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.iv_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is set on every bind, whether the view is new or recycled.
		holder.mImage.setImageResource(R.drawable.icon_plat_hot);

		return convertView;
	}

	class ViewHolder {
		public ImageView mImage;
	}
}
