/*
 * Response wrapper whose payload is a single CardEntity in data.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.CardEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

public class CardResp extends CommonResponse {
    @Expose
    public CardEntity data;

}
