/*
 * Shows the name and HTML-formatted introduction of a category passed in the intent under
 * "channel", with a close icon that finishes the activity.
 */
package com.cyrevan.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.aiBidding.R;
import com.cyrevan.bean.BaikeChildClassBean;
import com.cyrevan.ui.custom.TitleBar;

public class BrandDetailInfoActivity extends LActivity {
    private TitleBar titleBar;
    TextView mBrandInfo;
    ImageView mBrandClose;
    private BaikeChildClassBean bean;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_info);
        // initView and initTitleBar must run before initData, which writes into the text view and
        // the title bar.
        initView();
        initTitleBar();
        initData();
        initListener();
    }

    private void initData() {
        // Expects a BaikeChildClassBean extra, whose intro string is parsed as HTML before
        // display.
        bean=(BaikeChildClassBean) getIntent().getSerializableExtra("channel");
        titleBar.setTitle(bean.getClassName());
        mBrandInfo.setText(Html.fromHtml(bean.getIntro()));

    }

    private void initTitleBar() {
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        View mBaseView = ((ViewGroup) view).getChildAt(0);
        titleBar = new TitleBar(this, mBaseView);
    }

    private void initListener() {
        mBrandClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void initView() {
        mBrandInfo= (TextView) findViewById(R.id.tv_brand_info);
        mBrandClose= (ImageView) findViewById(R.id.iv_brand_close);
    }
}
