/*
 * Fills a grid with one tile per news bean, loading the bean's image with Picasso and showing its
 * title. Each call inflates a new tile and refills a single holder shared across the adapter.
 * getItem and getItemId return fixed values, so the data is reached through the public mList
 * field.
 */
package com.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aiBidding.R;
import com.finance.finbean.GeNewsBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SkillsAdapter extends BaseAdapter {

	final ViewHolder holder = new ViewHolder();

	private Context mContext;

	public List<GeNewsBean> mList;
	

	public SkillsAdapter(Context mContext, List<GeNewsBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.gride_item, parent, false);
		holder.image = (ImageView) itemView.findViewById(R.id.image);
		holder.tvTitle = (TextView) itemView.findViewById(R.id.title);

		itemView.setTag(holder);
		
		// No placeholder or error image is set, so the image view keeps its layout state while the
		// download runs and after a failure.
		Picasso.with(mContext).load(mList.get(position).getImage()).into(holder.image);
		holder.tvTitle.setText(mList.get(position).getTitle());

		return itemView;
	}

	class ViewHolder {
		ImageView image;
		TextView tvTitle;
	}
}
