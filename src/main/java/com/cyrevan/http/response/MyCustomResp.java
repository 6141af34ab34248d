/*
 * Response wrapper whose payload is a list of MyCustomBean entries held in data.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.MyCustomBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MyCustomResp extends CommonResponse implements Serializable {
    @Expose
    public List<MyCustomBean> data;
}
