/*
 * One instance is created lazily and then reused. The inherited list parses the reply into
 * DownLineUserBean objects, which are stored in AppData.downLineUsers, where
 * PaymentModeResolver.getUserId looks up names.
 */
package app.login;

import android.content.Context;

import com.raltatia.model.DownLineUserBean;

import org.json.JSONObject;

import java.util.List;

import data.AppData;

/**
 * Loads the users below the logged-in user into AppData.downLineUsers: "DOWNUSER" when there
 * are some, "ELSE" when there are none.
 */
public class DownLineUserRequest extends ServerRequest {

    private static DownLineUserRequest instance;

    private DownLineUserRequest(Context context) {
        super(context);
    }

    /**
     * Synchronized so concurrent callers cannot create two instances; the first context passed in
     * is the one kept.
     */
    public static synchronized DownLineUserRequest getInstance(Context context) {
        if (instance == null) {
            instance = new DownLineUserRequest(context);
        }
        return instance;
    }

    @Override
    protected void onSuccess(JSONObject reply, String status) {
        List<DownLineUserBean> rows = list(reply, DownLineUserBean.class);
        // An empty reply also clears the stored users, so getUserId then returns "0" for every
        // name.
        AppData.downLineUsers = rows;
        listener.onResponse(rows.isEmpty() ? "ELSE" : "DOWNUSER", status);
    }
}
