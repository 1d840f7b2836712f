/*
 * Runs a two-step Jio booking on top of DyanmicActivity's payment form. The first submit asks for
 * an OTP for the entered number, and the second sends the booking with that OTP. Whether the OTP
 * field is visible decides which step a submit takes. It only becomes visible when a reply
 * carrying OTP_SENT reaches onResponse.
 */
package com.raltatia.activity;

import android.os.Bundle;
import android.view.View;

import com.raltatia.R;

import java.util.HashMap;
import java.util.Map;

import app.constants.AppConstants;
import app.session.SessionStore;

/**
 * Jio phone booking: a payment to the session's Jio booking operator at the session's booking
 * amount. The customer's number gets an OTP first (jioPhoneRequestOtpUrl); the booking is sent with
 * that OTP to jioPhoneValidateOtpUrl.
 */
public class JioBookingActivity extends DyanmicActivity {

    /**
     * Passed to post with the OTP request and matched in onResponse to tell that reply apart from
     * the booking result.
     */
    public static final String OTP_SENT = "OTPSENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SessionStore store = new SessionStore(this);
        // Put into the intent before super.onCreate runs, so they are already there for the whole
        // base setup.
        getIntent().putExtra(AppConstants.opCodeKey, store.getJioBookingOp());
        getIntent().putExtra(AppConstants.titleKey, getString(R.string.recharge_jio_title));
        super.onCreate(savedInstanceState);
        // amountInput exists only after super.onCreate; the amount is fixed from the session and
        // cannot be edited.
        amountInput.setText(store.getJioBookingAmt());
        amountInput.setEnabled(false);
    }

    @Override
    public void send(Map<String, String> params) {
        if (otpInput.getVisibility() != View.VISIBLE) {
            // Only the token, number and format go with the OTP request; the rest of the form is
            // held back for the booking.
            Map<String, String> otpParams = new HashMap<>();
            otpParams.put(AppConstants.apiTokenKey, params.get(AppConstants.apiTokenKey));
            otpParams.put(AppConstants.mobileNumberParam, params.get(AppConstants.mobileNumberParam));
            otpParams.put(AppConstants.formatParam, AppConstants.jsonKey);
            post(AppConstants.jioPhoneRequestOtpUrl, otpParams, OTP_SENT);
        } else if (otpInput.getText().toString().trim().isEmpty()) {
            // An empty OTP sends nothing and only marks the field.
            showError(otpInput, getString(R.string.enter_otp));
        } else {
            params.put(AppConstants.otpKey, otpInput.getText().toString().trim());
            post(AppConstants.jioPhoneValidateOtpUrl, params, AppConstants.successStatus);
        }
    }

    @Override
    public void onResponse(String code, String message) {
        if (code.equals(OTP_SENT)) {
            submitButton.setEnabled(true);
            // Locks the number so the booking goes out for the same number the OTP was sent to.
            numberInput.setEnabled(false);
            otpInput.setVisibility(View.VISIBLE);
            noteText.setText(message);
            otpInput.requestFocus();
            submitButton.setText(R.string.recharge_book);
        } else {
            super.onResponse(code, message);
        }
    }
}
