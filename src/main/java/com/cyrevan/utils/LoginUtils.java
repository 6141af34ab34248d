/*
 * Treats a non-empty stored user_id as logged in; otherwise it shows a toast, opens LoginActivity
 * and returns false so the caller can stop its action.
 */
package com.cyrevan.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.LBase.util.LSharePreference;
import com.cyrevan.ui.activity.LoginActivity;

/**
 * 登录检查
 */
public class LoginUtils {

    /**
     * 已登录（存有 user_id）返回 true；未登录时提示并打开登录页，返回 false
     */
    public static boolean checkLogin(Context context) {
        String userId = LSharePreference.getInstance(context).getString("user_id");
        if (!TextUtils.isEmpty(userId)) {
            return true;
        }
        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK because there is no task to join.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
