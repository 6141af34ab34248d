/*
 * Response wrapper whose payload is a list of ArticleBean. toString prints only data, not the
 * inherited fields.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.ArticleBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ArticleStatusResp extends CommonResponse implements Serializable {
    @Expose
    public List<ArticleBean> data;

    @Override
    public String toString() {
        return "ArticleStatusResp{" +
                "data=" + data +
                '}';
    }
}
