/*
 * Lists province names, one TextView per row, from a list of CityListBean. Views are reused
 * through a holder stored in the row's tag. Positions serve as item ids.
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
import com.cyrevan.bean.CityListBean;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
    private Context context;
    private List<CityListBean> provinceLists;

    public ProvinceAdapter(Context context, List<CityListBean> provinceLists) {
        this.context = context;
        this.provinceLists = provinceLists;
    }

    @Override
    public int getCount() {
        return provinceLists.size();
    }

    @Override
    public Object getItem(int position) {
        return provinceLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching keeps the layout's own size
            // parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location_layout, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CityListBean cityListBean = provinceLists.get(position);
        // A null entry or an empty name leaves the text empty. A recycled row then shows no
        // name from before.
        holder.tvName.setText("");
        if (cityListBean != null) {
            String proName = cityListBean.getProName();
            if (!TextUtils.isEmpty(proName))
                holder.tvName.setText(proName);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvName;        // 省市名字
    }
}
