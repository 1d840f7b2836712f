/*
 * Synchronized singleton handler for deposit bank accounts. On SUCCESS, Gson maps the data array
 * to BankBean objects in AppData.bankList. The screen then hears "BANK", or "ELSE" when the array
 * is empty. Other codes pass unchanged.
 */
package network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatia.model.BankBean;

import java.util.List;

import data.AppData;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The company's bank accounts for deposits (banks): a SUCCESS fills AppData.bankList and answers
 * "BANK", or "ELSE" when there are none.
 */
public class BankListRequest extends RequestManager {

    public static BankListRequest instance;

    public BankListRequest(Context context) {
        super(context);
    }

    public static synchronized BankListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new BankListRequest(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            // The anonymous TypeToken carries the generic List<BankBean> type that Gson needs at
            // run time. A raw List type would give maps instead of beans.
            AppData.bankList = new Gson().fromJson(reply.getJSONArray("data").toString(), new TypeToken<List<BankBean>>() { }.getType());
            // An empty array still replaces the old list, so AppData.bankList is empty, not stale,
            // when "ELSE" is sent.
            listener.onResponse(AppData.bankList.isEmpty() ? "ELSE" : "BANK", message);
        } else {
            listener.onResponse(code, message);
        }
    }
}
