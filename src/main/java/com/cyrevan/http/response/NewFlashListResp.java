/*
 * Response wrapper holding a list of NewsFlashBean items, null until the response fills it.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.NewsFlashBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 快讯列表
 */
public class NewFlashListResp extends CommonResponse implements Serializable {

    @Expose
    public List<NewsFlashBean> data;
}
