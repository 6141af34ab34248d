/*
 * Queries classification data for one classification id in a city, sending the id, the city code
 * and a lastRecordDate in Param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：根据分类ID、城市代码查询分类信息数据
 */
@SuppressWarnings("serial")
public class QueryClassificationSingleReq extends CommonRequest implements Serializable
{

    @Expose
    public Param param;

    public QueryClassificationSingleReq(String id, String cityCode, String lastRecordDate)
    {
        this.param = new Param(id,cityCode,lastRecordDate);
    }

    /**
     * 封装信息
     */
    class Param implements Serializable
    {

        public Param(String id, String cityCode, String lastRecordDate)
        {
            this.id = id;
            this.cityCode = cityCode;
            this.lastRecordDate = lastRecordDate;
        }

        @Expose
        public String id;

        @Expose
        public String cityCode;

        /**
         * Unlike the long used by other requests, lastRecordDate is a String here, so it can be
         * null and is sent as a JSON string exactly as given.
         */
        @Expose
        public String lastRecordDate;

    }
}
