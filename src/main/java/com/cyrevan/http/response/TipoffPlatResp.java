/*
 * Parsed response whose list of TipoffPlatBean is kept private and reached only through getData
 * and setData.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.TipoffPlatBean;
import com.cyrevan.http.CommonResponse;

import java.io.Serializable;
import java.util.List;

public class TipoffPlatResp extends CommonResponse implements Serializable {

    private List<TipoffPlatBean> data;

    public List<TipoffPlatBean> getData() {
        return data;
    }

    public void setData(List<TipoffPlatBean> data) {
        // Stores the caller's list reference as given, so later changes to that list show through
        // getData.
        this.data = data;
    }
}
