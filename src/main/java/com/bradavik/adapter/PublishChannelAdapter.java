/*
 * Shows channel names as a single-choice list. currentPosition holds the chosen index, and -1
 * means nothing is chosen. Binding marks that row as selected. A click stores the row's position
 * and rebinds every row, so the earlier choice is cleared. Callers read or preset the choice with
 * the getter and setter.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.cyrevan.bean.ChannelBean;

import java.util.List;

public class PublishChannelAdapter extends RecyclerView.Adapter<PublishChannelAdapter.ChannelViewHolder> {

    private Context context;
    private List<ChannelBean> mLists;

    /**
     * The value is an index into mLists, or -1 when no row has been tapped or set.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    private int currentPosition = -1;


    public PublishChannelAdapter(Context context, List<ChannelBean> mLists) {
        this.context = context;
        this.mLists = mLists;
    }


    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ChannelViewHolder holder = new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_channel_item, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ChannelViewHolder holder, int position) {
        // The selection is applied on every bind, because recycled holders keep their old selected
        // state.
        if (currentPosition == holder.getAdapterPosition()) {
            holder.valueTv.setSelected(true);
        } else {
            holder.valueTv.setSelected(false);
        }
        holder.valueTv.setText(mLists.get(position).getChannelName());
        holder.valueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPosition = holder.getAdapterPosition();
                // All rows are rebound, so both the old and the new row redraw their selected
                // state.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView valueTv;

        public ChannelViewHolder(View view) {
            super(view);
            valueTv = (TextView) view.findViewById(R.id.valueTv);
        }
    }
}
