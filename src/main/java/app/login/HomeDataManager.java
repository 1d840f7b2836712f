/*
 * Saves the day's offer settings into the SessionStore that RequestManager creates, so other
 * screens read them later without another request.
 */
package app.login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The offers of the day (getofferdata): a SUCCESS stores them in the session, where the offers dialog reads them; only a failure is answered.
 */
public class HomeDataManager extends RequestManager {

    public static HomeDataManager instance;

    public HomeDataManager(Context context) {
        super(context);
    }

    public static HomeDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new HomeDataManager(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        // No listener call follows a SUCCESS, so a caller waiting for a reply gets none; getString
        // throws on any missing key before setOffers runs, which RequestManager.onResponse turns
        // into ERROR while the stored offers stay unchanged.
        if (code.equals("SUCCESS")) {
            session.setOffers(reply.getString("enableoffers"), reply.getString("title"), reply.getString("content"));
        } else {
            listener.onResponse(code, message);
        }
    }
}
