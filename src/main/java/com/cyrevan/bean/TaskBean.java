/*
 * A task payload: a declare text and a mission list of DailyTaskBean entries. Both are null until
 * set, and getMission returns the stored list, not a copy.
 */
package com.cyrevan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务实体
 */

public class TaskBean implements Serializable{
    private String declare;//任务声明
    private List<DailyTaskBean> mission;
    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }
    public List<DailyTaskBean> getMission() {
        return mission;
    }

    public void setMission(List<DailyTaskBean> mission) {
        this.mission = mission;
    }
}
