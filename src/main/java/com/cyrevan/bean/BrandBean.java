/*
 * Brand list entry held in public fields: sort number, brand name and brand id.
 */
package com.cyrevan.bean;

public class BrandBean {
	//小百科品牌列表
	public int sortNo;
	public String brandName;
	public String brandId;
}
