/*
 * Binds navigation entries into RecyclerView rows, each with a name, production text and an image
 * loaded by Picasso. Row clicks go to the listener set through setOnItemListener.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.util.Log;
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

public class UpChainAdapter extends RecyclerView.Adapter<UpChainAdapter.UpChainViewHolder>{
    private List<NavigationList> mediaBeans;
    private Context context;
    
    public UpChainAdapter(List<NavigationList> mediaBeans, Context context) {
        this.mediaBeans=mediaBeans;
        this.context=context;
    }

    @Override
    public UpChainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new UpChainViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_upchain_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(final UpChainViewHolder holder, int i) {
        // The entry is looked up by the holder's adapter position rather than by the position
        // argument.
        NavigationList mediaBean = mediaBeans.get(holder.getAdapterPosition());
        // A failure in any setter or in the image request is logged, and the row may keep text
        // from an earlier item.
        try {
            holder.name.setText(mediaBean.getName());
            holder.label.setText(mediaBean.getProduction());
            Picasso.with(context).load(mediaBean.getImageUrl()).placeholder(R.drawable.ic_launcher1).error(R.drawable.ic_launcher1).fit().into(holder.avatarIv);
        }catch (Exception e){
            Log.e("tag", e.toString());
        }
        // The adapter position is read when the click happens, so it reflects moves made since
        // binding. RecyclerView gives -1 (NO_POSITION) for a holder whose position is unknown.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null)
                    onItemListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }
    /**
     * Null until setOnItemListener is called; clicks are ignored until then.
     */
    private OnItemListener onItemListener;
    public void setOnItemListener(OnItemListener onItemListener){
        this.onItemListener = onItemListener;
    }
    public interface OnItemListener{
        void onItemClick(int position);
    }
    @Override
    public int getItemCount() {
        // mediaBeans must not be null, since its size is read directly.
        return mediaBeans.size();
    }
    class UpChainViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarIv;
        RelativeLayout item_layout;
        TextView name;
        TextView label;
        /**
         * Child views are looked up once per holder and reused across binds.
         */
        public UpChainViewHolder(View v) {
            super(v);
            avatarIv = (ImageView) v.findViewById(R.id.avatarIv);
            item_layout = (RelativeLayout) v.findViewById(R.id.item_layout);
            name = (TextView) v.findViewById(R.id.name);
            label = (TextView) v.findViewById(R.id.label);
        }

    }
}
