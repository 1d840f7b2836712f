/*
 * Posts the add-beneficiary form through RemitRequest, which parses the reply and calls handle. A
 * "TXN" reply leaves data.referenceKey in the session and gives the listener data.beneficiary_id
 * under "ADD", ready for the OTP step that follows. Every other code reaches the listener
 * unchanged.
 */
package app.remit;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import listener.ResponseListener;

/**
 * Adds a beneficiary to the remitter and has the server send the OTP that confirms it. Answers
 * "ADD" with the new beneficiary's id, or the server's code and message.
 */
public class BeneficiaryRegisterRequest extends RemitRequest {

    private static BeneficiaryRegisterRequest instance;

    private BeneficiaryRegisterRequest(Context context) {
        super(context);
    }

    public static synchronized BeneficiaryRegisterRequest getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiaryRegisterRequest(context.getApplicationContext());
        }
        return instance;
    }

    /** The request type (ADD_BEN or VAL_BEN) only labels the call in the crash log. */
    public void serviceCall(ResponseListener cb, String apiUrl, Map<String, String> params, String requestType) {
        sendRequest(cb, apiUrl, params);
        // This runs after sendRequest, so the label goes in front of whatever lastRequest then
        // holds. A crash recorded in RemitRequest.onResponse therefore starts with, say, "ADD_BEN
        // ".
        lastRequest = requestType + " " + lastRequest;
    }

    @Override
    protected void handle(JSONObject reply, String status, String message) throws Exception {
        // "TXN": the beneficiary is added and an OTP sent; the verify call sends the reply's
        // reference key and the new beneficiary's id.
        if (status.equals("TXN")) {
            // The key is stored before beneficiary_id is read. A reply missing the id therefore
            // still replaces the session's key, while the listener gets "ERROR" from RemitRequest.
            session.setReferenceKeyTemp(data(reply).getString("referenceKey"));
            listener.onResponse("ADD", data(reply).getString("beneficiary_id"));
        } else {
            listener.onResponse(status, message);
        }
    }
}
