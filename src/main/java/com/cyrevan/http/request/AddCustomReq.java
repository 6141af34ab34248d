/*
 * Holds the parameters for adding a custom entry: a title, lists of key phrases, article statuses,
 * regions and ids, and an int tag. All of them sit nested in one Param object under the param
 * field.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class AddCustomReq extends CommonRequest implements Serializable{

    @Expose
    public Param param;

    public AddCustomReq(String customTitle,List<String> keyPhases,List<String> articlestatus,List<String> region,
                        List<String> tenantId,int tag) {
        // The lists are stored as given, not copied, so later changes the caller makes to them
        // show up in param.
        this.param = new Param(customTitle,keyPhases,articlestatus,region,tenantId,tag);
    }

    class Param implements Serializable {

        @Expose
        public String customTitle;

        @Expose
        public List<String> keyPhases;

        @Expose
        public List<String> articlestatus;

        @Expose
        public List<String> region;

        @Expose
        public List<String> channelId;

        @Expose
        public int tag;

        public Param(String customTitle,List<String> keyPhases,List<String> articlestatus,List<String> region,
                     List<String> tenantId,int tag) {
            this.customTitle = customTitle;
            this.keyPhases = keyPhases;
            this.articlestatus = articlestatus;
            this.region = region;
            // The constructor's tenantId argument is stored, and sent, under the name channelId.
            this.channelId = tenantId;
            this.tag = tag;
        }
    }
}
