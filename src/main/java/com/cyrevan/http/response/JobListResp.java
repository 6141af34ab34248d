/*
 * Response wrapper holding a list of JobEntity as data. toString prints only that list, not the
 * inherited fields.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.JobEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 问答列表
 */
public class JobListResp extends CommonResponse implements Serializable {
    @Expose
    public List<JobEntity> data;

    @Override
    public String toString() {
        return "JobListResp{" +
                "data=" + data +
                '}';
    }
}
