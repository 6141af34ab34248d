/*
 * Holds one item's fields, filled by Gson from JSON: id, name, two image strings, an introduction,
 * a host, a follow flag, two counters and a list of key phrases. The primitive fields default to
 * false or 0 when their keys are missing. keyPhases stays null in that case, so callers must check
 * it before iterating.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 自媒体/话题/主题
 */
public class MediaBean implements Serializable {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String image;
    @Expose
    private String imageCenter;
    @Expose
    private String introduce;
    @Expose
    private String host;
    /** 是否关注 */
    @Expose
    private boolean folloe;
    @Expose
    private int amount;
    /**
     * An int with no range enforced here, and 0 when absent.
     */
    @Expose
    private int highlight;
    @Expose
    private List<String> keyPhases;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageCenter() {
        return imageCenter;
    }

    public void setImageCenter(String imageCenter) {
        this.imageCenter = imageCenter;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean getFolloe() {
        return folloe;
    }

    public void setFolloe(boolean folloe) {
        this.folloe = folloe;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public List<String> getKeyPhases() {
        return keyPhases;
    }

    public void setKeyPhases(List<String> keyPhases) {
        this.keyPhases = keyPhases;
    }
}
