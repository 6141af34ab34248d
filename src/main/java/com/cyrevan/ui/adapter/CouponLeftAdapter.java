/*
 * Left-hand category menu for coupons in which one row is highlighted. The highlighted index lives
 * in currentPosition and is changed through setPressedPosition, which rebinds every visible row.
 * Each bind sets the category name and then picks text colour and background from the "theme_mode"
 * preference and from whether the row is the highlighted one.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.CouponListBean;
import com.cyrevan.utils.ViewHolder_U;

import java.util.List;

public class CouponLeftAdapter extends LBaseAdapter<CouponListBean.Cate> {
	private Context cnt;
	/**
	 * Defaults to 0, so the first category is highlighted until another is pressed.
	 */
	private int currentPosition;
	LayoutInflater inflater=null;

	public CouponLeftAdapter(Context cnt, List<CouponListBean.Cate> cateList) {
		super(cnt, cateList);
		this.cnt=cnt;
		inflater=LayoutInflater.from(cnt);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
			convertView=inflater.inflate(R.layout.coupon_left_item, null);
		TextView tv_catelogName=ViewHolder_U.get(convertView, R.id.tv_menu_left_item_catelogName);
		tv_catelogName.setText(getItem(position).getCateName());
		// Colours are reapplied on every bind, so a recycled row loses any highlight from its
		// earlier position.
		changeColor(tv_catelogName,convertView,position);
		return convertView;
	}
	/**
	 * Rebinding all visible rows moves the highlight from the old row to the new one.
	 */
	public void setPressedPosition(int pressedPosition) {
		this.currentPosition = pressedPosition;
		notifyDataSetChanged();
	}
	/**
	 * Both theme branches set text colour and background for selected and normal rows. Theme
	 * values other than 0 or 1 keep the recycled view's colours.
	 */
	private void changeColor(TextView tv, View frameLayout, int position) {
		int theme = LSharePreference.getInstance(cnt).getInt("theme_mode",0);
		switch (theme) {
		case 0:
			if(currentPosition == position){
				tv.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
				frameLayout.setBackgroundColor(cnt.getResources().getColor(R.color.color_white));
			}else{
				tv.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_normal));
				frameLayout.setBackgroundResource(R.drawable.classification_left_item_normal);
			}
			break;
		case 1:
			// In night mode the selected row is transparent, so the background behind the list
			// shows through.
			if(currentPosition == position){
				tv.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
				frameLayout.setBackgroundColor(cnt.getResources().getColor(R.color.color_transparent));
			}else{
				tv.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_normal));
				frameLayout.setBackgroundResource(R.drawable.classification_left_item_normal_night);
			}
			break;
		}

	}
}
