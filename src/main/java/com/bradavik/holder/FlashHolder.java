/*
 * Holds the views of one flash-news row for a RecyclerView adapter: time, title, share text and an
 * expandable content view. The views are looked up once, when the holder is created, so binding
 * only reads these fields.
 */
package com.bradavik.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;

import at.blogc.android.views.ExpandableTextView;

/**
 * 快讯列表的子项（item__flash_recycle_layout）
 */
public class FlashHolder extends RecyclerView.ViewHolder {
    public TextView tvTime, tvTitle, tvShare;
    public ExpandableTextView tvContent;

    public FlashHolder(View itemView) {
        super(itemView);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvContent = itemView.findViewById(R.id.tv_content);
        tvShare = itemView.findViewById(R.id.tv_share);
    }
}
