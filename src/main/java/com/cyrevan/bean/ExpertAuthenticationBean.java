/*
 * Carries a single certification state string; the field is public, so it can be read directly or
 * through getState.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 专家认证状态：state "1" 审核通过，"0" 审核未通过
 */
public class ExpertAuthenticationBean implements Serializable {

    @Expose
    public String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
