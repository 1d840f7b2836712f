/*
 * Collects a user name and password, posts them through LoginManager and routes on the reply code.
 * login checks both fields and posts to loginUrl. A LOGINOTP reply reveals the OTP section and
 * hides the login button, and verifyOtp then resends the same credentials plus the OTP to
 * loginOtpUrl. Both buttons are disabled while a request is pending and re-enabled in onResponse.
 * SUCCESS opens CustomActivity and closes this screen.
 */
package com.raltatia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.raltatia.R;

import java.util.HashMap;
import java.util.Map;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.login.LoginManager;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import listener.ResponseListener;

/**
 * Signs a user in with user name and password on AppConstants.loginUrl; a user the server asks
 * for an OTP confirms it on loginOtpUrl. A SUCCESS opens the home screen.
 */
public class LoginActivity extends AppCompatActivity implements ResponseListener {

    public Context context;
    public SessionStore session;
    public EditText usernameInput, passwordInput, otpInput;
    public Button loginButton, verifyOtpButton;
    public View otpSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        session = new SessionStore(this);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());

        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        otpInput = findViewById(R.id.otp);
        loginButton = findViewById(R.id.login);
        verifyOtpButton = findViewById(R.id.verify_otp);
        otpSection = findViewById(R.id.otp_section);

        loginButton.setOnClickListener(v -> login());
        verifyOtpButton.setOnClickListener(v -> verifyOtp());
    }

    public void login() {
        String username = usernameInput.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed, unlike the
        // user name.
        String password = passwordInput.getText().toString();
        if (username.isEmpty()) {
            usernameInput.setError(getString(R.string.enter_username));
            usernameInput.requestFocus();
        } else if (password.isEmpty()) {
            passwordInput.setError(getString(R.string.enter_password));
            passwordInput.requestFocus();
        } else {
            send(AppConstants.loginUrl, loginParams(username, password));
        }
    }

    public void verifyOtp() {
        String otp = otpInput.getText().toString().trim();
        if (otp.isEmpty()) {
            otpInput.setError(getString(R.string.enter_otp));
            otpInput.requestFocus();
        } else {
            // Re-reads the current fields rather than stored values, so any edit made after the
            // OTP prompt goes along with the OTP.
            Map<String, String> params = loginParams(usernameInput.getText().toString().trim(), passwordInput.getText().toString());
            params.put(AppConstants.otpKey, otp);
            send(AppConstants.loginOtpUrl, params);
        }
    }

    public Map<String, String> loginParams(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.uidKey, username);
        params.put(AppConstants.pwdKey, password);
        // The ipKey parameter carries the session's enable-device value.
        params.put(AppConstants.ipKey, session.getEnableDeviceKey());
        params.put(AppConstants.regIdKey, session.getRegId());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        return params;
    }

    public void send(String url, Map<String, String> params) {
        // Offline, the buttons stay enabled and no request is made.
        if (!ConnectivityHelper.networkChecker.isConnected(context)) {
            showMessage(getString(R.string.oops), getString(R.string.network_conn));
            return;
        }
        loginButton.setEnabled(false);
        verifyOtpButton.setEnabled(false);
        // The reply comes back to this activity's onResponse.
        LoginManager.getInstance(context).sendRequest(this, params.get(AppConstants.uidKey), "0", true, url, params);
    }

    @Override
    public void onResponse(String code, String message) {
        // Re-enabled on every reply, so a failed attempt can be retried.
        loginButton.setEnabled(true);
        verifyOtpButton.setEnabled(true);
        if (code.equals("SUCCESS")) {
            startActivity(new Intent(context, CustomActivity.class));
            // finish removes the login screen from the back stack, so Back from the home screen
            // does not return here.
            finish();
        } else if (code.equals("LOGINOTP")) {
            otpSection.setVisibility(View.VISIBLE);
            // Hiding the login button leaves verify as the only way forward once an OTP is
            // required.
            loginButton.setVisibility(View.GONE);
            otpInput.requestFocus();
        } else {
            showMessage(getString(R.string.oops), message);
        }
    }

    public void showMessage(String title, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(title).setContentText(message).show();
    }
}
