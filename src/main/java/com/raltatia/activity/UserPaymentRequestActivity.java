/*
 * Loads the payment requests of the users below this one, keeping each row's JSON in requests next
 * to its display text. Tapping a pending request asks whether to approve or reject it, then posts
 * that status with the request id and reloads the list. Every post carries the token, shares one
 * error dialog and is never retried.
 */
package com.raltatia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.raltatia.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.constants.AppConstants;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * User payment requests (home tile 1706): the payment requests of the users below this one; a
 * pending request is approved (the amount moves from this wallet to theirs) or rejected.
 */
public class UserPaymentRequestActivity extends AppCompatActivity {

    public SessionStore session;
    public TextView emptyText;
    public ListView listView;
    /**
     * Kept in the same order as the adapter's rows, so a click position picks the matching JSON;
     * it is replaced on every load.
     */
    public List<JSONObject> requests = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userpaymentrequest);
        session = new SessionStore(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.userPaymentRequestTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        emptyText = findViewById(R.id.empty);
        listView = findViewById(R.id.list);
        // Reads requests at click time, so it always uses the list from the latest load.
        listView.setOnItemClickListener((parent, view, position, id) -> decide(requests.get(position)));
        loadRequests();
    }

    private HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        return params;
    }

    /**
     * Zero retries means an approve or reject is posted only once, even after a timeout.
     */
    private void post(String url, HashMap<String, String> params, Response.Listener<String> listener) {
        QueueFactory.getInstance(this).getRequestQueue().add(new JsonPostRequest(url, params, listener,
                error -> showDialog(SweetAlertDialog.ERROR_TYPE, getString(R.string.oops), getString(R.string.server)))
                .setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)));
    }

    private void loadRequests() {
        post(AppConstants.paymentRequestsUrl, params(), this::onRequests);
    }

    private void onRequests(String response) {
        // Replaced before parsing, so a failed or unreadable reply leaves no requests to tap.
        requests = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("statuscode").equals("SUCCESS")) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.getJSONObject(i);
                    requests.add(row);
                    rows.add(getString(R.string.wallet_user_request_row, row.getString("username"), row.getString("amt"),
                            row.getString("paymentmode"), row.getString("status"), row.getString("paymentinfo"), row.getString("timestamp")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /** A pending request asks to approve or reject it; the others only show. */
    private void decide(JSONObject request) {
        // optString turns a missing status into an empty string, and only the exact text "PENDING"
        // opens the dialog.
        if (!request.optString("status").equals("PENDING")) {
            return;
        }
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.wallet_request_from, request.optString("username")))
                .setContentText("\u20B9 " + request.optString("amt") + " · " + request.optString("paymentmode") + " · " + request.optString("paymentinfo"))
                .setConfirmText(getString(R.string.wallet_approve))
                .setCancelText(getString(R.string.wallet_reject))
                .setConfirmClickListener(dialog -> {
                    dialog.dismiss();
                    // optString gives an empty string for a missing id, and that empty id is still
                    // posted.
                    update(request.optString("id"), "APPROVED");
                })
                .setCancelClickListener(dialog -> {
                    // The cancel button carries the reject action here, so cancelling rejects the
                    // request rather than just closing the dialog.
                    dialog.dismiss();
                    update(request.optString("id"), "REJECTED");
                })
                .show();
    }

    /**
     * status is either "APPROVED" or "REJECTED", as chosen in decide.
     */
    private void update(String id, String status) {
        HashMap<String, String> params = params();
        params.put(AppConstants.prIdKey, id);
        params.put(AppConstants.statusKey, status);
        post(AppConstants.updatePaymentRequestStatusUrl, params, response -> {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("statuscode").equals("SUCCESS")) {
                    showDialog(SweetAlertDialog.SUCCESS_TYPE, getString(R.string.success), json.getString("status"));
                    // Reloads so the list shows the status the server now holds for the decided
                    // request.
                    loadRequests();
                } else {
                    showDialog(SweetAlertDialog.ERROR_TYPE, json.getString("statuscode"), json.getString("status"));
                }
            } catch (Exception e) {
                showDialog(SweetAlertDialog.ERROR_TYPE, getString(R.string.oops), getString(R.string.server));
            }
        });
    }

    private void showDialog(int type, String title, String message) {
        new SweetAlertDialog(this, type).setTitleText(title).setContentText(message).show();
    }
}
