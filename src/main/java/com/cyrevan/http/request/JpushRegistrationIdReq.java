/*
 * Uploads the device's push registration id. The constructor wraps the single string in Param, so
 * the JSON carries it as param.registrationId, unchanged and unchecked.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：上传设备RegistrationId等信息
 */
@SuppressWarnings("serial")
public class JpushRegistrationIdReq extends CommonRequest implements Serializable
{

	@Expose
	public Param param;

	public JpushRegistrationIdReq(String registrationId)
	{
		param = new Param(registrationId);
	}

	class Param implements Serializable
	{

		@Expose
		public String registrationId;

		public Param(String
							 registrationId)
		{

			this.registrationId = registrationId;

		}

	}
}
