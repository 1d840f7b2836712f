/*
 * Turns the users reply's data array into beans in AppData for the list screens, telling an empty
 * result apart by its answer code.
 */
package app.login;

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
 * The downline users, of one role when the request names it (users): a SUCCESS fills
 * AppData.userList and answers "USER", or "NOUSER" when there are none.
 */
public class UserListApi extends RequestManager {

    public static UserListApi instance;

    public UserListApi(Context context) {
        super(context);
    }

    public static synchronized UserListApi getInstance(Context context) {
        if (instance == null) {
            instance = new UserListApi(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            // The anonymous TypeToken keeps the element type for Gson; if data is missing or not
            // an array, getJSONArray throws, RequestManager answers ERROR and the old list
            // remains.
            AppData.userList = new Gson().fromJson(reply.getJSONArray("data").toString(), new TypeToken<List<UserListBean>>() { }.getType());
            // An empty array still replaces the stored list before NOUSER is answered.
            listener.onResponse(AppData.userList.isEmpty() ? "NOUSER" : "USER", message);
        } else {
            listener.onResponse(code, message);
        }
    }
}
