/*
 * Sends the verification code for cancelling the account, inside one Param under param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 注销账号
 */

public class DeleteAccountReq extends CommonRequest implements Serializable {
    /**
     * Fixed serialVersionUID values on this class and its Param keep Java serialization stable
     * across edits to the class bodies.
     */
    private static final long serialVersionUID = 8751280366966166968L;

    @Expose
    public Param param;

    public DeleteAccountReq(String validCode) {
        this.param = new DeleteAccountReq.Param(validCode);
    }

    class Param implements Serializable {
        private static final long serialVersionUID = 5942110799269981714L;

        @Expose
        public String validCode;

        public Param(String validCode) {
            this.validCode = validCode;
        }
    }
}
