/*
 * Lets the user type a mobile number, send a transaction search for it, and then narrow the
 * returned rows by typing in a second field. A tap on search_btn1 goes through isSearchValid to
 * searchTransactions, which puts the session token, the number and the format into a map and
 * passes it, with this activity as the listener, to TransactionApi. onResponse closes the progress
 * dialog and picks an action from the reply code. The "TRANS" code leads to setupList, which
 * builds the list from the shared AppData.transactionList. onCreate must run before any of this
 * because it sets every field the other methods read.
 */
package com.raltatia.activity;

import listener.RecyclerItemClickListener;
import listener.ResponseListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TransactionAdapter;
import requests.TransactionApi;
import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.session.SessionStore;

import com.raltatia.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import data.AppData;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * One object handles both the button taps and the replies to its own requests, so the click code
 * and the reply code share the same fields.
 */
public class TransactionActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public final static String TAG = TransactionActivity.class.getSimpleName();
    public Context context;
    public LinearLayout searchBar;
    public Toolbar toolbar;
    public EditText searchField;
    public EditText transSearchField;
    /**
     * Set to this in onCreate and passed with each request, so replies are routed back to
     * onResponse.
     */
    public ResponseListener callback;
    public TransactionAdapter transactionAdapter;
    /**
     * Not cancelable, so it stays on screen until hideProgress runs in onResponse.
     */
    public ProgressDialog progressDialog;
    public SessionStore sessionManager;
    public CoordinatorLayout coordinatorLayout;

    public TransactionActivity() {
    }

    /**
     * The isShowing check lets several calls in a row show the dialog only once. hideProgress uses
     * the same check before dismissing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard starts hidden even though the screen has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_transaction);
        // A separate SessionStore instance is used here only to set up the edge-to-edge window.
        // The one kept in sessionManager is created below.
        new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());

        context = this;
        callback = this;
        sessionManager = new SessionStore(context);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.search_trans));
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before going back, so it does not stay open over the previous
                // screen.
                TransactionActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                onBackPressed();
            }
        });

        /*Search bar*/
        findViewById(R.id.search_btn).setOnClickListener(this);
        // search_btn and search_x show and hide the local filter bar. search_btn1, set below,
        // starts the remote search.
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);
        // Holds the remote search text. It is a different field from searchField, which only
        // filters rows already loaded.
        transSearchField = findViewById(R.id.search_trans);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        findViewById(R.id.search_btn1).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    break;
                // Closing the bar hides the keyboard and clears searchField. Once setupList has
                // attached its watcher, the clearing also runs the filter again with an empty
                // string.
                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);
                    // Any failure while hiding the keyboard is ignored, so the bar still closes
                    // and the field is still cleared.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(),
                                0);
                    } catch (Exception e) {
                    }
                    TransactionActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    searchField.setText("");
                    break;
                case R.id.search_btn1:
                    try {
                        // The query is read and trimmed before the field is cleared. With the
                        // steps the other way round, an empty string would be sent.
                        if (isSearchValid()) {
                            searchTransactions(transSearchField.getText().toString().trim());
                            transSearchField.setText("");
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(
                                    this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                        // Runs whether or not the search was valid, so the keyboard ends up hidden
                        // in both cases.
                        TransactionActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        // On a failure the field is cleared and the error is reported to
                        // Crashlytics. The nested try means an error during that cleanup is
                        // reported too.
                        try {
                            transSearchField.setText("");
                            FirebaseCrashlytics.getInstance().log(TAG);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        } catch (Exception ex) {
                            FirebaseCrashlytics.getInstance().log(TAG);
                            FirebaseCrashlytics.getInstance().recordException(ex);
                            ex.printStackTrace();
                        }
                    }

                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the trimmed text is not empty. For example "   " trims to length 0,
     * so a warning dialog is shown and false is returned. An exception also gives false.
     */
    private boolean isSearchValid() {
        try {
            if (transSearchField.getText().toString().trim().length() < 1) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(
                        getString(R.string.oops))
                        .setContentText(getString(R.string.enter_trans_search)).show();
            } else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return false;
    }

    public final void searchTransactions(final String mobile) {
        // The mobile argument receives the trimmed text from transSearchField. When there is no
        // connection, the method shows a warning and neither the progress dialog nor the request
        // is started.
        try {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {

                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                showProgress();

                // The map holds three entries: the session API token, the searched number and the
                // response format.
                Map<String, String> param = new HashMap<>();
                param.put(AppConstants.apiTokenKey, sessionManager.getApiToken());
                param.put(AppConstants.mobileNumberParam, mobile);
                param.put(AppConstants.formatParam, AppConstants.jsonKey);
                TransactionApi.getInstance(context).sendRequest(callback, AppConstants.tranSearchUrl, param);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(
                        getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The dialog is hidden before the code is checked, so it closes for every reply. "ELSE" and
     * "ERROR" show the message from the reply, and any other code shows the generic server string.
     * A null code throws at equals and is logged by the catch, after the dialog has already
     * closed.
     */
    @Override
    public void onResponse(String code, String message) {
        try {
            hideProgress();
            if (code.equals("TRANS")) {
                setupList();
            } else if (code.equals("ELSE")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(
                        getString(R.string.oops))
                        .setContentText(message).show();
            } else if (code.equals("ERROR")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(
                        getString(R.string.oops))
                        .setContentText(message).show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(
                        getString(R.string.oops))
                        .setContentText(getString(R.string.server)).show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /*This Method is to setup the list of searched transactions*/
    public void setupList() {
        try {
            // Sets the shared AppConstants.enabledFlag to true each time a result list is built.
            AppConstants.enabledFlag = true;
            RecyclerView recyclerView = findViewById(R.id.activity_listview);
            // The adapter reads the shared AppData.transactionList, so that list has to hold the
            // results before onResponse receives "TRANS".
            transactionAdapter = new TransactionAdapter(context, AppData.transactionList);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(transactionAdapter);
            // Both handlers are empty, so tapping or long-pressing a row does nothing.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                }

                @Override
                public void onItemLongClick(View view, final int position) {

                }
            }));

            searchField = findViewById(R.id.search_field);
            // Each edit runs the adapter filter on the whole field text, lowercased with the
            // default locale. For example, typing "AbC" filters with "abc".
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    transactionAdapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
