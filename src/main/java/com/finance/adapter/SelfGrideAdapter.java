/*
 * Supplies a grid with one gride_item cell per GeNewsBean in mList, showing each item's image
 * through Picasso along with its title. getCount reads mList's size at every call, so after the
 * public mList changes, the owner must call notifyDataSetChanged for the grid to follow.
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

public class SelfGrideAdapter extends BaseAdapter {
	private Context mContext;
	public List<GeNewsBean> mList;

    public SelfGrideAdapter(Context context, List<GeNewsBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
   

    final ViewHolder holder = new ViewHolder();

    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.gride_item, parent, false);
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
        convertView.setTag(holder);
        
        // fit() scales the image to the measured cell and centerCrop fills it; fin_news_empty
        // shows while loading and when loading fails.
        Picasso.with(mContext).load(mList.get(position).getImage()).placeholder(R.drawable.fin_news_empty).error(R.drawable.fin_news_empty).fit().centerCrop().into( holder.image);
        holder.tvTitle.setText(mList.get(position).getTitle());
        return convertView;
    } 

    class ViewHolder {
    	ImageView image;
    	TextView tvTitle;
    }
}
