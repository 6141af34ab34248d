/*
 * Looks up the list of classification icons for a city by wrapping the city code in Param, sent as
 * param.cityCode; the code is passed through unchecked.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：根据城市代码查询分类信息图标列表
 */
@SuppressWarnings("serial")
public class QueryClassificationListReq extends CommonRequest implements Serializable
{

    @Expose
    public Param param;

    public QueryClassificationListReq(String cityCode)
    {
        this.param = new Param(cityCode);
    }

    /**
     * 封装信息
     */
    class Param implements Serializable
    {

        public Param(String cityCode)
        {
            this.cityCode = cityCode;
        }

        @Expose
        public String cityCode;

    }
}
