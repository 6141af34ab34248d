/*
 * Smallest request shape here: param holds only an int offset, copied unchanged from the
 * constructor, so the body is a param object with one number.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ShareNewsReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public ShareNewsReq( int offset) {
        this.param = new Param( offset);
    }

    class Param implements Serializable {
        @Expose
        public int offset;


        public Param( int offset) {
            this.offset = offset;
        }
    }
}
