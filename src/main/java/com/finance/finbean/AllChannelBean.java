/*
 * Holds a user's channels as two SubscribedBean lists, one subscribed and one not. Gson fills them
 * from JSON, and each list is null when its key is absent.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 用户的全部频道：已订阅 subscribed 与未订阅 noSubscribed
 */
public class AllChannelBean implements Serializable {

    @Expose
    private List<SubscribedBean> subscribed;
    @Expose
    private List<SubscribedBean> noSubscribed;

    public List<SubscribedBean> getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(List<SubscribedBean> subscribed) {
        this.subscribed = subscribed;
    }

    public List<SubscribedBean> getNoSubscribed() {
        return noSubscribed;
    }

    public void setNoSubscribed(List<SubscribedBean> noSubscribed) {
        this.noSubscribed = noSubscribed;
    }
}
