/*
 * Sends the OTP that confirms a beneficiary's addition or validation. handle relays the reply's
 * statuscode and status untouched, and RemitRequest answers empty or unreadable replies itself.
 */
package app.remit;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import listener.ResponseListener;

/**
 * Confirms a beneficiary's addition or validation with its OTP. Answers the server's code
 * ("TXN" when done) and message.
 */
public class BeneficiaryRegisterValidateRequest extends RemitRequest {

    private static BeneficiaryRegisterValidateRequest instance;

    private BeneficiaryRegisterValidateRequest(Context context) {
        super(context);
    }

    public static synchronized BeneficiaryRegisterValidateRequest getInstance(Context context) {
        // Built from the application context, so the shared instance never holds an Activity.
        // synchronized stops two threads from each creating one.
        if (instance == null) {
            instance = new BeneficiaryRegisterValidateRequest(context.getApplicationContext());
        }
        return instance;
    }

    /** The request type (ADD_BEN or VAL_BEN) only labels the call in the crash log. */
    public void serviceCall(ResponseListener cb, String apiUrl, Map<String, String> params, String requestType) {
        sendRequest(cb, apiUrl, params);
        // This runs after sendRequest, so the label lands in front of what lastRequest then holds,
        // for example "VAL_BEN " followed by that value.
        lastRequest = requestType + " " + lastRequest;
    }

    @Override
    protected void handle(JSONObject reply, String status, String message) throws Exception {
        listener.onResponse(status, message);
    }
}
