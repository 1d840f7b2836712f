/*
 * Holds one downline user as mutable strings, each null until its setter runs; nothing is parsed
 * or validated, so the role and balance come and go exactly as text.
 */
package com.raltatia.model;

/**
 * A downline user as the users and searchuser replies list it: login (mobile number), display name,
 * role, main balance and the name of the user it was created under.
 */
public class UserListBean {

    private String username;
    private String name;
    private String role;
    /**
     * The balance is text as given, so sorting or summing users by balance needs a parse first; a
     * null or non-numeric value is kept as it is.
     */
    private String balance;
    private String parentname;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getParentname() {
        return parentname;
    }

    public void setParentname(String parentname) {
        this.parentname = parentname;
    }
}
