/*
 * Runs the OTP step for four remittance operations: adding a beneficiary, validating one, deleting
 * one, and a refund. onCreate reads the operation type and ids from intent extras. The submit
 * button sends the typed OTP to submitBeneficiaryOtp, verifyDeleteBeneficiary or submitRefundOtp,
 * and the resend label calls sendOtp with the same type. Each request picks one of three URLs by
 * the session's DMR type and answers through onResponse, because the activity passes itself as the
 * ResponseListener. onResponse stores any new beneficiaryId or otpReference for later calls and
 * updates the shared SessionData.beneficiaries list on success. After the success dialog is
 * confirmed it returns to IPayTabsActivity.
 */
package com.raltatia.ipaydmr.activity;

import listener.ResponseListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.remit.BeneficiaryOtpRequest;
import app.remit.BeneficiaryRegisterRequest;
import app.remit.BeneficiaryRegisterValidateRequest;
import app.remit.BeneficiaryRemoveValidateRequest;
import app.remit.RefundOtpRequest;
import app.remit.RefundOtpValidateRequest;
import app.session.SessionStore;

import com.raltatia.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import data.SessionData;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.model.Beneficiary;

/**
 * The class-wide suppression covers deprecated APIs used below, such as ProgressDialog and
 * Bundle.get.
 */
