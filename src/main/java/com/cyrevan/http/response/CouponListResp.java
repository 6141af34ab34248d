/*
 * Response wrapper with a CouponListBean payload and a fixed serialVersionUID.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.CouponListBean;
import com.cyrevan.http.CommonResponse;

public class CouponListResp extends CommonResponse {
    private static final long serialVersionUID = -2284351942693375034L;
    public CouponListBean data;
}
