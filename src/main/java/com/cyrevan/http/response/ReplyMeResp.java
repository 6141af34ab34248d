/*
 * Parsed response with the CommonResponse fields and a list of ReplyMeBean entries in data.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.ReplyMeBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ReplyMeResp extends CommonResponse implements Serializable {
    @Expose
    public List<ReplyMeBean> data;
}
