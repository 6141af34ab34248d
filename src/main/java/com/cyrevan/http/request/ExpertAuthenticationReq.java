/*
 * Bundles the fields for expert certification, namely real name, mobile, ID number, a code, an ID
 * image and a certificate, into one Param under param. All are passed through unchanged as
 * strings.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 专家认证
 */

public class ExpertAuthenticationReq extends CommonRequest implements Serializable {
    /**
     * Only the outer class pins serialVersionUID. Param gets one computed by Java serialization,
     * which changes whenever Param's fields or signature change.
     */
    private static final long serialVersionUID = 6811667937853137153L;

    @Expose
    public Param param;


    public ExpertAuthenticationReq(String realName,String mobile,String idNo,String code,String idNoImg,String certificate){
        this.param = new Param(realName,mobile,idNo,code,idNoImg,certificate);
    }
    class Param implements Serializable {

        @Expose
        public String realName;

        @Expose
        public String mobile;

        @Expose
        public String idNo;

        @Expose
        public String code;

        @Expose
        public String idNoImg;

        @Expose
        public String certificate;

        public Param(String realName,String mobile,String idNo,String code,String idNoImg,String certificate) {
            this.realName = realName;
            this.mobile = mobile;
            this.idNo = idNo;
            this.code = code;
            this.idNoImg = idNoImg;
            this.certificate = certificate;
        }
    }
}
