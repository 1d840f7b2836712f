/*
 * Stand-in for the UPI intent SDK's transaction result (com.bhimapp.upisdk, not served by any
 * registry here): the server's answer to a transaction report, or a failure made on the device
 * when the report could not be delivered.
 */
package com.bhimapp.upisdk.model;

public class TransactionRes {

    private String statuscode;
    private String status;
    private String orderId;

    /** A result that never reached the server: FAILED, with the reason. */
    public TransactionRes(String status, String orderId) {
        this.statuscode = "FAILED";
        this.status = status;
        this.orderId = orderId;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return statuscode + ": " + status + " (order " + orderId + ")";
    }
}
