/*
 * Response wrapper holding one ExpertAuthenticationBean as data. A fixed serialVersionUID pins its
 * Java serialization version.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.ExpertAuthenticationBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @描述：专家认证
 */

public class ExpertAuthenticationResp extends CommonResponse implements Serializable {
    private static final long serialVersionUID = -7291126903508925375L;

    @Expose
    public ExpertAuthenticationBean data;
}
