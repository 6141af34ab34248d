/*
 * Request body carrying phone, pwd and validCode under param, all set together by the constructor.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FinRegisterReq extends CommonRequest implements Serializable{

    /**
     * Fixed serialVersionUID values on both classes keep previously serialized instances readable
     * after compatible changes such as adding a field.
     */
    private static final long serialVersionUID = -1616857654751347454L;
    @Expose
    public Param param;

    public FinRegisterReq(String phone, String pwd, String validCode) {
        param=new Param(phone, pwd, validCode);
    }

    class Param implements Serializable {

        private static final long serialVersionUID = -5099855970194191836L;
        @Expose
        public String phone; //用户手机号码
        @Expose
        public String pwd; //密码
        @Expose
        public String validCode; //验证码

        public Param(String phone, String pwd, String validCode) {
            this.phone = phone;
            // pwd is stored exactly as passed, with no transformation here.
            this.pwd = pwd;
            this.validCode = validCode;
        }
    }
}
