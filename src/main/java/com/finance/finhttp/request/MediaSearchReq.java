/*
 * Request body with one keyWord string under param.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MediaSearchReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * The argument named name is stored as keyWord, which is the field name the body uses.
     */
    public MediaSearchReq(String name) {

            param=new Param(name);
    }

    class Param implements Serializable {
        @Expose
        public String keyWord;

        public Param(String keyWord) {
            this.keyWord = keyWord;
        }
    }
}
