package app.login;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.util.HashMap;

import app.constants.AppConstants;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import listener.ResponseListener;

/**
 * Asks the server whether a gateway payment went through. A confirmed payment is answered as
 * "ORDERID" (the screen keeps "SUCCESS" for the session refresh that follows it); PENDING, FAILED
 * and other codes pass through with the server's message; HTTP errors answer "ERROR".
 */
public class PaymentStatusManager implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = PaymentStatusManager.class.getSimpleName();
    public static PaymentStatusManager instance;
    public RequestQueue requestQueue;
    public ResponseListener callback;
    public String lastUrl = "blank";

    public PaymentStatusManager(Context context) {
        requestQueue = QueueFactory.getInstance(context).getRequestQueue();
    }

    public static PaymentStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentStatusManager(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, HashMap<String, String> params) {
        this.callback = callback;
        lastUrl = url;
        JsonPostRequest request = new JsonPostRequest(url, params, this, this);
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String code = json.getString("statuscode");
            String message = json.getString("status");
            if (code.equals("SUCCESS")) {
                callback.onResponse("ORDERID", message);
            } else {
                callback.onResponse(code, message);
            }
        } catch (Exception e) {
            callback.onResponse("ERROR", AppConstants.serverErrorMsg);
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastUrl + " " + response));
        }
        if (AppConstants.isFlagSet) Log.e(TAG, "Response  :: " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        int status = networkResponse == null ? 0 : networkResponse.statusCode;
        switch (status) {
            case 404:
                callback.onResponse("ERROR", AppConstants.resourceNotFoundMsg);
                break;
            case 500:
                callback.onResponse("ERROR", AppConstants.genericErrorMsg);
                break;
            case 503:
                callback.onResponse("ERROR", AppConstants.maintenanceMsg);
                break;
            case 504:
                callback.onResponse("ERROR", AppConstants.gatewayTimeoutMsg);
                break;
            default:
                callback.onResponse("ERROR", AppConstants.serverErrorMsg);
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastUrl + " " + error));
    }
}
