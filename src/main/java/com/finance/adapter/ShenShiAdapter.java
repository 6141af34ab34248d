/*
 * Shows a ranked list in which each row gives a name, a title, and the company name followed
 * directly by the change value. The first three rows carry rank badges. getCount reports the
 * list's size, while getItem and getItemId return fixed values, so the bound data is reached
 * through the public mList field.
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
import com.finance.finbean.ShenshiBean;

import java.util.List;

public class ShenShiAdapter extends BaseAdapter{
	/**
	 * A single holder serves the whole adapter; getView refills its fields on each call before
	 * using them.
	 */
	final ViewHolder holder = new ViewHolder();

	private Context mContext;

	public List<ShenshiBean> mList;
	
	public ShenShiAdapter(Context mContext, List<ShenshiBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount(){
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
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's defaults.
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.hushi_item, parent, false);
		holder.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
		holder.tvContent = (TextView) itemView.findViewById(R.id.tv_content);
		holder.company = (TextView) itemView.findViewById(R.id.range_company);
		holder.imageTitle = (ImageView) itemView.findViewById(R.id.fin_title);
		itemView.setTag(holder);
		
		
		// Badges are set only when the list holds at least three entries. Positions 0, 1 and 2 get
		// their own images, and every later position gets a shared one. With fewer than three
		// entries, the badge keeps whatever the layout defines.
		if (mList.size()!=0&&mList.size()>=3) {
			if (position == 0) {
				holder.imageTitle.setImageResource(R.drawable.first_top);
			}else if(position == 1){
				holder.imageTitle.setImageResource(R.drawable.second_top);
			}else if (position ==2) {
				holder.imageTitle.setImageResource(R.drawable.third_top);
			}else {
				holder.imageTitle.setImageResource(R.drawable.fin_top);
			}
		}
		holder.tvTitle.setText(mList.get(position).getName());
		holder.tvContent.setText(mList.get(position).getTitle());
		// The two values are joined with no separator, so any spacing has to come from the data.
		holder.company.setText(mList.get(position).getCompanyName()+mList.get(position).getChg());
		return itemView;
	}
	class ViewHolder{
		TextView tvTitle;
		TextView tvContent;
		TextView company;
		ImageView imageTitle;
		
	}
}
