/*
 * Sends report requests through a shared Volley queue and turns the replies into TransactionRecord
 * lists, which it hands over through AppData.transactionRecords. sendRequest stores the caller's
 * listener and URL, then queues a JsonPostRequest with this object as both success and error
 * callback. A success reply goes to parseResponse, which builds the records and calls the listener
 * with A101, A102 or ERROR. A failed request goes to onErrorResponse, which maps the HTTP status
 * to an ERROR message. One shared instance serves all callers, so its listener and lastRequestInfo
 * are those of the latest sendRequest.
 */
package aeps.report;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.constants.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import data.AppData;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import listener.ResponseListener;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;

public class AepsReportRepository  implements Response.Listener, Response.ErrorListener {
    /**
     * Used only in Log calls made while AppConstants.isFlagSet is true.
     */
    public static final String TAG = "d";
  
    public List<TransactionRecord> records;
    public static AepsReportRepository instance;
    public RequestQueue requestQueue;
    public Context context;
    public static SessionStore prefs;
    public ResponseListener listener;
    /**
     * Set to the URL of each sendRequest and placed in front of every exception this class reports
     * to Crashlytics; it stays "blank" until the first request.
     */
    public String lastRequestInfo="blank";

    public AepsReportRepository(Context context) {
        this.context = context;
        this.requestQueue = QueueFactory.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the instance on the first call and keeps that call's context; later calls return the
     * same object and ignore their argument. prefs is created only together with the instance.
     */
    public static AepsReportRepository getInstance(Context context) {

        if (instance == null) {
            instance = new AepsReportRepository(context);
            prefs=new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires the request to deliver its body as a String; any other type throws
        // ClassCastException here.
        parseResponse((String) response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // An error with no response body sends a generic server error to the listener, and it is
        // still recorded below.
        try {
            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {
                // For example, a 503 reply sends ERROR with maintenanceMsg, and a status without
                // its own case, such as 401, sends serverErrorMsg.
                switch (response.statusCode) {
                    case 404: {
                        listener.onResponse("ERROR", AppConstants.resourceNotFoundMsg);
                        break;
                    }
                    case 500: {
                        listener.onResponse("ERROR", AppConstants.genericErrorMsg);
                        break;
                    }
                    case 503: {
                        listener.onResponse("ERROR", AppConstants.maintenanceMsg);
                        break;
                    }
                    case 504: {
                        listener.onResponse("ERROR", AppConstants.gatewayTimeoutMsg);
                        break;
                    }
                    default: {
                        listener.onResponse("ERROR", AppConstants.serverErrorMsg);
                    }
                }
                if (AppConstants.isFlagSet) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                listener.onResponse("ERROR", AppConstants.serverErrorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse("ERROR", AppConstants.serverErrorMsg);
        }
        // Runs after the switch, so every error is reported together with the last URL sent.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestInfo+" "+error.toString()));
    }

    /**
     * A reply of "null", empty or "[]" is reported as "A102" with an empty list.
     */
    public void parseResponse(String response) {
        try {
            records = new ArrayList<>();
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject jsonRootObject = new JSONObject(response);
                String status_code="",status="";
                if (jsonRootObject.has("statuscode")) {
                   status_code=jsonRootObject.getString("statuscode");
                }
                if (jsonRootObject.has("status")) {
                   status=jsonRootObject.getString("status");
                }
                // Records are built only when statuscode equals "SUCCESS" exactly; any other or
                // missing value gives A102.
                if(status_code.equals("SUCCESS")){
                    String dataString = "[]";
                    if (jsonRootObject.has("data")) {
                        // data is read as a string and then parsed again as a JSON array. When the
                        // key is missing, the list is empty but the flag is still A101.
                        dataString=jsonRootObject.getString("data");
                    }
                    JSONArray jsonArray=new JSONArray(dataString);
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        TransactionRecord record=new TransactionRecord();
                        // getString throws if any of these keys is missing from a row, so one
                        // incomplete row turns the whole reply into ERROR, and
                        // AppData.transactionRecords keeps its earlier value. Android's getString
                        // returns a JSON null as the text "null", which is the value the adapter
                        // tests for.
                        record.setUsername(jsonObject.getString("username"));
                        record.setFirstName(jsonObject.getString("FirstName"));
                        record.setMiddleName(jsonObject.getString("MiddleName"));
                        record.setLastName(jsonObject.getString("LastName"));
                        record.setOutletname(jsonObject.getString("outletname"));
                        record.setAmt(jsonObject.getString("amt"));
                        record.setSettledAmount(jsonObject.getString("settledamt"));
                        record.setStatus(jsonObject.getString("status"));
                        record.setRefNo(jsonObject.getString("pgrefno"));
                        record.setBank(jsonObject.getString("aeps_matm_bank"));
                        record.setAadhaar(jsonObject.getString("aeps_aadhaar_matm_card"));
                        record.setType(jsonObject.getString("aeps_matm_type"));
                        record.setMobile(jsonObject.getString("aeps_matm_mobile"));
                        record.setTransactionTime(jsonObject.getString("ist"));
                        records.add(record);
                    }
                    // The shared list must be set before the callback, because onResponse("A101")
                    // reads AppData.transactionRecords.
                    AppData.transactionRecords = records;
                    listener.onResponse("A101","");
                }else{
                    AppData.transactionRecords = records;
                    listener.onResponse("A102","transaction record not found!");
                }

            } else {
                AppData.transactionRecords = records;
                listener.onResponse("A102","transaction record not found!");
            }
        } catch (Exception e) {
            listener.onResponse("ERROR","Something wrong happening!!");
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequestInfo+" "+e.getClass().getName()));
            if (AppConstants.isFlagSet) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.isFlagSet) {
            Log.e(TAG, "Response  :: " + response);
        }
    }

    public void sendRequest(ResponseListener listener,String url, Map parameters) {
        // Replaces the listener for every reply still pending, so a reply to an earlier request
        // reaches the latest caller.
        this.listener = listener;
        Request request = new JsonPostRequest(url, parameters, this, this);
        if (AppConstants.isFlagSet) {
            Log.e(TAG, url + parameters.toString());
        }
        lastRequestInfo=url;
        // Sets a 300000 ms timeout with one retry and a backoff multiplier of 1.0. Volley adds
        // timeout times multiplier on a retry, so the second attempt waits 600000 ms, up to 900000
        // ms in all.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(request);
    }
}
