/*
 * Runs the money-transfer customer flow on one screen. A 10-digit mobile becomes customerMobile,
 * and every request sends it through customerParams. The reply code of findCustomer decides which
 * of the register, OTP and customer sections is visible. A customer in state "1" is saved to the
 * session and gets a recipient list whose rows open TransferActivity or delete the recipient. The
 * bank list used to add a recipient is fetched once into bankIds, in step with the spinner.
 * Refundable history rows request an OTP and record refundTid, and refund() then posts that id
 * with the typed OTP.
 */
package com.raltatia.ekodmr.eko;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.raltatia.R;
import com.raltatia.activity.PostingActivity;
import com.raltatia.model.RechargeBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import actions.ActionListener;
import app.constants.AppConstants;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.AppData;

/**
 * The Eko money transfer: finds the customer by mobile number (or registers one and verifies it
 * with the OTP the customer receives), lists the customer's recipients, adds and deletes them,
 * opens the transfer to one (TransferActivity), and shows the customer's history, where a failed
 * transfer is refunded with the customer's OTP.
 */
public class MoneyActivity extends PostingActivity implements ActionListener {

    public static final String TAG = MoneyActivity.class.getSimpleName();

    public EditText mobileInput, nameInput, otpInput, recipientNameInput, recipientMobileInput, accountInput, ifscInput, refundOtpInput;
    public Spinner bankSpinner;
    public LinearLayout recipientList, historyList;
    public TextView customerView;
    /** The customer shown, and the transaction whose refund waits for its OTP. */
    public String customerMobile, refundTid;
    /**
     * Bank ids in the same order as the spinner's names, so one spinner position indexes both.
     * While this list is empty the banks count as not loaded, and loadBanks posts again.
     */
    public final List<String> bankIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionStore(this);
        setUp(R.layout.activity_eko_money, session.getEkoName());

        // The transfer screen checks amounts against the Eko limits of the settings.
        AppData.limits = session.getSetting().getEkodmr();
        // The transfer screen tells this screen when it closes, so the customer's limit is fresh.
        AppConstants.ekoMoneyListener = this;

        mobileInput = findViewById(R.id.input_mobile);
        nameInput = findViewById(R.id.input_name);
        otpInput = findViewById(R.id.input_otp);
        recipientNameInput = findViewById(R.id.input_recipient_name);
        recipientMobileInput = findViewById(R.id.input_recipient_mobile);
        accountInput = findViewById(R.id.input_acno);
        ifscInput = findViewById(R.id.input_ifsc);
        refundOtpInput = findViewById(R.id.input_refund_otp);
        bankSpinner = findViewById(R.id.bank_spinner);
        recipientList = findViewById(R.id.recipient_list);
        historyList = findViewById(R.id.history_list);
        customerView = findViewById(R.id.customer);

