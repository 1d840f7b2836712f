/*
 * Holds each transaction as thirteen read-only text properties: it has getters and no setters, so
 * it is filled from outside and never changed through its own methods.
 */
package com.raltatia.model;

/**
 * One transaction row of the history, statement, downline and search replies, read from the
 * reply's data list by name; every value is kept as the server's text.
 */
public class HistoryBean {

    private String tranid;
    private String opname;
    private String mn;
    /**
     * Amount, deduction and balance are strings, so any arithmetic, comparison or sorting requires
     * the caller to parse them first.
     */
    private String amt;
    private String status;
    private String deduction;
    private String balance;
    private String optranid;
    /**
     * The timestamp stays as server text, with no date parsing or time zone handling here.
     */
    private String timestamp;
    private String summary;
    /**
     * A String rather than a boolean, so testing it means comparing text.
     */
    private String isrefundprocessed;
    private String providertype;
    private String serviceproviderid;

    public String getTranid() {
        return tranid;
    }

    public String getOpname() {
        return opname;
    }

    public String getMn() {
        return mn;
    }

    public String getAmt() {
        return amt;
    }

    public String getStatus() {
        return status;
    }

    public String getDeduction() {
        return deduction;
    }

    public String getBalance() {
        return balance;
    }

    public String getOptranid() {
        return optranid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSummary() {
        return summary;
    }

    public String getIsrefundprocessed() {
        return isrefundprocessed;
    }

    public String getProvidertype() {
        return providertype;
    }

    public String getServiceproviderid() {
        return serviceproviderid;
    }

}
