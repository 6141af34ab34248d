/*
 * Describes one daily task as a name, a kind flag, an experience amount and a done flag, with no
 * logic of its own.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 每日任务：kind 为 1 时扣分，isDone 为 0 表示未完成
 */
public class DailyTaskBean implements Serializable {

    /** 任务名称 */
    @Expose
    private String type;
    /**
     * A primitive int, so a missing key reads as 0, not the deducting value 1.
     */
    @Expose
    private int kind;
    @Expose
    private int experience;
    /**
     * Also primitive, so an absent key gives 0, the not-done value, and the task then shows as
     * unfinished.
     */
    @Expose
    private int isDone;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }
}
