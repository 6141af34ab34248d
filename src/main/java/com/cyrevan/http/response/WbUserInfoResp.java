/*
 * WvCommonResponse subtype carrying a UserBean as data next to the ret status.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.UserBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WbUserInfoResp extends WvCommonResponse implements Serializable  {
    @Expose
    public UserBean data;
}
