/*
 * Binds news-flash items into expandable cards in a RecyclerView. Each item's tag flag records
 * whether its content is expanded. A recycled holder is set to that state on bind, and taps toggle
 * both the view and the flag. The share control opens a FlashDialog built from the same item.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.aiBidding.R;
import com.cyrevan.bean.NewsFlashBean;
import com.cyrevan.ui.custom.FlashDialog;
import com.bradavik.holder.FlashHolder;

import java.util.List;

public class FlashRecycleAdapter extends RecyclerView.Adapter<FlashHolder> {
    private Context context;
    private List<NewsFlashBean> alertList;

    public FlashRecycleAdapter(Context context, List<NewsFlashBean> alertList) {
        this.context = context;
        this.alertList = alertList;
    }

    @Override
    public FlashHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item__flash_recycle_layout, parent, false);
        return new FlashHolder(view);
    }

    @Override
    public void onBindViewHolder(final FlashHolder holder, final int position) {
        NewsFlashBean newsFlashBean = alertList.get(position);
        // Date and time are joined with a single space into one line.
        holder.tvTime.setText(newsFlashBean.getDate() + " " + newsFlashBean.getTime());
        holder.tvTitle.setText(newsFlashBean.getTitle());
        holder.tvContent.setText(newsFlashBean.getContent());
        // The stored state is applied on every bind, because a recycled holder may still be
        // expanded from a different item.
        if (newsFlashBean.isTag()){
            holder.tvContent.expand();
        }
        else {
            holder.tvContent.collapse();
        }
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler indexes alertList with the position captured when the row was bound,
                // so it updates whichever item held that index at the last bind.
                if (((ExpandableTextView) v).isExpanded()) { // 如果已展开
                    ((ExpandableTextView) v).collapse();
                    alertList.get(position).setTag(false);
                } else { // 如果未展开
                    ((ExpandableTextView) v).expand();
                    alertList.get(position).setTag(true);
                }

            }
        });
        holder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and filled with the item at the bind-time
                // position.
                FlashDialog flashDialog = new FlashDialog(context);
                FlashDialog dialog = flashDialog.builder().setFlashData(alertList.get(position));
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return alertList.size();
    }
}
