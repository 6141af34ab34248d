/*
 * Draws the right-hand recruitment list in one of two row forms, chosen by currentLeftPosition.
 * Value 0 shows a company card with the company name, job count, refresh time, a one-row strip of
 * benefit tags and up to four job names; any other value shows a single posting with title, salary
 * and a call button. Both forms live in one inflated layout and the unused one is set GONE, so a
 * recycled row can switch between forms. setLeftPressedPosition only stores the index, so the new
 * form appears only at the next getView, after the caller triggers a refresh. Colors follow the
 * theme_mode preference read at bind time, and the call button asks for permission through
 * PermissionsUtils before opening the dialer.
 */
package com.cyrevan.ui.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.RecruitmentBean.RDetail;
import com.cyrevan.bean.RecruitmentBean.RJob;
import com.cyrevan.ui.custom.WordWrapView;
import com.cyrevan.utils.PermissionsUtils;
import com.cyrevan.utils.PermissionsUtils.RequestCallBack;
import com.cyrevan.utils.ViewHolder_U;

import java.util.ArrayList;
import java.util.List;

public class RecruitmentRightAdapter extends LBaseAdapter<RDetail>{

    private Context cnt;
    /**
     * Index of the chosen left-hand category; 0 selects the company-card form, anything else the
     * posting form.
     */
    private int currentLeftPosition;
    private LayoutInflater inflate = null;

