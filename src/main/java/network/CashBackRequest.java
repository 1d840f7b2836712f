/*
 * Synchronized singleton for the cashback winners. On SUCCESS, Gson reads the data array into
 * AppData.cashBackList as CashBackBean objects and the screen is told "WIN". Any other code and
 * its message pass through unchanged.
 */
package network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatia.model.CashBackBean;

import java.util.List;

import data.AppData;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The cashback winners (getwinnersdata2): a SUCCESS fills AppData.cashBackList and answers "WIN".
 */
public class CashBackRequest extends RequestManager {

    public static CashBackRequest instance;

    public CashBackRequest(Context context) {
        super(context);
    }

    public static synchronized CashBackRequest getInstance(Context context) {
        if (instance == null) {
            instance = new CashBackRequest(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            // Unlike the bank and user lists, an empty winner list still answers "WIN", so the
            // screen must cope with zero rows.
            AppData.cashBackList = new Gson().fromJson(reply.getJSONArray("data").toString(), new TypeToken<List<CashBackBean>>() { }.getType());
            listener.onResponse("WIN", message);
        } else {
            listener.onResponse(code, message);
        }
    }
}
