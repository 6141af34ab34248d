/*
 * Lists media entries as a logo and a name, reusing row views through a holder stored in each
 * row's tag. Picasso loads each logo and shows big_empty while loading and when a load fails.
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
import com.finance.finbean.MediaBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SubscribeAdapter extends LBaseAdapter<MediaBean> {

    Context context;
    LayoutInflater inflater;

    public SubscribeAdapter(Context context, List<MediaBean> input) {
        super(context, input, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the row's root layout parameters are not resolved
            // against the list.
            view = inflater.inflate(R.layout.subscribe_item, null);
            holder = new ViewHolder();
            holder.iconStart = (ImageView) view.findViewById(R.id.companyLogo);
            holder.tvTitle = (TextView) view.findViewById(R.id.companyName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MediaBean bean = getItem(i);
        holder.tvTitle.setText(bean.getName());
        // fit() scales the image to the ImageView's measured size, and the load is restarted for
        // the new item each time a row is reused.
        Picasso.with(context).load(bean.getImage()).placeholder(R.drawable.big_empty).error(R.drawable.big_empty).fit().into(holder.iconStart);
        return view;
    }

    public static class ViewHolder {
        ImageView iconStart;
        TextView tvTitle;
    }
}
