/*
 * Shows CityListBean province names in list rows, each with a marker icon whose visibility comes
 * from a parallel integer list. The constructor keeps its own reference to the item list, and
 * getView reads names from it. tagList must line up with that list index for index.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.bean.CityListBean;

import java.util.List;

public class ChooseArtileAdapter1 extends LBaseAdapter<CityListBean> {

    private Context context;
    private List<CityListBean> list;
    private List<Integer> tagList;
    private LayoutInflater inflater;
    public ChooseArtileAdapter1(Context context, List<CityListBean> mlist , List<Integer> tagList) {
        super(context,mlist,true);
        this.context = context;
        this.list = mlist;
        this.tagList = tagList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are recycled; the holder saved in the tag avoids repeated view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_artile, null);
            holder = new ViewHolder();

            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_artile);
            holder.type = (ImageView) convertView.findViewById(R.id.type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name is read straight from the list reference kept in this class, not through
        // getItem.
        holder.tvTitle.setText(list.get(position).getProName());
        // A tag of 0 hides the icon and any other value shows it. For example, tags [1,0] mark
        // only the first row.
        if (tagList.get(position)==0) {
            holder.type.setVisibility(View.GONE);
        } else {
            holder.type.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView tvTitle;
        ImageView type;
    }
}
