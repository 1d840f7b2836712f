/*
 * Shows the add-money modes with each one's percentage charge and opens AddBalanceActivity for the
 * mode tapped. onCreate first draws the charges already held in the session, then asks the server
 * for current ones; onCharges saves them and draws again, so the rows are never empty while the
 * request runs. A failed request or a non-SUCCESS reply leaves the saved charges on screen.
 * onClick maps the tapped view to a mode key and passes it on with a type flag.
 */
package com.raltatia.paytm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;

import org.json.JSONObject;

import java.util.HashMap;

import app.constants.AppConstants;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;

/**
 * Paytm add money (home tile 903): the payment modes with the gateway's charges; a mode opens
 * AddBalanceActivity with that mode, as a UPI intent for UPI and through the Paytm checkout
 * otherwise.
 */
public class AddMoneyActivity extends AppCompatActivity implements View.OnClickListener {

    public SessionStore session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmoney);
        session = new SessionStore(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.paytmAddWalletLabel);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        // The UPI row shows only when the app-wide upiFlag is on; its listener is set either way,
        // and a hidden view gets no taps.
        findViewById(R.id.mode_upi).setVisibility(AppConstants.upiFlag ? View.VISIBLE : View.GONE);
        findViewById(R.id.mode_upi).setOnClickListener(this);
        findViewById(R.id.mode_dcupi).setOnClickListener(this);
        findViewById(R.id.mode_ccwallet).setOnClickListener(this);
        findViewById(R.id.mode_netbanking).setOnClickListener(this);
        showCharges();
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        // Errors are dropped silently, so whatever charges the session already held stay on
        // screen.
        QueueFactory.getInstance(this).getRequestQueue().add(new JsonPostRequest(AppConstants.paytmChargesUrl, params, this::onCharges, error -> { }));
    }

    /** Keeps the charges of each mode in the session; the last known ones show until then. */
    private void onCharges(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("statuscode").equals("SUCCESS")) {
                // All three keys must be present: a missing one makes getString throw, the catch
                // swallows it and nothing is saved.
                session.setPaymentLimits(json.getString(AppConstants.dcUpiMode), json.getString(AppConstants.ccWalletMode),
                        json.getString(AppConstants.netBankingMode));
                showCharges();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCharges() {
        ((TextView) findViewById(R.id.charges_dcupi)).setText(AppConstants.chargesLabel + session.getDcUpi() + "%");
        ((TextView) findViewById(R.id.charges_ccwallet)).setText(AppConstants.chargesLabel + session.getCcWallet() + "%");
        ((TextView) findViewById(R.id.charges_netbanking)).setText(AppConstants.chargesLabel + session.getNetBanking() + "%");
    }

    @Override
    public void onClick(View view) {
        String mode;
        if (view.getId() == R.id.mode_upi) {
            mode = AppConstants.upiMode;
        } else if (view.getId() == R.id.mode_dcupi) {
            mode = AppConstants.dcUpiMode;
        } else if (view.getId() == R.id.mode_ccwallet) {
            mode = AppConstants.ccWalletMode;
        } else {
            // Any other clicked view, including mode_netbanking, falls to net banking.
            mode = AppConstants.netBankingMode;
        }
        Intent intent = new Intent(this, AddBalanceActivity.class);
        intent.putExtra(AppConstants.paymentModeIdKey, mode);
        // Type "1" marks the UPI mode and every other mode sends "0"; e.g. tapping mode_ccwallet
        // sends ccWalletMode with "0".
        intent.putExtra(AppConstants.typeKey, mode.equals(AppConstants.upiMode) ? "1" : "0");
        startActivity(intent);
    }
}
