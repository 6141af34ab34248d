/*
 * Groups a province name with its list of CityNameBean entries.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 省份及其下的城市
 */
public class CityListBean implements Serializable {

    @Expose
    private String proName;
    /**
     * Null when the JSON omits the key, so callers check before iterating.
     */
    @Expose
    private List<CityNameBean> cityname;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public List<CityNameBean> getCityname() {
        return cityname;
    }

    public void setCityname(List<CityNameBean> cityname) {
        this.cityname = cityname;
    }
}
