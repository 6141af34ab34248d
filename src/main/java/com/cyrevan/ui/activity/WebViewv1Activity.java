/*
 * Shows a web page in a WebView with HTML5 geolocation turned on, and asks the user through a
 * dialog before a page's origin may read the location. onLCreate starts a location helper, sets up
 * the WebView settings and a chrome client that answers permission requests, then loads the page.
 * onDestroy stops the helper again, so start and stop are paired over the activity's lifetime. The
 * nested client classes hold other ways to answer the same requests and to handle navigation.
 */
package com.cyrevan.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.LBase.activity.LActivity;
import com.aiBidding.R;
import com.cyrevan.utils.LocationUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 地理位置测试
 * */
public class WebViewv1Activity extends LActivity implements GeolocationPermissions.Callback{
    private WebView webview;
    private LocationUtil mLocationUtil;
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.web_view_activity);
        // The listener receives each location fix but does nothing with it; the helper runs from
        // here until onDestroy.
        mLocationUtil = new LocationUtil(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

            }
        });
        mLocationUtil.start();
		webview=(WebView) findViewById(R.id.service_use_browser_webview);
		// 设置WebView属性，能够执行Javascript脚本
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With geolocation enabled, a page asking for its position leads to
        // onGeolocationPermissionsShowPrompt below.
        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);//开启缓存机制
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);

		webview.setWebChromeClient(new WebChromeClient(){
			/**
			 * @param origin  the origin of the HTML 5 API client 
			 * @param callback  the callback to be invoked with the result by the client, should not be null 
			 */
			@Override
			public void onGeolocationPermissionsShowPrompt(
					final String origin,
					final GeolocationPermissions.Callback callback) {
				// Each of the three ways out of the dialog (cancel, Allow, Don't Allow) calls
				// invoke once. The last argument false means the answer is not kept, so the same
				// origin is asked again on its next request.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						WebViewv1Activity.this);
				builder.setTitle("Locations");
				builder
						.setMessage("Would like to use your Current Location ")
						.setCancelable(true)
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										// The dialog is cancelable, so dismissing it with back
										// counts as a refusal.
										callback.invoke(origin, false, false);
									}
								})
						.setPositiveButton("Allow",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										callback.invoke(origin, true, false);
									}
								})
						.setNegativeButton("Don't Allow",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										callback.invoke(origin, false, false);
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		webview.loadUrl("http://baidu.weather.com.cn/mweather/101220101.shtml");//测试
	}

	@Override
	protected void onDestroy() {
		mLocationUtil.stop();
		super.onDestroy();
	}
    /**
     * Grants every origin access without remembering it, after first passing the request to the
     * default handler.
     */
    final class GeoClient extends WebChromeClient{
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);

            callback.invoke(origin,true,false);
        }
    }

    @Override
    public void invoke(String s, boolean b, boolean b1) {

    }

    /**
     * Cancels any page whose certificate check fails so it is not shown, and loads each link
     * inside this same WebView by returning true after loadUrl.
     */
    public class GeoWebViewClient extends WebViewClient{
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            handler.cancel();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * Grants the origin before passing the request to the default handler, the reverse order of
     * GeoClient.
     */
    public class GeoWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }
}
