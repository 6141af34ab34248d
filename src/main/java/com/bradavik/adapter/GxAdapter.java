/*
 * Drives a single-choice list of channels. Each row shows the channel name and a checked or
 * unchecked icon. The checked row is the one whose index equals currentPosition, which callers set
 * before the list is redrawn.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.bean.ChannelBean;

import java.util.List;

public class GxAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelBean> mChannelList ;
    /**
     * -1 matches no row, so all rows start unchecked.
     */
    private int currentPosition=-1;

    public GxAdapter(Context context, List<ChannelBean> channelList) {
        this.context = context;
        mChannelList=channelList;
    }

    @Override
    public int getCount() {
        return   mChannelList.size();
    }

    @Override
    public Object getItem(int position) {
        return   mChannelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        // A null view means nothing to recycle: inflate a new row and cache its views in the tag;
        // otherwise reuse the cached holder.
        if (view== null){
            viewHolder= new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.gx_item_layout,null,false);

            viewHolder.check=view.findViewById(R.id.check);
            viewHolder.lable=view.findViewById(R.id.lable);
            view.setTag(viewHolder);
        }else{

            viewHolder= (ViewHolder) view.getTag();
        }
        // Each row sets its icon either way, because a recycled view may still show the checked
        // icon from another index.
        if (currentPosition==i){
            viewHolder.check.setBackgroundResource(R.drawable.ic_dingzhi_yixuanzhong);
        }else {
            viewHolder.check.setBackgroundResource(R.drawable.ic_dingzhi_weixuanzhong);
        }
        viewHolder.lable.setText(mChannelList.get(i).getChannelName());
        return view;
    }

    /**
     * Does not call notifyDataSetChanged, so the icons change only when the rows are next redrawn.
     */
    public void setCurrentPosition(int position){
        currentPosition=position;

    }

    class  ViewHolder{
        public ImageView check;
        public TextView lable;

    }
}
