/*
 * Requests the refund OTP through the RemitRequest reply path. serviceCall posts the parameters,
 * and handle turns a "TXN" reply into "SEND" carrying data.referenceKey. Every other code passes
 * through with the server's status text.
 */
package app.remit;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import listener.ResponseListener;

/**
 * Has the server send the OTP for a transfer's refund. Answers "SEND" with the reference the
 * refund is confirmed with, or the server's code and message.
 */
public class RefundOtpRequest extends RemitRequest {

    private static RefundOtpRequest instance;

    private RefundOtpRequest(Context context) {
        super(context);
    }

    public static synchronized RefundOtpRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RefundOtpRequest(context.getApplicationContext());
        }
        return instance;
    }

    public void serviceCall(ResponseListener cb, String apiUrl, Map<String, String> params) {
        sendRequest(cb, apiUrl, params);
    }

    @Override
    protected void handle(JSONObject reply, String status, String message) throws Exception {
        if (status.equals("TXN")) {
            // Unlike the beneficiary OTP, the reference goes to the listener rather than into the
            // session, so whoever listens must keep it. A reply without it ends as "ERROR".
            listener.onResponse("SEND", data(reply).getString("referenceKey"));
        } else {
            listener.onResponse(status, message);
        }
    }
}
