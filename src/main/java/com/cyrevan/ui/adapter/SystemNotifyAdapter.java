/*
 * Binds system notification entries to rows that show an image, a title, a description and a date.
 * Each bind looks up the row's child views through ViewHolder_U.get, applies night colors when the
 * saved theme_mode is 1, sets the three texts, and starts an asynchronous image load through Ion.
 * A row view is inflated only when none is offered for reuse.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.SystemNotifyBean;
import com.cyrevan.ui.custom.CircleCornerImageView;
import com.cyrevan.utils.ViewHolder_U;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SystemNotifyAdapter extends LBaseAdapter<SystemNotifyBean> {


    	ImageLoader imageLoader;

    public SystemNotifyAdapter(Context context, List<SystemNotifyBean> dataList) {
        super(context, dataList, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only for new rows; reused rows keep their children, which are
        // looked up again below.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(getAdapter().getContext())
                    .inflate(R.layout.item_system_notify,
                            null);
        }

        CircleCornerImageView iv = ViewHolder_U.get(convertView, R
                .id.cciv_system_notify_img);
        TextView tvTitle = ViewHolder_U.get(convertView, R.id.tv_system_notify_name);
        TextView content = ViewHolder_U.get(convertView, R.id.tv_system_notify_content);
        TextView ItemTime = ViewHolder_U.get(convertView, R.id.item_time);
        RelativeLayout head_layout = ViewHolder_U.get(convertView, R.id.head_layout);
        View item_divider = ViewHolder_U.get(convertView, R.id.item_divider);
        // Colors are applied before the texts and image are set, and they depend only on the
        // theme, not on the entry.
        changeColor(iv,tvTitle,content,ItemTime,head_layout,item_divider);
        SystemNotifyBean obj = getItem(position);
        tvTitle.setText(obj.getTitle());
        content.setText(obj.getDesc());
        ItemTime.setText(obj.getDate());
        // Ion loads the entry's image into the view in the background, showing ic_launcher while
        // loading and again if loading fails.
        Ion.with(iv)
                .placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)
                .load(obj.getImage());

        return convertView;
    }

    private void changeColor(CircleCornerImageView iv, TextView tvTitle, TextView content, TextView itemTime, RelativeLayout headLayout, View item_divider) {
        int mode = LSharePreference.getInstance(getAdapter().getContext()).getInt("theme_mode", 0); // 0为白天模式,1为夜间模式
        // Only mode 1 is handled: the header, the image background, the three texts and the
        // divider get night resources. In mode 0, or any other value, nothing changes here, so the
        // row keeps the colors it already has.
        switch (mode) {
            case 1:
                headLayout.setBackgroundResource(R.color.corlor_app_bg_night);
                iv.setBackgroundResource(R.color.corlor_app_bg_night);
                tvTitle.setTextColor(getAdapter().getContext().getResources()
                        .getColor(R.color.edt_textcolor_night));
                content.setTextColor(getAdapter().getContext().getResources()
                        .getColor(R.color.edt_textcolor_night));
                itemTime.setTextColor(getAdapter().getContext().getResources()
                        .getColor(R.color.edt_textcolor_night));
                item_divider.setBackgroundResource(R.color.divider_night);

                break;
        }
    }
}
