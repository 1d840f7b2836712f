package app.login;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.constants.AppConstants;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import listener.ResponseListener;

/**
 * The Volley pattern of the report requests: a form POST whose JSON reply carries "statuscode"
 * and "status". A SUCCESS reply goes to onSuccess, which stores what it brought in AppData and
 * answers the screen with its own code; any other statuscode answers "ERROR" with the server's
 * status text, as do HTTP errors (with the shared error messages) and replies that do not parse.
 * One instance serves one screen at a time: each call replaces the listener.
 */
public abstract class ServerRequest implements Response.Listener<String>, Response.ErrorListener {

    public final Context context;
    public ResponseListener listener;
    public String lastRequest = "blank";

    protected ServerRequest(Context context) {
        this.context = context;
    }

    protected void send(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        JsonPostRequest request = new JsonPostRequest(url, params, this, this);
        lastRequest = url;
        if (AppConstants.isFlagSet) {
            Log.e(getClass().getSimpleName(), url + params);
        }
        request.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QueueFactory.getInstance(context).getRequestQueue().add(request);
    }

    /** Stores the data of a SUCCESS reply and answers the listener. */
    protected abstract void onSuccess(JSONObject reply, String status) throws Exception;

    @Override
    public void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            String status = reply.optString("status");
            if (reply.optString("statuscode").equals("SUCCESS")) {
                onSuccess(reply, status);
            } else {
                listener.onResponse("ERROR", status);
            }
        } catch (Exception e) {
            listener.onResponse("ERROR", AppConstants.serverErrorMsg);
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + response, e));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int statusCode = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
        if (statusCode == 404) {
            listener.onResponse("ERROR", AppConstants.resourceNotFoundMsg);
        } else if (statusCode == 500) {
            listener.onResponse("ERROR", AppConstants.genericErrorMsg);
        } else if (statusCode == 503) {
            listener.onResponse("ERROR", AppConstants.maintenanceMsg);
        } else if (statusCode == 504) {
            listener.onResponse("ERROR", AppConstants.gatewayTimeoutMsg);
        } else {
            listener.onResponse("ERROR", AppConstants.serverErrorMsg);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error));
    }

    /** The reply's "data" array as a list of beans (empty when the reply has none). */
    protected static <T> List<T> list(JSONObject reply, Class<T> type) {
        if (!reply.has("data")) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(reply.optJSONArray("data").toString(), TypeToken.getParameterized(List.class, type).getType());
    }

    /** The reply's "data" object as a bean. */
    protected static <T> T object(JSONObject reply, Class<T> type) {
        return new Gson().fromJson(reply.optJSONObject("data").toString(), type);
    }
}