@SuppressWarnings("deprecation")
public class IPayOTPActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Static Variables
     */
    public static final String logTag = IPayOTPActivity.class.getSimpleName();

    // Allow vector drawables from resources on older platforms
    static {
        // A static initializer runs once when the class loads, so this takes effect before
        // onCreate inflates any layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Controls
     */
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    /**
     * Set to this activity in onCreate and handed to every request helper, so every server reply
     * comes back through onResponse.
     */
    public ResponseListener callback;
    /**
     * resendText holds the re_otc view, which onCreate also wires to onClick by id.
     */
    public TextView backButton, senderNameText, limitText, errorText, resendText;
    public EditText otpInput;
    /**
     * Helper Classes
     */
    public SessionStore session;
    /**
     * Made non-cancelable in onCreate. It is shown before each request and hidden as the first
     * step of onResponse.
     */
    public ProgressDialog progressDialog;

    /**
     * Custom variables
     */
    public String beneficiaryId = "0", otpReference = "0", requestType = "false", extraId = "0";

    /**
     * The isShowing guard makes this a no-op when no request is pending, for example when a second
     * reply arrives.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The keyboard is forced visible only if focus was granted. This overrides the ALWAYS_HIDDEN
     * mode that onCreate set.
     */
    private void focusAndShowKeyboard(View v) {
        if (v.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The guard keeps the dialog from being shown twice when a second request starts before the
     * first reply.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Checks only that the trimmed text is non-empty, with no length or digit check. For example,
     * "  " trims to "" and shows the error, while "12" passes.
     */
    private boolean validateInput() {
        try {
            if (otpInput.getText().toString().trim().isEmpty()) {
                errorText.setText(getString(R.string.err_msg_rbl_otp));
                errorText.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(otpInput);
                return false;
            } else {
                // Clears an error left by an earlier empty attempt once any text is present.
                errorText.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure returns false, so onClick sends nothing.
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * For a refund, beneficiaryId travels under the transaction-id key, otpReference under the
     * tran-id key, and extraId (read from the acNoField extra) under the unique-reference key.
     */
    public final void submitRefundOtp(String otp) {
        try {
            // With no network only a warning is shown. The progress dialog is never opened and no
            // request is made.
            if (!ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            } else {
                // The message is set before showing, so a dialog already visible from a resend
                // switches its text in place.
                progressDialog.setMessage(AppConstants.otpVerifyMessage);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                params.put(AppConstants.txnIdKey, beneficiaryId);
                params.put(AppConstants.tranIdKey, otpReference);
                params.put(AppConstants.uniqueRefIdKey, extraId);
                params.put("otp", otp);
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                // The session's DMR type picks the endpoint. If it matches none of the three tags,
                // no request is sent.
                if (session.getDmrType().equals(AppConstants.ipayTag)) {
                    RefundOtpValidateRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.ipayVerifyRefundOtpUrl, params);
                } else if (session.getDmrType().equals(AppConstants.dmr6Tag)) {
                    RefundOtpValidateRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmr6VerifyRefundOtpUrl, params);
                } else if (session.getDmrType().equals(AppConstants.dmr5Tag)) {
                    RefundOtpValidateRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmtPpiVerifyRefundOtpUrl, params);
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Handles two views by id: the submit button (btn_otc) and the resend label (re_otc).
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_otc) {
                if (validateInput()) {
                    // ADD_BEN and VAL_BEN both verify through submitBeneficiaryOtp, which forwards
                    // requestType to the request helper so the two cases stay distinct.
                    if (!beneficiaryId.isEmpty() && requestType.equals("ADD_BEN")) {
                        submitBeneficiaryOtp(otpInput.getText().toString().trim());
                    } else if (!beneficiaryId.isEmpty() && requestType.equals("VAL_BEN")) {
                        submitBeneficiaryOtp(otpInput.getText().toString().trim());
                    } else if (!beneficiaryId.isEmpty() && requestType.equals("DEL")) {
                        verifyDeleteBeneficiary(otpInput.getText().toString().trim());
                    } else if (!beneficiaryId.isEmpty() && requestType.equals("REFUND") && !otpReference.isEmpty()) {
                        submitRefundOtp(otpInput.getText().toString().trim());
                    }
                }
            } else if (v.getId() == R.id.re_otc) {
                // Resend passes the current requestType unchanged to sendOtp. A type outside the
                // four listed does nothing.
                if (!beneficiaryId.isEmpty()) {
                    if (requestType.equals("ADD_BEN")) {
                        sendOtp("ADD_BEN");
                    } else if (requestType.equals("VAL_BEN")) {
                        sendOtp("VAL_BEN");
                    } else if (requestType.equals("DEL")) {
                        sendOtp("DEL");
                    } else if (requestType.equals("REFUND")) {
                        sendOtp("REFUND");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden. focusAndShowKeyboard switches it to visible only when
        // validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ipay_otp);
        // This SessionStore is built on the activity and used only for the edge-to-edge window
        // setup. The session field below is built on the application context.
        SessionStore sessionStore = new SessionStore(this);
        sessionStore.setEdgeToEdge(getWindow(), getWindow().getDecorView());
        // context is cast back to Activity wherever the screen finishes itself.
        context = IPayOTPActivity.this;
        callback = this;
        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        /**
         * back
         */
        backButton = findViewById(R.id.back);
        // The on-screen back label does the same as the system back action registered below: it
        // opens the tabs screen and finishes this one.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, IPayTabsActivity.class));
                ((Activity) context).finish();
            }
        });
        senderNameText = findViewById(R.id.sendername);
        limitText = findViewById(R.id.limit);
        otpInput = findViewById(R.id.input_otp);
        errorText = findViewById(R.id.errorinputOTP);
        resendText = findViewById(R.id.re_otc);
        try {
            // When any extras are present, all four fields are taken from them. The defaults hold
            // only when the intent carries no extras.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                beneficiaryId = (String) extras.get("beneficiary_id");
                otpReference = (String) extras.get("otpReference");
                extraId = (String) extras.get(AppConstants.acNoField);
                // The request type ("ADD_BEN", "VAL_BEN", "DEL" or "REFUND") is read from the
                // extra keyed "false".
                requestType = (String) extras.get("false");
            }
            // Only VAL_BEN requests an OTP as the screen opens. The other types send one only
            // through the resend label.
            if (!beneficiaryId.isEmpty() && requestType.equals("VAL_BEN")) {
                sendOtp(requestType);
            }
            senderNameText.setText(session.getIpayName() + " ( " + AppConstants.rupeePrefix + session.getIpayConsumedLimit() + " )");
            // The remaining limit goes through Double.valueOf and toString, so a limit of 1500 is
            // shown as "1500.0".
            limitText.setText("Available Monthly Limit ₹ " + Double.valueOf(session.getIpayRemainingLimit()).toString());
        } catch (Exception ex) {
            // A failure anywhere in this block is only printed. The listeners below are still
            // attached.
            ex.printStackTrace();
        }
        findViewById(R.id.btn_otc).setOnClickListener(this);
        findViewById(R.id.re_otc).setOnClickListener(this);
        // The watcher is given the OTP field itself, matching the input_otp case it switches on.
        otpInput.addTextChangedListener(new OtpTextWatcher(otpInput));

        // The same action runs for the system back gesture, so every exit leads to
        // IPayTabsActivity.
        setBackPressAction(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent tabIntent = new Intent(context, IPayTabsActivity.class);
                    startActivity(tabIntent);
                    ((Activity) context).finish();
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().log(logTag);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * The remitter is identified here by getIpayId, while submitBeneficiaryOtp sends
     * getIpayCustomer. Both verification calls send getReferenceKeyTemp, whereas sendOtp sends
     * getReferenceKey.
     */
    public final void verifyDeleteBeneficiary(String otp) {
        try {
            if (!ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            } else {
                progressDialog.setMessage(AppConstants.otpVerifyMessage);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                params.put("remitter_id", session.getIpayId());
                params.put("beneficiary_id", beneficiaryId);
                params.put("otp", otp);
                // Assumes a stored login response. If it is null, the call throws and the catch
                // below only logs, leaving the progress dialog shown.
                params.put(AppConstants.outletIdKey, session.getLoginResponse().getIpayoutletid());
                params.put(AppConstants.referenceKey, session.getReferenceKeyTemp());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                if (session.getDmrType().equals(AppConstants.ipayTag)) {
                    BeneficiaryRemoveValidateRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.ipayBeneficiaryRemoveValidateUrl, params);
                } else if (session.getDmrType().equals(AppConstants.dmr6Tag)) {
                    BeneficiaryRemoveValidateRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmr6BeneficiaryRemoveValidateUrl, params);
                } else if (session.getDmrType().equals(AppConstants.dmr5Tag)) {
                    BeneficiaryRemoveValidateRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmtPpiBeneficiaryRemoveValidateUrl, params);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Removes only the first entry whose id matches. Stopping at once also avoids the index shift
     * a removal causes, so a duplicate id would remain.
     */
    public final void removeBeneficiary(String beneId) {
        try {
            if (!SessionData.beneficiaries.isEmpty()) {
                for (int i = 0; i < SessionData.beneficiaries.size(); i++) {
                    if (SessionData.beneficiaries.get(i).getId().equals(beneId)) {
                        SessionData.beneficiaries.remove(i);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Keeps the cached list right after an add or a validation: a validated entry is marked
     * validated ("1"), and an added one joins the list as the intent describes it.
     */
    public final void keepBeneficiary(String beneId) {
        try {
            // The first match is marked validated ("1") and the method returns, so an id already
            // in the list is never added twice.
            for (Beneficiary beneficiary : SessionData.beneficiaries) {
                if (beneficiary.getId().equals(beneId)) {
                    beneficiary.setStatus("1");
                    return;
                }
            }
            // No match means a newly added beneficiary. It is built from the same intent extras
            // that sendOtp and submitBeneficiaryOtp send, with status "0".
            Beneficiary beneficiary = new Beneficiary();
            beneficiary.setId(beneId);
            beneficiary.setName(getIntent().getStringExtra("benificiary_name"));
            beneficiary.setMobile(getIntent().getStringExtra("benificiary_mobile"));
            beneficiary.setAccount(getIntent().getStringExtra("benificiary_account_no"));
            beneficiary.setBank(getIntent().getStringExtra("bankid"));
            beneficiary.setIfsc(getIntent().getStringExtra("benificiary_ifsc"));
            beneficiary.setStatus("0");
            // Serialised before the raw JSON is assigned, so the stored JSON reflects the fields
            // set just above.
            beneficiary.setRawJson(new Gson().toJson(beneficiary));
            // SessionData.beneficiaries is a static list, so the change is visible to any screen
            // that reads it after this activity finishes.
            SessionData.beneficiaries.add(beneficiary);
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Sends the OTP together with the full beneficiary details from the intent. requestType goes
     * to the helper as a fourth argument, telling an ADD_BEN verification from a VAL_BEN one.
     */
    public final void submitBeneficiaryOtp(String otp) {
        try {
            if (!ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            } else {
                progressDialog.setMessage(AppConstants.otpVerifyMessage);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                // getIpayCustomer is the same value that sendOtp's ADD_BEN branch sends under
                // "mobile".
                params.put("remitter_id", session.getIpayCustomer());
                params.put("beneficiary_id", beneficiaryId);
                params.put("otp", otp);
                params.put("bankid", getIntent().getStringExtra("bankid"));
                params.put("benificiary_name", getIntent().getStringExtra("benificiary_name"));
                params.put("benificiary_mobile", getIntent().getStringExtra("benificiary_mobile"));
                params.put("benificiary_account_no", getIntent().getStringExtra("benificiary_account_no"));
                params.put("benificiary_ifsc", getIntent().getStringExtra("benificiary_ifsc"));
                params.put(AppConstants.referenceKey, session.getReferenceKeyTemp());
                params.put(AppConstants.outletIdKey, session.getLoginResponse().getIpayoutletid());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                if (session.getDmrType().equals(AppConstants.ipayTag)) {
                    BeneficiaryRegisterValidateRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.ipayBeneficiaryRegisterValidateUrl, params, requestType);
                } else if (session.getDmrType().equals(AppConstants.dmr6Tag)) {
                    BeneficiaryRegisterValidateRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmr6BeneficiaryRegisterValidateUrl, params, requestType);
                } else if (session.getDmrType().equals(AppConstants.dmr5Tag)) {
                    BeneficiaryRegisterValidateRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmtPpiBeneficiaryRegisterValidateUrl, params, requestType);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    //Response received from server
    @Override
    public void onResponse(String code, String message) {
        try {
            // Hidden before any branch, so every reply code clears the spinner, including a
            // warning.
            hideProgress();
            // "TXN" means the OTP was accepted. For a delete, an add or a validation, the cached list
            // is updated before the dialog so the tabs screen opened next shows the change.
            if (code.equals("TXN")) {
                if (!beneficiaryId.isEmpty() && requestType.equals("DEL")) {
                    removeBeneficiary(beneficiaryId);
                } else if (!beneficiaryId.isEmpty() && (requestType.equals("ADD_BEN") || requestType.equals("VAL_BEN"))) {
                    keepBeneficiary(beneficiaryId);
                }
                (new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)).setTitleText(context.getResources().getString(R.string.success))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            // Navigation waits for the user to confirm, and the activity finishes
                            // so back does not return to a used OTP screen.
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                                startActivity(new Intent(context, IPayTabsActivity.class));
                                ((Activity) context).finish();
                            }
                        }).show();
                // Runs right after the dialog is shown, without waiting for confirmation.
                otpInput.setText("");
            } else if (code.equals("SEND")) {
                // A SEND reply carries a new OTP reference. Storing it lets the next
                // submitRefundOtp call send the fresh value.
                otpReference = message;
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(context.getResources().getString(R.string.otp_send))
                        .show();
            } else if (code.equals("OTP")) {
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message)
                        .show();
            } else if (code.equals("ADD")) {
                // An ADD reply carries the beneficiary id. Later submits and resends use it
                // instead of the id from the intent.
                beneficiaryId = message;
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(context.getResources().getString(R.string.otp_send))
                        .show();
            } else {
                // Any other code is shown as a warning and the screen stays open, so the user can
                // correct the OTP or resend.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * The callback is tied to this activity's lifecycle and created enabled, so while the activity
     * lives, back runs the given action instead of the default finish.
     */
    public void setBackPressAction(Runnable action) {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    action.run();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each type builds its own parameters. A type matching none of the four branches sends
     * nothing.
     */
    public final void sendOtp(String type) {
        try {
            if (!ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            } else {
                // The refund branch identifies the transaction by beneficiaryId under the
                // transaction-id key. Its reply is expected to carry the reference later stored in
                // otpReference.
                if (type.equals("REFUND")) {
                    progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                    showProgress();
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.apiTokenKey, session.getApiToken());
                    params.put(AppConstants.txnIdKey, beneficiaryId);
                    params.put(AppConstants.referenceKey, session.getReferenceKey());
                    params.put(AppConstants.formatParam, AppConstants.jsonKey);
                    if (session.getDmrType().equals(AppConstants.ipayTag)) {
                        RefundOtpRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.ipaySendRefundOtpUrl, params);
                    } else if (session.getDmrType().equals(AppConstants.dmr6Tag)) {
                        RefundOtpRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmr6SendRefundOtpUrl, params);
                    } else if (session.getDmrType().equals(AppConstants.dmr5Tag)) {
                        RefundOtpRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmtPpiSendRefundOtpUrl, params);
                    }
                } else if (type.equals("ADD_BEN")) {
                    // ADD_BEN is the only branch that sends no beneficiary id. Instead it sends
                    // the full beneficiary details from the intent, the same ones
                    // submitBeneficiaryOtp sends again with the OTP.
                    progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                    showProgress();
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.apiTokenKey, session.getApiToken());
                    // "mobile" is the remitter's number, "benificiary_mobile" the beneficiary's.
                    params.put("mobile", session.getIpayCustomer());
                    params.put("bankid", getIntent().getStringExtra("bankid"));
                    params.put("benificiary_name", getIntent().getStringExtra("benificiary_name"));
                    params.put("benificiary_mobile", getIntent().getStringExtra("benificiary_mobile"));
                    params.put("benificiary_account_no", getIntent().getStringExtra("benificiary_account_no"));
                    params.put("benificiary_ifsc", getIntent().getStringExtra("benificiary_ifsc"));
                    params.put(AppConstants.referenceKey, session.getReferenceKey());
                    params.put(AppConstants.outletIdKey, session.getLoginResponse().getIpayoutletid());
                    params.put(AppConstants.formatParam, AppConstants.jsonKey);
                    if (session.getDmrType().equals(AppConstants.ipayTag)) {
                        // The literal "ADD_BEN" is passed rather than requestType. This branch is
                        // reached only when type equals "ADD_BEN".
                        BeneficiaryRegisterRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.ipayBeneficiaryRegisterUrl, params, "ADD_BEN");
                    } else if (session.getDmrType().equals(AppConstants.dmr6Tag)) {
                        BeneficiaryRegisterRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmr6BeneficiaryRegisterUrl, params, "ADD_BEN");
                    } else if (session.getDmrType().equals(AppConstants.dmr5Tag)) {
                        BeneficiaryRegisterRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmtPpiBeneficiaryRegisterUrl, params, "ADD_BEN");
                    }
                } else if (type.equals("VAL_BEN")) {
                    // VAL_BEN and DEL use the same helper and identical parameters. Only the URL
                    // differs.
                    progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                    showProgress();
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.apiTokenKey, session.getApiToken());
                    params.put("remitter_id", session.getIpayId());
                    params.put("beneficiary_id", beneficiaryId);
                    params.put(AppConstants.outletIdKey, session.getLoginResponse().getIpayoutletid());
                    params.put(AppConstants.formatParam, AppConstants.jsonKey);
                    if (session.getDmrType().equals(AppConstants.ipayTag)) {
                        BeneficiaryOtpRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.ipayBeneficiaryResendOtpUrl, params);
                    } else if (session.getDmrType().equals(AppConstants.dmr6Tag)) {
                        BeneficiaryOtpRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmr6BeneficiaryResendOtpUrl, params);
                    } else if (session.getDmrType().equals(AppConstants.dmr5Tag)) {
                        BeneficiaryOtpRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmtPpiBeneficiaryResendOtpUrl, params);
                    }
                } else if (type.equals("DEL")) {
                    progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                    showProgress();
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.apiTokenKey, session.getApiToken());
                    params.put("remitter_id", session.getIpayId());
                    params.put("beneficiary_id", beneficiaryId);
                    params.put(AppConstants.outletIdKey, session.getLoginResponse().getIpayoutletid());
                    params.put(AppConstants.formatParam, AppConstants.jsonKey);
                    if (session.getDmrType().equals(AppConstants.ipayTag)) {
                        BeneficiaryOtpRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.ipayBeneficiaryRemoveUrl, params);
                    } else if (session.getDmrType().equals(AppConstants.dmr6Tag)) {
                        BeneficiaryOtpRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmr6BeneficiaryRemoveUrl, params);
                    } else if (session.getDmrType().equals(AppConstants.dmr5Tag)) {
                        BeneficiaryOtpRequest.getInstance(getApplicationContext()).serviceCall(callback, AppConstants.dmtPpiBeneficiaryRemoveUrl, params);
                    }
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Class to validate inputs
     */
    public class OtpTextWatcher implements TextWatcher {

        /**
         * Holds the watched view so afterTextChanged can switch on its id.
         */
        public View view;

        public OtpTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Only input_otp is handled, and any other view id passes through the switch unchanged.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.input_otp:
                        // Typing re-runs validation, which hides an earlier error. Clearing the
                        // field only hides the error, so the empty-OTP message appears only when
                        // submit is pressed.
                        if (!otpInput.getText().toString().trim().isEmpty()) {
                            validateInput();
                        } else {
                            errorText.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Unlike the other handlers, this one records the exception without a log line.
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }
}
