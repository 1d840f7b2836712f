/*
 * Stand-in for the UPI intent SDK's order reply (com.bhimapp.upisdk, not served by any registry
 * here), read from the server's JSON: the order's status, its id and hash, the URL that takes the
 * payment result, and the payee details for the UPI intent.
 */
package com.bhimapp.upisdk.model;

import java.util.List;

public class OrderUpiResponse {

    private String statusCode;
    private String status;
    private String orderId;
    private String hash;
    private String callback;
    private IntentParams intentParams;
    private String apiToken;
    private List<String> allowedApiAppList;

    /** The payee side of the UPI intent: payee addresses (pa), payee name (pn) and note (tn). */
    public static class IntentParams {

        private List<String> pa;
        private String pn;
        private String tn;

        public List<String> getPa() {
            return pa;
        }

        public String getPn() {
            return pn;
        }

        public String getTn() {
            return tn;
        }
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getHash() {
        return hash;
    }

    public String getCallback() {
        return callback;
    }

    public IntentParams getIntentParams() {
        return intentParams;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public void setAllowedApiAppList(List<String> allowedApiAppList) {
        this.allowedApiAppList = allowedApiAppList;
    }

    @Override
    public String toString() {
        return "OrderUpiResponse{statusCode=" + statusCode + ", status=" + status + ", orderId=" + orderId + "}";
    }
}
