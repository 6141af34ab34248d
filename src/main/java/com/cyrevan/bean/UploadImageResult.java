/*
 * Holds the reply to an image upload: a result string to compare with STATUS_OK, a message, and
 * lists of full and smaller URLs. A freshly built instance has no null fields.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadImageResult implements Serializable {

	private static final long serialVersionUID = -5229245648002755672L;
	/**
	 * Compare with equals, for example STATUS_OK.equals(result); the default result "" does not
	 * match.
	 */
	public static final String STATUS_OK = "success";
	
	@Expose
 	public String result = "";
	
	@Expose
 	public String msg = "";
	
	@Expose
 	public List<String> urls = new ArrayList<String>();
	
	@Expose
 	public List<String> minUrls = new ArrayList<String>();

}
