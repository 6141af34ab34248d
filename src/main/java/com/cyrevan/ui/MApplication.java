/*
 * Application subclass that serves as a global access point: a static instance, an image helper
 * created on first use, configuration strings from resources, push tag setup, and a registry of
 * live activities. Activities enter the registry through lifecycle callbacks registered in
 * onCreate and leave it when destroyed. exitApp acts only after setDestroyActivitys(true), then
 * finishes the registered activities newest first. The image loader is initialized in onCreate if
 * needed, and getImageLoader repeats the same guard.
 */
package com.cyrevan.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.LBase.bitmap.FinalBitmap;
import com.LBase.db.LDBHelper;
import com.aiBidding.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 应用入口（manifest 中的 android:name）。
 * 实例在 attachBaseContext 里最先登记，所以 Common 的静态字段、BaseBean、DBManager 等
 * 通过 MApplication.get() 读取时总能拿到正在运行的实例。
 */
public class MApplication extends Application {

    private static final String TAG = "MApplication";

    /**
     * get() and getInstance() both return this field and are interchangeable.
     */
    private static MApplication instance;

    /** 当前存活的 Activity，按创建顺序，exitApp 时逐个关闭 */
    private final List<Activity> mActivitys = new ArrayList<>();
    /** 为 true 时 exitApp 会关闭所有打开的 Activity */
    private boolean mDestroyActivitys = false;

    private FinalBitmap mFinalBitmap;

    public static MApplication get() {
        return instance;
    }

    public static MApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned here because ContentProviders are created after attachBaseContext but before
        // onCreate, so get() already works for them.
        instance = this;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // Guards against initializing twice, since the loader may already have been initialized
        // through getImageLoader.
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Appended on creation, so the list stays in creation order.
                mActivitys.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removed on destroy, so the list does not keep destroyed activities.
                mActivitys.remove(activity);
            }
        });
    }

    /**
     * universal-image-loader 全局配置，ImageLoader 用前必须 init
     */
    private void initImageLoader() {
        // Thread priority 3 (NORM_PRIORITY 5 minus 2), one cached size per image in memory, a
        // 52,428,800-byte (50 MB) disk cache, and newest tasks first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * 接口地址，不带结尾的 "/"：Common 以 REQUEST_URL + "/user/login" 的形式拼接
     */
    public String getAppServiceUrl() {
        return getString(R.string.app_service_url);
    }

    /**
     * 分享页地址，不带结尾的 "/"：以 "%s/mNews/%s.html" 的形式拼接
     */
    public String getAppShareUrl() {
        return getString(R.string.app_share_url);
    }

    public FinalBitmap getFinalBitmap() {
        // Created on the first call and reused afterwards.
        if (mFinalBitmap == null) {
            mFinalBitmap = new FinalBitmap(this);
        }
        return mFinalBitmap;
    }

    public ImageLoader getImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Same isInited guard as onCreate, so repeated calls never reinitialize the loader.
        if (!imageLoader.isInited()) {
            initImageLoader();
        }
        return imageLoader;
    }

    public LDBHelper getDBHelper() {
        return LDBHelper.getInstance();
    }

    /**
     * 屏幕宽度（px）
     */
    public int getDiaplayWidth() {
        // Read from the application's DisplayMetrics on every call.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 把推送标签设为给定值（取消订阅后按媒体 id 重新打标签）
     */
    public void setJpushAlias(String alias) {
        // The tag set sent holds only this one value. The callback only logs the result code and
        // tags.
        Set<String> tags = new HashSet<>();
        tags.add(alias);
        JPushInterface.setTags(this, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.d(TAG, "setTags result " + code + " " + tags);
            }
        });
    }

    /**
     * 测试包（debuggable）显示“当前测试版本”
     */
    public boolean getIsOpenDebugMode() {
        // Bitwise test of FLAG_DEBUGGABLE in the application flags.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void setDestroyActivitys(boolean destroyActivitys) {
        this.mDestroyActivitys = destroyActivitys;
    }

    /**
     * 退出应用：setDestroyActivitys(true) 之后关闭所有打开的 Activity
     */
    public void exitApp() {
        // Until setDestroyActivitys(true) is called, exitApp does nothing and the list is kept.
        if (!mDestroyActivitys) {
            return;
        }
        // Iterates over a copy because onActivityDestroyed removes entries from mActivitys, which
        // would change the list being walked.
        List<Activity> activitys = new ArrayList<>(mActivitys);
        // Walks from the newest activity back to the oldest and skips any that are already
        // finishing.
        for (int i = activitys.size() - 1; i >= 0; i--) {
            Activity activity = activitys.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, so the list drops these activities even before their onDestroy runs.
        mActivitys.clear();
    }
}
