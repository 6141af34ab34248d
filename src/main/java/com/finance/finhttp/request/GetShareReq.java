/*
 * Declares no fields, so it adds nothing beyond CommonRequest.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;

import java.io.Serializable;

public class GetShareReq extends CommonRequest implements Serializable {

}
