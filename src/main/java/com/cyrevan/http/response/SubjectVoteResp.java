/*
 * Parsed response whose data is the SurveyBean type nested in SubjectBean, not a whole
 * SubjectBean.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.SubjectBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SubjectVoteResp extends CommonResponse implements Serializable {
    @Expose
    public SubjectBean.SurveyBean data;


}
