/*
 * Binds each LocalServiceBean.LocalServiceBeanDataList entry to an item_local_service cell that
 * shows a name and a logo. getView inflates a cell only when no recycled view is passed in. It
 * then looks up the three child views through ViewHolder_U and hands them to changeColor with the
 * entry's logo. changeColor reads the "theme_mode" integer from LSharePreference on every call and
 * picks the day (0) or night (1) text color, background selector and default icon. Any other value
 * leaves the views as they were.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.LocalServiceBean;
import com.cyrevan.ui.MApplication;
import com.cyrevan.utils.ViewHolder_U;

import java.util.List;

public class LocalServiceAdapter extends LBaseAdapter<LocalServiceBean.LocalServiceBeanDataList> {

	public LocalServiceAdapter(Context context,
			List<LocalServiceBean.LocalServiceBeanDataList> list) {
		super(context, list, true);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { // 先判断是否为空，以免重复创建item
			convertView = LayoutInflater.from(getAdapter().getContext())
					.inflate(R.layout.item_local_service,null);
		}
		LocalServiceBean.LocalServiceBeanDataList item = getItem(position);
		TextView tv_name = (TextView) ViewHolder_U.get(convertView, R.id.tv_local_service_name);
		ImageView iv_logo = (ImageView) ViewHolder_U.get(convertView, R.id.iv_local_service_img);
		LinearLayout llyt = (LinearLayout) ViewHolder_U.get(convertView, R.id.llyt_localservice);

		// A null entry is treated like one with an empty logo, so the cell shows the theme's
		// default icon and a blank name instead of content left over from a recycled view.
		if (item == null) {
			changeColor(tv_name, iv_logo, "", llyt);
			tv_name.setText("");
		} else {
			changeColor(tv_name, iv_logo, item.getLogo(), llyt);
			tv_name.setText(item.getName());
		}
		return convertView;
	}
	
	private void changeColor(TextView tv, ImageView iv, String logo, LinearLayout llyt){
		int theme = LSharePreference
				.getInstance(getAdapter().getContext()).getInt(
						"theme_mode", 0);
		switch (theme) {
		case 0:
			tv.setTextColor(getAdapter().getContext().getResources().getColor(R.color.item_title_normal));
			llyt.setBackgroundResource(R.drawable.location_gridview_selector);
			// An empty logo skips the remote load and sets the default drawable directly. A
			// non-empty one is loaded through the application's FinalBitmap, with the same
			// drawable as placeholder.
			if(!logo.equals("")){
				MApplication.get().getFinalBitmap()
				.display(iv, logo, R.drawable.ic_location_default);
			} else {
				iv.setImageResource(R.drawable.ic_location_default);
			}
			break;
		case 1:
			tv.setTextColor(getAdapter().getContext().getResources().getColor(R.color.item_title_normal_night));
			if(!logo.equals("")){
				MApplication.get().getFinalBitmap()
				.display(iv, logo, R.drawable.ic_location_default_night);
			} else {
				iv.setImageResource(R.drawable.ic_location_default_night);
			}
			llyt.setBackgroundResource(R.drawable.location_gridview_night_selector);
			break;
		default:
			break;
		}
	}

}
