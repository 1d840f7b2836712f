/*
 * Replaces RequestManager's reply reading for the report requests: statuscode is read leniently
 * and every code but SUCCESS becomes ERROR, so subclasses write only the success path, using the
 * list and object helpers to turn data into Gson beans.
 */
package app.login;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.constants.AppConstants;
import app.network.RequestManager;

/**
 * The report requests: a SUCCESS reply goes to onSuccess, which stores what it brought in AppData
 * and answers the screen with its own code; any other statuscode answers "ERROR" with the server's
 * status text, and a reply that does not parse answers "ERROR" with the shared server error message.
 */
public abstract class ServerRequest extends RequestManager {

    protected ServerRequest(Context context) {
        super(context);
    }

    /** Stores the data of a SUCCESS reply and answers the listener. */
    protected abstract void onSuccess(JSONObject reply, String status) throws Exception;

    @Override
    protected void handle(JSONObject reply, String code, String message) throws Exception {
        // Unlike most RequestManager subclasses, the server's own failure code never reaches the
        // screen here.
        if (code.equals("SUCCESS")) {
            onSuccess(reply, message);
        } else {
            listener.onResponse("ERROR", message);
        }
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            // optString returns an empty string for a missing key, so a reply without statuscode
            // takes the ERROR branch.
            handle(reply, reply.optString("statuscode"), reply.optString("status"));
        } catch (Exception e) {
            listener.onResponse("ERROR", AppConstants.serverErrorMsg);
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + e.getClass().getName()));
        }
    }

    /** The reply's "data" array as a list of beans (empty when the reply has none). */
    protected static <T> List<T> list(JSONObject reply, Class<T> type) {
        if (!reply.has("data")) {
            return new ArrayList<>();
        }
        // getParameterized builds List<type> at runtime because T is erased; a data value that is
        // null or not an array yields null here and the call throws, ending in ERROR.
        return new Gson().fromJson(reply.optJSONArray("data").toString(), TypeToken.getParameterized(List.class, type).getType());
    }

    /** The reply's "data" object as a bean. */
    protected static <T> T object(JSONObject reply, Class<T> type) {
        // Nothing checks for data first: a missing or non-object value throws and onResponse
        // answers ERROR.
        return new Gson().fromJson(reply.optJSONObject("data").toString(), type);
    }
}
