/*
 * Collects small app-wide helpers. They cover the soft keyboard, a double-tap guard, finding URL
 * spans in text, margins, dp-to-px conversion and screen size from the application's display
 * metrics, package info, the cache directory, a MIUI check and camera capture intents. Only
 * isFastDoubleClick keeps state: one static time shared by every caller. Because of this, a tap on
 * one button can block a tap on another button within 500 ms.
 */
package com.cyrevan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.cyrevan.ui.MApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * 通用工具：屏幕尺寸、单位换算、软键盘、版本信息、拍照等
 */
public class CommonUtil {

    /**
     * Time of the last click that isFastDoubleClick let through. It starts at 0, so the first call
     * never counts as a double click.
     */
    private static long lastClickTime;

    /**
     * 关闭软键盘
     */
    public static void closeBoard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // When no view has focus, the decor view's window token still lets the keyboard of
            // this window be closed.
            focus = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 弹出软键盘（评论输入框弹出前调用）
     */
    public static void showSoftInputFromWindow(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput toggles the keyboard rather than only showing it, so calling it
            // while the keyboard is already up hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 500ms 内的重复点击返回 true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected clicks do not update lastClickTime. Example: clicks at 1000 ms and 1300 ms give
        // false and then true; a click at 1600 ms is 600 ms after 1000, so it gives false. The 0 <
        // timeD test lets a clock that moved backwards count as a new click.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 找出文本中的网址，返回 [start0, end0, start1, end1, ...]
     */
    public static List<Integer> isTopURL(String content) {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return list;
        }
        // Patterns.WEB_URL also matches bare domain-like words, so each match is filtered by its
        // prefix below.
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        while (matcher.find()) {
            String url = matcher.group();
            // 只把带协议或 www 开头的当作链接，避免把 "a.b" 之类的普通文字当网址
            String lower = url.toLowerCase(Locale.ROOT);
            if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("www.")) {
                list.add(matcher.start());
                list.add(matcher.end());
            }
        }
        return list;
    }

    /**
     * 设置 View 的外边距（px）
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged, and no error is raised.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * dp 转 px
     */
    public static int getPx(float dp) {
        // This value is truncated, while dp2px rounds. At density 3, 1.5 dp gives 4.5 px, which
        // getPx turns into 4 and dp2px turns into 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                MApplication.get().getResources().getDisplayMetrics());
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dp2px(float dpValue) {
        final float scale = MApplication.get().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getDisWidth() {
        return MApplication.get().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getDisHight() {
        return MApplication.get().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 本应用的版本信息
     */
    public static PackageInfo getPackageInfo() {
        Context context = MApplication.get();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 查自己的包名不会走到这里；万一走到，返回空的版本信息而不是 null
            e.printStackTrace();
            // Callers get a PackageInfo with Java default fields, such as a null versionName and a
            // versionCode of 0, instead of a null object.
            return new PackageInfo();
        }
    }

    /**
     * 缓存目录（图片等缓存所在目录），设置页据此计算和清除缓存
     */
    public static String getFileCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            // The external cache directory can be null when shared storage is unavailable, so the
            // internal cache directory is used instead.
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 是否小米 MIUI 系统
     */
    public static boolean isMIUI() {
        return QMUIDeviceHelper.isMIUI();
    }

    /**
     * 拍照文件名，如 IMG_20240101_120000.jpg
     */
    public static String makeCusPhotoFileName() {
        // The quoted 'IMG' is literal text and the rest is local time to the second, so two photos
        // taken in the same second get the same name.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
        return format.format(new Date()) + ".jpg";
    }

    /**
     * 调用相机拍照并保存到给定文件
     */
    public static Intent getTakePickIntent(File f) {
        Context context = MApplication.get();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(f);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * 读取系统属性（MIUI 判断用）
     */
    static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // Calls the hidden SystemProperties.get with "" as the default. A missing key and any
            // reflection failure both give "", so callers cannot tell them apart.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
