/*
 * Shows each string of the list as the text of one key_item_layout row, reusing the row's
 * ViewHolder when a view is recycled.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;

import java.util.List;

public class KeyAdapter extends LBaseAdapter<String> {

    private Context context;
    private List<String> list;

    public KeyAdapter(Context context, List<String> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.key_item_layout, null);
            holder.lable = (TextView) convertView.findViewById(R.id.lable);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Reads straight from the list given at construction, so changes to that list appear after
        // the next redraw.
        holder.lable.setText(list.get(position));

        return convertView;
    }

    class ViewHolder {
        TextView lable;
    }
}
