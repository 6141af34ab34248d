/*
 * Pairs a crop id with its name; both are strings that pass through the accessors unchanged and
 * are null until set.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 作物
 */
public class CropBean implements Serializable {

    @Expose
    private String cropId;
    @Expose
    private String cropName;

    public String getCropId() {
        return cropId;
    }

    public void setCropId(String cropId) {
        this.cropId = cropId;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }
}
