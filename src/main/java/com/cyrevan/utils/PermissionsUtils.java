/*
 * Requests runtime permissions and reports the outcome through RequestCallBack. When all of them
 * are already granted, success gets the full list at once; otherwise only the missing ones are
 * requested. On an androidx ComponentActivity, a one-off launcher is registered under a unique key
 * and unregistered when its result arrives. On other activities the request is sent and failed is
 * called at once with the missing list.
 */
package com.cyrevan.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 运行时权限申请。
 * 已全部授予时直接回调 success；否则弹出系统授权框，用户选择后：
 * 全部授予回调 success(全部权限)，有被拒绝的回调 failed(被拒绝的权限)。
 */
public class PermissionsUtils {

    /**
     * Gives each registration a distinct key, so overlapping requests do not replace each other's
     * callbacks in the registry.
     */
    private static final AtomicInteger sNextKey = new AtomicInteger();
    private static final int REQUEST_CODE = 0x5a1;

    public interface RequestCallBack {
        void success(List<String> permissions);

        void failed(List<String> permissions);
    }

    public static void request(Activity activity, final RequestCallBack callBack, final String... permissions) {
        // all keeps every requested permission in input order and denied keeps only those not yet
        // granted; a duplicate in the input appears twice in both.
        final List<String> all = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            all.add(permission);
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callBack.success(all);
            return;
        }
        if (activity instanceof ComponentActivity) {
            // 用 ActivityResultRegistry 接收结果，调用方不必重写 onRequestPermissionsResult
            final ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
            holder[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                    "permissions_utils_" + sNextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            // Unregistering first frees the registry entry, so it does not outlive
                            // this one request.
                            holder[0].unregister();
                            List<String> refused = new ArrayList<>();
                            for (String permission : all) {
                                Boolean granted = result.get(permission);
                                if (granted == null) {
                                    // 本次没有申请的（之前已授予）按当前状态算
                                    continue;
                                }
                                if (!granted) {
                                    refused.add(permission);
                                }
                            }
                            // An empty result map reports every requested permission as failed.
                            // Otherwise failed gets only the refused ones, e.g. asking for camera
                            // and location with location refused gives failed([location]).
                            if (result.isEmpty() || !refused.isEmpty()) {
                                callBack.failed(result.isEmpty() ? all : refused);
                            } else {
                                callBack.success(all);
                            }
                        }
                    });
            holder[0].launch(denied.toArray(new String[0]));
        } else {
            // 非 androidx Activity 拿不到授权结果，只能发起申请并按未授予回调
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
            callBack.failed(denied);
        }
    }
}
