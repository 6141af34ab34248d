/*
 * Holds one saved customization as read from JSON: an id and title, an int tag, a sequence value
 * and amount, a news title, three string filter lists, a list of ChannelDtoBean channels and a
 * source time. Every field has a plain getter and setter, and toString prints them all, lists
 * through their own toString. No field is checked or converted, so values arrive exactly as the
 * source supplies them.
 */
package com.cyrevan.bean;

import com.finance.finbean.ChannelDtoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的定制
 */
public class MyCustomBean implements Serializable {



    /**
     * customId : 22-所(公司)
     * customTitle : 信息
     * tag :
     * seqence : 1591678984665
     * amount : 0
     * newsTitle : 12
     * keyPhases : [""]
     * articlestatus : [""]
     * region : [""]
     * channelDto : [{"postname":"地方站政府网站","id":"0->3->15->183"}]
     * sourceTime :
     */

    private String customId;
    private String customTitle;
    /**
     * Primitive int, so it reads 0 when the JSON leaves it out.
     */
    private int tag;
    /**
     * Long is needed: a thirteen-digit value like the sample's 1591678984665 exceeds int's
     * 2147483647 limit.
     */
    private long seqence;
    private int amount;
    private String newsTitle;
    /**
     * Setters keep the caller's list and getters return that same object, so editing a returned
     * list edits this bean; lists missing from the JSON stay null, so callers check before
     * iterating.
     */
    private List<String> keyPhases;
    private List<String> articlestatus;
    private List<String> region;
    private List<ChannelDtoBean> channelDto;
    private String sourceTime;

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getSeqence() {
        return seqence;
    }

    public void setSeqence(long seqence) {
        this.seqence = seqence;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public List<String> getKeyPhases() {
        return keyPhases;
    }

    public void setKeyPhases(List<String> keyPhases) {
        this.keyPhases = keyPhases;
    }

    public List<String> getArticlestatus() {
        return articlestatus;
    }

    public void setArticlestatus(List<String> articlestatus) {
        this.articlestatus = articlestatus;
    }

    public List<String> getRegion() {
        return region;
    }

    public void setRegion(List<String> region) {
        this.region = region;
    }

    public List<ChannelDtoBean> getChannelDto() {
        return channelDto;
    }

    public void setChannelDto(List<ChannelDtoBean> channelDto) {
        this.channelDto = channelDto;
    }

    public String getSourceTime() {
        return sourceTime;
    }

    public void setSourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }



    @Override
    public String toString() {
        // Lists print as their elements in brackets, and a null list prints as null.
        return "MyCustomBean{" +
                "customId='" + customId + '\'' +
                ", customTitle='" + customTitle + '\'' +
                ", tag=" + tag +
                ", seqence=" + seqence +
                ", amount=" + amount +
                ", newsTitle='" + newsTitle + '\'' +
                ", keyPhases=" + keyPhases +
                ", articlestatus=" + articlestatus +
                ", region=" + region +
                ", channelDto=" + channelDto +
                ", sourceTime='" + sourceTime + '\'' +
                '}';
    }
}
