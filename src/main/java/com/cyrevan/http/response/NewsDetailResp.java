/*
 * Response wrapper holding one NewsDetailEntity. toString prints only data, under the label
 * NewsListResp.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.NewsDetailEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 快讯新闻详情
 */
public class NewsDetailResp extends CommonResponse implements Serializable {

    @Expose
    public NewsDetailEntity data;

    @Override
    public String toString() {
        return "NewsListResp [data=" + data + "]";
    }
}
