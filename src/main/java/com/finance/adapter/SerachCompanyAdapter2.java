/*
 * Displays names with toggle boxes and holds the selection in a separate list indexed like the
 * names. An empty string marks an unselected entry, and any other value marks a selected one.
 * Tapping a row toggles that index between the name and an empty string. initList swaps in another
 * selection list, and the click handlers pick it up because they read the field when tapped.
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

import java.util.List;

public class SerachCompanyAdapter2 extends LBaseAdapter<String> {

	private Context context;
	private LayoutInflater inflater;
	private List<String> list;
	private List<String> mList;

	public SerachCompanyAdapter2(Context context, List<String> list, List<String> mList) {
		super(context, list, true);
		this.context = context;
		this.list = list;
		this.mList = mList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the selection list (the callers pass the blanks they just filled); the titles are
	 * left untouched, so it must have an entry for every title.
	 */
	public void initList(List<String> list) {
		this.mList = list;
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

		// There is no guard here: if the selection list is shorter than the names, binding a row
		// past its end throws.
		mHolder.tvTitle.setText(list.get(position));

		// Only an exact empty string shows the unchecked box; null or any other value shows it
		// checked.
		if ("".equals(mList.get(position))) {
			mHolder.tagView.setImageResource(R.drawable.box_normal);
		} else {
			mHolder.tagView.setImageResource(R.drawable.box_checked);
		}
		mHolder.btnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// mList is the adapter's field and is read on each tap. A list passed later to
				// initList is therefore the one toggled, even by listeners attached before the
				// swap.
				if ("".equals(mList.get(position))) {
					mList.set(position, list.get(position));
					mHolder.tagView.setImageResource(R.drawable.box_checked);
				} else {
					mList.set(position, "");
					mHolder.tagView.setImageResource(R.drawable.box_normal);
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
