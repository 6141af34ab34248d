/*
 * Response wrapper carrying one MonitorDetailEntity in its data field.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.MonitorDetailEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

public class MonitoringResp extends CommonResponse {
    @Expose
    public MonitorDetailEntity data;

}
