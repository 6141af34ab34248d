/*
 * Parsed response with the CommonResponse fields and a list of ChannelItem objects in data.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.ChannelItem;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SubChannelListResp extends CommonResponse implements Serializable {

    @Expose
    public List<ChannelItem> data; //频道对象


}
