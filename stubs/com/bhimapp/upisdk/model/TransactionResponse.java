/*
 * Stand-in for the UPI intent SDK's transaction report (com.bhimapp.upisdk, not served by any
 * registry here): what the UPI app answered, sent as JSON to the order's callback URL.
 */
package com.bhimapp.upisdk.model;

public class TransactionResponse {

    private String status;
    private String message;
    private String orderId;
    private String format;
    private String amt;
    private String generatedUri;

    public TransactionResponse(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setGeneratedUri(String generatedUri) {
        this.generatedUri = generatedUri;
    }

    @Override
    public String toString() {
        return "TransactionResponse{status=" + status + ", message=" + message + ", orderId=" + orderId + ", amt=" + amt + "}";
    }
}
