/*
 * Feeds NavigationEntity items into a RecyclerView, each shown as an item_navigation_layout cell
 * with a title and a Picasso-loaded image. Clicks are relayed to an optional OnItemClickListener
 * registered through setOnItemClickListener. Every bind attaches a new MyOnClickListener holding
 * that row's entity and position.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.cyrevan.bean.NavigationEntity;
import com.cyrevan.ui.holder.NavigationHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 导航适配器
 */

public class NavigationAdapter extends RecyclerView.Adapter<NavigationHolder> {

    private Context context ;

    private List<NavigationEntity> entityLists ;

    public NavigationAdapter(Context context, List<NavigationEntity> entityLists) {
        this.context = context;
        this.entityLists = entityLists;
    }

    @Override
    public NavigationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item layout params from
        // the RecyclerView without attaching it, since RecyclerView adds the view itself.
        return new NavigationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(NavigationHolder holder, int position) {
        NavigationEntity entity = entityLists.get(position);
        holder.tvTitle.setText(entity.getName());
        Picasso.with(context).load(entity.getImageUrl()).into(holder.ivPhoto);
        holder.itemView.setOnClickListener(new MyOnClickListener(entity,position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return entityLists.size();
    }

    /**
     * Captures entity and position at bind time, so a click reports the values the row had when it
     * was last bound.
     */
    class MyOnClickListener implements View.OnClickListener {

        private NavigationEntity entity ;
        private int position ;

        public MyOnClickListener(NavigationEntity entity, int position) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Clicks do nothing until a listener is set. The field is read at click time, so it
            // can be set after rows are bound.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(entity, position);
            }
        }
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(NavigationEntity entity,int position);
    }
}
