/*
 * Response wrapper whose data is a plain list of strings, with no bean type.
 */
package com.cyrevan.http.response;

import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class HotSerachResp extends CommonResponse implements Serializable {
    @Expose
    public List<String> data;
}
