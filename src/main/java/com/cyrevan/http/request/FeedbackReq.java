/*
 * Sends feedback content together with contact info, in one Param under param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FeedbackReq extends CommonRequest implements Serializable {
    /**
     * Both this class and Param pin serialVersionUID, so Java serialization stays compatible
     * across edits that keep the fields readable.
     */
    private static final long serialVersionUID = -3106512996297161500L;


    @Expose
    public Param param;

    public FeedbackReq(String content,String contactInfo) {
        this.param = new Param(content,contactInfo);
    }

    class Param implements Serializable {
        private static final long serialVersionUID = 2783876129934436801L;

        @Expose
        public String content;

        @Expose
        public String contactInfo;

        public Param(String content,String contactInfo) {
            this.content = content;
            this.contactInfo = contactInfo;
        }
    }
}
