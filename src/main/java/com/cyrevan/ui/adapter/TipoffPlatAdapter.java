/*
 * Binds a list of MediaBean items to RecyclerView rows and reports taps to a listener. It uses
 * either a plain name layout or a card layout, chosen once by the isCardEdit constructor flag.
 * onCreateViewHolder and onBindViewHolder both branch on that flag: card rows load the bean image
 * with Picasso and prefix the name with "#", while plain rows show only the name. Each row's click
 * handler toggles currentP, the one position treated as chosen, and hands the listener either the
 * tapped bean or null when the same row is tapped again. setCurrentP sets that position from
 * outside, and -1 means none.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.finance.finbean.MediaBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TipoffPlatAdapter extends RecyclerView.Adapter<TipoffPlatAdapter.TipoffPlatViewHolder> {

    private List<MediaBean> tipoffPlatBeans;
    private Context context;
    private onItemClickListener onItemClickListener;
    /**
     * -1 means no row is chosen; only the click handler and setCurrentP write it.
     */
    private int currentP=-1;
    /**
     * Set only by the three-argument constructor and has no setter, so the layout and bind branch
     * chosen here hold for the adapter's life.
     */
    private boolean   isCardEdit=false;

    public TipoffPlatAdapter(List<MediaBean> tipoffPlatBeans, Context context) {
        this.tipoffPlatBeans = tipoffPlatBeans;
        this.context = context;
    }

    public TipoffPlatAdapter(List<MediaBean> tipoffPlatBeans, Context context, boolean isCardEdit) {
        this.tipoffPlatBeans = tipoffPlatBeans;
        this.context = context;
        this.isCardEdit = isCardEdit;
    }
    /**
     * Replaces the chosen position without calling the listener, then rebinds every row; pass -1
     * to clear it.
     */
    public  void  setCurrentP(int p){
      this.currentP=p;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public TipoffPlatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(isCardEdit){
            return new TipoffPlatViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_tipoffplat_item_card2, parent, false));
        }else
        return new TipoffPlatViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_tipoffplat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final TipoffPlatViewHolder holder, int position) {
        if(isCardEdit){
            // In card mode an empty image shows ic_shenfen in bgIv. Otherwise the image loads with
            // ic_shenfen as both placeholder and error image.
            if(!TextUtils.isEmpty(tipoffPlatBeans.get(position).getImage())){

                Picasso.with(context).load(tipoffPlatBeans.get(position).getImage()).placeholder(R.drawable.ic_shenfen).error(R.drawable.ic_shenfen).into(holder.bgIv);}
            else {
                // Cancels any pending Picasso load on this recycled ImageView, so an earlier row's
                // image cannot land after the default drawable is set.
                Picasso.with(context).cancelRequest(holder.bgIv);
                holder.bgIv.setImageResource(R.drawable.ic_shenfen);
            }
            if(!TextUtils.isEmpty(tipoffPlatBeans.get(position).getName())) {
                // Card names get a leading "#", so "news" shows as "#news". An empty name clears
                // the text.
                holder.value.setText("#" + tipoffPlatBeans.get(position).getName());
            } else {
                holder.value.setText("");
            }
        }else
        holder.value.setText(tipoffPlatBeans.get(position).getName());
        // The listener is reattached on every bind and reads holder.getAdapterPosition() at click
        // time instead of the bound position, so it uses the row's current index even after the
        // list shifts.
        holder.rlValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the chosen row again clears it and reports null. Tapping another, e.g.
                // row 3 while row 1 is chosen, sets currentP to 3 and reports
                // tipoffPlatBeans.get(3).
                if(currentP==holder.getAdapterPosition()){
                    currentP=-1;
                    if (onItemClickListener != null)
                        onItemClickListener.onTipoffPlatClick(null);

                }else{
                    currentP=holder.getAdapterPosition();
                    if (onItemClickListener != null)
                        onItemClickListener.onTipoffPlatClick(tipoffPlatBeans.get(currentP));

                }
                // Rebinds all rows so each one sees the new currentP.
                notifyDataSetChanged();
            }
        });

    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        // The list is held by reference, so a caller that edits it must notify the adapter itself.
        return tipoffPlatBeans.size();
    }

    class TipoffPlatViewHolder extends RecyclerView.ViewHolder {
        TextView value;
        ImageView bgIv;
        RelativeLayout rlValue;

        public TipoffPlatViewHolder(View view) {
            super(view);
            // bgIv is looked up in both layouts but only used in card mode.
            bgIv=(ImageView)view.findViewById(R.id.bgIv);
            value = (TextView) view.findViewById(R.id.value);
            rlValue = (RelativeLayout) view.findViewById(R.id.rl_value);
        }

    }

    /**
     * RecyclerView的Item的监听事件
     */
    public interface onItemClickListener {
        /**
         * Receives the tapped bean, or null when a tap deselects the chosen row.
         */
        public void onTipoffPlatClick(MediaBean mediaBean);
    }
}
