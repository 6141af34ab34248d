/*
 * Supplies a fixed set of three share icons, one per drawable in mImages, as cells of an
 * adapter-backed view.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aiBidding.R;

public class ShareMenuAdapter extends BaseAdapter {

    private Context context;
    private int[] mImages = {
      R.drawable.cl_share_location,
      R.drawable.cl_share_pyj,
      R.drawable.cl_share_wx
    };
    public ShareMenuAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public Object getItem(int i) {
        // No data object backs a cell; callers identify the choice by position, 0 to 2 in mImages
        // order.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on each call; the offered view is not reused.
        view = View.inflate(context, R.layout.item_share_layout,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setImageResource(mImages[i]);
        return view;
    }
}
