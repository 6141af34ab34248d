/*
 * Serializable record of one sub-category, with a getter and a setter for each of its nine private
 * fields and no logic, checks or defaults. Every field stays null or zero until a setter or a
 * deserializer fills it.
 */
package com.cyrevan.bean;

import java.io.Serializable;

public class BaikeChildClassBean implements Serializable{
	//小百科子分类
	private String backImage;
	private String intro;
	private String classId;
	private String className;
	private String logo;
	private String categoryId;
	/**
	 * sortNo and type are primitive ints and sequence is a long, so an absent value reads as 0
	 * rather than null, unlike the String fields.
	 */
	private int sortNo;
	private int type;
	private long sequence;
	public String getBackImage() {
		return backImage;
	}
	public void setBackImage(String backImage) {
		this.backImage = backImage;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setSequence(long sequence) {
		this.sequence = sequence;
	}
	public String getClassId() {
		return classId;
	}
	public String getClassName() {
		return className;
	}
	public String getLogo() {
		return logo;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public int getSortNo() {
		return sortNo;
	}
	public int getType() {
		return type;
	}
	public long getSequence() {
		return sequence;
	}
}
