/*
 * Turns the reply's data array into beans kept in the shared AppData list, then signals the screen
 * with a fixed code to draw them.
 */
package app.login;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatia.model.LastTenBean;

import java.util.List;

import data.AppData;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The user's last ten transactions (getlasttentxns): a SUCCESS fills AppData.lastTenList and answers "LAST".
 */
public class LastTenManager extends RequestManager {

    public static LastTenManager instance;

    public LastTenManager(Context context) {
        super(context);
    }

    public static LastTenManager getInstance(Context context) {
        if (instance == null) {
            instance = new LastTenManager(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            // The anonymous TypeToken keeps List<LastTenBean> at runtime for Gson; a data key that
            // is missing or not an array throws, RequestManager answers ERROR and the old list
            // stays.
            AppData.lastTenList = new Gson().fromJson(reply.getJSONArray("data").toString(), new TypeToken<List<LastTenBean>>() { }.getType());
            listener.onResponse("LAST", message);
        } else {
            // Failure codes reach the screen unchanged, with the server's status text.
            listener.onResponse(code, message);
        }
    }
}
