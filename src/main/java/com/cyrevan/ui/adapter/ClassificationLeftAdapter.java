/*
 * Left-hand category menu in which one row is highlighted. The highlighted index lives in
 * currentPosition, and setPressedPosition changes it and rebinds. Each bind picks text colour and
 * background from the "theme_mode" preference and from whether the row is the highlighted one.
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
import com.cyrevan.bean.ClassificationBean;
import com.cyrevan.utils.ViewHolder_U;

import java.util.List;

public class ClassificationLeftAdapter extends LBaseAdapter<ClassificationBean.CateLog>{
	private Context cnt;
    /**
     * Starts at 0, so the first row is highlighted before any press.
     */
    private int currentPosition;
    LayoutInflater inflater=null;
	public ClassificationLeftAdapter(Context cnt, List<ClassificationBean.CateLog> cateList) {
		super(cnt, cateList);
		this.cnt=cnt;
		inflater=LayoutInflater.from(cnt);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
			convertView=inflater.inflate(R.layout.classification_left_item, null);
		TextView tv_catelogName=ViewHolder_U.get(convertView, R.id.tv_menu_left_item_catelogName);
		// Colours are set on every bind, so a recycled row loses the highlight of the position it
		// showed before.
		changeColor(tv_catelogName,convertView,position);
		ClassificationBean.CateLog cl=getItem(position);
		tv_catelogName.setText(cl.getName());
		
		return convertView;
	}

	/**
	 * Each theme branch sets both text colour and background for the highlighted and the normal
	 * case. Theme values other than 0 or 1 leave the recycled view's previous colours.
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
			// In night mode the highlighted row gets a transparent background, so whatever lies
			// behind the list shows through.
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
	/**
	 * notifyDataSetChanged rebinds every visible row, which clears the old highlight and draws the
	 * new one.
	 */
	public void setPressedPosition(int pressedPosition) {
		this.currentPosition = pressedPosition;
		notifyDataSetChanged();
	}
}
