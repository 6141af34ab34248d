/*
 * Caches the views of one horizontal user row at construction, so binding a user needs only field
 * access. A view id missing from the inflated layout leaves its field null.
 */
package com.bradavik.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;

/**
 * 横向用户列表的子项（item_ulist_layout）：头像、昵称、关注按钮，最后一项显示“更多”
 */
public class UserHolder extends RecyclerView.ViewHolder {
    /**
     * The inner container found by id, separate from itemView, which is the row root passed to the
     * constructor.
     */
    public View itemLayout;
    public ImageView photo, subscribe;
    public TextView title, moreTv;

    public UserHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_layout);
        photo = itemView.findViewById(R.id.iv_photo);
        title = itemView.findViewById(R.id.tv_title);
        subscribe = itemView.findViewById(R.id.iv_subscribe);
        moreTv = itemView.findViewById(R.id.tv_more);
    }
}
