/*
 * Holds one report row as read-only strings: there are no setters and no constructor, so the
 * private fields can be filled from outside only by reflection and stay null otherwise. Every
 * amount stays text, so totals must be parsed before any arithmetic.
 */
package com.raltatia.model;

/**
 * The account summary of one wallet over a date range, as the today's report replies give it.
 */
public class TodayReportBean {

    private String user;
    private String openingbal;
    private String closingbalance;
    private String addbalance;
    private String baltransfer;
    private String totalrecharge;
    private String addoldrefund;
    private String commission;
    private String surcharge;

    public String getUser() {
        return user;
    }

    public String getOpeningbal() {
        return openingbal;
    }

    public String getClosingbalance() {
        return closingbalance;
    }

    public String getAddbalance() {
        return addbalance;
    }

    public String getBaltransfer() {
        return baltransfer;
    }

    public String getTotalrecharge() {
        return totalrecharge;
    }

    public String getAddoldrefund() {
        return addoldrefund;
    }

    public String getCommission() {
        return commission;
    }

    public String getSurcharge() {
        return surcharge;
    }

}
