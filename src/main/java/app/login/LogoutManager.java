/*
 * Only translates the logout reply's code; nothing here touches SessionStore or AppData, so any
 * local sign-out is up to the caller.
 */
package app.login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * Ends the session on the server (logout): a SUCCESS answers "LOGOUT".
 */
public class LogoutManager extends RequestManager {

    public static LogoutManager instance;

    public LogoutManager(Context context) {
        super(context);
    }

    public static LogoutManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogoutManager(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        // Any other code, such as a failure, passes through as the server sent it.
        listener.onResponse(code.equals("SUCCESS") ? "LOGOUT" : code, message);
    }
}
