/*
 * Holds one mode's id and label as mutable strings, both null until their setters run; nothing
 * here checks or formats them.
 */
package com.raltatia.model;

/**
 * A payment mode offered for credit and debit; stored as JSON by SessionStore.setPaymentModes.
 */
public class PaymentModeBean {

    private String id;
    private String paymentmode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }
}
