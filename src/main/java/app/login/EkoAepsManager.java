/*
 * Passes every parsed reply to the screen whole, leaving the reading of the SDK values to the
 * receiver.
 */
package app.login;

import android.content.Context;

import org.json.JSONObject;

import app.network.RequestManager;

/**
 * Starts the Eko AEPS (initiateekoaeps): the reply carries the EkoPay SDK's onboarding values,
 * which the home screen reads from the whole reply it is handed under "100".
 */
public class EkoAepsManager extends RequestManager {

    public static EkoAepsManager instance;

    public EkoAepsManager(Context context) {
        super(context);
    }

    public static EkoAepsManager getInstance(Context context) {
        if (instance == null) {
            instance = new EkoAepsManager(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) {
        // The statuscode is never checked: a failure reply is also answered "100", so the receiver
        // must read statuscode from the JSON text itself.
        listener.onResponse("100", reply.toString());
    }
}
