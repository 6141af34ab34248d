/*
 * Response payload pairing one BoomOtherData with a list of BoomEntity items, both marked @Expose
 * for Gson. other is public, so it can be read directly or through its getter.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class BoomRespData implements Serializable {
    @Expose
    public BoomOtherData other;
    @Expose
    private List<BoomEntity> tipoffList;

    public BoomOtherData getOther() {
        return other;
    }

    public void setOther(BoomOtherData other) {
        this.other = other;
    }

    public List<BoomEntity> getTipoffList() {
        return tipoffList;
    }

    public void setTipoffList(List<BoomEntity> tipoffList) {
        this.tipoffList = tipoffList;
    }
}
