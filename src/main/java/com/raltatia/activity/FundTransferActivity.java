/*
 * Shows a wallet statement in a pull-to-refresh list and serves as the base other statement
 * screens adapt through title, url, send and rows. load checks connectivity, builds token and
 * format params and passes them to send. The reply arrives at onResponse as a code and message,
 * which builds a HistoryAdapter over rows(). The dmr flag, flipped by the swap button, is read by
 * title and url, so toggling it and reloading switches wallets.
 */
package com.raltatia.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raltatia.R;
import com.raltatia.model.HistoryBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.history.HistoryAdapter;
import app.login.ApiClient;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.AppData;
import listener.ResponseListener;

/**
 * The balance the user transferred to other users: the main wallet's fund transfer statement, and
 * the DMR wallet's when the session keeps a separate DMR balance (the swap button). Loaded when
 * the screen opens and on pull to refresh.
 */
public class FundTransferActivity extends AppCompatActivity implements ResponseListener {

    public SessionStore session;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView list;
    /**
     * False at start, meaning the main wallet; only the swap button changes it.
     */
    public boolean dmr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        session = new SessionStore(this);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());
        toolbar = findViewById(R.id.toolbar);
        // title() can be overridden, and it is called here during onCreate, so an override must
        // work before any subclass setup of its own.
        toolbar.setTitle(title());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> finish());
        list = findViewById(R.id.activity_listview);
        list.setLayoutManager(new LinearLayoutManager(this));
        swipeRefresh = findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        swipeRefresh.setOnRefreshListener(this::load);
        FloatingActionButton swap = findViewById(R.id.report_swap);
        // The swap button shows only when the session value is exactly "true"; any other value
        // hides it.
        swap.setVisibility(session.getSeparateDmrBalance().equals("true") ? View.VISIBLE : View.GONE);
        swap.setOnClickListener(v -> {
            // The flag flips first so the icon, title and the URL used by load all reflect the
            // newly chosen wallet.
            dmr = !dmr;
            swap.setImageResource(dmr ? R.drawable.ic_bank_s : R.drawable.main_rep);
            toolbar.setTitle(title());
            load();
        });
        load();
    }

    protected String title() {
        return dmr ? AppConstants.dmrFundTransferStatementTitle : AppConstants.fundTransferStatementTitle;
    }

    protected String url() {
        return dmr ? AppConstants.fundTransferStatementDmrUrl : AppConstants.fundTransferStatementUrl;
    }

    /** Sends the statement request; the reply comes to onResponse. */
    protected void send(Map<String, String> params) {
        // The reply comes back to this activity's onResponse.
        ApiClient.getInstance(getApplicationContext()).sendRequest(this, url(), params);
    }

    /** The rows the reply brought. */
    protected List<HistoryBean> rows() {
        // Reads the shared static list at the moment onResponse runs, and the adapter is built
        // over whatever it holds then.
        return AppData.reportList;
    }

    public void load() {
        if (!ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
            // Stops a spinner started by a pull gesture, so it does not keep turning after the
            // offline message.
            swipeRefresh.setRefreshing(false);
            message(getString(R.string.network_conn));
            return;
        }
        swipeRefresh.setRefreshing(true);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        send(params);
    }

    @Override
    public void onResponse(String code, String message) {
        swipeRefresh.setRefreshing(false);
        // PAYMENT, HISTORY and ELSE all rebuild the list from rows(); ELSE also shows its message.
        if (code.equals("PAYMENT") || code.equals("HISTORY") || code.equals("ELSE")) {
            HistoryAdapter adapter = new HistoryAdapter(this, rows(), null, "", "", "", "");
            // Gives the adapter the statement URL in use, which depends on the current dmr value.
            adapter.pageUrl = url();
            list.setAdapter(adapter);
            if (code.equals("ELSE")) {
                message(message);
            }
        } else if (code.equals("ERROR")) {
            message(message);
        } else {
            // Any unrecognised code gets the generic server message.
            message(getString(R.string.server));
        }
    }

    private void message(String text) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(text).show();
    }
}
