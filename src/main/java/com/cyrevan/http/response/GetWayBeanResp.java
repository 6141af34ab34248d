/*
 * Response wrapper carrying a single GetWayBean in its data field.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.GetWayBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GetWayBeanResp extends CommonResponse implements Serializable {

    @Expose
    public GetWayBean data;

}
