/*
 * Runs a screen that credits or debits another user's balance: the user enters a target username,
 * an amount, a payment mode, a remark and, when enabled, a PIN, then picks credit or debit and, if
 * a separate DMR balance is enabled, the main or DMR wallet. onCreate binds the views, applies
 * session flags and sends requests for the user list and, when AppConstants.paymentModesChanged is
 * set, the payment-mode list. Every request names this activity as its listener, so replies come
 * back through onResponse, which switches on a result code to fill the username and payment-mode
 * adapters from AppData, update balances or show dialogs. A tap on the submit button runs the
 * validators in a fixed order and, if all pass, sends the transaction and clears the form.
 */
package com.raltatia.activity;

import actions.ActionListener;
import listener.ResponseListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.constants.PaymentModeResolver;
import app.login.LoginManager;
import app.login.PaymentModeApi;
import app.login.TransactionApi;
import app.login.UserListApi;
import app.session.SessionStore;

import com.raltatia.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import data.AppData;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreditAndDebitActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    static {
        // Turns on AppCompat's support for vector drawables loaded from resources, such as the
        // toolbar's back icon, for every instance of this class.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    public EditText infoInput;
    public AutoCompleteTextView amountInput;
    public EditText pinInput;
    public Button submitButton;
    /**
     * Id of the chosen payment mode, sent with the transaction. It stays null until the spinner
     * reports a selection while paymentModes is non-null, and validatePaymentId blocks submission
     * while it is null.
     */
    public String paymentId = null;
    public TextView balanceText;
    public TextView dmrBalanceText;
    public LinearLayout dmrLayout;
    public TextView mainText;
    public Spinner paymentModeSpinner;
    /**
     * Text of the spinner's selected row. It is compared with the literal "Payment Mode" in
     * validatePaymentMode to detect that no real mode was picked.
     */
    public String paymentMode = null;
    /**
     * Spinner rows built by populatePaymentModes: the placeholder at index 0, then one entry per
     * mode in AppData.paymentModeList. It stays null while that list is empty, and the spinner
     * listener uses that null to skip the id lookup.
     */
    public ArrayList paymentModes;
    public ArrayList usernames;
    /**
     * Listener taken from AppConstants.homeFragmentListener. It is told to refresh after a SUCCESS
     * reply and is skipped when null.
     */
    public ActionListener screenRefresher;
    public PaymentModeResolver paymentModeResolver;
    public ProgressDialog progressDialog;
    public Context context;
    public ResponseListener responseListener;
    public SessionStore userSession;
    /**
     * Placeholder shown as the first spinner row. Its text must match the literal checked in
     * validatePaymentMode and the one-row placeholder in populatePaymentModes, or an unselected
     * mode would pass validation.
     */
    public String defaultPaymentMode = "Payment Mode";
    public CoordinatorLayout coordinatorLayout;
    public TextView amountError, infoError, pinError,usernameError;
    public AutoCompleteTextView usernameInput;
    public Toolbar toolbar;
    public RadioButton debitButton;
    public RadioGroup modeGroup;
    public RadioGroup dmrGroup;
    /**
     * Wallet sent under AppConstants.typeKey, either "main" or "dmr". The DMR radio group only
     * changes it when the session enables a separate DMR balance, so otherwise every request uses
     * "main".
     */
    public String walletType = "main";
    /**
     * 0 sends the transaction to the add-balance URL and 1 to the reverse-balance URL. It starts
     * at 0 so a credit is sent when the radio group is never touched.
     */
    public int transactionType = 0;
    /**
     * Label derived from the session role in onCreate. onClick only submits when it is non-null
     * and not equal to "user".
     */
    public String userType = "Vendor";
    /**
     * Suggestions for the amount field. The field is an AutoCompleteTextView, so other amounts can
     * still be typed.
     */
    public String[] amountOptions = {"10", "50", "100", "200", "500", "1000", "1500", "2000", "2500",
            "3000", "3500", "4000", "4500", "5000", "5500", "10000", "15000", "20000", "25000"};
    public String preselectedUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens. focusField later switches the window to
        // show the keyboard for a field that failed validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.setContentView(R.layout.activity_credit_debit);
        new SessionStore(this).setEdgeToEdge(this.getWindow(), this.getWindow().getDecorView());
        this.context = this;
        this.responseListener = this;
        this.screenRefresher = AppConstants.homeFragmentListener;
        this.userSession = new SessionStore(this.getApplicationContext());
        this.paymentModeResolver = new PaymentModeResolver(this.context);
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(false);
        // Maps the session role to the label of the role one step below it, for example "Dealer"
        // gives AppConstants.vendorRoleLabel. Any role not listed here, including an empty one,
        // falls through to AppConstants.userRoleLabel.
        if (this.userSession.getRole().equals("Vendor")) {
            this.userType = AppConstants.memberRoleLabel;
        } else if (this.userSession.getRole().equals("Dealer")) {
            this.userType = AppConstants.vendorRoleLabel;
        } else if (this.userSession.getRole().equals("MDealer")) {
            this.userType = AppConstants.dealerRoleLabel;
        } else if (this.userSession.getRole().equals("SDealer")) {
            this.userType = AppConstants.mDealerRoleLabel;
        } else if (this.userSession.getRole().equals("Franchise")) {
            this.userType = AppConstants.sDealerRoleLabel;
        } else {
            this.userType = AppConstants.userRoleLabel;
        }

        this.toolbar = this.findViewById(R.id.toolbar);
        this.toolbar.setTitle(this.getResources().getString(R.string.credit_debit));
        this.setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditAndDebitActivity.this.onBackPressed();
            }
        });
        this.coordinatorLayout = this.findViewById(R.id.coordinatorabout);
        this.usernameInput = this.findViewById(R.id.input_username);
        this.usernameError = this.findViewById(R.id.errorinputUserName);
        // The user list is requested right after usernameInput is bound, because a USER reply
        // fills that field's adapter through populateUsernames.
        this.fetchUsers();
        this.amountInput = this.findViewById(R.id.input_amount);
        ArrayAdapter<String> amountAdapter = new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, amountOptions);
        this.amountInput.setAdapter(amountAdapter);
        this.amountError = this.findViewById(R.id.errorinputAmount);
        this.infoInput = this.findViewById(R.id.input_info);
        this.infoError = this.findViewById(R.id.errorinputInfo);
        // The PIN block is shown only when both session flags are the string "true". validatePin
        // checks the same two flags, so the PIN is required exactly when it is visible.
        if (this.userSession.getEnablePin().equals("true") && this.userSession.getEnablePinForFundTransfer().equals("true")) {
            this.findViewById(R.id.pin).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.pin).setVisibility(View.GONE);
        }

        this.pinInput = this.findViewById(R.id.input_pinsecure);
        this.pinError = this.findViewById(R.id.errorinputpinsecure);
        this.submitButton = this.findViewById(R.id.btn_credit_debit);
        this.mainText = this.findViewById(R.id.main_text);
        this.balanceText = this.findViewById(R.id.bal_current);
        // Converts the stored balance with Double.valueOf, so a balance of 150 is shown as the
        // rupee prefix followed by "150.0".
        this.balanceText.setText(AppConstants.rupeePrefix + Double.valueOf(this.userSession.getUserBalance()).toString());
        this.debitButton = this.findViewById(R.id.debit);
        // When reversal is off, the debit option is hidden and the title shows credit only.
        // transactionType then keeps its default of 0, so every submission is a credit.
        if (this.userSession.getReverse().equals("false")) {
            this.debitButton.setVisibility(View.GONE);
            this.toolbar.setTitle(this.getResources().getString(R.string.credit));
        }

        this.modeGroup = this.findViewById(R.id.radiogroup);
        // Keeps transactionType and the button label in step with the chosen radio button. Ids
        // other than credit and debit leave both unchanged.
        this.modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.credit) {
                    CreditAndDebitActivity.this.transactionType = 0;
                    CreditAndDebitActivity.this.submitButton.setText(CreditAndDebitActivity.this.getResources().getString(R.string.hint_credit_bal));
                } else if (checkedId == R.id.debit) {
                    CreditAndDebitActivity.this.transactionType = 1;
                    CreditAndDebitActivity.this.submitButton.setText(CreditAndDebitActivity.this.getResources().getString(R.string.hint_debit_bal));
                }

            }
        });
        this.dmrLayout = this.findViewById(R.id.dmr_view);
        this.dmrBalanceText = this.findViewById(R.id.dmr_current);
        this.dmrGroup = this.findViewById(R.id.radiogroupdmr);
        // With a separate DMR balance, the DMR section and its balance are shown and the wallet
        // choice is wired up. Otherwise the DMR views are hidden, the main label becomes a plain
        // account-balance label, and walletType stays "main".
        if (this.userSession.getSeparateDmrBalance().equals("true")) {
            this.dmrLayout.setVisibility(View.VISIBLE);
            this.findViewById(R.id.view).setVisibility(View.VISIBLE);
            this.findViewById(R.id.dmrtext).setVisibility(View.VISIBLE);
            this.dmrBalanceText.setVisibility(View.VISIBLE);
            this.dmrBalanceText.setText(AppConstants.rupeePrefix + Double.valueOf(this.userSession.getDmrBalance()).toString());
            this.dmrGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.main) {
                        CreditAndDebitActivity.this.walletType = "main";
                    } else if (checkedId == R.id.dmr) {
                        CreditAndDebitActivity.this.walletType = "dmr";
                    }

                }
            });
        } else {
            this.dmrLayout.setVisibility(View.GONE);
            this.mainText.setText(this.getResources().getString(R.string.acount_balance));
            this.findViewById(R.id.view).setVisibility(View.GONE);
            this.findViewById(R.id.dmrtext).setVisibility(View.GONE);
            this.dmrBalanceText.setVisibility(View.GONE);
        }
        this.paymentModeSpinner = this.findViewById(R.id.select_paymentmode);
        // When the flag says the payment modes changed, the list is fetched first and the spinner
        // is filled when the MODE reply arrives. Otherwise the spinner is built at once from the
        // list already held in AppData.
        if (AppConstants.paymentModesChanged) {
            this.fetchPaymentModes();
        } else {
            this.populatePaymentModes();
        }

        this.paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception here, such as a null selected item, is logged and reported.
                    // paymentMode and paymentId then keep their earlier values.
                    CreditAndDebitActivity.this.paymentMode = CreditAndDebitActivity.this.paymentModeSpinner.getSelectedItem().toString();
                    if (CreditAndDebitActivity.this.paymentModes != null) {
                        // Look up the id that belongs to the selected payment mode
                        CreditAndDebitActivity.this.paymentId = PaymentModeResolver.getPaymentModeId(CreditAndDebitActivity.this.context, CreditAndDebitActivity.this.paymentMode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        try {
            // A caller can pass a username under AppConstants.usernameKey to prefill the target.
            // The cursor is moved to the end of the text so the user can keep typing. A value that
            // is not a String throws on the cast and is reported.
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                this.preselectedUser = (String) bundle.get(AppConstants.usernameKey);
                if (this.preselectedUser != null) {
                    this.usernameInput.setText(this.preselectedUser);
                    this.usernameInput.setSelection(this.usernameInput.getText().length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        this.findViewById(R.id.btn_credit_debit).setOnClickListener(this);
        // Each watcher re-checks its own field as the user types. The PIN field has no watcher, so
        // its error only changes on submit.
        this.usernameInput.addTextChangedListener(new CreditAndDebitActivity.FieldTextWatcher(this.usernameInput));
        this.amountInput.addTextChangedListener(new CreditAndDebitActivity.FieldTextWatcher(this.amountInput));
        this.infoInput.addTextChangedListener(new CreditAndDebitActivity.FieldTextWatcher(this.infoInput));

    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.btn_credit_debit) {
                try {
                    // Submission is skipped silently when userType is null or equals "user".
                    if (this.userType != null && !this.userType.equals("user")) {
                        // The validators short-circuit left to right, so only the first failing
                        // check shows its error or dialog and takes focus, for example an empty
                        // username stops before the payment mode is checked.
                        if (!this.validateUsername() || !this.validatePaymentMode() || !this.validatePaymentId() || !this.validateAmount() || !this.validateInfo() || !this.validatePin()) {
                            return;
                        }

                        // The trimmed field values are read into the request before the form is
                        // cleared below, so clearing does not change what is sent.
                        this.submitTransaction(this.transactionType, this.usernameInput.getText().toString().trim(), this.amountInput.getText().toString().trim(), this.infoInput.getText().toString().trim(), this.paymentId, this.pinInput.getText().toString().trim());
                        // Without a network, submitTransaction has already shown a warning, and
                        // returning here keeps the user's input so they can retry.
                        if (!ConnectivityHelper.networkChecker.isConnected(this.context)) {
                            return;
                        }
                        // Setting the fields to empty fires the text watchers, which hide the
                        // errors rather than flag the now-empty fields. Rebuilding the adapter
                        // returns the spinner to its placeholder row.
                        this.usernameInput.setText("");
                        this.amountInput.setText("");
                        this.infoInput.setText("");
                        this.pinInput.setText("");
                        this.populatePaymentModes();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Sends a request to AppConstants.verifyTokenUrl through LoginManager with an empty parameter
     * map, for the user name in the session. Its reply comes back through onResponse. It is called
     * after a CRDR reply.
     */
    private void refreshBalance() {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(this.context)) {
                Map<String, String> params = new HashMap();
                LoginManager.getInstance(this.context).sendRequest(this.responseListener, this.userSession.getUserName(), "1", true, AppConstants.verifyTokenUrl, params);
            } else {
                (new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Builds the request from its arguments plus the session's API token and the current
     * walletType, then picks the endpoint from txnType: 0 for add-balance, 1 for reverse-balance.
     * Any other value closes the progress dialog that was just opened and shows a generic warning,
     * since no reply would arrive to close it.
     */
    public final void submitTransaction(int txnType, String username, String amountStr, String informationStr, String paymentId, String paymentPin) {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(this.context)) {
                // The progress dialog is not cancelable, so it stays open until onResponse calls
                // hideProgress.
                this.progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                this.showProgress();
                Map<String, String> params = new HashMap();
                params.put(AppConstants.apiTokenKey, this.userSession.getApiToken());
                params.put(AppConstants.uidKey, username);
                params.put(AppConstants.amountParam, amountStr);
                params.put(AppConstants.paymentModeIdKey, paymentId);
                params.put(AppConstants.paymentInfoKey, informationStr);
                params.put(AppConstants.typeKey, this.walletType);
                params.put(AppConstants.pinKey, paymentPin);
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                if (txnType == 0) {
                    TransactionApi.getInstance(this.context).sendRequest(this.responseListener, AppConstants.addBalanceUrl, params);
                } else if (txnType == 1) {
                    TransactionApi.getInstance(this.context).sendRequest(this.responseListener, AppConstants.reverseBalanceUrl, params);
                } else {
                    this.hideProgress();
                    (new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.something)).show();
                }
            } else {
                (new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Requests the payment-mode list. The MODE reply clears AppConstants.paymentModesChanged and
     * rebuilds the spinner from AppData.paymentModeList.
     */
    public void fetchPaymentModes() {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(this.getApplicationContext())) {
                this.progressDialog.setMessage("Please wait Loading.....");
                this.showProgress();
                Map<String, String> params = new HashMap();
                params.put(AppConstants.apiTokenKey, this.userSession.getApiToken());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                PaymentModeApi.getInstance(this.getApplicationContext()).sendRequest(this.responseListener, AppConstants.paymentModesUrl, params);
            } else {
                (new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Requests the user list without showing the progress dialog. A USER reply fills the username
     * suggestions and a NOUSER reply is ignored.
     */
    public void fetchUsers() {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(this.getApplicationContext())) {
                Map<String, String> params = new HashMap();
                params.put(AppConstants.apiTokenKey, this.userSession.getApiToken());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                UserListApi.getInstance(this.getApplicationContext()).sendRequest(this.responseListener, AppConstants.usersUrl, params);
            } else {
                (new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Rebuilds the spinner adapter from AppData.paymentModeList. When that list is null or empty,
     * the spinner shows only the placeholder row and paymentModes is left as it was.
     */
    public final void populatePaymentModes() {
        try {
            String[] tempModes;
            ArrayAdapter adapter;
            if (AppData.paymentModeList == null || AppData.paymentModeList.size() <= 0) {
                tempModes = new String[]{"Payment Mode"};
                adapter = new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, tempModes);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                this.paymentModeSpinner.setAdapter(adapter);
            } else {
                this.paymentModes = new ArrayList();
                this.paymentModes.add(0, this.defaultPaymentMode);
                int count = 1;

                // i is advanced in the body and count in the update, so count is always i + 1.
                // Each mode lands one slot after the placeholder, for example three modes give
                // four rows with the modes at indexes 1 to 3.
                for (int i = 0; i < AppData.paymentModeList.size(); ++count) {
                    this.paymentModes.add(count, AppData.paymentModeList.get(i).getPaymentmode());
                    ++i;
                }
                adapter = new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, this.paymentModes);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                this.paymentModeSpinner.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Fills the username field's suggestions from AppData.userList. A null or empty list gives a
     * single empty suggestion.
     */
    public final void populateUsernames() {
        try {
            String[] tempUsernames;
            ArrayAdapter adapter;
            if (AppData.userList == null || AppData.userList.size() <= 0) {
                tempUsernames = new String[]{""};
                adapter = new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, tempUsernames);
                this.usernameInput.setAdapter(adapter);
            } else {
                this.usernames = new ArrayList();

                for (int i = 0; i < AppData.userList.size(); ++i) {
                    this.usernames.add(AppData.userList.get(i).getUsername());
                }
                adapter = new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, this.usernames);
                this.usernameInput.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * An empty trimmed username and one of 2 to 9 characters get different messages. The value
     * must be at least 10 characters long, so "987654321" is rejected and "9876543210" passes.
     */
    public final boolean validateUsername() {
        try {
            if (this.usernameInput.getText().toString().trim().length() < 1) {
                this.usernameError.setText(this.getString(R.string.err_msg_usernamep));
                this.usernameError.setVisibility(View.VISIBLE);
                this.focusField(this.usernameInput);
                return false;
            } else if (this.usernameInput.getText().toString().trim().length() <= 9) {
                this.usernameError.setText(this.getString(R.string.err_v_msg_usernamep));
                this.usernameError.setVisibility(View.VISIBLE);
                this.focusField(this.usernameInput);
                return false;
            } else {
                this.usernameError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Only checks that the trimmed amount is non-empty. Its format is not checked here.
     */
    public final boolean validateAmount() {
        try {
            if (this.amountInput.getText().toString().trim().length() < 1) {
                this.amountError.setText(this.getString(R.string.err_msg_amountp));
                this.amountError.setVisibility(View.VISIBLE);
                this.focusField(this.amountInput);
                return false;
            } else {
                this.amountError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    public final boolean validateInfo() {
        try {
            if (this.infoInput.getText().toString().trim().length() < 1) {
                this.infoError.setText(this.getString(R.string.err_v_msg_info));
                this.infoError.setVisibility(View.VISIBLE);
                this.focusField(this.infoInput);
                return false;
            } else {
                this.infoError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Fails and shows a dialog while the spinner is on the placeholder row. If paymentMode is
     * still null, equals throws and the catch returns false.
     */
    public final boolean validatePaymentMode() {
        try {
            if (this.paymentMode.equals("Payment Mode")) {
                (new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)).setTitleText(this.context.getResources().getString(R.string.oops)).setContentText(this.context.getResources().getString(R.string.select_payment)).show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Shows its own dialog when no id has been resolved, for example when the spinner's listener
     * never ran with a non-null paymentModes.
     */
    public final boolean validatePaymentId() {
        try {
            if (this.paymentId == null) {
                (new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)).setTitleText(this.context.getResources().getString(R.string.oops)).setContentText(this.context.getResources().getString(R.string.select_payment_id)).show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }


    }

    /**
     * When the two PIN flags are not both "true", the PIN field is hidden and this check always
     * passes.
     */
    public final boolean validatePin() {
        try {
            if (this.userSession.getEnablePin().equals("true") && this.userSession.getEnablePinForFundTransfer().equals("true")) {
                if (this.pinInput.getText().toString().trim().length() < 1) {
                    this.pinError.setText(this.getString(R.string.enter_new_pin));
                    this.pinError.setVisibility(View.VISIBLE);
                    this.focusField(this.pinInput);
                    return false;
                } else {
                    this.pinError.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return true;
        }

    }

    @Override
    public void onResponse(String code, String message) {
        try {
            this.hideProgress();
            // SUCCESS rereads both balances from the session store and tells screenRefresher to
            // refresh. The DMR text is updated even while it is hidden.
            if (code.equals("SUCCESS")) {
                this.balanceText.setText(AppConstants.rupeePrefix + Double.valueOf(this.userSession.getUserBalance()).toString());
                this.dmrBalanceText.setText(AppConstants.rupeePrefix + Double.valueOf(this.userSession.getDmrBalance()).toString());
                if (this.screenRefresher != null) {
                    this.screenRefresher.onAction(this.userSession, null, "1", "2");
                }
            } else if (!code.equals("CRDR")) {
                // MODE clears the change flag so later opens of this screen build the spinner from
                // AppData without fetching again.
                if (code.equals("MODE")) {
                    AppConstants.paymentModesChanged = false;
                    this.populatePaymentModes();
                } else if (code.equals("USER")) {
                    this.populateUsernames();
                } else if (!code.equals("NOUSER")) {
                    if (code.equals("FAILED")) {
                        (new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)).setTitleText(this.getString(R.string.oops)).setContentText(message).show();
                    } else if (code.equals("ERROR")) {
                        (new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)).setTitleText(this.getString(R.string.oops)).setContentText(message).show();
                    } else {
                        (new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE)).setTitleText(this.getString(R.string.oops)).setContentText(this.getString(R.string.server)).show();
                    }
                }
            } else {
                // CRDR is the path for a completed credit or debit. It requests a fresh balance
                // through refreshBalance, then shows the reply's text as a success dialog.
                this.refreshBalance();
                (new SweetAlertDialog(this.context, SweetAlertDialog.SUCCESS_TYPE)).setTitleText(this.getString(R.string.success)).setContentText(message).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Checking isShowing first means an overlapping request does not call show twice.
     */
    private void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    /**
     * Checking isShowing first means a reply that arrives with no dialog open, such as the
     * user-list reply, is harmless.
     */
    private void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    private void focusField(View field) {
        if (field.requestFocus()) {
            // This shows the keyboard for the field that failed validation. It only applies when
            // the field actually took focus.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * Watches one field and re-runs that field's validator on every edit. The watched view's id
     * selects the branch, so a view whose id matches none of the branches is ignored.
     */
    public class FieldTextWatcher implements TextWatcher {
        public View view;

        public FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                int id = this.view.getId();
                if (id == R.id.input_amount) {
                    // A non-empty value is re-validated at once. An empty value only hides the
                    // error, so clearing a field, as onClick does after a submit, shows no error.
                    if (!CreditAndDebitActivity.this.amountInput.getText().toString().trim().isEmpty()) {
                        CreditAndDebitActivity.this.validateAmount();
                    } else {
                        CreditAndDebitActivity.this.amountError.setVisibility(View.GONE);
                    }
                } else if (id == R.id.input_info) {
                    if (!CreditAndDebitActivity.this.infoInput.getText().toString().trim().isEmpty()) {
                        CreditAndDebitActivity.this.validateInfo();
                    } else {
                        CreditAndDebitActivity.this.infoError.setVisibility(View.GONE);
                    }
                } else if (id == R.id.input_username) {
                    if (!CreditAndDebitActivity.this.usernameInput.getText().toString().trim().isEmpty()) {
                        CreditAndDebitActivity.this.validateUsername();
                    } else {
                        CreditAndDebitActivity.this.usernameError.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }
}
