/*
 * Shows names with toggle boxes and keeps the selection in a second list parallel to the first. An
 * empty string at an index means unselected, and the name itself means selected. Tapping a row
 * writes the name or an empty string into that index and updates the box immediately.
 */
package com.finance.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;

import java.util.List;

public class SerachCompanyAdapter1 extends LBaseAdapter<String> {

	private Context context;
	private LayoutInflater inflater;
	private List<String> list;
	private List<String> recomList;

	public SerachCompanyAdapter1(Context context, List<String> list, List<String> recomList) {
		super(context, list, true);
		this.context = context;
		this.list = list;
		this.recomList = recomList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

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

		// The selection list needs an entry for every name. An index it lacks throws, and the
		// exception is only logged, so this bind leaves the row's box and listener unchanged.
		try {
			mHolder.tvTitle.setText(list.get(position));

			// Only an exact empty string shows the unchecked box; a null entry fails the equals
			// check and shows as checked.
			if ("".equals(recomList.get(position))) {
				mHolder.tagView.setImageResource(R.drawable.box_normal);
			} else {
				mHolder.tagView.setImageResource(R.drawable.box_checked);
			}
			mHolder.btnLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The selection is read at click time rather than bind time, so each tap flips
					// the current value; selecting stores the name found at the same index in
					// list.
					if ("".equals(recomList.get(position))) {
						recomList.set(position, list.get(position));
						mHolder.tagView.setImageResource(R.drawable.box_checked);
					} else {
						recomList.set(position, "");
						mHolder.tagView.setImageResource(R.drawable.box_normal);
					}
				}
			});
		} catch (Exception e) {
			Log.e("tag", "" + "SerachCompanyAdapter1:" + e.toString());
		}

		return convertView;
	}

	static public class ViewHolder {
		LinearLayout btnLayout;
		TextView tvTitle;
		ImageView tagView;
	}

}
