/*
 * Singleton handler for provider types. On SUCCESS the entire reply object is saved as text in the
 * session, not just one array, and the code and message always go to the listener afterwards.
 */
package login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The provider types (providertypes), stored and parsed by the session.
 */
public class OperatorRequest extends RequestManager {

    public static OperatorRequest instance;

    public OperatorRequest(Context context) {
        super(context);
    }

    public static OperatorRequest getInstance(Context context) {
        if (instance == null) {
            instance = new OperatorRequest(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            // reply.toString() keeps every key of the reply, so the session has all of them to
            // read later.
            session.setProviderList(reply.toString());
        }
        listener.onResponse(code, message);
    }
}
