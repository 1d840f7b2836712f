/*
 * Maps the payment-status reply to a screen code without storing anything; the only rewrite is
 * SUCCESS into a distinct code.
 */
package app.login;

import android.content.Context;

import org.json.JSONObject;

import app.network.RequestManager;

/**
 * Asks the server whether a gateway payment went through. A confirmed payment is answered as
 * "ORDERID" (the screen keeps "SUCCESS" for the session refresh that follows it); PENDING, FAILED
 * and other codes pass through with the server's message.
 */
public class PaymentStatusManager extends RequestManager {

    public static PaymentStatusManager instance;

    public PaymentStatusManager(Context context) {
        super(context);
    }

    public static synchronized PaymentStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentStatusManager(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) {
        // Renaming SUCCESS lets the listener tell this reply apart from a later refresh that
        // answers SUCCESS on the same callback.
        listener.onResponse(code.equals("SUCCESS") ? "ORDERID" : code, message);
    }
}
