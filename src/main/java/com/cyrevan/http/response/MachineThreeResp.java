/*
 * Response wrapper whose data is a list of MachineThreeBean. Its @Expose flags restate Gson's
 * defaults of true for both directions.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.MachineThreeBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MachineThreeResp extends CommonResponse implements Serializable {

    @Expose(serialize = true, deserialize = true)
    public List<MachineThreeBean> data;
}
