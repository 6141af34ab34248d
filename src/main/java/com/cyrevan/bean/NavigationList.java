/*
 * Holds one navigation-grid entry: a display name and image, a link URL with an optional link id,
 * int fields type, task and hotDegree, and string fields upChain, openMode and production. Getters
 * and setters only move values in and out; nothing here parses linkUrl or acts on type, so callers
 * decide what an entry does when chosen. The sample above shows id and name can hold the same
 * text.
 */
package com.cyrevan.bean;

import java.io.Serializable;

/**
 * Describe: 蜂格导航列表
 */
public class NavigationList implements Serializable{

    /**
     * id : 培训活动
     * name : 培训活动
     * linkUrl : cyrevan://trainingPage
     */

    private int hotDegree;
    /**
     * The sample gives id the same text as name, so id is not guaranteed to be a numeric key.
     */
    private String id;
    private String name;
    private String imageUrl;
    private String linkUrl;
    private String linkId;
    /**
     * type, task and hotDegree are primitive ints, so entries whose JSON lacks them read 0.
     */
    private int type;
    private int task;
    private String upChain;
    private String openMode;
    private String production;

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTask() {
        return task;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public String getUpChain() {
        return upChain;
    }

    public String getOpenMode() {
        return openMode;
    }

    public String getProduction() {
        return production;
    }

    public int getHotDegree() {
        return hotDegree;
    }

    public void setUpChain(String upChain) {
        this.upChain = upChain;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public void setHotDegree(int hotDegree) {
        this.hotDegree = hotDegree;
    }

    @Override
    public String toString() {
        // Prints all eleven fields; hotDegree is declared first but appears near the end, after
        // production.
        return "NavigationList{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", linkId=" + linkId +
                "', upChain=" + upChain +
                "', openMode=" + openMode +
                "', production=" + production +
                "', hotDegree=" + hotDegree +
                "', type=" + type +
                "', task=" + task +
                '}';
    }
}
