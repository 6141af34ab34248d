/*
 * Holds the start-page response, whose data field carries one StartPage with an image address, a
 * link and a list of further image addresses. The toString methods nest, so printing the response
 * also prints data's fields, or "null" when data is absent.
 */
package com.cyrevan.http.response;

import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 启动页广告（/news/queryStartPage）
 * 整个对象保存在 LSharePreference 的 "sp_new_start_up_image" 中，下次启动时读出显示。
 */
public class StartPageResp extends CommonResponse implements Serializable {

    @Expose
    public StartPage data;

    @Override
    public String toString() {
        return "StartPageResp [data=" + data + "]";
    }

    /**
     * 启动页图片 imageUrl，点击后打开的网页 linkUrl，images 为备用图片地址
     */
    public static class StartPage implements Serializable {
        @Expose
        public String imageUrl;
        @Expose
        public String linkUrl;
        @Expose
        public List<String> images;

        @Override
        public String toString() {
            return "StartPage [imageUrl=" + imageUrl + ", linkUrl=" + linkUrl + ", images=" + images + "]";
        }
    }
}
