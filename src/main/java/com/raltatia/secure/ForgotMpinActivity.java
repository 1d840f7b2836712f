/*
 * Runs a two-step PIN reset against the server. The send-OTP button posts an empty form to
 * resetPinUrl; submit checks the OTP and the PIN typed twice and posts them to resetPinVerifyUrl.
 * Both go through send, which adds the API token and records the URL in sentUrl, so onResponse can
 * tell an OTP reply from a PIN-change reply. A successful PIN change logs the session out and
 * returns to the login screen.
 */
package com.raltatia.secure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;
import com.raltatia.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import listener.ResponseListener;
import network.ChangePasswordRequest;

/**
 * Sets a new PIN (opened from the menu's change PIN, and by the home screen when the server asks
 * for a PIN to be created): the server sends an OTP to the registered mobile number, then the OTP
 * and the new PIN, typed twice, set it. As after a password change, the user then signs in again.
 */
public class ForgotMpinActivity extends AppCompatActivity implements ResponseListener {

    public Context context;
    public SessionStore session;
    public ProgressDialog progressDialog;
    public Button sendOtpButton, submitButton;
    public View pinSection;
    public EditText otpInput, pinInput, confirmPinInput;
    /** The request last sent: a SUCCESS to resetPinUrl sends the OTP (again), only one to resetPinVerifyUrl changes the PIN. */
    public String sentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotmpin);
        context = this;
        session = new SessionStore(this);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot start another request while one is pending;
        // onResponse is what dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(AppConstants.pleaseWaitMsg);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.change_pin));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> finish());
        sendOtpButton = findViewById(R.id.send_otp);
        pinSection = findViewById(R.id.pin_section);
        otpInput = findViewById(R.id.input_otp);
        pinInput = findViewById(R.id.input_new_pin);
        confirmPinInput = findViewById(R.id.input_conf_pin);
        submitButton = findViewById(R.id.btn_submit);
        // A fresh map on every tap, since send adds the token and format to whatever map it gets.
        sendOtpButton.setOnClickListener(v -> send(AppConstants.resetPinUrl, new HashMap<>()));
        submitButton.setOnClickListener(v -> submit());
    }

    public void submit() {
        String otp = otpInput.getText().toString().trim();
        String pin = pinInput.getText().toString().trim();
        // Checks run in order and stop at the first failure, focusing that field: an empty OTP, an
        // empty PIN, then a confirmation that differs after trimming.
        if (otp.isEmpty()) {
            otpInput.setError(getString(R.string.enter_otp));
            otpInput.requestFocus();
        } else if (pin.isEmpty()) {
            pinInput.setError(getString(R.string.err_msg_new_pin));
            pinInput.requestFocus();
        } else if (!pin.equals(confirmPinInput.getText().toString().trim())) {
            confirmPinInput.setError(getString(R.string.err_msg_conf_pin));
            confirmPinInput.requestFocus();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.otpKey, otp);
            params.put(AppConstants.pinKey, pin);
            send(AppConstants.resetPinVerifyUrl, params);
        }
    }

    private void send(String url, Map<String, String> params) {
        // Offline, nothing is sent and sentUrl keeps its previous value.
        if (!ConnectivityHelper.networkChecker.isConnected(context)) {
            showMessage(getString(R.string.network_conn));
            return;
        }
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        progressDialog.show();
        // Set just before sending, so the next onResponse is read against this request.
        sentUrl = url;
        ChangePasswordRequest.getInstance(context).sendRequest(this, url, params);
    }

    @Override
    public void onResponse(String code, String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only a SUCCESS after resetPinUrl reveals the PIN section and turns the button into
        // resend, so the section stays hidden until the first OTP has been sent.
        if (code.equals("SUCCESS") && sentUrl.equals(AppConstants.resetPinUrl)) {
            pinSection.setVisibility(View.VISIBLE);
            sendOtpButton.setText(getString(R.string.resend_otp));
            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message).show();
        } else if (code.equals("SUCCESS")) {
            // Stores logoutAction with zeroPadding in both other slots, replacing the signed-in
            // values before LoginActivity starts.
            session.saveOnlyTokenAndLoginSession(AppConstants.logoutAction, AppConstants.zeroPadding, AppConstants.zeroPadding);
            startActivity(new Intent(context, LoginActivity.class));
            // The screen held in appContext is closed too when it is an Activity, so going back
            // from the login screen does not return to it.
            if (AppConstants.appContext instanceof Activity) {
                ((Activity) AppConstants.appContext).finish();
            }
            finish();
        } else {
            // FAILED and ERROR show the server's own message; any other code shows the generic
            // server error.
            showMessage(code.equals("FAILED") || code.equals("ERROR") ? message : getString(R.string.server));
        }
    }

    private void showMessage(String message) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
    }
}
