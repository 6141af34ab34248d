/*
 * Wraps the four parameters of a comment-list query in a nested Param held by the exposed param
 * field. When Gson is set to drop fields without @Expose, the body becomes a nested param object
 * next to whatever CommonRequest adds.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryCommentListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;
    public QueryCommentListReq(String objectId, String type, String commentType, String lastRecordDate) {
        param = new Param(objectId,type,commentType,lastRecordDate);
    }

    /**
     * Gson ignores this inner class's hidden link to the enclosing request, so only the four
     * strings are written.
     */
    class Param implements Serializable {
        @Expose
        public String objectId;
        @Expose
        public String type;
        @Expose
        public String commentType;
        @Expose
        public String lastRecordDate;

        public Param(String objectId, String type, String commentType, String lastRecordDate) {
            this.objectId = objectId;
            this.type = type;
            this.commentType = commentType;
            this.lastRecordDate = lastRecordDate;
        }
    }
}
