/*
 * Shows one recruitment company, received as a serialized detail object in the "detail" intent
 * extra, with its logo, name, introduction, benefit tags, job count, update time and job list.
 * onLCreate runs four steps in order: find views, fill them from the extras, build the title bar,
 * then attach click listeners. Each step relies on the one before it: initData writes into views
 * that initView looked up, and the title bar and listeners read the preferences and host that
 * initData stored. Tapping a job row or the top company block opens WebViewActivity on a URL made
 * from the employHost extra plus a path and an id.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.RecruitmentBean;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.adapter.RecruitJobsAdapter;
import com.cyrevan.ui.custom.CircleCornerImageView;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.custom.WordWrapView;

import java.util.ArrayList;

public class RecruitCompanyDetailActivity extends LActivity {

    private RelativeLayout mRecruitMentCompanyDetailRl;
    private FinalBitmap finalBitmap;
    private CircleCornerImageView mCompanyLogo;
    private TextView mCompanyName;
    private TextView mCompanyInfo;
    private WordWrapView mBoons;
    private TextView mJobNum;
    private TextView mRefreshTime;
    private ListView mListView;
    /**
     * Taken from the intent in initData. If the extra is missing, initData finishes the activity
     * before any view is filled.
     */
    private RecruitmentBean.RDetail detail = null;
    private RecruitJobsAdapter mJobsAdapter;
    private LSharePreference sp;
    /**
     * Used as a plain string prefix. "detail?id=" or "companyInfo?id=" is appended to it with no
     * separator added, so the extra must already end with whatever the path needs.
     */
    private String employHost;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recruitment_company_detail);
        initView();
        initData();
        initTitleBar();
        setListener();
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter attached to the clicked list, which initJobs
                // only sets when the company has at least one job.
                RecruitmentBean.RJob job = (RecruitmentBean.RJob) parent.getAdapter().getItem(position);
                // Rows with no recruit id do nothing, so an id of "" never produces a URL ending
                // in "id=".
                if (job != null && !TextUtils.isEmpty(job.getRecruitId())) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // For example, a host "H" and a recruit id "42" give "Hdetail?id=42".
                    intent.putExtra("url", employHost + "detail?id="+job.getRecruitId());
                    // The page title is the stored city name followed by the fixed suffix. If no
                    // city is stored, the empty default leaves only the suffix.
                    intent.putExtra("title", sp.getString("location_city", "") + "招聘");
                    startActivity(intent);
                }
            }
        });

        mRecruitMentCompanyDetailRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user id there is no company page to address, so the tap is ignored.
                if (!TextUtils.isEmpty(detail.getUserId())) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", employHost + "companyInfo?id="+ detail.getUserId());
                    intent.putExtra("title", sp.getString("location_city", "") + "招聘");
                    startActivity(intent);
                }
            }
        });
    }

    private void initTitleBar() {
        // Wraps the first child of the content frame, which is the root that setContentView
        // inflated. This must therefore run after setContentView.
        TitleBar titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle(sp.getString("location_city", "") + "招聘");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }

    private void initData() {
        // Must be set before initTitleBar and the listeners read "location_city" from it.
        sp = LSharePreference.getInstance(this);
        detail = (RecruitmentBean.RDetail) getIntent().getSerializableExtra("detail");
        // With no company object nothing can be shown: a toast is posted, finish is called, and
        // the return skips filling any view.
        if (detail == null) {
            T.ss("公司信息有误~");
            finish();
            return;
        }
        employHost = getIntent().getStringExtra("employHost");
        finalBitmap = MApplication.get().getFinalBitmap();
        // Logo download and display are handed to the application-wide FinalBitmap instance.
        finalBitmap.display(mCompanyLogo, detail.getLogo());

        mCompanyName.setText(detail.getCompanyName());
        mCompanyInfo.setText(detail.getIntroduction());
        initBoons();
        // A null job list shows 0. Appending "" turns the count into a string, so
        // setText(CharSequence) is chosen instead of setText(int), which would treat the number as
        // a resource id.
        mJobNum.setText((detail.getJobs() == null ? 0 : detail.getJobs().size()) + "");
        mRefreshTime.setText(detail.getUpdateTime());

        initJobs();
    }

    private void initJobs() {
        ArrayList<RecruitmentBean.RJob> list = detail.getJobs();
        // A null or empty job list leaves the ListView without an adapter. A later call reuses the
        // existing adapter instead of creating another.
        if (list != null && list.size() > 0) {
            if (mJobsAdapter == null) {
                mJobsAdapter = new RecruitJobsAdapter(this, list);
                mListView.setAdapter(mJobsAdapter);
            } else {
                mJobsAdapter.getAdapter().setList(list);
                mJobsAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Each benefit string becomes its own 12sp TextView with a leading keyword icon and 3 px icon
     * padding. The views are appended to whatever mBoons already holds, and this method is only
     * called once, from initData.
     */
    public void initBoons(){
        if (detail.getBoons() == null || detail.getBoons().length == 0) {
            return;
        }
        for (int i = 0; i < detail.getBoons().length; i++) {
            TextView textView = new TextView(this);
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.recruitment_text_color_normal));
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_zp_keyword),null,null,null);
            textView.setText(detail.getBoons()[i]);
            textView.setCompoundDrawablePadding(3);
            mBoons.addView(textView);
        }
    }


    /**
     * Has to run before initData, which writes into every view found here.
     */
    private void initView() {
        mRecruitMentCompanyDetailRl = (RelativeLayout) findViewById(R.id.rl_recruitment_company_detail_top);
        mCompanyLogo = (CircleCornerImageView) findViewById(R.id.cciv_company_detail_logo);
        mCompanyName = (TextView) findViewById(R.id.tv_company_detail_name);
        mCompanyInfo = (TextView) findViewById(R.id.tv_company_detail_info);
        mBoons = (WordWrapView) findViewById(R.id.wwv_boons);
        mJobNum = (TextView) findViewById(R.id.tv_job_num);
        mRefreshTime = (TextView) findViewById(R.id.tv_refresh_time);
        mListView = (ListView) findViewById(R.id.mListView);
    }

}
