/*
 * Response wrapper holding the list of BaikeParentClassBean categories as data.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.BaikeParentClassBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class QueryBaikeCategoryResp extends CommonResponse implements Serializable {

    @Expose
    public List<BaikeParentClassBean> data;

}
