/*
 * Public-field holder pairing an id with a count and content text.
 */
package com.cyrevan.bean;

public class DriveCountBean {
    public String id;
    public int count;
    public String content;
}
