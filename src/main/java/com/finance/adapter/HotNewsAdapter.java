/*
 * Shows news beans as list rows, using a text-only layout when an item's image string is empty and
 * an image layout otherwise. Each getView call inflates a fresh row, fills the matching fields of
 * the adapter's single holder and returns the row. Picasso loads the images, showing a placeholder
 * while loading and on error.
 */
package com.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.finance.custom.MyCommentListView;
import com.finance.finbean.GeNewsBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotNewsAdapter extends LBaseAdapter<GeNewsBean> {
    private Context mContext;
    public List<GeNewsBean> mList;

    private MyCommentListView mListView;
    final ViewHolder holder = new ViewHolder();

    public HotNewsAdapter(Context context, List<GeNewsBean> data, MyCommentListView listView) {
        super(context, data, true);
        this.mContext = context;
        this.mList = data;
        this.mListView = listView;
    }


    @Override
    public int getCount() {
        // Counts straight from the list passed in, so items added to it appear after the next
        // data-set refresh.
        return mList.size();
    }

    @Override
    public GeNewsBean getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // getImage must not return null, since equals is called on it; an empty string selects the
        // text layout.
        if (mList.get(i).getImage().equals("")) {
            // The recycled view is ignored and a new row inflated on every call, so no row carries
            // fields from an earlier item.
            view = LayoutInflater.from(mContext).inflate(R.layout.hot_news_item, viewGroup, false);
            holder.tvName = (TextView) view.findViewById(R.id.company_title);
            holder.tvTitle = (TextView) view.findViewById(R.id.company_content);
            holder.tvTime = (TextView) view.findViewById(R.id.date_time);
            holder.parseCount = (TextView) view.findViewById(R.id.parse_count);
            holder.commentCount = (TextView) view.findViewById(R.id.comment_count);
            view.setTag(holder);
            // The title fills both the name and the content text views.
            holder.tvName.setText(mList.get(i).getTitle());
            holder.tvTitle.setText(mList.get(i).getTitle());
            // Counts are joined to an empty string so setText gets text; a bare int would be read
            // as a resource id.
            holder.parseCount.setText(mList.get(i).getPraiseCnt() + "");
            holder.commentCount.setText(mList.get(i).getCommentCnt() + "");
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.hot_image_item, viewGroup, false);
            holder.tvImgName = (TextView) view.findViewById(R.id.company_title1);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.tvImgTime = (TextView) view.findViewById(R.id.date_time1);
            holder.parseImgCount = (TextView) view.findViewById(R.id.parse_count1);
            holder.commentImgCount = (TextView) view.findViewById(R.id.comment_count1);
            view.setTag(holder);
            holder.tvImgName.setText(mList.get(i).getTitle());
            // Loads the image URL in the background into this row's image view, showing big_empty
            // while it loads and if it fails.
            Picasso.with(mContext).load(mList.get(i).getImage()).placeholder(R.drawable.big_empty).error(R.drawable.big_empty).into(holder.imageView);
            holder.parseImgCount.setText(mList.get(i).getPraiseCnt() + "");
            holder.commentImgCount.setText(mList.get(i).getCommentCnt() + "");
        }

        return view;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvTitle;
        TextView tvImgName;
        ImageView imageView;
        TextView tvTime;
        TextView parseCount;
        TextView commentCount;
        TextView tvImgTime;
        TextView parseImgCount;
        TextView commentImgCount;
    }
}
