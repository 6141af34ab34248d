/*
 * Prefilled response: the constructor sets ret to a WebViewBaseBean with code "0000" and text 成功,
 * then creates data and calls init on it.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.BaseBean;
import com.cyrevan.bean.WebViewBaseBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WbDeviceInfoResp extends WvCommonResponse implements Serializable {

    public WbDeviceInfoResp(){
        this.setRet(new WebViewBaseBean("0000","成功"));
        this.data = new BaseBean();
        this.data.init();
    }

    @Expose
    public BaseBean data;

}
