/*
 * Stand-in for Umeng share's UMShareAPI (Umeng is not served and there is no WeChat here), written from
 * the app's callers: get(Context), isInstall, getPlatformInfo (WeChat sign-in) and release().
 * No platform app is installed: isInstall returns false, and sign-in and share end in onError with
 * "not installed", delivered on the main thread; release() drops answers not yet delivered.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** getPlatformInfo 的 action：获取用户资料 */
    private static final int ACTION_GET_PROFILE = 2;
    private static final String NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用";

    private static UMShareAPI sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable(NOT_INSTALLED));
            }
        });
    }

    void shareNotInstalled(final SHARE_MEDIA platform, final UMShareListener listener) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, new Throwable(NOT_INSTALLED));
            }
        });
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
