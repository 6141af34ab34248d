/*
 * Request body carrying an id, an int offset and an int type under param.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MessageReq extends CommonRequest implements Serializable{
	@Expose
	public Param param;

	/**
	 * offset and type are both ints, so passing them in the wrong order compiles unnoticed.
	 */
	public MessageReq(String id,int offset, int type) {
		param=new Param(id,offset,type);
	}

	class Param implements Serializable {
		@Expose
		public String id;

		@Expose
		public int offset;
		@Expose
		public int type;

		public Param(String id,int offset, int type) {
			this.id = id;

			this.offset = offset;
			this.type=type;
		}
	}
}
