/*
 * Activity that shows the current remitter's session header (name, phone, session validity and
 * limits) above a three-tab pager for beneficiaries, transactions and adding a beneficiary.
 * onCreate binds the views and callbacks and then calls loadSessionData. That method sends a
 * history request and a discount request chosen by the session's DMR type, builds the pager, and
 * picks the starting tab by whether SessionData.beneficiaries is empty. Network replies come back
 * through onResponse, dispatched by tag, and other screens push header updates or a close request
 * through onAction via AppConstants.ipayTabsListener. Exceptions in these paths are printed and
 * recorded in Crashlytics instead of propagating.
 */
package com.raltatia.ipaydmr.activity;

import listener.ResponseListener;
import actions.ActionListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltatia.R;
import com.raltatia.model.RechargeBean;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import discount.DiscountRequestHandler;
import app.remit.TransactionListHandler;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import fragments.AddBeneficiaryFragment;
import fragments.BeneficiariesFragment;
import fragments.TransactionsFragment;
import data.SessionData;

public class IPayTabsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener {
    public static final String TAG = "IPayTabsActivity";

    static {
        // Runs once when the class loads, before any instance inflates views, so vector drawable
        // resources can be used through the compat paths.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Position of the "Add" tab in setupViewPager's order, shown when the beneficiary list is
     * empty.
     */
    public int fallbackTabIndex = 2;
    public Context context;

    /**
     * Position of the "Beneficiaries" tab; onCreate resets it to 0.
     */
    public int primaryTabIndex = 0;

    public SessionStore session;
    public String gender = "FEMALE";
    /**
     * Both callbacks are set to this activity in onCreate; apiCallback is handed to the request
     * handlers so their replies reach onResponse.
     */
    public ResponseListener apiCallback;
    public ActionListener uiCallback;
    public Bundle savedState;
    public ProgressDialog progressDialog;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public CoordinatorLayout coordinatorLayout;
    public TextView validityView;
    public TextView totalLimitView;
    public TextView senderNameView;
    public TextView totalConsumedView;
    public TextView totalRemainingView;


    /**
     * Static, so it outlives a recreated activity; it holds the wall-clock millis of the previous
     * back press and starts at 0.
     */
    public static long lastBackPressTime;

    /**
     * Needs progressDialog to exist, so it must not run before onCreate creates it.
     */
    private void dismissProgressDialog() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Replaces each tab's view with a custom_tab TextView whose icon sits above the text. It must
     * run after the TabLayout is linked to a pager with three pages, because getTabAt returns null
     * for missing tabs and the call would throw.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(getApplicationContext().getResources().getString(R.string.icon_BenList));
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bene, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getApplicationContext().getResources().getString(R.string.imps_trans));
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_benlist, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree.setText(getApplicationContext().getResources().getString(R.string.add_ben));
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_addben, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabThree);

    }

    /**
     * Builds a new adapter with new fragment instances on every call, and the order of addFragment
     * fixes the tab positions 0, 1 and 2 used by setupTabIcons and the tab index fields.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabAdapter.addFragment(new BeneficiariesFragment(), "Beneficiaries");
        tabAdapter.addFragment(new TransactionsFragment(), "Transactions");
        tabAdapter.addFragment(new AddBeneficiaryFragment(), "Add");
        viewPager.setAdapter(tabAdapter);
    }


    /**
     * Required by View.OnClickListener; no click is handled.
     */
    @Override
    public void onClick(View view) {
    }


    /**
     * The order matters: requests go out first, then the pager and tabs are built, and the header
     * is filled last. An exception at any step, such as a limit string that is not a whole number,
     * skips every later step.
     */
    private void loadSessionData() {
        try {

           fetchHistory();


            // Maps the DMR type to a discount operator code with amount "1": ipay and dmr5 both
            // use "504", dmr6 uses "DMR6ACVERIFY", and any other type sends no request.
            if(session.getDmrType().equals(AppConstants.ipayTag)) {
                requestDiscount("1", "504");
            }else if(session.getDmrType().equals(AppConstants.dmr6Tag)){
                requestDiscount("1", "DMR6ACVERIFY");
            }else if(session.getDmrType().equals(AppConstants.dmr5Tag)){
                requestDiscount("1", "504");
            }

            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            viewPager.setCurrentItem(primaryTabIndex);


            // Uses the list as it stands at this moment; onResponse repeats the same choice when
            // an "IPAYH0" reply arrives. For example, an empty list opens tab 2, "Add".
            if (!SessionData.beneficiaries.isEmpty()) {
                        viewPager.setCurrentItem(primaryTabIndex);
            } else {
                viewPager.setCurrentItem(fallbackTabIndex);
            }

            // Linking the pager creates one tab per adapter page with its title, and setupTabIcons
            // then swaps in the custom views.
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();

            // The total is remaining plus consumed as ints, then shown as a double. For example,
            // "3000" and "2000" give 5000, shown as "5000.0". Each part is parsed again by
            // Double.valueOf, so "2000" shows as "2000.0".
            int total = Integer.parseInt(session.getIpayRemainingLimit()) + Integer.parseInt(session.getIpayConsumedLimit());
            senderNameView.setText(session.getIpayName() + " ( " + AppConstants.countryCodePrefix + session.getIpayCustomer() + " )");
            validityView.setText("Session valid till : " + session.getValidity());
            totalLimitView.setText(AppConstants.totalLimitText + Double.valueOf(total).toString());
            totalConsumedView.setText(AppConstants.consumedText + Double.valueOf(session.getIpayConsumedLimit()).toString());
            totalRemainingView.setText(AppConstants.remainingText + Double.valueOf(session.getIpayRemainingLimit()).toString());

        } catch (Exception e) {

            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Sends the session's API token with the operator, the amount and the JSON format flag, and
     * the reply is delivered to apiCallback. When offline, a warning dialog is shown and nothing
     * is sent. It relies on the context and session fields set in onCreate.
     */
    public final void requestDiscount(String amount, String operator) {

        try {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                params.put(AppConstants.operatorParam, operator);
                params.put(AppConstants.amountParam, amount);
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                DiscountRequestHandler.getInstance(context).sendRequest(apiCallback, AppConstants.calculateDiscountUrl, params);

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }



    /**
     * Requests the transaction list for the session's customer as remitter_id. The URL is chosen
     * by DMR type, and an unrecognised type sends nothing. When offline, it shows the same warning
     * dialog as requestDiscount.
     */
    public void fetchHistory() {

        try {
                if (ConnectivityHelper.networkChecker.isConnected(context)) {

                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.apiTokenKey, session.getApiToken());
                    params.put("remitter_id", session.getIpayCustomer());
                    params.put(AppConstants.formatParam, AppConstants.jsonKey);

                    if (session.getDmrType().equals(AppConstants.ipayTag)) {
                        TransactionListHandler.getInstance(context).sendRequest(apiCallback, AppConstants.ipayHistoryUrl, params);
                    } else if (session.getDmrType().equals(AppConstants.dmr6Tag)) {
                        TransactionListHandler.getInstance(context).sendRequest(apiCallback, AppConstants.dmr6HistoryUrl, params);
                    } else if (session.getDmrType().equals(AppConstants.dmr5Tag)) {
                        TransactionListHandler.getInstance(context).sendRequest(apiCallback, AppConstants.dmtPpiHistoryUrl, params);

                    }

                } else {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.network_conn))
                            .show();
                }

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }




    @Override
    public void onBackPressed() {
        // Exits only when the previous press was under 2000 ms ago; otherwise it shows the exit
        // hint. For example, presses at 10000 and 11500 exit, but a press at 12500 after 10000
        // shows the hint again. Since the time starts at 0, the first press always shows the hint.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            String exitText = getString(R.string.exit);
            Snackbar.make(coordinatorLayout, exitText, Snackbar.LENGTH_LONG).show();
        }

        // Updated after both branches, so each press starts a new 2000 ms window.
        lastBackPressTime = System.currentTimeMillis();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipay_tabs);

        new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());

        context = this;
        savedState = savedInstanceState;

        apiCallback = this;
        uiCallback = this;
        // Stored in a static field so other screens can call onAction; each new instance
        // overwrites the previous one.
        AppConstants.ipayTabsListener = this;
        primaryTabIndex = 0;
        // Built on the application context, so the stored session does not hold this activity.
        session = new SessionStore(getApplicationContext());

        // Not cancelable, so the user cannot dismiss it; only dismissProgressDialog closes it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        // The header views must be bound before loadSessionData, which writes to them.
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        senderNameView = (TextView) findViewById(R.id.sendername);
        validityView = (TextView) findViewById(R.id.validitysession);
        totalLimitView = (TextView) findViewById(R.id.totallimit);
        totalConsumedView = (TextView) findViewById(R.id.totalconsumed);
        totalRemainingView = (TextView) findViewById(R.id.totalremaining);

        loadSessionData();
    }


    /**
     * Refreshes the header from the session passed in, or from this activity's own session when
     * that is null, using the same formatting as loadSessionData. "VAL" then replaces the validity
     * text with validitySession, "OUT" closes the screen, and any other type only refreshes. A
     * null actionType throws after the refresh, and the exception is caught.
     */
    @Override
    public void onAction(SessionStore session, RechargeBean ipayBeneficiaryBean, String validitySession, String actionType) {

        try {
            if (session != null) {

                int total = Integer.parseInt(session.getIpayRemainingLimit()) + Integer.parseInt(session.getIpayConsumedLimit());
                senderNameView.setText(session.getIpayName() + " ( " + AppConstants.countryCodePrefix + session.getIpayCustomer() + " )");
                validityView.setText("Session valid till : " + session.getValidity());
                totalLimitView.setText(AppConstants.totalLimitText + Double.valueOf(total).toString());
                totalConsumedView.setText(AppConstants.consumedText + Double.valueOf(session.getIpayConsumedLimit()).toString());
                totalRemainingView.setText(AppConstants.remainingText + Double.valueOf(session.getIpayRemainingLimit()).toString());

            }else{
                int total = Integer.parseInt(this.session.getIpayRemainingLimit()) + Integer.parseInt(this.session.getIpayConsumedLimit());
                this.senderNameView.setText(this.session.getIpayName() + " ( " + AppConstants.countryCodePrefix + this.session.getIpayCustomer() + " )");
                this.validityView.setText("Session valid till : " + this.session.getValidity());
                this.totalLimitView.setText(AppConstants.totalLimitText + Double.valueOf(total).toString());
                this.totalConsumedView.setText(AppConstants.consumedText + Double.valueOf(this.session.getIpayConsumedLimit()).toString());
                this.totalRemainingView.setText(AppConstants.remainingText + Double.valueOf(this.session.getIpayRemainingLimit()).toString());
            }

            if (actionType.equals("VAL")) {

                validityView.setText("Session valid till : " + validitySession);

            }

            if (actionType.equals("OUT")) {
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Dismisses the progress dialog first, then dispatches on the tag. "IPAYH0" rebuilds the pager
     * and reapplies the starting tab and icons, because the linked TabLayout rebuilds its tabs
     * when the adapter changes. "IPAYH1" is ignored, "RGH1" shows the raw text as a toast, and any
     * unknown tag shows it in a warning dialog.
     */
    @Override
    public void onResponse(String tag, String response) {

        try {
            dismissProgressDialog();
            if (tag.equals("IPAYH0")) {
                setupViewPager(viewPager);
                if (!SessionData.beneficiaries.isEmpty()) {
                    viewPager.setCurrentItem(primaryTabIndex);
                } else {
                    viewPager.setCurrentItem(fallbackTabIndex);
                }
                setupTabIcons();
            } else if (tag.equals("IPAYH1")) {
                // nothing to update for this response
            } else if (tag.equals("DIS")) {

                // Reads the "total" field as a string into the session. Malformed JSON or a
                // missing field throws and is caught, and in that case nothing is stored.
                JSONObject jsonObject = new JSONObject(response);
                String surchargeCharge = jsonObject.getString("total");
                session.setIpay505Message(surchargeCharge);

            }
            else if (tag.equals("RGH1")) {
                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(response)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Static nested class, so it keeps no reference to the activity. The fragments and titles
     * lists are index-aligned, and addFragment keeps them the same length.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter  {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The position must be below getCount, or the list throws IndexOutOfBoundsException.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

    }
}
