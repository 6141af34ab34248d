/*
 * Supplies grid cells for choosing an occupation, one per JobEntity, each showing the entity's
 * name. Rows are reused: the single TextView is kept as the cell's tag instead of in a holder
 * class. The unselected background and text colour are applied when a cell is inflated, and
 * binding sets only the text.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.bean.JobEntity;

import java.util.List;

/**
 * 职业选择的网格：每格一个职业名称，初始为未选中样式。
 * StartVocationActivity restyles the cells on tap through the first child of each cell, so the
 * cell is a ViewGroup whose first child is the TextView.
 */
public class JobAdapter extends BaseAdapter {

    private Context context;
    private List<JobEntity> list;

    public JobAdapter(Context context, List<JobEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return list == null ? 0 : list.size();
    }

    @Override
    public JobEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvJob;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job, parent, false);
            // The TextView itself serves as the tag, since it is the only view that binding
            // touches.
            tvJob = (TextView) convertView.findViewById(R.id.tv_job);
            tvJob.setBackgroundResource(R.drawable.shape_bg2);
            tvJob.setTextColor(context.getResources().getColor(R.color.color_a9));
            convertView.setTag(tvJob);
        } else {
            tvJob = (TextView) convertView.getTag();
        }
        // The name comes straight from the entity, so a null name leaves the cell blank.
        tvJob.setText(getItem(position).getName());
        return convertView;
    }
}
