/*
 * Binds media entries into a RecyclerView of theme cards, each with a label and an image loaded by
 * Picasso. The highlight flag sets the look. A value of 0 shows the label and darkens the image
 * with color_6000. Any other value hides the label and applies a transparent darken filter. Card
 * clicks are forwarded to mOnItemClickListener with the clicked view and the position the card was
 * bound at.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.finance.finbean.MediaBean;
import com.bradavik.holder.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ThemeHadapter extends RecyclerView.Adapter<ViewHolder> {

    private List<MediaBean> mList;
    private Context context;
    

    public ThemeHadapter(Context context, List<MediaBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        // mList must not be null, since its size is read directly.
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_theme_h_layout,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        MediaBean mediaBean=mList.get(i);
        viewHolder.tvLable.setText(mediaBean.getName());
        Picasso.with(context).load(mediaBean.getImage()).error(R.drawable.ic_launcher1).
                placeholder(R.drawable.ic_launcher1).into(viewHolder.radiusImageView);
        if(mediaBean.getHighlight() == 0){
            viewHolder.tvLable.setVisibility(View.VISIBLE);
            // The filter is set on both branches so a recycled holder never keeps the previous
            // card's darkening.
            viewHolder.radiusImageView.setColorFilter(new PorterDuffColorFilter(context.getResources()
                    .getColor(R.color.color_6000), PorterDuff.Mode.DARKEN));
        }else {
            viewHolder.tvLable.setVisibility(View.GONE);
            viewHolder.radiusImageView.setColorFilter(new PorterDuffColorFilter(context.getResources()
                    .getColor(R.color.color_transparent), PorterDuff.Mode.DARKEN));
        }
        // The position is fixed when the card is bound and changes only when the card is bound
        // again.
        viewHolder.itemLayout.setOnClickListener(new MyOnClickListener(i));
    }
    class MyOnClickListener implements View.OnClickListener{
        private int position;
        public MyOnClickListener(int i){
            position = i;
        }
        @Override
        public void onClick(View v) {
            // The listener is read at click time, so one set after binding still receives clicks.
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(v,position);
            }
        }
    }
    
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
