/*
 * Response wrapper whose data is one PersonalHeadEntity, holding the user data for the header of
 * the personal page.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.PersonalHeadEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * description:个人中心头部用户数据接口请求返回
 */
public class PersonalCenterHeadResp extends CommonResponse implements Serializable {

    @Expose
    public PersonalHeadEntity data;
}
