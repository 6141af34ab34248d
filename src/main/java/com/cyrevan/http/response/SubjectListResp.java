/*
 * Parsed response carrying one SubjectBean as data alongside the fields inherited from
 * CommonResponse.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.SubjectBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 描述: 查询首页特别策划
 **/
public class SubjectListResp extends CommonResponse implements Serializable {

    @Expose
    public SubjectBean data;

}
