/*
 * Stand-in for Umeng share's UMWeb (a web page to share), written from the app's callers ShareUtil and
 * ShareOtherUtil: url, title, description and thumbnail. Nothing is shared here, so it keeps none of them.
 */
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
