/*
 * Holds an isAssociator flag as an int, an experience count and an associator string, each with a
 * plain getter and setter, and can travel through Java serialization.
 */
package com.cyrevan.bean;

import java.io.Serializable;

public class IntegralBean implements Serializable {
    private int isAssociator;
    private int experience;
    private String associator;

    public int getIsAssociator() {
        return isAssociator;
    }

    public void setIsAssociator(int isAssociator) {
        this.isAssociator = isAssociator;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public String getAssociator() {
        return associator;
    }

    public void setAssociator(String associator) {
        this.associator = associator;
    }
}
