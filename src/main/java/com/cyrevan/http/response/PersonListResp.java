package com.cyrevan.http.response;

import com.cyrevan.bean.PersonBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义人物列表
 **/
public class PersonListResp extends CommonResponse implements Serializable {

    /** 人物列表 **/
    @Expose
    public List<PersonBean> data;

}
