package com.cyrevan.http.response;

import com.cyrevan.bean.NavigationList;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

//分类模块
public class NavigationListAppResp extends CommonResponse {


    //分类数据
    @Expose
    public List<NavigationList> data;


}
