/*
 * Builds a comment request and fills in the commenter's avatar URL and name from shared
 * preferences at construction time, so the request carries the values stored at that moment. The
 * short constructor sets only the basic fields. The long one also fills commentObjectName,
 * commentObjectId, commentId and commentedContent.
 */
package com.cyrevan.http.request;

import com.LBase.util.LSharePreference;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.ui.MApplication;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommentReq extends CommonRequest implements Serializable{

    @Expose
    public Param param;


    public CommentReq(String id,String type,String content) {
        LSharePreference sharePreference = LSharePreference.getInstance(MApplication.get());
        // The avatar URL and name are read with "" passed as the default for a missing key.
        String userImg = sharePreference.getString("user_head_url", "");
        String userName = sharePreference.getString("user_name", "");
        this.param = new Param(id, type, userImg, userName, content);
    }

    public CommentReq(String id,String type,String content,
                      String commentObjectName,String commentId,String commentedId,String commentContent){
        LSharePreference sharePreference = LSharePreference.getInstance(MApplication.get());
        String userImg = sharePreference.getString("user_head_url", "");
        String userName = sharePreference.getString("user_name", "");
        // Positions map across names: the outer commentId fills commentObjectId, commentedId fills
        // commentId, and commentContent fills commentedContent.
        this.param = new Param(id,type,userImg,userName,content,commentObjectName,commentId,commentedId,commentContent);
    }
    class Param implements Serializable {

        @Expose
        public String id;

        @Expose
        public String type;

        @Expose
        public String userImage;

        @Expose
        public String userName;

        @Expose
        public String content;

        @Expose
        public String commentObjectName;

        /**
         * These four fields are written only by the long constructor.
         */
        @Expose
        public String commentObjectId;

        @Expose
        public String commentId;

        @Expose
        public String commentedContent;

        /**
         * The five-argument form leaves commentObjectName, commentObjectId, commentId and
         * commentedContent null, so Gson's default settings leave them out of the body.
         */
        public Param(String id,String type,String userImg,String userName,String content) {
            this.id = id;
            this.type = type;
            this.userImage = userImg;
            this.userName = userName;
            this.content = content;
        }

        public Param(String id,String type,String userImg,String userName,String content,
                     String commentObjectName,String commentObjectId,String commentId,String commentedContent){
            this.id = id;
            this.type = type;
            this.userImage = userImg;
            this.userName = userName;
            this.content = content;
            this.commentObjectName = commentObjectName;
            this.commentObjectId = commentObjectId;
            this.commentId = commentId;
            this.commentedContent = commentedContent;
        }
    }
}
