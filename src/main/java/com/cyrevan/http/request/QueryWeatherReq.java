package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;

import java.io.Serializable;

/**
 * 查询天气预报
 */
public class QueryWeatherReq extends CommonRequest implements Serializable {
}
