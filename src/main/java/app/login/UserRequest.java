/*
 * Forwards the create-user reply untouched: SUCCESS and failure codes alike reach the screen as
 * the server sent them, and nothing is stored.
 */
package app.login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * Creates a downline user (createuser); the reply code and message go to the screen as they come.
 */
public class UserRequest extends RequestManager {

    public static UserRequest instance;

    public UserRequest(Context context) {
        super(context);
    }

    public static synchronized UserRequest getInstance(Context context) {
        if (instance == null) {
            instance = new UserRequest(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        // Only statuscode and status are used; the rest of the reply is dropped.
        listener.onResponse(code, message);
    }
}
