/*
 * Response built on WvCommonResponse rather than CommonResponse, so its status sits in ret and its
 * payload in a private result field.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.WVAESBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WbAESResp extends WvCommonResponse implements Serializable {

    @Expose
    private WVAESBean result;

    public WVAESBean getResult() {
        return result;
    }

    public void setResult(WVAESBean result) {
        this.result = result;
    }
}
