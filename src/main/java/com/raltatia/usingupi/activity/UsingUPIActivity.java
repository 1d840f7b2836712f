/*
 * Takes an amount and a wallet, asks orderUrl for a UPI link and opens it in a chooser of UPI
 * apps. pay checks the amount against the session's limits and posts the order; onOrder starts the
 * chooser under UPI_REQUEST. onActivityResult reads the UPI app's status, then asks LoginManager
 * to verify the token again, and the reply in onResponse redraws the balance from the session.
 * orderUrl and titleRes are the hooks a subclass overrides.
 */
package com.raltatia.usingupi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;

import org.json.JSONObject;

import java.util.HashMap;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.login.LoginManager;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import listener.ResponseListener;

/**
 * Adds money to the wallet with a UPI app (home tile 901, the ICICI UPI link): the server makes a
 * UPI link for the amount, the chosen UPI app pays it, and when the UPI app returns, its answer is
 * shown and the session is refreshed so the balance shows the credit.
 */
public class UsingUPIActivity extends AppCompatActivity implements ResponseListener {

    /**
     * The request code matched in onActivityResult; any other result reaching this activity is
     * ignored.
     */
    public static final int UPI_REQUEST = 4400;

    public SessionStore session;
    public EditText amountInput;
    public TextView errorText, statusText, balanceText;
    public RadioGroup radioGroup;
    public ProgressDialog progressDialog;

    /** The server endpoint that makes the UPI link. */
    protected String orderUrl() {
        return AppConstants.generateQrIciciUrl;
    }

    protected int titleRes() {
        return R.string.wallet_title_using_upi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usingupi);
        session = new SessionStore(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(titleRes()));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        amountInput = findViewById(R.id.input_amount);
        errorText = findViewById(R.id.errorinputAmount);
        statusText = findViewById(R.id.upi_status);
        balanceText = findViewById(R.id.balance);
        radioGroup = findViewById(R.id.radiogroup);
        // The wallet choice shows only with a separate DMR balance; when it is hidden, the type
        // sent depends only on which button the layout leaves checked.
        findViewById(R.id.dmr_view).setVisibility(session.getSeparateDmrBalance().equals("true") ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_pay).setOnClickListener(v -> pay());
        showBalance();
    }

    private void pay() {
        String amount = amountInput.getText().toString().trim();
        if (!withinLimits(amount)) {
            // Shows the allowed range, e.g. with limits 10 and 2000, an amount of 5 or "abc" gets
            // this message.
            errorText.setText(getString(R.string.wallet_amount_range, session.getPgUpiMin(), session.getPgUpiMax()));
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        errorText.setVisibility(View.GONE);
        if (!ConnectivityHelper.networkChecker.isConnected(this)) {
            showDialog(SweetAlertDialog.WARNING_TYPE, getString(R.string.oops), getString(R.string.network_conn));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        params.put(AppConstants.amountParam, amount);
        // "dmr" only when that button is checked; anything else sends "main".
        params.put(AppConstants.typeKey, radioGroup.getCheckedRadioButtonId() == R.id.dmr ? "dmr" : "main");
        progressDialog.show();
        QueueFactory.getInstance(this).getRequestQueue().add(new JsonPostRequest(orderUrl(), params, this::onOrder, error -> {
            progressDialog.dismiss();
            showDialog(SweetAlertDialog.ERROR_TYPE, getString(R.string.oops), getString(R.string.server));
        }));
    }

    private boolean withinLimits(String amount) {
        try {
            double value = Double.parseDouble(amount);
            // Both ends count, so with a minimum of 10 an amount of 10 passes; a limit or amount
            // that does not parse as a number fails the check.
            return value >= Double.parseDouble(session.getPgUpiMin()) && value <= Double.parseDouble(session.getPgUpiMax());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void onOrder(String response) {
        progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("statuscode").equals("SUCCESS")) {
                // The upiurl becomes a view intent, and the chooser lets the user pick among the
                // installed apps that handle it.
                Intent upi = new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("upiurl")));
                startActivityForResult(Intent.createChooser(upi, getString(R.string.wallet_pay_with)), UPI_REQUEST);
            } else {
                // On failure, the server's code becomes the title and its status the message.
                showDialog(SweetAlertDialog.ERROR_TYPE, json.getString("statuscode"), json.getString("status"));
            }
        } catch (Exception e) {
            showDialog(SweetAlertDialog.ERROR_TYPE, getString(R.string.oops), getString(R.string.server));
        }
    }

    /** The UPI app's answer ("txnId=..&Status=SUCCESS.."); then the balance is fetched again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != UPI_REQUEST) {
            return;
        }
        // status stays null when the app was cancelled, returned no data or sent no Status pair.
        String status = null;
        String response = data == null ? null : data.getStringExtra("response");
        if (resultCode == RESULT_OK && response != null) {
            for (String pair : response.split("&")) {
                // The limit of 2 keeps any further "=" inside the value; the key match ignores
                // case and the last Status pair wins, e.g. "txnId=9&Status=SUCCESS" gives SUCCESS.
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equalsIgnoreCase("status")) {
                    status = kv[1];
                }
            }
        }
        statusText.setText(status == null ? getString(R.string.wallet_upi_cancelled) : getString(R.string.wallet_upi_status, status));
        amountInput.setText("");
        // Verifying the token again refreshes the stored session, whose balance onResponse then
        // shows; this runs whether the payment succeeded or not.
        LoginManager.getInstance(this).sendRequest(this, session.getUserName(), "1", true, AppConstants.verifyTokenUrl, new HashMap<>());
    }

    @Override
    public void onResponse(String code, String message) {
        // Only a SUCCESS redraws the balance; any other code shows as an error dialog titled with
        // that code.
        if (code.equals("SUCCESS")) {
            showBalance();
        } else {
            showDialog(SweetAlertDialog.ERROR_TYPE, code, message);
        }
    }

    private void showBalance() {
        // With a separate DMR balance both balances show; otherwise only the main one does.
        if (session.getSeparateDmrBalance().equals("true")) {
            balanceText.setText(getString(R.string.wallet_balance_dmr, session.getUserBalance(), session.getDmrBalance()));
        } else {
            balanceText.setText(getString(R.string.wallet_balance, session.getUserBalance()));
        }
    }

    private void showDialog(int type, String title, String message) {
        new SweetAlertDialog(this, type).setTitleText(title).setContentText(message).show();
    }
}
