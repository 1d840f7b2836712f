/*
 * Pairs a role code with its label; the constructor sets both once and they never change
 * afterwards, so one instance serves every list it appears in.
 */
package com.raltatia.model;

/**
 * A role the signed-in user may create: its code sent to the server and the label shown.
 */
public class RoleTypeBean {

    private final String role;
    private final String rolename;

    public RoleTypeBean(String role, String rolename) {
        this.role = role;
        this.rolename = rolename;
    }

    public String getRole() {
        return role;
    }

    public String getRolename() {
        return rolename;
    }
}
