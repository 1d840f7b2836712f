/*
 * Builds a payment form for one operator from data the app has already loaded, then sends it.
 * onCreate matches the operator and type in AppData and lays out the inputs. addFields fills
 * fieldInputs and fieldValues, two per-field arrays that fieldValue and submit read by the same
 * index. submit checks the form in a fixed order and hands the parameters to send, which posts
 * them. Each path through post ends in onResponse, which re-enables the submit button that post
 * disables before sending and then refreshes the shown balance.
 */
package com.raltatia.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raltatia.R;
import com.raltatia.model.GetOperatorBean;
import com.raltatia.model.ProviderTypes;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.AppData;
import images.ImageLoader;
import listener.ResponseListener;

/**
 * The payment form of one operator, opened with the extras type, OPCODE, OPICON, OPNAME and title
 * (and, for a repeat, number and amount). It shows the operator's number label, its own fields
 * (field1 to field10, a list for a "dropdown" field), the amount (fixed for a fixed-price
 * operator), the customer's mobile for electricity when the session shows it, and the PIN when the
 * provider type asks for one. It sends the payment to AppConstants.rechargeUrl and shows the
 * server's answer; the balance it returns is stored and shown, and the home screen reloads.
 */
public class DyanmicActivity extends AppCompatActivity implements ResponseListener {

