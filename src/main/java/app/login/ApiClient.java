/*
 * One instance is created lazily and then reused. The inherited list parses the reply's rows into
 * HistoryBean objects, which are stored in AppData.reportList before the listener hears the code,
 * with the reply status as the message.
 */
package app.login;

import android.content.Context;

import com.raltatia.model.HistoryBean;

import org.json.JSONObject;

import java.util.List;

import data.AppData;

/**
 * Loads a statement (account fills, fund transfers, funds received) into AppData.reportList:
 * "PAYMENT" when it holds rows, "ELSE" when there are none.
 */
public class ApiClient extends ServerRequest {

    private static ApiClient instance;

    private ApiClient(Context context) {
        super(context);
    }

    /**
     * Synchronized so concurrent callers cannot create two instances. Later calls get the instance
     * built with the first context passed in.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    @Override
    protected void onSuccess(JSONObject reply, String status) {
        List<HistoryBean> rows = list(reply, HistoryBean.class);
        // An empty reply also replaces any earlier rows, leaving an empty list.
        AppData.reportList = rows;
        listener.onResponse(rows.isEmpty() ? "ELSE" : "PAYMENT", status);
    }
}
