/*
 * Holds one stock row with a name, a title, a company name and a change value, all as strings
 * filled by Gson from JSON. The change value is kept as received, so any sign or percent
 * formatting comes from the server.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 沪市/深市个股
 */
public class HushiBean implements Serializable {

    @Expose
    private String name;
    @Expose
    private String title;
    @Expose
    private String companyName;
    /** 涨跌幅 */
    @Expose
    private String chg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getChg() {
        return chg;
    }

    public void setChg(String chg) {
        this.chg = chg;
    }
}
