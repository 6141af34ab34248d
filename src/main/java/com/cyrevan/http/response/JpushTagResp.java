/*
 * Response wrapper carrying one JpushTagBean in data, alongside the fields inherited from
 * CommonResponse.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.JpushTagBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class JpushTagResp extends CommonResponse implements Serializable {
    @Expose
    public JpushTagBean data;
}
