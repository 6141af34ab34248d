/*
 * Two counters that come with a list of entries, a praise count and an entry count, mapped by
 * Gson. Both read as 0 when the response omits them, and Serializable lets the pair be passed in
 * extras.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 爆料列表附带的统计：我的爆料数与获赞数
 */
public class BoomOtherData implements Serializable {

    @Expose
    private int praiseCnt;
    @Expose
    private int tipoffCnt;

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getTipoffCnt() {
        return tipoffCnt;
    }

    public void setTipoffCnt(int tipoffCnt) {
        this.tipoffCnt = tipoffCnt;
    }
}
