/*
 * Stand-in for the UPI intent SDK's constants (com.bhimapp.upisdk, not served by any registry
 * here): the log tag.
 */
package com.bhimapp.upisdk.utils;

public final class UpiConstants {

    public static final String TAG = "UpiSdk";

    private UpiConstants() {
    }
}
