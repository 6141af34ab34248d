/*
 * Shared string keys for push data: item ID, news detail, name, message and the pushed entity.
 */
package com.cyrevan.common;

/**
 * 推送类
 * 
 */
public class PushTag {
	
	public static final String ID = "ID";
	public static final String NEWSDETAIL = "newsDetail";
	public static final String NAME = "name";
	public static final String MESSAGE = "message";
	
	public static final String PUSH_ENTITY = "push_entity";

}
