/*
 * Wraps a single int experience value, which is 0 when the field is missing.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 会员任务积分
 */
public class VipTaskBean implements Serializable {

    @Expose
    private int experience;

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }
}
