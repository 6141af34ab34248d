/*
 * Parsed response carrying a single UpdateBean as data next to the CommonResponse fields.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.UpdateBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpdateResp extends CommonResponse implements Serializable {
    @Expose
    public UpdateBean data;
}
