/*
 * Synchronized singleton that overrides only the success path of ServerRequest. The reply's rows
 * become AppData.transactionList, and the screen hears "TRANS", or "ELSE" when no row matched.
 */
package requests;

import android.content.Context;

import com.raltatia.model.HistoryBean;

import org.json.JSONObject;

import java.util.List;

import app.login.ServerRequest;
import data.AppData;

/**
 * Searches the user's transactions (/tranSearch) into AppData.transactionList: "TRANS" when
 * some match, "ELSE" when none does.
 */
public class TransactionApi extends ServerRequest {

    private static TransactionApi instance;

    private TransactionApi(Context context) {
        super(context);
    }

    public static synchronized TransactionApi getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionApi(context);
        }
        return instance;
    }

    @Override
    protected void onSuccess(JSONObject reply, String status) {
        List<HistoryBean> rows = list(reply, HistoryBean.class);
        AppData.transactionList = rows;
        // The message slot carries the status string given to onSuccess, not a server message. The
        // list is stored even when it is empty.
        listener.onResponse(rows.isEmpty() ? "ELSE" : "TRANS", status);
    }
}
