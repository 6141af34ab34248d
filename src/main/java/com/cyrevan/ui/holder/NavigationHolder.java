/*
 * Caches the photo, title and container views of one navigation row so an adapter can fill them on
 * each bind.
 */
package com.cyrevan.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.cyrevan.ui.custom.CircleImageView;

public class NavigationHolder extends RecyclerView.ViewHolder {
    public TextView tvTitle;
    public CircleImageView ivPhoto;
    private LinearLayout itemLayout;
    public NavigationHolder(View itemView) {
        super(itemView);
        // If a view has the expected id but a different type, these casts throw ClassCastException
        // when the holder is created.
        this.ivPhoto = (CircleImageView) itemView.findViewById(R.id.item_photo);
        this.tvTitle = (TextView)itemView.findViewById(R.id.item_title);
        this.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
    }
}
