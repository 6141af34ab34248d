/*
 * Lists the names of NavigationList entries in a RecyclerView and highlights one row. The selected
 * index is read from the static AllPlatformsActivity.mPosition, so the adapter holds no selection
 * state of its own. Row taps are forwarded to an optional OnItemListener as adapter positions, and
 * the caller is expected to update mPosition and refresh the list.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.cyrevan.bean.NavigationList;
import com.bradavik.activity.AllPlatformsActivity;

import java.util.List;

public class AllPlatformsAdapter extends RecyclerView.Adapter<AllPlatformsAdapter.AllViewHolder> {

    private List<NavigationList> mediaBeans;
    private Context context;

    public AllPlatformsAdapter(List<NavigationList> mediaBeans, Context context) {
        this.mediaBeans = mediaBeans;
        this.context = context;
    }

    @Override
    public AllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_all_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AllViewHolder holder, int position) {
        // The item is fetched by the holder's adapter position, while the highlight test below
        // uses the bound position; the two agree during a normal bind.
        NavigationList mediaBean = mediaBeans.get(holder.getAdapterPosition());
        holder.name.setText(mediaBean.getName());

        // The selected row gets a white background and blue text; every other row gets the f1
        // background and grey text.
        if (position == AllPlatformsActivity.mPosition) {
            holder.name.setBackgroundResource(R.color.color_white);
            holder.name.setTextColor(Color.parseColor("#FF1A82D1"));
        } else {
            holder.name.setBackgroundResource(R.color.color_f1);
            holder.name.setTextColor(Color.parseColor("#ff999999"));
        }
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemListener!=null){
                    // The position is read at tap time, so it reflects moves made after binding.
                    // With no listener set, the tap is ignored.
                    onItemListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    private OnItemListener onItemListener;
    public void setOnItemListener(OnItemListener onItemListener){
        this.onItemListener=onItemListener;
    }
    public interface OnItemListener{
        void onItemClick(int position);
    }


    @Override
    public int getItemCount() {
        // The count comes from the list passed to the constructor, which is kept by reference, so
        // the caller's own edits show up after a notify.
        return mediaBeans.size();
    }

    class AllViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout item_layout;
        TextView name;

        public AllViewHolder(View itemView) {
            super(itemView);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
