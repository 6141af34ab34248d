/*
 * Response wrapper holding one BoomEntity as data. Its toString also prints the base field
 * inherited from CommonResponse.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.BoomEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BoomDetailResp extends CommonResponse implements Serializable {

    @Expose
    public BoomEntity data;

    @Override
    public String toString() {
        return "BoomListResp [data=" + data + ", base=" + base + "]";
    }
}
