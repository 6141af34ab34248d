package com.cyrevan.http.response;

import com.cyrevan.bean.NavigationEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

//分类模块
public class NavigationListResp extends CommonResponse {


    //分类数据
    @Expose
    public List<NavigationEntity> data;


}
