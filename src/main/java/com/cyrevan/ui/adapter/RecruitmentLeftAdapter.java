/*
 * Draws the left-hand category list, one RCate name per row, and highlights the row at
 * currentPosition. setPressedPosition stores that index and redraws the list. getView then calls
 * changeColor, which reads the theme_mode preference on each bind and picks pressed or normal text
 * color and background for day mode (0) or night mode (1). currentPosition starts at 0, so the
 * first row is highlighted until another index is set.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.RecruitmentBean.RCate;
import com.cyrevan.utils.ViewHolder_U;

import java.util.List;

public class RecruitmentLeftAdapter extends LBaseAdapter<RCate> {

    private Context cnt;
    /**
     * Index of the highlighted row; it defaults to 0.
     */
    private int currentPosition;

    LayoutInflater inflater = null;

    public RecruitmentLeftAdapter(Context cnt, List<RCate> list) {
        super(cnt, list);
        this.cnt = cnt;
        inflater = LayoutInflater.from(cnt);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.recruitment_left_item, null);
        }
        TextView tv = ViewHolder_U.get(view, R.id.tv_menu_left_item_catelogName);
        RCate mDataColumns = getItem(position);
        tv.setText(mDataColumns.getRecruitmentName());
        changeColor(tv, view, position);
        return view;
    }

    // 根据模式选择相应的布局
    private void changeColor(TextView tv, View view, int position) {
        // The mode is read again for each row, so a theme switch shows at the next refresh; values
        // other than 0 or 1 change nothing, and a recycled row keeps its earlier colors.
        int colorMode = LSharePreference.getInstance(cnt).getInt("theme_mode", 0);
        if (colorMode == 0) {
            if (currentPosition == position) {
                tv.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
                // By day the chosen row gets a plain white background, while other rows get the
                // normal drawable.
                view.setBackgroundColor(cnt.getResources().getColor(R.color.color_white));
            } else {
                tv.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_normal));
                view.setBackgroundResource(R.drawable.classification_left_item_normal);
            }
        } else if (colorMode == 1) {
            if (currentPosition == position) {
                tv.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_pressed));
                // By night the chosen row gets a transparent background, while other rows get the
                // night drawable.
                view.setBackgroundColor(cnt.getResources().getColor(R.color.color_transparent));
            } else {
                tv.setTextColor(cnt.getResources().getColor(R.color.classification_left_item_text_normal));
                view.setBackgroundResource(R.drawable.classification_left_item_normal_night);
            }
        }

    }


    /**
     * Redraws every row so the old highlight is cleared along with the new one being set.
     */
    public void setPressedPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

}
