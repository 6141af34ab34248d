/*
 * Wraps one search string in Param as the request body; the text is sent as given, with no
 * trimming or empty check, so an empty search is still sent.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QuerySerachReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public QuerySerachReq(String searchContent) {
        param = new Param(searchContent);
     }

    class Param implements Serializable {

        @Expose
        public String searchContent;

        public Param(String searchContent) {
            this.searchContent = searchContent;
        }
    }
}
