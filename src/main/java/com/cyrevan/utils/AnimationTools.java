/*
 * Builds view animations: a one-shot pulse that grows a view and shrinks it back, and an endless
 * spin that the caller starts and stops itself.
 */
package com.cyrevan.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * 点赞放大、无限旋转等动画
 */
public class AnimationTools {

    /**
     * 点赞时放大到 1.5 倍再缩回
     */
    public static void scaleAnimation(View view) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        // One repeat in REVERSE mode plays the 200 ms grow and then a 200 ms shrink, so the pulse
        // lasts 400 ms and the view ends at its normal size.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * 绕中心逆时针无限旋转
     */
    public static Animation createForeverReverseRotationAnimation() {
        // Going from 360 to 0 degrees turns counterclockwise. With a linear interpolator and
        // RESTART, it makes one even turn per second and does not pause at the seam.
        RotateAnimation animation = new RotateAnimation(360f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        return animation;
    }
}
