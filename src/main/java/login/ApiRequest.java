/*
 * Singleton request handler for the operator list and balances. On SUCCESS it saves the operator
 * array and both balances into the session and asks the home screen's registered redraw listener
 * to repaint. The code and message then go on to the screen.
 */
package login;

import android.content.Context;

import app.constants.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The operator list with the current balances (operators): a SUCCESS stores both, and the home screen (AppConstants.balanceRedrawListener) redraws the balances.
 */
public class ApiRequest extends RequestManager {

    /**
     * Created once with the first context given, and later calls reuse it whatever context they
     * pass.
     */
    public static ApiRequest instance;

    public ApiRequest(Context context) {
        super(context);
    }

    public static ApiRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ApiRequest(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            session.setOperatorList(reply.getJSONArray("data").toString());
            // optString with a null fallback stores null when a balance key is absent, where
            // getString would throw.
            session.setUserBalance(reply.optString("balance", null));
            session.setDmrBalance(reply.optString("dmrbalance", null));
            if (AppConstants.balanceRedrawListener != null) {
                AppConstants.balanceRedrawListener.onAction(session, null, "", "");
            }
        }
        // Every reply, success or not, reaches the listener, and always after the session is
        // updated.
        listener.onResponse(code, message);
    }
}
