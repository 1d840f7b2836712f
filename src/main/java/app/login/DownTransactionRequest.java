/*
 * Reads a downline user's transaction reply through ServerRequest, so only a SUCCESS reaches
 * onSuccess, and the screen tells an empty result from a filled one by the answer code rather than
 * by reading the list.
 */
package app.login;

import android.content.Context;

import com.raltatia.model.HistoryBean;

import org.json.JSONObject;

import java.util.List;

import data.AppData;

/**
 * Loads the transactions of one downline user into AppData.downTransactions: "DOWN" when they
 * hold rows, "ELSE" when there are none.
 */
public class DownTransactionRequest extends ServerRequest {

    private static DownTransactionRequest instance;

    private DownTransactionRequest(Context context) {
        super(context);
    }

    public static synchronized DownTransactionRequest getInstance(Context context) {
        if (instance == null) {
            instance = new DownTransactionRequest(context);
        }
        return instance;
    }

    @Override
    protected void onSuccess(JSONObject reply, String status) {
        // A reply without data yields an empty list, and it still replaces the stored rows, so no
        // earlier user's rows linger.
        List<HistoryBean> rows = list(reply, HistoryBean.class);
        AppData.downTransactions = rows;
        listener.onResponse(rows.isEmpty() ? "ELSE" : "DOWN", status);
    }
}
