/*
 * Sends a wallet-load request (amount, payment mode id, payment details and target wallet) and
 * lists the user's past requests, with every call posted through the shared Volley queue and
 * carrying the session token. On start the mode spinner is filled from whatever
 * AppData.paymentModeList already holds. PaymentModeApi is then asked for the modes, and its
 * answer comes back to onResponse, which fills the spinner again. A successful submit clears the
 * form and reloads the history. HTTP errors and unreadable replies end in an error dialog.
 */
package com.raltatia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.raltatia.R;
import com.raltatia.model.PaymentModeBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.constants.PaymentModeResolver;
import app.login.PaymentModeApi;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.AppData;
import listener.ResponseListener;

/**
 * Payment request (slide menu): asks the parent to load the wallet for money paid to it (amount,
 * payment mode, payment details, wallet), and lists the user's own requests with their status.
 */
public class PaymentRequestActivity extends AppCompatActivity implements ResponseListener {

    public SessionStore session;
    public EditText amountInput, infoInput;
    public Spinner modeSpinner;
    public RadioGroup radioGroup;
    public TextView errorText, emptyText;
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentrequest);
        session = new SessionStore(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.paymentRequestTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        amountInput = findViewById(R.id.input_amount);
        infoInput = findViewById(R.id.input_info);
        modeSpinner = findViewById(R.id.payment_mode);
        radioGroup = findViewById(R.id.radiogroup);
        errorText = findViewById(R.id.error);
        emptyText = findViewById(R.id.empty);
        listView = findViewById(R.id.list);
        // The wallet choice is shown only when the session's separate DMR balance flag is the
        // exact string "true".
        findViewById(R.id.dmr_view).setVisibility(session.getSeparateDmrBalance().equals("true") ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_request).setOnClickListener(v -> sendRequest());
        // Filled now from the list already held, so the spinner can be used before the modes
        // request answers; onResponse fills it again later.
        showModes();
        PaymentModeApi.getInstance(this).sendRequest(this, AppConstants.paymentModesUrl, params());
        loadRequests();
    }

    /**
     * Builds a fresh map on every call, so the fields sendRequest adds never carry over into the
     * history request.
     */
    private HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        return params;
    }

    /**
     * Retries are set to 0, so each post goes out once even after a timeout, and a money request
     * that reached the server is not sent a second time; every HTTP error shows the same server
     * message.
     */
    private void post(String url, HashMap<String, String> params, Response.Listener<String> listener) {
        QueueFactory.getInstance(this).getRequestQueue().add(new JsonPostRequest(url, params, listener,
                error -> showDialog(SweetAlertDialog.ERROR_TYPE, getString(R.string.oops), getString(R.string.server)))
                .setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)));
    }

    /** The payment modes' reply ("MODE" when AppData.paymentModeList holds them). */
    @Override
    public void onResponse(String code, String message) {
        // Any other code becomes the dialog title, with the message as its text.
        if (code.equals("MODE")) {
            showModes();
        } else {
            showDialog(SweetAlertDialog.ERROR_TYPE, code, message);
        }
    }

    private void showModes() {
        List<String> names = new ArrayList<>();
        // The prompt sits at position 0, which is why onSent resets the selection to 0 to show it
        // again after a submit.
        names.add(getString(R.string.wallet_select_mode));
        for (PaymentModeBean mode : AppData.paymentModeList) {
            names.add(mode.getPaymentmode());
        }
        modeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
    }

    private void sendRequest() {
        String amount = amountInput.getText().toString().trim();
        String info = infoInput.getText().toString().trim();
        // The selected item's text, not its position, is turned into a mode id; a null id is
        // treated as no mode chosen.
        String mode = PaymentModeResolver.getPaymentModeId(this, String.valueOf(modeSpinner.getSelectedItem()));
        // The checks run in order and only the first failure is shown; the amount is only checked
        // for being empty, so text such as "0" still reaches the server.
        if (amount.isEmpty()) {
            showError(getString(R.string.err_msg_rbl_amt));
        } else if (mode == null) {
            showError(getString(R.string.wallet_err_mode));
        } else if (info.isEmpty()) {
            showError(getString(R.string.wallet_err_info));
        } else if (!ConnectivityHelper.networkChecker.isConnected(this)) {
            showDialog(SweetAlertDialog.WARNING_TYPE, getString(R.string.oops), getString(R.string.network_conn));
        } else {
            errorText.setVisibility(View.GONE);
            HashMap<String, String> params = params();
            params.put(AppConstants.amountParam, amount);
            params.put(AppConstants.paymentModeIdKey, mode);
            params.put(AppConstants.paymentInfoKey, info);
            // Sends "dmr" only when the dmr button is checked; any other state, including no
            // button checked, sends "main".
            params.put(AppConstants.typeKey, radioGroup.getCheckedRadioButtonId() == R.id.dmr ? "dmr" : "main");
            post(AppConstants.paymentRequestUrl, params, this::onSent);
        }
    }

    private void onSent(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only the exact code "SUCCESS" counts; any other code is shown as the title with its
            // status text, and a reply that is not JSON or lacks these keys lands in the catch.
            if (json.getString("statuscode").equals("SUCCESS")) {
                amountInput.setText("");
                infoInput.setText("");
                modeSpinner.setSelection(0);
                showDialog(SweetAlertDialog.SUCCESS_TYPE, getString(R.string.success), json.getString("status"));
                // Reloads the history so the request just sent appears in the list.
                loadRequests();
            } else {
                showDialog(SweetAlertDialog.ERROR_TYPE, json.getString("statuscode"), json.getString("status"));
            }
        } catch (Exception e) {
            showDialog(SweetAlertDialog.ERROR_TYPE, getString(R.string.oops), getString(R.string.server));
        }
    }

    private void loadRequests() {
        post(AppConstants.myPaymentRequestsUrl, params(), this::onRequests);
    }

    private void onRequests(String response) {
        // Starts empty on every load, so a failed or unreadable reply replaces the old list with
        // an empty one instead of keeping it.
        List<String> rows = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("statuscode").equals("SUCCESS")) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.getJSONObject(i);
                    // A row missing any of these keys throws, and the catch ends the loop; the
                    // rows already built are still shown.
                    rows.add(getString(R.string.wallet_request_row, row.getString("amt"), row.getString("paymentmode"),
                            row.getString("status"), row.getString("paymentinfo"), row.getString("timestamp")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty text appears whenever no row was built, whether the server had none or the
        // reply failed.
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    private void showDialog(int type, String title, String message) {
        new SweetAlertDialog(this, type).setTitleText(title).setContentText(message).show();
    }
}
