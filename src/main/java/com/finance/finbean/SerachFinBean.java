/*
 * Holds one search hit: its own id, the id and name of the object it refers to, and a follow flag,
 * filled by Gson from JSON.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 财经搜索结果
 */
public class SerachFinBean implements Serializable {

    @Expose
    private String id;
    /**
     * This is separate from id, so callers must choose which one to send when acting on the
     * result.
     */
    @Expose
    private String objectId;
    @Expose
    private String objectName;
    /** 是否关注 */
    @Expose
    private boolean follow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public boolean getFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
