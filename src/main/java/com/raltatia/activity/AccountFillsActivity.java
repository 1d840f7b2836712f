/*
 * Shows an account statement for a chosen date range and switches between a main report and a dmr
 * report. The range spinner, the date pickers, pull-to-refresh, the search icon and the swap
 * button all end in fetchReport, which sends the form parameters through ApiClient with this
 * activity as the callback. The reply comes back in onResponse, which hides the refresh spinner
 * and, on success, has setupReportList build a HistoryAdapter over AppData.reportList and hook the
 * search field to its filter. The two date text views hold the range as formatted strings, and
 * reportType picks both the URL and the adapter field.
 */
package com.raltatia.activity;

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
import app.history.HistoryAdapter;
import app.login.ApiClient;
import app.session.SessionStore;

import com.raltatia.R;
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
 * Acts as both the click listener for its own views and the ResponseListener for API replies, so
 * one instance handles user input and network results.
 */
public class AccountFillsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = AccountFillsActivity.class.getSimpleName();

    public CoordinatorLayout coordinatorLayout;
    public Calendar calendar;
    public SessionStore session;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout searchBar;
    /**
     * These texts are what fetchReport and the adapters read as the range, always formatted with
     * AppConstants.dateFormatDmy; the pickers and the spinner write them.
     */
    public TextView fromDateText, toDateText;

    public ProgressDialog progressDialog;

    public DatePickerDialog fromDatePicker, toDatePicker;
    /**
     * The 2022/1/1 start values are replaced with today in onCreate; months are zero-based, as
     * Calendar.MONTH and DatePickerDialog use them.
     */
    public int fromYear = 2022;
    public int fromMonth = 1;
    public int fromDay = 1;
    public int toYear = 2022;
    public int toMonth = 1;
    public int toDay = 1;

    /**
     * Only the adapter matching reportType is rebuilt per reply; the other keeps whatever instance
     * it last had, or null if that report was never loaded.
     */
    public HistoryAdapter mainAdapter, dmrAdapter;
    public Spinner dateSpinner;

    public FloatingActionButton swapButton;

    public Toolbar toolbar;

    /**
     * Set to this in onCreate and handed to ApiClient, which is how replies reach onResponse.
     */
    public ResponseListener callback;
    public Context context;
    /**
     * Holds the label of the last spinner item, which the listener compares against fixed English
     * labels.
     */
    public String selectedRange = "Today";
    public EditText searchField;

    /**
     * Either "main" or "dmr"; the swap button toggles it, fetchReport uses it to choose the URL
     * and setupReportList to choose the adapter.
     */
    public String reportType = "main";

    static {
        // Runs once when the class loads, before any instance is created, so vector drawables from
        // resources can be used by this screen's views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens; onClick restores this mode after search
        // actions, while focusField switches to always visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_accountfills);

        // A second SessionStore bound to the activity applies the edge-to-edge window setup; the
        // session field below uses the application context instead.
        new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());

        context = this;
        callback = this;
        session = new SessionStore(getApplicationContext());
        coordinatorLayout = findViewById(R.id.coordinator);
        swipeRefreshLayout = findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.accountFillsTitle);
        setSupportActionBar(toolbar);

        // setSupportActionBar was just called, so the action bar exists here and the back arrow
        // can be enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);

        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        calendar = Calendar.getInstance();

        // Seeds both picker dates with today. Calendar.MONTH is zero-based, so March gives 2,
        // which is the month argument DatePickerDialog expects.
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        fromDateText = findViewById(R.id.inputDate1);
        toDateText = findViewById(R.id.inputDate2);

        // Both texts start at today; no fetch is issued here, the first request comes from the
        // spinner listener when it reports the initial selection.
        fromDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        toDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));

        dateSpinner = findViewById(R.id.date);

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The custom date row is hidden for every choice and only the Custom branch
                    // shows it again.
                    findViewById(R.id.date_section).setVisibility(View.GONE);

                    // A fresh calendar per selection means the day subtraction below always counts
                    // back from now and never accumulates across selections.
                    final Calendar calToday = Calendar.getInstance();
                    calToday.setTime(new Date(System.currentTimeMillis()));

                    // An item whose label matches none of the branches leaves both dates unchanged
                    // and fetches nothing.
                    selectedRange = dateSpinner.getSelectedItem().toString();

                    if (selectedRange.equals("Today")) {
                        fromDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(calToday.getTime()));
                        toDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(calToday.getTime()));
                        // The shared static flag is set before fetching; setupReportList sets it
                        // again when the list is built.
                        AppConstants.enabledFlag = true;
                        fetchReport(AppConstants.zeroValue, AppConstants.defaultLimit, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    } else if (selectedRange.equals("Yesterday")) {
                        // Yesterday sets both ends to the same day one back, so the request covers
                        // a single day.
                        calToday.add(Calendar.DATE, -1);
                        fromDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(calToday.getTime()));
                        toDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(calToday.getTime()));
                        AppConstants.enabledFlag = true;
                        fetchReport(AppConstants.zeroValue, AppConstants.defaultLimit, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    } else if (selectedRange.equals("Last 7 days")) {
                        // From moves back seven days while to stays today; for example, on the
                        // 10th of a month the range is the 3rd to the 10th, eight calendar days
                        // inclusive.
                        calToday.add(Calendar.DATE, -7);
                        fromDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(calToday.getTime()));
                        toDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConstants.enabledFlag = true;
                        fetchReport(AppConstants.zeroValue, AppConstants.defaultLimit, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    } else if (selectedRange.equals("Last 30 days")) {
                        // Same pattern as the seven-day case with 30 days back; to is computed
                        // from a new Date rather than calToday, which has been moved.
                        calToday.add(Calendar.DATE, -30);
                        fromDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(calToday.getTime()));
                        toDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConstants.enabledFlag = true;
                        fetchReport(AppConstants.zeroValue, AppConstants.defaultLimit, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    } else if (selectedRange.equals("Last 60 days")) {
                        calToday.add(Calendar.DATE, -60);
                        fromDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(calToday.getTime()));
                        toDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        AppConstants.enabledFlag = true;
                        fetchReport(AppConstants.zeroValue, AppConstants.defaultLimit, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    } else if (selectedRange.equals("Custom")) {
                        // Custom shows the date row, resets both ends to today and opens the from
                        // picker; a fetch only happens once the chained to picker sets a date and
                        // both texts validate.
                        findViewById(R.id.date_section).setVisibility(View.VISIBLE);
                        fromDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        toDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                        showFromDatePicker();
                    }
                } catch (Exception e) {
                    // Failures are logged to Crashlytics with the tag and swallowed, so the screen
                    // stays as it was.
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        findViewById(R.id.date_icon1).setOnClickListener(this);

        findViewById(R.id.date_icon2).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);

        swapButton = findViewById(R.id.report_swap);
        swapButton.setOnClickListener(this);
        // The swap button is shown only when the stored value is the exact string "true"; any
        // other value hides it and the screen stays on the main report.
        if (session.getSeparateDmrBalance().equals("true")) {
            swapButton.setVisibility(View.VISIBLE);
        } else {
            swapButton.setVisibility(View.GONE);
        }

        try {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Both texts must validate before a refresh fetch; otherwise the spinner is
                    // stopped here, since no request means onResponse will never stop it.
                    if (validateFromDate() && validateToDate()) {
                        fetchReport(AppConstants.zeroValue, AppConstants.defaultLimit, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Closing search hides the bar and keyboard and clears the text; clearing triggers
                // the watcher, so the shown list is filtered with an empty string.
                case R.id.search_x:

                    searchBar.setVisibility(View.GONE);
                    findViewById(R.id.search_btn).setVisibility(View.VISIBLE);

                    try {
                        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    searchField.setText("");
                    break;
                // The search button and the search bar toggle each other's visibility.
                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    findViewById(R.id.search_btn).setVisibility(View.GONE);
                    break;
                // Reloads the first page for the current range, then hides the keyboard even when
                // validation fails.
                case R.id.icon_search:
                    try {
                        if (validateFromDate() && validateToDate()) {
                            fetchReport(AppConstants.zeroValue, AppConstants.defaultLimit, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    break;
                case R.id.date_icon1:
                    showFromDatePicker();
                    break;
                case R.id.date_icon2:
                    showToDatePicker();
                    break;
                // Flips between the two report types, changes the icon and title to match, then
                // refetches; the list itself only changes when the reply arrives in onResponse.
                case R.id.report_swap:
                    try {
                        if (reportType.equals("main")) {
                            reportType = "dmr";
                            swapButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank_s));
                            toolbar.setTitle(AppConstants.dmrAccountFillsTitle);
                        } else if (reportType.equals("dmr")) {
                            reportType = "main";
                            swapButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.main_rep));
                            toolbar.setTitle(AppConstants.accountFillsTitle);
                        }
                        if (validateFromDate() && validateToDate()) {
                            fetchReport(AppConstants.zeroValue, AppConstants.defaultLimit, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the form parameters and posts them; offset and row count are passed as the strings
     * given, and every caller here passes zeroValue and defaultLimit. Offline, it stops the
     * refresh spinner and shows a warning instead of sending anything. Online, the spinner is left
     * running until onResponse clears it.
     */
    public final void fetchReport(final String startOffset, final String limit, final String fromDate, final String toDate) {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);

                Map<String, String> params = new HashMap<>();
                // The session's API token travels with every request together with the range,
                // paging values and the response format.
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                params.put(AppConstants.dateFrom, fromDate);
                params.put(AppConstants.dateTo, toDate);
                params.put(AppConstants.offsetKey, startOffset);
                params.put(AppConstants.rowsKey, limit);
                params.put(AppConstants.formatParam, AppConstants.jsonKey);

                // Any reportType other than "dmr" falls through to the main statement URL.
                if (reportType.equals("dmr")) {
                    ApiClient.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.myStatementNewDmrUrl, params);
                } else {
                    ApiClient.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.myStatementNewUrl, params);
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    /**
     * Switches the soft input mode to always visible only when the view accepts focus, so the
     * keyboard opens on the field that failed validation.
     */
    public final void focusField(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Runs after a successful reply. It builds a new adapter over the shared AppData.reportList,
     * passes the current range text, and gives it the URL of the active report through pageUrl.
     */
    public void setupReportList() {
        RecyclerView recyclerView = null;
        try {
            AppConstants.enabledFlag = true;
            recyclerView = findViewById(R.id.activity_listview);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            if (reportType.equals("dmr")) {
                dmrAdapter = new HistoryAdapter(AccountFillsActivity.this, AppData.reportList, null, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim(), "", reportType);
                dmrAdapter.pageUrl = AppConstants.myStatementNewDmrUrl;
                recyclerView.setAdapter(dmrAdapter);
            } else {
                mainAdapter = new HistoryAdapter(AccountFillsActivity.this, AppData.reportList, null, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim(), "", reportType);
                mainAdapter.pageUrl = AppConstants.myStatementNewUrl;
                recyclerView.setAdapter(mainAdapter);
            }

            // Both item handlers are empty, so taps and long presses on rows have no effect here.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));
            searchField = findViewById(R.id.search_field);

            // The watcher reads reportType each time the text changes, so after a swap it filters
            // the adapter of the current type. Input is lowercased with the default locale.
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // filter the adapter that is currently shown
                    HistoryAdapter shownAdapter = reportType.equals("dmr") ? dmrAdapter : mainAdapter;
                    // Covers the case where the chosen type's adapter does not exist yet, for
                    // example after swapping to dmr before its first reply arrives.
                    if (shownAdapter != null) {
                        shownAdapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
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
     * Opens on the last chosen from date and caps the picker at now, so a future start cannot be
     * picked. Setting a date writes the text, stores the parts and opens the to picker at once.
     */
    public final void showFromDatePicker() {
        try {
            fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based, so one is added before building a month/day/year
                    // string for the Date(String) constructor; month index 1 with day 5 becomes
                    // the string 2/5 followed by the year.
                    Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                    fromDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(date));
                    fromYear = year;
                    fromMonth = monthOfYear;
                    fromDay = dayOfMonth;
                    showToDatePicker();
                }
            }, fromYear, fromMonth, fromDay);
            fromDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            fromDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Restricts the end date to lie between the from date and now. If the from text cannot be
     * parsed, the minimum stays at the current time, which leaves today as the only choice.
     */
    public final void showToDatePicker() {
        try {
            long minDateLong = System.currentTimeMillis();

            toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                    toDateText.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(date));
                    toYear = year;
                    toMonth = monthOfYear;
                    toDay = dayOfMonth;
                    // A report is fetched only when both texts validate; the nested checks behave
                    // like a single and.
                    if (validateFromDate()) {
                        if (validateToDate()) {
                            fetchReport(AppConstants.zeroValue, AppConstants.defaultLimit, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                        }
                    }
                }
            }, toYear, toMonth, toDay);

            try {
                // Parsing yields midnight of the from day in the default time zone, so the from
                // day itself remains selectable as the end date.
                minDateLong = new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).parse(fromDateText.getText().toString().trim()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            toDatePicker.getDatePicker().setMinDate(minDateLong);
            toDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            toDatePicker.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * An empty text and one that isValidDate rejects get the same treatment: red text, focus and
     * false. A valid date resets the colour to black, which clears a red mark left by an earlier
     * failure.
     */
    public final boolean validateFromDate() {
        if (fromDateText.getText().toString().trim().length() < 1) {
            fromDateText.setTextColor(Color.RED);
            focusField(fromDateText);
            return false;
        } else if (!ConnectivityHelper.InputValidator.isValidDate(fromDateText.getText().toString().trim())) {
            fromDateText.setTextColor(Color.RED);
            focusField(fromDateText);
            return false;
        }
        fromDateText.setTextColor(Color.BLACK);
        return true;
    }

    /**
     * Mirrors validateFromDate for the end date; callers check from first, so with both invalid
     * only the from field is marked and focused.
     */
    public final boolean validateToDate() {
        if (toDateText.getText().toString().trim().length() < 1) {
            toDateText.setTextColor(Color.RED);
            focusField(toDateText);
            return false;
        } else if (!ConnectivityHelper.InputValidator.isValidDate(toDateText.getText().toString().trim())) {
            toDateText.setTextColor(Color.RED);
            focusField(toDateText);
            return false;
        }
        toDateText.setTextColor(Color.BLACK);
        return true;
    }

    @Override
    public void onResponse(String code, String message) {
        try {
            // Every reply, whatever its code, stops the refresh spinner first.
            swipeRefreshLayout.setRefreshing(false);

            // The listener reports outcomes as tag strings. "PAYMENT" means the data is ready in
            // AppData.reportList.
            if (code.equals("PAYMENT")) {
                setupReportList();
            } else if (code.equals("ELSE")) {
                // ELSE and ERROR both show the server's message text; only the title comes from
                // resources.
                new SweetAlertDialog(AccountFillsActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (code.equals("ERROR")) {
                new SweetAlertDialog(AccountFillsActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                // Any other code gets the generic server warning from resources and ignores the
                // message.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of calling the superclass method.
        finish();
    }
}
