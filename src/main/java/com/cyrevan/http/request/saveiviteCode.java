/*
 * Request body that carries an invite code under param. The string is stored exactly as passed,
 * with no trimming or validation.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class saveiviteCode extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public saveiviteCode(String inviteCode) {
        this.param = new Param(inviteCode);
    }

    class Param implements Serializable {
        @Expose
        public String inviteCode;

        public Param(String inviteCode) {
            this.inviteCode = inviteCode;
        }
    }

}
