/*
 * Opens the page given in the web_url extra inside a WebView with JavaScript, DOM storage and zoom
 * enabled, and shows the companyName extra as the title when one is present. The chrome client
 * feeds load progress to a progress bar and suppresses JavaScript alerts. The view client keeps
 * every followed link inside the same WebView and hides the progress bar when a page finishes or
 * fails. After each finished page it calls a page-side sun() or moon() function, chosen by the
 * stored theme_mode, and load errors replace the page with a bundled 404 asset.
 */
package com.bradavik.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;

public class DisWebActivity extends LActivity implements View.OnClickListener{
	private WebView webView;
	private String mUrl;
	private ProgressBar progressBar;//加载进度条
	private ImageView fBack;
	/**
	 * 公司名称
	 */
	private String companyName;
	private TextView tv_title;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dis_web);
		initView();
	}

	private void initView() {
		mUrl=getIntent().getStringExtra("web_url");
		companyName=getIntent().getStringExtra("companyName");
		fBack= (ImageView) findViewById(R.id.fBack);
		tv_title= (TextView) findViewById(R.id.tv_title);
		if(!TextUtils.isEmpty(companyName)) {
			tv_title.setText(companyName);
		}
		webView= (WebView) findViewById(R.id.wb_details);
		fBack.setOnClickListener(this);
		progressBar=(ProgressBar)findViewById(R.id.html_loading);

		webView.getSettings().setJavaScriptEnabled(true);//是否可以执行javascript
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setGeolocationEnabled(true);//是否使用定位
		webView.getSettings().setAppCacheEnabled(true); //启用或禁用H5缓存
		webView.getSettings().setDatabaseEnabled(true);//启用数据库存储
		webView.getSettings().setDomStorageEnabled(true);//设置是否开启本地DOM存储
		webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
		webView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//webview渲染方式
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
		webView.getSettings().setSupportZoom(true); // 支持缩放
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		// Remote debugging of page content is turned on only for debuggable builds on API 19 or
		// later, where this static method exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
			WebView.setWebContentsDebuggingEnabled(true);
		}
		webView.loadUrl(mUrl);
	}
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			//设置进度条更新
			if (newProgress != 100){
				progressBar.setProgress(newProgress);
			}

			super.onProgressChanged(view, newProgress);
		}
		//屏蔽弹窗警告
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Cancelling the alert and returning true tells the WebView the alert was handled, so
			// no dialog appears.
			result.cancel();
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.fBack:
				finish();
				break;
		}
	}

	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the link in this view and returns true, so links never leave for an external
			// browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
			webView.getSettings().setBlockNetworkImage(false);
			webView.setVisibility(View.VISIBLE);
			//夜间模式
			if (LSharePreference.getInstance(mContext).getInt("theme_mode", 0) == 0) {
				webView.loadUrl("javascript:sun()");
			} else {
				webView.loadUrl("javascript:moon()");
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		/**
		 * 加載錯誤調用的方法
		 * @param view
		 * @param errorCode
		 * @param description
		 * @param failingUrl
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			progressBar.setVisibility(View.GONE);
			// Loading the 404 asset starts a new load, so onPageFinished runs for it as well.
			webView.loadUrl("file:///android_asset/404/404.html");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
