/*
 * Lists company search results as checkable rows, each showing the bean's name and a checked or
 * unchecked box drawn from the bean's tag flag. Tapping the row's button area flips that flag on
 * the bean itself and swaps the box image at once. The selection therefore lives in the data list
 * and survives row recycling.
 */
package com.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.ui.custom.XListView.XListView;
import com.finance.finbean.CompanySerachBean;

import java.util.List;

public class SerachCompanyAdapter extends LBaseAdapter<CompanySerachBean> {

	private Context context;
	private LayoutInflater inflater;
	private XListView listView;

	public SerachCompanyAdapter(Context context, List<CompanySerachBean> list, XListView listView) {
		super(context, list, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.serach_item, null);
			mHolder = new ViewHolder();
			mHolder.btnLayout = (LinearLayout) convertView.findViewById(R.id.btn_layout);
			mHolder.tagView = (ImageView) convertView.findViewById(R.id.tag_view);
			mHolder.tvTitle = (TextView) convertView.findViewById(R.id.company_name);

			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final CompanySerachBean bean = getItem(position);

		mHolder.tvTitle.setText(bean.getName());
		// The box image is reset from the bean on every bind, so a recycled row never shows the
		// previous item's state.
		if (bean.isTag()) {
			mHolder.tagView.setImageResource(R.drawable.box_checked);

		} else {
			mHolder.tagView.setImageResource(R.drawable.box_normal);
		}
		// A fresh listener is attached on each bind because a recycled row now stands for a
		// different bean; the closure captures this bind's bean and holder.
		mHolder.btnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (bean.isTag()) {
					bean.setTag(false);
					mHolder.tagView.setImageResource(R.drawable.box_normal);
				} else {
					bean.setTag(true);
					mHolder.tagView.setImageResource(R.drawable.box_checked);
				}
			}
		});
		return convertView;
	}

	static public class ViewHolder {
		LinearLayout btnLayout;
		TextView tvTitle;
		ImageView tagView;
	}

}
