/*
 * Shows a list of text labels in a RecyclerView, one row per label, and marks the row at
 * currentPosition as selected through the TextView's selected state. A row click records its
 * position and reports it to the registered onSelectClick. setCurrentPosition sets the mark from
 * outside and redraws every row.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;

import java.util.List;

public class SelectorAdapter extends RecyclerView.Adapter<SelectorAdapter.SelectorViewHolder> {
    private Context context;
    private List<String> labels;
    /**
     * Index of the marked row. It starts at 0, so the first label is marked until this changes,
     * and it is not checked against the list size.
     */
    private int currentPosition = 0;
    private onSelectClick onSelectClick;

    public SelectorAdapter(Context context, List<String> labels){
        this.context = context;
        this.labels = labels;
    }

    public void setOnSelectClick(onSelectClick onSelectClick){
        this.onSelectClick = onSelectClick;
    }
    /**
     * Rebinds all rows, because both the old and the new marked row must change state; moving from
     * 0 to 3 unmarks row 0 and marks row 3.
     */
    public void setCurrentPosition(int position){
        this.currentPosition = position;
        notifyDataSetChanged();
    }
    @Override
    public SelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectorViewHolder holder = null;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_selector,parent,false);
        holder = new SelectorViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectorViewHolder holder, final int position) {
        holder.select_text.setText(labels.get(position));
        // Both branches set the state explicitly because a recycled holder still carries the state
        // of the row it showed before.
        if(currentPosition == position){
            holder.select_text.setSelected(true);
        }else {
            holder.select_text.setSelected(false);
        }

        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener the click is ignored and currentPosition stays
                // unchanged. The click does not redraw rows itself; the mark moves on screen when
                // rows are next bound, for example after setCurrentPosition.
                if(onSelectClick != null){
                    currentPosition = position;
                    onSelectClick.Selected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
    
    public interface onSelectClick{
        void Selected(int position);
    }

    /**
     * Holds the row's outer layout, which receives clicks, and its label view, both found once per
     * inflated row.
     */
    class SelectorViewHolder extends RecyclerView.ViewHolder{
        TextView select_text;
        RelativeLayout all_layout;
        public SelectorViewHolder(View view){
            super(view);
            all_layout = (RelativeLayout) view.findViewById(R.id.all_layout);
            select_text = (TextView) view.findViewById(R.id.select_text);
        }
    }
}
