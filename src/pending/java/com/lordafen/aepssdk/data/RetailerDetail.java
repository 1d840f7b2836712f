package com.lordafen.aepssdk.data;

/** Placeholder until the AEPS SDK's data classes are in the build. */
public class RetailerDetail {

    public final String token;
    public final String aadhaar;

    public RetailerDetail(String token, String aadhaar) {
        this.token = token;
        this.aadhaar = aadhaar;
    }
}
