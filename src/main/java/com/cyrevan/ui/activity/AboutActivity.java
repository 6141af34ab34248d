/*
 * Shows the about screen: a titled bar with a back button, the installed version name, and buttons
 * that open the user agreement and privacy policy screens. setContentView runs before initTitleBar
 * and initView look up their views, and every clickable view shares this activity as listener,
 * with onClick telling them apart by id.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.aiBidding.R;
import com.cyrevan.utils.CommonUtil;

/**
 * 关于我们：当前版本号，以及用户协议、隐私政策的入口。
 */
public class AboutActivity extends LActivity implements View.OnClickListener {

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_finabout);
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		findViewById(R.id.fBack).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("关于我们");
	}

	private void initView() {
		TextView tvVer = (TextView) findViewById(R.id.tv_ver);
		// The label is built from the package's versionName, so versionName 1.2.0 reads 当前版本号
		// V1.2.0.
		tvVer.setText("当前版本号 V" + CommonUtil.getPackageInfo().versionName);
		findViewById(R.id.btn_yhxy).setOnClickListener(this);
		findViewById(R.id.btn_ysxy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fBack:
			finish();
			break;
		case R.id.btn_yhxy:// 用户协议
			startActivity(new Intent(this, UserProtocolActivity.class));
			break;
		case R.id.btn_ysxy:// 隐私政策
			startActivity(new Intent(this, UserSecrecyActivity.class));
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// PersonalFragment opens this page sliding up from the bottom; it leaves by fading.
		overridePendingTransition(0, R.anim.fade_out);
	}
}
