/*
 * Builds the body for a phone-based account request: phone, password, verification code, a type
 * string and a code are copied into Param without change.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 用户登录请求
 */
public class RegisterReq extends CommonRequest implements Serializable {
    private static final long serialVersionUID = -1616857654751347454L;

    @Expose
    public Param param;

    /**
     * pwd is stored exactly as passed, so any hashing or encoding has to happen in the caller;
     * type is a String, so a value such as "2" is sent as a JSON string, not a number.
     */
    public RegisterReq(String phone, String pwd, String validCode, String type, String code) {
        param = new Param(phone,pwd,validCode,type,code);
    }

    /**
     * 普通登陆参数
     */
    class Param implements Serializable {
        private static final long serialVersionUID = -5099855970194191836L;
        @Expose
        public String phone;
        @Expose
        public String pwd;
        /**
         * 当前验证码
         */
        @Expose
        public String validCode;
        /**
         * - type
         * 类型
         * Integer
         * 2为登录，1为注册
         */
        @Expose
        public String type;

        @Expose
        public String code;

        public Param(String phone, String pwd, String validCode, String type, String code) {
            this.phone = phone;
            this.pwd = pwd;
            this.validCode = validCode;
            this.type = type;
            this.code = code;
        }
    }

}
