/*
 * Singleton handler for the transfer reply. It only renames SUCCESS to "EKO", keeps the server's
 * message and stores nothing.
 */
package network;

import android.content.Context;

import org.json.JSONObject;

import app.network.RequestManager;

/**
 * Sends a money-transfer request (the Eko transfer's rechargeeko) and answers the screen with the
 * reply's status text: "EKO" when the transfer went through, else the reply's own code (PENDING,
 * FAILED ...).
 */
public class RequestHelper extends RequestManager {

    public static RequestHelper instance;

    public RequestHelper(Context context) {
        super(context);
    }

    public static RequestHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RequestHelper(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) {
        listener.onResponse(code.equals("SUCCESS") ? "EKO" : code, message);
    }
}
