/*
 * Shows navigation entries in a RecyclerView. Each row has a fitted Picasso image with the
 * ic_launcher1 fallback, the entry's name and its production text. Taps on the row layout are
 * reported to an optional listener. The list is held by reference, so callers change it and then
 * notify the adapter.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.cyrevan.bean.NavigationList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FindMoreAdapter extends RecyclerView.Adapter<FindMoreAdapter.UpChainViewHolder> {
    private List<NavigationList> mediaBeans;
    private Context context;
    /**
     * Typed as UpChainAdapter.OnItemListener rather than the nested OnItemListener below. It stays
     * null until setOnItemListener is called, and until then taps do nothing.
     */
    private UpChainAdapter.OnItemListener onItemListener;

    public FindMoreAdapter(List<NavigationList> mediaBeans, Context context) {
        this.mediaBeans = mediaBeans;
        this.context = context;
    }
    @Override
    public UpChainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new UpChainViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.recyclerview_upchain_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final UpChainViewHolder holder, int i) {
        // Reads the holder's adapter position instead of the bind argument; the two agree during a
        // normal bind.
        final NavigationList mediaBean = mediaBeans.get(holder.getAdapterPosition());
        Picasso.with(context).load(mediaBean.getImageUrl())
                .placeholder(R.drawable.ic_launcher1)
                .error(R.drawable.ic_launcher1)
                .fit()
                .into(holder.avatarIv);
        holder.name.setText(mediaBean.getName());
        holder.label.setText(mediaBean.getProduction());
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    // The position is read at tap time, so it follows moves made since the bind;
                    // RecyclerView returns NO_POSITION (-1) while the row is being removed.
                    onItemListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnItemListener(UpChainAdapter.OnItemListener listener) {
        onItemListener = listener;
    }

    @Override
    public int getItemCount() {
        return mediaBeans.size();
    }

    class UpChainViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarIv;
        RelativeLayout item_layout;
        TextView name;
        TextView  label;
        public UpChainViewHolder(View itemView) {
            super(itemView);
            avatarIv = (ImageView) itemView.findViewById(R.id.avatarIv);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            name = itemView.findViewById(R.id.name);
            label = itemView.findViewById(R.id.label);
        }
    }


    /**
     * Callback carrying a tapped row's adapter position; setOnItemListener takes the
     * UpChainAdapter type, not this one.
     */
    public interface OnItemListener {
        void onItemClick(int position);
    }
}
