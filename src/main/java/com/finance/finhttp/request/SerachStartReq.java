/*
 * Puts the search text into param.title next to an int offset. With Gson's default field naming,
 * the text is therefore sent under the key title. Both values are copied unchanged.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 搜索全部
 */
public class SerachStartReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public SerachStartReq(String title, int offset) {
        this.param = new Param(title, offset);
    }

    class Param implements Serializable {
        @Expose
        public String title;
        @Expose
        public int offset;

        public Param(String title, int offset) {
            this.title = title;
            this.offset = offset;
        }
    }
}
