package com.cyrevan.http.response;

import com.cyrevan.bean.AdvBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 广告列表
 */
public class AdvListResp extends CommonResponse implements Serializable {

    /**
     * 广告列表
     */
    @Expose
    public List<AdvBean> data;
}
