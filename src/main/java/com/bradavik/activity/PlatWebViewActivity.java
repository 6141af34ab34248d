/*
 * Shows a web page in a WebView with a title bar, a bottom menu and a favourite toggle for one
 * item. onLCreate reads url, title and id from the launching Intent, sets up the WebView and
 * starts loading, then asks the server whether id is already a favourite. That reply reaches
 * onResultHandler under code 9908, and replies to adding and removing a favourite arrive under
 * 99003 and 99004. The isCollection flag is shared by these replies and by the popup menu, which
 * picks its icon from the flag when it is built. The inner clients pass tel: and sms: links and
 * downloads to other activities, and onActivityResult gives picked files back to the callback the
 * page registered.
 */
package com.bradavik.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.L;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.HtmlBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.FindHandler;
import com.cyrevan.http.request.CollectNewsReq;
import com.cyrevan.http.response.IsCollectedResp;
import com.cyrevan.utils.JsonUtils;

/**
 * Handles the three title-bar buttons through OnClickListener, and takes error reports from
 * findHandler through MHandler.OnErroListener in work4Error.
 */
public class PlatWebViewActivity extends LActivity implements OnClickListener,MHandler.OnErroListener {

	// 基本功能
	private String titleStr = "";
	/**
	 * Item id sent in every favourite request; null when the launching Intent has no "id" extra.
	 */
	private String id = "";

	private RelativeLayout webview_llyt;

	private ImageButton ib_title_left,ib_title_cancel,ib_title_right;

	private TextView titleTv;
	/**
	 * Address loaded on create and reused by refresh, copy and open-in-browser; inside the inner
	 * client methods a url parameter hides this field.
	 */
	private String url;

	// 网页
	private WebView webView;
	private ProgressBar pbWebView;

	// 底部弹窗
	private PopupWindow popupWindow;
	private FindHandler findHandler;
	private LSharePreference sp;
	/**
	 * Favourite icon inside the popup; it is assigned only when showPopupWindow inflates the menu
	 * layout.
	 */
	private ImageView platCollection;//收藏