    public RecruitmentRightAdapter(Context cnt, List<RDetail> list) {
        super(cnt, list);
        this.cnt = cnt;
        inflate = LayoutInflater.from(cnt);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read once per row; it sets the tag and job-box backgrounds below.
        int colorMode = LSharePreference.getInstance(cnt).getInt("theme_mode", 0);
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.recruitment_right_company_item, null);
        }

        RelativeLayout rl_recruitment_item_1 = ViewHolder_U.get(convertView, R.id.rl_recruitment_item_1);
        LinearLayout ll_recruitment_item_2 = ViewHolder_U.get(convertView, R.id.ll_recruitment_item_2);

        if (currentLeftPosition == 0) {
            rl_recruitment_item_1.setVisibility(View.VISIBLE);
            ll_recruitment_item_2.setVisibility(View.GONE);

            TextView tv_employ_company_name = ViewHolder_U.get(convertView, R.id.tv_employ_company_name);
            TextView tv_job_num = ViewHolder_U.get(convertView, R.id.tv_job_num);
            WordWrapView wwv_boons = ViewHolder_U.get(convertView, R.id.wwv_boons);
            ImageView iv_more_boons = ViewHolder_U.get(convertView, R.id.iv_more_boons);
            LinearLayout ll_recruitment_company_jobs = ViewHolder_U.get(convertView, R.id.ll_recruitment_company_jobs);

            // Limits the benefit tags to one row; isMoreThanMaxRow later reports whether any tags
            // did not fit.
            wwv_boons.setMaxRow(1);
            TextView tv_refresh_time = ViewHolder_U.get(convertView, R.id.tv_refresh_time);

            RDetail rDetail = getItem(position);
            tv_employ_company_name.setText(rDetail.getCompanyName());
            // The job count shown is the size of the jobs list, turned into text by concatenation.
            tv_job_num.setText(rDetail.getJobs().size() + "");
            tv_refresh_time.setText(rDetail.getUpdateTime());
            // Old tags are removed first because a recycled row would otherwise keep the previous
            // company's tags.
            wwv_boons.removeAllViews();
            for (String boon : rDetail.getBoons()) {
                TextView tv_boon = new TextView(cnt);
                tv_boon.setTextSize(11);
                tv_boon.setTextColor(cnt.getResources().getColor(R.color.recruitment_text_color_normal));

                // Mode 0 and mode 1 give tags different backgrounds; any other mode leaves new
                // tags with no background set.
                if(colorMode == 0)
                    tv_boon.setBackgroundResource(R.color.recruitment_company_jobs_bg);
                else if(colorMode == 1)
                    tv_boon.setBackgroundResource(R.color.my_channel_line_bg);

                tv_boon.setText(boon);
                wwv_boons.addView(tv_boon);
            }
            // The "more" arrow shows only when some tags did not fit in the single row.
            if (wwv_boons.isMoreThanMaxRow()) {
                iv_more_boons.setVisibility(View.VISIBLE);
            } else {
                iv_more_boons.setVisibility(View.GONE);
            }
            
            if(colorMode == 0)
                ll_recruitment_company_jobs.setBackgroundResource(R.color.recruitment_company_jobs_bg);
            else if(colorMode == 1)
                ll_recruitment_company_jobs.setBackgroundResource(R.drawable.choose_activity_item_shape_night);

            ArrayList<RJob> rJobs = rDetail.getJobs();
            // A null or empty job list clears the job names left from a recycled row instead of
            // calling addJobs.
            if (rJobs != null && rJobs.size() > 0) {
                addJobs(rJobs, ll_recruitment_company_jobs);
            } else {
                ll_recruitment_company_jobs.removeAllViews();
            }
            // Applies the row's text color and selector background after the content is filled.
            changeColor(tv_employ_company_name, rl_recruitment_item_1);
        } else {
            rl_recruitment_item_1.setVisibility(View.GONE);
            ll_recruitment_item_2.setVisibility(View.VISIBLE);

            TextView tv_recruitment_right_item_name = ViewHolder_U.get(convertView, R.id.tv_recruitment_right_item_name);
            TextView tv_recruitment_right_item_salary = ViewHolder_U.get(convertView,
                    R.id.tv_recruitment_right_item_salary);
            ImageView iv_recruitment_right_item_call = ViewHolder_U.get(convertView, R.id.iv_recruitment_right_item_call);

            changeColor(tv_recruitment_right_item_name, ll_recruitment_item_2);

            final RDetail rDetail = getItem(position);
            tv_recruitment_right_item_name.setText(rDetail.getTitle());
            tv_recruitment_right_item_salary.setText(rDetail.getSalary());

            // The listener captures this row's final rDetail, so each call button dials its own
            // posting's number.
            iv_recruitment_right_item_call.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showCallDialog(rDetail.getTelNo());
                }
            });
        }
        return convertView;
    }

    // shows at most 4 job names, two per row
    private void addJobs(ArrayList<RJob> rJobs, LinearLayout ll_recruitment_company_jobs) {
        ll_recruitment_company_jobs.removeAllViews();
        int size = 0;
        LinearLayout ll = null;
        if (rJobs.size() > 4) {
            size = 4;
        } else {
            size = rJobs.size();
        }
        for (int i = 0; i < size; i++) {
            TextView tv_jobs = new TextView(cnt);
            tv_jobs.setTextSize(12);
            tv_jobs.setSingleLine(true);
            tv_jobs.setEllipsize(TextUtils.TruncateAt.END);
            tv_jobs.setTextColor(cnt.getResources().getColor(R.color.item_title_disabled));
            // Width 0 with weight 1 splits a row evenly between its two names.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            tv_jobs.setLayoutParams(lp); // 0,WRAP_CONTENT,1

            Drawable drawable = cnt.getResources().getDrawable(R.drawable.ic_zp_list_doit);
            tv_jobs.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            tv_jobs.setText(rJobs.get(i).getRecruitmentName());
            tv_jobs.setCompoundDrawablePadding(3);

            // Even indices start a new horizontal row, so jobs 0 and 1 share the first row and
            // jobs 2 and 3 the second; with 3 jobs, the third sits alone in the second row.
            if (i % 2 == 0) {
                ll = new LinearLayout(cnt);
                LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(lp2);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll_recruitment_company_jobs.addView(ll);
            }
            ll.addView(tv_jobs);
        }
    }

    // 根据模式选择相应的布局
    public void changeColor(TextView textView, View view) {
        int colorMode = LSharePreference.getInstance(cnt).getInt("theme_mode", 0);
        if (colorMode == 0) {
            textView.setTextColor(cnt.getResources().getColor(R.color.item_title_normal));
            view.setBackgroundResource(R.drawable.recruitment_item_selector);
        } else if (colorMode == 1) {
            textView.setTextColor(cnt.getResources().getColor(R.color.item_title_normal_night));
            view.setBackgroundResource(R.drawable.recruitment_item_selector_night);
        }
    }

    /**
     * Does not notify the list, so the caller must refresh to see the other row form.
     */
    public void setLeftPressedPosition(int currentLeftPosition) {
        this.currentLeftPosition = currentLeftPosition;
    }

    public int getLeftPressedPosition() {
        return currentLeftPosition;
    }

    private void showCallDialog(final String tel) {
        // cnt is cast to FragmentActivity, so this adapter must be built with one, or the cast
        // fails on the first call tap.
        PermissionsUtils.request((FragmentActivity) cnt, new RequestCallBack() {

            @Override
            public void success(List<String> grantedPermission) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; if permission is refused, nothing happens.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                cnt.startActivity(intent);
            }

            @Override
            public void failed(List<String> grantedPermission) {
            }
        }, Manifest.permission.CALL_PHONE);

    }

}
