/*
 * Builds a login body for a third-party account: a platform type, that platform's token, a uid and
 * a unionId are copied into Param. Callers pick type from the three THIRD_PLATFORM constants, but
 * the constructor does not check it, so any int is sent unchanged.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ThirdPlatLoginReq extends CommonRequest implements Serializable {

    private static final long serialVersionUID = -3106512996297161500L;
    @Expose
    public Param param;

    /**
     * Platform codes 0, 1 and 2 for the type argument; being static, they never appear in the
     * serialized body.
     */
    public static final int THIRD_PLATFORM_WEIBO = 0 ;
    public static final int THIRD_PLATFORM_WEIXIN = 1;
    public static final int THIRD_PLATFORM_QQ = 2;

    /**
     *
     * @param type 第三方登陆的类型
     * @param token 第三方登陆的token
     * @param uid
     * @param unionId  与第三方相关的id
     */
    public ThirdPlatLoginReq(int type, String token, String uid, String unionId) {
        param = new Param(type,token,uid,unionId);
    }

    class Param implements Serializable {
        private static final long serialVersionUID = 2783876129934436801L;

        @Expose
        public int type;
        @Expose
        public String token;
        @Expose
        public String uid;
        @Expose
        public String unionId;

        public Param(int type, String token, String uid, String unionId) {
            this.type = type;
            this.token = token;
            this.uid = uid;
            this.unionId = unionId;
        }
    }
}
