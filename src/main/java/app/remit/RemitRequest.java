/*
 * Gives every remit request one reply path. onResponse sorts the raw reply and passes a parsed one
 * to the subclass's handle with its statuscode and status, and data() reads the payload. Any
 * exception, whether from parsing or from handle itself, becomes "ERROR" plus a crash-log entry.
 */
package app.remit;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The money-transfer requests that the handlers in this package do not cover: an empty reply
 * answers "ELSE", any other is handed on with its code and message, and one that does not read
 * answers "ERROR". The crash log names the URL that was posted to.
 */
public abstract class RemitRequest extends RequestManager {

    protected RemitRequest(Context context) {
        super(context);
    }

    @Override
    public void onResponse(String response) {
        try {
            // A null response throws at equals and lands in the catch as "ERROR", not "ELSE".
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResponse("ELSE", "Server not Responding!");
            } else {
                JSONObject reply = new JSONObject(response);
                // A reply missing statuscode or status throws JSONException here, so handle always
                // receives both as non-null strings.
                handle(reply, reply.getString("statuscode"), reply.getString("status"));
            }
        } catch (Exception e) {
            listener.onResponse("ERROR", "Something wrong happening!!");
            // Only the exception's class name is logged after lastRequest, for example lastRequest
            // followed by org.json.JSONException. The exception's message is not kept.
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + e.getClass().getName()));
        }
    }

    /** The reply's "data" object, or an empty one. */
    protected static JSONObject data(JSONObject reply) {
        JSONObject data = reply.optJSONObject("data");
        // Never returns null. A missing or non-object "data" gives an empty object, so getString
        // on it throws JSONException, which onResponse turns into "ERROR".
        return data == null ? new JSONObject() : data;
    }
}
