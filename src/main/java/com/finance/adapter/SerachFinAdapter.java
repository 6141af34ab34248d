/*
 * Lists search results by name alone. It reuses the company search row layout but binds only its
 * name TextView, and the holder kept in the view's tag saves the lookup when a row is recycled.
 */
package com.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.ui.custom.XListView.XListView;
import com.finance.finbean.SerachFinBean;

import java.util.List;

public class SerachFinAdapter extends LBaseAdapter<SerachFinBean> {

	Context context;
	LayoutInflater inflater;
	private XListView listView;
	public SerachFinAdapter(Context context, List<SerachFinBean> list,XListView listView) {
		super(context, list, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listView  = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.serach_item, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.company_name);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SerachFinBean bean = getItem(position);
		// A row carries no other per-item state, so setting the title is the whole bind.
		holder.tvTitle.setText(bean.getObjectName());
		return convertView;
	}

	static public class ViewHolder {
		TextView tvTitle;
	}

}
