/*
 * Response wrapper whose payload is a list of DriveCountBean entries under data.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.DriveCountBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class DriveCountResp extends CommonResponse implements Serializable {
    @Expose
    public List<DriveCountBean> data;
}
