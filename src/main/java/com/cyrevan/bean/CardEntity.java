/*
 * Models one business card as sixteen flat fields, all strings except the int share count. Each
 * field sits behind a getter and setter that store and return the value unchanged, with no
 * validation. Every field carries @Expose, so it survives a Gson instance built to skip
 * unannotated fields. Under Gson's default naming the field name is also the JSON key, so renaming
 * a field drops its value silently.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 名片实体
 */
public class CardEntity implements Serializable {

    /**
     * If the server sends a JSON number here, Gson still reads it into this String as its text, so
     * ids are compared as strings.
     */
    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String sex;
    @Expose
    private String signature;
    @Expose
    private String company;
    @Expose
    private String position;
    @Expose
    private String address;
    /**
     * The address is split into address, addressDetail and doorPlate, and nothing here joins them,
     * so any full address line is built by the caller.
     */
    @Expose
    private String addressDetail;
    @Expose
    private String doorPlate;
    /** 手机 */
    @Expose
    private String telePhone;
    /** 座机 */
    @Expose
    private String phone;
    @Expose
    private String wechat;
    @Expose
    private String email;
    /** 头像地址 */
    @Expose
    private String header;
    /** 二维码地址 */
    @Expose
    private String qrCode;
    /**
     * A primitive int, so when the JSON lacks this key it stays 0 instead of null; a zero cannot
     * tell an unshared card from a missing value.
     */
    @Expose
    private int shareCnt;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getDoorPlate() {
        return doorPlate;
    }

    public void setDoorPlate(String doorPlate) {
        this.doorPlate = doorPlate;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public int getShareCnt() {
        return shareCnt;
    }

    /**
     * Accepts any int, negatives included; no range is enforced here.
     */
    public void setShareCnt(int shareCnt) {
        this.shareCnt = shareCnt;
    }
}
