/*
 * Posts a remitter request through the shared Volley queue and reduces the reply to a pass or fail
 * signal for the ResponseListener stored by the latest sendRequest. Replies go from onResponse
 * into handleResponse. There, a statuscode of TXN is reported as TXN and every other code as ELSE,
 * each with the server's status text. Failures go to onErrorResponse, which maps the HTTP status
 * to an ERROR text and then records the error with Crashlytics. getInstance keeps one instance
 * whose callback and lastRequestKey always describe the most recent request.
 */
package app.remit;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import listener.ResponseListener;
import app.constants.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;

@SuppressWarnings("ALL")
public class RemitterHandler implements Response.ErrorListener, Response.Listener {
    public static final String TAG = "h";
    /**
     * The latest request URL, used to tag crash reports; "blank" until sendRequest first runs.
     */
    public String lastRequestKey = "blank";
    public Context context;
    public RequestQueue requestQueue;
    /**
     * Overwritten by each sendRequest; replies go to the listener stored when they arrive.
     */
    public ResponseListener callback;
    public static RemitterHandler instance;
    public static SessionStore session;
    /**
     * Reset to new empty lists at the start of every handleResponse.
     */
    public List registrationFields, beneficiaries, remitterLimits;

    public RemitterHandler(Context context) {
        this.context = context;
        this.requestQueue = QueueFactory.getInstance(context).getRequestQueue();
    }

    /**
     * One instance per process, created on the first call; later calls ignore their context.
     * session is created only together with the first instance.
     */
    public static RemitterHandler getInstance(Context context) {
        // The first caller's context builds both the handler and the shared session.
        if (instance == null) {
            instance = new RemitterHandler(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    /**
     * Errors that carry a response body are reported by status code; a timeout or lost connection
     * has no networkResponse and is reported as a server error.
     */
    @Override
    public void onErrorResponse(final VolleyError error) {
        try {
            final NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                switch (networkResponse.statusCode) {
                    case 404:
                        // For example, a 404 with a body gives ("ERROR", resourceNotFoundMsg), and
                        // 502 falls to serverErrorMsg.
                        callback.onResponse("ERROR", AppConstants.resourceNotFoundMsg);
                        break;
                    case 504:
                        callback.onResponse("ERROR", AppConstants.gatewayTimeoutMsg);
                        break;
                    case 503:
                        callback.onResponse("ERROR", AppConstants.maintenanceMsg);
                        break;
                    case 500:
                        callback.onResponse("ERROR", AppConstants.genericErrorMsg);
                        break;
                    default:
                        callback.onResponse("ERROR", AppConstants.serverErrorMsg);
                }
                // Logged only in the branch with a body, and only when isFlagSet is on.
                if (AppConstants.isFlagSet) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onResponse("ERROR", AppConstants.serverErrorMsg);
            }
        } catch (Exception e) {
            // If building the report throws, the listener still receives serverErrorMsg.
            e.printStackTrace();
            callback.onResponse("ERROR", AppConstants.serverErrorMsg);
        }
        final FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
        // Outside the try, so every failed request is recorded with the last URL and the error
        // text.
        crashReporter.recordException(new Exception(lastRequestKey + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires a String body; any other type throws before handleResponse's catch can
        // report it.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        try {
            beneficiaries = new ArrayList<>();
            remitterLimits = new ArrayList<>();
            registrationFields = new ArrayList<>();
            // The exact bodies "null", "" and "[]" are reported as ELSE with a fixed text rather
            // than parsed.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResponse("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonLev1 = new JSONObject(response);
                // statuscode, status and actcode must all be present; any missing key sends the
                // reply to the catch as ERROR.
                String status = jsonLev1.getString("statuscode");
                String msg = jsonLev1.getString("status");
                // fails the response when the field is missing
                jsonLev1.getString("actcode");

                if (status.equals("TXN")) {
                    // For example, {"statuscode":"TXN","status":"done","actcode":"x"} gives
                    // ("TXN", "done").
                    callback.onResponse("TXN", msg);
                }
                else {
                    // Every other statuscode is folded into ELSE with the server's status text.
                    callback.onResponse("ELSE", msg);
                }
            }
        } catch (Exception e) {
            // The listener gets a fixed text, and the crash report keeps only the exception class
            // name and URL.
            callback.onResponse("ERROR", "Something wrong happening!!");
            final FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
            crashReporter.recordException(new Exception(lastRequestKey + " " + e.getClass().getName()));
            if (AppConstants.isFlagSet) Log.e(TAG, e.toString());
        }
        // The raw body is logged on every path when isFlagSet is true.
        if (AppConstants.isFlagSet) Log.e(TAG, "Response  :: " + response);
    }

    /**
     * params must not be null, because it is logged with toString when isFlagSet is on. The
     * listener and URL are stored before queueing so that they are set when Volley calls back.
     */
    public void sendRequest(final ResponseListener cb, String apiUrl, Map params) {
        callback = cb;
        Request stringRequest = new JsonPostRequest(apiUrl, params, this, this);
        if (AppConstants.isFlagSet) Log.e(TAG, apiUrl.toString() + params.toString());
        lastRequestKey = apiUrl.toString();
        // 5 * 60 * 1000 = 300000 ms timeout and no retry, so a registration that timed out is not
        // sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
