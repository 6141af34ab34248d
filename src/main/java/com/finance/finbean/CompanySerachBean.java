/*
 * Holds one company search result with an id, a name and a boolean tag, filled by Gson from JSON.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 公司搜索结果，tag 表示是否已添加
 */
public class CompanySerachBean implements Serializable {

    @Expose
    private String id;
    @Expose
    private String name;
    /**
     * Being primitive, it reads false when the JSON has no tag key.
     */
    @Expose
    private boolean tag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
