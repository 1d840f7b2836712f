/*
 * Sends a money transfer to one beneficiary whose details arrive as intent extras, and attaches
 * the device's GPS position to the request. onCreate reads the extras, fills the labels and calls
 * fetchLocation, which asks for location permission and, once a fix is available, builds
 * locationText and swaps the refresh button for the transfer button. Tapping transfer validates
 * the amount and shows a confirm dialog; executeTransfer then posts the request through
 * RequestHelper with this activity as the ResponseListener. onResponse hides the progress dialog
 * and, on "EKO" or "PENDING", clears the amount, sends a verify-token request and clears
 * CacheManager. Leaving the screen notifies listeners copied from AppConstants.
 */
package com.raltatia.ekodmr.eko;

import actions.ActionListener;
import listener.ResponseListener;
import actions.ActionCallback;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.login.LoginManager;
import app.session.SessionStore;

import com.raltatia.R;
import com.raltatia.utilities.GPSTracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import data.AppData;

import network.CacheManager;
import network.RequestHelper;

import androidx.core.app.ActivityCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Acts as the click handler for both buttons and as the ResponseListener for both RequestHelper
 * and LoginManager, so the transfer reply and the verify-token reply both arrive in onResponse.
 */
public class TransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = TransferActivity.class.getSimpleName();
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public TextView bankNameView;
    public TextView nameView;
    public TextView accountNameView;
    public TextView accountNumberView;
    public TextView ifscView;
    public Toolbar toolbar;
    public EditText amountInput;
    public TextInputLayout amountLayout;
    public ProgressDialog progressDialog;
    public SessionStore session;
    public ResponseListener responseListener;
    /**
     * Filled only from intent extras in onCreate; all stay null when there are no extras, and the
     * transfer button then does nothing because beneficiaryRecId is null. impsScheduled is
     * concatenated into the reference, so a null value becomes the text "null" there.
     */
    public String beneficiaryRecId, bankName, accountName, accountNumber, ifsc, impsScheduled;
    public RadioGroup radioGroup;
    /**
     * Starts at "2", the same value the imps radio choice sets; the radio listener changes it, and
     * it is passed to executeTransfer as impsmode.
     */
    public String transferMode="2";
    /**
     * Copied from static fields of AppConstants in onCreate; any of them may be null, which is why
     * every use is null-checked.
     */
    public ActionListener secondaryListener,primaryListener,ekoMoneyListener;
    public ActionCallback statusTracker;
    public String address = "address";
    public String longitudeText = "";
    public String latitudeText = "";
    public String accuracyText = "";
    public String extraInfo = "";
    /**
     * Stays empty until fetchLocation gets a fix; the confirm dialog is only shown when this is
     * non-empty.
     */
    public String locationText = "";
    private void showProgress() {
        // Guards against a second show() while a request is already in flight.
        if(progressDialog.isShowing())return;
        progressDialog.show();
    }

    private void hideProgress() {
        if(progressDialog.isShowing())progressDialog.dismiss();
    }
    /**
     * Sends a verify-token request with an empty dataset through LoginManager; its reply comes
     * back to onResponse like a transfer reply. No progress dialog is shown here, so the
     * hideProgress call in onResponse does nothing for this reply.
     */
    private void requestStatus() {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                Map<String, String> dataset = new HashMap<>();
                LoginManager.getInstance(context).sendRequest(responseListener,session.getUserName(),"1",true,AppConstants.verifyTokenUrl,dataset);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable, so the only way out is the settings button, which opens the system location
     * settings with request code 1. fetchLocation has already made the refresh button visible
     * before showing this, so the user retries from there after returning.
     */
    public final void showGpsDialog(){
        final AlertDialog.Builder alert= new AlertDialog.Builder(TransferActivity.this);
        alert.setTitle(getApplicationContext().getResources().getString(R.string.gpssetting));
        alert.setMessage(getApplicationContext().getResources().getString(R.string.gps_enable));
        alert.setCancelable(false);
        alert.setPositiveButton(getApplicationContext().getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent myIntent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(myIntent, 1);
            }
        });
        alert.show();
    }
    /**
     * Notifies the three ActionListeners with "1","2" and resets statusTracker with "0"s before
     * finishing. The toolbar back handler makes the secondary, primary and statusTracker calls
     * itself and then calls this method, so a toolbar tap reaches those three twice and
     * ekoMoneyListener once.
     */
    @Override
    public void onBackPressed() {
        if(secondaryListener!=null)
            secondaryListener.onAction(session,null,"1","2");
        if(primaryListener!=null)
            primaryListener.onAction(session,null,"1","2");

        if(statusTracker!=null)statusTracker.update("0","0","0");

        if(ekoMoneyListener!=null)
            ekoMoneyListener.onAction(session,null,"1","2");
        super.onBackPressed();
        finish();

    }

    @Override
    public void onClick(View v) {

        // The outer catch logs to Crashlytics anything the per-button catches let through.
        try{
        switch (v.getId()) {
            case R.id.btn_refersh:
                try {
                        // Reruns the whole location check, which may raise the permission prompt
                        // again or show the GPS dialog.
                        fetchLocation();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_transfer:
                try {
                    // All three checks must pass before the confirm dialog appears; a failed
                    // amount check shows its error on the input, while a null beneficiaryRecId or
                    // empty locationText fails with no message.
                    if (beneficiaryRecId != null) {
                        if (validateAmount()) {
                            if(locationText!=null&&locationText.length()!=0) {
                                new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                                        .setTitleText(accountNumber)
                                        .setContentText(accountName + "( " + accountNumber + " ) <br/>  Amount " + amountInput.getText().toString().trim())
                                        .setCancelText(context.getString(R.string.cancel))
                                        .setConfirmText(context.getString(R.string.confirm))

                                        .showCancelButton(true)
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog messageDialog) {
                                                messageDialog.dismiss();
                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog messageDialog) {
                                                messageDialog.dismiss();
                                                // The last argument is the location string, which
                                                // executeTransfer folds into the reference. The
                                                // three empty strings fill the refund and loc
                                                // slots, which executeTransfer does not send.
                                                executeTransfer(amountInput.getText().toString().trim(), beneficiaryRecId, transferMode, "", "","",locationText);
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        }catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG+"ONCK");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the soft keyboard open on entry so the amount can be typed straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_ekotransfer);
        // This SessionStore is built on the activity only to apply edge-to-edge to the window; the
        // session field below uses the application context.
        SessionStore ss = new SessionStore(this);
        ss.setEdgeToEdge(getWindow(),getWindow().getDecorView());
        context = this;
        responseListener=this;
        // The listeners must be captured before the back handlers can run, since those handlers
        // read only these fields.
        secondaryListener=AppConstants.homeActivityListener;
        primaryListener=AppConstants.primaryCache;
        statusTracker=AppConstants.ipayService;
        ekoMoneyListener=AppConstants.ekoMoneyListener;
        session= new SessionStore(getApplicationContext());
        // Created before any click can reach executeTransfer, which sets its message and shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        coordinatorLayout =  findViewById(R.id.coordinatorprofile);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // Makes the secondary, primary and statusTracker calls and then calls onBackPressed, which
        // makes them again and also notifies ekoMoneyListener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(secondaryListener!=null)
                    secondaryListener.onAction(session,null,"1","2");
                if(primaryListener!=null)
                    primaryListener.onAction(session,null,"1","2");

                if(statusTracker!=null)statusTracker.update("0","0","0");
                onBackPressed();

            }
        });

        amountLayout= (TextInputLayout)findViewById(R.id.input_layout_amount);
        amountInput =  (EditText)findViewById(R.id.input_amt);

        nameView= ( TextView)findViewById(R.id.name);
        bankNameView= ( TextView)findViewById(R.id.bankname);
        accountNameView=  (TextView)findViewById(R.id.acname);
        accountNumberView=  (TextView)findViewById(R.id.acno);
        ifscView= ( TextView)findViewById(R.id.ifsc);
        try {
            Bundle extras = getIntent().getExtras();
            if(extras!=null)
            {

                // Each extra is cast to String; a non-String value throws ClassCastException,
                // caught below, leaving later fields null, later labels unset and fetchLocation
                // not called.
                beneficiaryRecId= (String) extras.get(AppConstants.recordIdKey);
                bankName= (String)extras.get(AppConstants.bankParam);
                accountName= (String)extras.get(AppConstants.accountNameParam);
                accountNumber= (String)extras.get(AppConstants.accountNumberParam);
                ifsc= (String)extras.get(AppConstants.ifscParam);
                impsScheduled= (String)extras.get(AppConstants.impsScheduledKey);
                nameView.setText("Paying to \n"+accountName);
                bankNameView.setText("Bank : "+bankName);
                accountNameView.setText("A/C Name : "+accountName);
                accountNumberView.setText("A/C Number : "+accountNumber);
                ifscView.setText("IFSC Code : "+ifsc);
                // Location is only fetched when extras exist, so without extras both buttons keep
                // their layout visibility.
                fetchLocation();
            }
        }catch(Exception e){e.printStackTrace();
        }

        radioGroup= (RadioGroup)findViewById(R.id.radiogroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // An id that is neither imps nor neft leaves transferMode unchanged.
                if(checkId==R.id.imps){

                    transferMode="2";


                }
                else  if(checkId==R.id.neft){

                    transferMode="1";

                }

            }
        });


        findViewById(R.id.btn_transfer).setOnClickListener(TransferActivity.this);
        findViewById(R.id.btn_refersh).setOnClickListener(TransferActivity.this);

        // Validates as the user types, so range errors appear before the transfer button is
        // tapped.
        amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));



    }


    /**
     * Handles the answer to the prompt raised by checkLocationPermission, matched by
     * REQUEST_FOR_LOCATION_PEMISSION.
     */
    @Override
    public void onRequestPermissionsResult(int common_request_code, String[] permissions, int[] grantResults) {
        switch (common_request_code) {
            case REQUEST_FOR_LOCATION_PEMISSION: {
                try {
                    // Both permissions start as GRANTED and the results overwrite them, so a
                    // permission absent from the result arrays counts as granted. If the arrays
                    // are empty, fetchLocation runs and rechecks the real state through
                    // checkLocationPermission.
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Granting coarse only leaves fine as DENIED here, so the indefinite snackbar
                    // is shown instead of fetching.
                    if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        fetchLocation();
                    } else {
                        Snackbar.make(coordinatorLayout, getString(R.string.deny), Snackbar.LENGTH_INDEFINITE)
                                .setAction("Show", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens this app's system details page so the user can
                                        // grant the permission by hand.
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }
                }catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onResponse(String status, String message) {
        try {

            // Runs first so the progress dialog never stays up, whichever branch follows.
            hideProgress();

            // "SUCCESS" only hides the progress dialog; nothing else is shown.
            if (status.equals("SUCCESS")) {

            } else if (status.equals("EKO")) {
                // "EKO" and "PENDING" are handled the same way: a success dialog, an empty amount
                // field, a verify-token request and a cleared cache.
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.summary))
                        .setContentText( message)
                        .show();
                // Setting the text to empty fires AmountTextWatcher, which validates the empty
                // field and shows the err_amt error on the input.
                amountInput.setText("");
                requestStatus();
                CacheManager.getInstance(context).clear();
            } else if (status.equals("PENDING")) {
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.summary))
                        .setContentText( message)
                        .show();
                amountInput.setText("");
                requestStatus();
                CacheManager.getInstance(context).clear();
            } else if (status.equals("FAILED")) {
                // "FAILED" and any other status both show an error dialog titled with the raw
                // status; a null status throws and is only logged.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(status)
                        .setContentText(message)
                        .show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(status)
                        .setContentText(message)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Shared by the permission request and onRequestPermissionsResult, so both must use this same
     * value.
     */
    private static final int REQUEST_FOR_LOCATION_PEMISSION = 0X01;

    /**
     * Proceeds only with both permissions granted, a connected network and a location available.
     * Without permission a prompt is raised and the result handler calls back here; without
     * network nothing happens and no message is shown.
     */
    public final void fetchLocation() {
        try {
            if (checkLocationPermission()) {
                GPSTracker gpsTracker = new GPSTracker(context);
                if(ConnectivityHelper.networkChecker.isConnected(context)) {
                    if (gpsTracker.canGetLocation()) {
                        double latitude = gpsTracker.getLatitude();
                        double longitude = gpsTracker.getLongitude();
                        float accuracy = gpsTracker.getAccuracy();
                        // Example: latitude 12.5, longitude 77.25 and accuracy 10.0f give
                        // locationText "12.5,77.25,10.0".
                        latitudeText=""+latitude;
                        longitudeText=""+longitude;
                        accuracyText=""+accuracy;
                        locationText=latitude+","+longitude+","+accuracy;
                        // A fix enables transfer and hides refresh; no fix does the reverse and
                        // prompts for GPS settings.
                        findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_refersh).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.btn_transfer).setVisibility(View.GONE);
                        findViewById(R.id.btn_refersh).setVisibility(View.VISIBLE);
                        showGpsDialog();
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when fine and coarse location are both granted; otherwise it requests
     * both, returns false and leaves fetchLocation to be rerun from onRequestPermissionsResult. An
     * exception also returns false.
     */
    public final boolean checkLocationPermission() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(TransferActivity.this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,}, REQUEST_FOR_LOCATION_PEMISSION);
                return false;
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(TransferActivity.this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,}, REQUEST_FOR_LOCATION_PEMISSION);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("" + TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }

    }


    /**
     * The location is folded into the reference, which ends up in customField2. The
     * refundmode, refundchannelno and loc parameters are not sent.
     */
    public final void executeTransfer(String amount, String beneficiaryRecId, String impsmode, String refundmode, String refundchannelno,String loc,String location) {
        // Without a network connection only a warning dialog is shown and nothing is sent.
        try {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                // Shown here and hidden by onResponse when the reply arrives.
                showProgress();
                // transfer mode, scheduled flag and location joined into one reference
                String ekoRef=impsmode+"_"+impsScheduled+"_"+location;
                Map<String, String> dataset = new HashMap<>();
                dataset.put(AppConstants.apiTokenKey,session.getApiToken());
                dataset.put(AppConstants.mobileNumberParam,session.getCustomerId());
                dataset.put(AppConstants.operatorParam,"89");
                // The amount goes out as the trimmed text as typed, not as the parsed number
                // validateAmount checked.
                dataset.put(AppConstants.amountParam,amount);
                dataset.put(AppConstants.customField1,beneficiaryRecId);
                dataset.put(AppConstants.customField2,ekoRef);
                dataset.put(AppConstants.formatParam,AppConstants.jsonKey);

                // The reply is delivered to onResponse through responseListener, which is this
                // activity.
                RequestHelper.getInstance(context).sendRequest(responseListener, AppConstants.rechargeEkoUrl,dataset);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().log(TAG+"ONRECEK");
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void focusView(View view) {
        // The keyboard mode is only set again when the view actually takes focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Returns true only for a non-empty amount within both bounds, inclusive. Example: with
     * minimum "100" and limit "25000", "50" fails the minimum, "30000" fails the limit, and "100"
     * or "500" passes and clears the error. Text that is not a number throws NumberFormatException
     * to the caller, which catches it.
     */
    private boolean validateAmount() {

        if (amountInput.getText().toString().trim().length() < 1) {
            amountLayout.setError(getString(R.string.err_amt));
            focusView(amountInput);
            return false;
        } else {
            // The minimum and its message come from AppData.limits, while the upper bound comes
            // from the session's Eko limit, so both must be loaded before the user types.
            if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(AppData.limits.getMinamt())) {
                amountLayout.setError("    " + AppData.limits.getDisplaymessage());
                focusView(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(session.getEkoLimit())) {
                amountLayout.setError(getString(R.string.err_amt_valid));
                focusView(amountInput);
                return false;
            }
            else {
                // Turning error display off removes any earlier message, so the layout shows no
                // stale error once the amount is valid.
                amountLayout.setErrorEnabled(false);
            }
        }
        return true;

    }
    /**
     * Runs validateAmount on every change to the amount field, so an out-of-range value is flagged
     * while it is typed.
     */
    public class AmountTextWatcher implements TextWatcher {

        public View view;

        public AmountTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the amount field is handled; a watcher attached to any other view does nothing.
            switch (view.getId()) {
                case R.id.input_amt:
                    try {
                        // A lone "0" is wiped. Clearing it fires this method again with empty
                        // text, which fails validation and shows err_amt. Leading zeros such as
                        // "05" are kept, since the trimmed text is not exactly "0".
                        if (amountInput.getText().toString().trim().equals("0")) {
                            amountInput.setText("");
                        } else {
                            validateAmount();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG + " ON_TEXTCH");
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
            }
        }

        public void afterTextChanged(Editable editable) {

        }
    }
}
