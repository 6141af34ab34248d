/*
 * Builds a profile update body from a type code and its matching content string, copied into
 * Param; one request carries one change.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

//更新个人中心昵称等
public class UpdateUserInfoReq extends CommonRequest implements Serializable {

    private static final long serialVersionUID = 8751280366966166968L;
    @Expose
    public Param param;

    /**
     * 修改的类型
     */
    public static final int TYPE_UPDATE_NICKNAME = 0;
    public static final int TYPE_UPDATE_HEADIMAGE = 1;
    public static final int TYPE_UPDATE_SEX = 2;
    public static final int TYPE_UPDATE_BIRTHDAY = 3;
    public static final int TYPE_UPDATE_SIGN = 4;

    /**
     * @param type 类型 见以上修改类型
     * @param content 类型对应的内容
     */
    public UpdateUserInfoReq(int type, String content) {
        // type is not checked against the TYPE_UPDATE codes 0 to 4, so any int is sent; content is
        // always a string, so a birthday change, for example, sends type 3 with the date as text.
        param = new Param(type,content);
    }

    class Param implements Serializable {
        private static final long serialVersionUID = 5942110799269981714L;

        @Expose
        public int type;
        @Expose
        public String content;

        public Param(int type, String content) {
            this.type = type;
            this.content = content;
        }
    }
}
