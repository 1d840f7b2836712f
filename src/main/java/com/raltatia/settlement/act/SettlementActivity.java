/*
 * Lists the settlement accounts, lets the user add or delete one and settles an amount to the
 * account picked. Every request goes through post from PostingActivity, and each change ends by
 * calling loadAccounts again, which rebuilds the list from the reply and stores any balance it
 * carries. The title and endpoints are protected fields, so a subclass can point the same screen
 * elsewhere, and a null deleteUrl turns deletion off. beneId links the list to the settle form: a
 * row's settle action sets it and settle sends it.
 */
package com.raltatia.settlement.act;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.PostingActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.constants.AppConstants;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The AEPS settlement: the agent's bank accounts for settlements (add, delete) and the settlement
 * of the AEPS balance to one of them by IMPS or NEFT. The balance the server reports is kept in
 * the session.
 */
public class SettlementActivity extends PostingActivity {

    /** This settlement's title and endpoints (the Eko settlement has its own and deletes none). */
    protected int title = R.string.settlement;
    protected String accountsUrl = AppConstants.getSettlementAccountsUrl;
    protected String addUrl = AppConstants.addSettlementAccountUrl;
    protected String settleUrl = AppConstants.doSettlementUrl;
    protected String deleteUrl = AppConstants.deleteSettlementAccountUrl;

    public TextView balanceView, settleToView;
    public LinearLayout accountList;
    public EditText nameInput, accountInput, ifscInput, bankInput, amountInput;
    public RadioGroup modeGroup;
    /** The account chosen for the settlement. */
    public String beneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the first balanceText call below, which reads the stored balance text
        // from it.
        session = new SessionStore(this);
        setUp(R.layout.activity_settlement, getText(title));

        balanceView = findViewById(R.id.balance);
        settleToView = findViewById(R.id.settle_to);
        accountList = findViewById(R.id.account_list);
        nameInput = findViewById(R.id.input_acname);
        accountInput = findViewById(R.id.input_acno);
        ifscInput = findViewById(R.id.input_ifsc);
        bankInput = findViewById(R.id.input_bank);
        amountInput = findViewById(R.id.input_amt);
        modeGroup = findViewById(R.id.radiogroup);
        // Shows the last stored balance text until loadAccounts brings a fresh one.
        balanceView.setText(balanceText());

