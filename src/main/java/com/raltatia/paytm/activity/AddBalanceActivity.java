/*
 * Screen that takes an amount and a wallet type, asks the backend for a signed order, and hands
 * the payment to either the payment gateway or a UPI app chooser, depending on the type extra.
 * Control runs from the add button through validateAmount to startChecksumRequest, whose
 * background thread passes the reply to startPaytmTransaction or startUpiIntent. Every outcome,
 * whether a gateway callback or onActivityResult, ends in verifyPaymentStatus, whose reply arrives
 * in onResponse; an ORDERID reply also triggers requestTransactionStatus, whose reply comes back
 * to onResponse too. The fields paymentType, upiFlag, orderId and progressDialog are shared by all
 * these steps, so orderId must be set before the payment returns.
 */
package com.raltatia.paytm.activity;

import listener.ResponseListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.constants.PaymentModeResolver;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

import kf.PaymentCallback;
import kf.PaymentGateway;
import kf.PaytmOrder;

import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.login.LoginManager;
import app.login.PaymentStatusManager;

import app.session.SessionStore;

/**
 * Acts as its own ResponseListener, so both status requests deliver their replies to onResponse
 * here.
 */
public class AddBalanceActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public Context context;
    public static final String TAG = AddBalanceActivity.class.getSimpleName();
    public ResponseListener callback;
    public SessionStore sessionStore;
    public Toolbar toolbar;
    public EditText amountInput;
    public TextView errorText;
    public RadioButton mainRadio, dmrRadio;
    public ProgressDialog progressDialog;
    public PaymentModeResolver paymentModeResolver;
    /**
     * Payment mode id from the launching intent; it is sent to the backend as mode and compared
     * with AppConstants.upiMode to show the UPI amount view.
     */
    public String mode;
    public RadioGroup paymentTypeGroup;
    /**
     * paymentType is "main" or "dmr" and goes out as the type parameter; upiFlag "1" selects the
     * UPI path everywhere else; orderId stays "0" until a server reply or deep link supplies one.
     */
    public String paymentType = "main", upiFlag ="0",orderId="0";

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden on entry; focusViewWithInput switches this to always visible
        // when validation fails.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_paddbal);
        // A second SessionStore on the activity context is used only to apply edge-to-edge to this
        // window; the field below holds the one used for settings and the token.
        SessionStore ss = new SessionStore(this);
        ss.setEdgeToEdge(getWindow(),getWindow().getDecorView());
        context = this;
        callback = this;
        sessionStore = new SessionStore(getApplicationContext());
        paymentModeResolver = new PaymentModeResolver(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.paytmAddWalletLabel);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_material));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Both extras are read raw and cast to String, so a non-String value throws here and is
        // only logged, leaving the defaults in place.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mode = (String) extras.get(AppConstants.paymentModeIdKey);
                upiFlag = (String) extras.get(AppConstants.typeKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        amountInput = findViewById(R.id.input_amount);
        errorText = findViewById(R.id.errorinputAmount);
        if (mode.equals(AppConstants.upiMode)) {
            findViewById(R.id.upiamount).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.upiamount).setVisibility(View.GONE);
        }
        // With both gateway wallets disabled the whole selector is hidden, and the checks below
        // leave main selected.
        if (sessionStore.getEnablePgMain().equals("false") && sessionStore.getEnablePgDmr().equals("false")) {
            findViewById(R.id.dmr_view).setVisibility(View.GONE);
        }
        paymentTypeGroup = findViewById(R.id.radiogroupdmr);
        paymentTypeGroup.check(R.id.main);
        mainRadio = (RadioButton) findViewById(R.id.main);
        mainRadio.setText(AppConstants.mainPrefix);
        dmrRadio = (RadioButton) findViewById(R.id.dmr);
        dmrRadio.setText(AppConstants.dmrPrefix);


        // The two checks run in order, so the last disabled wallet decides: main off and dmr on
        // selects dmr; main on and dmr off selects main; both off ends on main because the second
        // check runs last.
        if (sessionStore.getEnablePgMain().equals("true")) {
            mainRadio.setVisibility(View.VISIBLE);
        } else {
            mainRadio.setVisibility(View.INVISIBLE);
            paymentTypeGroup.check(R.id.dmr);
        }
        if (sessionStore.getEnablePgDmr().equals("true")) {
            dmrRadio.setVisibility(View.VISIBLE);
        } else {
            dmrRadio.setVisibility(View.INVISIBLE);
            paymentTypeGroup.check(R.id.main);
        }
        // check() above ran before any listener was attached, so paymentType is synced once here
        // from the final selection.
        paymentType = paymentTypeGroup.getCheckedRadioButtonId() == R.id.dmr ? "dmr" : "main";


        // From here on every user selection keeps paymentType in step; any other id leaves it
        // unchanged.
        paymentTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.main) {
                    paymentType = "main";
                } else if (checkedId == R.id.dmr) {
                    paymentType = "dmr";
                }
            }
        });


        // The six preset buttons and the add button share onClick, which switches on the view id.
        findViewById(R.id.five_hundred).setOnClickListener(this);
        findViewById(R.id.one_thousand).setOnClickListener(this);
        findViewById(R.id.two_thousand).setOnClickListener(this);
        findViewById(R.id.five_thousand).setOnClickListener(this);
        findViewById(R.id.ten_thousand).setOnClickListener(this);
        findViewById(R.id.twenty_thousand).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void showProgress() {
        // Guards against a second show or a dismiss of a dialog that is not showing, since several
        // paths call these helpers more than once.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        try {


            // Preset buttons only fill the field; nothing is sent until the add button is pressed.
            switch (v.getId()) {

                case R.id.btn_add: {
                    if (validateAmount()) {
                        if (ConnectivityHelper.networkChecker.isConnected(context)) {
                            // The wait message depends on the path: a plain wait for UPI, a
                            // redirect notice for the gateway.
                            if (upiFlag.equals("1")) {
                                progressDialog.setMessage(getString(R.string.please_wait));
                            } else {
                                progressDialog.setMessage(getString(R.string.msg_redirecting_to_paytm));
                            }
                            showProgress();
                            // The amount is sent as trimmed text; no numeric parsing happens on
                            // the device.
                            startChecksumRequest(sessionStore, paymentType, mode, (amountInput.getText().toString().trim()));
                        } else {
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.oops))
                                    .setContentText(getString(R.string.network_conn))
                                    .show();
                        }

                    }
                    break;
                }
                case R.id.five_hundred: {
                    // The cursor is moved to the end so further typing appends to the preset
                    // value.
                    amountInput.setText("500");
                    amountInput.setSelection(amountInput.length());
                    break;
                }
                case R.id.one_thousand: {
                    amountInput.setText("1000");
                    amountInput.setSelection(amountInput.length());
                    break;
                }
                case R.id.two_thousand: {
                    amountInput.setText("2000");
                    amountInput.setSelection(amountInput.length());
                    break;
                }
                case R.id.five_thousand: {
                    amountInput.setText("5000");
                    amountInput.setSelection(amountInput.length());
                    break;
                }
                case R.id.ten_thousand: {
                    amountInput.setText("10000");
                    amountInput.setSelection(amountInput.length());
                    break;
                }
                case R.id.twenty_thousand: {
                    amountInput.setText("20000");
                    amountInput.setSelection(amountInput.length());
                    break;
                }

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    private boolean validateAmount() {
        boolean valid = true;

        try {
            // Only emptiness is checked: "   " trims to length 0 and fails with an error shown and
            // focus moved, while any non-blank text such as "250" passes.
            if (amountInput.getText().toString().trim().length() < 1) {
                errorText.setText(getString(R.string.err_msg_rbl_amt));
                errorText.setVisibility(View.VISIBLE);
                focusViewWithInput(amountInput);
                valid = false;
            } else {
                errorText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            valid = false;
        }
        return valid;
    }

    private void focusViewWithInput(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void startChecksumRequest(final SessionStore sessionStore, final String type, final String mode, final String amount) {
        try {
            final String paytmUrl;
            // Both endpoints carry the API token, format, type and mode in the query string and
            // differ only in path; upiFlag "1" picks the UPI intent endpoint.
            if (upiFlag.equals("1")) {
                paytmUrl = AppConstants.baseApiUrl + "/paytmchecksumupiintent?" + AppConstants.apiTokenKey + "=" +
                        sessionStore.getApiToken() + "&format=json&type=" + type + "&mode=" + mode;

            } else {
                paytmUrl = AppConstants.baseApiUrl + "/paytmchecksum?" + AppConstants.apiTokenKey + "=" +
                        sessionStore.getApiToken() + "&format=json&type=" + type + "&mode=" + mode;
            }
            // The network call runs off the main thread because OkHttp's execute blocks until the
            // reply arrives.
            Thread checksumThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // A looper lets the toast and dialogs shown from this thread work.
                        Looper.prepare();

                        OkHttpClient client = new OkHttpClient();
                        // The client is restricted to HTTP/1.1 for this request.
                        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
                        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                        // The amount travels in the form-encoded body as TXN_AMOUNT, not in the
                        // URL.
                        RequestBody body = RequestBody.create(mediaType, "TXN_AMOUNT=" + amount);
                        Request request = new Request.Builder()
                                .header("Content-Type", "application/x-www-form-urlencoded")
                                .url(paytmUrl)
                                .post(body)
                                .build();
                        Response response;
                        response = client.newCall(request).execute();
                        // The progress dialog is closed as soon as a reply arrives, before the
                        // body is parsed and the payment starts.
                        hideProgress();
                        String responseBody = response.body().string();
                        // The same upiFlag that chose the endpoint chooses the parser, so the
                        // reply format matches the endpoint that produced it.
                        if (upiFlag.equals("1")) {
                            startUpiIntent(responseBody);
                        } else {
                            startPaytmTransaction(responseBody);
                        }

                        if (AppConstants.isFlagSet) {
                            // Only the part of the URL before '?' is logged, which keeps the token
                            // and other query values out of the log.
                            Log.e("U", "=" + paytmUrl.substring(0, paytmUrl.indexOf('?')));
                        }
                        if (AppConstants.isFlagSet) {
                            Log.e("R", "=" + responseBody);
                        }

                        // Looper.loop keeps this thread alive to process the toast and dialogs
                        // queued on it by the payment handoff.
                        Looper.loop();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed call (timeout, dropped connection) clears the dialog and says so.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                hideProgress();
                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.oops))
                                        .setContentText(getString(R.string.server)).show();
                            }
                        });
                    }

                }
            });
            checksumThread.start();
        } catch (Exception e) {
            hideProgress();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Be sure to call the super class.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (AppConstants.isFlagSet) {
                Log.e("Payment", requestCode + " resultCode = " + resultCode + " data = " + data);
            }

            // The UPI chooser uses request code 4400, but every request code is handled the same
            // way: the stored orderId is verified with the returned data string, or the literal
            // "null" when no data came back.
            switch (requestCode) {
                case 4400: {
                    if (data != null) {
                        verifyPaymentStatus(orderId, data.getDataString());
                    } else {
                        verifyPaymentStatus(orderId, "null");
                    }
                    break;
                }

                default: {
                    if (data != null) {
                        verifyPaymentStatus(orderId, data.getDataString());
                    } else {
                        verifyPaymentStatus(orderId, "null");
                    }
                    break;
                }

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void verifyPaymentStatus(String orderId, String result) {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                progressDialog.setMessage(getString(R.string.msg_verifying_status));
                showProgress();
                // A null result becomes the text "null" because URLEncoder.encode cannot encode
                // null.
                if (result == null) result = "null";
                HashMap<String, String> params = new HashMap<>();

                // The status URL joins the callback base, the order id, the response parameter and
                // the URL-encoded result; for example a result of "a b" is sent as "a+b".
                String paymentStatusUrl = AppConstants.paytmCallbackUrl + orderId + AppConstants.paytmResponseParam +
                        URLEncoder.encode(result, "UTF-8");
                // The params map is empty; everything goes in the URL, and the reply is delivered
                // to onResponse through callback.
                PaymentStatusManager.getInstance(context).sendRequest(callback, paymentStatusUrl, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String requestType, String message) {
        try {
            hideProgress();
            // requestType carries the status word from the server: ORDERID and PENDING clear the
            // amount field, while FAILED and any unknown value keep it so the user can retry.
            switch (requestType) {
                case "ORDERID": {
                    // An ORDERID reply refreshes the session through requestTransactionStatus,
                    // whose own reply also lands in this method.
                    requestTransactionStatus();
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.thank_you))
                            .setContentText(message).show();
                    amountInput.setText("");
                    break;
                }
                case "SUCCESS": {
                    // SUCCESS shows no dialog here; any visible effect comes from the listener.
                    if (AppConstants.addBalanceListener != null) {
                        // addBalanceListener is optional, so SUCCESS does nothing unless it has been set.
                        AppConstants.addBalanceListener.onAction(sessionStore, null, "", "");
                    }
                    break;
                }
                case "PENDING": {
                    // PENDING uses the success-style dialog, titled with the status word itself.
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(requestType)
                            .setContentText(message).show();
                    amountInput.setText("");
                    break;
                }
                case "FAILED": {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(requestType)
                            .setContentText(message).show();
                    break;
                }

                default: {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(requestType)
                            .setContentText(message).show();
                    break;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void requestTransactionStatus() {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                HashMap<String, String> headerData = new HashMap<>();
                // The stored user name is sent with "1" and true to the verify-token URL through
                // LoginManager.
                String userId = sessionStore.getUserName();
                LoginManager.getInstance(context)
                        .sendRequest(callback, userId, "1", true, AppConstants.verifyTokenUrl, headerData);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void startPaytmTransaction(String result) {

        try {

            // Every getString below throws if its key is missing, which is caught at the end, so
            // no payment starts and no dialog is shown for an incomplete reply.
            JSONObject jsonObject = new JSONObject(result);
            // This runs on the background thread, so the toast depends on the looper prepared
            // there.
            Toast.makeText(context, R.string.msg_redirecting_to_paytm,
                    Toast.LENGTH_LONG).show();
            PaymentGateway paymentGateway = PaymentGateway.getInstance();
            HashMap<String, String> paramMap = new HashMap<>();
            // The eleven server-signed values are copied unchanged into the parameter map,
            // including CHECKSUMHASH.
            paramMap.put("MID", jsonObject.getString("MID"));
            paramMap.put("ORDER_ID", jsonObject.getString("ORDER_ID"));
            paramMap.put("CUST_ID", jsonObject.getString("CUST_ID"));
            paramMap.put("MOBILE_NO", jsonObject.getString("MOBILE_NO"));
            paramMap.put("EMAIL", jsonObject.getString("EMAIL"));
            paramMap.put("CHANNEL_ID", jsonObject.getString("CHANNEL_ID"));
            paramMap.put("TXN_AMOUNT", jsonObject.getString("TXN_AMOUNT"));
            paramMap.put("WEBSITE", jsonObject.getString("WEBSITE"));
            paramMap.put("INDUSTRY_TYPE_ID", jsonObject.getString("INDUSTRY_TYPE_ID"));
            paramMap.put("CALLBACK_URL", jsonObject.getString("CALLBACK_URL"));
            paramMap.put("CHECKSUMHASH", jsonObject.getString("CHECKSUMHASH"));
            // orderId is stored before the payment starts so the callbacks that lack an order id,
            // and onActivityResult, can verify the right order.
            orderId = jsonObject.getString("ORDER_ID");
            if (AppConstants.isFlagSet) {
                Log.e("paramMap", paramMap.toString());
            }
            // The order is built from ORDER_ID, MID, ORDER_ID again through orderId, TXN_AMOUNT
            // and CALLBACK_URL.
            paymentGateway.setOrder(new PaytmOrder(jsonObject.getString("ORDER_ID"),
                    jsonObject.getString("MID"), orderId, jsonObject.getString("TXN_AMOUNT"),
                    jsonObject.getString("CALLBACK_URL")), paramMap);
            // Each outcome callback except onStart ends in verifyPaymentStatus, so the backend
            // always gets the final word on a transaction.
            paymentGateway.startPayment(AddBalanceActivity.this, true, true, new PaymentCallback() {

                        @Override
                        public void onNetworkUnavailable() {//api call again
                            verifyPaymentStatus(orderId, "networkNotAvailable");
                        }

                        @Override
                        public void onTransactionCancelled(String message) {
                            verifyPaymentStatus(orderId, message);
                        }

                        // The error details are joined without separators, so code 404, message
                        // "x" and URL "u" become "error_code 404msg xF_URL u".
                        @Override
                        public void onError(int code, String message, String failingUrl) {
                            verifyPaymentStatus(orderId, "error_code " + code + "msg " + message + "F_URL " + failingUrl);
                        }

                        @Override
                        public void onStart(String message) {
                        }

                        // Failure and response callbacks take the order id from the gateway's
                        // bundle under ORDERID rather than the stored orderId, and send the
                        // bundle's text as the result.
                        @Override
                        public void onTransactionFailed(Bundle bundle) {
                            String gatewayOrderId = bundle.getString("ORDERID");
                            verifyPaymentStatus(gatewayOrderId, bundle.toString());
                        }

                        @Override
                        public void onTransactionResponse(String result, Bundle bundle) {
                            //api call
                            String gatewayOrderId = bundle.getString("ORDERID");
                            verifyPaymentStatus(gatewayOrderId, bundle.toString());
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void startUpiIntent(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // Missing keys fall back to defaults: statuscode to "" and status to "0", so a reply
            // with neither shows a warning with an empty title and the text "0".
            String status = "";
            if (jsonObject.has("statuscode")) {
                status = jsonObject.getString("statuscode");
            }
            String statusMessage = "0";
            if (jsonObject.has("status")) {
                statusMessage = jsonObject.getString("status");
            }
            String paytmIntentResponse = "";
            if (jsonObject.has("paytmintent_response")) {
                paytmIntentResponse = jsonObject.getString("paytmintent_response");
            }
            // Any statuscode other than "SUCCESS" stops here; for example statuscode "FAILED" with
            // status "Limit" shows a warning titled FAILED with text Limit.
            if (!status.equals("SUCCESS")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(status)
                        .setContentText(statusMessage).show();
                return;
            }

            String deepLink = "upi://pay";
            if (jsonObject.has("paytmintent_response")) {
                // The intent reply nests JSON inside strings three levels deep: the body is a JSON
                // string inside paytmintent_response, and deepLinkInfo is a JSON string inside
                // body, so each level is parsed separately.
                JSONObject paytmIntentJson = new JSONObject(jsonObject.getString("paytmintent_response"));
                JSONObject bodyJson = new JSONObject(paytmIntentJson.getString("body"));
                JSONObject deepLinkJson = new JSONObject(bodyJson.getString("deepLinkInfo"));
                if (deepLinkJson.has("deepLink")) {
                    deepLink = deepLinkJson.getString("deepLink");
                }
                // orderId is reset to "0" when the deep link info has no order id, so a stale id
                // from an earlier attempt is not verified.
                if (deepLinkJson.has("orderId")) {
                    orderId = deepLinkJson.getString("orderId");
                }else{
                    orderId = "0";
                }
                if (deepLink.length() > 0) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(deepLink));
                    // The chooser result comes back to onActivityResult with code 4400, which
                    // verifies the payment with the orderId set above.
                    startActivityForResult(Intent.createChooser(intent, "Pay with..."), 4400);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


}
