/*
 * Posts a complaint through ServerRequest, which answers ERROR for any code but SUCCESS; nothing
 * from the reply is stored.
 */
package app.login;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import listener.ResponseListener;

/**
 * Sends a complaint about one transaction (/complaint) and answers "COMP" with the server's
 * message when it is registered.
 */
public class RefundApiManager extends ServerRequest {

    private static RefundApiManager instance;

    private RefundApiManager(Context context) {
        super(context);
    }

    public static synchronized RefundApiManager getInstance(Context context) {
        if (instance == null) {
            instance = new RefundApiManager(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        // Only forwards to sendRequest, so the listener given here replaces the one of any
        // complaint still waiting for its reply.
        sendRequest(listener, url, params);
    }

    @Override
    protected void onSuccess(JSONObject reply, String status) {
        // status holds the reply's status text, passed on as the message.
        listener.onResponse("COMP", status);
    }
}
