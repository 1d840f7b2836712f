/*
 * Shows a transaction history list that the user narrows by date range, status and mobile number,
 * and switches between a "main" and a "dmr" report. Each filter change builds request parameters
 * in getHistory, which sends them to one of two endpoints chosen by reportMode. The result returns
 * asynchronously through onResponse, which rebuilds the RecyclerView adapter in setupList from
 * AppData.historyList or AppData.dmrData. The adapter reports back through onHistoryChanged, which
 * fetches again with the current filters. State lives in the date text views, the filter strings
 * and the static AppConstants.enabledFlag, and onCreate must run first because every other method
 * reads views it looks up.
 */
package com.raltatia.activity;

import listener.HistoryChangeListener;
import listener.RecyclerItemClickListener;
import listener.ResponseListener;

import android.annotation.SuppressLint;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.history.HistoryAdapter;
import app.login.ApiManager;
import app.login.DmrRequest;
import app.session.SessionStore;

import com.raltatia.R;
import com.raltatia.model.HistoryBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cn.pedant.SweetAlert.SweetAlertDialog;
import data.AppData;
import androidx.core.content.ContextCompat;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * ----------HISTORY ACTIVITY-------------
 */

public class HistoryActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, HistoryChangeListener {


    /**
     * Used as the Crashlytics log message in every catch block that logs.
     */
    private static final String TAG = HistoryActivity.class.getSimpleName();

    // Activity context
    private Context context;

    private Toolbar toolbar;
    /**
     * Adapter for the "main" mode; the text watcher in setupList filters whichever adapter matches
     * reportMode.
     */
    private HistoryAdapter reportAdapter;
    private LinearLayout searchBar;
    /**
     * searchField filters the shown rows locally, while numberField's text is sent to the server
     * only by the search icon and the report swap.
     */
    private EditText searchField,numberField;
    /**
     * Adapter for the "dmr" mode, built only when reportMode is "dmr".
     */
    private HistoryAdapter dmrReportAdapter;
    /**
     * Shared by every request; shown through showProgress and closed only by dismissProgress in
     * onResponse.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreate to seed the picker fields with today's date.
     */
    private Calendar calendar;
    private TextView startDateView, endDateView;
    /**
     * Seeds for the two date pickers. Months follow Calendar, so they run 0 to 11. onCreate
     * overwrites these defaults with today's date before any picker can open.
     */
    private int startDay = 1, endDay = 1, startMonth = 1, endMonth = 1, startYear = 2022, endYear = 2022;
    /**
     * Recreated on each call to showStartDatePickerDialog.
     */
    DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Both hold the selected spinner text. "Select Status" is the placeholder that getHistory
     * turns into an empty status parameter.
     */
    private String dateFilter = "Today", statusFilter = "Select Status";
    /**
     * Supplies the API token for each request and the flag that decides whether the report swap
     * button is shown.
     */
    SessionStore settings;
    /**
     * Set to this activity in onCreate and handed to every adapter built in setupList.
     */
    HistoryChangeListener listener;
    /**
     * getHistory stops its spinner when offline, and onResponse stops it after a reply.
     */
    private SwipeRefreshLayout swipeRefresh;
    private FloatingActionButton swapButton;

    /**
     * Set to this activity in onCreate and passed to both request classes so replies reach
     * onResponse.
     */
    private ResponseListener callback;
    private Spinner dateSpinner, statusSpinner;

    // Report Adapter mode
    String reportMode = "main";



