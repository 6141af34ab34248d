/*
 * Response wrapper whose data is a single MsgListEntity.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.MsgListEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

public class MsgListResp  extends CommonResponse{
    @Expose
    public MsgListEntity data;
}