        findViewById(R.id.btn_add_account).setOnClickListener(v -> findViewById(R.id.section_add).setVisibility(View.VISIBLE));
        findViewById(R.id.btn_save_account).setOnClickListener(v -> addAccount());
        findViewById(R.id.btn_settle).setOnClickListener(v -> settle());
        loadAccounts();
    }

    /** Keeps the balance the server reported, and its text. */
    protected void saveBalance(String balance, String text) {
        session.setStBalance(balance, text);
    }

    protected String balanceText() {
        return session.getStBalStr();
    }

    public void loadAccounts() {
        post(accountsUrl, new HashMap<>(), (code, message, json) -> {
            // Cleared first so each reload replaces the rows instead of appending; this runs even
            // when the code is not SUCCESS.
            accountList.removeAllViews();
            // Only a reply that carries balance updates it; otherwise the stored text stays.
            if (json.has("balance")) {
                saveBalance(json.getString("balance"), getString(R.string.settlement_balance, json.getString("balance")));
                balanceView.setText(balanceText());
            }
            JSONArray data = json.optJSONArray("data");
            // The null check in the condition skips the loop when data is absent or not an array.
            for (int i = 0; data != null && i < data.length(); i++) {
                // Each account needs a name, bank, account number and IFSC, since getString throws
                // when one of them is missing.
                JSONObject account = data.getJSONObject(i);
                View row = addRow(accountList, account.getString(AppConstants.acNameKey),
                        account.getString(AppConstants.bankParam) + "\nA/C " + account.getString(AppConstants.accountNoKey) + "  IFSC " + account.getString(AppConstants.ifscFormKey));
                TextView settle = row.findViewById(R.id.row_action);
                settle.setText(R.string.settlement_settle);
                settle.setVisibility(View.VISIBLE);
                // Each row's listener captures its own account, so the form shows the row tapped
                // last; optString gives "" for a missing key.
                settle.setOnClickListener(v -> {
                    beneId = account.optString(AppConstants.beneIdKey);
                    settleToView.setText(getString(R.string.settlement_to, account.optString(AppConstants.acNameKey), account.optString(AppConstants.accountNoKey)));
                    findViewById(R.id.section_settle).setVisibility(View.VISIBLE);
                });
                // A null deleteUrl means no delete action, so the delete view stays as the layout
                // left it.
                if (deleteUrl != null) {
                    row.findViewById(R.id.row_delete).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_delete).setOnClickListener(v -> deleteAccount(account.optString(AppConstants.beneIdKey)));
                }
            }
            // Rows are drawn before the warning, so whatever the reply listed still shows
            // alongside it.
            if (!code.equals("SUCCESS")) {
                alert(SweetAlertDialog.WARNING_TYPE, code, message);
            }
        });
    }

    public void addAccount() {
        if (nameInput.getText().toString().trim().isEmpty()) {
            nameInput.setError(getString(R.string.eko_err_name));
        } else if (accountInput.getText().toString().trim().isEmpty()) {
            accountInput.setError(getString(R.string.eko_err_acno));
        } else if (ifscInput.getText().toString().trim().length() != 11) {
            ifscInput.setError(getString(R.string.eko_err_ifsc));
        } else if (bankInput.getText().toString().trim().isEmpty()) {
            bankInput.setError(getString(R.string.settlement_err_bank));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.acNameKey, nameInput.getText().toString().trim());
            params.put(AppConstants.accountNoKey, accountInput.getText().toString().trim());
            params.put(AppConstants.ifscFormKey, ifscInput.getText().toString().trim().toUpperCase());
            params.put(AppConstants.bankParam, bankInput.getText().toString().trim());
            post(addUrl, params, (code, message, json) -> {
                if (code.equals("SUCCESS")) {
                    // The form is cleared and hidden only on SUCCESS, so a failed add keeps the
                    // typed values.
                    nameInput.setText("");
                    accountInput.setText("");
                    ifscInput.setText("");
                    bankInput.setText("");
                    findViewById(R.id.section_add).setVisibility(View.GONE);
                    loadAccounts();
                } else {
                    alert(SweetAlertDialog.ERROR_TYPE, code, message);
                }
            });
        }
    }

    private void deleteAccount(String id) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.beneIdKey, id);
        confirmDelete(getString(R.string.eko_delete), null, deleteUrl, params, this::loadAccounts);
    }

    public void settle() {
        String amount = amountInput.getText().toString().trim();
        if (amount.isEmpty()) {
            amountInput.setError(getString(R.string.err_amt));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // beneId is null until a row's settle action runs; only that action shows the settle
        // section, so the form normally carries the chosen account.
        params.put(AppConstants.beneIdKey, beneId);
        params.put(AppConstants.amountParam, amount);
        // Any checked button other than neft, or none checked, sends IMPS.
        params.put(AppConstants.modeKey, modeGroup.getCheckedRadioButtonId() == R.id.neft ? "NEFT" : "IMPS");
        post(settleUrl, params, (code, message, json) -> {
            // PENDING counts as accepted: the form clears, the list and balance reload, and the
            // code is shown as a success.
            if (code.equals("SUCCESS") || code.equals("PENDING")) {
                amountInput.setText("");
                findViewById(R.id.section_settle).setVisibility(View.GONE);
                loadAccounts();
                alert(SweetAlertDialog.SUCCESS_TYPE, code, message);
            } else {
                alert(SweetAlertDialog.ERROR_TYPE, code, message);
            }
        });
    }
}
