/*
 * Response wrapper that keeps its PersonalPrivateMsgBean private, unlike its siblings. Callers
 * read and replace it only through getData and setData.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.PersonalPrivateMsgBean;
import com.cyrevan.http.CommonResponse;

import java.io.Serializable;

public class PersonalPrivateMsgResp extends CommonResponse implements Serializable {
    private PersonalPrivateMsgBean data;

    public PersonalPrivateMsgBean getData() {
        return data;
    }

    public void setData(PersonalPrivateMsgBean data) {
        this.data = data;
    }
}
