/*
 * Parsed response carrying one WeatherEntity as data beside the CommonResponse fields.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.WeatherEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

public class WeatherResp extends CommonResponse{

    @Expose
    public WeatherEntity data;
}