    /**
     * method to get history.
     */
    private void getHistory(final String offset, final String rows,
                            final String dateFrom, final String dateTo, final String mobileNumber, String filterStat, final boolean withProgress){
        // Sends one history request. When the device is offline it returns before showing any
        // progress, so no dialog is left open. It stops the refresh spinner itself because
        // onResponse will not be called. Exceptions are logged and swallowed, so callers get no
        // failure signal.
        try {
            String status = filterStat;
            if( !ConnectivityHelper.networkChecker.isConnected(getApplicationContext())){
                swipeRefresh.setRefreshing(false);
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
                return;
            }

            // Display progress message
            if(withProgress){
                // The message is set on each call because the one dialog is shared by all
                // requests.
                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                showProgress();
            }

            // Status
            if(filterStat.equals("Select Status")){
                // The placeholder means no status filter, so for example a statusFilter of "Select
                // Status" sends an empty status. A null filterStat would throw here and end in the
                // catch below.
                status = "";
            }


            // Every value is a string; all callers in this class pass AppConstants.zeroValue as
            // offset and AppConstants.defaultLimit as rows, so each fetch asks for the first page.
            final Map<String, String> param = new HashMap<String, String>();

            param.put(AppConstants.apiTokenKey, settings.getApiToken());
            param.put(AppConstants.offsetKey, offset);
            param.put(AppConstants.rowsKey, rows);
            param.put(AppConstants.dateFrom, dateFrom);
            param.put(AppConstants.dateTo, dateTo);
            param.put(AppConstants.mobileNumberParam, mobileNumber);
            param.put(AppConstants.statusKey, status);
            param.put(AppConstants.formatParam, AppConstants.jsonKey);


            // reportMode chooses the endpoint. Both requests report back to onResponse through
            // callback.
            if( reportMode.equals("dmr")){
                DmrRequest.getInstance(this).request(callback, AppConstants.transactionsDmrUrl, param);
            }else {
                ApiManager.getInstance(this).request(callback,AppConstants.transactionsUrl, param);
            }

        } catch (Exception e) {
            // Any failure while building or sending the request is recorded with TAG and then
            // ignored.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }




    /**
     * Builds a new adapter for the list that matches reportMode from the shared AppData list, and
     * hands it the current start date, end date, number and status. It is called from onResponse
     * after every reply that carries rows or an empty result, so the shown list always reflects
     * the last reply. It also wires the row touch handler and the local search watcher.
     */
    public void setupList() {

        try {

            // Resets the shared flag that callers pass to getHistory as withProgress, so fetches
            // made after a rebuilt list show the progress dialog.
            AppConstants.enabledFlag = true;


            // Setup Recycler View
            RecyclerView historyRecyclerView = findViewById(R.id.activity_listview);
            // Rows do not change the RecyclerView's own size, which lets it skip relayout when
            // items change.
            historyRecyclerView.setHasFixedSize(true);
            historyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            historyRecyclerView.setItemAnimator(new DefaultItemAnimator());

            if( reportMode.equals("dmr")){
                // The adapter receives the trimmed filter texts alongside the list, so it works
                // with the same dates, number and status that produced the rows.
                dmrReportAdapter = new HistoryAdapter(this, AppData.dmrData, listener,
                        startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),numberField.getText().toString().trim(),statusFilter);
                // Only the dmr adapter has its page URL set here.
                dmrReportAdapter.pageUrl = AppConstants.transactionsDmrUrl;
                historyRecyclerView.setAdapter(dmrReportAdapter);
            }else {

                // Initialize Report Adapter
                reportAdapter= new HistoryAdapter(this, AppData.historyList, listener,
                        startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),numberField.getText().toString().trim(),statusFilter);
                historyRecyclerView.setAdapter(reportAdapter);
            }


            // Both handlers are empty, so taps and long presses on rows do nothing in this
            // activity.
            historyRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, historyRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));

            // Search view elements
            searchField = findViewById(R.id.search_field);


