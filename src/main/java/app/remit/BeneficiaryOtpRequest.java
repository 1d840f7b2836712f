/*
 * Requests the beneficiary OTP through the RemitRequest reply path. serviceCall posts the
 * parameters, and RemitRequest.onResponse parses the reply and calls handle with its statuscode
 * and status. On "TXN" the reference key is written to the session before the listener hears
 * "OTP", so the key is already in place for the verify call.
 */
package app.remit;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import listener.ResponseListener;

/**
 * Has the server send the OTP for a beneficiary's validation or removal. Answers "OTP" with the
 * server's message (and keeps the reference key the verify call sends), or the server's code.
 */
public class BeneficiaryOtpRequest extends RemitRequest {

    private static BeneficiaryOtpRequest instance;

    private BeneficiaryOtpRequest(Context context) {
        super(context);
    }

    public static synchronized BeneficiaryOtpRequest getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiaryOtpRequest(context.getApplicationContext());
        }
        return instance;
    }

    public void serviceCall(ResponseListener cb, String apiUrl, Map<String, String> params) {
        sendRequest(cb, apiUrl, params);
    }

    @Override
    protected void handle(JSONObject reply, String status, String message) throws Exception {
        if (status.equals("TXN")) {
            // A TXN reply without data.referenceKey throws here, so RemitRequest answers "ERROR"
            // instead and "OTP" is never sent.
            session.setReferenceKeyTemp(data(reply).getString("referenceKey"));
            listener.onResponse("OTP", message);
        } else {
            listener.onResponse(status, message);
        }
    }
}
