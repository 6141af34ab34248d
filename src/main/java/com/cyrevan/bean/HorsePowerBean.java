package com.cyrevan.bean;

public class HorsePowerBean {
    public String id;
    public String range; //马力范围，取值为”large, medium, small“, 小型农机：horsepower在 0<=horsepower<50
    /**
     * Ordering key only; nothing in this class sorts by it.
     */
    public int sortNo; //排序号
}
