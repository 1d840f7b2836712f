/*
 * One shared request object per process serves the charge query; RemitRequest passes each reply to
 * handle, which hands the result to the listener.
 */
package discount;

import android.content.Context;

import org.json.JSONObject;

import app.remit.RemitRequest;

/**
 * Asks the server what an operation costs the user (an operator code and amount). Answers "DIS"
 * with the charge as JSON (its "total"), or the server's code and message.
 */
public class DiscountRequestHandler extends RemitRequest {

    private static DiscountRequestHandler instance;

    private DiscountRequestHandler(Context context) {
        super(context);
    }

    public static synchronized DiscountRequestHandler getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the shared instance from retaining the calling
            // activity; synchronized stops two callers from creating two instances.
            instance = new DiscountRequestHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String status, String message) throws Exception {
        if (status.equals("DIS")) {
            // For "DIS", the reply's data object is passed as JSON text for the caller to parse;
            // any other status forwards the server's message unchanged.
            listener.onResponse("DIS", data(reply).toString());
        } else {
            listener.onResponse(status, message);
        }
    }
}
