/*
 * Shows each event as one image row in a list. Recycled rows are reused by keeping the ImageView
 * in a ViewHolder stored as the row's tag, and each image URL is loaded through the application's
 * shared FinalBitmap. The scroll listener methods are present but do nothing.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.EventEntity;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.XListView.XListView;

import java.util.List;

/**
 * 事件适配器
 */
public class EventAdapter extends LBaseAdapter<EventEntity> implements
        AbsListView.OnScrollListener {
    private LayoutInflater inflater = null;
    private XListView mListView;
    private Context mContext;
    private LSharePreference sp;

    private FinalBitmap finalBitmap;

    public EventAdapter(Context ctx, List<EventEntity> list) {
        super(ctx, list);
        this.mContext = ctx;
        inflater = LayoutInflater.from(ctx);
        sp = LSharePreference.getInstance(ctx);
        finalBitmap = MApplication.get().getFinalBitmap();
    }

    static class ViewHolder {
        ImageView img;
    }

    private ViewHolder mHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A row is inflated only when there is no recycled view; otherwise its holder is read back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.event_item, null);
            viewHolder = new ViewHolder();
            initHolder(position, convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EventEntity news = getItem(position);

        // The image is loaded on every bind, because a recycled row would otherwise still show the
        // previous event's picture.
        MApplication.get().getFinalBitmap().display(viewHolder.img, news.getImageUrl(), -1);
        return convertView;
    }

    private void initHolder(int position, View convertView,
                            ViewHolder viewHolder) {
        viewHolder.img = (ImageView) convertView
                .findViewById(R.id.iv_event_item);
    }

    /**
     * Empty, so scrolling changes nothing about image loading.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
