/*
 * Exposes getters only, so id and name cannot be changed through this class's own methods.
 */
package com.raltatia.model;

/**
 * A user below the logged-in user, as the downline user list gives it: the id the downline
 * transactions request takes and the name the user picker shows.
 */
public class DownLineUserBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
