/*
 * Posts a request through the shared Volley queue and reports the outcome to the ResponseListener
 * stored by the latest sendRequest. Replies go from onResponse to handleResponse, and failures go
 * to onErrorResponse, which maps the HTTP status to an ERROR text and records the error with
 * Crashlytics. A statuscode of OTP yields the referenceKey nested inside the data field. Every
 * other statuscode, IST included, is forwarded with the status text. Only one instance exists
 * through getInstance, and it keeps callback and lastRequestKey in fields, so each reply is
 * reported against the most recent request.
 */
package app.remit;

import android.content.Context;
import android.util.Log;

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
public class OtpHandler implements Response.ErrorListener, Response.Listener {
    public static final String TAG = "j";
    /**
     * Set by sendRequest and added to crash reports; holds "blank" until the first request.
     */
    public String lastRequestKey = "blank";
    public Context context;
    public RequestQueue requestQueue;
    /**
     * Overwritten by every sendRequest; replies use whatever listener is stored when they arrive.
     */
    public ResponseListener callback;
    public static OtpHandler instance;
    /**
     * Static, and assigned only together with the first instance.
     */
    public static SessionStore session;

    public OtpHandler(Context context) {
        this.context = context;
        this.requestQueue = QueueFactory.getInstance(context).getRequestQueue();
    }

    /**
     * One instance per process; session is created only with the first instance.
     */
    public static OtpHandler getInstance(Context context) {
        // The context from the first call is the one the handler and session keep; later contexts
        // are ignored.
        if (instance == null) {
            instance = new OtpHandler(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    /**
     * For example, a 404 with a body gives ("ERROR", resourceNotFoundMsg), and an unlisted code
     * such as 400 gives serverErrorMsg.
     */
    @Override
    public void onErrorResponse(final VolleyError error) {
        try {
            final NetworkResponse networkResponse = error.networkResponse;
            // Errors without a response body, such as timeouts, are reported to the callback as a
            // server error.
            if (networkResponse != null && networkResponse.data != null) {
                switch (networkResponse.statusCode) {
                    case 404:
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
                // Debug logging runs only for errors with a body and only when isFlagSet is true.
                if (AppConstants.isFlagSet) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onResponse("ERROR", AppConstants.serverErrorMsg);
            }
        } catch (Exception e) {
            // If building the ERROR report throws, the listener still receives serverErrorMsg.
            e.printStackTrace();
            callback.onResponse("ERROR", AppConstants.serverErrorMsg);
        }
        final FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
        // Recorded after the try in every case, tagged with the last URL.
        crashReporter.recordException(new Exception(lastRequestKey + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires a String body; any other type throws here, outside handleResponse's
        // catch.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        try {
            // A body of "null", "" or "[]" ends the method with no callback, so the caller gets no
            // answer for it.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                // an empty response is not reported to the callback
            } else {
                JSONObject jsonLev1 = new JSONObject(response);
                // A missing statuscode or status makes getString throw, which the catch reports as
                // ERROR.
                String status = jsonLev1.getString("statuscode");
                String msg = jsonLev1.getString("status");
                if (status.equals("OTP")) {
                    // getString returns the text of data whether it is a nested object or a
                    // string, and that text is parsed again. A missing referenceKey throws into
                    // the catch.
                    JSONObject jsonLev2 = new JSONObject(jsonLev1.getString("data"));
                    // For example,
                    // {"statuscode":"OTP","status":"sent","data":{"referenceKey":"R1"}} gives
                    // ("OTP", "R1").
                    callback.onResponse("OTP", jsonLev2.getString("referenceKey"));
                }
                else if (status.equals("IST")) {
                    // IST is reported exactly like any other code that is not OTP: the statuscode
                    // paired with the status text.
                    callback.onResponse(status, msg);
                }
                else {
                    callback.onResponse(status, msg);
                }
            }
        } catch (Exception e) {
            // The listener gets a fixed text, and the crash report keeps only the exception class
            // name.
            callback.onResponse("ERROR", "Something wrong happening!!");
            final FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
            crashReporter.recordException(new Exception(lastRequestKey + " " + e.getClass().getName()));
            if (AppConstants.isFlagSet) Log.e(TAG, e.toString());
        }
        // The raw body is logged on every path, including empty and failed ones.
        if (AppConstants.isFlagSet) Log.e(TAG, "Response  :: " + response);
    }

    /**
     * Stores the listener and URL before queueing. params must not be null, because it is logged
     * with toString when isFlagSet is on.
     */
    public void sendRequest(final ResponseListener cb, String apiUrl, Map params) {
        callback = cb;
        Request stringRequest = new JsonPostRequest(apiUrl, params, this, this);
        if (AppConstants.isFlagSet) Log.e(TAG, apiUrl.toString() + params.toString());
        lastRequestKey = apiUrl.toString();
        // 300000 ms timeout and no retry, so a request that timed out sends no second OTP.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
