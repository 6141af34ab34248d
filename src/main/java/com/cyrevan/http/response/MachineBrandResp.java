/*
 * Response wrapper whose payload is a list of MachineBrandBean entries, null until the response is
 * parsed.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.MachineBrandBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MachineBrandResp extends CommonResponse implements Serializable {
    @Expose
    public List<MachineBrandBean> data;
}
