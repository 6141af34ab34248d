/*
 * Fills each list row with a job's name, education and salary. It inflates item_recruitment_jobs
 * only when no recycled row is passed in, and finds the three TextViews through ViewHolder_U.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.bean.RecruitmentBean.RJob;
import com.cyrevan.utils.ViewHolder_U;

import java.util.List;

public class RecruitJobsAdapter extends LBaseAdapter<RJob> {
    public RecruitJobsAdapter(Context cnt, List<RJob> list) {
        super(cnt, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_recruitment_jobs, null);
        }

        TextView tv_job_name = ViewHolder_U.get(convertView, R.id.tv_job_name);
        TextView tv_job_info = ViewHolder_U.get(convertView, R.id.tv_job_info);
        TextView tv_job_salary = ViewHolder_U.get(convertView, R.id.tv_job_salary);

        // All three fields are set on every call, which overwrites any text left over from the job
        // that last used this recycled row.
        RJob job = getItem(position);

        tv_job_name.setText(job.getRecruitmentName());
        // The info line shows only the education value.
        tv_job_info.setText(job.getEducation());
        tv_job_salary.setText(job.getSalary());

        return convertView;
    }
}
