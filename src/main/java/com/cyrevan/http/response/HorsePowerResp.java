package com.cyrevan.http.response;

import com.cyrevan.bean.HorsePowerBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 马力
 **/
public class HorsePowerResp extends CommonResponse implements Serializable {


    /** 马力列表 **/
    @Expose
    public List<HorsePowerBean> data;

}
