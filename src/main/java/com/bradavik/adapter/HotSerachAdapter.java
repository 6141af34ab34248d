/*
 * Feeds a list view with hot search words, one row per string, and reuses inflated rows through a
 * cached holder. The rank shown is the position plus one, so the order of the list passed in is
 * the ranking.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aiBidding.R;

import java.util.List;

/**
 * 热门搜索词列表：每行一个序号和一个热词，前三名序号高亮。
 */
public class HotSerachAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public HotSerachAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_serach, parent, false);
            holder = new ViewHolder();
            holder.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A String is passed because setText with an int would look up a string resource; for
        // example, position 0 shows "1", and position 3 shows "4" in the normal colour.
        holder.tvRank.setText(String.valueOf(position + 1));
        // The top three ranks are drawn in the highlight colour; a recycled row is reset.
        holder.tvRank.setTextColor(context.getResources().getColor(
                position < 3 ? R.color.actionsheet_blue : R.color.color_99));
        holder.tvName.setText(getItem(position));
        return convertView;
    }

    /**
     * Stored as the row's tag, so findViewById runs only once for each inflated row.
     */
    static class ViewHolder {
        TextView tvRank;
        TextView tvName;
    }
}
