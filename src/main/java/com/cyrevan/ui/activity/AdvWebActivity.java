package com.cyrevan.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.LBase.activity.LActivity;
import com.aiBidding.R;
import com.bradavik.activity.InsuranceMainActivity;
import com.cyrevan.common.Const;
import com.cyrevan.ui.custom.TitleBar;

/**
 * 广告页：在 WebView 中打开启动页广告（或首页导航）的链接。
 * Extras: "url", "title" (empty means the page's own title is shown) and "fromType". With
 * fromType Const.SKIP_2_WEBVIEW_TYPE_1 the screen was opened from the splash, which has already
 * finished, so leaving it opens the main screen instead of closing the app.
 */
public class AdvWebActivity extends LActivity {
	private WebView webView;
	private ProgressBar pbWebView;
	private TitleBar titleBar;

	private String url;
	private String titleStr;
	private int fromType = Const.SKIP_2_WEBVIEW_NORMAL_TYPE;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.web_view_activity);
		initData();
		initTitleBar();
		initView();
		loadUrl();
	}

	private void initData() {
		url = getIntent().getStringExtra("url");
		titleStr = getIntent().getStringExtra("title");
		fromType = getIntent().getIntExtra("fromType", Const.SKIP_2_WEBVIEW_NORMAL_TYPE);
	}

	private void initTitleBar() {
		titleBar = new TitleBar(this, findViewById(R.id.webview_title));
		titleBar.setTitle(TextUtils.isEmpty(titleStr) ? "" : titleStr);
		titleBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.service_use_browser_webview);
		pbWebView = (ProgressBar) findViewById(R.id.pb_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Without a title from the caller, the page's title is shown.
				if (TextUtils.isEmpty(titleStr) && !TextUtils.isEmpty(title)) {
					titleBar.setTitle(title);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links stay in this WebView; only non-web schemes (tel:, market:, ...) go to the
				// system.
				if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					// no app handles this scheme
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pbWebView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pbWebView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				pbWebView.setVisibility(View.GONE);
				webView.loadUrl("file:///android_asset/404/404.html");
			}
		});
		if (TextUtils.isEmpty(url)) {
			webView.loadUrl("file:///android_asset/404/404.html");
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void changeRbColor(boolean flag) {
	}

	/**
	 * Steps back in the page history first; then leaves, going to the main screen when opened
	 * from the splash.
	 */
	private void back() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		if (fromType == Const.SKIP_2_WEBVIEW_TYPE_1) {
			startActivity(new Intent(this, InsuranceMainActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
