package app.remit;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.util.Map;

import app.constants.AppConstants;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;
import listener.ResponseListener;

/**
 * The money-transfer requests that the handlers in this package do not cover: each posts its
 * form to the URL it is given and tells the listener the reply's code, mapped by
 * {@link #onReply}. HTTP errors and unreadable replies come back as "ERROR", like the handlers'.
 */
public abstract class RemitRequest implements Response.ErrorListener, Response.Listener<String> {

    public final String tag = getClass().getSimpleName();
    public final RequestQueue requestQueue;
    public final SessionStore session;
    public ResponseListener callback;
    public String lastRequestKey = "blank";

    protected RemitRequest(Context context) {
        requestQueue = QueueFactory.getInstance(context).getRequestQueue();
        session = new SessionStore(context.getApplicationContext());
    }

    /** Tells the listener the outcome of a reply with this code, message and (possibly null) data. */
    protected abstract void onReply(String status, String message, JSONObject reply) throws Exception;

    public void sendRequest(ResponseListener cb, String apiUrl, Map<String, String> params) {
        callback = cb;
        Request<String> request = new JsonPostRequest(apiUrl, params, this, this);
        lastRequestKey = apiUrl + params;
        if (AppConstants.isFlagSet) Log.e(tag, lastRequestKey);
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResponse("ELSE", "Server not Responding!");
            } else {
                JSONObject reply = new JSONObject(response);
                onReply(reply.getString("statuscode"), reply.getString("status"), reply);
            }
        } catch (Exception e) {
            callback.onResponse("ERROR", "Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestKey + " " + response, e));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse == null) {
            callback.onResponse("ERROR", AppConstants.serverErrorMsg);
        } else if (networkResponse.statusCode == 404) {
            callback.onResponse("ERROR", AppConstants.resourceNotFoundMsg);
        } else if (networkResponse.statusCode == 504) {
            callback.onResponse("ERROR", AppConstants.gatewayTimeoutMsg);
        } else if (networkResponse.statusCode == 503) {
            callback.onResponse("ERROR", AppConstants.maintenanceMsg);
        } else if (networkResponse.statusCode == 500) {
            callback.onResponse("ERROR", AppConstants.genericErrorMsg);
        } else {
            callback.onResponse("ERROR", AppConstants.serverErrorMsg);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestKey + " " + error));
    }

    /** The reply's "data" object, or an empty one. */
    protected static JSONObject data(JSONObject reply) {
        JSONObject data = reply.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }
}