        // Only a trimmed length of exactly 10 passes. The mobile is stored before findCustomer
        // because customerParams reads the field, not the input.
        findViewById(R.id.btn_search).setOnClickListener(v -> {
            String mobile = mobileInput.getText().toString().trim();
            if (mobile.length() != 10) {
                mobileInput.setError(getString(R.string.eko_err_mobile));
            } else {
                customerMobile = mobile;
                findCustomer();
            }
        });
        // Register and resend share one call: posting the create request again is what sends
        // another OTP.
        findViewById(R.id.btn_register).setOnClickListener(v -> registerCustomer());
        findViewById(R.id.btn_resend_otp).setOnClickListener(v -> registerCustomer());
        findViewById(R.id.btn_verify).setOnClickListener(v -> verifyCustomer());
        // The add form is revealed first. loadBanks then returns at once if bankIds already holds
        // the banks.
        findViewById(R.id.btn_add_recipient).setOnClickListener(v -> {
            findViewById(R.id.section_add).setVisibility(View.VISIBLE);
            loadBanks();
        });
        findViewById(R.id.btn_save_recipient).setOnClickListener(v -> addRecipient());
        findViewById(R.id.btn_history).setOnClickListener(v -> loadHistory());
        findViewById(R.id.btn_refund).setOnClickListener(v -> refund());
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener only if it still points here. A newer MoneyActivity that
        // registered itself since then keeps its registration.
        if (AppConstants.ekoMoneyListener == this) {
            AppConstants.ekoMoneyListener = null;
        }
        super.onDestroy();
    }

    /**
     * Every argument is ignored; the callback just fetches the shown customer again so the limit
     * and details are current. Before any search customerMobile is null and nothing is posted.
     */
    @Override
    public void onAction(SessionStore session, RechargeBean bean, String action, String userId) {
        if (customerMobile != null) {
            findCustomer();
        }
    }

    /**
     * Builds a fresh map on each call holding only the mobile under custIdKey. Callers add their
     * own keys without touching other requests' maps.
     */
    private Map<String, String> customerParams() {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.custIdKey, customerMobile);
        return params;
    }

    /** A known customer is stored in the session (the transfer sends it); an unknown one is registered. */
    public void findCustomer() {
        post(AppConstants.ekoGetCustomersUrl, customerParams(), (code, message, json) -> {
            // All three sections are hidden first. Afterwards at most one is visible, and none
            // after an unexpected code.
            show(R.id.section_register, false);
            show(R.id.section_otp, false);
            show(R.id.section_customer, false);
            if (code.equals("SUCCESS")) {
                JSONObject customer = json.getJSONObject("data");
                session.setCustomerDetails(customer.getString("limit"), customer.getString("name"), customer.getString("state"), customer.getString("idtype"),
                        customer.getString("id"), customer.getString("statedesc"), customer.getString("currency"), customer.getString("mobile"));
                // The session keeps the customer details, the mobile and the limit, and the
                // transfer screen reads them from there.
                session.setCustomer(customerMobile);
                session.setEkoLimit(customer.getString("limit"));
                nameInput.setText(customer.getString("name"));
                // Only the exact string "1" counts as verified. Any other state, for example "0",
                // opens the OTP section with statedesc as the alert title, and no recipients are
                // loaded.
                if (customer.getString("state").equals("1")) {
                    customerView.setText(getString(R.string.eko_customer, customer.getString("name"), customerMobile, customer.getString("limit")));
                    show(R.id.section_customer, true);
                    loadRecipients();
                } else {
                    show(R.id.section_otp, true);
                    alert(SweetAlertDialog.WARNING_TYPE, customer.getString("statedesc"), message);
                }
            } else if (code.equals("RNF")) {
                // "RNF" shows only the register section. Every other non-SUCCESS code leaves all
                // sections hidden and raises an error alert titled with the code.
                show(R.id.section_register, true);
            } else {
                alert(SweetAlertDialog.ERROR_TYPE, code, message);
            }
        });
    }

    /** Registers the customer (again sends the OTP to one not yet verified). */
    public void registerCustomer() {
        // An empty name stops here with the register section shown again, whichever of the two
        // buttons called this.
        if (nameInput.getText().toString().trim().isEmpty()) {
            nameInput.setError(getString(R.string.eko_err_name));
            show(R.id.section_register, true);
            return;
        }
        Map<String, String> params = customerParams();
        params.put(AppConstants.nameKey, nameInput.getText().toString().trim());
        // Success swaps the register section for the OTP section. The customer is not fetched
        // again until verifyCustomer succeeds.
        post(AppConstants.ekoCreateCustomerUrl, params, (code, message, json) -> {
            if (code.equals("SUCCESS")) {
                show(R.id.section_register, false);
                show(R.id.section_otp, true);
                alert(SweetAlertDialog.SUCCESS_TYPE, getString(R.string.success), message);
            } else {
                alert(SweetAlertDialog.ERROR_TYPE, code, message);
            }
        });
    }

    /**
     * Posts the typed OTP for customerMobile. On success the input is cleared and findCustomer
     * runs again; that call is what reveals the customer section once the state reads "1".
     */
    public void verifyCustomer() {
        if (otpInput.getText().toString().trim().isEmpty()) {
            otpInput.setError(getString(R.string.eko_err_otp));
            return;
        }
        Map<String, String> params = customerParams();
        params.put(AppConstants.otpKey, otpInput.getText().toString().trim());
        post(AppConstants.ekoVerificationUrl, params, (code, message, json) -> {
            if (code.equals("SUCCESS")) {
                otpInput.setText("");
                findCustomer();
            } else {
                alert(SweetAlertDialog.ERROR_TYPE, code, message);
            }
        });
    }

    public void loadRecipients() {
        post(AppConstants.ekoGetAllReceipientsUrl, customerParams(), (code, message, json) -> {
            // Rows are rebuilt from scratch on each reply. A missing or non-array "data" gives
            // zero rows, and a non-SUCCESS code appends one row with the message after any rows
            // that did arrive.
            recipientList.removeAllViews();
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject recipient = data.getJSONObject(i);
                View row = addRow(recipientList, recipient.getString(AppConstants.recipientNameKey) + " (" + recipient.getString(AppConstants.recipientMobileKey) + ")",
                        recipient.getString(AppConstants.bankParam) + "\nA/C " + recipient.getString(AppConstants.accountNumberParam) + "  IFSC " + recipient.getString(AppConstants.ifscParam));
                TextView pay = row.findViewById(R.id.row_action);
                pay.setText(R.string.eko_pay);
                pay.setVisibility(View.VISIBLE);
                // Each lambda captures this row's recipient object, so the pay and delete buttons
                // act on their own entry.
                pay.setOnClickListener(v -> openTransfer(recipient));
                row.findViewById(R.id.row_delete).setVisibility(View.VISIBLE);
                row.findViewById(R.id.row_delete).setOnClickListener(v -> deleteRecipient(recipient));
            }
            if (!code.equals("SUCCESS")) {
                addRow(recipientList, message, "");
            }
        });
    }

    /**
     * Copies the recipient's id, bank, name, account, IFSC and IMPS flag into the extras. If any
     * key is missing, the JSONException is recorded and no screen opens.
     */
    private void openTransfer(JSONObject recipient) {
        try {
            Intent intent = new Intent(this, TransferActivity.class);
            intent.putExtra(AppConstants.recordIdKey, recipient.getString(AppConstants.recipientIdKey));
            intent.putExtra(AppConstants.bankParam, recipient.getString(AppConstants.bankParam));
            intent.putExtra(AppConstants.accountNameParam, recipient.getString(AppConstants.recipientNameKey));
            intent.putExtra(AppConstants.accountNumberParam, recipient.getString(AppConstants.accountNumberParam));
            intent.putExtra(AppConstants.ifscParam, recipient.getString(AppConstants.ifscParam));
            intent.putExtra(AppConstants.impsScheduledKey, recipient.getString(AppConstants.impsScheduledKey));
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void deleteRecipient(JSONObject recipient) {
        Map<String, String> params = customerParams();
        // Uses optString, unlike openTransfer, so a recipient lacking a key still reaches the
        // confirmation with an empty value. loadRecipients is handed to confirmDelete as its
        // follow-up.
        params.put(AppConstants.recipientIdKey, recipient.optString(AppConstants.recipientIdKey));
        confirmDelete(getString(R.string.eko_delete_title), recipient.optString(AppConstants.recipientNameKey) + " A/C " + recipient.optString(AppConstants.accountNumberParam),
                AppConstants.ekoDeleteReceipientUrl, params, this::loadRecipients);
    }

    private void loadBanks() {
        // The banks are fetched once per activity: a non-empty bankIds means the spinner already
        // has its adapter.
        if (!bankIds.isEmpty()) {
            return;
        }
        post(AppConstants.ekoBankListUrl, new HashMap<>(), (code, message, json) -> {
            JSONArray data = json.optJSONArray("data");
            List<String> names = new ArrayList<>();
            // Ids and names are appended together, so index i means the same bank in both lists.
            // An empty reply installs an empty adapter and leaves bankIds empty, so the next tap
            // asks again.
            for (int i = 0; data != null && i < data.length(); i++) {
                bankIds.add(data.getJSONObject(i).getString(AppConstants.bankIdParam));
                names.add(data.getJSONObject(i).getString(AppConstants.bankParam));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bankSpinner.setAdapter(adapter);
        });
    }

    public void addRecipient() {
        String name = recipientNameInput.getText().toString().trim();
        String mobile = recipientMobileInput.getText().toString().trim();
        String account = accountInput.getText().toString().trim();
        // The IFSC is upper-cased before the check for exactly 11 characters.
        String ifsc = ifscInput.getText().toString().trim().toUpperCase();
        if (name.isEmpty()) {
            recipientNameInput.setError(getString(R.string.eko_err_name));
        } else if (mobile.length() != 10) {
            recipientMobileInput.setError(getString(R.string.eko_err_mobile));
        } else if (account.isEmpty()) {
            accountInput.setError(getString(R.string.eko_err_acno));
        } else if (ifsc.length() != 11) {
            ifscInput.setError(getString(R.string.eko_err_ifsc));
        } else if (bankSpinner.getSelectedItemPosition() >= 0 && bankSpinner.getSelectedItemPosition() < bankIds.size()) {
            Map<String, String> params = customerParams();
            params.put(AppConstants.recipientNameKey, name);
            params.put(AppConstants.recipientMobileKey, mobile);
            params.put(AppConstants.bankIdParam, bankIds.get(bankSpinner.getSelectedItemPosition()));
            params.put(AppConstants.accountNumberParam, account);
            params.put(AppConstants.ifscParam, ifsc);
            post(AppConstants.ekoAddReceipientUrl, params, (code, message, json) -> {
                // On success the form is cleared and hidden, and the list is reloaded so the new
                // recipient appears with its own pay and delete buttons.
                if (code.equals("SUCCESS")) {
                    recipientNameInput.setText("");
                    recipientMobileInput.setText("");
                    accountInput.setText("");
                    ifscInput.setText("");
                    show(R.id.section_add, false);
                    loadRecipients();
                } else {
                    alert(SweetAlertDialog.ERROR_TYPE, code, message);
                }
            });
        }
    }

    public void loadHistory() {
        post(AppConstants.ekoHistoryUrl, customerParams(), (code, message, json) -> {
            // The history is rebuilt on every reply, like the recipients.
            historyList.removeAllViews();
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject txn = data.getJSONObject(i);
                View row = addRow(historyList, txn.getString(AppConstants.recipientNameKey) + "  " + AppConstants.rupeePrefix + txn.getString(AppConstants.amountValueKey) + "  " + txn.getString("status"),
                        txn.getString("mode") + "  A/C " + txn.getString(AppConstants.accountNumberParam) + "\nTxn " + txn.getString(AppConstants.tIdKey) + "  " + txn.getString("timestamp"));
                // Only the string "true" under "refundable" adds the refund button. Other rows
                // carry no action.
                if (txn.getString("refundable").equals("true")) {
                    TextView button = row.findViewById(R.id.row_action);
                    button.setText(R.string.eko_refund);
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(v -> sendRefundOtp(txn.optString(AppConstants.tIdKey)));
                }
            }
            // Unlike the recipient list, the message row appears only when no rows were added. An
            // empty SUCCESS reply shows eko_no_rows; a failed one shows the reply message.
            if (historyList.getChildCount() == 0) {
                addRow(historyList, code.equals("SUCCESS") ? getString(R.string.eko_no_rows) : message, "");
            }
        });
    }

    /**
     * Requests a refund OTP for one transaction. refundTid is set only on success, so refund()
     * pairs the typed OTP with the last transaction whose OTP was sent.
     */
    private void sendRefundOtp(String tid) {
        Map<String, String> params = customerParams();
        params.put(AppConstants.tIdKey, tid);
        post(AppConstants.ekoResendRefundOtpUrl, params, (code, message, json) -> {
            if (code.equals("SUCCESS")) {
                refundTid = tid;
                show(R.id.section_refund, true);
                alert(SweetAlertDialog.SUCCESS_TYPE, getString(R.string.success), message);
            } else {
                alert(SweetAlertDialog.ERROR_TYPE, code, message);
            }
        });
    }

    /**
     * An empty OTP stops before any request. After success the refund section closes and the
     * history is fetched again.
     */
    public void refund() {
        if (refundOtpInput.getText().toString().trim().isEmpty()) {
            refundOtpInput.setError(getString(R.string.eko_err_otp));
            return;
        }
        Map<String, String> params = customerParams();
        params.put(AppConstants.tIdKey, refundTid);
        params.put(AppConstants.otpKey, refundOtpInput.getText().toString().trim());
        post(AppConstants.ekoRefundUrl, params, (code, message, json) -> {
            if (code.equals("SUCCESS")) {
                refundOtpInput.setText("");
                show(R.id.section_refund, false);
                loadHistory();
                alert(SweetAlertDialog.SUCCESS_TYPE, getString(R.string.success), message);
            } else {
                alert(SweetAlertDialog.ERROR_TYPE, code, message);
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden sections take no layout space.
     */
    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
