/*
 * Reports a user from the personal center. The constructor packs two id and name pairs into Param
 * for the JSON body: uid with uidName, and reportUid with reportUidName.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PersonalCenterreportUserReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * All four are Strings, so passing them out of order compiles but attaches names and ids to
     * the wrong user.
     */
    public PersonalCenterreportUserReq(String uid, String uidName, String reportUid, String reportUidName) {
        this.param = new Param(uid,uidName,reportUid,reportUidName);
    }

    /**
     * 封装信息
     */
    class Param implements Serializable
    {

        public Param(String uid, String uidName, String reportUid, String reportUidName)
        {
            this.uid = uid;
            this.uidName = uidName;
            this.reportUid = reportUid;
            this.reportUidName = reportUidName;
        }

        @Expose public String uid;
        @Expose public String uidName;
        @Expose public String reportUid;
        @Expose public String reportUidName;


    }
}
