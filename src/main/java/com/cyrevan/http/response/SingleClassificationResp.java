/*
 * Parsed response whose data is a list of the CDetail type nested in ClassificationBean.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.ClassificationBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class SingleClassificationResp extends CommonResponse {
    /**
     * Pinned version id that Java serialization uses instead of one computed from the class shape.
     */
    private static final long serialVersionUID = -4954443282511822244L;
    @Expose
    public List<ClassificationBean.CDetail> data;
}
