/*
 * Base for the web-view responses here: holds one WebViewBaseBean status in ret, which WbAESResp,
 * WbDeviceInfoResp and WbUserInfoResp extend with their own payload fields.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.WebViewBaseBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WvCommonResponse implements Serializable {
    @Expose
    private WebViewBaseBean ret;

    @Override
    public String toString() {
        return "WvCommonResponse [base=" + getRet() + "]";
    }

    public WebViewBaseBean getRet() {
        return ret;
    }

    public void setRet(WebViewBaseBean ret) {
        this.ret = ret;
    }
}
