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
            instance = new DiscountRequestHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected void onReply(String status, String message, JSONObject reply) throws Exception {
        if (status.equals("DIS")) {
            callback.onResponse("DIS", data(reply).toString());
        } else {
            callback.onResponse(status, message);
        }
    }
}
