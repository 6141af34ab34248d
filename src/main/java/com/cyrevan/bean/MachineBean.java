package com.cyrevan.bean;

import java.io.Serializable;

//- 农机类型
public class MachineBean implements Serializable{
    public String cropName; //作业名称
    public String cropId;//作业id
    public String machineId;//农机id
    public String machineName; //农机名称
    /**
     * Ordering key only; this class does not sort instances.
     */
    public int sortNo; //排序号
}
