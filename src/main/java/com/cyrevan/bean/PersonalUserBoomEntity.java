/*
 * Nests three levels: a list of tip-offs, each with its own list of image pairs, and each pair
 * holding two objects that wrap a single URL. Every nested class is static and Serializable, so
 * the whole tree serializes with the outer object. Gson fills each List with an ArrayList by
 * default.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 个人中心的爆料列表
 */
public class PersonalUserBoomEntity implements Serializable {

    /**
     * Null when the key is missing; an empty array yields an empty list.
     */
    @Expose
    private List<TipoffsEntity> tipoffs;

    public List<TipoffsEntity> getTipoffs() {
        return tipoffs;
    }

    public void setTipoffs(List<TipoffsEntity> tipoffs) {
        this.tipoffs = tipoffs;
    }

    /**
     * 一条爆料
     */
    public static class TipoffsEntity implements Serializable {

        @Expose
        private String tipoffId;
        @Expose
        private String userName;
        @Expose
        private String userImage;
        @Expose
        private String address;
        @Expose
        private String content;
        @Expose
        private String date;
        /**
         * Primitive ints, so a missing count reads as 0.
         */
        @Expose
        private int commentNum;
        @Expose
        private int praiseNum;
        /**
         * A long ordering value that reads as 0 when absent.
         */
        @Expose
        private long seqence;
        /**
         * Each element holds two images. The list is null when a tip-off has no images key, so
         * callers check it before indexing.
         */
        @Expose
        private List<ImagesEntity> images;

        public String getTipoffId() {
            return tipoffId;
        }

        public void setTipoffId(String tipoffId) {
            this.tipoffId = tipoffId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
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

        public List<ImagesEntity> getImages() {
            return images;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        /**
         * 爆料图片：缩略图 image 与原图 originimage
         */
        public static class ImagesEntity implements Serializable {

            /**
             * The address is wrapped in an object rather than given as a plain string, so in the
             * JSON it sits one level deeper, at image.url.
             */
            @Expose
            private ImageEntity image;
            /**
             * Uses the same wrapper type as image. Either may be null on its own, so reaching a
             * URL takes a null check at each level.
             */
            @Expose
            private ImageEntity originimage;

            public ImageEntity getImage() {
                return image;
            }

            public void setImage(ImageEntity image) {
                this.image = image;
            }

            public ImageEntity getOriginimage() {
                return originimage;
            }

            public void setOriginimage(ImageEntity originimage) {
                this.originimage = originimage;
            }

            /**
             * 图片地址
             */
            public static class ImageEntity implements Serializable {

                /**
                 * The only field at the innermost level; it is null when the JSON object has no
                 * url key.
                 */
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
    }
}
