/*
 * Base for the request singletons: sendRequest records the listener and URL and queues a form
 * POST, and Volley calls back here, where a parsed reply goes to the subclass's handle and any
 * failure becomes an ERROR answer. Subclasses only implement handle, turning the reply into stored
 * data and a code.
 */
package app.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.util.Map;

import app.constants.AppConstants;
import app.session.SessionStore;
import listener.ResponseListener;

/**
 * The request pattern of the app's request singletons (as LoginManager's): a form POST whose JSON
 * reply ("statuscode", "status" and the data) each manager turns into stored data and a reply code
 * for the screen that asked. HTTP errors reach the screen as "ERROR" with the matching message.
 * One instance serves one screen at a time: each call replaces the listener. ServerRequest and
 * RemitRequest read their replies in their own way.
 */
public abstract class RequestManager implements Response.Listener<String>, Response.ErrorListener {

    public final Context context;
    public final SessionStore session;
    public ResponseListener listener;
    public String lastRequest = "blank";

    protected RequestManager(Context context) {
        // The application context outlives any screen, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        this.session = new SessionStore(this.context);
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        // Set before queueing: a second call before the first reply arrives sends both replies to
        // the new listener and tags crash reports with the new URL.
        this.listener = listener;
        this.lastRequest = url;
        JsonPostRequest request = new JsonPostRequest(url, params, this, this);
        if (AppConstants.isFlagSet) {
            Log.e(getClass().getSimpleName(), url + params);
        }
        // A five-minute timeout with zero retries means a slow POST is never sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QueueFactory.getInstance(context).getRequestQueue().add(request);
    }

    /** Stores what the reply brings and tells the listener; code and message are the reply's own. */
    protected abstract void handle(JSONObject reply, String code, String message) throws Exception;

    @Override
    public void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            // getString throws when statuscode is missing, giving the fixed ERROR message below.
            handle(reply, reply.getString("statuscode"), reply.optString("status"));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + e.getClass().getName()));
            listener.onResponse("ERROR", "Something wrong happening!!!");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 0 stands for no HTTP reply at all, such as a timeout or no connection, and falls through
        // to the generic server message.
        int status = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
        if (status == 404) {
            listener.onResponse("ERROR", AppConstants.resourceNotFoundMsg);
        } else if (status == 500) {
            listener.onResponse("ERROR", AppConstants.genericErrorMsg);
        } else if (status == 503) {
            listener.onResponse("ERROR", AppConstants.maintenanceMsg);
        } else if (status == 504) {
            listener.onResponse("ERROR", AppConstants.gatewayTimeoutMsg);
        } else {
            listener.onResponse("ERROR", AppConstants.serverErrorMsg);
        }
        // Recorded after the listener call, with only the URL and the error's text.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error));
    }
}
