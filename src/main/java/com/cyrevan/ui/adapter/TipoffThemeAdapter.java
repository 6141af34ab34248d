/*
 * Shows MediaBean names as selectable tags in a RecyclerView, with at most one selected at a time.
 * currentP holds the selected position, with -1 for none. onBindViewHolder marks the matching
 * row's TextView as selected, and its click handler toggles currentP and reports the bean, or null
 * on deselect, to the listener. Every change rebinds all rows through notifyDataSetChanged, so the
 * old selection is cleared visually.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.finance.finbean.MediaBean;

import java.util.List;

public class TipoffThemeAdapter extends RecyclerView.Adapter<TipoffThemeAdapter.TipoffPlatViewHolder> {

    private List<MediaBean> mediaBeans;
    private Context context;
    private onItemClickListener onItemClickListener;
    private int currentP=-1;

    public TipoffThemeAdapter(List<MediaBean> tipoffPlatBeans, Context context) {
        this.mediaBeans = tipoffPlatBeans;
        this.context = context;
    }

   /**
    * Selects a row from outside without calling the listener, e.g. setCurrentP(0) highlights the
    * first tag; -1 clears the highlight.
    */
   public  void  setCurrentP(int p){
      this.currentP=p;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public TipoffPlatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TipoffPlatViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_tipoffplat_item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final TipoffPlatViewHolder holder, int position) {
        holder.value.setText(mediaBeans.get(position).getName());
        // setSelected drives the TextView's selected state, so the look comes from the layout's
        // selector. Both branches set it because recycled rows keep their old state otherwise.
        if(currentP==holder.getAdapterPosition()){
            holder.value.setSelected(true);
        }else{
            holder.value.setSelected(false);

        }
        holder.value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected tag clears it; tapping another selects it and passes its
                // bean, read at the holder's current adapter position.
                if(currentP==holder.getAdapterPosition()){
                    currentP=-1;
                    if (onItemClickListener != null)
                        onItemClickListener.onTipoffPlatClick(null);

                }else{
                    currentP=holder.getAdapterPosition();
                    if (onItemClickListener != null)
                        onItemClickListener.onTipoffPlatClick(mediaBeans.get(currentP));

                }
                notifyDataSetChanged();
            }
        });

    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return mediaBeans.size();
    }

    class TipoffPlatViewHolder extends RecyclerView.ViewHolder {
        TextView value;

        public TipoffPlatViewHolder(View view) {
            super(view);
            value = (TextView) view.findViewById(R.id.value);
        }
    }

    /**
     * RecyclerView的Item的监听事件
     */
    public interface onItemClickListener {
        public void onTipoffPlatClick(MediaBean mediaBean);
    }
}
