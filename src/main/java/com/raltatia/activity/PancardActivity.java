/*
 * Reuses the dynamic operator form for PAN booking by putting the operator code, title and PSA
 * number into its own launch intent, then fixes the amount field to the session's PAN amount and
 * disables it.
 */
package com.raltatia.activity;

import android.os.Bundle;

import com.raltatia.R;

import app.constants.AppConstants;
import app.session.SessionStore;

/**
 * PAN application: books a PAN coupon as a payment to the session's PAN booking operator at the
 * session's PAN booking amount, for the agent's PSA id (the UTI user name).
 */
public class PancardActivity extends DyanmicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SessionStore store = new SessionStore(this);
        getIntent().putExtra(AppConstants.opCodeKey, store.getPancardOp());
        getIntent().putExtra(AppConstants.titleKey, getString(R.string.recharge_pan_title));
        getIntent().putExtra(AppConstants.numberKey, store.getUtiUsername());
        // The extras are put before this call, so they are already in the intent when the parent's
        // onCreate runs; amountInput is touched only after it.
        super.onCreate(savedInstanceState);
        amountInput.setText(store.getPancardAmount());
        amountInput.setEnabled(false);
    }
}
