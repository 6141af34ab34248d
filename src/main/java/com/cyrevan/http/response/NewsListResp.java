/*
 * Response wrapper whose data is a list of NewsEntity. toString prints only that list, not the
 * inherited fields.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.NewsEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表
 */
public class NewsListResp extends CommonResponse implements Serializable {

    @Expose
    public List<NewsEntity> data;

    @Override
    public String toString() {
        return "NewsListResp [data=" + data + "]";
    }
}
