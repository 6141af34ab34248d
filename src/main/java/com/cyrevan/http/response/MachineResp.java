/*
 * Response wrapper whose payload is a list of MachineBean entries held in data.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.MachineBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MachineResp extends CommonResponse implements Serializable {
    @Expose
    public List<MachineBean> data;
}
