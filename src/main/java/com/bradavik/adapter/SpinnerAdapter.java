/*
 * Adapts a list of strings to single-text rows in a popup list. Each row's TextView is kept as its
 * tag so that reused rows skip findViewById. The list reference is kept as given, so changes to it
 * appear after notifyDataSetChanged.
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
 * 弹框中的单行文字列表（例如可追踪的公司名称）。
 */
public class SpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public SpinnerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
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
        TextView tvName;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            // The TextView is the only view that binding needs, so it is stored directly as the
            // tag.
            convertView.setTag(tvName);
        } else {
            tvName = (TextView) convertView.getTag();
        }
        tvName.setText(getItem(position));
        return convertView;
    }
}
