/*
 * Report hub screen that shows the sales target and transaction summary stored in the session,
 * plus a grid of tabs that open the individual report screens. onCreate copies the session values
 * into text views once and calls setupTabs. getHomeTabs builds five fixed tabs, adds AEPS and
 * money-transfer tabs according to session flags, and returns a new list on every call. setupTabs
 * binds that list to the grid and, on a tap, rebuilds it, reads the tapped tab's id and starts the
 * matching activity.
 */
package com.raltatia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;
import com.raltatia.micro.AepsReportActivity;
import com.raltatia.model.HomeTabBean;

import java.util.ArrayList;
import java.util.List;

import app.history.TabAdapter;
import app.session.SessionStore;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ReportServicesActivity extends AppCompatActivity {
    public static final String TAG = ReportServicesActivity.class.getSimpleName();
    public Context context;
    public SessionStore session;
    public Toolbar toolbar;
    /**
     * Passed to TabAdapter; it stays empty in this class.
     */
    public String filter = "";
    public GridView tabGrid;
    public TabAdapter tabAdapter;
    public TextView activationTarget, totalActivation, remainingActivationTarget;
    public TextView totalSuccess, totalPending, totalRefund, totalFailed;
    public String serviceType = "Recharge";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_reportservices);
        new SessionStore(this).setEdgeToEdge(getWindow(),getWindow().getDecorView());
        context = ReportServicesActivity.this;
        session = new SessionStore(context);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.report));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // target
        activationTarget = findViewById(R.id.activationtarget);
        totalActivation = findViewById(R.id.totalactivation);
        remainingActivationTarget = findViewById(R.id.remainingactivationtarget);
        // Session values are displayed as stored and set only in onCreate, so they are not
        // refreshed when the user returns from a report screen.
        activationTarget.setText(session.getSalesTarget());
        totalActivation.setText(session.getTotalSalesText());
        remainingActivationTarget.setText(session.getRemainingTarget());

        // summary
        totalSuccess = findViewById(R.id.totalSuccess);
        totalPending = findViewById(R.id.totalPending);
        totalRefund = findViewById(R.id.totalRefund);
        totalFailed = findViewById(R.id.totalFailed);
        totalSuccess.setText(session.getTotalSuccess());
        totalPending.setText(session.getTotalPending());
        totalRefund.setText(session.getTotalRefund());
        totalFailed.setText(session.getTotalFailed());

        // tabs
        tabGrid = findViewById(R.id.gridviewtab_report);
        setupTabs();
    }

    /**
     * sets the service list as tabs
     */
    public final void setupTabs() {
        try {
            // getHomeTabs adds its five fixed tabs first, so the list is empty only when an
            // exception stops it before the first add; in that case the report_tab_recharge view
            // is hidden.
            if (getHomeTabs().size() > 0) {
                tabAdapter = new TabAdapter(context, getHomeTabs(), filter);
                tabGrid.setAdapter(tabAdapter);
                tabGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // Position indexes a freshly built list, which lines up with the adapter's
                        // list as long as the session flags have not changed since binding. Ids
                        // 100 to 106 each open one screen; any other id does nothing.
                        int itemId = getHomeTabs().get(position).getId();
                        String itemName = getHomeTabs().get(position).getName();
                        if (itemId == 100) {
                            // Every tab uses the same slide-in transition after starting its
                            // activity.
                            context.startActivity(new Intent(context, ReportActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemId == 101) {
                            context.startActivity(new Intent(context, HistoryActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemId == 102) {
                            context.startActivity(new Intent(context, FundTransferActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemId == 103) {
                            context.startActivity(new Intent(context, FundReceivedActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemId == 104) {
                            context.startActivity(new Intent(context, AccountFillsActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemId == 105) {
                            context.startActivity(new Intent(context, AepsReportActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemId == 106) {
                            context.startActivity(new Intent(context, GetDMRHistoryActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                    }
                });
            } else {
                findViewById(R.id.report_tab_recharge).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * creates a list of home tabs to display
     *
     * @return the tabs to show
     */

    public List<HomeTabBean> getHomeTabs() {
        // Tab order is fixed: the five standard reports with ids 100 to 104, then AEPS (105) and
        // money transfer (106) when enabled. Each id is also passed as a string.
        List<HomeTabBean> homeTabsArrayList = new ArrayList<>();
        try {
            homeTabsArrayList.add(new HomeTabBean(100, R.drawable.ic_clock, getResources().getString(R.string.title_nav_today_report), "100"));
            homeTabsArrayList.add(new HomeTabBean(101, R.drawable.ic_event_note, getResources().getString(R.string.title_nav_reports), "101"));
            homeTabsArrayList.add(new HomeTabBean(102, R.drawable.ic_phone_menu, getResources().getString(R.string.title_nav_fund_transfer), "102"));
            homeTabsArrayList.add(new HomeTabBean(103, R.drawable.ic_credit_debit_new, getResources().getString(R.string.title_nav_fund_recv), "103"));
            homeTabsArrayList.add(new HomeTabBean(104, R.drawable.trans_account_fill, getResources().getString(R.string.title_nav_account_fills), "104"));
            // Only the exact string "true" adds the AEPS tab; "TRUE" or an empty value leaves it
            // out.
            if (session.getEnableAeps().equals("true")){
                homeTabsArrayList.add(new HomeTabBean(105, R.drawable.ic_aeps_report, getResources().getString(R.string.aeps_report), "105"));
            }

            // The money-transfer tab appears when any one of the three transfer flags is exactly
            // "true".
            if (session.getIpay().equals("true") || session.getImpsEko().equals("true") || session.getImps2().equals("true")) {
                homeTabsArrayList.add(new HomeTabBean(106, R.drawable.ic_add_money, getResources().getString(R.string.moneytransfer_report), "106"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // If an exception occurs, the tabs added before it are still returned, so the grid can
        // show a partial list.
        return homeTabsArrayList;
    }

    @Override
    public void onBackPressed() {
        // Finishes only this activity, and the toolbar's back icon reaches this method through
        // onBackPressed.
        finish();
    }

}
