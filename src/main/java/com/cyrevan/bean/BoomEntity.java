/*
 * Server record of one entry (爆料/需求) mapped by Gson, holding the poster's details, text, topic,
 * price and need labels, counters, images, comments and the users who commented. Most fields are
 * private with plain accessors; isGood, isBad, isSpread and isContentSpread are public fields with
 * is/set pairs. Two static nested types describe each image and each commenting user. Under Gson's
 * default naming each field name is also its JSON key, so renaming a field changes the key it is
 * read from.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 爆料/需求实体
 * follow 0 未关注 1 关注；isGood/isBad、isSpread/isContentSpread 由客户端使用
 */
public class BoomEntity implements Serializable {

    /**
     * No accessor here checks for null, so this and the other String fields without a default are
     * null when the response omits them.
     */
    @Expose
    private String tipoffId;
    @Expose
    private String uid;
    @Expose
    private String userName;
    @Expose
    private String headImage;
    @Expose
    private String mobile;
    @Expose
    private String address;
    @Expose
    private String date;
    @Expose
    private String content;
    @Expose
    private String harContent;
    @Expose
    private String topicId;
    @Expose
    private String topicTitle;
    /**
     * This field, sourcePlatName, needsName and needsInitialName start as "", so a response that
     * omits them leaves an empty string rather than null; an explicit JSON null still overwrites
     * the default.
     */
    @Expose
    private String classificionName = "";
    @Expose
    private String sourcePlatName = "";
    /**
     * Held as text and never parsed here, so it is shown exactly as the server formats it.
     */
    @Expose
    private String price;
    @Expose
    private String needsName = "";
    @Expose
    private String needsInitialName = "";
    @Expose
    private String colorType;
    @Expose
    private int needsNameShow;
    /**
     * The int and long fields below read as 0 when missing from the response, so an absent counter
     * shows as zero.
     */
    @Expose
    private int topCnt;
    @Expose
    private int follow;
    @Expose
    private int followCnt;
    @Expose
    private int commentCnt;
    @Expose
    private int praiseNum;
    /**
     * A long, so values beyond the int range load without overflow.
     */
    @Expose
    private long seqence;
    /**
     * Null rather than empty when the response has no images, because no default is set; the same
     * holds for comments and commentUsers.
     */
    @Expose
    private List<Images> images;
    /**
     * Java serialization of this entity succeeds only if every CommentBean in the list is
     * Serializable too.
     */
    @Expose
    private List<CommentBean> comments;
    @Expose
    private List<CommentUsers> commentUsers;
    /**
     * Public and annotated, so direct field access and isGood()/setGood() read and write the same
     * value; isBad works the same way.
     */
    @Expose
    public boolean isGood;
    @Expose
    public boolean isBad;
    public boolean isSpread;
    public boolean isContentSpread;

    public String getTipoffId() {
        return tipoffId;
    }

    public void setTipoffId(String tipoffId) {
        this.tipoffId = tipoffId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHarContent() {
        return harContent;
    }

    public void setHarContent(String harContent) {
        this.harContent = harContent;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getClassificionName() {
        return classificionName;
    }

    public void setClassificionName(String classificionName) {
        this.classificionName = classificionName;
    }

    public String getSourcePlatName() {
        return sourcePlatName;
    }

    public void setSourcePlatName(String sourcePlatName) {
        this.sourcePlatName = sourcePlatName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNeedsName() {
        return needsName;
    }

    public void setNeedsName(String needsName) {
        this.needsName = needsName;
    }

    public String getNeedsInitialName() {
        return needsInitialName;
    }

    public void setNeedsInitialName(String needsInitialName) {
        this.needsInitialName = needsInitialName;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public int getNeedsNameShow() {
        return needsNameShow;
    }

    public void setNeedsNameShow(int needsNameShow) {
        this.needsNameShow = needsNameShow;
    }

    public int getTopCnt() {
        return topCnt;
    }

    public void setTopCnt(int topCnt) {
        this.topCnt = topCnt;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getFollowCnt() {
        return followCnt;
    }

    public void setFollowCnt(int followCnt) {
        this.followCnt = followCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public long getSeqence() {
        return seqence;
    }

    public void setSeqence(long seqence) {
        this.seqence = seqence;
    }

    public List<Images> getImages() {
        return images;
    }

    public void setImages(List<Images> images) {
        this.images = images;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    public List<CommentUsers> getCommentUsers() {
        return commentUsers;
    }

    public void setCommentUsers(List<CommentUsers> commentUsers) {
        this.commentUsers = commentUsers;
    }

    public boolean isGood() {
        return isGood;
    }

    /**
     * Named setGood rather than setIsGood, so bean-style tools see a property called good; setBad,
     * setSpread and setContentSpread follow the same pattern.
     */
    public void setGood(boolean isGood) {
        this.isGood = isGood;
    }

    public boolean isBad() {
        return isBad;
    }

    public void setBad(boolean isBad) {
        this.isBad = isBad;
    }

    public boolean isSpread() {
        return isSpread;
    }

    public void setSpread(boolean isSpread) {
        this.isSpread = isSpread;
    }

    public boolean isContentSpread() {
        return isContentSpread;
    }

    public void setContentSpread(boolean isContentSpread) {
        this.isContentSpread = isContentSpread;
    }

    /** 评论数的显示文字 */
    public String getCommentCntStr() {
        // The raw count with no abbreviation, for example 0 gives "0" and 12000 gives "12000".
        return String.valueOf(commentCnt);
    }

    /** 点赞数的显示文字 */
    public String getPraiseNumStr() {
        // Formats like getCommentCntStr: a praiseNum of 35 gives "35".
        return String.valueOf(praiseNum);
    }

    /**
     * 爆料图片：image 缩略图，originImage 原图及其宽高
     */
    public static class Images implements Serializable {

        /**
         * The class is static, so an instance holds no reference to an enclosing BoomEntity and
         * can be created and serialized on its own.
         */
        @Expose
        private String image;
        @Expose
        private String originImage;
        /**
         * Width and height both read as 0 when omitted, so a ratio such as originHeight / (float)
         * originWidth gives Infinity or NaN unless zero is checked first.
         */
        @Expose
        private int originWidth;
        @Expose
        private int originHeight;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getOriginImage() {
            return originImage;
        }

        public void setOriginImage(String originImage) {
            this.originImage = originImage;
        }

        public int getOriginWidth() {
            return originWidth;
        }

        public void setOriginWidth(int originWidth) {
            this.originWidth = originWidth;
        }

        public int getOriginHeight() {
            return originHeight;
        }

        public void setOriginHeight(int originHeight) {
            this.originHeight = originHeight;
        }
    }

    /**
     * 评论过的用户
     */
    public static class CommentUsers implements Serializable {

        /**
         * Static like Images; the commentUsers list holds these separately from the poster's own
         * uid, userName and headImage.
         */
        @Expose
        private String uid;
        @Expose
        private String name;
        @Expose
        private String url;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
