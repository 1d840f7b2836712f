/*
 * Builds on PostingActivity: it sets the session before setUp, then loads the wallet balance, the
 * beneficiaries and the transactions as three separate posts. Tapping Pay on a beneficiary row
 * stores its bid and shows the transfer section. transfer checks the amount against the settings'
 * minimum and maximum and posts the bid with the amount; a success or pending reply clears the
 * form and reloads the balance and transactions. Adding a beneficiary checks each field before
 * posting, deleting goes through confirmDelete, and both end by reloading the beneficiaries.
 */
package com.raltatia.clare.clareactivity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.PostingActivity;
import com.raltatia.model.Setting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.constants.AppConstants;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The third money transfer (its name and limits are the settings' clare ones): the agent's
 * beneficiaries on the payout server (add, delete), a transfer to one from the money-transfer
 * wallet within the limits, and the transfers made. Shows the payout notice when the settings
 * turn it on.
 */
public class ClareMoneyActivity extends PostingActivity {

    /**
     * Can be null when the settings hold no such block, which is why the notice code checks for
     * null before using it.
     */
    public Setting.Claredmr limits;
    public TextView balanceView, payingView;
    public LinearLayout beneficiaryList, transactionList;
    public EditText nameInput, accountInput, ifscInput, mobileInput, amountInput;
    /** The beneficiary chosen for the transfer. */
    public String bid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setUp, which uses the session for edge-to-edge display, and before
        // any post, which reads its token.
        session = new SessionStore(this);
        setUp(R.layout.activity_clare_money, session.getClareName());

        limits = session.getSetting().getClaredmr();
        TextView notice = findViewById(R.id.notice);
        if (limits != null && limits.isEnablepayoutnotice()) {
            // The settings' title and content are placed into HTML, so any markup inside them is
            // rendered as well.
            notice.setText(Html.fromHtml("<b>" + limits.getTitle() + "</b><br/>" + limits.getContent()));
        } else {
            notice.setVisibility(View.GONE);
        }
        balanceView = findViewById(R.id.balance);
        payingView = findViewById(R.id.paying);
        beneficiaryList = findViewById(R.id.beneficiary_list);
        transactionList = findViewById(R.id.transaction_list);
        nameInput = findViewById(R.id.input_acname);
        accountInput = findViewById(R.id.input_acno);
        ifscInput = findViewById(R.id.input_ifsc);
        mobileInput = findViewById(R.id.input_benemobile);
        amountInput = findViewById(R.id.input_amt);

        // This button only reveals the add form; saving happens through the separate save button.
        findViewById(R.id.btn_add_beneficiary).setOnClickListener(v -> findViewById(R.id.section_add).setVisibility(View.VISIBLE));
        findViewById(R.id.btn_save_beneficiary).setOnClickListener(v -> addBeneficiary());
        findViewById(R.id.btn_transfer).setOnClickListener(v -> transfer());
        // Three independent posts, each filling only its own view, so the order in which their
        // replies arrive does not matter.
        loadBalance();
        loadBeneficiaries();
        loadTransactions();
    }

    public void loadBalance() {
        post(AppConstants.dmtBalanceUrl, new HashMap<>(), (code, message, json) -> {
            if (code.equals("SUCCESS")) {
                // The balance text is put into the clare_balance format exactly as the server sent
                // it.
                balanceView.setText(getString(R.string.clare_balance, json.getString("balance")));
            } else {
                balanceView.setText(message);
            }
        });
    }

    public void loadBeneficiaries() {
        post(AppConstants.dmtBeneficiariesUrl, new HashMap<>(), (code, message, json) -> {
            // Cleared first so that a reload replaces the rows instead of appending to them; rows
            // are built from any data present, whatever the code.
            beneficiaryList.removeAllViews();
            JSONArray data = json.optJSONArray("data");
            // The null check sits in the loop condition, so a reply with no data array simply adds
            // no rows.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject beneficiary = data.getJSONObject(i);
                View row = addRow(beneficiaryList, beneficiary.getString(AppConstants.acNameKey) + " (" + beneficiary.getString(AppConstants.beneMobileKey) + ")",
                        "A/C " + beneficiary.getString(AppConstants.acNoKey) + "  IFSC " + beneficiary.getString(AppConstants.ifscFormKey));
                TextView pay = row.findViewById(R.id.row_action);
                pay.setText(R.string.eko_pay);
                pay.setVisibility(View.VISIBLE);
                pay.setOnClickListener(v -> {
                    // Each listener captures its own row's beneficiary, so each Pay button selects
                    // its own bid and name for the transfer.
                    bid = beneficiary.optString(AppConstants.bidParam);
                    payingView.setText(getString(R.string.clare_paying, beneficiary.optString(AppConstants.acNameKey), beneficiary.optString(AppConstants.acNoKey)));
                    findViewById(R.id.section_transfer).setVisibility(View.VISIBLE);
                });
                row.findViewById(R.id.row_delete).setVisibility(View.VISIBLE);
                row.findViewById(R.id.row_delete).setOnClickListener(v -> deleteBeneficiary(beneficiary));
            }
            // On a failed code the message is added as one more row after any rows already built.
            if (!code.equals("SUCCESS")) {
                addRow(beneficiaryList, message, "");
            }
        });
    }

    public void loadTransactions() {
        post(AppConstants.dmtTransactionsUrl, new HashMap<>(), (code, message, json) -> {
            transactionList.removeAllViews();
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject txn = data.getJSONObject(i);
                addRow(transactionList, txn.getString(AppConstants.acNameKey) + "  " + AppConstants.rupeePrefix + txn.getString(AppConstants.amountParam) + "  " + txn.getString("status"),
                        "A/C " + txn.getString(AppConstants.acNoKey) + "\nTxn " + txn.getString("id") + "  " + txn.getString("timestamp"));
            }
            // When nothing was listed, a single row shows the no-rows text on SUCCESS or the
            // failure message otherwise.
            if (transactionList.getChildCount() == 0) {
                addRow(transactionList, code.equals("SUCCESS") ? getString(R.string.eko_no_rows) : message, "");
            }
        });
    }

    public void addBeneficiary() {
        // The fields are checked in order and only the first failure is marked; IFSC must be
        // exactly 11 characters and the mobile number exactly 10 after trimming, and only their
        // length is checked, so "SBIN0001234" passes.
        if (nameInput.getText().toString().trim().isEmpty()) {
            nameInput.setError(getString(R.string.eko_err_name));
        } else if (accountInput.getText().toString().trim().isEmpty()) {
            accountInput.setError(getString(R.string.eko_err_acno));
        } else if (ifscInput.getText().toString().trim().length() != 11) {
            ifscInput.setError(getString(R.string.eko_err_ifsc));
        } else if (mobileInput.getText().toString().trim().length() != 10) {
            mobileInput.setError(getString(R.string.eko_err_mobile));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.acNameKey, nameInput.getText().toString().trim());
            params.put(AppConstants.acNoKey, accountInput.getText().toString().trim());
            // Uppercased, so an entry such as "sbin0001234" is sent as "SBIN0001234".
            params.put(AppConstants.ifscFormKey, ifscInput.getText().toString().trim().toUpperCase());
            params.put(AppConstants.beneMobileKey, mobileInput.getText().toString().trim());
            post(AppConstants.dmtAddBeneficiaryUrl, params, (code, message, json) -> {
                if (code.equals("SUCCESS")) {
                    nameInput.setText("");
                    accountInput.setText("");
                    ifscInput.setText("");
                    mobileInput.setText("");
                    // The form is hidden only on success, so a failed add keeps the entries for
                    // another try.
                    findViewById(R.id.section_add).setVisibility(View.GONE);
                    loadBeneficiaries();
                } else {
                    alert(SweetAlertDialog.ERROR_TYPE, code, message);
                }
            });
        }
    }

    private void deleteBeneficiary(JSONObject beneficiary) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.bidParam, beneficiary.optString(AppConstants.bidParam));
        confirmDelete(getString(R.string.eko_delete_title), beneficiary.optString(AppConstants.acNameKey) + " A/C " + beneficiary.optString(AppConstants.acNoKey),
                AppConstants.dmtDeleteBeneficiaryUrl, params, this::loadBeneficiaries);
    }

    /** Within the settings' limits: below the minimum shows the display message, above the maximum the validation one. */
    private boolean validateAmount(String amount) {
        // Accepts any text Double.parseDouble reads, such as "500" or "500.50". The limit strings
        // are parsed again on each check and both bounds are inclusive: with a minimum of "100"
        // and a maximum of "25000", "99" shows the display message, "25001" shows the validation
        // message, and "100" and "25000" pass.
        if (amount.isEmpty() || !isNumber(amount)) {
            amountInput.setError(getString(R.string.err_amt));
        } else if (Double.parseDouble(amount) < Double.parseDouble(limits.getMinamt())) {
            amountInput.setError(limits.getDisplaymessage());
        } else if (Double.parseDouble(amount) > Double.parseDouble(limits.getMaxamt())) {
            amountInput.setError(limits.getValidationmessage());
        } else {
            return true;
        }
        return false;
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void transfer() {
        String amount = amountInput.getText().toString().trim();
        if (!validateAmount(amount)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // bid is whatever the last Pay tap stored.
        params.put(AppConstants.bidParam, bid);
        params.put(AppConstants.amountParam, amount);
        post(AppConstants.dmtInitiateImpsUrl, params, (code, message, json) -> {
            // PENDING is treated like SUCCESS: the form clears, the balance and transactions
            // reload, and the server's message appears in the summary dialog.
            if (code.equals("SUCCESS") || code.equals("PENDING")) {
                amountInput.setText("");
                findViewById(R.id.section_transfer).setVisibility(View.GONE);
                loadBalance();
                loadTransactions();
                alert(SweetAlertDialog.SUCCESS_TYPE, getString(R.string.summary), message);
            } else {
                alert(SweetAlertDialog.ERROR_TYPE, code, message);
            }
        });
    }
}
