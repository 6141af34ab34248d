/*
 * Carries a phone number and a password for binding a phone by password, nested in one Param under
 * the param field.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 绑定手机号（密码）
 */

public class BdPhonePassReq extends CommonRequest implements Serializable {
    @Expose
    public BdPhonePassReq.Param param;

    public BdPhonePassReq(String phone,String pwd) {
        this.param = new BdPhonePassReq.Param(phone, pwd);
    }

    class Param implements Serializable {

        @Expose
        public String phone;


        @Expose
        public String pwd;

        public Param(String phone,String pwd) {
            this.phone = phone;
            this.pwd = pwd;
        }
    }
}
