/*
 * Stand-in for the UPI intent SDK's transaction mode (com.bhimapp.upisdk, not served by any
 * registry here): the "mode" value of the upi://pay link.
 */
package com.bhimapp.upisdk.model;

public enum TRANSACTION_MODE {
    DEFAULT("00");

    public final String code;

    TRANSACTION_MODE(String code) {
        this.code = code;
    }
}
