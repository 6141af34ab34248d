/*
 * Response wrapper holding a BoomRespData as data. Its toString appends the inherited base field
 * after data.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.BoomRespData;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BoomListResp extends CommonResponse implements Serializable{

    @Expose
    public BoomRespData data;

    @Override
    public String toString() {
        return "BoomListResp [data=" + data + ", base=" + base + "]";
    }
}