	/**
	 * Favourite state of id; stays false until a 9908 reply says otherwise, and changes afterwards
	 * only on successful 99003 or 99004 replies.
	 */
	private boolean isCollection = false;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_plat);
		// initData must run before initView and loadUrl, because titleStr and url are read from
		// the Intent there.
		initData();
		initView();

		loadUrl(url); //加载url
		//get 收藏信息
		isCollectedHttp();
	}

	private void initData() {
		findHandler = new FindHandler(this);
		findHandler.setOnErroListener(this);
		url = getIntent().getStringExtra("url");
		titleStr = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		sp = LSharePreference.getInstance(this);
	}

	private void initView() {
		webview_llyt = (RelativeLayout) findViewById(R.id.webview_llyt);
		ib_title_left = (ImageButton) findViewById(R.id.ib_title_left);//返回
		ib_title_cancel = (ImageButton) findViewById(R.id.ib_title_cancel);
		ib_title_right = (ImageButton) findViewById(R.id.ib_title_right);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(titleStr);
		webView = (WebView) findViewById(R.id.service_use_browser_webview);
		pbWebView = (ProgressBar) findViewById(R.id.pb_webview);
		ib_title_left.setOnClickListener(this);
		ib_title_cancel.setOnClickListener(this);
		ib_title_right.setOnClickListener(this);
	}

	// 加载网页
	@SuppressLint("SetJavaScriptEnabled") private void loadUrl(String url) {

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setDatabaseEnabled(true);
		// A private app directory named "database", used below as the geolocation database path.
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(dir);
		settings.setLoadWithOverviewMode(true);//缩放至屏幕宽度
		settings.setDomStorageEnabled(true);
		webView.setBackgroundResource(R.color.color_transparent);//背景
		// 处理onJsAlert()
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		webView.setDownloadListener(new MyDownLoad());
		// 加载页面
		webView.loadUrl(url);
		// The WebView stays hidden while the first page loads; MyWebViewClient.onPageFinished
		// hides the progress bar and shows the WebView again.
		webView.setVisibility(View.GONE);

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Back and cancel both close the activity; the right button goes through getPopupWindow,
		// which dismisses an existing popup or builds a new one, and the popup is then shown at
		// the bottom of the root layout.
		switch (v.getId()) {
			case R.id.ib_title_left:
				finish();
				break;

			case R.id.ib_title_cancel:
				finish();
				break;

			case R.id.ib_title_right:
				getPopupWindow();
				popupWindow.showAtLocation(webview_llyt, Gravity.BOTTOM, 0, 0);
				break;
			default:
				break;
		}
	}

	//初始化popupwindow
	private void showPopupWindow()
	{
		// The menu is inflated again each time the popup is built, so the icon is set from
		// isCollection here rather than carried over from an earlier popup.
		View layout = LayoutInflater.from(PlatWebViewActivity.this).inflate(R.layout.popupwindow_more, null);
		ImageView platRefresh = (ImageView) layout.findViewById(R.id.plat_refresh);
		ImageView platCopy = (ImageView) layout.findViewById(R.id.plat_copy);
		ImageView platBrowser = (ImageView) layout.findViewById(R.id.plat_browser);
		platCollection = (ImageView) layout.findViewById(R.id.plat_collection);
		Button moreCancel = (Button) layout.findViewById(R.id.more_cancel);

		if(isCollection)
		{
			platCollection.setImageResource(R.drawable.icon_plat_collection);
		}else {
			platCollection.setImageResource(R.drawable.icon_plat_cancel_collection);
		}

		//刷新事件
		platRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the field after dismissing makes the next right-button tap build a
				// fresh menu.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				webView.loadUrl(url);
			}
		});

		//复制事件
		platCopy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the url field, the address the activity was opened with, not a page
				// reached later by following links.
				cmb.setPrimaryClip(ClipData.newPlainText("", url));
				Toast.makeText(PlatWebViewActivity.this, getString(R.string.copySuccess), Toast.LENGTH_SHORT).show();
			}


		});

		//浏览器打开
		platBrowser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from parsing the address or starting the view intent, such as no
				// app able to open it, is caught, logged and shown as a short message.
				try {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} catch (Exception e) {
					Log.e("tag_e", e.toString());
					T.ss("浏览器打不开该网页，因为网址无效");
				}
			}


		});

		//收藏
		platCollection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only sends the request; the flag and the icon change in onResultHandler once the
				// server answers with success.
				if(isCollection)
				{
					cancelCollectionHttp();
				}else
				{
					collectionHttp();
				}
			}
		});

		//取消
		moreCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});

		// The popup fills the screen and is created focusable; setFocusable(false) then turns that
		// flag off again.
		popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);//宽高
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(false);

		// 点击弹窗任意位置关闭弹窗
		layout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch that reaches the root layout dismisses and clears the popup; returning
				// false leaves the event unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}

	/**
	 * 返回响应
	 */
	@Override public void onBackPressed() {

		// An open popup is closed first without clearing the field, so the next right-button tap
		// reuses the same popup through getPopupWindow.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			super.onBackPressed();
			finish();
		}

	}

	//PopupWindow 显示
	private void getPopupWindow() {
		// An existing popup is dismissed and kept with its current icon; a new one is built only
		// when the field is null, which the menu's own dismiss listeners ensure.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		else {
			this.showPopupWindow();
		}
	}

	//是否收藏状态
	private void isCollectedHttp()
	{
		// The request body is the JSON form of a CollectNewsReq for id; the int passed to request
		// is the code that onResultHandler switches on.
		String request = JsonUtils.toJson(new CollectNewsReq(id)).toString();
		findHandler.request(new LReqEntity(Common.URL_ISCOLLECTED, null, request),
				9908);
	}

	//收藏
	private void collectionHttp()
	{
		String request = JsonUtils.toJson(new CollectNewsReq(id)).toString();
		findHandler.request(new LReqEntity(Common.URL_COLLECTNEWSAPP, null, request),
				99003);
	}

	//取消收藏
	private void cancelCollectionHttp()
	{
		String request = JsonUtils.toJson(new CollectNewsReq(id)).toString();
		findHandler.request(new LReqEntity(Common.URL_CANCELCOLLECTAPP, null, request),
				99004);
	}

	/**
	 * Each reply is matched by its request code. An arg1 of 0 means success, and any other value
	 * shows the message text from getStr. A null message is ignored, and a failed 9908 check shows
	 * nothing.
	 */
	@Override public void onResultHandler(LMessage lMessage, int code) {
		super.onResultHandler(lMessage, code);
		dismissProgressDialog();
		switch (code) {

			case 99003:
				if(lMessage != null && lMessage.getArg1() == 0)
				{
					T.ss("收藏成功");
					isCollection = true;
					platCollection.setImageResource(R.drawable.icon_plat_collection);
				}else if (lMessage != null){
					T.ss(lMessage.getStr());
				}
				break;

			case 99004:
				if(lMessage != null && lMessage.getArg1() == 0)
				{
					T.ss("取消收藏成功");
					isCollection = false;
					platCollection.setImageResource(R.drawable.icon_plat_cancel_collection);
				}else if (lMessage != null){
					T.ss(lMessage.getStr());
				}
				break;

			case 9908:
				if (lMessage != null && lMessage.getObj() != null && lMessage.getArg1() == 0)
				{
					isCollection = ((IsCollectedResp) lMessage.getObj()).data;
					// The icon is updated only while the popup is showing; otherwise the next
					// showPopupWindow reads isCollection when it builds the menu.
					if(popupWindow != null && popupWindow.isShowing())
					{
						if(isCollection)
						{
							platCollection.setImageResource(R.drawable.icon_plat_collection);
						}else {
							platCollection.setImageResource(R.drawable.icon_plat_cancel_collection);
						}
					}
				}

				break;
		}
	}

	private class MyWebViewClient extends WebViewClient {


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// tel: and sms: links go to the system as ACTION_VIEW and are never loaded in the
			// WebView; returning true keeps them out of it even when no activity can handle them.
			if (url.startsWith("tel:") || url.startsWith("sms:")) {// sms:phone
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e("tag_e", e.toString());
				}
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished load, including the local 404 page, so the WebView becomes
			// visible again after an error.
			pbWebView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// 复写onReceivedError, 控制页面错误信息的显示.
			webView.setVisibility(View.GONE);
			pbWebView.setVisibility(View.GONE);
			// Replaces the failed page with a page bundled in the app's assets.
			webView.loadUrl("file:///android_asset/404/404.html"); //加载本地404页面
			super.onReceivedError(view, errorCode, description, failingUrl);
		}


	}

	/**
	 * Single-URI callback filled by the openFileChooser overloads, while mFilePathCallback holds
	 * the array callback from onShowFileChooser. Both share FILECHOOSER_RESULTCODE and are
	 * answered and cleared in onActivityResult.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mFilePathCallback;
	private final static int FILECHOOSER_RESULTCODE = 1;

	//支持上传
	private class MyWebChromeClient extends WebChromeClient {

		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
		}

		/**
		 * The one-argument form limits the picker to images, the two-argument form allows any
		 * type, and the three-argument form delegates here.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			PlatWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			PlatWebViewActivity.this.startActivityForResult(
					Intent.createChooser(i,"File Browser"),
					FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			this.openFileChooser(uploadMsg);
		}

		@Override
		public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// A callback that is still pending is answered with null before it is replaced, so the
			// page is not left waiting on it.
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(null);
			}
			mFilePathCallback = filePathCallback;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			PlatWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
			return true;
		}

		//辅助window.alert
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// The alert text goes to parseHtmlMsg and the alert is cancelled, so the page's alert
			// call returns without showing anything.
			parseHtmlMsg(message);
			result.cancel();
			//返回false网页将弹对话框,返回true不弹对话框
			return true;
		}

		/**
		 * Dismissing the dialog without pressing a button also refuses location access.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Location goes to the page only when the user allows it; false means the answer is not remembered.
			new AlertDialog.Builder(PlatWebViewActivity.this).setMessage(origin + " 想获取您的位置")
					.setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
					.setNegativeButton("不允许", (dialog, which) -> callback.invoke(origin, false, false))
					.setOnCancelListener(dialog -> callback.invoke(origin, false, false)).show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

	}

	private class MyDownLoad implements DownloadListener
	{

		public void onDownloadStart(String url
				, String userAgent, String contentDisposition
				, String mimetype, long contentLength) {
			// Downloads are not handled in the app: the address is opened with ACTION_VIEW, and if
			// no activity can handle it the error is only logged.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.e("tag_e", e.toString());
			}
		}

	}

	/**
	 * 解析js
	 *
	 * @param message
	 */
	private void parseHtmlMsg(String message) {
		try {
			// Parses the alert text as HtmlBean JSON; any exception while parsing is only logged.
			int type = JsonUtils.fromJson(message, HtmlBean.class).getType();
		} catch (Exception e) {
			L.d("点击网页获取数据失败");
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// parseResult turns the result code and returned Intent into an array of URIs, or null
		// when the picker was cancelled; the callback is then cleared so it is answered only once.
		if (requestCode == FILECHOOSER_RESULTCODE && mFilePathCallback != null) {
			mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			mFilePathCallback = null;
		}
		if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
			// The single-URI callback gets the picked URI, or null when nothing came back or the
			// result was not RESULT_OK.
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@Override public void work4Error(int i) {

	}

	@Override protected void onPause() {
		super.onPause();
	}

	@Override
	protected void changeRbColor(boolean b) {

	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 返回响应
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回键，如果可以返回到前一页面
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回上一个页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Reached only when the WebView has no earlier page to go back to; other keys go to
			// the superclass.
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
