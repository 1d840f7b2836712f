/*
 * Singleton handler for the day's offers. A SUCCESS saves the enable flag, title and content into
 * the session, and every code then reaches the listener.
 */
package login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The offers of the day for the home screen (getofferdata): a SUCCESS stores them in the session.
 */
public class MenuRequest extends RequestManager {

    public static MenuRequest instance;

    public MenuRequest(Context context) {
        super(context);
    }

    public static MenuRequest getInstance(Context context) {
        if (instance == null) {
            instance = new MenuRequest(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            // All three keys are read with getString, so a SUCCESS reply missing any of them
            // throws JSONException before the session or the listener is touched.
            session.setOffers(reply.getString("enableoffers"), reply.getString("title"), reply.getString("content"));
        }
        listener.onResponse(code, message);
    }
}
