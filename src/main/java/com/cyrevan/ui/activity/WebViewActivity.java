/*
 * Opens a URL passed in the launching Intent inside a WebView with JavaScript, DOM storage and
 * geolocation turned on, and keeps the page hidden until a load finishes. A JavaScript bridge lets
 * pages read the signed-in user's stored profile and encrypt or decrypt text. Those calls answer
 * only while pageUrl, updated on every page start, points at a local file or at one of the two
 * configured server hosts. The web clients hand tel:, sms: and download links to other apps,
 * replace failed loads with a bundled 404 page, and send file-picker results through
 * onActivityResult to the waiting callback. Back steps through page history before leaving.
 */
package com.cyrevan.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.LBase.activity.LActivity;
import com.LBase.util.L;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.HtmlBean;
import com.cyrevan.bean.UserBean;
import com.cyrevan.bean.WVAESBean;
import com.cyrevan.bean.WebViewBaseBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.response.WbAESResp;
import com.cyrevan.http.response.WbDeviceInfoResp;
import com.cyrevan.http.response.WbUserInfoResp;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.AESUtils;
import com.cyrevan.utils.Base64Utils;
import com.cyrevan.utils.JsonUtils;

public class WebViewActivity extends LActivity {
    private RelativeLayout llyt;
    private RelativeLayout title;
    private ProgressBar pbWebView;
    private WebView webView;

    private String url;
    private String titleStr = "";
    private String isShare = "";
    private String allTitle = "";//title中要显示的东西
    private int FROM_TYPE = 0;
    private TitleBar titleBar;
    private LSharePreference sp;

    /**
     * Callback for the older single-Uri picker; onActivityResult answers it only when no
     * mFilePathCallback is pending.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback for the multi-Uri picker; at most one is pending at a time, and each must be
     * answered once and then cleared.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Request code shared by every file-picker launch below.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private int isZoom = 0;//是否可以双击缩放
    /**
     * Written on the UI thread when a page starts and read by the bridge methods, which WebView
     * runs on its own background thread, hence volatile.
     */
    private volatile String pageUrl;//当前网页的地址

    @Override
    protected void onLCreate(Bundle savedInstanceState) {

        setContentView(R.layout.web_view_activity);
        // initData must run first, because the title text and the URL loaded below come from the
        // Intent extras it reads.
        initData();
        initTitleBar();
        initView();
        loadUrl(url);
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        titleStr = getIntent().getStringExtra("title");
        isZoom = getIntent().getIntExtra("isZoom", 0);
        FROM_TYPE = getIntent().getIntExtra("fromType", 0);
        // getStringExtra returns null for a missing key, so in that case these two fields keep
        // their empty-string defaults.
        if (getIntent().getStringExtra("allTitle") != null){
            allTitle = getIntent().getStringExtra("allTitle");
        }
        if (getIntent().getStringExtra("isShare") != null){
            isShare = getIntent().getStringExtra("isShare");
        }

        sp = LSharePreference.getInstance(WebViewActivity.this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBar(this, findViewById(R.id.webview_title));
        titleBar.setTitle(titleStr);
        titleBar.setLeftBack(R.color.color_transparent);
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.service_use_browser_webview);
        pbWebView = (ProgressBar) findViewById(R.id.pb_webview);
        title = (RelativeLayout) findViewById(R.id.webview_title);
        llyt = (RelativeLayout) findViewById(R.id.webview_llyt);
    }

    @Override
    protected void changeRbColor(boolean flag) {

    }

    @SuppressLint("NewApi")
    private void loadUrl(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Private app directory where sites' geolocation permissions are stored.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Only an isZoom extra of exactly 1 turns zooming on; any other value, including the
        // default 0, turns it off.
        if (isZoom == 1){
            //设置控件支持双击放大缩小
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
        } else {
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
        }

        // Exposes JavaScriptInterface to page scripts under the name given here; only methods
        // marked @JavascriptInterface can be called from a page.
        webView.addJavascriptInterface(new JavaScriptInterface(), "CyreVan");
        webView.setBackgroundResource(R.color.color_transparent);

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(new MyDownLoad());
        // pageUrl is set before loading so that bridge calls made before the first onPageStarted
        // are checked against the requested address.
        pageUrl = url;
        webView.loadUrl(url);
        // The WebView stays hidden until onPageFinished shows it, so a half-rendered page is never
        // visible, and the progress bar stays up in the meantime.
        webView.setVisibility(View.GONE);
    }

