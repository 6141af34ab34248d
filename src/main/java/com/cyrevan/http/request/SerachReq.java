/*
 * Builds a search request body from a keyword, paging values, channel, classification, source and
 * search scope, all copied into Param as strings. pageNo and pageSize are strings here, so callers
 * convert numbers themselves; for example, page 2 of 20 is passed as "2" and "20" and sent as JSON
 * strings.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SerachReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    /**
     * Order must match Param's: keyWord, pageNo, pageSize, channelId, classificId, sourcePlatId,
     * searchScope; the compiler cannot catch two swapped strings.
     */
    public SerachReq(String keyWord, String pageNo, String pageSize, String channelId, String classificId, String sourcePlatId, String searchScope) {
         param = new Param(keyWord,pageNo,pageSize,channelId,classificId,sourcePlatId,searchScope);
    }

    class Param implements Serializable {
        @Expose
        public String keyWord;
        @Expose
        public String pageNo;
        @Expose
        public String pageSize;
        @Expose
        public String channelId;
        @Expose
        public String classificId;
        @Expose
        public String sourcePlatId;
        @Expose
        public String searchScope;

        public Param(String keyWord, String pageNo, String pageSize, String channelId, String classificId, String sourcePlatId, String searchScope) {
            this.keyWord = keyWord;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.channelId = channelId;
            this.classificId = classificId;
            this.sourcePlatId = sourcePlatId;
            this.searchScope = searchScope;
        }
    }
}
