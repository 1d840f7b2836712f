/*
 * Sends the outlet's 12-digit Aadhaar and 10-character PAN, both prefilled from the session, to
 * start the KYC. It then posts the typed OTP together with the otpReferenceId and hash taken from
 * the first reply. Both requests go through one post helper, which turns a "TXN" statuscode into
 * the caller's code ("OTP" or "KYC") and anything else into "ERROR". onResponse drives the screen
 * from that code: "OTP" reveals the OTP field and submit button, and "KYC" refreshes the login
 * profile and closes after confirmation.
 */
package com.raltatia.ipaykyc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.raltatia.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.login.LoginManager;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import listener.ResponseListener;

/**
 * The outlet's own iPay KYC, opened by the AEPS tile until it is approved: the Aadhaar and PAN
 * are sent (ipaykycv2/initiate), the OTP sent to the user confirms them (validate), and the profile
 * is then read again so the session knows the KYC is approved.
 */
public class KYCIPayActivity extends AppCompatActivity implements ResponseListener {

    public static final String TAG = KYCIPayActivity.class.getSimpleName();

    public SessionStore session;
    public EditText aadhaarInput, panInput, otpInput;
    public TextView errorText;
    public ProgressDialog progressDialog;
    /**
     * Filled from the data object of a TXN reply and posted by validate. Each later TXN reply with
     * a data object overwrites both, and optString sets a missing key to empty.
     */
    public String otpReferenceId = "", hash = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_ipay);
        new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());
        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ipay_kyc));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> finish());

        aadhaarInput = findViewById(R.id.input_aadhaar);
        panInput = findViewById(R.id.input_pan);
        otpInput = findViewById(R.id.input_otp);
        errorText = findViewById(R.id.error);
        aadhaarInput.setText(session.getAadhaarNumberText());
        panInput.setText(session.getPancardText());
        findViewById(R.id.btn_sendotp).setOnClickListener(v -> sendOtp());
        findViewById(R.id.btn_add).setOnClickListener(v -> validate());
    }

    /**
     * Shows the message only on failure and returns ok. Chained with &&, the first failing check
     * sets the text and later checks are not evaluated.
     */
    private boolean check(boolean ok, int message) {
        if (!ok) {
            errorText.setText(getString(message));
            errorText.setVisibility(View.VISIBLE);
        }
        return ok;
    }

    private void sendOtp() {
        String aadhaar = aadhaarInput.getText().toString().trim();
        // The PAN is upper-cased before its length check; the Aadhaar must be exactly 12
        // characters.
        String pan = panInput.getText().toString().trim().toUpperCase();
        if (check(aadhaar.length() == 12, R.string.err_msg_aadhaar) && check(pan.length() == 10, R.string.err_msg_pan)) {
            // A stale error from an earlier attempt is hidden only once every check passes.
            errorText.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.apiTokenKey, session.getApiToken());
            params.put(AppConstants.aadhaarNumberKey, aadhaar);
            params.put(AppConstants.panCardFormKey, pan);
            params.put(AppConstants.formatParam, AppConstants.jsonKey);
            post(AppConstants.ipayKycInitiateUrl, params, "OTP");
        }
    }

    private void validate() {
        if (check(!otpInput.getText().toString().trim().isEmpty(), R.string.err_msg_otp)) {
            errorText.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.apiTokenKey, session.getApiToken());
            params.put(AppConstants.otpReferenceIdKey, otpReferenceId);
            params.put(AppConstants.hashKey, hash);
            params.put("otp", otpInput.getText().toString().trim());
            params.put(AppConstants.formatParam, AppConstants.jsonKey);
            post(AppConstants.ipayKycValidateUrl, params, "KYC");
        }
    }

    /** Posts the form; a "TXN" reply comes back to onResponse under the given code. */
    private void post(String url, Map<String, String> params, final String code) {
        if (!ConnectivityHelper.networkChecker.isConnected(this)) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.network_conn)).show();
            return;
        }
        progressDialog.setMessage(AppConstants.pleaseWaitMsg);
        progressDialog.show();
        JsonPostRequest request = new JsonPostRequest(url, params, response -> {
            try {
                JSONObject reply = new JSONObject(response);
                // Only "TXN" succeeds. Its "status" text becomes the message passed under the
                // caller's code.
                if (reply.getString("statuscode").equals("TXN")) {
                    JSONObject data = reply.optJSONObject("data");
                    if (data != null) {
                        otpReferenceId = data.optString(AppConstants.otpReferenceIdKey);
                        hash = data.optString(AppConstants.hashKey);
                    }
                    onResponse(code, reply.getString("status"));
                } else {
                    onResponse("ERROR", reply.getString("status"));
                }
            } catch (Exception e) {
                onResponse("ERROR", getString(R.string.something_try));
            }
        }, error -> {
            FirebaseCrashlytics.getInstance().recordException(new Exception(TAG + " " + error));
            onResponse("ERROR", AppConstants.serverErrorMsg);
        });
        // The timeout is 5 minutes with zero retries, so Volley sends each initiate or validate
        // request only once.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, 1.0f));
        QueueFactory.getInstance(this).getRequestQueue().add(request);
    }

    @Override
    public void onResponse(String code, String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (code.equals("OTP")) {
            findViewById(R.id.otp).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success))
                    .setContentText(message).show();
        } else if (code.equals("KYC")) {
            // The profile, read again, carries the approval the AEPS tile checks.
            LoginManager.getInstance(this).sendRequest(this, session.getUserName(), "1", true, AppConstants.verifyTokenUrl, new HashMap<>());
            // The screen finishes only when the dialog is confirmed. The profile request is
            // started just before it.
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success))
                    .setContentText(message).setConfirmClickListener(d -> {
                        d.dismiss();
                        finish();
                    }).show();
        } else if (!code.equals("SUCCESS")) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                    .setContentText(message).show();
        }
    }
}
