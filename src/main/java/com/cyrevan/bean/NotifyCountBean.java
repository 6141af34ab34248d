/*
 * Carries the counts and links behind the discover page's red-dot badges: self and sys are int
 * counts that read 0 until set, and gameUrl and newsGuessUrl are Strings that stay null until set
 * and are returned exactly as stored.
 */
package com.cyrevan.bean;

import java.io.Serializable;

/**发现小红点统计
 */

public class NotifyCountBean implements Serializable {

    private int self;
    private int sys;
    private String gameUrl;
    private String newsGuessUrl;

    public int getSelf() {
        return self;
    }

    public void setSelf(int self) {
        this.self = self;
    }

    public int getSys() {
        return sys;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getNewsGuessUrl() {
        return newsGuessUrl;
    }

    public void setNewsGuessUrl(String newsGuessUrl) {
        this.newsGuessUrl = newsGuessUrl;
    }
}
