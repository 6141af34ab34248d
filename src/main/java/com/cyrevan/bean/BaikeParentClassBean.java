/*
 * One top-level encyclopedia category with its id, name and list of child categories, mapped from
 * JSON by Gson.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 百科一级分类，classList 为其下的二级分类
 */
public class BaikeParentClassBean implements Serializable {

    @Expose
    private String id;
    @Expose
    private String name;
    /**
     * Null when the response omits it; serializing the parent also requires every child entry to
     * be Serializable.
     */
    @Expose
    private List<BaikeChildClassBean> classList;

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

    public List<BaikeChildClassBean> getClassList() {
        return classList;
    }

    public void setClassList(List<BaikeChildClassBean> classList) {
        this.classList = classList;
    }
}
