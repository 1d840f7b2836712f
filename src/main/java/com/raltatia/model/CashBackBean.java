/*
 * Holds four text values per winner, with plain getters and setters and no checks.
 */
package com.raltatia.model;

/**
 * A cashback winner (the getwinnersdata2 reply): who won, the outlet, the amount and the day.
 */
public class CashBackBean {

    private String name;
    private String outletname;
    /**
     * Amount and date stay as server text, so nothing here parses, sums or sorts them.
     */
    private String amount;
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOutletname() {
        return outletname;
    }

    public void setOutletname(String outletname) {
        this.outletname = outletname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
