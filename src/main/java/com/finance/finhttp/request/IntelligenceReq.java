/*
 * Declares no fields; its explicit constructor takes no arguments.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;

import java.io.Serializable;

public class IntelligenceReq extends CommonRequest implements Serializable{

	public IntelligenceReq() {}
}
