/*
 * Stand-in for the WeChat OpenSDK's WXAPIFactory, written from the app's callers:
 * createWXAPI(Context, String) and createWXAPI(Context, String, boolean).
 * There is no WeChat here: registerApp and sendReq return false, and sendReq tells the user that
 * WeChat is not installed.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.w(TAG, "registerApp(" + id + "): WeChat is not installed");
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.w(TAG, "sendReq(" + (req == null ? null : req.getClass().getName()) + ") for " + appId
                        + ": WeChat is not installed");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, "你还没有安装微信", Toast.LENGTH_SHORT).show();
                    }
                });
                return false;
            }
        };
    }
}
