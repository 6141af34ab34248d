/*
 * Holds one comment from the personal page: the commented object's id, title and image, the
 * comment text, its creation time and an ordering value.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 个人中心的评论
 */
public class PersonalUserCommentEntity implements Serializable {

    @Expose
    private String objectId;
    @Expose
    private String objectTitle;
    /**
     * The image arrives as an object that wraps a url, so the address is at objectImage.url and
     * may be null at either level.
     */
    @Expose
    private ObjectImageEntity objectImage;
    @Expose
    private String comment;
    /**
     * The creation time is kept as the received string, unparsed.
     */
    @Expose
    private String createdTime;
    /**
     * A long ordering value that is 0 when absent.
     */
    @Expose
    private long seqence;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public ObjectImageEntity getObjectImage() {
        return objectImage;
    }

    public void setObjectImage(ObjectImageEntity objectImage) {
        this.objectImage = objectImage;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public long getSeqence() {
        return seqence;
    }

    public void setSeqence(long seqence) {
        this.seqence = seqence;
    }

    /**
     * 被评论对象的图片
     */
    public static class ObjectImageEntity implements Serializable {

        @Expose
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
