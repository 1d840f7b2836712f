/*
 * Takes a 10-digit remitter mobile and stores it in the session. It then posts the mobile, the
 * token and the login's outlet id to the remitter-details URL that matches the session's DMR type.
 * RemitterDetailsHandler answers through onResponse, which routes on the code. On create it also
 * copies three limit sets from the settings into SessionData and fetches the KYC device list in
 * the background. Registering as remitterRefreshListener lets later screens trigger another lookup
 * through onAction.
 */
package com.raltatia.ipaydmr.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.raltatia.R;
import com.raltatia.model.RechargeBean;
import com.raltatia.model.Setting;

import java.util.HashMap;
import java.util.Map;

import actions.ActionListener;
import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.remit.RemitterDetailsHandler;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.SessionData;
import listener.ResponseListener;

/**
 * The money transfer's first screen, opened by the home tiles after they set the DMR type (IPAY,
 * DMR5; DMR6 has its endpoints too). From the remitter's mobile number it fetches the remitter
 * and opens the next screen: the tabs for a verified remitter, the registration for an unknown
 * one, the OTP check (IPayCreateSenderIsVerifiedActivity) for one registered but not yet verified,
 * as IPayCreateSenderActCodeActivity routes it too. It stays open below them as
 * AppConstants.remitterRefreshListener, which they ask ("REMITTER_DETAILS") to fetch the remitter again.
 */
public class MoneyIPayActivity extends AppCompatActivity implements ResponseListener, ActionListener {

    public static final String TAG = MoneyIPayActivity.class.getSimpleName();

    public SessionStore session;
    public EditText mobileInput;
    public TextView mobileError;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_ipay);
        new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());
        session = new SessionStore(getApplicationContext());
        AppConstants.remitterRefreshListener = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.money_transfer));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> finish());

        mobileInput = findViewById(R.id.input_username);
        mobileError = findViewById(R.id.errorinputUserName);
        // The last used mobile is prefilled. Proceeding saves the trimmed input back first,
        // because fetchRemitter reads the mobile from the session, not from the field.
        mobileInput.setText(session.getIpayCustomer());
        findViewById(R.id.btn_proceed).setOnClickListener(v -> {
            if (validateMobile()) {
                session.setIpayCustomer(mobileInput.getText().toString().trim());
                fetchRemitter();
            }
        });

        // The transfer screen checks amounts against the limits of the chosen provider.
        Setting setting = session.getSetting();
        SessionData.ipayLimits = setting.getIpaydmr();
        SessionData.dmr6Limits = setting.getDmr6();
        SessionData.dmr5Limits = setting.getDmtppi();
        fetchDeviceList();
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener only if it still points here, so a newer instance keeps its
        // registration.
        if (AppConstants.remitterRefreshListener == this) {
            AppConstants.remitterRefreshListener = null;
        }
        super.onDestroy();
    }

    /**
     * Empty and wrong-length input get different messages. For example "12345" (5 digits) gets
     * err_v_msg_usernamep, focus returns to the input, and false is returned.
     */
    private boolean validateMobile() {
        String mobile = mobileInput.getText().toString().trim();
        if (mobile.isEmpty()) {
            mobileError.setText(getString(R.string.err_msg_usernamep));
        } else if (mobile.length() != 10) {
            mobileError.setText(getString(R.string.err_v_msg_usernamep));
        } else {
            mobileError.setVisibility(View.GONE);
            return true;
        }
        mobileError.setVisibility(View.VISIBLE);
        mobileInput.requestFocus();
        return false;
    }

    /** The capture devices the remitter e-KYC offers, kept for the registration screens. */
    private void fetchDeviceList() {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        // The raw reply is stored in the session. A failure is only recorded, so the lookup itself
        // does not depend on this list.
        JsonPostRequest request = new JsonPostRequest(AppConstants.dmtKycDeviceListUrl, params,
                response -> session.setDmtDeviceList(response),
                error -> FirebaseCrashlytics.getInstance().recordException(new Exception(TAG + " " + error)));
        // The request times out after 300000 ms (5 minutes) and is retried once; a backoff of 1.0
        // keeps the same timeout for the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 1, 1.0f));
        QueueFactory.getInstance(this).getRequestQueue().add(request);
    }

    public void fetchRemitter() {
        // Connectivity is checked before the dialog is shown, so an offline tap leaves no progress
        // dialog to dismiss.
        if (!ConnectivityHelper.networkChecker.isConnected(this)) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.network_conn)).show();
            return;
        }
        String url;
        if (session.getDmrType().equals(AppConstants.ipayTag)) {
            url = AppConstants.ipayRemitterDetailsUrl;
        } else if (session.getDmrType().equals(AppConstants.dmr6Tag)) {
            url = AppConstants.dmr6RemitterDetailsUrl;
        } else if (session.getDmrType().equals(AppConstants.dmr5Tag)) {
            url = AppConstants.dmtPpiRemitterDetailsUrl;
        } else {
            // An unrecognised DMR type returns without a request or any message.
            return;
        }
        progressDialog.setMessage(AppConstants.pleaseWaitMsg);
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put("mobile", session.getIpayCustomer());
        params.put(AppConstants.outletIdKey, session.getLoginResponse().getIpayoutletid());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        RemitterDetailsHandler.getInstance(this).sendRequest(this, url, params);
    }

    @Override
    public void onResponse(String code, String message) {
        // Dismisses the dialog only if it is showing; a response can arrive when no dialog was
        // shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Class<?> next = null;
        if (code.equals("TXN0")) {
            // A "TXN0" remitter goes to the tabs only when the session flag is exactly "1". Any
            // other value sends it to the OTP check. Codes other than "TXN0" and "RNF" show the
            // message as a warning.
            next = session.getIpayIsVerified().equals("1") ? IPayTabsActivity.class : IPayCreateSenderIsVerifiedActivity.class;
        } else if (code.equals("RNF")) {
            next = IPayCreateSenderActivity.class;
        }
        if (next != null) {
            startActivity(new Intent(this, next));
            overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                    .setContentText(message).show();
        }
    }

    /** "REMITTER_DETAILS": a screen above changed the remitter (registered, KYC, session over). */
    @Override
    public void onAction(SessionStore session, RechargeBean bean, String action, String userId) {
        // Comparing from the constant tolerates a null action. Every other action is ignored.
        if ("REMITTER_DETAILS".equals(action)) {
            fetchRemitter();
        }
    }
}
