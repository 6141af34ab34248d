/*
 * Shows each CompanyBean as a row of name and detail text. Recycled rows are reused through a
 * ViewHolder stored in the view's tag.
 */
package com.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.finance.finbean.CompanyBean;

import java.util.List;

public class CompanyInfoAdapter extends LBaseAdapter<CompanyBean> {
    private Context context;
    private List<CompanyBean> companyBeanList;

    public CompanyInfoAdapter(Context context, List<CompanyBean> list) {
        super(context, list);
        this.context = context;
        this.companyBeanList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is inflated with no parent, so it is not attached here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_info_layout, null);
            holder.name = (TextView) convertView.findViewById(R.id.company_name);
            holder.content = (TextView) convertView.findViewById(R.id.company_content);
            convertView.setTag(holder);

        } else {

            // A recycled row keeps its holder, so no views are looked up again.
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are read from the list passed to the constructor, so changes to that list show
        // after the next refresh.
        CompanyBean companyBean = companyBeanList.get(position);
        holder.name.setText(companyBean.getName());
        holder.content.setText(companyBean.getDetail());
        

        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView content;

    }
}
