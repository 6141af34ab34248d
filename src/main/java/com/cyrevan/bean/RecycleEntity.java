/*
 * Describes one category in the news recycle bin: a display name, an appended amount and an int
 * type. Because there is no no-arg constructor, every instance is built with a type. Each shorter
 * constructor leaves the fields it skips at their defaults: name stays null and amountAppend stays
 * 0.
 */
package com.cyrevan.bean;

import java.io.Serializable;

/**资讯回收站分类数据
 */

public class RecycleEntity implements Serializable{
    private String name;//分类名称
    private int amountAppend;
    private int type;

    public RecycleEntity(int type) {
        this.type = type;
    }

    public RecycleEntity(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public RecycleEntity(String name, int amountAppend, int type) {
        this.name = name;
        this.amountAppend = amountAppend;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmountAppend() {
        return amountAppend;
    }

    public void setAmountAppend(int amountAppend) {
        this.amountAppend = amountAppend;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
