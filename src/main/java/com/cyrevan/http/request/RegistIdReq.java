/*
 * Sends one registrationId string, wrapped in Param, as the request body.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RegistIdReq extends CommonRequest implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization compatible across recompiles; because it
     * is static and not exposed, it never appears in the JSON.
     */
    private static final long serialVersionUID = -3106512996297161500L;
    @Expose
    public Param param;

    public RegistIdReq(String registrationId) {
        param = new Param(registrationId);
    }

    class Param implements Serializable {
        private static final long serialVersionUID = 2783876129934436801L;
        @Expose
        public String registrationId;

        public Param(String registrationId) {
            this.registrationId = registrationId;
        }
    }
}
