/*
 * Response wrapper whose data is a primitive boolean, so it reads false whenever the field is not
 * set.
 */
package com.cyrevan.http.response;

import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IsCollectedResp extends CommonResponse implements Serializable {
    @Expose
    public boolean data;
}
