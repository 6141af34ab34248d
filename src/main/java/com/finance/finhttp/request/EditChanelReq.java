/*
 * Request body sending a list of strings under param.ids.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class EditChanelReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * The argument named name becomes ids, and the list reference is kept without copying.
     */
    public EditChanelReq(List<String> name) {
        param=new Param(name);
    }

    class Param implements Serializable {
        @Expose
        public List<String> ids;

        public Param(List<String> ids) {
            this.ids=ids;
        }
    }
}
