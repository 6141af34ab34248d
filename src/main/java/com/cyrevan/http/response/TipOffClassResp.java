/*
 * Parsed response whose list of TipoffClassBean is kept private and reached only through getData
 * and setData.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.TipoffClassBean;
import com.cyrevan.http.CommonResponse;

import java.io.Serializable;
import java.util.List;

public class TipOffClassResp extends CommonResponse implements Serializable {

    private List<TipoffClassBean> data;

    public List<TipoffClassBean> getData() {
        return data;
    }

    public void setData(List<TipoffClassBean> data) {
        // Stores the caller's list reference as given, so later changes to that list show through
        // getData.
        this.data = data;
    }
}