    public Context context;
    public SessionStore session;
    /**
     * type starts as the extra and is replaced by the matched operator's providertype. opCode and
     * title keep their extra values.
     */
    public String type, opCode, title;
    /** The operator from the loaded list, or null when the list does not hold OPCODE. */
    public GetOperatorBean operator;
    public TextView balanceText, noteText;
    public EditText numberInput, amountInput, customerMobileInput, pinInput, otpInput;
    public LinearLayout fieldsLayout;
    /** The input of each shown field (an EditText, or a Spinner for a dropdown), by field number. */
    public View[] fieldInputs = new View[10];
    /**
     * One list of sent values per field number, in the same order as the names in that field's
     * Spinner. Hidden and text fields get an empty list, so once addFields has run, index n always
     * means field n+1.
     */
    public List<List<String>> fieldValues = new ArrayList<>();
    public Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyanmic);
        context = this;
        session = new SessionStore(this);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());

        type = getIntent().getStringExtra(AppConstants.typeLabelKey);
        opCode = getIntent().getStringExtra(AppConstants.opCodeKey);
        title = getIntent().getStringExtra(AppConstants.titleKey);
        String opName = getIntent().getStringExtra(AppConstants.opNameKey);
        // With no type extra, the first operator whose providercode equals OPCODE sets type. The
        // loop does not stop there, so any later candidate with the same code and type replaces
        // it, and the last such match wins.
        for (GetOperatorBean candidate : AppData.operatorList) {
            if (candidate.getProvidercode().equals(opCode) && (type == null || candidate.getProvidertype().equals(type))) {
                operator = candidate;
                type = candidate.getProvidertype();
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Falls back to the OPNAME extra when no title extra was given.
        getSupportActionBar().setTitle(title != null ? title : opName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        balanceText = findViewById(R.id.balance);
        showBalance();
        ImageView icon = findViewById(R.id.operator_icon);
        // The type's built-in icon is set first; an OPICON extra then has ImageLoader load that
        // image into the same view.
        icon.setImageResource(session.getOperatorIconResource(type));
        String opIcon = getIntent().getStringExtra(AppConstants.opIconKey);
        if (opIcon != null) {
            ImageLoader.load(icon, opIcon, null);
        }
        ((TextView) findViewById(R.id.operator_name)).setText(opName != null ? opName : operator != null ? operator.getProvidername() : opCode);

        numberInput = findViewById(R.id.number);
        amountInput = findViewById(R.id.amount);
        customerMobileInput = findViewById(R.id.customer_mobile);
        pinInput = findViewById(R.id.pin);
        otpInput = findViewById(R.id.otp);
        noteText = findViewById(R.id.note);
        fieldsLayout = findViewById(R.id.fields);
        submitButton = findViewById(R.id.submit);

        // Without a matched operator, the form keeps the layout's hints and adds no extra fields.
        // submit then also skips the length, mandatory-field and amount-range checks.
        if (operator != null) {
            numberInput.setHint(operator.getMnlabel());
            // Only the exact string "numeric" gives a number keyboard; any other value gives plain
            // text.
            numberInput.setInputType(operator.getMndatatype().equals("numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
            amountInput.setHint(operator.getAmtlabel());
            noteText.setText(operator.getNote());
            addFields();
            // A fixed-price operator fills in its price and disables the amount field.
            if (operator.getIsfixedprice().equals("true")) {
                amountInput.setText(operator.getPrice());
                amountInput.setEnabled(false);
            }
        }
        // The customer-mobile field appears only for the electricity category and only when the
        // session flag is the string "true". Its visibility later decides whether submit sends it.
        if (type != null && type.equals(AppConstants.electricityCategory) && session.getShowCustomerMobileInElectricity().equals("true")) {
            customerMobileInput.setVisibility(View.VISIBLE);
        }
        // The PIN field shows only when a provider type exists for this type and its enablepin is
        // "true". submit then requires the PIN and sends it.
        if (providerType() != null && providerType().getEnablepin().equals("true")) {
            pinInput.setVisibility(View.VISIBLE);
        }
        // A repeat from the history fills in the number and amount of the earlier payment.
        if (getIntent().getStringExtra(AppConstants.numberKey) != null) {
            numberInput.setText(getIntent().getStringExtra(AppConstants.numberKey));
        }
        // The earlier amount is applied only while the amount field is enabled. For a fixed-price
        // operator this keeps the fixed price instead of the repeated amount.
        if (getIntent().getStringExtra(AppConstants.amountKey) != null && amountInput.isEnabled()) {
            amountInput.setText(getIntent().getStringExtra(AppConstants.amountKey));
        }
        submitButton.setOnClickListener(v -> submit());
    }

    /** The provider type of this form's type, from the loaded provider types; or null. */
    public ProviderTypes providerType() {
        for (ProviderTypes providerType : AppData.providerTypes) {
            // Returns the first match. With type null no entry matches, because equals(null) is
            // false, so the result is null.
            if (providerType.getProvidertype().equals(type)) {
                return providerType;
            }
        }
        return null;
    }

    /**
     * Prefixes the stored balance with AppConstants.balanceText. onResponse calls this again, so a
     * balance stored by post is shown.
     */
    public void showBalance() {
        balanceText.setText(AppConstants.balanceText + session.getUserBalance());
    }

    /** One input per shown field, labelled by the operator; a dropdown lists that field's options. */
    public void addFields() {
        // The five arrays are parallel: index n holds field n+1's show flag, label, type, data
        // type and option list. This lets the loop read one field across all of them.
        String[] shows = {operator.getShowfield1(), operator.getShowfield2(), operator.getShowfield3(), operator.getShowfield4(), operator.getShowfield5(),
                operator.getShowfield6(), operator.getShowfield7(), operator.getShowfield8(), operator.getShowfield9(), operator.getShowfield10()};
        String[] labels = {operator.getField1label(), operator.getField2label(), operator.getField3label(), operator.getField4label(), operator.getField5label(),
                operator.getField6label(), operator.getField7label(), operator.getField8label(), operator.getField9label(), operator.getField10label()};
        String[] types = {operator.getField1type(), operator.getField2type(), operator.getField3type(), operator.getField4type(), operator.getField5type(),
                operator.getField6type(), operator.getField7type(), operator.getField8type(), operator.getField9type(), operator.getField10type()};
        String[] dataTypes = {operator.getField1datatype(), operator.getField2datatype(), operator.getField3datatype(), operator.getField4datatype(), operator.getField5datatype(),
                operator.getField6datatype(), operator.getField7datatype(), operator.getField8datatype(), operator.getField9datatype(), operator.getField10datatype()};
        // Each field number has its own option list in AppData, read here as plain Objects. Gson
        // turns each option into a JsonObject below, so the same id, name and value lookup works
        // for every list.
        List<?>[] contents = {AppData.fieldOneContents, AppData.fieldTwoContents, AppData.fieldThreeContents, AppData.fieldFourContents, AppData.fieldFiveContents,
                AppData.fieldSixContents, AppData.fieldSevenContents, AppData.fieldEightContents, AppData.fieldNineContents, AppData.fieldTenContents};
        Gson gson = new Gson();
        for (int n = 0; n < 10; n++) {
            List<String> values = new ArrayList<>();
            // The list is added before the show check, so a hidden field still takes its slot and
            // fieldValues.get(n) stays aligned with field n+1.
            fieldValues.add(values);
            // Only the exact string "true" shows a field. A hidden field leaves fieldInputs[n]
            // null, and submit sends that field as an empty string.
            if (!shows[n].equals("true")) {
                continue;
            }
            // A dropdown gets a separate TextView as its label, because a Spinner shows no hint;
            // the label is added to the layout just before the Spinner.
            if (types[n].equals("dropdown")) {
                TextView label = new TextView(context);
                label.setText(labels[n]);
                fieldsLayout.addView(label);
                // Every FieldNContent holds id (the operator's providercode), name and value.
                List<String> names = new ArrayList<>();
                for (Object option : contents[n]) {
                    JsonObject item = gson.toJsonTree(option).getAsJsonObject();
                    // Only options whose id equals OPCODE are kept. Names go to the Spinner, and
                    // values at the same positions are what gets sent. For example, kept options
                    // (A, 10) and (B, 20) show A and B, and choosing B sends 20.
                    if (item.get("id").getAsString().equals(opCode)) {
                        names.add(item.get("name").getAsString());
                        values.add(item.get("value").getAsString());
                    }
                }
                Spinner spinner = new Spinner(context);
                spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
                fieldInputs[n] = spinner;
            } else {
                EditText input = new EditText(context);
                input.setHint(labels[n]);
                input.setInputType(dataTypes[n].equals("numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
                fieldInputs[n] = input;
            }
            fieldsLayout.addView(fieldInputs[n]);
        }
    }

    /**
     * Returns field n's value: for a Spinner, the value at the selected position; for an EditText,
     * its trimmed text. fieldInputs[n] must be set, so callers check for null or instanceof first.
     * A Spinner with no options has no selection, reports -1, and gives an empty string.
     */
    public String fieldValue(int n) {
        if (fieldInputs[n] instanceof Spinner) {
            int selected = ((Spinner) fieldInputs[n]).getSelectedItemPosition();
            return selected < 0 ? "" : fieldValues.get(n).get(selected);
        }
        return ((EditText) fieldInputs[n]).getText().toString().trim();
    }

    /** Checks the form against the operator and sends it; a wrong entry shows its message on the field. */
    public void submit() {
        // Checks run in this order and stop at the first failure: number present, number length,
        // mandatory text fields, amount present, amount range, then PIN.
        String number = numberInput.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();
        String numberLabel = numberInput.getHint().toString();
        if (number.isEmpty()) {
            showError(numberInput, getString(R.string.recharge_enter_field, numberLabel));
            return;
        }
        // Length bounds are inclusive. With min 10 and max 10, only a ten-character number passes.
        if (operator != null && (number.length() < operator.getMnlengthmin() || number.length() > operator.getMnlengthmax())) {
            showError(numberInput, getString(R.string.recharge_enter_valid_field, numberLabel));
            return;
        }
        // The array stays empty when no operator was matched, so the mandatory loop below does
        // nothing.
        boolean[] mandatory = {};
        if (operator != null) {
            mandatory = new boolean[] {operator.isField1ismandatory(), operator.isField2ismandatory(), operator.isField3ismandatory(), operator.isField4ismandatory(),
                    operator.isField5ismandatory(), operator.isField6ismandatory(), operator.isField7ismandatory(), operator.isField8ismandatory(),
                    operator.isField9ismandatory(), operator.isField10ismandatory()};
        }
        for (int n = 0; n < mandatory.length; n++) {
            // Only EditText fields are checked here. A mandatory dropdown passes, and so does a
            // hidden field, because instanceof is false for its null input.
            if (fieldInputs[n] instanceof EditText && mandatory[n] && fieldValue(n).isEmpty()) {
                showError((EditText) fieldInputs[n], getString(R.string.recharge_enter_field, ((EditText) fieldInputs[n]).getHint()));
                return;
            }
        }
        if (amount.isEmpty()) {
            showError(amountInput, getString(R.string.recharge_enter_amount));
            return;
        }
        // The range is inclusive and is skipped for fixed prices. With minamt 10 and maxamt 5000,
        // the amounts 10 and 5000 pass and 9.5 fails.
        if (operator != null && !operator.getIsfixedprice().equals("true")
                && (Double.parseDouble(amount) < operator.getMinamt() || Double.parseDouble(amount) > operator.getMaxamt())) {
            showError(amountInput, getString(R.string.recharge_amount_range, operator.getMinamt(), operator.getMaxamt()));
            return;
        }
        // The PIN is checked only while its field is visible, which onCreate decides from the
        // provider type.
        if (pinInput.getVisibility() == View.VISIBLE && pinInput.getText().toString().isEmpty()) {
            showError(pinInput, getString(R.string.enter_pin));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.mobileNumberParam, number);
        params.put(AppConstants.operatorParam, opCode);
        params.put(AppConstants.amountParam, amount);
        String[] fieldKeys = {AppConstants.customField1, AppConstants.customField2, AppConstants.customField3, AppConstants.customField4, AppConstants.customField5,
                AppConstants.customField6, AppConstants.customField7, AppConstants.customField8, AppConstants.customField9, AppConstants.customField10};
        // All ten field keys are sent on every submit. A hidden field sends an empty string.
        for (int n = 0; n < 10; n++) {
            params.put(fieldKeys[n], fieldInputs[n] == null ? "" : fieldValue(n));
        }
        // The customer mobile is sent only while its field is visible, that is, for electricity
        // with the session flag on.
        if (customerMobileInput.getVisibility() == View.VISIBLE) {
            params.put(AppConstants.customerMobileParam, customerMobileInput.getText().toString().trim());
        }
        if (pinInput.getVisibility() == View.VISIBLE) {
            params.put(AppConstants.pinKey, pinInput.getText().toString());
        }
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        send(params);
    }

    /**
     * Marks the field with the message and moves focus to it. Because submit returns after the
     * first failure, the user lands on the first wrong entry.
     */
    public void showError(EditText input, String message) {
        input.setError(message);
        input.requestFocus();
    }

    /**
     * Passes successStatus as okCode, so a SUCCESS reply reaches onResponse unchanged.
     */
    public void send(Map<String, String> params) {
        post(AppConstants.rechargeUrl, params, AppConstants.successStatus);
    }

    /**
     * Posts the form once (a payment is never retried) and answers through onResponse: the
     * server's statuscode, with okCode in place of SUCCESS. A returned balance is stored first.
     * A reply that comes after the user has left the form shows no dialog.
     */
    public void post(String url, Map<String, String> params, String okCode) {
        // When offline, onResponse gets ERROR at once and no request is made. The submit button
        // was never disabled on this path.
        if (!ConnectivityHelper.networkChecker.isConnected(context)) {
            onResponse("ERROR", getString(R.string.network_conn));
            return;
        }
        // The button stays disabled until onResponse runs, so further taps do nothing while this
        // payment is pending.
        submitButton.setEnabled(false);
        JsonPostRequest request = new JsonPostRequest(url, params, response -> {
            try {
                JSONObject reply = new JSONObject(response);
                // Balances are stored before onResponse runs, so its showBalance call shows the
                // new amount.
                if (reply.has(AppConstants.balanceKey)) {
                    session.setUserBalance(reply.getString(AppConstants.balanceKey));
                }
                if (reply.has(AppConstants.dmrBalanceKey)) {
                    session.setDmrBalance(reply.getString(AppConstants.dmrBalanceKey));
                }
                // A reply that is not JSON, or has no statuscode, throws JSONException and becomes
                // ERROR with the server message.
                String code = reply.getString("statuscode");
                // A missing status gives an empty message. onResponse's error dialog replaces an
                // empty message with the server message.
                onResponse(code.equals(AppConstants.successStatus) ? okCode : code, reply.optString("status"));
            } catch (JSONException e) {
                onResponse("ERROR", getString(R.string.server));
            }
        }, error -> onResponse("ERROR", getString(R.string.server)));
        // A timeout of 300000 ms is five minutes; with zero retries, a timeout arrives as an error
        // through the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QueueFactory.getInstance(context).getRequestQueue().add(request);
    }

    @Override
    public void onResponse(String code, String message) {
        // This runs for every outcome, so the button and the balance are restored before any
        // dialog is chosen.
        submitButton.setEnabled(true);
        showBalance();
        if (code.equals(AppConstants.successStatus)) {
            // The home listener is told to reload before the isFinishing check, so the home screen
            // updates even when the form is already closing.
            if (AppConstants.homeFragmentListener != null) {
                AppConstants.homeFragmentListener.onAction(session, null, "1", "2");
            }
            if (isFinishing()) {
                return;
            }
            // Confirming the success dialog also closes the form.
            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message)
                    .setConfirmClickListener(dialog -> {
                        dialog.dismissWithAnimation();
                        finish();
                    }).show();
        } else if (!isFinishing()) {
            // An error keeps the form open with the user's entries, so the user can correct them
            // and send again.
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops))
                    .setContentText(message.isEmpty() ? getString(R.string.server) : message).show();
        }
    }
}
