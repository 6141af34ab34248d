/*
 * Parsed response carrying a single SystemNotifyDetailBean as data, where SystemNotifyResp holds a
 * list.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.SystemNotifyDetailBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SystemNotifyDetailResp extends CommonResponse implements Serializable {
    @Expose
    public SystemNotifyDetailBean data;
}
