/*
 * Response wrapper carrying one PersonalUserBoomEntity in data, inherited fields aside.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.PersonalUserBoomEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PersonalCenterBoomResp extends CommonResponse implements Serializable {
    @Expose
    public PersonalUserBoomEntity data;
}
