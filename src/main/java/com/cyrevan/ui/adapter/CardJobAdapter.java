/*
 * Shows sixteen fixed job titles from a hard-coded array, each in its own row. Count, item and id
 * all come straight from the array index.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aiBidding.R;

public class CardJobAdapter extends BaseAdapter {
	private Context context;
	private String[] names = { "总经理", "副总经理", "人力资源总监", "财务总监", "营销总监", "市场总监",
			"生产总监 ", "运营总监", "技术总监", "工程师", "项目经理", "产品经理", "销售代表", "渠道经理",
			"品牌经理", "销售经理" };

	public CardJobAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the array index, which stays stable because the array never changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A holder is built only when a row is first inflated and is stored as its tag. Recycled
		// rows reuse it and skip the view lookup.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_card_job, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(names[position]);
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
