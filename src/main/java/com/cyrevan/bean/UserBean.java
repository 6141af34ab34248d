/*
 * Holds a user's profile as public, Gson-exposed fields that start as empty strings, 0, or 1 for
 * role. Instances are built empty, from a user id only, or with the full eleven-argument
 * constructor.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserBean implements Serializable {
	private static final long serialVersionUID = -5229245648002755672L;
	
	@Expose
 	public String userId = "";

	@Expose
	public String userName = "";
	
	@Expose
	public String faceImg = "";

	@Expose
	public String sex = "";

	@Expose
	public String experience = "";

	@Expose
	public String personalSignature = "";

	@Expose
	public String birthday = "";

	@Expose
	public String cityCode = "";

	@Expose
	public String mobile = "";

	@Expose
	public int tagWeChat = 0;

	@Expose
	public int isFollow = 0;

	@Expose
	public String orderUrl = "";
	@Expose
	public int role = 1;

	/**
	 * Sets eleven fields, with the Strings first in the order shown and then tagWeChat and
	 * isFollow. mobile and role are not parameters, so they keep "" and 1, and a null argument
	 * replaces the "" default with null.
	 */
	public UserBean(String userId, String userName, String faceImg,
                    String sex, String experience,
                    String personalSignature, String birthday, String cityCode, String orderUrl,
                    int tagWeChat, int isFollow) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.faceImg = faceImg;
		this.sex = sex;
		this.experience = experience;
		this.personalSignature = personalSignature;
		this.birthday = birthday;
		this.cityCode = cityCode;
		this.orderUrl = orderUrl;
		this.tagWeChat = tagWeChat;
		this.isFollow = isFollow;
	}

	/**
	 * Leaves every field at its initializer; when Gson builds objects through this constructor,
	 * keys missing from the input keep those defaults.
	 */
	public UserBean() {
	}

	/**
	 * Sets only userId, so every other field keeps its default, with role still 1.
	 */
	public UserBean(String userId) {
		this.userId = userId;
	}
	

}
