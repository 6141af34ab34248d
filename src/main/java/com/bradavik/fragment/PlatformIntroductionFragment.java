/*
 * Shows one introduction text that arrives through the arguments Bundle set by getInstance. An
 * empty text shows a fixed placeholder; text containing "<" is rendered as HTML; anything else is
 * set as it is. onCreateView reads the argument and draws it, reloadData draws the same text again
 * once the view exists, and lazyLoad is empty.
 */
package com.bradavik.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.aiBidding.R;

/**
 * 平台介绍：显示平台的介绍文字（NavigationList.production），文字可带简单的 HTML 标签。
 */
public class PlatformIntroductionFragment extends LFragment {

    private TextView tvProduction;
    /**
     * Starts empty, so the placeholder shows when no arguments arrived.
     */
    private String production = "";

    /**
     * The text goes through the arguments Bundle so it survives re-creation.
     */
    public static PlatformIntroductionFragment getInstance(String production) {
        PlatformIntroductionFragment fragment = new PlatformIntroductionFragment();
        Bundle args = new Bundle();
        args.putString("production", production);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_platform_introduction, container, false);
        tvProduction = (TextView) view.findViewById(R.id.tv_production);
        if (getArguments() != null) {
            // The two-argument getString returns "" for a missing key or a stored null, so
            // production never becomes null here.
            production = getArguments().getString("production", "");
        }
        showProduction();
        return view;
    }

    private void showProduction() {
        if (TextUtils.isEmpty(production)) {
            tvProduction.setText("暂无平台介绍");
        } else if (production.contains("<")) {
            tvProduction.setText(Html.fromHtml(production));
        } else {
            // Plain text keeps its own line breaks.
            tvProduction.setText(production);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void reloadData() {
        // Skips the redraw when it is called before onCreateView has found the TextView.
        if (tvProduction != null) {
            showProduction();
        }
    }
}
