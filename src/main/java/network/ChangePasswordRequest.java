/*
 * Synchronized singleton shared by the password and PIN changes. It stores nothing and forwards
 * every code and message untouched.
 */
package network;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * Changes the password (change) or the PIN (resetpin, resetpinverify); the reply code and message
 * go to the screen as they come.
 */
public class ChangePasswordRequest extends RequestManager {

    public static ChangePasswordRequest instance;

    public ChangePasswordRequest(Context context) {
        super(context);
    }

    public static synchronized ChangePasswordRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ChangePasswordRequest(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        // Codes are not translated here, so the screen sees the server's own SUCCESS or failure
        // code.
        listener.onResponse(code, message);
    }
}
