/*
 * Builds a one-day AEPS report screen. The adapter is created first with today's date as both ends
 * of the range and is set on the sticky-header list. The fetch then sends its reply to the
 * adapter's own listener, so the adapter holds the rows, the dates and the progress dialog. A
 * search button and a close button swap the search bar in and out, and every edit of the search
 * text filters through the adapter.
 */
package com.raltatia.micro;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import aeps.report.AepsReportAdapter;
import aeps.report.AepsReportRepository;
import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The AEPS report: today's AEPS transactions of the user, fetched through AepsReportRepository
 * into an AepsReportAdapter (which takes the reply itself), with a search that filters the rows
 * by name, outlet or amount.
 */
public class AepsReportActivity extends AppCompatActivity implements View.OnClickListener {

    public AepsReportAdapter adapter;
    public EditText searchField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_report);
        SessionStore session = new SessionStore(this);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.aeps_report));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> finish());
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchField = findViewById(R.id.search_field);

        // Formats today with dateFormatDmy in an English locale, so the text does not depend on
        // the device language. The same string is both from and to, which makes the range a single
        // day.
        String today = new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
        adapter = new AepsReportAdapter(this, new ArrayList<>(), today, today);
        StickyListHeadersListView list = findViewById(R.id.activity_stickylistheaders_listview);
        list.setAdapter(adapter);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change to the text, including the clearing done by onClick, so
                // an empty query resets the filter.
                adapter.filter(s.toString());
            }
        });

        // When offline, a warning is shown and nothing is fetched, so the list stays empty and the
        // progress dialog never appears.
        if (!ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.network_conn)).show();
            return;
        }
        // The progress dialog belongs to the adapter, whose listener receives the reply.
        adapter.progressDialog.setMessage(AppConstants.pleaseWaitMsg);
        adapter.progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        // The dates are read back from the adapter, so the request asks for the range the adapter
        // was built with.
        params.put(AppConstants.dateFrom, adapter.dateFrom);
        params.put(AppConstants.dateTo, adapter.dateTo);
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        AepsReportRepository.getInstance(getApplicationContext()).sendRequest(adapter.listener, AppConstants.aepTxnsUrl, params);
    }

    @Override
    public void onClick(View v) {
        // Only the search and close buttons are registered, so any view other than search_btn
        // closes the bar.
        boolean open = v.getId() == R.id.search_btn;
        findViewById(R.id.search_bar).setVisibility(open ? View.VISIBLE : View.GONE);
        findViewById(R.id.search_btn).setVisibility(open ? View.GONE : View.VISIBLE);
        if (!open) {
            // Clearing the text fires the TextWatcher, which refilters with an empty query.
            searchField.setText("");
        }
    }
}
