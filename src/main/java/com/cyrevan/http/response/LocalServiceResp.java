/*
 * Response wrapper whose data is a list of LocalServiceBean. It declares a fixed serialVersionUID.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.LocalServiceBean;
import com.cyrevan.http.CommonResponse;

import java.util.List;

public class LocalServiceResp extends CommonResponse {
    private static final long serialVersionUID = -5889964440410948750L;
    public List<LocalServiceBean> data;
}
