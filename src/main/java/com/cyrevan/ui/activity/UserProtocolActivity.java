/*
 * Shows the bundled user terms page from the app's assets in a WebView, under a title bar whose
 * back button closes the screen.
 */
package com.cyrevan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.LBase.activity.LActivity;
import com.aiBidding.R;
import com.cyrevan.ui.custom.TitleBar;

public class UserProtocolActivity extends LActivity{

    private WebView mUserProtocol;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userprotocol);
        initTitleBar();
        initView();
        initData();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The TitleBar is built on the root view inflated by setContentView rather than on a view
        // found by id.
        View title = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        TitleBar titleBar = new TitleBar(this, title);
        titleBar.setTitle("快标手用户服务条款");
        titleBar.initLeftBtn(null, R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProtocolActivity.this.finish();
            }
        });
    }

    private void initView() {
        mUserProtocol = (WebView) findViewById(R.id.wv_user_protocol);
        mUserProtocol.loadUrl("file:///android_asset/xieyi.html");
    }

    private void initData() {

    }
}
