/*
 * Lists CityNameBean names, each with every space removed and the suffix "市" added. Rows are
 * recycled through a holder kept in the view tag, and the list given to the constructor is used by
 * reference for both the count and the items.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.bean.CityNameBean;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    private List<CityNameBean> cityLists;
    private Context context;

    public CityAdapter(Context context, List<CityNameBean> list) {
        this.context=context;
        this.cityLists=list;
    }

    @Override
    public int getCount() {
        return cityLists.size();
    }

    @Override
    public Object getItem(int position) {
        return cityLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;
        if (view == null) {
            // Inflating against the parent without attaching lets the row take the list's layout
            // params; the list attaches it itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_location_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        CityNameBean contact = cityLists.get(position);
        // With a null bean or an empty name, no text is set, so a recycled row keeps whatever text
        // it held before.
        if (contact != null) {
            String name = contact.getName();
            if (!TextUtils.isEmpty(name)) {
                // Every space is removed before the suffix is added. For example, "北 京" becomes
                // "北京" and is shown as "北京市".
                name=name.replaceAll(" ","");
                viewHolder.tvName.setText(name + "市");
            }
        }
        return view;
    }

    class ViewHolder {
        TextView tvName;
    }

}
