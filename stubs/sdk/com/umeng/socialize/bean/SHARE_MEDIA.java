/*
 * Stand-in for Umeng share's SHARE_MEDIA (Umeng is not served), written from the app's callers,
 * which name WEIXIN (chat) and WEIXIN_CIRCLE (Moments).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
