/*
 * Holds one tracked company's fields, filled by Gson from JSON. These cover its identifiers, text,
 * link and source time, plus three counters. The counters are primitive ints, so any missing in
 * the JSON read 0 rather than null.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 跟踪的公司及其招标/中标信息
 */
public class CompanyBean implements Serializable {

    @Expose
    private String id;
    @Expose
    private String company;
    @Expose
    private String name;
    @Expose
    private String detail;
    @Expose
    private String url;
    /** 更新消息数 */
    @Expose
    private int amount;
    /**
     * Kept as the raw string from the JSON and not parsed into a time.
     */
    @Expose
    private String sourceTime;
    /** 中标数 */
    @Expose
    private int bidAmount;
    /** 招标数 */
    @Expose
    private int tenderAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getSourceTime() {
        return sourceTime;
    }

    public void setSourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }

    public int getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(int bidAmount) {
        this.bidAmount = bidAmount;
    }

    public int getTenderAmount() {
        return tenderAmount;
    }

    public void setTenderAmount(int tenderAmount) {
        this.tenderAmount = tenderAmount;
    }
}
