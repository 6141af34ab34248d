/*
 * Response wrapper holding the list of InterestEntity categories. toString prints only data, not
 * the inherited fields.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.InterestEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 全部兴趣分类
 */
public class InterestResp extends CommonResponse implements Serializable {
    @Expose
    public List<InterestEntity> data;

    @Override
    public String toString() {
        return "InterestResp{" +
                "data=" + data +
                '}';
    }
}
