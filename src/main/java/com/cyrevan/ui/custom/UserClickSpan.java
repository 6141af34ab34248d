/*
 * Makes a span of text clickable: a tap records the time in the shared static clickTime and, when
 * uid is not blank, opens PersonalCenterActivity with that uid in the "uid" extra.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cyrevan.ui.activity.PersonalCenterActivity;

/**
 * 评论中的用户名：蓝色、无下划线，点击进入该用户的个人中心。
 * clickTime keeps the time of the last tap on any user name, so that the row under the text can
 * ignore the same tap.
 */
public class UserClickSpan extends ClickableSpan {

    /**
     * Static, so one value is shared by every span; it is updated on every tap, even when uid is
     * blank and nothing opens.
     */
    public static long clickTime;
    public Context context;
    public String uid;
    public String userName;
    private String color = "#0d78ca";

    public UserClickSpan(Context context, String uid, String userName) {
        this.context = context;
        this.uid = uid;
        this.userName = userName;
    }

    @Override
    public void onClick(View widget) {
        clickTime = System.currentTimeMillis();
        // A null or blank uid returns here: the tap is recorded but no screen is opened.
        if (uid == null || uid.trim().equals("")) {
            return;
        }
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra("uid", uid);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default link color and underline; the color string is parsed
        // again on each draw.
        ds.setColor(Color.parseColor(color));
        ds.setUnderlineText(false);
    }
}
