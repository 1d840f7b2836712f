/*
 * Sends the OTP that confirms a beneficiary's removal and relays the reply's statuscode and status
 * as they are. RemitRequest settles empty and unreadable replies before handle is reached.
 */
package app.remit;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import listener.ResponseListener;

/**
 * Confirms a beneficiary's removal with its OTP. Answers the server's code ("TXN" when done)
 * and message.
 */
public class BeneficiaryRemoveValidateRequest extends RemitRequest {

    private static BeneficiaryRemoveValidateRequest instance;

    private BeneficiaryRemoveValidateRequest(Context context) {
        super(context);
    }

    public static synchronized BeneficiaryRemoveValidateRequest getInstance(Context context) {
        // The application context keeps this shared instance from holding an Activity.
        // synchronized stops two threads from each creating one.
        if (instance == null) {
            instance = new BeneficiaryRemoveValidateRequest(context.getApplicationContext());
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
