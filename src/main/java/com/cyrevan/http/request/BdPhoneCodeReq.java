/*
 * Carries a phone number and its verification code for binding a phone, nested in one Param so
 * that both serialize under param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 *  绑定手机号（获取验证码）
 */

public class BdPhoneCodeReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public BdPhoneCodeReq(String phone,String validCode) {
        this.param = new Param(phone, validCode);
    }

    class Param implements Serializable {

        @Expose
        public String phone;


        @Expose
        public String validCode;

        public Param(String phone,String validCode) {
            this.phone = phone;
            this.validCode = validCode;
        }
    }
}
