/*
 * Lists NavigationList entries as rows built from iten_nav_find_layout, each with the entry's name
 * and an image fetched by Picasso, with the launcher icon showing during load and on error. Unlike
 * the other menu adapters it takes no text color, so titles keep the layout's own color.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.bean.NavigationList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotMenuAdapter extends BaseAdapter {

	private Context context;
	private List<NavigationList> mLists;

	public HotMenuAdapter(Context context,List<NavigationList> obj) {
		this.context=context;
		this.mLists=obj;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated without a parent and their views cached in the tag; recycled rows
		// take the cached views.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.iten_nav_find_layout, null);
			holder.imageView=(ImageView) convertView.findViewById(R.id.item_photo);
			holder.title=(TextView) convertView.findViewById(R.id.item_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Errors while binding are caught and logged, so one bad entry leaves its row unchanged.
		try {
			NavigationList navList = mLists.get(position);
			holder.title.setText(navList.getName());
			Picasso.with(context).load(navList.getImageUrl())
				.placeholder(R.drawable.ic_launcher)
				.error(R.drawable.ic_launcher).into(holder.imageView);
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}

		return convertView;
	}

	class ViewHolder{
		ImageView imageView;
		TextView title;
	}
}
