/*
 * Parsed response carrying the CommonResponse fields plus a single RecruitmentBean as data.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.RecruitmentBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

public class RecruitmentResp extends CommonResponse{
    @Expose
    public RecruitmentBean data;
}
