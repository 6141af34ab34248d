/*
 * Holds an int status and a list of MediaBean items named tipoffTheme. status reads 0 and the list
 * is null until set, and both accessors pass values straight through.
 */
package com.cyrevan.bean;

import com.finance.finbean.MediaBean;

import java.io.Serializable;
import java.util.List;

public class TipoffTheme implements Serializable{
    private int status;

    private List<MediaBean> tipoffTheme;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<MediaBean> getTipoffTheme() {
        return tipoffTheme;
    }

    public void setTipoffTheme(List<MediaBean> tipoffTheme) {
        this.tipoffTheme = tipoffTheme;
    }
}
