/*
 * Shows ArticleBean names in list rows, each with a marker icon whose visibility comes from a
 * parallel integer list. tagList is indexed by row position, so it must hold at least one entry
 * per item, in the same order.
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
import com.cyrevan.bean.ArticleBean;

import java.util.List;

public class ChooseArtileAdapter extends LBaseAdapter<ArticleBean> {

    private Context context;
    private List<Integer> tagList;
    private LayoutInflater inflater;

    public ChooseArtileAdapter(Context context, List<ArticleBean> list , List<Integer> tagList) {
        super(context, list,true);
        this.context = context;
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
        ArticleBean articleBean = getItem(position);
        holder.tvTitle.setText(articleBean.getName());
        // A tag of 0 hides the icon and any other value shows it. For example, tags [0,1] leave
        // the first row plain and mark the second.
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
