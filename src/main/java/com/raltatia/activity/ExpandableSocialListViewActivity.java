/*
 * Fetches the user's commission rates with one POST and shows them in an expandable list grouped
 * by provider type. onCreate sets up the toolbar and list, then calls loadCommission, which checks
 * connectivity and posts the API token and format. A SUCCESS statuscode sends the data array to
 * show. Any other status, a parse failure or a network error ends in a warning dialog from
 * showMessage. show builds the group rows and the child lists in the same order, because the
 * adapter pairs them by index.
 */
package com.raltatia.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.raltatia.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The user's recharge commission (commissionUrl): one group per service type, each operator with
 * its commission.
 */
public class ExpandableSocialListViewActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before loadCommission runs, so show always has a list to fill.
     */
    public ExpandableListView list;
    public SessionStore session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        session = new SessionStore(this);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.rechargeCommissionTitle);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        list = findViewById(R.id.commission_list);
        // Loaded once when the screen opens; nothing here reloads it.
        loadCommission();
    }

    public void loadCommission() {
        // Offline, only the dialog appears and no request is queued.
        if (!ConnectivityHelper.networkChecker.isConnected(this)) {
            showMessage(getString(R.string.network_conn));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        JsonPostRequest request = new JsonPostRequest(AppConstants.commissionUrl, params, response -> {
            try {
                JSONObject reply = new JSONObject(response);
                // getString throws when a key is missing, and the catch below turns that into the
                // generic server message.
                if (reply.getString("statuscode").equals("SUCCESS")) {
                    show(reply.getJSONArray("data"));
                } else {
                    showMessage(reply.getString("status"));
                }
            } catch (Exception e) {
                showMessage(getString(R.string.server));
            }
        }, error -> showMessage(getString(R.string.server)));
        // 30-second timeout with zero retries, so a slow reply fails once and is never resent.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QueueFactory.getInstance(this).getRequestQueue().add(request);
    }

    public void show(JSONArray data) throws Exception {
        // A LinkedHashMap keeps provider types in first-seen order. groupRows and groups.values()
        // therefore line up index by index, a pairing a plain HashMap would not guarantee.
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.getJSONObject(i);
            Map<String, String> child = new HashMap<>();
            child.put("name", row.getString("providername"));
            // A commission of "2.5" is shown as "2.5 %".
            child.put("value", row.getString("commission") + " %");
            // Rows with the same providertype join one list. For example, Prepaid A, DTH B,
            // Prepaid C gives Prepaid [A, C] and DTH [B].
            groups.computeIfAbsent(row.getString("providertype"), k -> new ArrayList<>()).add(child);
        }
        List<Map<String, String>> groupRows = new ArrayList<>();
        for (String type : groups.keySet()) {
            Map<String, String> group = new HashMap<>();
            group.put("name", type);
            groupRows.add(group);
        }
        // Groups bind "name" to text1, and children bind name and value to text1 and text2. An
        // empty data array gives an empty list without an error.
        list.setAdapter(new SimpleExpandableListAdapter(this, groupRows, android.R.layout.simple_expandable_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1}, new ArrayList<>(groups.values()),
                android.R.layout.simple_list_item_2, new String[]{"name", "value"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    public void showMessage(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
    }
}
