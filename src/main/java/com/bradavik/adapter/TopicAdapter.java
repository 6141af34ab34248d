/*
 * Shows topic entries in a list view, each as a name and a rounded image. Picasso loads the image
 * from the entry's centre image address. Rows are reused through a holder kept in each view's tag.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aiBidding.R;
import com.finance.finbean.MediaBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TopicAdapter extends BaseAdapter {
    private Context context;
    private List<MediaBean> themeDataList;
    

    public TopicAdapter(Context context,List<MediaBean> themeDataList){
        this.context=context;
        this.themeDataList=themeDataList;
        
    }
    @Override
    public int getCount() {
        // themeDataList must not be null; getCount and getItem read it directly, and getItem
        // throws for an out-of-range position.
        return themeDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return themeDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=null;
        ViewHolder holder=null;
        // A new row is inflated against the parent for layout parameters but not attached to it;
        // the adapter view adds it.
        if(convertView==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_topic_list_layout,parent,false);
            holder.tvLable=view.findViewById(R.id.tv_lable);
            holder.radiusImageView=view.findViewById(R.id.radius_image_view);
            view.setTag(holder);
        }else{
            view=convertView;
            holder=(ViewHolder) view.getTag();
        }
        // Failures are logged and the image falls back to ic_launcher1, though the returned row may
        // still show a recycled item's name.
        try {
            MediaBean bean = themeDataList.get(position);
            holder.tvLable.setText(bean.getName());
            Picasso.with(context).load(bean.getImageCenter()).error(R.drawable.ic_launcher1).placeholder(R.drawable.ic_launcher1).into(holder.radiusImageView);
        }catch (Exception e){
            Log.e("tag", "TopicAdapter:" + e.toString());
            // Cancelling any pending load for this view stops a late Picasso result from replacing
            // the fallback image set next.
            Picasso.with(context).cancelRequest(holder.radiusImageView);
            holder.radiusImageView.setImageResource(R.drawable.ic_launcher1);
        }
        return view;
    }
    class ViewHolder{
        private TextView tvLable;
        private QMUIRadiusImageView radiusImageView;
    }
}
