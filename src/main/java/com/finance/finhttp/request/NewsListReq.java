/*
 * Request body holding action, channelId, channelName, type and an int offset under param. The two
 * constructors differ only in where offset comes from.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NewsListReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public NewsListReq(int action,String channelId, String channelName,String type,int offset) {
        param=new Param(action,channelId, channelName, type, offset);
    }
    /**
     * The short form passes 10 as the offset, so new NewsListReq(a, id, name, t) gives the same
     * body as the five-argument call with offset 10.
     */
    public NewsListReq(int action,String channelId, String channelName,String type) {
        param=new Param(action,channelId, channelName, type, 10);
    }

    class Param implements Serializable {
        @Expose
        public String channelId;
        @Expose
        public String channelName;
        @Expose
        public String type;
        @Expose
        public int offset;
        @Expose
        public int action;

        /**
         * action comes first here although it is declared last among the fields; each value still
         * reaches its own field.
         */
        public Param(int action,String channelId, String channelName,String type,int offset) {
            this.action=action;
            this.channelId = channelId;
            this.channelName = channelName;
            this.type=type;
            this.offset=offset;
        }
    }
}
