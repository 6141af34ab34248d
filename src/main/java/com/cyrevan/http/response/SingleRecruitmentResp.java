/*
 * Parsed response whose data is a list of RDetail entries nested in RecruitmentBean.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.RecruitmentBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class SingleRecruitmentResp extends CommonResponse {
    @Expose
    public List<RecruitmentBean.RDetail> data;
}
