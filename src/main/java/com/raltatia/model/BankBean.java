/*
 * Carries one bank account's name, holder, number, IFSC and branch as plain text through getters
 * and setters, with no validation or formatting.
 */
package com.raltatia.model;

/**
 * A bank account the company takes deposits in (the banks reply).
 */
public class BankBean {

    private String bankname;
    private String accountname;
    /**
     * Kept as a String, so leading zeros and long digit runs survive unchanged.
     */
    private String accountno;
    private String ifsc;
    private String branch;

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
