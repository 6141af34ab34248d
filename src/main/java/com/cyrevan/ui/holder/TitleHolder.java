/*
 * Caches the title text view of a heading row, so an adapter can set the heading text on each
 * bind.
 */
package com.cyrevan.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;

/**
 * 功能描述: 标题项<br>
 */
public class TitleHolder extends RecyclerView.ViewHolder {
    public TextView itemTitle;

    public TitleHolder(View itemView) {
        super(itemView);
        itemTitle = itemView.findViewById(R.id.tv_title);
    }
}
