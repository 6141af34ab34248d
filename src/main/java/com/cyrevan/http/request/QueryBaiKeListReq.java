/*
 * Queries encyclopedia data for a class by packing classId, className and lastRecordDate into
 * Param, which Gson turns into the JSON body.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：查询百科数据
 */
@SuppressWarnings("serial")
public class QueryBaiKeListReq extends CommonRequest implements Serializable
{

    @Expose
    public Param param;

    public QueryBaiKeListReq(String classId, String className, long lastRecordDate)
    {
        // Argument order is classId, className, then lastRecordDate. The two Strings can be
        // swapped without a compile error, which would send the name as the id.
        this.param = new Param(classId,className,lastRecordDate);
    }

    /**
     * 封装信息
     */
    class Param implements Serializable
    {

        public Param(String classId, String className, long lastRecordDate)
        {
            this.classId = classId;
            this.lastRecordDate =lastRecordDate;
            this.className = className;
        }

        @Expose
        public String classId;
        @Expose
        public long lastRecordDate;
        @Expose
        public String  className;//className  从病虫草害进入，则传 病虫草害

    }
}
