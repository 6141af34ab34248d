/*
 * Parsed response extending CommonResponse with a WxQrCodeEntity as data.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.WxQrCodeEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

public class WxQRCodeReaq extends CommonResponse{

    @Expose
    public WxQrCodeEntity data;
}
