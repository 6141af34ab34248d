/*
 * Pairs a time label with the list of readings for that time, in the shape of the sample above.
 * The getter and setter pass the list through without copying, so changes a caller makes to it
 * change this entity.
 */
package com.cyrevan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe: 温湿度预测详情实体类
 */
public class MonitorDetailEntity implements Serializable {

    /**
     * monitorTime : 06/01 02
     * monitorList : [{"monitor":"26.55","monitorType":0},{"monitor":"53.34","monitorType":1}]
     */

    private String monitorTime;
    private List<MonitoringEntity> monitorList;

    public String getMonitorTime() {
        return monitorTime;
    }

    public void setMonitorTime(String monitorTime) {
        this.monitorTime = monitorTime;
    }

    public List<MonitoringEntity> getMonitorList() {
        return monitorList;
    }

    public void setMonitorList(List<MonitoringEntity> monitorList) {
        this.monitorList = monitorList;
    }
}
