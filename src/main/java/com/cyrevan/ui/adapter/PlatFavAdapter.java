/*
 * Shows a list of TipoffPlatBean names in a RecyclerView as single-choice toggles: tapping a row
 * selects it, and tapping the selected row again clears the selection. The chosen index is kept in
 * currentP, where -1 means nothing is chosen. Both setCurrentP and the click handler change it,
 * and onBindViewHolder reads it to set each TextView's selected state, so every change is followed
 * by a full rebind. The listener gets the chosen bean, or null when the selection is cleared. The
 * isCardEdit flag is fixed at construction and picks which of two row layouts is inflated.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.cyrevan.bean.TipoffPlatBean;

import java.util.List;

public class PlatFavAdapter extends RecyclerView.Adapter<PlatFavAdapter.TipoffPlatViewHolder> {
    private Context context;
    private List<TipoffPlatBean> tipoffPlatBeans;
    private onItemClickListener onItemClickListener;
    private boolean isCardEdit = false;
    /**
     * -1 means no row is chosen; any value that matches no bound position also leaves every row
     * unselected.
     */
    private int currentP = -1;

    public PlatFavAdapter(List<TipoffPlatBean> tipoffPlatBeans, Context context) {
        this.tipoffPlatBeans = tipoffPlatBeans;
        this.context = context;
    }

    public PlatFavAdapter(List<TipoffPlatBean> tipoffPlatBeans, Context context, boolean isCardEdit) {
        this.tipoffPlatBeans = tipoffPlatBeans;
        this.context = context;
        this.isCardEdit = isCardEdit;
    }

    /**
     * Changes the selection from outside without calling the listener, then redraws every row so
     * the old and new rows both update.
     */
    public void setCurrentP(int currentP) {
        this.currentP = currentP;
        notifyDataSetChanged();
    }

    @Override
    public TipoffPlatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isCardEdit) {
            return new TipoffPlatViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_tipoffplat_item_card, parent, false));
        } else {
            return new TipoffPlatViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_tipoffplat_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final TipoffPlatViewHolder holder, int position) {
        holder.value.setText(tipoffPlatBeans.get(position).getName());
        // Compares against the holder's live adapter position rather than the bound position, so a
        // row that moved is still matched correctly.
        if (currentP == holder.getAdapterPosition()) {
            holder.value.setSelected(true);
        } else {
            holder.value.setSelected(false);
        }
        holder.value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already chosen clears the choice: with currentP 2, a tap
                // on row 2 sets it to -1 and reports null.
                if (currentP == holder.getAdapterPosition()) {
                    currentP = -1;
                    if (onItemClickListener != null) {
                        onItemClickListener.onTipoffPlatClick(null);
                    }
                } else {
                    // Any other row becomes the choice, and its bean is looked up by that same
                    // index for the listener.
                    currentP = holder.getAdapterPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onTipoffPlatClick(tipoffPlatBeans.get(currentP));
                    }
                }
                // A full refresh is needed because the row chosen before must also drop its
                // selected state.
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return tipoffPlatBeans.size();
    }

    public interface onItemClickListener {
        void onTipoffPlatClick(TipoffPlatBean tipoffPlatBean);
    }

    class TipoffPlatViewHolder extends RecyclerView.ViewHolder {
        TextView value;

        public TipoffPlatViewHolder(View itemView) {
            super(itemView);
            value = (TextView) itemView.findViewById(R.id.value);
        }
    }
}
