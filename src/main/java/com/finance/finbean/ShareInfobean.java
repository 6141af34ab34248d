/*
 * Holds share data as a Serializable bean: nowPrice, quota, range and kMap as strings and
 * isAttention as an int. Each field has a plain getter and setter that store values unchanged,
 * with no parsing or checks.
 */
package com.finance.finbean;

import java.io.Serializable;

public class ShareInfobean implements Serializable {
    private String nowPrice;


    private String quota;


    private String range;



    private String kMap;


    private int isAttention;

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    /**
     * The accessors for kMap are named getKMap and setKMap; both read and write the kMap field.
     */
    public String getKMap() {
        return kMap;
    }

    public void setKMap(String kMap) {
        this.kMap = kMap;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}
