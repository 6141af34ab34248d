/*
 * Lists news flashes with a time, a title and content that can be expanded or collapsed. Each
 * bean's tag stores whether it is expanded. Binding restores that state, so rows keep it through
 * scrolling and view reuse. Tapping the content flips both the view and the bean. Tapping share
 * opens a FlashDialog filled with that item.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.aiBidding.R;
import com.cyrevan.bean.NewsFlashBean;
import com.cyrevan.ui.custom.FlashDialog;

import java.util.List;

public class NewFlashAdapter extends BaseAdapter {

    private Context context;
    private List<NewsFlashBean> alertList;

    public NewFlashAdapter(Context context, List<NewsFlashBean> alertList) {
        this.context = context;
        this.alertList = alertList;
    }

    @Override
    public int getCount() {
        return alertList.size();
    }

    @Override
    public Object getItem(int position) {
        return alertList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with no parent, so the layout_ attributes on the layout's root
            // view are not applied.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item__flash_recycle_layout,
                            null);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvContent = (ExpandableTextView) convertView
                    .findViewById(R.id.tv_content);
            holder.tvShare = (TextView) convertView.findViewById(R.id.tv_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewsFlashBean newsBean = alertList.get(position);
        // Date and time are joined by one space, for example "2-3" and "10:05" become "2-3 10:05".
        holder.tvTime.setText(newsBean.getDate()+" "+newsBean.getTime());
        holder.tvTitle.setText(newsBean.getTitle());
        holder.tvContent.setText(newsBean.getContent());
        // The expanded state is set on every bind, because a recycled view may carry the previous
        // item's state.
        if (newsBean.isTag()) {
            holder.tvContent.expand();
        } else {
            holder.tvContent.collapse();
        }
        // The view and the bean are updated together, so the saved state matches what is shown
        // when the row is bound again.
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandableTextView tv = (ExpandableTextView) v;
                if (tv.isExpanded()) {
                    tv.collapse();
                    ((NewsFlashBean) getItem(position)).setTag(
                            false);
                } else {
                    tv.expand();
                    ((NewsFlashBean) getItem(position))
                            .setTag(true);
                }

            }
        });
        holder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at click time from the captured position.
                new FlashDialog(context).builder()
                        .setFlashData((NewsFlashBean) getItem(position)).show();
            }
        });

        return convertView;
    }

    class ViewHolder {
        ExpandableTextView tvContent;
        TextView tvTitle,tvShare;
        TextView tvTime;
    }
}
