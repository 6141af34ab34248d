/*
 * Shows a ranked list in which each row has a name, title, company, change value and a rank badge
 * image. Every getView call inflates a new row and writes its views into one holder held by the
 * adapter before filling them from the item at that position.
 */
package com.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aiBidding.R;
import com.finance.finbean.HushiBean;

import java.util.List;

public class HuShiAdapter extends BaseAdapter {
    private Context mContext;
    public List<HushiBean> mList;

    final ViewHolder holder = new ViewHolder();

    public HuShiAdapter(Context context, List<HushiBean> data) {
        this.mContext = context;
        this.mList = data;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call, and any recycled view passed in is discarded.
        view = LayoutInflater.from(mContext).inflate(R.layout.hushi_item, viewGroup, false);
        holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);//名
        holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
        holder.company = (TextView) view.findViewById(R.id.range_company);
        holder.imageTitle = (ImageView) view.findViewById(R.id.fin_title);//1--4的标题
        holder.tvRang = (TextView) view.findViewById(R.id.range);

        view.setTag(holder);

        // Badges are set only when the list has at least three items. Positions 0, 1 and 2 get the
        // first-, second- and third-place images, and every later position gets the common one.
        // With fewer than three items, the layout's own image stays.
        if(mList.size()!=0 && mList.size()>=3){
            if (i == 0) {
                holder.imageTitle.setImageResource(R.drawable.first_top);
            } else if (i == 1) {
                holder.imageTitle.setImageResource(R.drawable.second_top);
            } else if (i == 2) {
                holder.imageTitle.setImageResource(R.drawable.third_top);
            } else {
                holder.imageTitle.setImageResource(R.drawable.fin_top);
            }
        }

        // Text fields are copied from the bean at position i with no formatting.
        holder.tvTitle.setText(mList.get(i).getName());
        holder.tvContent.setText(mList.get(i).getTitle());
        holder.company.setText(mList.get(i).getCompanyName());
        holder.tvRang.setText(mList.get(i).getChg());

        return view;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvRang;
        TextView company;
        TextView tvContent;
        ImageView imageTitle;
    }
}
