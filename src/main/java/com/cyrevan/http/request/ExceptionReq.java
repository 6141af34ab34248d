/*
 * Sends a feedback type and content nested under param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
* 反馈提交
*/
public class ExceptionReq extends CommonRequest implements Serializable {


    @Expose
    public Param param;

    public ExceptionReq(Integer type,String content) {
        this.param = new Param(type,content);
    }

    class Param implements Serializable {

        /**
         * type is a boxed Integer, so null can be passed, and under Gson's default settings a null
         * type is left out of the body.
         */
        @Expose
        public Integer type;

        @Expose
        public String content;

        public Param(Integer type,String content) {
            this.type = type;
            this.content = content;
        }
    }
}
