/*
 * Shared by the credit and the debit calls, since both replies only need their code translated;
 * nothing is stored.
 */
package app.login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * Credits or debits a downline user's wallet (addbalance / reversebalance): a SUCCESS answers "CRDR".
 */
public class TransactionApi extends RequestManager {

    public static TransactionApi instance;

    public TransactionApi(Context context) {
        super(context);
    }

    public static synchronized TransactionApi getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionApi(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        // A failure passes its own code and status text, so the screen can show the server's
        // reason.
        listener.onResponse(code.equals("SUCCESS") ? "CRDR" : code, message);
    }
}
