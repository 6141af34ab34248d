/*
 * Parsed response with a list of FinUserBean from the finbean package as data; toString shows only
 * that list, through each element's own toString.
 */
package com.cyrevan.http.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.FinUserBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class UserListResp extends CommonResponse implements Serializable {
    @Expose
    public List<FinUserBean> data;

    @Override
    public String toString() {
        return "UserListResp{" +
                "data=" + data +
                '}';
    }
}
