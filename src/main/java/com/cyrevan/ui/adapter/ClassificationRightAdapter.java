/*
 * Lists the entries of a category, each with name, area and phone number. Entries with status "1"
 * get a marker icon beside the name. Tapping the call icon asks for CALL_PHONE through
 * PermissionsUtils and, once granted, opens the dialer with the number filled in. The name colour
 * follows the "theme_mode" preference.
 */
package com.cyrevan.ui.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.ClassificationBean;
import com.cyrevan.utils.PermissionsUtils;
import com.cyrevan.utils.ViewHolder_U;

import java.util.List;

public class ClassificationRightAdapter extends LBaseAdapter<ClassificationBean.CDetail>{
	private Context cnt;
	private LayoutInflater inflate=null;
	public ClassificationRightAdapter(Context cnt, List<ClassificationBean.CDetail> mCdList) {
		super(cnt, mCdList);
		// The context is kept for theme lookups and, later, is cast to FragmentActivity when a
		// call is requested.
		this.cnt=cnt;
		inflate=LayoutInflater.from(cnt);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
			convertView=inflate.inflate(R.layout.classification_right_item, null);
		TextView tv_name=ViewHolder_U.get(convertView, R.id.tv_classification_right_item_name);
		TextView tv_address=ViewHolder_U.get(convertView, R.id.tv_classification_right_item_area);
		TextView tv_tel=ViewHolder_U.get(convertView, R.id.tv_classification_right_item_tel);
		ImageView ic_call=ViewHolder_U.get(convertView, R.id.iv_classification_right_item_call);
		
		changeColor(tv_name);
		final ClassificationBean.CDetail cd=getItem(position);
		// getStatus must not be null here. The else branch clears the icon so a recycled row does
		// not keep a marker from another entry.
		if(cd.getStatus().equals("1"))//状态为1时在名字右侧显示标记
			tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_promark, 0);
		else
			tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		tv_name.setText(cd.getName());
		tv_address.setText(cd.getArea());
		tv_tel.setText(cd.getTelNo());
		// A fresh listener is attached on each bind and captures this position's entry, so a
		// recycled row dials the number it currently shows.
		ic_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCallDialog(cd.getTelNo());
			}
		});
		return convertView;
	}

	/**
	 * Only theme values 0 and 1 set a colour. Other values keep the colour the view already had.
	 */
	public void changeColor(TextView tv_name) {
		int theme = LSharePreference.getInstance(cnt).getInt("theme_mode",0);
		switch (theme) {
		case 0:
			tv_name.setTextColor(cnt.getResources().getColor(R.color.item_title_normal));
			break;
		case 1:
			tv_name.setTextColor(cnt.getResources().getColor(R.color.item_title_normal_night));
			break;
		}
	}
	/**
	 * The context must be a FragmentActivity, or the cast throws. If the permission is refused,
	 * the failed callback does nothing and no dialer opens.
	 */
	private void showCallDialog(final String tel){

		//电话
		PermissionsUtils.request((FragmentActivity) cnt, new PermissionsUtils.RequestCallBack() {
			@Override
			public void success(List<String> successlist) {
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
				cnt.startActivity(phoneIntent);
			}

			@Override
			public void failed(List<String> faildlist) {

			}
		}, Manifest.permission.CALL_PHONE);


	}
}
