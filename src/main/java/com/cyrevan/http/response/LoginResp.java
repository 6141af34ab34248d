/*
 * Response wrapper returned by login, whose data is one UserBean. A fixed serialVersionUID keeps
 * its serialization version stable.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.UserBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @公共类：登录返回的数据
 */
public class LoginResp  extends CommonResponse implements Serializable{
    private static final long serialVersionUID = -7291126903508925375L;
    @Expose
    public UserBean data;
}
