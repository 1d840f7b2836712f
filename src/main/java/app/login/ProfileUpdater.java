/*
 * Only renames the code of a profile-update reply; the reply's data is never read or stored here.
 */
package app.login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * Sends the profile form (updateprofile): a SUCCESS answers "UPDATE"; the profile itself is
 * fetched again by the screen.
 */
public class ProfileUpdater extends RequestManager {

    public static ProfileUpdater instance;

    public ProfileUpdater(Context context) {
        super(context);
    }

    public static synchronized ProfileUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileUpdater(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        // A failure's code and status text pass through unchanged, so the form can show the
        // server's own reason.
        listener.onResponse(code.equals("SUCCESS") ? "UPDATE" : code, message);
    }
}
