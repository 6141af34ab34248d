/*
 * Pairs a name with a float score, filled by Gson from JSON. The score reads 0.0 when it is
 * absent.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 智能评分
 */
public class IntelligenceBean implements Serializable {

    @Expose
    private String name;
    @Expose
    private float score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
