/*
 * Supplies rows from a list of labels to a list-style widget, inflating a row layout only when no
 * view is offered for reuse and keeping the row's child views in a tag holder. The row at
 * currentPosition is drawn selected, with blue text and the pressed background; every other row
 * gets grey text and the normal background. A click records and reports its position, and
 * setCurrentPosition marks a row and asks the widget to redraw.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aiBidding.R;

import java.util.List;

public class SelectorPopAdapter extends BaseAdapter {
    private Context context;
    private List<String> labels;
    private int currentPosition = 0;
    private onSelectClick onSelectClick;
    
    public SelectorPopAdapter(Context context,List<String> labels){
        this.context = context;
        this.labels = labels;
    }

    public void setOnSelectClick(onSelectClick onSelectClick){
        this.onSelectClick = onSelectClick;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when labels are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder lives in the view's tag, so findViewById runs once per inflated row rather
        // than on every getView call.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.iten_pop_layout,null);
            holder.selectText = (TextView) convertView.findViewById(R.id.select_text);
            holder.all_layout = (RelativeLayout) convertView.findViewById(R.id.all_layout);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.selectText.setText(labels.get(position));
        // Each branch sets text color, background and selected state on both views, so a reused
        // row shows none of the look of the row it displayed before.
        if(currentPosition == position){
            holder.selectText.setSelected(true);
            holder.all_layout.setSelected(true);
            holder.selectText.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
            holder.all_layout.setBackgroundResource(R.drawable.pop_allplat_pressed);
        }else {
            holder.selectText.setTextColor(context.getResources().getColor(R.color.color_66));
            holder.all_layout.setBackgroundResource(R.drawable.pop_allplat_normal);
            holder.selectText.setSelected(false);
            holder.all_layout.setSelected(false);
        }
        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is recorded only when a listener is set; the new highlight appears
                // when the widget next asks for views.
                if(onSelectClick != null){
                    currentPosition = position;
                    onSelectClick.Selected(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Marks a row from outside and notifies observers, so every visible row is redrawn with its
     * new look.
     */
    public void setCurrentPosition(int position){
        this.currentPosition = position;
        notifyDataSetChanged();
    }

    public interface onSelectClick{
        void Selected(int position);
    }

    class ViewHolder{
        TextView selectText;
        RelativeLayout all_layout;
    }
}
