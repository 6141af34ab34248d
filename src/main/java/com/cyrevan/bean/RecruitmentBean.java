/*
 * Holds a recruitment response as plain data: category entries (RCate), company entries (RDetail),
 * each company's openings (RJob), and one host string. Every type only stores values and returns
 * them through getters and setters. No field is checked, defaulted or derived, so a field the
 * source leaves out stays null, or 0 for primitives. All fields carry Gson's @Expose, so a Gson
 * built to exclude unannotated fields still maps them. Java serialization of the whole tree works
 * only if each assigned list is itself a serializable class.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 招聘：左侧分类 employs、当前分类下的公司 details，employHost 为详情网页地址前缀
 */
public class RecruitmentBean implements Serializable {

    /**
     * Kept exactly as received; no method here appends an id or path to it.
     */
    @Expose
    private String employHost;
    /**
     * The getter returns the same list instance, so changes made through it alter this bean.
     */
    @Expose
    private List<RCate> employs;
    /**
     * Nothing links these entries to employs or checks that each one belongs to a listed category.
     */
    @Expose
    private List<RDetail> details;

    public String getEmployHost() {
        return employHost;
    }

    public void setEmployHost(String employHost) {
        this.employHost = employHost;
    }

    public List<RCate> getEmploys() {
        return employs;
    }

    public void setEmploys(List<RCate> employs) {
        this.employs = employs;
    }

    public List<RDetail> getDetails() {
        return details;
    }

    public void setDetails(List<RDetail> details) {
        this.details = details;
    }

    /**
     * 招聘分类
     */
    public static class RCate implements Serializable {

        /**
         * Kept as a string; no numeric form is parsed.
         */
        @Expose
        private String itemId;
        @Expose
        private String recruitmentName;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getRecruitmentName() {
            return recruitmentName;
        }

        public void setRecruitmentName(String recruitmentName) {
            this.recruitmentName = recruitmentName;
        }
    }

    /**
     * 招聘公司
     */
    public static class RDetail implements Serializable {

        /**
         * RJob has a field of the same name, but nothing checks that the two match.
         */
        @Expose
        private String recruitId;
        @Expose
        private String userId;
        @Expose
        private String companyName;
        @Expose
        private String title;
        /**
         * Free text, not a number, so no range or ordering applies.
         */
        @Expose
        private String salary;
        @Expose
        private String telNo;
        @Expose
        private String logo;
        @Expose
        private String introduction;
        @Expose
        private String updateTime;
        /**
         * The boons array is shared by reference through the getter and setter, not copied.
         */
        @Expose
        private String[] boons;
        /**
         * The field's declared type is the concrete ArrayList, which is Serializable, so this list
         * never blocks Java serialization of an RDetail.
         */
        @Expose
        private ArrayList<RJob> jobs;

        public String getRecruitId() {
            return recruitId;
        }

        public void setRecruitId(String recruitId) {
            this.recruitId = recruitId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getTelNo() {
            return telNo;
        }

        public void setTelNo(String telNo) {
            this.telNo = telNo;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String[] getBoons() {
            return boons;
        }

        public void setBoons(String[] boons) {
            this.boons = boons;
        }

        public ArrayList<RJob> getJobs() {
            return jobs;
        }

        public void setJobs(ArrayList<RJob> jobs) {
            this.jobs = jobs;
        }
    }

    /**
     * 职位
     */
    public static class RJob implements Serializable {

        @Expose
        private String recruitId;
        @Expose
        private String recruitmentName;
        @Expose
        private String education;
        /**
         * Kept apart from the company-level salary on RDetail; both are plain strings.
         */
        @Expose
        private String salary;

        public String getRecruitId() {
            return recruitId;
        }

        public void setRecruitId(String recruitId) {
            this.recruitId = recruitId;
        }

        public String getRecruitmentName() {
            return recruitmentName;
        }

        public void setRecruitmentName(String recruitmentName) {
            this.recruitmentName = recruitmentName;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }
    }
}
