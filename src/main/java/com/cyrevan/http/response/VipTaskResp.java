/*
 * Parsed response carrying one VipTaskBean as data; toString prints data together with the base
 * field inherited from CommonResponse.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.VipTaskBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VipTaskResp extends CommonResponse implements Serializable {
    @Expose
    public VipTaskBean data;


    @Override
    public String toString() {
        return "BoomListResp [data=" + data + ", base=" + base + "]";
    }
}
