/*
 * One instance is created lazily and then reused. request hands the listener, URL and params to
 * the inherited sendRequest. The parsed rows are stored in AppData.dmrData before the listener is
 * told, so the listener can read them as soon as it hears "HISTORY".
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
 * Loads the DMR wallet's transactions (/transactionsdmr, and the money transfer history) into
 * AppData.dmrData: "HISTORY" when they hold rows, "ELSE" when there are none.
 */
public class DmrRequest extends ServerRequest {

    private static DmrRequest instance;

    private DmrRequest(Context context) {
        super(context);
    }

    /**
     * Synchronized so concurrent callers cannot create two instances; the first context passed in
     * is the one kept.
     */
    public static synchronized DmrRequest getInstance(Context context) {
        if (instance == null) {
            instance = new DmrRequest(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        sendRequest(listener, url, params);
    }

    @Override
    protected void onSuccess(JSONObject reply, String status) {
        List<HistoryBean> rows = list(reply, HistoryBean.class);
        // An empty reply replaces any earlier rows with an empty list.
        AppData.dmrData = rows;
        listener.onResponse(rows.isEmpty() ? "ELSE" : "HISTORY", status);
    }
}
