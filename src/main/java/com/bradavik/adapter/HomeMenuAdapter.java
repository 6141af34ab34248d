/*
 * Feeds a list or grid with NavigationList entries. Each row shows the entry's name in the text
 * color given to the constructor and its image loaded by Picasso, with the launcher icon as
 * placeholder and on load error. Item ids are simply positions.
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

public class HomeMenuAdapter extends BaseAdapter {

	private Context context;
	private List<NavigationList> mLists;
	private int textColor;

	public HomeMenuAdapter(Context context,List<NavigationList> obj,int color) {
		this.context=context;
		this.mLists=obj;
		this.textColor=color;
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
		ViewHolder holder=null;
		// A row is inflated only when no recycled view is offered, and its views are cached in the
		// tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.iten_nav_layout, null);
			holder.imageView=(ImageView) convertView.findViewById(R.id.item_photo);
			holder.title=(TextView) convertView.findViewById(R.id.item_title);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.title.setTextColor(textColor);
		
		// Any exception while binding is logged under the tag "tag", and the row is returned with
		// whatever it showed before.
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
