/*
 * Bundles an id, type, value, a pair of coordinates and a captcha, all as strings, into one Param
 * under param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CardReq extends CommonRequest implements Serializable{
    @Expose
    public CardReq.Param param;


    public CardReq(String id,String type,String value,String longitude,String latitude,String captcha) {
        this.param = new CardReq.Param(id,type,value,longitude,latitude,captcha);
    }
    class Param implements Serializable {

        @Expose
        public String id;

        @Expose
        public String type;

        @Expose
        public String value;

        /**
         * The constructor's longitude argument is stored in the field longtitude. Since Gson uses
         * the field name as the JSON key, renaming this field changes the key that is sent.
         */
        @Expose
        public String longtitude;

        @Expose
        public String latitude;

        @Expose
        public String captcha;

        public Param(String id,String type,String value,String longtitude,String latitude,String captcha) {
            this.id = id;
            this.type = type;
            this.value = value;
            this.longtitude = longtitude;
            this.latitude = latitude;
            this.captcha = captcha;
        }
    }
}
