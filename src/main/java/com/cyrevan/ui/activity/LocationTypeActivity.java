/*
 * Fills a frame with a classification or coupon fragment chosen by the intent's "type" extra,
 * titles the screen from the "title" extra, and switches title bar and background colors for night
 * mode. initData must run before initTitleBar because the title is read from the intent.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.LBase.activity.LActivity;
import com.aiBidding.R;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.fragment.ClassificationFragment;
import com.cyrevan.ui.fragment.CouponFragment;

//分类，
public class LocationTypeActivity extends LActivity {

	private TitleBar titleBar;
	private FrameLayout ification;
	private String title = "";
	private String content = ""; // classification : 分类 coupon ：优惠券
	private LinearLayout llyt;
	/**
	 * Captures the layout's background from the inflated layout so day mode can restore it after
	 * night mode replaced it.
	 */
	private Drawable llytDayBg;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_classification);
		initView();
		initData();
		initTitleBar();
	}

	private void initView() {
		ification = (FrameLayout) findViewById(R.id.flyt_classinication);
		llyt = (LinearLayout) findViewById(R.id.llyt);
		llytDayBg = llyt.getBackground();
	}

	private void initTitleBar() {
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle(title);
		titleBar.setTitleColor(getResources().getColor(R.color.left_menu_item_text_normal));
		titleBar.initLeftBtn(null, R.drawable.btn_back_detail, null);
	}

	private void initData() {
		Intent intent = this.getIntent();
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("type");
		FragmentManager fmanager = getSupportFragmentManager();
		FragmentTransaction t = fmanager.beginTransaction();
		// Any other type leaves the frame empty, and the transaction is still committed with
		// nothing in it.
		if (content.equals("classification")) {
			t.replace(R.id.flyt_classinication, new ClassificationFragment());
		} else if (content.equals("coupon")) { //优惠券
			t.replace(R.id.flyt_classinication, new CouponFragment());
		}
		t.commit();
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		if (isNight) {
			titleBar.setBackgroundResource(R.color.normal_web_title_bg_night);
			llyt.setBackgroundResource(R.color.corlor_app_bg_night);
		} else {
			// Day mode resets the title bar and restores llyt's layout background.
			titleBar.setBackgroundResource(R.color.normal_web_title_bg_day);
			llyt.setBackgroundDrawable(llytDayBg);
		}
	}

}
