/*
 * Shows a list of guide steps. Each row has the step text and, when the step has a usable image
 * address, a fitted Picasso image with big_empty as placeholder and error image. Rows without an
 * image hide the image view entirely.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.cyrevan.bean.GetWayBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GetWayAdapter extends RecyclerView.Adapter<GetWayAdapter.UpChainViewHolder> {
    /**
     * Held by reference; the adapter reads it on each bind and count request.
     */
    private List<GetWayBean.Content> mediaBeans;
    private Context context;

    public GetWayAdapter(List<GetWayBean.Content> mediaBeans, Context context) {
        this.mediaBeans = mediaBeans;
        this.context = context;
    }

    @Override
    public UpChainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new UpChainViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.recyclerview_getway_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final UpChainViewHolder holder, int i) {
        final GetWayBean.Content mediaBean = mediaBeans.get(holder.getAdapterPosition());
        holder.stepTv.setText(mediaBean.getStep());
        // Null, empty and exactly one space all hide the image: "" and " " are hidden, while "  "
        // with two spaces is passed to Picasso.
        if (mediaBean.getImage() != null && mediaBean.getImage().length() > 0 && !mediaBean.getImage().equals(" ")) {
            Picasso.with(context).load(mediaBean.getImage())
                    .placeholder(R.drawable.big_empty)
                    .error(R.drawable.big_empty)
                    .fit()
                    .into(holder.stepIv);
            // Visibility is set on both branches, because a recycled holder may have been hidden
            // by a previous step with no image.
            holder.stepIv.setVisibility(View.VISIBLE);
        } else {
            // GONE collapses the row to the text height instead of leaving blank space.
            holder.stepIv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mediaBeans.size();
    }

    class UpChainViewHolder extends RecyclerView.ViewHolder {
        ImageView stepIv;
        TextView stepTv;

        public UpChainViewHolder(View itemView) {
            super(itemView);
            stepIv = (ImageView) itemView.findViewById(R.id.stepIv);
            stepTv = (TextView) itemView.findViewById(R.id.stepTv);
        }
    }
}
