/*
 * Shows the about screen: a fixed title, the app's version name read from the package info, and
 * two buttons that open UserProtocolActivity and UserSecrecyActivity. The back image is wired to
 * this activity's onClick, which finishes it.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.aiBidding.R;
import com.cyrevan.ui.activity.UserProtocolActivity;
import com.cyrevan.ui.activity.UserSecrecyActivity;
import com.cyrevan.utils.CommonUtil;

/**
 * 关于我们
 */
public class FinAboutusActivity extends LActivity implements View.OnClickListener {
	private ImageView imageback;
	private TextView tvTitle, tvVer;
	private String ver = "--";
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_finabout);
		initTitleBar();
		initView();
	}

	private void initView() {
		tvVer = (TextView) findViewById(R.id.tv_ver);
		
			ver = CommonUtil.getPackageInfo().versionName;
		
		// The label is a fixed prefix followed by "V" and the version name, so a version name of
		// 2.1 shows as the prefix plus V2.1.
		tvVer.setText("\u5f53\u524d\u7248\u672c\u53f7 V"+ver);

		//用户协议 点击事件
		findViewById(R.id.btn_yhxy).setOnClickListener(v -> {
			Intent intent = new Intent(this, UserProtocolActivity.class);
			startActivity(intent);
		});
		//隐私协议 点击事件
		findViewById(R.id.btn_ysxy).setOnClickListener(v -> {
			Intent intent = new Intent(this, UserSecrecyActivity.class);
			startActivity(intent);
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reached because initTitleBar registers this activity as the back image's click listener.
		case R.id.fBack:
			finish();
			break;
		}
	}
	/** 设置ActionBar上的标题 */
	private void initTitleBar() {
		imageback = (ImageView) findViewById(R.id.fBack);
		imageback.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("\u5173\u4e8e\u6211\u4eec");
	}
}
