/*
 * Maps the stored login reply onto typed fields with Gson, each key named in its SerializedName
 * annotation so the Java names can change without breaking the read. There are only getters: Gson
 * fills the private fields by reflection, and an object built any other way holds false and null.
 * Nested objects are read into their own types the same way.
 */
package com.raltatia.model.login;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * The stored login reply, read back with Gson. The flags arrive as the strings "true" and "false",
 * which Gson reads into booleans; an absent key reads as false or null.
 */
public class LoginResponse{

	@SerializedName("ipayoutletid")
	private String ipayoutletid;

	@SerializedName("enabledmtppi")
	private boolean enabledmtppi;

	@SerializedName("enableaeps2faipay")
	private boolean enableaeps2faipay;

	@SerializedName("allowcreatefranchise")
	private boolean allowcreatefranchise;

	@SerializedName("downlinesuperdistpackage")
	private String downlinesuperdistpackage;

	@SerializedName("kyc")
	private Kyc kyc;

	/**
	 * Null when the reply has no notices key, so a caller must check for null before iterating.
	 */
	@SerializedName("notices")
	private List<NoticesItem> notices;

	@SerializedName("lastrecharge")
	private Lastrecharge lastrecharge;

	public String getIpayoutletid(){
		return ipayoutletid;
	}

	public boolean isEnabledmtppi(){
		return enabledmtppi;
	}

	public boolean isEnableaeps2faipay(){
		return enableaeps2faipay;
	}

	public boolean isAllowcreatefranchise(){
		return allowcreatefranchise;
	}

	public String getDownlinesuperdistpackage(){
		return downlinesuperdistpackage;
	}

	public Kyc getKyc(){
		return kyc;
	}

	public List<NoticesItem> getNotices(){
		return notices;
	}

	public Lastrecharge getLastrecharge(){
		return lastrecharge;
	}
}
