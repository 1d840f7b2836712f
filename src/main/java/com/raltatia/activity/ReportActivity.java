/*
 * Shows a balance report for a date range, with a main account panel and an optional DMR panel.
 * onCreate binds the views, sets both date fields to today and calls loadReport at once.
 * loadReport sends the token, dates and format through ReportApi with this activity as the
 * listener, and onResponse dispatches on the returned code. "RPM" fills the main panel from
 * AppData.mainReport and, when the session's separate DMR balance flag is "true", starts a second
 * request through loadDmrReport, whose "RPD" reply fills the DMR panel from AppData.dmrReport. The
 * date pickers only change the shown text, and the View button reloads with that text.
 */
package com.raltatia.activity;

import listener.ResponseListener;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.login.RechargeApi;
import app.login.ReportApi;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.AppData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ReportActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = ReportActivity.class.getSimpleName();
    public Context context;
    public SessionStore session;
    public ProgressDialog progressDialog;
    public ResponseListener responseListener;
    public DatePickerDialog fromDatePicker, toDatePicker;
    public Calendar calendar;
    public TextView dateFromView, dateToView;
    /**
     * Day, month and year seeds for the two date pickers; the 2017 defaults are overwritten in
     * onCreate, and months are zero-based as in Calendar.MONTH.
     */
    public int fromDay = 1, fromMonth = 1, fromYear = 2017, toDay = 1, toMonth = 1, toYear = 2017;
    public Toolbar toolbar;
    // account fields
    public LinearLayout accountMainLayout,accountDmrLayout;
    public TextView userName, mainOpeningBal, mainClosingBal, mainAddBal, mainBalTransfer, mainTotalRecharge
            , mainAddOldRefund, mainCommission, mainSurcharge;

    public TextView dmrOpeningBal, dmrClosingBal, dmrAddBal, dmrBalTransfer, dmrTotalRecharge
            , dmrAddOldRefund, dmrCommission, dmrSurcharge;

    static {
        // Runs once when the class loads, so vector drawables can be used from resources before
        // any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, since it has no text input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_report);
        new SessionStore(this).setEdgeToEdge(getWindow(),getWindow().getDecorView());
        context = ReportActivity.this;
        // The listener handed to both API calls, so every reply comes back to onResponse here.
        responseListener = this;
        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it while a request is pending; onResponse
        // dismisses it through hideProgress.
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.reportsTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Seeds both pickers with today, so each dialog first opens on the current day; the month
        // is zero-based, so March gives 2.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);
        dateFromView = findViewById(R.id.dt1);
        dateToView = findViewById(R.id.dt2);
        userName = findViewById(R.id.user);
        // main
        accountMainLayout = findViewById(R.id.account_main);
        mainOpeningBal = findViewById(R.id.main_openingbal);
        mainClosingBal = findViewById(R.id.main_closingbalance);
        mainAddBal = findViewById(R.id.main_addbalance);
        mainBalTransfer = findViewById(R.id.main_baltransfer);
        mainTotalRecharge = findViewById(R.id.main_totalrecharge);
        mainAddOldRefund = findViewById(R.id.main_addoldrefund);
        mainCommission = findViewById(R.id.main_commission);
        mainSurcharge = findViewById(R.id.main_surcharge);
        // dmr
        accountDmrLayout = findViewById(R.id.account_dmr);
        dmrOpeningBal = findViewById(R.id.dmr_openingbal);
        dmrClosingBal = findViewById(R.id.dmr_closingbalance);
        dmrAddBal = findViewById(R.id.dmr_addbalance);
        dmrBalTransfer = findViewById(R.id.dmr_baltransfer);
        dmrTotalRecharge = findViewById(R.id.dmr_totalrecharge);
        dmrAddOldRefund = findViewById(R.id.dmr_addoldrefund);
        dmrCommission = findViewById(R.id.dmr_commission);
        dmrSurcharge = findViewById(R.id.dmr_surcharge);

        // Both fields start as today's date in AppConstants.dateFormatDmy, so the first report
        // covers a single day; this text, not the int fields, is what the requests send.
        dateFromView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        dateToView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        findViewById(R.id.date1).setOnClickListener(this);
        findViewById(R.id.date2).setOnClickListener(this);
        // The first loadReport call comes after every view is bound, because the populate methods
        // write into these fields when the reply arrives.
        findViewById(R.id.btn_view).setOnClickListener(this);

        // to load it first time
        loadReport(dateFromView.getText().toString().trim(), dateToView.getText().toString().trim());
    }


    private void showFromDatePicker() {
        try {

            // onDateSet rebuilds a month/day/year string with the month plus one, because the
            // picker's month is zero-based; month index 2 and day 9 give "3/9/" plus the year.
            // That string is parsed by Date(String) and then reformatted. Picking a date does not
            // reload the report; only btn_view does.
            fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                    dateFromView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear)));
                    // The zero-based values are stored back, so reopening the dialog shows the
                    // last choice instead of today.
                    fromYear = selectedYear;
                    fromMonth = selectedMonth;
                    fromDay = selectedDay;
                }
            }, fromYear, fromMonth, fromDay);
            fromDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void showToDatePicker() {
        try {

            // Same as the from-date dialog, but it writes dateToView and the to* fields.
            toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                    dateToView.setText(new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear)));
                    toYear = selectedYear;
                    toMonth = selectedMonth;
                    toDay = selectedDay;
                }
            }, toYear, toMonth, toDay);
            toDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The guard stops a second show() when a new request starts while the dialog is already up, as
     * when onResponse calls loadDmrReport.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only if showing, so a reply that arrives without a visible dialog (for example
     * after an offline check) does not fail here.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        try {

            // Dispatches the three clickable views registered in onCreate; btn_view reads both
            // dates from the text views.
            switch (view.getId()) {
                case R.id.date1: {
                    showFromDatePicker();
                    break;
                }

                case R.id.date2: {
                    showToDatePicker();
                    break;
                }

                case R.id.btn_view: {
                    loadReport(dateFromView.getText().toString().trim(), dateToView.getText().toString().trim());
                    break;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the same parameters as loadReport, but through RechargeApi to the DMR report URL. It
     * is called only from onResponse after an "RPM" reply, so the DMR request starts after the
     * main one completes. When offline it shows a warning, sends nothing and leaves the progress
     * dialog hidden.
     */
    public final void loadDmrReport(String dateFrom, String dateTo) {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                params.put(AppConstants.dateFrom, dateFrom);
                params.put(AppConstants.dateTo, dateTo);
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                RechargeApi.getInstance(context).sendRequest(responseListener, AppConstants.todaysReportDmrUrl, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the API token, the two date strings and the JSON format flag to the report URL. The
     * reply arrives in onResponse, which for code "RPM" fills the main panel. When offline it
     * shows a warning dialog instead and sends nothing.
     */
    public final void loadReport(String dateFrom, String dateTo) {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                params.put(AppConstants.dateFrom, dateFrom);
                params.put(AppConstants.dateTo, dateTo);
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                ReportApi.getInstance(context).sendRequest(responseListener, AppConstants.todaysReportUrl, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles every reply from both requests. It hides the progress dialog first; in the "RPM"
     * path loadDmrReport shows it again for the second request. "ERROR" displays the server's
     * message, and any other code displays a generic server error string. A null code throws
     * inside the try and is only logged.
     */
    @Override
    public void onResponse(String code, String message) {
        try {
            hideProgress();
            if (code.equals("RPM")) {
                populateAccountMain();
                // The comparison with "true" is exact and case-sensitive. The DMR panel is made
                // visible here before its values arrive and is hidden otherwise, so a flag turned
                // off hides stale DMR figures.
                if (session.getSeparateDmrBalance().equals("true")) {
                    loadDmrReport(dateFromView.getText().toString().trim(), dateToView.getText().toString().trim());
                    accountDmrLayout.setVisibility(View.VISIBLE);
                }
                else {
                    accountDmrLayout.setVisibility(View.GONE);
                }
            } else if (code.equals("RPD")) {
                populateDmrReport();
            } else if (code.equals("ERROR")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message).show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Copies each field of AppData.mainReport into its view as text, unchanged, at the moment of
     * the callback. Visibility is set first, so if the report object is null the panel shows with
     * its previous values and the exception is only logged.
     */
    public final void populateAccountMain() {
        try {
            accountMainLayout.setVisibility(View.VISIBLE);
            userName.setText(AppData.mainReport.getUser());
            mainOpeningBal.setText(AppData.mainReport.getOpeningbal());
            mainClosingBal.setText(AppData.mainReport.getClosingbalance());
            mainAddBal.setText(AppData.mainReport.getAddbalance());
            mainBalTransfer.setText(AppData.mainReport.getBaltransfer());
            mainTotalRecharge.setText(AppData.mainReport.getTotalrecharge());
            mainAddOldRefund.setText(AppData.mainReport.getAddoldrefund());
            mainCommission.setText(AppData.mainReport.getCommission());
            mainSurcharge.setText(AppData.mainReport.getSurcharge());

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
    /**
     * Fills the DMR panel from AppData.dmrReport the same way as the main panel, but without a
     * user name; it is reached through the "RPD" code in onResponse.
     */
    public final void populateDmrReport() {
        try {
            accountDmrLayout.setVisibility(View.VISIBLE);
            dmrOpeningBal.setText(AppData.dmrReport.getOpeningbal());
            dmrClosingBal.setText(AppData.dmrReport.getClosingbalance());
            dmrAddBal.setText(AppData.dmrReport.getAddbalance());
            dmrBalTransfer.setText(AppData.dmrReport.getBaltransfer());
            dmrTotalRecharge.setText(AppData.dmrReport.getTotalrecharge());
            dmrAddOldRefund.setText(AppData.dmrReport.getAddoldrefund());
            dmrCommission.setText(AppData.dmrReport.getCommission());
            dmrSurcharge.setText(AppData.dmrReport.getSurcharge());

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
