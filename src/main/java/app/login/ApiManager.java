/*
 * One instance is created lazily and then reused. request hands the listener, URL and params to
 * the inherited sendRequest. The parsed rows are stored in AppData.historyList before the listener
 * is told, so the listener can read them as soon as it hears "HISTORY".
 */
package app.login;

import android.content.Context;

import com.raltatia.model.HistoryBean;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import data.AppData;
import listener.ResponseListener;

/**
 * Loads a page of the transaction history (/transactions), or the next page of a list that
 * HistoryAdapter shows, into AppData.historyList: "HISTORY" when it holds rows, "ELSE" when the
 * range has none.
 */
public class ApiManager extends ServerRequest {

    private static ApiManager instance;

    private ApiManager(Context context) {
        super(context);
    }

    /**
     * Synchronized so concurrent callers cannot create two instances; the first context passed in
     * is the one kept.
     */
    public static synchronized ApiManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApiManager(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        sendRequest(listener, url, params);
    }

    @Override
    protected void onSuccess(JSONObject reply, String status) {
        List<HistoryBean> rows = list(reply, HistoryBean.class);
        // An empty reply replaces the previous page with an empty list.
        AppData.historyList = rows;
        listener.onResponse(rows.isEmpty() ? "ELSE" : "HISTORY", status);
    }
}
