/*
 * Response wrapper holding a list of ChannelBean as data. toString includes the base field
 * inherited from CommonResponse.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.ChannelBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 应用频道
 */
public class ChannelListResp extends CommonResponse implements Serializable {

    /** 新闻频道列表 */
    @Expose
    public List<ChannelBean> data;

    @Override
    public String toString() {
        return "ChannelListResp [data=" + data + ", base=" + base + "]";
    }

}
