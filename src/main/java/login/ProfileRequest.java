/*
 * Singleton handler for notifications that stores nothing and only rewrites the reply for the
 * screen.
 */
package login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The user's notifications (notifications_v2): a SUCCESS answers "ND" with the number of unread ones.
 */
public class ProfileRequest extends RequestManager {

    public static ProfileRequest instance;

    public ProfileRequest(Context context) {
        super(context);
    }

    public static ProfileRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileRequest(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        // On SUCCESS the code becomes "ND" and the message slot carries the unread count as text,
        // for example "3". Other codes pass with the server's message. A SUCCESS reply without
        // "unread" throws JSONException.
        listener.onResponse(code.equals("SUCCESS") ? "ND" : code, code.equals("SUCCESS") ? reply.getString("unread") : message);
    }
}
