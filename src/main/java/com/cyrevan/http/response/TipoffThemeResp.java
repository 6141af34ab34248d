/*
 * Parsed response carrying one TipoffTheme as data next to the CommonResponse fields.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.TipoffTheme;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TipoffThemeResp extends CommonResponse implements Serializable {
    @Expose
    public TipoffTheme data;//爆料主题列表

}
