/*
 * Carries the phone number, new password and verification code for resetting a password, in one
 * Param under param. The password is stored exactly as given, with no transformation here.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FindPwdReq extends CommonRequest implements Serializable {
    private static final long serialVersionUID = -6384809626549503328L;

    @Expose
    public Param param;

    public FindPwdReq(String phone, String newPwd, String validCode) {
        this.param = new Param(phone, newPwd, validCode);
    }

    class Param implements Serializable {
        private static final long serialVersionUID = -5099855970194191836L;

        @Expose
        public String phone;

        @Expose
        public String newPwd;


        @Expose
        public String validCode;

        public Param(String phone, String newPwd, String validCode) {
            this.phone = phone;
            this.newPwd = newPwd;
            this.validCode = validCode;
        }
    }
}
