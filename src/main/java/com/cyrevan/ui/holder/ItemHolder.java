/*
 * Holds the name and count text views of one list row, looked up once so an adapter can bind data
 * without searching the view tree again.
 */
package com.cyrevan.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;

/**
 * 功能描述: 子项<br>
 */
public class ItemHolder extends RecyclerView.ViewHolder {
    public TextView itemName, itemCount;

    public ItemHolder(View itemView) {
        super(itemView);
        itemName = itemView.findViewById(R.id.tv_name);
        itemCount = itemView.findViewById(R.id.tv_count);
    }
}
