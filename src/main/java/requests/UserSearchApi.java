/*
 * Synchronized singleton for the user search. On SUCCESS, Gson reads the data array into
 * AppData.userList as UserListBean objects, and the screen hears "USER", or "ELSE" when nothing
 * matched. Other codes pass unchanged.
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
 * The downline users whose name or number holds the typed text (searchuser): a SUCCESS fills
 * AppData.userList and answers "USER", or "ELSE" when none matches.
 */
public class UserSearchApi extends RequestManager {

    public static UserSearchApi instance;

    public UserSearchApi(Context context) {
        super(context);
    }

    public static synchronized UserSearchApi getInstance(Context context) {
        if (instance == null) {
            instance = new UserSearchApi(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            AppData.userList = new Gson().fromJson(reply.getJSONArray("data").toString(), new TypeToken<List<UserListBean>>() { }.getType());
            // An empty result still replaces AppData.userList, so the users of an older search do
            // not linger behind "ELSE".
            listener.onResponse(AppData.userList.isEmpty() ? "ELSE" : "USER", message);
        } else {
            listener.onResponse(code, message);
        }
    }
}
