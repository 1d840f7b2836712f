/*
 * Gson target for a KYC record: identity numbers and the stored paths of uploaded document images,
 * each field bound to the JSON key named in its annotation. There are no setters or constructors,
 * so values arrive only through Gson's reflective deserialization and are read back through the
 * getters; any key missing from the JSON leaves its field null.
 */
package com.raltatia.model.login;

import com.google.gson.annotations.SerializedName;

public class Kyc{

	/**
	 * The Aadhaar path fields map to distinct keys, so aadhaarfile2path and aadhaarfilepath2 hold
	 * separate values and one never fills the other.
	 */
	@SerializedName("aadhaarfile2path")
	private String aadhaarfile2path;

	@SerializedName("aadhaarfilepath")
	private String aadhaarfilepath;

	@SerializedName("aadhaarfilepath2")
	private String aadhaarfilepath2;

	@SerializedName("aadhaarfilepathback")
	private String aadhaarfilepathback;

	@SerializedName("aadhaarfilepathfront")
	private String aadhaarfilepathfront;

	@SerializedName("aadhaarnumber")
	private String aadhaarnumber;

	@SerializedName("bankpassbookfilepath")
	private String bankpassbookfilepath;

	@SerializedName("gstfilepath")
	private String gstfilepath;

	@SerializedName("gstin")
	private String gstin;

	@SerializedName("pancard")
	private String pancard;

	@SerializedName("pancardfilepath")
	private String pancardfilepath;

	@SerializedName("profilepicturepath")
	private String profilepicturepath;

	@SerializedName("shoppicturepath")
	private String shoppicturepath;

	public String getAadhaarfile2path(){
		return aadhaarfile2path;
	}

	public String getAadhaarfilepath(){
		return aadhaarfilepath;
	}

	public String getAadhaarfilepath2(){
		return aadhaarfilepath2;
	}

	public String getAadhaarfilepathback(){
		return aadhaarfilepathback;
	}

	public String getAadhaarfilepathfront(){
		return aadhaarfilepathfront;
	}

	public String getAadhaarnumber(){
		return aadhaarnumber;
	}

	public String getBankpassbookfilepath(){
		return bankpassbookfilepath;
	}

	public String getGstfilepath(){
		return gstfilepath;
	}

	public String getGstin(){
		return gstin;
	}

	public String getPancard(){
		return pancard;
	}

	public String getPancardfilepath(){
		return pancardfilepath;
	}

	public String getProfilepicturepath(){
		return profilepicturepath;
	}

	public String getShoppicturepath(){
		return shoppicturepath;
	}
}