    /**
     * Reads the JSON a page passes to alert() as an HtmlBean and branches on its type; text that
     * is not valid JSON is caught and only logged.
     */
    private void parseHtmlMsg(String msg){
        try {
            HtmlBean bean = JsonUtils.fromJson(msg, HtmlBean.class);
            switch (bean.getType()){
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        } catch (Exception e){
            L.d("点击网页获取数据失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is used only by the picker launches in MyWebChromeClient.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mFilePathCallback != null) {
                // The multi-Uri callback takes priority when both are set; parseResult gives null
                // on cancel, and clearing the field lets the next picker request start fresh.
                mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                mFilePathCallback = null;
                return;
            }
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled pick or a missing Intent passes null, which tells the page that no file
            // was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * 桥只回答本应用服务器和本地的网页，链接打开的其他网站拿不到用户信息，也用不了加解密
     */
    private boolean isOwnPage() {
        Uri page = Uri.parse(String.valueOf(pageUrl));
        return "file".equals(page.getScheme()) || TextUtils.equals(page.getAuthority(), Uri.parse(Common.REQUEST_URL).getAuthority())
                || TextUtils.equals(page.getAuthority(), Uri.parse(Common.SHARE_BASE_URL).getAuthority());
    }

    final class JavaScriptInterface {

        @JavascriptInterface
        public String getUserInfo(){
            if (!isOwnPage()) {
                return null;
            }
            // An empty user_id means signed out: the reply carries code 0001 and only the stored
            // city code.
            if (TextUtils.isEmpty(sp.getString("user_id"))){//没有登陆
                WbUserInfoResp resp = new WbUserInfoResp();
                WebViewBaseBean base = new WebViewBaseBean("0001", "用户未登陆");
                base.setCityCode(sp.getString("city_code", ""));
                resp.setRet(base);
                return JsonUtils.toJson(resp);
            } else {
                // Profile fields come from shared preferences with empty defaults; the two flag
                // values default to "0" and must be stored as decimal integers for parseInt.
                UserBean user = new UserBean(
                        sp.getString("user_id", ""),
                        sp.getString("user_name", ""),
                        sp.getString("user_head_url", ""),
                        sp.getString("sex", ""),
                        sp.getString("experience", ""),
                        sp.getString("personal_signature", ""),
                        sp.getString("birthday", ""),
                        sp.getString("city_code", ""),
                        "",
                        Integer.parseInt(sp.getString("user_we_chat", "0")),
                        Integer.parseInt(sp.getString("user_is_follow", "0"))
                );
                WbUserInfoResp resp = new WbUserInfoResp();
                // Code 0000 marks the signed-in reply, with the UserBean attached as its data.
                resp.setRet(new WebViewBaseBean("0000", "用户未登陆"));
                resp.data = user;
                return JsonUtils.toJson(resp);
            }
        }

        @JavascriptInterface
        public String getDeviceInfo() {
            // Answers every page, with no isOwnPage check, by returning a newly built
            // WbDeviceInfoResp as JSON.
            return JsonUtils.toJson(new WbDeviceInfoResp());
        }

        @JavascriptInterface
        public String encrypt(String plainText) {
            if (!isOwnPage()) {
                return null;
            }
            // Both outcomes return JSON: 0000 with the Base64 ciphertext on success, or 0001 with
            // no result if anything throws, including a null plainText; getBytes uses the platform
            // default charset.
            WbAESResp resp = new WbAESResp();
            try {
                //加密后转为Base64字符串
                String s = Base64Utils.encode(AESUtils.encrypt(plainText.getBytes(), AESUtils.getSecretKey()));
                resp.setResult(new WVAESBean(s));
                resp.setRet(new WebViewBaseBean("0000", "成功"));
                return JsonUtils.toJson(resp);
            } catch (Exception e) {
                e.printStackTrace();
                resp.setRet(new WebViewBaseBean("0001", "加密失败"));
                return JsonUtils.toJson(resp);
            }
        }

        @JavascriptInterface
        public String decrypt(String encryptedText) {
            if (!isOwnPage()) {
                return null;
            }
            WbAESResp resp = new WbAESResp();
            try {
                // Reverses encrypt's last step by Base64-decoding first; malformed input or a
                // failed decryption lands in the catch and yields code 0001, and the text is
                // rebuilt with the platform default charset.
                byte[] d = Base64Utils.decode(encryptedText);
                String s = new String(AESUtils.decrypt(d, ""));
                resp.setResult(new WVAESBean(s));
                resp.setRet(new WebViewBaseBean("0000", "成功"));
                return JsonUtils.toJson(resp);
            } catch (Exception e) {
                e.printStackTrace();
                resp.setRet(new WebViewBaseBean("0001", "解密失败"));
                return JsonUtils.toJson(resp);
            }
        }

    }


    /**
     * 在webView中，可以下载文件
     */
    private class MyDownLoad implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download URL goes to whatever app handles ACTION_VIEW for it; if none is
            // installed, startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 此类为了在点击时，打开系统的拨号或短信页面
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading a tel: or sms: link itself; all other
            // URLs get the default handling.
            if (url.startsWith("tel:") || url.startsWith("sms:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for each finished load, including the 404 page, and reveals the WebView hidden
            // in loadUrl.
            pbWebView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Tracks the page now loading, so isOwnPage judges each bridge caller by the current
            // address.
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The bundled 404 page is a file URL, so isOwnPage still accepts bridge calls made
            // from it.
            webView.setVisibility(View.GONE);
            pbWebView.setVisibility(View.GONE);
            webView.loadUrl("file:///android_asset/404/404.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * WebChromeClient
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A callback that is still pending is answered with null before it is replaced, so
            // each one gets exactly one reply.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert text goes to parseHtmlMsg and the alert is cancelled; returning true means
            // no dialog is shown.
            parseHtmlMsg(message);
            result.cancel();
            return true;
        }

        /**
         * Every path through the dialog answers the callback once, including dismissal by back or
         * an outside tap, and it grants access only when the positive button is pressed.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            //问过用户才给网页位置，不记住
            new AlertDialog.Builder(WebViewActivity.this).setMessage(origin + " 想获取您的位置")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("不允许", (dialog, which) -> callback.invoke(origin, false, false))
                    .setOnCancelListener(dialog -> callback.invoke(origin, false, false)).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView's history first, and only when no history is left does it leave
        // through onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();//返回上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出网页
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
