/*
 * Parsed response whose data is a single UpChainBean alongside the fields inherited from
 * CommonResponse.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.UpChainBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpChainBeanResp extends CommonResponse implements Serializable {
    @Expose
    public UpChainBean data;

}
