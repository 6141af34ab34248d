/*
 * Holds a parsed response: the fields CommonResponse provides plus a list of crop beans in data.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.CropBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class QueryCropsResp extends CommonResponse implements Serializable {

    @Expose
    public List<CropBean> data; //作物对象

}
