/*
 * Holds user profile data as private fields, each with a plain getter and setter, plus a toString
 * that prints most of them. Every setter stores its argument unchanged and every getter returns
 * the stored value, with no validation or conversion, so unset int fields read 0 and unset object
 * fields read null. Fields with similar names are independent of one another, and nothing in the
 * class keeps them in step.
 */
package com.finance.finbean;

import com.cyrevan.bean.ChannelBean;

import java.util.List;

public class FinUserBean {

    /**
     * No constructor is declared, so the class has the default no-argument constructor, and every
     * field keeps its Java default until a setter runs.
     */
    private String userId;
    private String birthday;
    private String userName;
    private int sex;
    private int experience;
    private String personalSignature;
    private String faceImg;
    private int isAssociator;
    private String inviteCode;
    /**
     * These two are public and initialised to 0, so they can be read or written directly as well
     * as through getTagWeChat, setTagWeChat, getIsFollow and setIsFollow; both paths touch the
     * same field.
     */
    public int tagWeChat = 0;
    public int isFollow = 0;
    private String thirdName;
    private String mobile;
    private int inputPwd;
    private String associator;
    private int isOtherCode;
    private String avatar;
    /**
     * Any int, negative included, is kept as given for these counts.
     */
    private int followAmount;
    private int followCnt;
    private String nickname;
    private int tipoffBeFollowCnt;
    private int tipoffFollowCnt;
    private String uid;
    private List<ChannelBean> medias;
    private int inviteCodeFlag;

    /**
     * name, image and follow are declared apart from the fields above and are left out of
     * toString.
     */
    private String name;

    private String image;
    private int follow;

    /**
     * getName reads only name; userName, nickname and thirdName are stored separately and never
     * stand in for it.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * image, faceImg and avatar are separate strings; getImage never falls back to the other two.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * follow, followCnt and isFollow are three separate values; setting one leaves the others as
     * they were.
     */
    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getInputPwd() {
        return inputPwd;
    }

    public void setInputPwd(int inputPwd) {
        this.inputPwd = inputPwd;
    }

    public String getAssociator() {
        return associator;
    }

    public void setAssociator(String associator) {
        this.associator = associator;
    }

    public int getIsOtherCode() {
        return isOtherCode;
    }

    public void setIsOtherCode(int isOtherCode) {
        this.isOtherCode = isOtherCode;
    }

    public String getThirdName() {
        return thirdName;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getIsAssociator() {
        return isAssociator;
    }

    public void setIsAssociator(int isAssociator) {
        this.isAssociator = isAssociator;
    }

    public int getTagWeChat() {
        return tagWeChat;
    }

    public void setTagWeChat(int tagWeChat) {
        this.tagWeChat = tagWeChat;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFollowAmount() {
        return followAmount;
    }

    public void setFollowAmount(int followAmount) {
        this.followAmount = followAmount;
    }

    public int getFollowCnt() {
        return followCnt;
    }

    public void setFollowCnt(int followCnt) {
        this.followCnt = followCnt;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getTipoffBeFollowCnt() {
        return tipoffBeFollowCnt;
    }

    public void setTipoffBeFollowCnt(int tipoffBeFollowCnt) {
        this.tipoffBeFollowCnt = tipoffBeFollowCnt;
    }

    public int getTipoffFollowCnt() {
        return tipoffFollowCnt;
    }

    public void setTipoffFollowCnt(int tipoffFollowCnt) {
        this.tipoffFollowCnt = tipoffFollowCnt;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show in this bean.
     */
    public List<ChannelBean> getMedias() {
        return medias;
    }

    /**
     * Stores the given list, or null, as it is.
     */
    public void setMedias(List<ChannelBean> medias) {
        this.medias = medias;
    }

    public int getInviteCodeFlag() {
        return inviteCodeFlag;
    }

    public void setInviteCodeFlag(int inviteCodeFlag) {
        this.inviteCodeFlag = inviteCodeFlag;
    }

    /**
     * Prints the 25 fields declared before name, in declaration order; strings are quoted, so a
     * null userId prints as userId='null', and medias is printed with the list's own toString.
     */
    @Override
    public String toString() {
        return "FinUserBean{" +
                "userId='" + userId + '\'' +
                ", birthday='" + birthday + '\'' +
                ", userName='" + userName + '\'' +
                ", sex=" + sex +
                ", experience=" + experience +
                ", personalSignature='" + personalSignature + '\'' +
                ", faceImg='" + faceImg + '\'' +
                ", isAssociator=" + isAssociator +
                ", inviteCode='" + inviteCode + '\'' +
                ", tagWeChat=" + tagWeChat +
                ", isFollow=" + isFollow +
                ", thirdName='" + thirdName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", inputPwd=" + inputPwd +
                ", associator='" + associator + '\'' +
                ", isOtherCode=" + isOtherCode +
                ", avatar='" + avatar + '\'' +
                ", followAmount=" + followAmount +
                ", followCnt=" + followCnt +
                ", nickname='" + nickname + '\'' +
                ", tipoffBeFollowCnt=" + tipoffBeFollowCnt +
                ", tipoffFollowCnt=" + tipoffFollowCnt +
                ", uid='" + uid + '\'' +
                ", medias=" + medias +
                ", inviteCodeFlag=" + inviteCodeFlag +
                '}';
    }
}
