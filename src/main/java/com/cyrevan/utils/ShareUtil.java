/*
 * Shares to WeChat through the Umeng share SDK. showShare checks that WeChat is installed, then
 * sends either the bitmap as an image or a web link with a title, a description and the launcher
 * icon as thumbnail. Each getInstance call makes a new object tied to the given activity, and one
 * listener field shows a toast for success, failure and cancel.
 */
package com.cyrevan.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.LBase.widget.T;
import com.aiBidding.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享到微信（友盟）：图片或链接
 */
public class ShareUtil {

    /** showShare 的 type：分享链接 */
    public static final int TYPE_WEB = 0;
    /** showShare 的 type：分享图片 */
    public static final int TYPE_IMAGE = 1;

    private final Activity mActivity;

    private ShareUtil(Activity activity) {
        this.mActivity = activity;
    }

    public static ShareUtil getInstance(Activity activity) {
        return new ShareUtil(activity);
    }

    /**
     * @param type       TYPE_IMAGE 分享 bitmap（为空时退回链接），其它分享链接
     * @param inviteCode 邀请码，非空时附在描述后
     */
    public void showShare(String title, String text, String url, Bitmap bitmap, int type, String inviteCode) {
        // When WeChat is missing nothing is shared; the user only sees a short message.
        if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            T.ss("你还没有安装微信");
            return;
        }
        // TYPE_IMAGE with a null bitmap falls through to the link branch, so url should be set
        // even for image shares.
        if (type == TYPE_IMAGE && bitmap != null) {
            UMImage image = new UMImage(mActivity, bitmap);
            // The image serves as its own thumbnail and is sent with the SCALE compress style.
            image.setThumb(image);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            new ShareAction(mActivity)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(mShareListener)
                    .withMedia(image)
                    .share();
            return;
        }
        String description = text;
        // The invite code goes only into the description, e.g. text "Join" with code "A1" gives
        // "Join 邀请码：A1".
        if (!TextUtils.isEmpty(inviteCode)) {
            description = text + " 邀请码：" + inviteCode;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(new UMImage(mActivity, R.drawable.ic_launcher));
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(mShareListener).share();
    }

    /**
     * Initialised at construction even though it is declared after showShare, so it is ready
     * before any share; its toasts use the stored activity.
     */
    private final UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A null throwable gives 分享失败 with nothing appended.
            Toast.makeText(mActivity, "分享失败" + (t == null ? "" : t.getMessage()), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
}
