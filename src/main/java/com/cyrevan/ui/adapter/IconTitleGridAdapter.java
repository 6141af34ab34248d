/*
 * Lays out icon and title links as square cells in a three-column grid. The data is padded with
 * blank cells, so the grid shows at least nine cells and always whole rows. Each cell's side is
 * one third of the screen width.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiBidding.R;

import java.util.ArrayList;
import java.util.List;

public class IconTitleGridAdapter extends BaseAdapter
{
	/** origional data */
	public List<IconTitleLink> mItems = new ArrayList<IconTitleLink>();
	/** all data + blank data count */
	private int mItemCount = 9;
	/** the number of columns */
	private int mCoulums = 3;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private AbsListView.LayoutParams mGridItemLayoutParams;

	/**
	 * A null list or one with nine or fewer items keeps nine cells, and the positions beyond the
	 * data stay blank.
	 */
	public IconTitleGridAdapter(Context context, List<IconTitleLink> items)
	{
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		mItems = items;
		if (items != null && items.size() > mItemCount) {
			/* items.size > 9 */
			mItemCount = items.size();
			// Rounds the count up to a multiple of the column count; for example, 10 items give 10
			// + (3 - 1) % 3 = 12 cells, and 12 items stay at 12.
			mItemCount += (mCoulums - mItemCount % mCoulums) % mCoulums;	// fit mCoulums
		}

		// Dividing the screen width by the column count makes each cell square and lets three
		// cells fill one row.
		int length = mContext.getResources().getDisplayMetrics().widthPixels / mCoulums;
		mGridItemLayoutParams = new AbsListView.LayoutParams(length, length);
	}

	@Override
	public int getCount()
	{
		return mItemCount;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for the padding positions, so callers must expect null past the data.
		if (mItems != null && position < mItems.size())
			return mItems.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) { return position; }

	@Override  
	public View getView(int position, View convertView, ViewGroup parent) 
	{ 
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.grid_icon_title_link, parent, false);
			holder = new ViewHolder();
			holder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		// The square size is applied on every bind, including to recycled cells.
		holder.ll1.setLayoutParams(mGridItemLayoutParams);

		// blank items beyond the data stay empty
		if (mItems != null && position < mItems.size())
		{
			holder.iv1.setImageDrawable(
					mContext.getResources().getDrawable(mItems.get(position).itemIconId));
			holder.tv1.setText(mItems.get(position).itemTitle);
		}
		else
		{
			// Clearing the icon and title stops a recycled cell from still showing an earlier item
			// in a blank slot.
			holder.iv1.setImageDrawable(null);
			holder.tv1.setText("");
		}
		return convertView; 
	}

	private static class ViewHolder
	{
		LinearLayout ll1;
		ImageView iv1;
		TextView tv1;
	}

	/**
	 * itemLink is stored with the icon and title but is not read anywhere in this adapter.
	 */
	public static class IconTitleLink
	{
		public IconTitleLink(int iconId, String title, String link)
		{
			itemIconId = iconId;
			itemTitle = title;
			itemLink = link;
		}

		public int itemIconId;
		public String itemTitle;
		public String itemLink;
	}
}
