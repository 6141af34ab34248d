/*
 * A plain BaseAdapter over a ChannelBean list that shows each bean's channel name in one
 * lable_h_layout row.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.bean.ChannelBean;

import java.util.List;

public class LableHadapter extends BaseAdapter {
    private Context context;
    private List<ChannelBean> mediasList;

    public LableHadapter(Context context, List<ChannelBean> mediasList) {
        this.context = context;
        this.mediasList = mediasList;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read for every count.
        return mediasList.size();
    }

    @Override
    public Object getItem(int position) {
        return mediasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id follows the position rather than the bean when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.lable_h_layout, null);
            holder.lable = (TextView) convertView.findViewById(R.id.tv_lable);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // A recycled row only has its text replaced; the ViewHolder keeps the same TextView.
        holder.lable.setText(mediasList.get(position).getChannelName());

        return convertView;
    }

    class ViewHolder {
        TextView lable;
    }
}
