/*
 * Supplies navigation entries to an AdapterView. Each cell shows the entry's name and an image
 * loaded by Picasso, with the launcher icon as placeholder and error image. Cells are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.bean.NavigationList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CollectionMenuAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so later changes to the caller's list show after notifyDataSetChanged.
     */
    private List<NavigationList> mLists;

    public CollectionMenuAdapter(Context context, List<NavigationList> mLists) {
        this.context = context;
        this.mLists = mLists;
    }

    @Override
    public int getCount() {
        // Throws if the constructor was given a null list.
        return mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder ;

        // A null view means there is nothing to recycle: inflate a cell and cache its child views
        // in the tag; otherwise reuse the cached views.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.iten_nav_find_layout, null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.item_photo);
            viewHolder.title = (TextView) view.findViewById(R.id.item_title);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Any failure while binding, such as an index past the end of the list, is only logged
        // under "tag", and the view is still returned.
        try {
            NavigationList navigationList = mLists.get(i);
            viewHolder.title.setText(navigationList.getName());
            Picasso.with(context).load(navigationList.getImageUrl())
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(viewHolder.imageView);
        } catch (Exception e) {
            Log.e("tag", e.toString());
        }
        return view;
    }

    class ViewHolder
    {
        ImageView imageView;
        TextView title;
    }
}
