/*
 * Holds an image-list query: the constructor forwards action, paging marker and type into Param.
 * Arguments follow the constructors' order with action first, not the order in which the fields
 * are declared.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 查询列表
 */
public class QueryImageListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public QueryImageListReq(int action,String lastRecordDate,String type) {
        param = new Param(action,lastRecordDate,type);
    }

    class Param implements Serializable {
        @Expose
        public String lastRecordDate;

        @Expose
        public String type;

        @Expose
        public int action;

        public Param(int action,String lastRecordDate,String type) {
            this.lastRecordDate = lastRecordDate;
            this.type = type;
            this.action = action;
        }
    }
}
