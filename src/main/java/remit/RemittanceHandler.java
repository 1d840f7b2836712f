/*
 * Synchronized singleton built on the application context. It passes the remittance reply's status
 * and message straight to the listener and stores nothing.
 */
package remit;

import android.content.Context;

import org.json.JSONObject;

import app.remit.RemitRequest;

/**
 * Sends money to a beneficiary. Answers the server's code: "SIPAY" done, "PIPAY" pending,
 * "FAILED", "IST" (the remitter's session is over) or "RNF" (remitter not found), with its message.
 */
public class RemittanceHandler extends RemitRequest {

    private static RemittanceHandler instance;

    private RemittanceHandler(Context context) {
        super(context);
    }

    public static synchronized RemittanceHandler getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, because the instance
            // outlives the screen that first asked for it.
            instance = new RemittanceHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String status, String message) throws Exception {
        listener.onResponse(status, message);
    }
}
