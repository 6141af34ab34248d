/*
 * Carries a list of coupon categories together with the coupons for one category. Each coupon has
 * an id, a title and two image addresses.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 优惠券：左侧分类 cateList 与当前分类下的优惠券 couponList
 */
public class CouponListBean implements Serializable {

    @Expose
    private List<Cate> cateList;
    /**
     * Null when the key is absent and empty for an empty JSON array, so both cases need handling
     * before items are shown.
     */
    @Expose
    private List<Coupon> couponList;

    public List<Cate> getCateList() {
        return cateList;
    }

    public void setCateList(List<Cate> cateList) {
        this.cateList = cateList;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    /**
     * 优惠券分类
     */
    public static class Cate implements Serializable {

        /**
         * A numeric category id from the server is still read as its text.
         */
        @Expose
        private String cateId;
        @Expose
        private String cateName;

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }
    }

    /**
     * 优惠券，thumbnail 为列表缩略图，image 为大图
     */
    public static class Coupon implements Serializable {

        @Expose
        private String id;
        @Expose
        private String title;
        @Expose
        private String thumbnail;
        /**
         * Public, unlike its siblings, so code may read or assign it directly; getImage and
         * setImage touch this same field, so both paths see one value.
         */
        @Expose
        public String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
