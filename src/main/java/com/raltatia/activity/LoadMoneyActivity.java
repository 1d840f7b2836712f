/*
 * Lets a signed-in user top up a balance through a UPI payment. The amount field is checked live
 * against the session's minimum and maximum, then checked again when the button is pressed, before
 * an order request is handed to UpiPayment with this activity as its listener. A progress dialog
 * stays up from that point until the order or error callback hides it. The final transaction
 * status chooses which dialog to show, and a SUCCESS status also sends a follow-up request through
 * LoginManager. The chosen balance type is kept in transactionType, which the radio group sets and
 * the order request reads.
 */
package com.raltatia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;
import com.raltatia.R;

import app.constants.AppConstants;
import app.login.LoginManager;
import app.session.SessionStore;
import app.upi.UpiPayment;
import listener.ResponseListener;
import payment.PaymentListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import cn.pedant.SweetAlert.SweetAlertDialog;
import app.constants.ConnectivityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadMoneyActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, PaymentListener  {
    private static final String TAG = LoadMoneyActivity.class.getSimpleName();
    private EditText amountInput;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private SessionStore session;
    /**
     * Holds this activity itself, so the anonymous dialog listeners below can cast it back to
     * Activity and finish it.
     */
    private Context context;
    private ProgressDialog progressDialog;
    private TextView loadUserText, validText;
    private RadioGroup radioGroup;
    /**
     * Either "main" or "dmr"; it starts as "main", so an order placed without touching the radio
     * group still names a balance.
     */
    private String transactionType = "main";
    /**
     * Also this activity; it is passed to LoginManager in submitOrder so the follow-up response
     * comes back through onResponse.
     */
    ResponseListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The soft keyboard starts hidden here; showKeyboardFor at the end of onCreate switches it
        // to visible only if the amount field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_loadmoney);
        new SessionStore(LoadMoneyActivity.this).setEdgeToEdge(getWindow(), getWindow().getDecorView());
        context = LoadMoneyActivity.this;
        callback = LoadMoneyActivity.this;
        // Built on the application context, and used for every profile, token, limit and domain
        // lookup in this screen.
        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // The dialog can't be cancelled by the user, so only hideProgress can close it once a
        // payment starts.
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_nav_money));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        amountInput = findViewById(R.id.load_amount);
        // The watcher only checks and warns; it never blocks the button, which runs its own check
        // in validateAmount.
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
        validText = findViewById(R.id.valid);
        loadUserText = findViewById(R.id.load_user);
        // With first name A, last name B and user name c, the label reads "to A B( c )".
        loadUserText.setText("to "+ session.getFirstName()+ " "+session.getLastName()+"( "+session.getUserName() +" )");
        //Radio Button Selecter
        radioGroup = findViewById(R.id.radiogroup);
        // Only the two known radio ids change the type; any other id leaves the previous value in
        // place.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.main) {
                    transactionType = "main";
                } else if (checkedId == R.id.dmr) {
                    transactionType = "dmr";
                }
            }
        });
        // The DMR choice is offered only when the session flag is exactly the string "true";
        // otherwise the type is forced back to "main" and its view is hidden.
        if(session.getSeparateDmrBalance().equals("true")){
            findViewById(R.id.dmr_view).setVisibility(View.VISIBLE);
        }else {
            transactionType = "main";
            findViewById(R.id.dmr_view).setVisibility(View.GONE);
        }
        showKeyboardFor(amountInput);
        findViewById(R.id.btn_load).setOnClickListener(this);
    }

    /* Method to Show Keyboard*/
    private void showKeyboardFor(View editText) {
        // The mode only changes when the field gets focus, so the hidden state set at the start of
        // onCreate stays if focus is refused.
        if (editText.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The inner try only prints failures from validation and order building; the outer one
        // also reports anything else to Crashlytics.
        try {
            if (view.getId() == R.id.btn_load) {
                try {
                    if (validateAmount()) {
                        // The five package names are sent to the payment SDK as its allowed app
                        // list.
                        List<String> allowedAppList = new ArrayList<String>();
                        allowedAppList.add("net.one97.paytm");
                        allowedAppList.add("com.google.android.apps.nbu.paisa.user");
                        allowedAppList.add("in.org.npci.upiapp");
                        allowedAppList.add("com.bharatpe.app");
                        allowedAppList.add("com.phonepe.app");
                        String amount = amountInput.getText().toString().trim();
                        progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                        // Shown before the payment starts; it is dismissed by onOrderResponse or
                        // onError.
                        showProgress();
                        OrderUpiRequest orderUpiRequest = new OrderUpiRequest();
                        orderUpiRequest.setFormat(AppConstants.jsonKey);
                        orderUpiRequest.setAmt(amount);
                        orderUpiRequest.setApiToken(session.getApiToken());
                        orderUpiRequest.setType(transactionType);
                        orderUpiRequest.setDomainName(session.getFilesDomain());
                        orderUpiRequest.setAllowedApiAppList(allowedAppList);
                        // This activity is passed both as context and as PaymentListener, so
                        // onOrderResponse, onError and onTransactionResult receive the results.
                        UpiPayment.initiatePayment(this, this, orderUpiRequest, getSupportFragmentManager());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Receives the reply to the request sent in submitOrder; the body does nothing with the code
     * or message.
     */
    @Override
    public void onResponse(String code, String message) {

    }

    /**
     * Called once the order is placed; it clears the amount so the same value is not reused by
     * mistake.
     */
    @Override
    public void onOrderResponse(OrderUpiResponse orderUpiResponse) {
        try {
            hideProgress();
            amountInput.setText("");
        } catch (Exception e){
            if (AppConstants.isFlagSet) {
                Log.e(TAG, e.toString());
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows the error text in a dialog whose OK button closes the screen.
     */
    @Override
    public void onError(String error) {
        try {
            hideProgress();
            if (AppConstants.isFlagSet) {
                Log.e("onOrderFailed", error);
            }
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(context.getResources().getString(R.string.failed))
                    .setContentText(error)
                    .setConfirmText(context.getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismissWithAnimation();
                            ((Activity) context).finish();
                        }
                    }).show();
        } catch (Exception e){
            if (AppConstants.isFlagSet) {
                Log.e(TAG, e.toString());
            }
            // If the dialog itself fails, the original error text is recorded in place of the
            // exception that was caught.
            FirebaseCrashlytics.getInstance().recordException(new Exception("" + error));
        }
    }

    /**
     * Each known status gets a dialog whose OK button finishes the activity; an unknown status
     * shows the raw response with no such button, so the screen stays open.
     */
    @Override
    public void onTransactionResult(TransactionRes transactionRes) {
        if (AppConstants.isFlagSet) {
            Log.e("TransactionDetails", transactionRes.toString());
        }
        try {
            if (transactionRes.getStatuscode().equals("SUCCESS")) {
                // The follow-up request runs before the success dialog is built, so it is sent
                // whether or not the user presses OK.
                submitOrder();
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(transactionRes.getStatuscode())
                        .setContentText(transactionRes.getStatus())
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();
                                ((Activity) context).finish();
                            }
                        }).show();
            } else if (transactionRes.getStatuscode().equals("PENDING")) {
                // A pending status reuses the success dialog style, with its own code and status
                // text.
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(transactionRes.getStatuscode())
                        .setContentText(transactionRes.getStatus())
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();
                                ((Activity) context).finish();
                            }
                        }).show();
            } else if (transactionRes.getStatuscode().equals("FAILED")) {
                // A failed status uses the warning style, but like the others its OK button closes
                // the screen.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(transactionRes.getStatuscode())
                        .setContentText(transactionRes.getStatus())
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();
                                ((Activity) context).finish();
                            }
                        }).show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText("" + transactionRes.toString())
                        .show();
            }
        } catch (Exception e) {
            if (AppConstants.isFlagSet) {
                Log.e(TAG, e.toString());
            }
            // Any failure, including a null status code, is recorded with the whole transaction
            // response as its message.
            FirebaseCrashlytics.getInstance().recordException(new Exception("" + transactionRes.toString()));
        }
    }

    /* Sends a follow-up request after a successful payment */
    private void submitOrder() {
        try {
            // With no network, only a warning dialog is shown and the request is not queued or
            // retried.
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                HashMap<String, String> params = new HashMap<String, String>();
                // The parameter map is empty; the user name and the verify token URL go in as
                // direct arguments.
                LoginManager.getInstance(context).sendRequest(callback, session.getUserName(), "1", true, AppConstants.verifyTokenUrl, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /* Class
     * To check Validation for amount input field */

    private class AmountTextWatcher implements TextWatcher {

        /**
         * The field the watcher is attached to; its id decides whether onTextChanged does any
         * checking.
         */
        private View view;

        private AmountTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.load_amount:
                    try {
                        // A lone "0" is cleared at once; that setText fires this method again with
                        // empty text, which the length check below then skips.
                        if (amountInput.getText().toString().trim().equals("0")) {
                            amountInput.setText("");
                        }
                        if (amountInput.getText().toString().length() > 0) {
                            // If the minimum is 100, typing 50 shows "Paying Default Amount ₹
                            // 100"; text that can't be parsed, such as a lone ".", throws and is
                            // only logged.
                            if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(session.getPgMinAmt())) {
                                validText.setVisibility(View.VISIBLE);
                                validText.setText("Paying Default Amount ₹ " + session.getPgMinAmt());

                            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(session.getPgMaxAmt())) {
                                // If the maximum is 5000, typing 6000 shows "Paying Max Amount ₹
                                // 5000" and the text is left unchanged.
                                validText.setVisibility(View.VISIBLE);
                                validText.setText("Paying Max Amount ₹ " + session.getPgMaxAmt());
                            } else {
                                // Only an amount within both limits hides the warning.
                                validText.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }

        public void afterTextChanged(Editable editable) {
        }
    }

    //Method to Validate Payment Request
    private boolean validateAmount() {
        try {
            // An empty or unparsable amount throws here and falls through to the final return
            // false, with no message shown to the user.
            if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(session.getPgMinAmt())) {
                validText.setVisibility(View.VISIBLE);
                validText.setText("Paying Default Amount ₹ " + session.getPgMinAmt());
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(session.getPgMaxAmt())) {
                validText.setVisibility(View.VISIBLE);
                validText.setText("Paying Max Amount ₹ " + session.getPgMaxAmt());
                return false;
            } else {
                // The limits are inclusive: an amount equal to either the minimum or the maximum
                // passes.
                return true;
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /* Method to Show loading Progress */

    private void showProgress() {
        // The isShowing check keeps a second click from calling show on an open dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /* Method to Hide Progress */

    private void hideProgress() {
        // The guard makes this safe to call from both the order and error callbacks, whichever
        // comes first.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
