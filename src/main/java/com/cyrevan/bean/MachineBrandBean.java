/*
 * Public-field record of a brand's name, id and sort number.
 */
package com.cyrevan.bean;

//- 农机品牌
public class MachineBrandBean {
    public String brandName;
    public String brandId;
    public int sortNo;
}
