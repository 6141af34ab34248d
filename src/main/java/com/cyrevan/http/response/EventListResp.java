package com.cyrevan.http.response;

import com.cyrevan.bean.EventEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 热点事件列表
 **/
public class EventListResp extends CommonResponse implements Serializable {
    /**
     * 热点列表
     **/
    @Expose
    public List<EventEntity> data;
}
