/*
 * Parsed response with a list of UserCardBean from the finbean package as data; toString shows
 * only that list, relying on each element's own toString.
 */
package com.cyrevan.http.response;

import com.cyrevan.http.CommonResponse;
import com.finance.finbean.UserCardBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class UserCardListResp extends CommonResponse implements Serializable {
    @Expose
    public List<UserCardBean> data;

    @Override
    public String toString() {
        return "UserCardListResp{" +
                "data=" + data +
                '}';
    }
}
