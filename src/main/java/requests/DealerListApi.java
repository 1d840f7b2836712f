/*
 * Synchronized singleton for the dealer list. On SUCCESS, Gson turns the data array into
 * UserListBean objects stored in AppData.fosUsers, and the screen hears "FOSUSER", or "ELSE" when
 * the array is empty. Other codes pass unchanged.
 */
package requests;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatia.model.UserListBean;

import java.util.List;

import data.AppData;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The dealers (FOS) under the user (users with role Dealer): a SUCCESS fills AppData.fosUsers and
 * answers "FOSUSER", or "ELSE" when there are none.
 */
public class DealerListApi extends RequestManager {

    public static DealerListApi instance;

    public DealerListApi(Context context) {
        super(context);
    }

    public static synchronized DealerListApi getInstance(Context context) {
        if (instance == null) {
            instance = new DealerListApi(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            AppData.fosUsers = new Gson().fromJson(reply.getJSONArray("data").toString(), new TypeToken<List<UserListBean>>() { }.getType());
            // The empty check runs on the list just stored, so after "ELSE" AppData.fosUsers is
            // empty rather than holding the previous dealers.
            listener.onResponse(AppData.fosUsers.isEmpty() ? "ELSE" : "FOSUSER", message);
        } else {
            listener.onResponse(code, message);
        }
    }
}
