/*
 * Gson-mapped summary of a recharge, read only through getters; amt is typed Object, so Gson keeps
 * whatever JSON type arrives, a number coming back as a Double and text as a String.
 */
package com.raltatia.model.login;

import com.google.gson.annotations.SerializedName;

public class Lastrecharge{

	@SerializedName("amt")
	private Object amt;

	@SerializedName("mn")
	private String mn;

	@SerializedName("providername")
	private String providername;

	@SerializedName("status")
	private String status;

	@SerializedName("timestamp")
	private String timestamp;

	public Object getAmt(){
		return amt;
	}

	public String getMn(){
		return mn;
	}

	public String getProvidername(){
		return providername;
	}

	public String getStatus(){
		return status;
	}

	public String getTimestamp(){
		return timestamp;
	}
}
