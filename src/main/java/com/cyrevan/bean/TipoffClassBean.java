/*
 * Describes one section of the complaint board: a class name, an icon image address, a long
 * sequence that reads 0 until set, and an id; each value is stored and returned unchanged.
 */
package com.cyrevan.bean;

import java.io.Serializable;

/** 吐槽板块实体
 */

public class TipoffClassBean implements Serializable{

    private String classname;//分类名称
    private String image;//分类图标地址
    private long sequence;
    private String id;

    /**
     * The accessors use the name className while the field is named classname, so a mapper that
     * works by field name uses classname and one that works through accessors uses className.
     */
    public void setClassName(String className){

        this.classname=className;

    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName(){

        return classname;

    }

    public String getImage() {
        return image;
    }

    public long getSequence() {
        return sequence;
    }

    public String getId() {
        return id;
    }
}
