/*
 * Holds one package's id and name as plain strings, both null until set; the id is text, not a
 * number, and nothing checks it.
 */
package com.raltatia.model;

/**
 * A commission package a new downline user can be put on (the packages reply).
 */
public class PackageBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
