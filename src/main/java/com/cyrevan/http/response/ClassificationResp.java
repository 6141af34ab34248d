/*
 * Response wrapper with a ClassificationBean payload. The fixed serialVersionUID keeps the Java
 * serialization version stable.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.ClassificationBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

public class ClassificationResp extends CommonResponse {
    private static final long serialVersionUID = -4954443282511822244L;

    @Expose
    public ClassificationBean data;
}
