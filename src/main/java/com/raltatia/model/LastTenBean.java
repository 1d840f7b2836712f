/*
 * Carries one transaction row as plain strings that are set one by one, so every field stays null
 * until its setter runs.
 */
package com.raltatia.model;

/**
 * One of the last ten transactions the home screen lists (getlasttentxns).
 */
public class LastTenBean {

    private String providername;
    private String mn;
    /**
     * Kept as text, not a number, so any sum or comparison must parse it first; nothing here
     * checks its form.
     */
    private String amt;
    private String status;
    private String timestamp;

    public String getProvidername() {
        return providername;
    }

    public void setProvidername(String providername) {
        this.providername = providername;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
