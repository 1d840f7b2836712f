/*
 * Fetches a transaction list through the shared Volley queue, parses the JSON array reply into
 * IPayTransaction objects, and publishes them as SessionData.transactions before calling the
 * ResponseListener. onResponse passes the body to handleResponse. That method reports IPAYH0 when
 * the array parsed, IPAYH1 when the body was empty, and ERROR when parsing failed. onErrorResponse
 * maps the HTTP status to an ERROR text and then records the error with Crashlytics. getInstance
 * keeps one instance, and its callback and lastRequestKey fields describe only the most recent
 * sendRequest.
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

import org.json.JSONArray;
import org.json.JSONObject;

import listener.ResponseListener;
import app.constants.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import data.SessionData;
import app.model.IPayTransaction;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;

@SuppressWarnings("ALL")
public class TransactionListHandler implements Response.ErrorListener, Response.Listener {
    public static final String TAG = "k";
    /**
     * URL of the latest request, added to crash reports; "blank" until the first sendRequest.
     */
    public String lastRequestKey = "blank";
    public Context context;
    public RequestQueue requestQueue;
    /**
     * Set by sendRequest; each reply is reported to the listener stored at that moment.
     */
    public ResponseListener callback;
    public static TransactionListHandler instance;
    public static SessionStore session;
    /**
     * Rebuilt as a new list on every reply and then assigned to SessionData.transactions.
     */
    public List transactions;

    public TransactionListHandler(Context context) {
        this.context = context;
        this.requestQueue = QueueFactory.getInstance(context).getRequestQueue();
    }

    /**
     * One instance per process; session is created only with the first instance and later
     * contexts are ignored.
     */
    public static TransactionListHandler getInstance(Context context) {
        // Only the first call creates the handler and session, so later contexts are not used.
        if (instance == null) {
            instance = new TransactionListHandler(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        try {
            final NetworkResponse networkResponse = error.networkResponse;
            // Timeouts and other errors without a body report the generic server error.
            if (networkResponse != null && networkResponse.data != null) {
                // For example, a 503 with a body gives ("ERROR", maintenanceMsg), and an unlisted
                // code such as 401 gives serverErrorMsg.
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
                // Logged only for errors that carried a body, and only when isFlagSet is on.
                if (AppConstants.isFlagSet) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onResponse("ERROR", AppConstants.serverErrorMsg);
            }
        } catch (Exception e) {
            // If building the report throws, the stack trace is printed and the listener still
            // receives serverErrorMsg.
            e.printStackTrace();
            callback.onResponse("ERROR", AppConstants.serverErrorMsg);
        }
        final FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
        // Recorded after the try for every failed request, tagged with the last URL.
        crashReporter.recordException(new Exception(this.lastRequestKey + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires a String body; any other type throws outside handleResponse's catch.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        try {
            // A fresh list for each reply, so earlier results are never mixed in.
            transactions = new ArrayList<>();
            // Only these exact bodies count as empty. A body of "[ ]" with a space still parses to
            // an empty array and is reported as IPAYH0 with no items.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                // SessionData is cleared to the empty list before IPAYH1 is reported, so screens
                // reading it see no stale transactions.
                SessionData.transactions = transactions;
                callback.onResponse("IPAYH1", "transaction record not found!");
            } else {
                // The reply must be a top-level JSON array; an object body throws and is reported
                // as ERROR.
                JSONArray jsonLev1 = new JSONArray(response);
                for (int j = 0; j < jsonLev1.length(); j++) {
                    // Every element must be an object with all eighteen keys read below. One bad
                    // element fails the whole list, and SessionData.transactions then keeps its
                    // previous value.
                    JSONObject jsonTxn = jsonLev1.getJSONObject(j);
                    IPayTransaction txn = new IPayTransaction();
                    txn.setAcno(jsonTxn.getString("acno"));
                    txn.setIfsc(jsonTxn.getString("ifsc"));
                    txn.setBank(jsonTxn.getString("bank"));
                    txn.setOpTxn(jsonTxn.getString("optxn"));
                    txn.setStatus(jsonTxn.getString("status"));
                    txn.setAmount(jsonTxn.getString("amount"));
                    txn.setTimestamp(jsonTxn.getString("timestamp"));
                    txn.setTranId(jsonTxn.getString("tranid"));
                    txn.setIpayId(jsonTxn.getString("ipay_id"));
                    txn.setCustId(jsonTxn.getString("cust_id"));
                    txn.setType(jsonTxn.getString("type"));
                    txn.setBeneName(jsonTxn.getString("bene_name"));
                    txn.setOpCode(jsonTxn.getString("opcode"));
                    txn.setSource(jsonTxn.getString("source"));
                    txn.setDmtTxnId(jsonTxn.getString("dmttxnid"));
                    txn.setGroupId(jsonTxn.getString("groupid"));
                    txn.setUniqueTxnId(jsonTxn.getString("uniquetxnid"));
                    // allowrefund is read with getString, so it is stored as text even when the
                    // server sends a boolean or number.
                    txn.setAllowRefund(jsonTxn.getString("allowrefund"));
                    transactions.add(txn);
                }
                // Published only after every element parsed, so SessionData never holds a partial
                // list.
                SessionData.transactions = transactions;
                // Success carries no message text; the listener reads the items from
                // SessionData.transactions.
                callback.onResponse("IPAYH0", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The listener gets a fixed text for any parse failure.
            callback.onResponse("ERROR", "Something wrong happening!!");
            final FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
            // Only the exception class name and the last URL are recorded, not the message.
            crashReporter.recordException(new Exception(this.lastRequestKey + " " + e.getClass().getName()));
            if (AppConstants.isFlagSet) Log.e(TAG, e.toString());
        }
        // The raw body is logged after every reply when isFlagSet is true.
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
        // 300000 ms timeout with Volley's default retry count and backoff, so a timed-out list
        // request may be sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
