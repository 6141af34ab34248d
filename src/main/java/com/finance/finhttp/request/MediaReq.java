/*
 * Request body with a typeName string and an int offset under param.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MediaReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * Both values are stored unchecked, so a null typeName or a negative offset is kept as given.
     */
    public MediaReq(String typeName, int offset) {
        param=new Param(typeName, offset);
    }

    class Param implements Serializable {
        @Expose
        public String typeName;
        @Expose
        public int offset;

        public Param(String typeName, int offset) {
            this.typeName = typeName;
            this.offset = offset;
        }
    }
}
