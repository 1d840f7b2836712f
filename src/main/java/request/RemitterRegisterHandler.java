/*
 * Synchronized singleton for remitter registration that sorts the reply status. For the OTP step
 * or the e-KYC step it first saves the reply's keys in the session for the next request. Known
 * statuses pass through, and anything else is reported as "ELSE" with the server's message.
 */
package request;

import android.content.Context;

import org.json.JSONObject;

import app.remit.RemitRequest;

/**
 * Registers a remitter with the form's fields. Answers "TXN11" (an OTP is sent to confirm it),
 * "TXN" (registered), "IRN" (the registration is incomplete), "RNF", "KYC" (e-KYC needed) or "ELSE"
 * with the server's message.
 */
public class RemitterRegisterHandler extends RemitRequest {

    private static RemitterRegisterHandler instance;

    private RemitterRegisterHandler(Context context) {
        super(context);
    }

    public static synchronized RemitterRegisterHandler getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterRegisterHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String status, String message) throws Exception {
        if (status.equals("TXN11")) {
            // The OTP is sent: the validation that follows sends this reply's reference key and
            // remitter id, and the act code tells which validation it is.
            session.setReferenceKeyTemp(data(reply).getString("referenceKey"));
            // remitter_id and referenceKey are read with getString, so a TXN11 reply missing
            // either one throws before the listener is called. actcode is optional and becomes an
            // empty string when absent.
            session.setIpayId(data(reply).getString("remitter_id"));
            session.setActCode(reply.optString("actcode"));
            listener.onResponse(status, message);
        } else if (status.equals("KYC")) {
            // The e-KYC step saves the reference key and its validity together, and both must be
            // present in the data object.
            session.setReferenceAndValidity(data(reply).getString("referenceKey"), data(reply).getString("validity"));
            listener.onResponse(status, message);
        } else if (status.equals("TXN") || status.equals("IRN") || status.equals("RNF")) {
            listener.onResponse(status, message);
        } else {
            // Every other status, SUCCESS included, collapses to "ELSE", so the screen only shows
            // the message.
            listener.onResponse("ELSE", message);
        }
    }
}
