/*
 * Parsed response with a list of SystemNotifyBean entries as data, next to the CommonResponse
 * fields.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.SystemNotifyBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SystemNotifyResp extends CommonResponse implements Serializable {
    @Expose
    public List<SystemNotifyBean> data;
}
