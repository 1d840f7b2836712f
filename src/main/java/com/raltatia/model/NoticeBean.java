/*
 * Holds one notice's text and type as mutable strings; the type is not checked, so a value outside
 * "0" to "3" is kept as given.
 */
package com.raltatia.model;

/**
 * A notice from the login reply; its type ("0" to "3") picks the ticker colour.
 */
public class NoticeBean {

    private String message;
    private String type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