            // Add text change listener
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The filter goes to the adapter for the current mode. The null checks cover
                    // text typed before the first reply has built an adapter. Input is lower-cased
                    // with the default locale, so "ABC" filters as "abc".
                    if( reportMode.equals("dmr")){
                        if (dmrReportAdapter != null) {
                            dmrReportAdapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                        }
                    }else if (reportAdapter != null) {
                        //History Adapter
                        reportAdapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                    }
                }
            });


        } catch (Exception e) {

            // A failure while wiring the list is logged and the screen keeps whatever list it had.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Deprecation is suppressed because of the Resources.getDrawable call for the toolbar icon
     * below. No request is sent directly in this method; fetches start from the listener callbacks
     * it registers.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard closed when the screen opens, even though the layout has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_history);

        // Edge To Edge
        new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());


        // Kept for later use in setupList, the progress dialog and the drawable lookups in
        // onClick.
        context = this;
        // Both callback and listener point at this activity, so network results reach
        // onResponse and adapter selections reach onHistoryChanged.
        callback = this;
        listener = this;

        // A separate SessionStore on the application context is kept for the token and the swap
        // flag.
        settings = new SessionStore(getApplicationContext());

        coordinatorLayout = findViewById(R.id.coordinator);

        // Initialize SwipeRefreshLayout
        swipeRefresh = findViewById(R.id.swirefersh);
        // The refresh spinner cycles through these three colors while a pull-to-refresh fetch
        // runs.
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        // Setup Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle( AppConstants.transactionReportsTitle );
        setSupportActionBar(toolbar);
        // Uses the deprecated Resources.getDrawable, which is why the method carries
        // SuppressWarnings.
        toolbar.setNavigationIcon( getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close activity
                onBackPressed();
            }
        });

        // Both buttons are handled in onClick: one opens the search bar and the other closes and
        // clears it.
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar =  findViewById(R.id.search_bar);
        // setupList looks up the same view again by the same id, so both references point at one
        // field.
        searchField = findViewById(R.id.search_field);

        // Initialize progress dialog
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the dialog stays until onResponse dismisses it.
        progressDialog.setCancelable(false);

        // Calendar
        calendar = Calendar.getInstance();
        // Setup the initial custom start date
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so for example March gives 2, which is the form
        // DatePickerDialog expects.
        startMonth = calendar.get(Calendar.MONTH);
        startYear = calendar.get(Calendar.YEAR);

        // Setup the initial custom end date
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endMonth = calendar.get(Calendar.MONTH);
        endYear = calendar.get(Calendar.YEAR);



        // Select Date

        startDateView = findViewById(R.id.inputDate1);
        // Both date views share one format, AppConstants.dateFormatDmy with Locale.ENGLISH.
        // showEndDatePickerDialog parses with the same format, so the text round-trips.
        endDateView = findViewById(R.id.inputDate2);


        // Both date fields start at today's date.
        startDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        // Formatting with Locale.ENGLISH keeps any month or day words in English whatever the
        // device locale is.
        endDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));


        // Setup spinner for date
        dateSpinner = findViewById(R.id.date);
        // Each preset rewrites both date fields and fetches at once with an empty mobile number,
        // so numberField is ignored here. "Custom" only opens the pickers.
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {

                try {

                    // Hide the custom selection view
                    findViewById(R.id.date_section).setVisibility(View.GONE);

                    // Starts at now and is moved back by the preset's number of days where a
                    // preset needs it.
                    Calendar rangeStart = Calendar.getInstance();
                    rangeStart.setTime(new Date(System.currentTimeMillis()));

                    // The branches below compare against the spinner's display text, so an entry
                    // that matches none of them changes dateFilter without any fetch.
                    dateFilter = dateSpinner.getSelectedItem().toString();

                    // "Today" sets both date fields to today's date before it fetches.
                    if( dateFilter.equals("Today")){
                        startDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        endDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        // Forces the progress dialog for this fetch, since the flag is passed as
                        // withProgress.
                        AppConstants.enabledFlag = true;

                        // Offset, limit and an empty number are fixed, so changing the date preset
                        // always returns to the first page.
                        getHistory(AppConstants.zeroValue, AppConstants.defaultLimit,
                                startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),"",statusFilter, AppConstants.enabledFlag);

                    }

                    // Yesterday
                    else if( dateFilter.equals("Yesterday")){
                        // Both ends of the range are the same day: if today is the 20th, both
                        // fields show the 19th.
                        rangeStart.add(Calendar.DATE, -1);
                        startDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(rangeStart.getTime()));
                        endDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(rangeStart.getTime()));

                        AppConstants.enabledFlag = true;

                        getHistory(AppConstants.zeroValue, AppConstants.defaultLimit,
                                startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),"",statusFilter, AppConstants.enabledFlag);

                    }

                    // Last 7 days
                    else if( dateFilter.equals("Last 7 days")){
                        // The range runs from seven days back to today: if today is the 20th, it
                        // covers the 13th through the 20th, eight calendar days inclusive.
                        rangeStart.add(Calendar.DATE, -7);
                        startDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(rangeStart.getTime()));
                        endDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

                        AppConstants.enabledFlag = true;

                        getHistory(AppConstants.zeroValue, AppConstants.defaultLimit,
                                startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),"",statusFilter, AppConstants.enabledFlag);

                    }

                    // Last 30 days
                    else if( dateFilter.equals("Last 30 days")){
                        // The start moves back 30 days while the end stays today, giving a 31-day
                        // inclusive range.
                        rangeStart.add(Calendar.DATE, -30);
                        startDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(rangeStart.getTime()));
                        endDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

                        AppConstants.enabledFlag = true;

                        getHistory(AppConstants.zeroValue, AppConstants.defaultLimit,
                                startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),"",statusFilter, AppConstants.enabledFlag);

                    }

                    // Last 60 days
                    else if( dateFilter.equals("Last 60 days")){
                        // The start moves back 60 days while the end stays today, giving a 61-day
                        // inclusive range.
                        rangeStart.add(Calendar.DATE, -60);
                        startDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(rangeStart.getTime()));
                        endDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

                        AppConstants.enabledFlag = true;

                        getHistory(AppConstants.zeroValue, AppConstants.defaultLimit,
                                startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),"",statusFilter, AppConstants.enabledFlag);

                    }

                    // Custom
                    else if( dateFilter.equals("Custom")){

                        // Custom shows the date section and resets both fields to today. It then
                        // opens the start picker, which chains into the end picker, and the fetch
                        // happens only once an end date is picked.
                        findViewById(R.id.date_section).setVisibility(View.VISIBLE);
                        startDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        endDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

                        // Show date picker
                        showStartDatePickerDialog();
                    }

                } catch (Exception e) {
                    // A failure inside a preset is logged, and the fields may already show the new
                    // dates without a fetch.
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });



        // Mobile number filter
        numberField = findViewById(R.id.inputnumber);



        // Setup spinner for status
        statusSpinner = findViewById(R.id.status);
        // A fetch happens only when a real status is chosen. Picking the placeholder still updates
        // statusFilter, so "no status" takes effect at the next fetch from another control.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {

                try {

                    statusFilter = statusSpinner.getSelectedItem().toString();

                    if (!statusFilter.equals("Select Status")){

                        // Uses the dates shown and an empty number, the same as the date presets.
                        getHistory(AppConstants.zeroValue, AppConstants.defaultLimit,
                                startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),"",statusFilter, AppConstants.enabledFlag);

                    }



                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });


        // The two date icons open the start and end pickers through onClick.
        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        // The search icon is the only control besides the swap button that sends numberField's
        // text.
        findViewById(R.id.icon_search).setOnClickListener(this);

        // Main / DMR report switching button
        swapButton = this.findViewById(R.id.report_swap);
        // swapButton and this lookup return the same view; clicks go to the report_swap case in
        // onClick.
        findViewById(R.id.report_swap).setOnClickListener(this);
        // Only the exact string "true" shows the swap button. Any other value hides it, so
        // reportMode stays "main" and only the main endpoint is used.
        if( settings.getSeparateDmrBalance().equals("true")){
            findViewById(R.id.report_swap).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.report_swap).setVisibility(View.GONE);
        }


        try {

            // Swipe refresh
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // If either date field fails validation, the refresh spinner is stopped here,
                    // because onResponse will never be called to stop it.
                    if( validateStartDate() && validateEndDate()){

                        // Pull-to-refresh repeats the current dates and status with an empty
                        // number, starting again from the first page.
                        getHistory(AppConstants.zeroValue, AppConstants.defaultLimit,
                                startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),"",statusFilter,AppConstants.enabledFlag);
                    }else{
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



    /**
     * The lint suppression is for switching on R.id values, which are not compile-time constants
     * in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        try {

            // Ids without a case fall through with no effect.
            switch (v.getId()){

                case R.id.date_icon1:

                    // Start Date
                    showStartDatePickerDialog();
                    break;

                case R.id.date_icon2:

                    // End Date
                    showEndDatePickerDialog();
                    break;


                case R.id.icon_search:

                    try {

                        // Validation runs the start check first, and && skips the end check when
                        // the start fails, so only one field is marked red at a time.
                        if( validateStartDate() && validateEndDate()){

                            getHistory(AppConstants.zeroValue, AppConstants.defaultLimit,
                                    startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),
                                    numberField.getText().toString().trim(),statusFilter,AppConstants.enabledFlag);
                        }

                        // Hide the keyboard
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Failures here are swallowed without logging.
                        mgr.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);

                    } catch (Exception e) {

                    }

                    try {
                        // Resets the window to keep the keyboard hidden, undoing the visible mode
                        // that focusView may have set during validation.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }

                    break;


                case R.id.search_btn:

                    // Swaps the search button for the search bar; search_x reverses this.
                    searchBar.setVisibility(View.VISIBLE);
                    findViewById(R.id.search_btn).setVisibility(View.GONE);

                    break;


                case R.id.report_swap:

                    try {

                        // Toggles between the two modes and updates the icon and toolbar title to
                        // match. The new mode's adapter is built only when the reply reaches
                        // onResponse, so the old list stays until then.
                        if( reportMode.equals("main")){
                            reportMode = "dmr";
                            swapButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank_s));
                            toolbar.setTitle(AppConstants.dmrTransactionReportsTitle);
                        }else if( reportMode.equals("dmr")){
                            reportMode = "main";
                            swapButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.main_rep));
                            toolbar.setTitle(AppConstants.transactionReportsTitle);
                        }

                        // Refetches the same filters, including the number, from the endpoint for
                        // the new mode.
                        if( validateStartDate() && validateEndDate()){

                            getHistory(AppConstants.zeroValue, AppConstants.defaultLimit,
                                    startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),
                                    numberField.getText().toString().trim(),statusFilter,AppConstants.enabledFlag);
                        }

                        // Hide the keyboard
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Failures while hiding the keyboard are swallowed without logging.
                        mgr.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);

                    } catch (Exception e) {

                    }

                    try {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }


                    break;



                case R.id.search_x:

                    // Closes the search bar and clears the field. Setting empty text fires
                    // afterTextChanged, which filters with "" on the current adapter.
                    searchBar.setVisibility(View.GONE);
                    findViewById(R.id.search_btn).setVisibility(View.VISIBLE);

                    try {

                        // Hide the keyboard
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);

                    } catch (Exception e) {

                    }

                    // Hide android soft input keyboard
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    // Clear editText
                    searchField.setText("");

                    break;

            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }



    /**
     * method to show start Date picker dialog
     * */
    private void showStartDatePickerDialog(){

        // Each call builds a new dialog seeded from the last start date picked, or today on first
        // use. Future days are blocked by the maximum set below.
        try {

            startDatePicker = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int selectedYear,
                                              int selectedMonth, int selectedDay) {

                            // The picker month is zero-based, so 1 is added: month 2, day 5
                            // becomes "3/5/" followed by the year, read as month/day/year by the
                            // Date(String) constructor.
                            Date inputDate = new Date((selectedMonth+1) + "/" + selectedDay + "/" + selectedYear);

                            // Set selected date into textview
                            startDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(inputDate));

                            // Keep the selected date for initialization of the next dialog
                            startYear = selectedYear;
                            // Stored so the next start dialog opens on this date.
                            startMonth = selectedMonth;
                            startDay = selectedDay;


                            // Choosing a start date always opens the end picker straight away; no
                            // fetch happens until an end date is set.
                            showEndDatePickerDialog();

                        }

                    }, startYear, startMonth, startDay);

            // No future dates
            startDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

            // The maximum date is set before the dialog is shown, so future days cannot be picked.
            startDatePicker.show();

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }


    }


    /** method to show end Date picker dialog */
    private void showEndDatePickerDialog(){

        // The end dialog is bounded by the current start date text and by now. If the start text
        // cannot be parsed, the minimum falls back to now, so only today can be picked. Setting a
        // date here triggers a fetch with the chosen range and an empty number.
        try {

            // Falls back to now if the start date can't be parsed
            long startDateInMs = System.currentTimeMillis();


            // Date Picker
            endDatePicker = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int selectedYear,
                                              int selectedMonth, int selectedDay) {

                            // Same month/day/year conversion as in the start picker, with the
                            // zero-based month raised by one.
                            Date inputDate = new Date((selectedMonth+1) + "/" + selectedDay + "/" + selectedYear);

                            // Set selected date into textview
                            endDateView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(inputDate));

                            // Keep the selected date for initialization of the next dialog
                            endYear = selectedYear;
                            endMonth = selectedMonth;
                            endDay = selectedDay;

                            // Both fields must pass validation before the fetch; on failure the
                            // field is marked red and nothing is sent.
                            if( validateStartDate() && validateEndDate()){
                                getHistory(AppConstants.zeroValue, AppConstants.defaultLimit,
                                        startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),"",statusFilter, AppConstants.enabledFlag);

                            }

                        }

                    }, endYear, endMonth, endDay);


            // The minimum date comes from whatever text the start field holds now, including text
            // set by a preset.
            String startDate = startDateView.getText().toString().trim();

            // Date
            Date date = null;
            try {
                date = new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).parse(startDate);
                // Parsing returns midnight of the start day, so that whole day stays selectable as
                // the end date.
                startDateInMs = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }




            // End date can't be before the start date
            endDatePicker.getDatePicker().setMinDate(startDateInMs);

            // No future dates
            endDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

            // The minimum and maximum are both set before the dialog appears.
            endDatePicker.show();


        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }


    }



    /**
     * The isShowing check keeps a second request from calling show on a dialog that is already
     * open.
     */
    private void showProgress(){

        if( !progressDialog.isShowing()){
            progressDialog.show();
        }
    }


    /**
     * Safe to call for every reply, including replies to requests sent without a progress dialog.
     */
    private void dismissProgress(){

        if( progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }



    /**
     * An empty field or one rejected by InputValidator.isValidDate turns red, takes focus and
     * returns false. A valid date restores black text, which clears any earlier red mark.
     */
    private boolean validateStartDate() {

        if ( startDateView.getText().toString().trim().length() < 1) {
            startDateView.setTextColor(Color.RED);
            focusView(startDateView);
            return false;
        }

        if(! ConnectivityHelper.InputValidator.isValidDate(startDateView.getText().toString().trim())){
            startDateView.setTextColor(Color.RED);
            focusView(startDateView);
            return false;
        }

        startDateView.setTextColor(Color.BLACK);
        return true;
    }


    /**
     * Same checks as validateStartDate, applied to the end field.
     */
    private boolean validateEndDate() {


        if ( endDateView.getText().toString().trim().length() < 1) {
            endDateView.setTextColor(Color.RED);
            focusView(endDateView);
            return false;
        }

        if(! ConnectivityHelper.InputValidator.isValidDate(endDateView.getText().toString().trim())){
            endDateView.setTextColor(Color.RED);
            focusView(endDateView);
            return false;
        }


        endDateView.setTextColor(Color.BLACK);
        return true;
    }


    /**
     * The keyboard is forced visible only when the view actually takes focus; otherwise nothing
     * changes.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }




    /**
     * The status strings come from the request layer. "HISTORY" rebuilds the list, "ELSE" shows
     * the empty list, "ERROR" shows the server's message, and anything else shows a generic server
     * error.
     */
    @Override
    public void onResponse(String status, String message) {
        try {
            // Progress and the refresh spinner are stopped before the status is examined, so every
            // reply ends both whatever its status.
            dismissProgress();

            swipeRefresh.setRefreshing(false);

            // A null status throws here and is logged by the catch below.
            if (status.equals("HISTORY")) {

                // Setup list
                setupList();

            } else if (status.equals("ELSE")) {
                // No rows: the empty list replaces the one shown
                setupList();
            } else if (status.equals("ERROR")) {
                // Shows the server's own message text in a warning dialog.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onHistoryChanged(HistoryBean bean) {
        // The bean is not used. Any change reported by an adapter refetches the first page with
        // the shown dates and status and an empty number.
        getHistory(AppConstants.zeroValue, AppConstants.defaultLimit,
                startDateView.getText().toString().trim(),endDateView.getText().toString().trim(),"",statusFilter, AppConstants.enabledFlag);

    }


}
