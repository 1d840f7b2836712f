/*
 * Lets the user choose a downline user and a date range, then requests that user's transactions
 * and shows them in a list that can be searched. onCreate wires the views, fills both date fields
 * with today, shows the user spinner from AppData and asks the server for the user list. The date
 * spinner, the date pickers, the search icon and swipe-to-refresh each end in loadDownData. Every
 * reply comes back through onResponse, which either rebuilds the user spinner from
 * AppData.downLineUsers or builds the list adapter from AppData.downTransactions. The date field
 * texts, the picker year/month/day fields and selectedUser/selectedUserId are shared state that
 * the pickers, validators and loaders all read, so the order in which they are set matters.
 */
package com.raltatia.activity;

import listener.HistoryChangeListener;
import listener.RecyclerItemClickListener;
import listener.ResponseListener;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.constants.PaymentModeResolver;
import app.history.DownTransactionAdapter;
import app.login.DownLineUserRequest;
import app.login.DownTransactionRequest;
import app.session.SessionStore;

import com.raltatia.R;
import com.raltatia.model.DownLineUserBean;
import com.raltatia.model.HistoryBean;

import cn.pedant.SweetAlert.SweetAlertDialog;

import data.AppData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Screen listing downline transactions for a date range and one selected downline user. It is its
 * own ResponseListener and HistoryChangeListener, so every network reply comes back through onResponse
 * here.
 */
