/*
 * Posts a remitter request through the shared Volley queue and, from the reply, fills SessionStore
 * and the static SessionData lists before telling the listener. handleResponse recreates the three
 * list fields on every reply, then branches on statuscode. TXN stores the reference, the OTP flag,
 * the remitter profile, beneficiaries, limits and registration fields, and reports TXN0. RNF
 * stores the reference, the face-auth flag, the pid option, the profile and the registration
 * fields. KYC stores only the reference and validity, and any other code reports ELSE. Session
 * writes happen one by one as parsing proceeds, so a reply that throws partway keeps the earlier
 * writes while the listener gets ERROR.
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
import app.model.Beneficiary;
import app.model.RegistrationField;
import app.model.RemitterLimit;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;

@SuppressWarnings("ALL")
public class RemitterDetailsHandler implements Response.ErrorListener, Response.Listener {
    public static final String TAG = "i";
    /**
     * Added to crash reports from both callbacks; holds the URL of the latest sendRequest.
     */
    public String lastRequestKey = "blank";
    public Context context;
    public RequestQueue requestQueue;
    /**
     * Replaced by every sendRequest; a reply is reported to whichever listener is stored when it
     * arrives.
     */
    public ResponseListener callback;
    public static RemitterDetailsHandler instance;
    /**
     * Static; handleResponse writes through it, so getInstance must have run before any reply is
     * handled.
     */
    public static SessionStore session;
    /**
     * Recreated at the start of each handleResponse and assigned to SessionData. TXN fills all
     * three, and RNF fills only registrationFields.
     */
    public List registrationFields, beneficiaries, remitterLimits;

    public RemitterDetailsHandler(Context context) {
        this.context = context;
        this.requestQueue = QueueFactory.getInstance(context).getRequestQueue();
    }

    /**
     * One instance per process; session is created only with the first instance, and later
     * contexts are ignored.
     */
    public static RemitterDetailsHandler getInstance(Context context) {
        // Only the first call builds the handler and the session from its context.
        if (instance == null) {
            instance = new RemitterDetailsHandler(context);
            session = new SessionStore(context);
        }
        return instance;
    }

    /**
     * For example, a 504 with a body gives ("ERROR", gatewayTimeoutMsg), and a 500 gives
     * genericErrorMsg.
     */
    @Override
    public void onErrorResponse(final VolleyError error) {
        try {
            final NetworkResponse networkResponse = error.networkResponse;
            // Replies without a body, such as timeouts, reach the callback as a server error.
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
                // Logged only when the error carried a body and isFlagSet is true.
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
        // Runs after the try for every failed request, prefixed with the last URL.
        crashReporter.recordException(new Exception(lastRequestKey + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires the body to be a String; any other type throws here, before
        // handleResponse's catch.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        try {
            // New lists are made for each reply, so items from an earlier reply are never mixed
            // in. Lists already assigned to SessionData are separate objects and are left
            // unchanged.
            beneficiaries = new ArrayList<>();
            remitterLimits = new ArrayList<>();
            registrationFields = new ArrayList<>();
            // An empty body is reported as ELSE with a fixed text. The IFSC and OTP handlers stay
            // silent in this case.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResponse("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonLev1 = new JSONObject(response);
                // Both keys are required on every path; a missing one throws into the catch.
                String status = jsonLev1.getString("statuscode");
                String msg = jsonLev1.getString("status");
                // fails the response when the field is missing
                jsonLev1.getString("actcode");

                // The listener hears TXN0 for this status, not TXN.
                if (status.equals("TXN")) {
                    // getString returns the text of data whether it is nested or quoted, and that
                    // text is parsed again here. The same holds for remitter and for the arrays
                    // below.
                    JSONObject jsonLev2 = new JSONObject(jsonLev1.getString("data"));
                    // Stored first, so the reference and validity stay in the session even if
                    // later parsing fails.
                    session.setReferenceAndValidity(jsonLev2.getString("referenceKey"), jsonLev2.getString("validity"));
                    session.setTxnOtpRequired(jsonLev2.getString("isTxnOtpRequired"));

                    JSONObject remitter = new JSONObject(jsonLev2.getString("remitter"));

                    String verified = remitter.getString("is_verified");
                    String id = remitter.getString("id");
                    // A remitter with is_verified "0" is stored with only its id. The beneficiary,
                    // limit and registration arrays are not read, so SessionData receives three
                    // empty lists.
                    if (verified.equals("0")) {
                        // Going by the argument order at the full call below, this stores
                        // kycstatus "0", kycdocs "REQUIRED", and consumed and remaining limits of
                        // "0", with every text field empty.
                        session.setIpayDetails(id, "", "", "", "", "", "", "0", "REQUIRED", "0", "0", verified, "", "", "");
                    } else {
                        // Any other is_verified value, such as "1", needs all thirteen profile
                        // keys below; a missing one fails the whole reply into the catch.
                        String name = remitter.getString("name");
                        String mobile = remitter.getString("mobile");
                        String address = remitter.getString("address");
                        String pincode = remitter.getString("pincode");
                        String city = remitter.getString("city");
                        String state = remitter.getString("state");
                        String kycstatus = remitter.getString("kycstatus");
                        String kycdocs = remitter.getString("kycdocs");
                        String consumedlimit = remitter.getString("consumedlimit");
                        String remaininglimit = remitter.getString("remaininglimit");
                        String perm_txn_limit = remitter.getString("perm_txn_limit");
                        String firstname = remitter.getString("firstname");
                        String lastname = remitter.getString("lastname");

                        JSONArray beneficiaryArr = new JSONArray(jsonLev2.getString("beneficiary"));

                        // Each element must be an object with all eleven keys read below, or
                        // getJSONObject or getString throws and the reply is reported as ERROR.
                        for (int j = 0; j < beneficiaryArr.length(); j++) {
                            JSONObject jsonBeneficiary = beneficiaryArr.getJSONObject(j);
                            Beneficiary beneficiary = new Beneficiary();
                            beneficiary.setId(jsonBeneficiary.getString("id"));
                            beneficiary.setName(jsonBeneficiary.getString("name"));
                            beneficiary.setMobile(jsonBeneficiary.getString("mobile"));
                            beneficiary.setAccount(jsonBeneficiary.getString("account"));
                            beneficiary.setBank(jsonBeneficiary.getString("bank"));
                            beneficiary.setIfsc(jsonBeneficiary.getString("ifsc"));
                            beneficiary.setStatus(jsonBeneficiary.getString("status"));
                            beneficiary.setImps(jsonBeneficiary.getString("imps"));
                            beneficiary.setLastSuccessDate(jsonBeneficiary.getString("last_success_date"));
                            beneficiary.setLastSuccessName(jsonBeneficiary.getString("last_success_name"));
                            beneficiary.setLastSuccessImps(jsonBeneficiary.getString("last_success_imps"));
                            // Keeps the element's full JSON text, including any keys not copied
                            // into fields.
                            beneficiary.setRawJson(jsonBeneficiary.toString());
                            beneficiaries.add(beneficiary);
                        }

                        JSONArray remitterLimitArr = new JSONArray(jsonLev2.getString("remitter_limit"));
                        for (int k = 0; k < remitterLimitArr.length(); k++) {
                            JSONObject jsonLimits = remitterLimitArr.getJSONObject(k);
                            RemitterLimit remitterLimit = new RemitterLimit();
                            remitterLimit.setCode(jsonLimits.getString("code"));
                            remitterLimit.setStatus(jsonLimits.getString("status"));

                            // mode and limit are nested objects inside each limit entry. imps and
                            // neft come from the first, and total, consumed and remaining from the
                            // second.
                            JSONObject jsonMode = new JSONObject(jsonLimits.getString("mode"));
                            RemitterLimit.LimitMode mode = new RemitterLimit.LimitMode();
                            mode.setImps(jsonMode.getString("imps"));
                            mode.setNeft(jsonMode.getString("neft"));
                            remitterLimit.setMode(mode);

                            JSONObject jsonLimit = new JSONObject(jsonLimits.getString("limit"));
                            RemitterLimit.LimitUsage limit = new RemitterLimit.LimitUsage();
                            limit.setTotal(jsonLimit.getString("total"));
                            limit.setConsumed(jsonLimit.getString("consumed"));
                            limit.setRemaining(jsonLimit.getString("remaining"));
                            remitterLimit.setLimit(limit);

                            // Called for every limit entry in array order, so with two entries
                            // whose remaining values are 5000 and 2000, the last call passes 2000.
                            session.setIpayLimits(jsonLimit.getString("consumed"), jsonLimit.getString("remaining"));
                            remitterLimits.add(remitterLimit);
                        }

                        // registrationfields is read from the top level of the reply, not from
                        // data.
                        JSONArray regFieldsArr = new JSONArray(jsonLev1.getString("registrationfields"));
                        for (int l = 0; l < regFieldsArr.length(); l++) {
                            JSONObject jsonRegFields = regFieldsArr.getJSONObject(l);
                            RegistrationField regFields = new RegistrationField();
                            regFields.setName(jsonRegFields.getString("name"));
                            regFields.setTitle(jsonRegFields.getString("title"));
                            regFields.setType(jsonRegFields.getString("type"));
                            // getBoolean and getInt throw when the value cannot be read as that
                            // type, which fails the whole reply.
                            regFields.setRequired(jsonRegFields.getBoolean("ismandatory"));
                            regFields.setMinLength(jsonRegFields.getInt("minlength"));
                            regFields.setMaxLength(jsonRegFields.getInt("maxlength"));
                            regFields.setValueFormat(jsonRegFields.getString("valueformat"));
                            regFields.setDefaultValue(jsonRegFields.getString("defaultvalue"));
                            // The enabled key is stored through setVisible.
                            regFields.setVisible(jsonRegFields.getBoolean("enabled"));
                            regFields.setParameterName(jsonRegFields.getString("parametername"));
                            regFields.setRegex(jsonRegFields.getString("validationregex"));
                            regFields.setDropdownValues(jsonRegFields.getString("dropdownitems"));
                            registrationFields.add(regFields);
                        }
                        // The profile is stored only after all three arrays parse; a failure in
                        // any loop leaves the profile from an earlier reply in place.
                        session.setIpayDetails(id, name, mobile, address, pincode, city, state, kycstatus, kycdocs, consumedlimit, remaininglimit, verified, perm_txn_limit, firstname, lastname);
                    }

                    // Assigned after either is_verified branch completes, so SessionData never
                    // holds lists from a reply that failed partway.
                    SessionData.beneficiaries = beneficiaries;
                    SessionData.remitterLimits = remitterLimits;
                    SessionData.registrationFields = registrationFields;
                    callback.onResponse("TXN0", msg);
                }
                else if (status.equals("RNF")) {
                    JSONObject jsonLev2 = new JSONObject(jsonLev1.getString("data"));
                    session.setReferenceAndValidity(jsonLev2.getString("referenceKey"), jsonLev2.getString("validity"));
                    // isFaceAuthAvailable must be readable as a boolean, or the reply fails before
                    // the remitter is read.
                    session.setFaceAuthAvailable(jsonLev2.getBoolean("isFaceAuthAvailable"));
                    session.setPidOption(jsonLev2.getString("pidOptionWadh"));

                    JSONObject remitter = new JSONObject(jsonLev2.getString("remitter"));

                    String verified = remitter.getString("is_verified");
                    String id = remitter.getString("id");
                    // The same placeholder profile as the TXN branch is stored for is_verified
                    // "0", and registrationFields stays empty.
                    if (verified.equals("0")) {
                        session.setIpayDetails(id, "", "", "", "", "", "", "0", "REQUIRED", "0", "0", verified, "", "", "");
                    } else {
                        String name = remitter.getString("name");
                        String mobile = remitter.getString("mobile");
                        String address = remitter.getString("address");
                        String pincode = remitter.getString("pincode");
                        String city = remitter.getString("city");
                        String state = remitter.getString("state");
                        String kycstatus = remitter.getString("kycstatus");
                        String kycdocs = remitter.getString("kycdocs");
                        String consumedlimit = remitter.getString("consumedlimit");
                        String remaininglimit = remitter.getString("remaininglimit");
                        String perm_txn_limit = remitter.getString("perm_txn_limit");
                        String firstname = remitter.getString("firstname");
                        String lastname = remitter.getString("lastname");
                        // Parsed the same way as in the TXN branch, again from the top level of
                        // the reply.
                        JSONArray regFieldsArr = new JSONArray(jsonLev1.getString("registrationfields"));
                        for (int l = 0; l < regFieldsArr.length(); l++) {
                            JSONObject jsonRegFields = regFieldsArr.getJSONObject(l);
                            RegistrationField regFields = new RegistrationField();
                            regFields.setName(jsonRegFields.getString("name"));
                            regFields.setTitle(jsonRegFields.getString("title"));
                            regFields.setType(jsonRegFields.getString("type"));
                            regFields.setRequired(jsonRegFields.getBoolean("ismandatory"));
                            regFields.setMinLength(jsonRegFields.getInt("minlength"));
                            regFields.setMaxLength(jsonRegFields.getInt("maxlength"));
                            regFields.setValueFormat(jsonRegFields.getString("valueformat"));
                            regFields.setDefaultValue(jsonRegFields.getString("defaultvalue"));
                            regFields.setVisible(jsonRegFields.getBoolean("enabled"));
                            regFields.setParameterName(jsonRegFields.getString("parametername"));
                            regFields.setRegex(jsonRegFields.getString("validationregex"));
                            regFields.setDropdownValues(jsonRegFields.getString("dropdownitems"));
                            registrationFields.add(regFields);
                        }
                        session.setIpayDetails(id, name, mobile, address, pincode, city, state, kycstatus, kycdocs, consumedlimit, remaininglimit, verified, perm_txn_limit, firstname, lastname);
                    }

                    // Only registrationFields is assigned; SessionData.beneficiaries and
                    // remitterLimits keep whatever an earlier reply set.
                    SessionData.registrationFields = registrationFields;
                    callback.onResponse("RNF", msg);
                }
                else if (status.equals("KYC")) {
                    JSONObject jsonLev2 = new JSONObject(jsonLev1.getString("data"));
                    // KYC needs only data with referenceKey and validity; the listener gets the
                    // KYC code and status text.
                    session.setReferenceAndValidity(jsonLev2.getString("referenceKey"), jsonLev2.getString("validity"));
                    callback.onResponse(status, msg);
                }
                else {
                    // Every unlisted statuscode is reported under the single key ELSE with the
                    // server's status text.
                    callback.onResponse("ELSE", msg);
                }
            }
        } catch (Exception e) {
            // Writes made to the session before the failure are kept; the listener gets only a
            // fixed text.
            callback.onResponse("ERROR", "Something wrong happening!!");
            final FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
            // Only the exception class name is recorded, together with the last URL.
            crashReporter.recordException(new Exception(lastRequestKey + " " + e.getClass().getName()));
            if (AppConstants.isFlagSet) Log.e(TAG, e.toString());
        }
        // The raw body is logged after every reply when isFlagSet is on.
        if (AppConstants.isFlagSet) Log.e(TAG, "Response  :: " + response);
    }

    /**
     * Stores the listener and URL, then queues the request. params must not be null, because it is
     * logged with toString when isFlagSet is true.
     */
    public void sendRequest(final ResponseListener cb, String apiUrl, Map params) {
        callback = cb;
        Request stringRequest = new JsonPostRequest(apiUrl, params, this, this);
        if (AppConstants.isFlagSet) Log.e(TAG, apiUrl.toString() + params.toString());
        lastRequestKey = apiUrl.toString();
        // 300000 ms timeout and no retry, so a validation that timed out is not sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
