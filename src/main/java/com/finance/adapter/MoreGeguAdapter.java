/*
 * Shows AlreadyGeBean rows, each with a name, a current price and a range. The row count and the
 * bound values both come from mList, the list handed to the constructor, indexed by position.
 */
package com.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.ui.custom.XListView.XListView;
import com.finance.finbean.AlreadyGeBean;

import java.util.List;

public class MoreGeguAdapter extends LBaseAdapter<AlreadyGeBean> {
    private Context mContext;
    public List<AlreadyGeBean> mList;
    /**
     * A single holder is shared by every row; each getView call points its fields at the row it
     * has just inflated.
     */
    final ViewHolder holder = new ViewHolder();
    private XListView mListView;

    public MoreGeguAdapter(Context mContext, List<AlreadyGeBean> mList, XListView mListView) {
        super(mContext, mList, true);
        this.mContext = mContext;
        this.mList = mList;
        this.mListView = mListView;
    }

    @Override
    public int getCount() {

        // The count is the size of the list given to the constructor, so later changes to that
        // same list object show up on the next redraw.
        return mList.size();
    }

    @Override
    public AlreadyGeBean getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new row is inflated on every call and convertView is ignored. Passing parent with
        // attachToRoot false applies the parent's layout params without adding the row.
        view = LayoutInflater.from(mContext).inflate(R.layout.more_item, parent, false);
        holder.tvName = (TextView) view.findViewById(R.id.name);
        holder.tvPrice = (TextView) view.findViewById(R.id.price);
        holder.tvRange= (TextView) view.findViewById(R.id.range);
        view.setTag(holder);
        holder.tvName.setText(mList.get(position).getName());
        holder.tvPrice.setText(mList.get(position).getNowPrice());
        holder.tvRange.setText(mList.get(position).getRange());
        return view;
    }

    class ViewHolder {
        TextView tvName,tvPrice,tvRange;
    }
}
