/*
 * Response wrapper whose data is a list of CityListBean entries, which stays null until
 * deserialization fills it.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.CityListBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class CityNameResp extends CommonResponse implements Serializable {

    /**
     * 城市信息
     **/
    @Expose
    public List<CityListBean> data;

}
