package com.cyrevan.http.response;

import com.cyrevan.bean.BrandBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌
 **/
public class BrandResp extends CommonResponse implements Serializable {

    /**
     * 品牌列表
     **/
    @Expose
    public List<BrandBean> data;

}
