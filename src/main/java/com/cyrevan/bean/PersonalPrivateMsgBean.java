/*
 * Groups a uid with a list of BoomEntity items under userPrivateMessages. Both fields start null,
 * and the getter returns the stored list itself, so changes made through it also show in this
 * bean.
 */
package com.cyrevan.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalPrivateMsgBean implements Serializable {

    private String uid;
    private List<BoomEntity> userPrivateMessages;

    public List<BoomEntity> getUserPrivateMessages() {
        return userPrivateMessages;
    }

    public void setUserPrivateMessages(List<BoomEntity> userPrivateMessages) {
        this.userPrivateMessages = userPrivateMessages;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
