/*
 * Lists CityListBean entries by province name and marks one chosen row. That row's text turns blue
 * and its tag image shows, while every other row is black with the image hidden. The caller picks
 * the row through setNotifyDataSetChanged, which stores the position and redraws the list.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.bean.CityListBean;

import java.util.List;

public class InsCityAdapter extends LBaseAdapter<CityListBean>{

	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Position of the marked row; -1 matches no position, so nothing is marked at first.
	 */
	private int tagPosition = -1;
	private ListView mListView;
	public InsCityAdapter(Context context,List<CityListBean> list,ListView mListView) {
		super(context, list,true);
		inflater = LayoutInflater.from(context);
		this.mListView = mListView;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.city_item, parent,false);
			vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_name);
			vh.ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		CityListBean item = getItem(position);
		vh.tvTitle.setText(item.getProName());
		
		if(tagPosition == position){
			vh.tvTitle.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
			vh.ivTag.setVisibility(View.VISIBLE);
		}else{
			vh.tvTitle.setTextColor(context.getResources().getColor(R.color.color_black));
			vh.ivTag.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView tvTitle;
		ImageView ivTag;
	}
	
	/**
	 * Passing -1 or any position outside the list clears the mark, and the redraw makes recycled
	 * rows pick up the new state.
	 */
	public void setNotifyDataSetChanged(int position){
		tagPosition = position;
		notifyDataSetChanged();
	}

}
