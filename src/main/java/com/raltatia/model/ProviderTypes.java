/*
 * Holds one provider type's settings as plain strings set one at a time; the two flags,
 * usemainwallet and enablepin, are text rather than booleans, so a caller must compare them as
 * strings.
 */
package com.raltatia.model;

/**
 * A provider type (an operator category) and whether it pays from the main wallet and asks for the PIN.
 */
public class ProviderTypes {

    private String id;
    private String providertype;
    private String usemainwallet;
    private String timestamp;
    /**
     * Text flag that stays null when never set, so a string comparison on it should guard against
     * null.
     */
    private String enablepin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvidertype() {
        return providertype;
    }

    public void setProvidertype(String providertype) {
        this.providertype = providertype;
    }

    public String getUsemainwallet() {
        return usemainwallet;
    }

    public void setUsemainwallet(String usemainwallet) {
        this.usemainwallet = usemainwallet;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getEnablepin() {
        return enablepin;
    }

    public void setEnablepin(String enablepin) {
        this.enablepin = enablepin;
    }
}
