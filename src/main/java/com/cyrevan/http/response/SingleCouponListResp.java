/*
 * Parsed response whose data is a list of the Coupon type nested in CouponListBean.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.CouponListBean;
import com.cyrevan.http.CommonResponse;

import java.util.List;

public class SingleCouponListResp extends CommonResponse {
    private static final long serialVersionUID = 8662499240359486103L;
    public List<CouponListBean.Coupon> data;

}
