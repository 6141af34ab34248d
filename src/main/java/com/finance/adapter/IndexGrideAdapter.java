/*
 * Fills grid cells with market index data: name, current point, change amount and change range.
 * Each call inflates a fresh cell. A plus sign is prefixed to any change value that does not
 * already contain a minus.
 */
package com.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aiBidding.R;
import com.finance.finbean.IndexListBean;

import java.util.List;

public class IndexGrideAdapter extends BaseAdapter {
    private Context mContext;
    public List<IndexListBean> mList;
    final ViewHolder holder = new ViewHolder();

    public IndexGrideAdapter(Context context, List<IndexListBean> data) {
        this.mContext = context;
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new cell on every call, whether or not a recycled view was offered.
        view = LayoutInflater.from(mContext).inflate(R.layout.gride_item_gu, viewGroup, false);
        holder.name = (TextView) view.findViewById(R.id.title);
        holder.nowPoint = (TextView) view.findViewById(R.id.nowPoint);
        holder.quota = (TextView) view.findViewById(R.id.quota);
        holder.range = (TextView) view.findViewById(R.id.range);
        view.setTag(holder);

        holder.name.setText(mList.get(i).getName());
        holder.nowPoint.setText(mList.get(i).getNowPoint());

        // A value containing "-" is shown as it is; otherwise "+" is prepended, so "1.25" shows as
        // "+1.25" and "0" as "+0". getQuota and getRange must not return null.
        if(mList.get(i).getQuota().contains("-")){
            holder.quota.setText(mList.get(i).getQuota());
        }else{
            holder.quota.setText("+"+mList.get(i).getQuota());
        }
        if(mList.get(i).getRange().contains("-")){
            holder.range.setText(mList.get(i).getRange());
        }else{
            holder.range.setText("+"+mList.get(i).getRange());
        }
        return view;
    }

    class ViewHolder {
        TextView name;
        TextView nowPoint;
        TextView quota;
        TextView range;
    }
}
