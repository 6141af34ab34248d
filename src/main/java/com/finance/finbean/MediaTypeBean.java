/*
 * Groups MediaBean items under a type id and type name, as one JSON object that Gson maps.
 * secondChannel is null, not empty, when the JSON omits it.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 自媒体分类及其下的自媒体
 */
public class MediaTypeBean implements Serializable {

    @Expose
    private String typeId;
    @Expose
    private String typeName;
    /**
     * Each element is a full MediaBean, so its own defaults apply inside the nested objects.
     */
    @Expose
    private List<MediaBean> secondChannel;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<MediaBean> getSecondChannel() {
        return secondChannel;
    }

    public void setSecondChannel(List<MediaBean> secondChannel) {
        this.secondChannel = secondChannel;
    }
}
