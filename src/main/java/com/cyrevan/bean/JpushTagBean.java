/*
 * Holds the set of push tags.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.HashSet;

/**
 * 推送标签
 */
public class JpushTagBean implements Serializable {

    /**
     * Declared as a HashSet, so Gson builds a HashSet: duplicate tags in the JSON collapse to one,
     * and their order is not kept.
     */
    @Expose
    private HashSet<String> tag;

    public HashSet<String> getTag() {
        return tag;
    }

    public void setTag(HashSet<String> tag) {
        this.tag = tag;
    }
}
