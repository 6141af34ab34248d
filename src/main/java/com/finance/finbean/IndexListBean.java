/*
 * Holds four text values (quota, nowPoint, range and name) as a Serializable bean with a getter
 * and setter for each. Values are kept as strings exactly as set, so any numeric meaning must be
 * parsed by the caller.
 */
package com.finance.finbean;

import java.io.Serializable;

public class IndexListBean implements Serializable {
   private String quota;

    private String nowPoint;

    private String range;

    private String name;

    public void setQuota(String quota){
        this.quota = quota;
    }
    public String getQuota(){
        return this.quota;
    }
    public void setNowPoint(String nowPoint){
        this.nowPoint = nowPoint;
    }
    public String getNowPoint(){
        return this.nowPoint;
    }
    public void setRange(String range){
        this.range = range;
    }
    public String getRange(){
        return this.range;
    }
    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }
}