public class DownActivity extends AppCompatActivity implements
        View.OnClickListener,
        ResponseListener,
        HistoryChangeListener {

    // ════════════════════════════════════════
    // CONSTANTS
    // ════════════════════════════════════════
    static {
        // Runs once when the class is loaded, before any instance inflates its layout, so vector
        // drawables referenced from resources load through the AppCompat path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Written to the Crashlytics log just before each exception this class records.
     */
    public static final String TAG = "DownActivity";

    // ════════════════════════════════════════
    // UI FIELDS
    // ════════════════════════════════════════
    public Context          context;
    public Toolbar          toolbar;
    public CoordinatorLayout coordinatorLayout;
    /**
     * The one loading indicator shared by both requests. Every reply, every no-network exit and
     * every failed refresh validation turns it off.
     */
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Shown by the search button and hidden by the close button. Its window token is also used to
     * dismiss the soft keyboard.
     */
    public LinearLayout       searchBar;
    /**
     * Looked up again in showDownList, which attaches the watcher that filters the list as the
     * user types.
     */
    public EditText           searchField;
    /**
     * Not cancelable, so only hideProgress closes it. It is shown only when loadDownData gets
     * withProgress true, and every onResponse dismisses it.
     */
    public ProgressDialog     progressDialog;
    /**
     * Holds the start date as text in the AppConstants.dateFormatDmy pattern. This text is sent as
     * the from parameter and is parsed to set the end picker's earliest date.
     */
    public TextView           startDateView;
    /**
     * Holds the end date as text in the same pattern as the start field, and is sent as the to
     * parameter.
     */
    public TextView           endDateView;
    /**
     * Offers fixed range labels. The selection listener compares each label with literal strings
     * such as "Today" and "Custom".
     */
    public Spinner            dateSpinner;
    /**
     * Its entries come from loadUserSpinner, and position 0 is always the defaultUser placeholder.
     */
    public Spinner            userSpinner;

    // ════════════════════════════════════════
    // HELPER / LISTENER FIELDS
    // ════════════════════════════════════════
    public ResponseListener   responseListener;
    /**
     * Also this activity. It is passed to the list adapter, but onHistoryChanged does nothing.
     */
    public HistoryChangeListener    historyListener;
    /**
     * Supplies the API token that goes into every request map.
     */
    public SessionStore       userPrefs;
    /**
     * Built in onCreate. The user-id lookup below calls the static PaymentModeResolver.getUserId
     * instead of using this instance.
     */
    public PaymentModeResolver      paymentModeResolver;
    /**
     * Read only once, in onCreate, to seed the picker fields with today's date.
     */
    public Calendar           calendar;
    /**
     * Replaced each time a DOWN reply arrives. The search watcher reads this field when it fires,
     * so it always filters the newest adapter.
     */
    public DownTransactionAdapter             adapter;

    // ════════════════════════════════════════
    // STATE FIELDS
    // ════════════════════════════════════════
    public DatePickerDialog   startDatePicker;
    public DatePickerDialog   endDatePicker;
    /**
     * The six picker fields use a zero-based month, as Calendar.MONTH and DatePicker do, so March
     * is 2. onCreate overwrites these defaults with today's date.
     */
    public int                startDay   = 1;
    public int                startMonth = 1;
    public int                startYear  = 2022;
    public int                endDay     = 1;
    public int                endMonth   = 1;
    public int                endYear    = 2022;
    /**
     * A raw list with the placeholder at index 0, followed by user names in AppData order. It
     * stays null until loadUserSpinner first runs, and the user spinner listener skips the id
     * lookup while it is null.
     */
    public ArrayList          userNames;
    public String             defaultUser    = "--Select User--";
    /**
     * Sent as the username parameter. It stays "0" until a user is picked and resolved through
     * PaymentModeResolver.getUserId.
     */
    public String             selectedUserId = "0";
    /**
     * validateUserSelection compares this with the literal "--Select User--", so that literal and
     * defaultUser must stay identical for the check to work.
     */
    public String             selectedUser   =
            "--Select User--";
    /**
     * Records the label most recently chosen in the date spinner.
     */
    public String             dateFilter = "Today";
    public String             source     = "main";

    // ════════════════════════════════════════════════════════════
    // LOAD DOWN TRANSACTION DATA
    // ════════════════════════════════════════════════════════════
    public final void loadDownData(
            String offset, String limit, String from, String to,
            String userId, boolean withProgress) {
        try {
            // With no network, the swipe indicator is stopped and the method returns before any
            // progress dialog opens, so nothing is left spinning.
            if (!ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
                swipeRefresh.setRefreshing(false);
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
                return;
            }

            // When withProgress is false, the request is sent without the progress dialog, for
            // example when only the swipe indicator should show.
            if (withProgress) {
                // The message is set before the dialog is shown, so the dialog opens with the wait
                // text.
                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                showProgress();
            }

            // Request parameters are the token, paging offset and row count, the from/to date
            // texts, the user id, and the response format. The callers shown always pass
            // AppConstants.zeroValue and AppConstants.defaultLimit for paging.
            Map<String, String> map = new HashMap<>();
            map.put(AppConstants.apiTokenKey, userPrefs.getApiToken());
            map.put(AppConstants.offsetKey, offset);
            map.put(AppConstants.rowsKey, limit);
            map.put(AppConstants.dateFrom, from);
            map.put(AppConstants.dateTo, to);
            map.put(AppConstants.usernameKey, userId);
            map.put(AppConstants.formatParam, AppConstants.jsonKey);

            // The reply is delivered to responseListener, which is this activity's onResponse. A
            // "DOWN" tag leads to showDownList.
            DownTransactionRequest.getInstance(this)
                    .sendRequest(responseListener,
                            AppConstants.downlineTransactionsUrl, map);

        } catch (Exception e) {
            // Failures are logged and swallowed, so callers get no sign that the request was not
            // sent.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    // ════════════════════════════════════════════════════════════
    // LOAD DOWNLINE USERS FOR SPINNER
    // ════════════════════════════════════════════════════════════
    public final void loadUserList() {
        try {
            // Unlike loadDownData, this uses if/else instead of an early return. The request is
            // built only in the connected branch.
            if (!ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
                swipeRefresh.setRefreshing(false);
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(this.getString(R.string.network_conn))
                        .show();
            } else {
                // This load uses only the swipe indicator, never the progress dialog. onResponse
                // turns the indicator off.
                swipeRefresh.setRefreshing(true);

                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.apiTokenKey, userPrefs.getApiToken());
                map.put(AppConstants.formatParam, AppConstants.jsonKey);

                // A "DOWNUSER" reply sends control to loadUserSpinner, which reads the list from
                // AppData.downLineUsers.
                DownLineUserRequest.getInstance(this)
                        .sendRequest(responseListener,
                                AppConstants.downlineUsersUrl, map);
            }
        } catch (Exception e) {
            // No reply will arrive after an exception, so the indicator is stopped here.
            swipeRefresh.setRefreshing(false);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    // ════════════════════════════════════════════════════════════
    // SHOW DOWN TRANSACTION LIST IN RECYCLERVIEW
    // ════════════════════════════════════════════════════════════
    public void showDownList() {
        try {
            // Setting the flag to true means later loads from the pickers, the search icon and
            // refresh, which pass AppConstants.enabledFlag as withProgress, show the progress
            // dialog.
            AppConstants.enabledFlag = true;

            RecyclerView rv =
                    findViewById(R.id.activity_listview);

            // The adapter gets the date texts and user id as they are at this moment. Later edits
            // reach it only through a new adapter built on the next DOWN reply.
            adapter = new DownTransactionAdapter(
                    DownActivity.this,
                    AppData.downTransactions,
                    historyListener,
                    startDateView.getText().toString().trim(),
                    endDateView.getText().toString().trim(),
                    selectedUserId);

            rv.setHasFixedSize(true);
            rv.setLayoutManager(
                    new LinearLayoutManager(context));
            rv.setItemAnimator(
                    new DefaultItemAnimator());
            rv.setAdapter(adapter);

            // Both item callbacks are empty, so taps and long presses on rows have no effect on
            // this screen.
            rv.addOnItemTouchListener(
                    new RecyclerItemClickListener(
                            context, rv,
                            new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int pos) {
                                }

                                @Override
                                public void onItemLongClick(View v, int pos) {
                                }
                            }));

            searchField = findViewById(R.id.search_field);
            // A watcher is added each time this method runs. It reads the adapter field when it
            // fires, not the adapter that existed when it was added.
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(
                        CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(
                        CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Lower-cases the whole query with the device locale before every filter call.
                    // Clearing the field passes an empty string.
                    adapter.filter(
                            searchField.getText().toString()
                                    .toLowerCase(Locale.getDefault()));
                }
            });

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    // ════════════════════════════════════════════════════════════
    // LISTENER IMPLEMENTATIONS
    // ════════════════════════════════════════════════════════════

    @Override
    public void onResponse(String code, String message) {
        try {
            hideProgress();
            swipeRefresh.setRefreshing(false);

            // The code strings are the tags sent by the request classes. "DOWNUSER" and "DOWN"
            // mean the results are already in AppData, and any tag not listed here gets the
            // generic server message. Progress and the refresh spinner are cleared first, so every
            // reply ends the loading state, whatever its type.
            if (code.equals("DOWNUSER")) {
                // By the time this tag arrives, the user list is already in AppData.downLineUsers.
                loadUserSpinner();

            } else if (code.equals("DOWN")) {
                // By the time this tag arrives, the transactions are already in
                // AppData.downTransactions.
                showDownList();

            } else if (code.equals("ELSE")) {
                // "ELSE" and "ERROR" both show the server-supplied message. The branches are
                // identical, so only the tag tells them apart.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(message)
                        .show();

            } else if (code.equals("ERROR")) {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(message)
                        .show();

            } else {
                // Any unknown tag gets the fixed string resource, not the message that came with
                // it.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(this.getString(R.string.oops))
                        .setContentText(this.getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The adapter is given this listener, but the callback ignores the bean, so history changes
     * trigger nothing here.
     */
    @Override
    public void onHistoryChanged(HistoryBean bean) {
    }

    // ════════════════════════════════════════════════════════════
    // LOAD USER SPINNER
    // ════════════════════════════════════════════════════════════
    private void loadUserSpinner() {
        try {
            // With users present, the list becomes the placeholder followed by each name. For
            // example, users A and B give ["--Select User--", "A", "B"], so spinner position p
            // maps to downLineUsers index p-1.
            if (AppData.downLineUsers != null && AppData.downLineUsers.size() > 0) {
                userNames = new ArrayList();
                userNames.add(0, defaultUser);
                // index always equals i + 1, so each name lands right after the one before it.
                int index = 1;

                for (int i = 0; i < AppData.downLineUsers.size(); i++) {
                    DownLineUserBean user =
                            AppData.downLineUsers.get(i);
                    userNames.add(index, user.getName());
                    index++;
                }

                // The closed spinner and its dropdown both use simple_list_item_1.
                ArrayAdapter<String> spinnerAdapter =
                        new ArrayAdapter<>(
                                context,
                                android.R.layout.simple_list_item_1,
                                userNames);
                spinnerAdapter.setDropDownViewResource(
                        android.R.layout.simple_list_item_1);
                userSpinner.setAdapter(spinnerAdapter);

            } else {
                // A null or empty user list still gives a spinner holding only the placeholder, so
                // validateUserSelection keeps failing until users load.
                userNames = new ArrayList();
                userNames.add(0, defaultUser);

                ArrayAdapter<String> spinnerAdapter =
                        new ArrayAdapter<>(
                                context,
                                android.R.layout.simple_list_item_1,
                                userNames);
                spinnerAdapter.setDropDownViewResource(
                        android.R.layout.simple_list_item_1);
                userSpinner.setAdapter(spinnerAdapter);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    // ════════════════════════════════════════════════════════════
    // VALIDATION METHODS
    // ════════════════════════════════════════════════════════════
    private boolean validateStartDate() {
        // Emptiness is checked first, so isValidDate never sees an empty string. A failure turns
        // the text red and tries to move focus to the field.
        if (startDateView.getText().toString().trim().length() < 1) {
            startDateView.setTextColor(Color.RED);
            focusField(startDateView);
            return false;
        } else if (!ConnectivityHelper.InputValidator.isValidDate(
                startDateView.getText().toString().trim())) {
            startDateView.setTextColor(Color.RED);
            focusField(startDateView);
            return false;
        } else {
            // Resets the colour to black so a field that failed before no longer looks wrong once
            // it passes.
            startDateView.setTextColor(Color.BLACK);
            return true;
        }
    }

    /**
     * Same checks as validateStartDate, applied to the end field. The callers chain these with &&,
     * so only the first failing check shows its feedback.
     */
    private boolean validateEndDate() {
        if (endDateView.getText().toString().trim().length() < 1) {
            endDateView.setTextColor(Color.RED);
            focusField(endDateView);
            return false;
        } else if (!ConnectivityHelper.InputValidator.isValidDate(
                endDateView.getText().toString().trim())) {
            endDateView.setTextColor(Color.RED);
            focusField(endDateView);
            return false;
        } else {
            endDateView.setTextColor(Color.BLACK);
            return true;
        }
    }

    /**
     * Fails while the placeholder is selected and shows a dialog. An exception also returns false,
     * which blocks the load.
     */
    public final boolean validateUserSelection() {
        try {
            if (selectedUser.equals("--Select User--")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources()
                                .getString(R.string.oops))
                        .setContentText(context.getResources()
                                .getString(R.string.select_user))
                        .show();
                return false;
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Forces the soft keyboard visible only when requestFocus reports that the view accepted
     * focus. Otherwise the window's input mode is left unchanged.
     */
    private void focusField(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams
                            .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // ════════════════════════════════════════════════════════════
    // PROGRESS HELPERS
    // ════════════════════════════════════════════════════════════
    private void showProgress() {
        // The isShowing guard makes a second show call a no-op.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * The guard lets onResponse call this for every reply, including the user-list reply that
     * never opened the dialog.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    // ════════════════════════════════════════════════════════════
    // DATE PICKER HELPERS
    // ════════════════════════════════════════════════════════════
    private void showStartDatePicker() {
        try {
            // Opens on the stored start date. Its callback writes the field, stores the parts,
            // then opens the end picker.
            startDatePicker = new DatePickerDialog(
                    this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view,
                                              int year, int month, int day) {
                            // Picker months are zero-based, so one is added before building the
                            // month/day/year string. For example, year 2024, month 2, day 5 gives
                            // "3/5/2024", which is then reformatted below.
                            Date date = new Date(
                                    (month + 1) + "/" + day + "/" + year);
                            String formatted =
                                    new SimpleDateFormat(
                                            AppConstants.dateFormatDmy,
                                            Locale.ENGLISH).format(date);
                            startDateView.setText(formatted);
                            // Storing the parts makes the next opening of the start picker show
                            // the chosen date.
                            startYear = year;
                            startMonth = month;
                            startDay = day;

                            // Chain into end date picker
                            showEndDatePicker();
                        }
                    }, startYear, startMonth, startDay);

            // No start date later than the current moment can be picked.
            startDatePicker.getDatePicker()
                    .setMaxDate(System.currentTimeMillis());
            startDatePicker.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void showEndDatePicker() {
        try {
            // This stays as the earliest selectable end date if the start text cannot be parsed.
            // In that case both limits fall on today.
            long minDate = System.currentTimeMillis();
            endDatePicker = new DatePickerDialog(
                    this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view,
                                              int year, int month, int day) {
                            // Same zero-based month adjustment as in the start picker before
                            // reformatting.
                            Date date = new Date(
                                    (month + 1) + "/" + day + "/" + year);
                            String formatted =
                                    new SimpleDateFormat(
                                            AppConstants.dateFormatDmy,
                                            Locale.ENGLISH).format(date);
                            endDateView.setText(formatted);
                            endYear = year;
                            endMonth = month;
                            endDay = day;

                            // The dates are checked before the user, and the load runs only when
                            // all three pass. With the placeholder still selected, a dialog
                            // appears and no request is sent.
                            if (validateStartDate()
                                    && validateEndDate()
                                    && validateUserSelection()) {
                                // Uses the shared flag to decide whether the progress dialog is
                                // shown.
                                loadDownData(
                                        AppConstants.zeroValue,
                                        AppConstants.defaultLimit,
                                        startDateView.getText().toString().trim(),
                                        endDateView.getText().toString().trim(),
                                        selectedUserId,
                                        AppConstants.enabledFlag);
                            }
                        }
                    }, endYear, endMonth, endDay);

            // Minimum end date = start date
            try {
                // The start field is parsed with the same pattern used to write it. The result is
                // midnight of that day, so the start day itself can be chosen as the end.
                minDate = new SimpleDateFormat(
                        AppConstants.dateFormatDmy,
                        Locale.ENGLISH).parse(startDateView.getText().toString().trim()).getTime();
            } catch (ParseException e) {
                // Only printed. minDate keeps the current time from above.
                e.printStackTrace();
            }

            // The earliest date is set before the latest, and the latest is always now, so the
            // range runs from the start date to today.
            endDatePicker.getDatePicker().setMinDate(minDate);
            endDatePicker.getDatePicker()
                    .setMaxDate(System.currentTimeMillis());
            endDatePicker.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    // ════════════════════════════════════════════════════════════
    // onCreate
    // ════════════════════════════════════════════════════════════
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard starts hidden even though the layout contains editable fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_down);
        // A separate SessionStore bound to the activity applies the edge-to-edge window setup,
        // once the content view is set.
        new SessionStore(this).setEdgeToEdge(
                getWindow(),
                getWindow().getDecorView());

        // ── Assign context & listeners ──
        context = this;
        // Both listener fields point to this activity. loadDownData, loadUserList and showDownList
        // read these fields rather than using this directly.
        responseListener = this;
        historyListener = this;

        // ── Helper instances ──
        userPrefs = new SessionStore(getApplicationContext());
        // Built from the application context, not the activity.
        paymentModeResolver = new PaymentModeResolver(getApplicationContext());

        // ── Views ──
        coordinatorLayout = findViewById(R.id.coordinator);
        // The three colours cycle while the refresh indicator spins.
        swipeRefresh = findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(
                R.color.swipe_orange,
                R.color.swipe_green,
                R.color.swipe_blue);

        // ── Toolbar ──
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.downlineTransactionHistoryTitle);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ── Search ──
        findViewById(R.id.search_btn).setOnClickListener(this);
        // Both search toggles share onClick, which tells them apart by view id.
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);

        // ── ProgressDialog ──
        progressDialog = new ProgressDialog(context);
        // The back key cannot close the dialog, so it stays up until hideProgress runs.
        progressDialog.setCancelable(false);

        // ── Initialize dates ──
        calendar = Calendar.getInstance();
        // Both ends start on today. For example, 15 March gives day 15, month 2, and the current
        // year.
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        startMonth = calendar.get(Calendar.MONTH);
        startYear = calendar.get(Calendar.YEAR);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endMonth = calendar.get(Calendar.MONTH);
        endYear = calendar.get(Calendar.YEAR);

        // ── Date fields ──
        startDateView = findViewById(R.id.inputDate1);
        endDateView = findViewById(R.id.inputDate2);

        // Both fields start as today's date in the dmy pattern, which matches the "Today" preset.
        startDateView.setText(
                new SimpleDateFormat(
                        AppConstants.dateFormatDmy,
                        Locale.ENGLISH)
                        .format(new Date(System.currentTimeMillis())));
        endDateView.setText(
                new SimpleDateFormat(
                        AppConstants.dateFormatDmy,
                        Locale.ENGLISH)
                        .format(new Date(System.currentTimeMillis())));

        // ── Date Filter Spinner ──
        dateSpinner = findViewById(R.id.date);
        // Every selection hides the custom section first, then rewrites both date fields. The
        // preset branches load at once without calling the validators, so the request uses
        // whatever selectedUserId holds, which is "0" if no user has been chosen.
        dateSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view,
                            int pos, long id) {
                        try {
                            // Hidden first so that only the Custom branch shows it again.
                            findViewById(R.id.date_section)
                                    .setVisibility(View.GONE);

                            // A fresh calendar set to now, moved backward by the preset branches
                            // below.
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date(System.currentTimeMillis()));

                            // Labels that match none of the literals below change nothing and load
                            // nothing.
                            dateFilter = dateSpinner.getSelectedItem()
                                    .toString();

                            if (dateFilter.equals(
                                    "Today")) {
                                startDateView.setText(
                                        new SimpleDateFormat(
                                                AppConstants.dateFormatDmy,
                                                Locale.ENGLISH)
                                                .format(new Date(System.currentTimeMillis())));
                                endDateView.setText(
                                        new SimpleDateFormat(
                                                AppConstants.dateFormatDmy,
                                                Locale.ENGLISH)
                                                .format(new Date(System.currentTimeMillis())));
                                // Forced to true so this load shows the progress dialog.
                                AppConstants.enabledFlag = true;
                                loadDownData(
                                        AppConstants.zeroValue,
                                        AppConstants.defaultLimit,
                                        startDateView.getText().toString().trim(),
                                        endDateView.getText().toString().trim(),
                                        selectedUserId,
                                        AppConstants.enabledFlag);

                            } else if (dateFilter.equals(
                                    "Yesterday")) {
                                // Both ends are the same day, one day before today.
                                cal.add(Calendar.DATE, -1);
                                startDateView.setText(
                                        new SimpleDateFormat(
                                                AppConstants.dateFormatDmy,
                                                Locale.ENGLISH)
                                                .format(cal.getTime()));
                                endDateView.setText(
                                        new SimpleDateFormat(
                                                AppConstants.dateFormatDmy,
                                                Locale.ENGLISH)
                                                .format(cal.getTime()));
                                AppConstants.enabledFlag = true;
                                loadDownData(
                                        AppConstants.zeroValue,
                                        AppConstants.defaultLimit,
                                        startDateView.getText().toString().trim(),
                                        endDateView.getText().toString().trim(),
                                        selectedUserId,
                                        AppConstants.enabledFlag);

                            } else if (dateFilter.equals(
                                    "Last 7 days")) {
                                // Start moves back 7 days and end stays today. For example, today
                                // the 10th gives the 3rd to the 10th, eight calendar days counting
                                // both ends.
                                cal.add(Calendar.DATE, -7);
                                startDateView.setText(
                                        new SimpleDateFormat(
                                                AppConstants.dateFormatDmy,
                                                Locale.ENGLISH)
                                                .format(cal.getTime()));
                                endDateView.setText(
                                        new SimpleDateFormat(
                                                AppConstants.dateFormatDmy,
                                                Locale.ENGLISH)
                                                .format(new Date(System.currentTimeMillis())));
                                AppConstants.enabledFlag = true;
                                loadDownData(
                                        AppConstants.zeroValue,
                                        AppConstants.defaultLimit,
                                        startDateView.getText().toString().trim(),
                                        endDateView.getText().toString().trim(),
                                        selectedUserId,
                                        AppConstants.enabledFlag);

                            } else if (dateFilter.equals(
                                    "Last 30 days")) {
                                // Same pattern as the 7-day branch, with a 30-day offset.
                                cal.add(Calendar.DATE, -30);
                                startDateView.setText(
                                        new SimpleDateFormat(
                                                AppConstants.dateFormatDmy,
                                                Locale.ENGLISH)
                                                .format(cal.getTime()));
                                endDateView.setText(
                                        new SimpleDateFormat(
                                                AppConstants.dateFormatDmy,
                                                Locale.ENGLISH)
                                                .format(new Date(System.currentTimeMillis())));
                                AppConstants.enabledFlag = true;
                                loadDownData(
                                        AppConstants.zeroValue,
                                        AppConstants.defaultLimit,
                                        startDateView.getText().toString().trim(),
                                        endDateView.getText().toString().trim(),
                                        selectedUserId,
                                        AppConstants.enabledFlag);

                            } else if (dateFilter.equals(
                                    "Last 60 days")) {
                                // Same pattern with a 60-day offset.
                                cal.add(Calendar.DATE, -60);
                                startDateView.setText(
                                        new SimpleDateFormat(
                                                AppConstants.dateFormatDmy,
                                                Locale.ENGLISH)
                                                .format(cal.getTime()));
                                endDateView.setText(
                                        new SimpleDateFormat(
                                                AppConstants.dateFormatDmy,
                                                Locale.ENGLISH)
                                                .format(new Date(System.currentTimeMillis())));
                                AppConstants.enabledFlag = true;
                                loadDownData(
                                        AppConstants.zeroValue,
                                        AppConstants.defaultLimit,
                                        startDateView.getText().toString().trim(),
                                        endDateView.getText().toString().trim(),
                                        selectedUserId,
                                        AppConstants.enabledFlag);

                            } else if (dateFilter.equals(
                                    "Custom")) {
                                // Custom shows the date section, resets both fields to today and
                                // opens the start picker. The load happens only after an end date
                                // is set and the validators pass.
                                findViewById(R.id.date_section)
                                        .setVisibility(View.VISIBLE);
                                startDateView.setText(
                                        new SimpleDateFormat(
                                                AppConstants.dateFormatDmy,
                                                Locale.ENGLISH)
                                                .format(new Date(System.currentTimeMillis())));
                                endDateView.setText(
                                        new SimpleDateFormat(
                                                AppConstants.dateFormatDmy,
                                                Locale.ENGLISH)
                                                .format(new Date(System.currentTimeMillis())));
                                showStartDatePicker();
                            }

                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().log(TAG);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });

        // ── Date icon clicks ──
        findViewById(R.id.date_icon1).setOnClickListener(this);
        // Both date icons go through onClick, which opens the matching picker.
        findViewById(R.id.date_icon2).setOnClickListener(this);

        // ── User Status Spinner ──
        userSpinner = findViewById(R.id.status);
        // Choosing a user only records it and does not reload. The next load from search, refresh,
        // a picker or a preset uses the new id.
        userSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view,
                            int pos, long id) {
                        try {
                            // The label is stored first, so validateUserSelection reflects the
                            // choice even if the id lookup below fails.
                            selectedUser = userSpinner.getSelectedItem()
                                    .toString();

                            if (userNames != null) {
                                // The id is resolved from the display name through the static
                                // lookup. While userNames is null, the previous id is kept.
                                selectedUserId = PaymentModeResolver.getUserId(
                                        context, selectedUser);
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().log(TAG);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });

        // Fills the spinner before the network reply arrives, using whatever AppData already
        // holds, or only the placeholder.
        loadUserSpinner();

        // ── Search button ──
        findViewById(R.id.icon_search)
                .setOnClickListener(this);

        // ── Load user list from API ──
        loadUserList();

        // ── Swipe refresh ──
        try {
            // Refresh reuses the search path. Validation runs first, so an invalid form never
            // sends a request.
            swipeRefresh.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if (validateStartDate()
                                    && validateEndDate()
                                    && validateUserSelection()) {
                                loadDownData(
                                        AppConstants.zeroValue,
                                        AppConstants.defaultLimit,
                                        startDateView.getText().toString().trim(),
                                        endDateView.getText().toString().trim(),
                                        selectedUserId,
                                        AppConstants.enabledFlag);
                            } else {
                                // No request means no reply, so the indicator must be turned off
                                // here or it would keep spinning.
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    // ════════════════════════════════════════════════════════════
    // onClick
    // ════════════════════════════════════════════════════════════
    @Override
    public void onClick(View v) {
        int id;
        try {
            // The view id decides which action runs. If reading it fails, the click is ignored.
            id = v.getId();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return;
        }

            // The start picker chains into the end picker, which performs the load.
            if (id == R.id.date_icon1) {
                try {
                    showStartDatePicker();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

            } else if (id == R.id.date_icon2) {
                try {
                    // Opens only the end picker, limited by the current start date, and loads once
                    // a date is set.
                    showEndDatePicker();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

            } else if (id == R.id.icon_search) {
                try {
                    // The keyboard is dismissed after this check whether or not validation passed.
                    if (validateStartDate()
                            && validateEndDate()
                            && validateUserSelection()) {
                        loadDownData(
                                AppConstants.zeroValue,
                                AppConstants.defaultLimit,
                                startDateView.getText().toString().trim(),
                                endDateView.getText().toString().trim(),
                                selectedUserId,
                                AppConstants.enabledFlag);
                    }
                    InputMethodManager inputMgr =
                            (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputMgr.hideSoftInputFromWindow(
                            searchBar.getWindowToken(), 0);
                } catch (Exception e) {
                    // Failures here are only printed, not recorded to Crashlytics.
                    e.printStackTrace();
                }
                try {
                    // Keeps the keyboard from coming back when focus returns to the window.
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams
                                    .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

            } else if (id == R.id.search_btn) {
                try {
                    // Swaps the search button for the search bar.
                    searchBar.setVisibility(View.VISIBLE);
                    findViewById(R.id.search_btn)
                            .setVisibility(View.GONE);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

            } else if (id == R.id.search_x) {
                try {
                    // Hides the bar, brings the button back and dismisses the keyboard. A failure
                    // to hide the keyboard is ignored so the rest still runs.
                    searchBar.setVisibility(View.GONE);
                    findViewById(R.id.search_btn)
                            .setVisibility(View.VISIBLE);
                    try {
                        InputMethodManager inputMgr =
                                (InputMethodManager) getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        inputMgr.hideSoftInputFromWindow(
                                searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                        // ignored
                    }
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams
                                    .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires the watcher added in showDownList, if a list has
                    // been shown, which passes an empty query to the adapter's filter.
                    searchField.setText("");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
    }
}
