/*
 * Sends a survey submission as two strings, id and aid, wrapped in Param; the constructor passes
 * both through with no check for null or empty values.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 提交问卷调查
 */
public class SubmitSurveyReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;
    public SubmitSurveyReq(String id, String aid) {
        param = new Param(id,aid);
    }

    class Param implements Serializable {
        @Expose
        public String id;
        @Expose
        public String aid;

        public Param(String id, String aid) {
            this.id = id;
            this.aid = aid;
        }
    }
}
