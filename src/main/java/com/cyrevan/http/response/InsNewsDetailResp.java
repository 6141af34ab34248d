/*
 * Response wrapper holding one NewsEntity as data. toString prints data under the label
 * NewsListResp.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.NewsEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 新闻详情
 */
public class InsNewsDetailResp extends CommonResponse implements Serializable {

    @Expose
    public NewsEntity data;

    @Override
    public String toString() {
        return "NewsListResp [data=" + data + "]";
    }
}
