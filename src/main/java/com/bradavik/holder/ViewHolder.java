/*
 * Caches the views of one horizontal theme row, a rounded image and a label, at construction for
 * its RecyclerView adapter. The superclass is written as RecyclerView.ViewHolder because this
 * class has the same simple name.
 */
package com.bradavik.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * 横向主题列表的子项（item_theme_h_layout）：圆角图片上叠一个标签
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public QMUIRadiusImageView radiusImageView;
    public TextView tvLable;

    public ViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_layout);
        radiusImageView = itemView.findViewById(R.id.radius_image_view);
        tvLable = itemView.findViewById(R.id.tv_lable);
    }
}
