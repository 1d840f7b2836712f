/*
 * Sends the refund OTP for confirmation and relays statuscode and status unchanged. RemitRequest
 * has already answered empty or unreadable replies before handle runs.
 */
package app.remit;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import listener.ResponseListener;

/**
 * Confirms a transfer's refund with its OTP. Answers the server's code ("TXN" when refunded)
 * and message.
 */
public class RefundOtpValidateRequest extends RemitRequest {

    private static RefundOtpValidateRequest instance;

    private RefundOtpValidateRequest(Context context) {
        super(context);
    }

    public static synchronized RefundOtpValidateRequest getInstance(Context context) {
        // One instance per process, created from the application context. synchronized keeps
        // concurrent first calls from creating two.
        if (instance == null) {
            instance = new RefundOtpValidateRequest(context.getApplicationContext());
        }
        return instance;
    }

    public void serviceCall(ResponseListener cb, String apiUrl, Map<String, String> params) {
        sendRequest(cb, apiUrl, params);
    }

    @Override
    protected void handle(JSONObject reply, String status, String message) throws Exception {
        listener.onResponse(status, message);
    }
}
