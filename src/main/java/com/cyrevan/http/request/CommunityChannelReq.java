package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;

import java.io.Serializable;

/**
 * 请求参数类
 */
@SuppressWarnings("serial")
public class CommunityChannelReq extends CommonRequest implements Serializable {
}
