/*
 * Shows NavigationList entries as rows of name and Picasso-loaded image, inflating the same
 * iten_nav_layout as HomeMenuAdapter and coloring every title with the color passed in. The
 * launcher icon stands in while an image loads and when it fails. getItemId returns the position
 * itself.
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

public class HomehotMenuAdapter extends BaseAdapter {

	private Context context;
	private List<NavigationList> mLists;
	private int textColor;

	public HomehotMenuAdapter(Context context, List<NavigationList> obj, int color) {
		this.context = context;
		this.mLists = obj;
		this.textColor = color;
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
		// Views are looked up once per inflated row and kept in the tag, and recycled rows reuse
		// them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.iten_nav_layout, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_photo);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setTextColor(textColor);

		// A failure while binding one row, such as a bad position, is logged and does not stop the
		// list; the row keeps its old contents.
		try {
			NavigationList navList = mLists.get(position);
			holder.title.setText(navList.getName());
			Picasso.with(context).load(navList.getImageUrl()).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(holder.imageView);
		} catch (Exception e){
			Log.e("tag", e.toString());
		}
		
		return convertView;
	}

	class ViewHolder{
		ImageView imageView;
		TextView title;
	}

}
