package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;

import java.io.Serializable;

/**
 * 推荐
 */
public class RecommendReq extends CommonRequest implements Serializable {
}
