/*
 * Carries two lists from one response: category entries for a directory, and merchant details for
 * the chosen category. Nothing inside this class ties a detail to its category. Both nested types
 * are static and Serializable, so their lists serialize along with the outer object.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 分类信息：左侧分类目录 catelogs 与当前分类下的商家列表 details
 */
public class ClassificationBean implements Serializable {

    /**
     * Gson fills a List field with an ArrayList by default, which is Serializable; a missing key
     * leaves the field null.
     */
    @Expose
    private List<CateLog> catelogs;
    @Expose
    private List<CDetail> details;

    public List<CateLog> getCatelogs() {
        return catelogs;
    }

    public void setCatelogs(List<CateLog> catelogs) {
        this.catelogs = catelogs;
    }

    public List<CDetail> getDetails() {
        return details;
    }

    public void setDetails(List<CDetail> details) {
        this.details = details;
    }

    /**
     * 分类目录
     */
    public static class CateLog implements Serializable {

        @Expose
        private String id;
        @Expose
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 分类下的商家详情，status 为 "1" 时名字旁显示标记
     */
    public static class CDetail implements Serializable {

        @Expose
        private String id;
        @Expose
        private String name;
        /**
         * Held as text, so only the exact string "1" matches; a missing key leaves null, and
         * values such as "01" or " 1" are not equal to "1".
         */
        @Expose
        private String status;
        @Expose
        private String area;
        /** 详细地址 */
        @Expose
        private String detailPostion;
        @Expose
        private String businessDesc;
        /**
         * A phone number kept as a string, so leading zeros and separators such as dashes survive.
         */
        @Expose
        private String telNo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        /**
         * The accessor names follow the field name as spelled, and under Gson's default naming
         * that name is the JSON key, so renaming the field breaks the mapping.
         */
        public String getDetailPostion() {
            return detailPostion;
        }

        public void setDetailPostion(String detailPostion) {
            this.detailPostion = detailPostion;
        }

        public String getBusinessDesc() {
            return businessDesc;
        }

        public void setBusinessDesc(String businessDesc) {
            this.businessDesc = businessDesc;
        }

        public String getTelNo() {
            return telNo;
        }

        public void setTelNo(String telNo) {
            this.telNo = telNo;
        }
    }
}
