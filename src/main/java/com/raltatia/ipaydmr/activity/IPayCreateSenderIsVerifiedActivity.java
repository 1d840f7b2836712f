/*
 * Collects a remitter's configurable registration fields plus an OTP, checks them, and sends the
 * OTP for validation through RemitterDetailsHandler, whose reply comes back to onResponse. The
 * reply code decides the next step: close the screen, move on to IPayTabsActivity, reopen
 * IPayCreateSenderActivity, or switch to a biometric step that launches
 * ScanFingerprintDataActivity. That capture result returns in onActivityResult and is posted as a
 * JSON KYC request through ApiClient. Alongside this, the screen binds LocationUpdatesService,
 * asks for fine-location permission when it is missing, and checks the device location settings so
 * the service can start updates. Field layout and validation both read fieldConfigs, a copy of
 * SessionData.registrationFields taken in initViews, which every lookup helper scans by field
 * name.
 */
package com.raltatia.ipaydmr.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.constants.PaymentModeResolver;
import data.SessionData;
import app.device.DeviceListResponse;
import alert.AlertPopup;
import alert.IconVisibility;
import alert.PopupAnimation;
import alert.PopupListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import listener.ResponseListener;
import app.model.RegistrationField;
import app.network.ApiClient;
import app.remit.RemitterDetailsHandler;
import app.session.SessionStore;

import com.raltatia.R;
import com.raltatia.service.LocationUpdatesService;
import com.lordafen.scandata.ScanConstants;
import com.lordafen.scandata.ScanFingerprintDataActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for btn_add and btn_biometric. It also implements
 * ResponseListener so the activity itself can be passed as the callback to RemitterDetailsHandler.
 */
public class IPayCreateSenderIsVerifiedActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Used as the log tag and as the breadcrumb message passed to FirebaseCrashlytics.log before
     * exceptions are recorded.
     */
    public static final String TAG = "IPayCreateSenderIsVerifiedActivity";

    static {
        // Runs once, when the class is first loaded, and changes the process-wide AppCompat
        // setting, not just this screen's.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Always this activity. Popup listeners cast it to Activity to call finish().
     */
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    /**
     * Set to this activity, so every RemitterDetailsHandler reply lands in onResponse below.
     */
    public ResponseListener callback;
    /**
     * Built on the application context. It supplies the customer mobile, API token, DMR type,
     * verified flag, KYC charge and device list that are read throughout the screen.
     */
    public SessionStore session;
    /**
     * Non-cancelable, so the user cannot dismiss it. Only hideProgressDialog closes it, and both
     * helpers check isShowing, so repeated show or hide calls have no extra effect.
     */
    public ProgressDialog progressDialog;

    /**
     * Prefilled from session.getIpayCustomer(). validateUsername needs at least ten trimmed
     * characters here.
     */
    public EditText usernameInput;
    public TextView usernameError;
    /**
     * Each fieldN input is paired with a fieldNError view. validateFieldN shows that view on
     * failure and hides it on success, and InputTextWatcher also hides it when the input becomes
     * blank.
     */
    public EditText field1Input;
    public TextView field1Error;
    public EditText field2Input;
    public TextView field2Error;
    public EditText field3Input;
    public TextView field3Error;
    public EditText field4Input;
    public TextView field4Error;
    public EditText field5Input;
    public TextView field5Error;
    public EditText field6Input;
    public TextView field6Error;
    public EditText field7Input;
    public TextView field7Error;
    public EditText field8Input;
    public TextView field8Error;
    public EditText field9Input;
    public TextView field9Error;
    public EditText field10Input;
    public TextView field10Error;
    public EditText field11Input;
    public TextView field11Error;
    public EditText field12Input;
    public TextView field12Error;
    public EditText field13Input;
    public TextView field13Error;
    public EditText field14Input;
    public TextView field14Error;
    public EditText field15Input;
    public TextView field15Error;


    /**
     * The OTP row is always made visible in initViews. Its input has no text watcher, so an OTP
     * error stays on screen until btn_add is pressed again.
     */
    public LinearLayout otpLayout;
    public EditText otpInput;
    public TextView otpError;

    /**
     * Joined with a field's title to form its error text; for example, a title of "PIN Code" gives
     * "Please enter the PIN Code".
     */
    public String errorPrefix = "Please enter the ";

    /**
     * titleKey, typeKey, defaultValueKey and parameterNameKey select which attribute
     * getFieldAttribute returns. field1Key to field15Key are compared with
     * RegistrationField.getName() to find each slot's configuration.
     */
    public String  titleKey = "title",
            defaultValueKey = "defaultvalue",
            typeKey = "type",
            parameterNameKey = "parametername",
            field1Key = "field1",
            field2Key = "field2",
            field3Key = "field3",
            field4Key = "field4",
            field5Key = "field5",
            field6Key = "field6",
            field7Key = "field7",
            field8Key = "field8",
            field9Key = "field9",
            field10Key = "field10",
            field11Key = "field11",
            field12Key = "field12",
            field13Key = "field13",
            field14Key = "field14",
            field15Key = "field15",
            maleValue = "MALE";

    /**
     * Replaced by a new list on every loadFieldConfigs call. hasField, isFieldMandatory,
     * getFieldLimit and getFieldAttribute all scan it by name.
     */
    public List<RegistrationField> fieldConfigs;
    /**
     * Both are rebuilt on each startLocationUpdates call and are not read anywhere else.
     */
    public SettingsClient mSettingsClient;
    public LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Non-null only after onServiceConnected has run. Binding is asynchronous, so every caller
     * checks it for null and skips the request for updates when the connection has not arrived
     * yet.
     */
    public LocationUpdatesService locationService = null;

    // Tracks the bound state of the service.
    public boolean isServiceBound = false;

    // Monitors the connection to the location service.
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        // Runs on the main thread some time after bindService returns, so code that runs straight
        // after bindService still sees locationService as null.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes the service's onBind returns its LocationBinder; any other binder type would
            // throw a ClassCastException here.
            LocationUpdatesService.LocationBinder binder = (LocationUpdatesService.LocationBinder) service;
            locationService = binder.getService();
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the service connection is lost unexpectedly, not after
            // unbindService, so onStop clears isServiceBound itself.
            locationService = null;
            isServiceBound = false;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens. focusAndShowKeyboard later switches the
        // window to ALWAYS_VISIBLE, and nothing switches it back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initViews();
    }

    /**
     * Also called again from onResponse after a successful verified validation. Each call
     * re-inflates the layout, adds fresh text watchers and binds the service again. Any exception
     * is only logged, so a failure partway through leaves the screen half built.
     */
    private void initViews() {
        try {
            // Each call inflates a fresh view tree, so any earlier EditText references, and their
            // typed text and watchers, are dropped.
            setContentView(R.layout.activity_ipay_remitter);
            // Uses a separate SessionStore built on the activity, because it acts on this
            // activity's window; the session field below uses the application context.
            new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());
            context = this;
            // callback is this activity, so RemitterDetailsHandler replies arrive in
            // onResponse.
            callback = this;
            // Recreated on each initViews call. A dialog still showing from before the rebuild
            // stays tied to the old instance.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            session = new SessionStore(this.getApplicationContext());

            toolbar.setTitle("Verified Remitter");
            setSupportActionBar(toolbar);
            // The back arrow behaves like the system back key, so leaving this way goes through
            // the normal back handling.
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IPayCreateSenderIsVerifiedActivity.this.onBackPressed();
                }
            });

            // Stored but not read again here; the permission Snackbar looks up R.id.coordinator2
            // directly.
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator2);

            // Must run before any hasField or getFieldAttribute call below. Without it, every
            // lookup would scan a null list and all fifteen slots would be hidden.
            fieldConfigs = loadFieldConfigs();

            usernameInput = (EditText) findViewById(R.id.input_username);
            // Set before the text watchers are attached further down, so this prefilled value does
            // not trigger live validation while the screen is built.
            usernameInput.setText(session.getIpayCustomer());
            usernameError = (TextView) findViewById(R.id.errorinputUserName);

            // Fields 1 to 15 each follow this pattern. The container is shown only when a config
            // with that name exists, the hint comes from its title, and a default value is filled
            // in unless it is empty or the text "null". The input type becomes text or numeric,
            // and any other type keeps the layout's own setting.
            field1Input = (EditText) findViewById(R.id.input_field1);
            field1Error = (TextView) findViewById(R.id.errorinputfield1);
            // hasField returns the isVisible flag of the last config entry with this name. Because
            // loadFieldConfigs keeps only visible entries, any match returns true.
            if(hasField(field1Key)){
                this.findViewById(R.id.field1).setVisibility(View.VISIBLE);
                field1Input.setHint(getFieldAttribute(field1Key, titleKey));
                // The default value can arrive as the literal text "null". That case and the empty
                // string both leave the input blank, so a default of "null" shows only the hint.
                if(getFieldAttribute(field1Key, defaultValueKey).length() >0 && !getFieldAttribute(field1Key, defaultValueKey).equals("null"))
                    field1Input.setText(getFieldAttribute(field1Key, defaultValueKey));
                // Compared with equals, so "Text" or "NUMERIC" match neither branch and the
                // layout's input type stays as it is.
                if(getFieldAttribute(field1Key, typeKey).equals("text"))
                    field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field1Key, typeKey).equals("numeric"))
                    field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                // GONE hides the whole R.id.field1 container, so the slot takes no space. Its
                // validator still runs on submit, but it passes because no config means not
                // mandatory.
                this.findViewById(R.id.field1).setVisibility(View.GONE);
            }

            // Same steps as field1. Each getFieldAttribute call scans fieldConfigs again, so one
            // block makes several passes over the list.
            field2Input = (EditText) findViewById(R.id.input_field2);
            field2Error = (TextView) findViewById(R.id.errorinputfield2);
            if(hasField(field2Key)){
                this.findViewById(R.id.field2).setVisibility(View.VISIBLE);
                field2Input.setHint(getFieldAttribute(field2Key, titleKey));
                if(getFieldAttribute(field2Key, defaultValueKey).length() >0 && !getFieldAttribute(field2Key, defaultValueKey).equals("null"))
                    field2Input.setText(getFieldAttribute(field2Key, defaultValueKey));
                if(getFieldAttribute(field2Key, typeKey).equals("text"))
                    field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field2Key, typeKey).equals("numeric"))
                    field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field2).setVisibility(View.GONE);
            }

            field3Input = (EditText) findViewById(R.id.input_field3);
            field3Error = (TextView) findViewById(R.id.errorinputfield3);
            if(hasField(field3Key)){
                this.findViewById(R.id.field3).setVisibility(View.VISIBLE);
                field3Input.setHint(getFieldAttribute(field3Key, titleKey));
                if(getFieldAttribute(field3Key, defaultValueKey).length() >0 && !getFieldAttribute(field3Key, defaultValueKey).equals("null"))
                    field3Input.setText(getFieldAttribute(field3Key, defaultValueKey));
                if(getFieldAttribute(field3Key, typeKey).equals("text"))
                    field3Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field3Key, typeKey).equals("numeric"))
                    field3Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field3).setVisibility(View.GONE);
            }

            field4Input = (EditText) findViewById(R.id.input_field4);
            field4Error = (TextView) findViewById(R.id.errorinputfield4);
            if(hasField(field4Key)){
                this.findViewById(R.id.field4).setVisibility(View.VISIBLE);
                field4Input.setHint(getFieldAttribute(field4Key, titleKey));
                if(getFieldAttribute(field4Key, defaultValueKey).length() >0 && !getFieldAttribute(field4Key, defaultValueKey).equals("null"))
                    field4Input.setText(getFieldAttribute(field4Key, defaultValueKey));
                if(getFieldAttribute(field4Key, typeKey).equals("text"))
                    field4Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field4Key, typeKey).equals("numeric"))
                    field4Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field4).setVisibility(View.GONE);
            }

            field5Input = (EditText) findViewById(R.id.input_field5);
            field5Error = (TextView) findViewById(R.id.errorinputfield5);
            if(hasField(field5Key)){
                this.findViewById(R.id.field5).setVisibility(View.VISIBLE);
                field5Input.setHint(getFieldAttribute(field5Key, titleKey));
                if(getFieldAttribute(field5Key, defaultValueKey).length() >0 && !getFieldAttribute(field5Key, defaultValueKey).equals("null"))
                    field5Input.setText(getFieldAttribute(field5Key, defaultValueKey));
                if(getFieldAttribute(field5Key, typeKey).equals("text"))
                    field5Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field5Key, typeKey).equals("numeric"))
                    field5Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field5).setVisibility(View.GONE);
            }

            field6Input = (EditText) findViewById(R.id.input_field6);
            field6Error = (TextView) findViewById(R.id.errorinputfield6);
            if(hasField(field6Key)){
                this.findViewById(R.id.field6).setVisibility(View.VISIBLE);
                field6Input.setHint(getFieldAttribute(field6Key, titleKey));
                if(getFieldAttribute(field6Key, defaultValueKey).length() >0 && !getFieldAttribute(field6Key, defaultValueKey).equals("null"))
                    field6Input.setText(getFieldAttribute(field6Key, defaultValueKey));
                if(getFieldAttribute(field6Key, typeKey).equals("text"))
                    field6Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field6Key, typeKey).equals("numeric"))
                    field6Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field6).setVisibility(View.GONE);
            }

            field7Input = (EditText) findViewById(R.id.input_field7);
            field7Error = (TextView) findViewById(R.id.errorinputfield7);
            if(hasField(field7Key)){
                this.findViewById(R.id.field7).setVisibility(View.VISIBLE);
                field7Input.setHint(getFieldAttribute(field7Key, titleKey));
                if(getFieldAttribute(field7Key, defaultValueKey).length() >0 && !getFieldAttribute(field7Key, defaultValueKey).equals("null"))
                    field7Input.setText(getFieldAttribute(field7Key, defaultValueKey));
                if(getFieldAttribute(field7Key, typeKey).equals("text"))
                    field7Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field7Key, typeKey).equals("numeric"))
                    field7Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field7).setVisibility(View.GONE);
            }

            field8Input = (EditText) findViewById(R.id.input_field8);
            field8Error = (TextView) findViewById(R.id.errorinputfield8);
            if(hasField(field8Key)){
                this.findViewById(R.id.field8).setVisibility(View.VISIBLE);
                field8Input.setHint(getFieldAttribute(field8Key, titleKey));
                if(getFieldAttribute(field8Key, defaultValueKey).length() >0 && !getFieldAttribute(field8Key, defaultValueKey).equals("null"))
                    field8Input.setText(getFieldAttribute(field8Key, defaultValueKey));
                if(getFieldAttribute(field8Key, typeKey).equals("text"))
                    field8Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field8Key, typeKey).equals("numeric"))
                    field8Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field8).setVisibility(View.GONE);
            }

            field9Input = (EditText) findViewById(R.id.input_field9);
            field9Error = (TextView) findViewById(R.id.errorinputfield9);
            if(hasField(field9Key)){
                this.findViewById(R.id.field9).setVisibility(View.VISIBLE);
                field9Input.setHint(getFieldAttribute(field9Key, titleKey));
                if(getFieldAttribute(field9Key, defaultValueKey).length() >0 && !getFieldAttribute(field9Key, defaultValueKey).equals("null"))
                    field9Input.setText(getFieldAttribute(field9Key, defaultValueKey));
                if(getFieldAttribute(field9Key, typeKey).equals("text"))
                    field9Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field9Key, typeKey).equals("numeric"))
                    field9Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field9).setVisibility(View.GONE);
            }

            field10Input = (EditText) findViewById(R.id.input_field10);
            field10Error = (TextView) findViewById(R.id.errorinputfield10);
            if(hasField(field10Key)){
                this.findViewById(R.id.field10).setVisibility(View.VISIBLE);
                field10Input.setHint(getFieldAttribute(field10Key, titleKey));
                if(getFieldAttribute(field10Key, defaultValueKey).length() >0 && !getFieldAttribute(field10Key, defaultValueKey).equals("null"))
                    field10Input.setText(getFieldAttribute(field10Key, defaultValueKey));
                if(getFieldAttribute(field10Key, typeKey).equals("text"))
                    field10Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field10Key, typeKey).equals("numeric"))
                    field10Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field10).setVisibility(View.GONE);
            }

            field11Input = (EditText) findViewById(R.id.input_field11);
            field11Error = (TextView) findViewById(R.id.errorinputfield11);
            if(hasField(field11Key)){
                this.findViewById(R.id.field11).setVisibility(View.VISIBLE);
                field11Input.setHint(getFieldAttribute(field11Key, titleKey));
                if(getFieldAttribute(field11Key, defaultValueKey).length() >0 && !getFieldAttribute(field11Key, defaultValueKey).equals("null"))
                    field11Input.setText(getFieldAttribute(field11Key, defaultValueKey));
                if(getFieldAttribute(field11Key, typeKey).equals("text"))
                    field11Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field11Key, typeKey).equals("numeric"))
                    field11Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field11).setVisibility(View.GONE);
            }

            field12Input = (EditText) findViewById(R.id.input_field12);
            field12Error = (TextView) findViewById(R.id.errorinputfield12);
            if(hasField(field12Key)){
                this.findViewById(R.id.field12).setVisibility(View.VISIBLE);
                field12Input.setHint(getFieldAttribute(field12Key, titleKey));
                if(getFieldAttribute(field12Key, defaultValueKey).length() >0 && !getFieldAttribute(field12Key, defaultValueKey).equals("null"))
                    field12Input.setText(getFieldAttribute(field12Key, defaultValueKey));
                if(getFieldAttribute(field12Key, typeKey).equals("text"))
                    field12Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field12Key, typeKey).equals("numeric"))
                    field12Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field12).setVisibility(View.GONE);
            }

            field13Input = (EditText) findViewById(R.id.input_field13);
            field13Error = (TextView) findViewById(R.id.errorinputfield13);
            if(hasField(field13Key)){
                this.findViewById(R.id.field13).setVisibility(View.VISIBLE);
                field13Input.setHint(getFieldAttribute(field13Key, titleKey));
                if(getFieldAttribute(field13Key, defaultValueKey).length() >0 && !getFieldAttribute(field13Key, defaultValueKey).equals("null"))
                    field13Input.setText(getFieldAttribute(field13Key, defaultValueKey));
                if(getFieldAttribute(field13Key, typeKey).equals("text"))
                    field13Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field13Key, typeKey).equals("numeric"))
                    field13Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field13).setVisibility(View.GONE);
            }

            field14Input = (EditText) findViewById(R.id.input_field14);
            field14Error = (TextView) findViewById(R.id.errorinputfield14);
            if(hasField(field14Key)){
                this.findViewById(R.id.field14).setVisibility(View.VISIBLE);
                field14Input.setHint(getFieldAttribute(field14Key, titleKey));
                if(getFieldAttribute(field14Key, defaultValueKey).length() >0 && !getFieldAttribute(field14Key, defaultValueKey).equals("null"))
                    field14Input.setText(getFieldAttribute(field14Key, defaultValueKey));
                if(getFieldAttribute(field14Key, typeKey).equals("text"))
                    field14Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field14Key, typeKey).equals("numeric"))
                    field14Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field14).setVisibility(View.GONE);
            }

            // Field15 is the last slot. A config entry whose name is not field1 to field15 stays
            // in fieldConfigs but is never shown or validated.
            field15Input = (EditText) findViewById(R.id.input_field15);
            field15Error = (TextView) findViewById(R.id.errorinputfield15);
            if(hasField(field15Key)){
                this.findViewById(R.id.field15).setVisibility(View.VISIBLE);
                field15Input.setHint(getFieldAttribute(field15Key, titleKey));
                if(getFieldAttribute(field15Key, defaultValueKey).length() >0 && !getFieldAttribute(field15Key, defaultValueKey).equals("null"))
                    field15Input.setText(getFieldAttribute(field15Key, defaultValueKey));
                if(getFieldAttribute(field15Key, typeKey).equals("text"))
                    field15Input.setInputType(InputType.TYPE_CLASS_TEXT);
                else if(getFieldAttribute(field15Key, typeKey).equals("numeric"))
                    field15Input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                this.findViewById(R.id.field15).setVisibility(View.GONE);
            }

            // The OTP row is required on this screen: validateOtp runs last in the submit chain
            // and rejects a blank entry.
            otpLayout = (LinearLayout) findViewById(R.id.otp);
            otpLayout.setVisibility(View.VISIBLE);
            otpInput = (EditText) findViewById(R.id.input_otp);
            otpError = (TextView) findViewById(R.id.errorinputotp);

            // Only btn_add is shown at first. btn_biometric is wired here but stays hidden until
            // onResponse gets a "KYC" reply.
            findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
            // btn_add starts the full validation chain in onClick and, if everything passes, calls
            // sendRemitterOtp.
            findViewById(R.id.btn_add).setOnClickListener(this);
            findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
            // The listener is attached now so the button works as soon as the KYC branch of
            // onResponse makes it visible.
            findViewById(R.id.btn_biometric).setOnClickListener(this);
            findViewById(R.id.btn_biometric).setVisibility(View.GONE);

            // Attached after the defaults and the username were set, so only edits made by the
            // user trigger live validation.
            usernameInput.addTextChangedListener(new InputTextWatcher(usernameInput));
            field1Input.addTextChangedListener(new InputTextWatcher(field1Input));
            field2Input.addTextChangedListener(new InputTextWatcher(field2Input));
            field3Input.addTextChangedListener(new InputTextWatcher(field3Input));
            field4Input.addTextChangedListener(new InputTextWatcher(field4Input));
            field5Input.addTextChangedListener(new InputTextWatcher(field5Input));
            field6Input.addTextChangedListener(new InputTextWatcher(field6Input));
            field7Input.addTextChangedListener(new InputTextWatcher(field7Input));
            field8Input.addTextChangedListener(new InputTextWatcher(field8Input));
            field9Input.addTextChangedListener(new InputTextWatcher(field9Input));
            field10Input.addTextChangedListener(new InputTextWatcher(field10Input));
            field11Input.addTextChangedListener(new InputTextWatcher(field11Input));
            field12Input.addTextChangedListener(new InputTextWatcher(field12Input));
            field13Input.addTextChangedListener(new InputTextWatcher(field13Input));
            field14Input.addTextChangedListener(new InputTextWatcher(field14Input));
            field15Input.addTextChangedListener(new InputTextWatcher(field15Input));


            // BIND_AUTO_CREATE creates the service if it is not running. Because onResponse can
            // call initViews again, the same connection can be bound more than once while the
            // screen is open.
            bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, Context.BIND_AUTO_CREATE);

            // Without fine-location permission, a non-cancelable popup explains why it is needed.
            // Cancel leaves the screen without location updates until btn_biometric or a later
            // permission result starts them.
            if (!hasLocationPermissionGranted()) {
                new AlertPopup.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.whiteColor))
                        .setTitle(getString(R.string.location_permission))
                        .setMessage(getString(R.string.location_des))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                        .setPositiveText(getResources().getString(R.string.grant_permission))
                        .setPositiveColor(Color.parseColor(AppConstants.greenColor))
                        .setAnimation(PopupAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.location), IconVisibility.Visible)
                        .onPositiveClicked(new PopupListener() {
                            @Override
                            public void onClick() {
                                // Checks again at click time, because the permission may have been
                                // granted while the popup was open. The request code 34 is matched
                                // in onRequestPermissionsResult.
                                if (!hasLocationPermissionGranted()) requestLocationPermission();
                            }
                        }).onNegativeClicked(new PopupListener() {
                    @Override
                    public void onClick() {
                    }
                }).build();
            } else {
                // With permission already granted, the settings check runs only when
                // PaymentModeResolver reports location as off, which can bring up the system
                // dialog to turn it on. When location is on, nothing starts here.
                if (!PaymentModeResolver.isLocationEnabled(context)) {
                    startLocationUpdates();
                }
            }
        }catch (Exception ex){
            // Any exception while building the screen is logged and recorded, and the views set up
            // so far stay as they are.
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Checks only ACCESS_FINE_LOCATION. Coarse location alone counts as not granted.
     */
    private boolean hasLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The result arrives in onRequestPermissionsResult under code 34, and that method starts
     * location updates on a grant.
     */
    private void requestLocationPermission(){
        ActivityCompat.requestPermissions(IPayCreateSenderIsVerifiedActivity.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                34);
    }

    /**
     * Builds a high-accuracy request and asks the settings client whether the device can meet it.
     * On success the bound service is asked for updates. On RESOLUTION_REQUIRED the system dialog
     * opens, and its result returns to onActivityResult as request code 100.
     */
    private void startLocationUpdates() {

        mSettingsClient = LocationServices.getSettingsClient(context);

        //Create Location Requests object.
        LocationRequest locationRequest = new LocationRequest();
        // An update interval of 10000 ms, which is 10 seconds.
        locationRequest.setInterval(10000L);
        // Updates can arrive as often as every 5000 ms, which is 5 seconds, when other apps
        // request location more often.
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        mLocationSettingsRequest = builder.build();

        try {
            // Listeners registered with the activity as scope are removed when the activity stops,
            // so a late result after onStop is not delivered.
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse response) {
                    // If the binding has not connected yet, nothing is requested and this path
                    // does not retry.
                    if (locationService != null) {
                        locationService.requestLocationUpdates();
                    }
                }
            }).addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception ex) {
                    // The failure is treated as an ApiException so its status code can be read.
                    int statusCode = ((ApiException) ex).getStatusCode();
                    switch (statusCode) {
                        // Only RESOLUTION_REQUIRED is handled. Other status codes, and a failure
                        // to send the resolution intent, leave location updates unstarted with no
                        // message.
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the
                                // result in onActivityResult().
                                // Request code 100 is handled in onActivityResult, which retries
                                // or starts updates depending on the user's choice.
                                ((ResolvableApiException) ex).startResolutionForResult(IPayCreateSenderIsVerifiedActivity.this, 100);
                            } catch (IntentSender.SendIntentException sie) {
                            }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            // Result of ScanFingerprintDataActivity, which is launched from
            // startFingerprintCapture.
            if (requestCode == ScanConstants.captureRequestCode) {

                // Empty defaults, so a missing extra turns into "" rather than null before the
                // values are put into the JSON body.
                String captureStatus = "";
                String captureData = "";
                String captureType = "";

                if (data != null) {

                    // A result without a status extra is treated as "USER CANCELLED". Missing data
                    // or type extras become empty strings.
                    if (data.getStringExtra(ScanConstants.CaptureExtras.captureDataStatusKey) != null)
                        captureStatus = data.getStringExtra(ScanConstants.CaptureExtras.captureDataStatusKey);
                    else
                        captureStatus = "USER CANCELLED";

                    if (data.getStringExtra(ScanConstants.CaptureExtras.captureDataKey) != null)
                        captureData = data.getStringExtra(ScanConstants.CaptureExtras.captureDataKey);
                    else
                        captureData = "";

                    if (data.getStringExtra(ScanConstants.CaptureExtras.captureTypeKey) != null)
                        captureType = data.getStringExtra(ScanConstants.CaptureExtras.captureTypeKey);
                    else
                        captureType = "";

                } else {
                    // A null intent, for example when the capture screen is closed without setting
                    // a result, is also treated as cancelled.
                    captureStatus = "USER CANCELLED";
                }

                if (captureStatus != null) {
                    // Only the exact status "SUCCESS" sends the KYC request. Any other status,
                    // including "USER CANCELLED", is shown in a toast that includes the status
                    // text.
                    if (captureStatus.equals("SUCCESS")) {

                        // Built from the capture result plus session values: the customer mobile,
                        // outlet id, Aadhaar number, reference key and device location. If a put
                        // throws JSONException, the keys added before it are kept and the request
                        // is still sent.
                        JSONObject kycBody = new JSONObject();
                        try {
                            kycBody.put("mobile", session.getIpayCustomer());
                            kycBody.put(AppConstants.outletIdKey, session.getLoginResponse().getIpayoutletid());
                            kycBody.put(AppConstants.captureDataKey, captureData);
                            kycBody.put(AppConstants.aadhaarNumberParam, session.getAadhaarNumber());
                            kycBody.put(AppConstants.referenceKey, session.getReferenceKey());
                            kycBody.put(AppConstants.latLongKey, session.getDeviceLocation());
                            kycBody.put(AppConstants.captureTypeKey, captureType);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        // The network is checked before any work starts. When offline, a warning
                        // dialog is shown and no request is made.
                        if (ConnectivityHelper.networkChecker.isConnected(context)) {
                            progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                            showProgress();
                            // The thread only builds and enqueues the call. Enqueue is
                            // asynchronous, so the thread ends at once, and the callbacks run on
                            // OkHttp's own threads.
                            Thread th = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Debug logging of the full request body, enabled only by
                                    // AppConstants.isFlagSet.
                                    if (AppConstants.isFlagSet) {
                                        Log.e("map : ", kycBody.toString());
                                    }
                                    // The DMR type selects the URL: the ipay type uses the ipay
                                    // KYC URL and the dmr5 type uses the PPI KYC URL. Any other
                                    // type leaves remitterUrl empty, so only the query string is
                                    // passed to postJson.
                                    String remitterUrl = "";
                                    if (session.getDmrType().equals(AppConstants.ipayTag))
                                        remitterUrl = AppConstants.ipayRemitterKycUrl;
                                    else if (session.getDmrType().equals(AppConstants.dmr5Tag))
                                        remitterUrl = AppConstants.dmtPpiRemitterKycUrl;
                                    // The API token and the response format go in the query
                                    // string, and kycBody is sent as the JSON request body.
                                    ApiClient.getInstance().postJson(remitterUrl + "?" + AppConstants.apiTokenKey + "=" + session.getApiToken() + "&" + AppConstants.formatParam + "=" + AppConstants.jsonKey, kycBody.toString()).enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException ex) {
                                            // The UI work is posted with runOnUiThread, so this
                                            // callback thread returns at once.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    hideProgressDialog();
                                                    Toast.makeText(
                                                            IPayCreateSenderIsVerifiedActivity.this,
                                                            "onFailure." + ex.toString(),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            // Stays "" when there is no body, which the check
                                            // below treats like an empty reply.
                                            String responseBody = "";

                                            // The body can be read only once; responseBody holds it
                                            // for the checks below.
                                            if (response.body() != null)
                                                responseBody = response.body().string();

                                            if (AppConstants.isFlagSet) {
                                                Log.e("success........", "success" + responseBody);
                                            }

                                            // The progress dialog is closed for every response. A
                                            // body of "null", "" or "[]", or a JSONException,
                                            // produces no other UI update.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideProgressDialog();
                                                }
                                            });
                                            // Only a non-empty body that is not "null" or "[]" is
                                            // parsed. For example, "[]" closes the progress dialog
                                            // and shows nothing else.
                                            if (!responseBody.equals("null") && !responseBody.isEmpty() && !responseBody.equals("[]")) {
                                                JSONObject json = null;
                                                try {
                                                    // A body that is not a JSON object, such as plain
                                                    // text, throws JSONException and is only printed.
                                                    json = new JSONObject(responseBody);
                                                    String responseStringCode = "", responseStringStatus = "";
                                                    if (json.has("statuscode"))
                                                        responseStringCode = json.getString("statuscode");
                                                    if (json.has("status"))
                                                        responseStringStatus = json.getString("status");
                                                    // Absent keys leave statuscode and status as "". An
                                                    // empty code goes to the warning branch with a blank
                                                    // title.
                                                    final String statusCode = responseStringCode;
                                                    final String statusMessage = responseStringStatus;

                                                    // Only the statuscode "TXN" counts as success. It is
                                                    // a different value from the "TXN0" checked in
                                                    // the activity's onResponse.
                                                    if (statusCode.equals("TXN")) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                // Closing the dialog again is harmless because
                                                                // hideProgressDialog checks isShowing first.
                                                                hideProgressDialog();
                                                                Toast.makeText(
                                                                        context,
                                                                        "KYC_UPDATE = " + statusMessage,
                                                                        Toast.LENGTH_LONG).show();
                                                                // The remitter details are refreshed and the screen
                                                                // is closed only when AppConstants.remitterRefreshListener is set;
                                                                // when it is null, the toast appears and the screen
                                                                // stays open.
                                                                if(AppConstants.remitterRefreshListener!=null){
                                                                    // Asks the registered listener to reload remitter
                                                                    // details using the current session, then closes
                                                                    // this screen.
                                                                    AppConstants.remitterRefreshListener.onAction(session, null, "REMITTER_DETAILS", "");
                                                                    ((Activity) context).finish();
                                                                }
                                                            }
                                                        });

                                                    } else {
                                                        // Any other status code is shown as a warning, with
                                                        // the code as the title and the status as the text.
                                                        // The screen stays open so the user can retry the
                                                        // capture with btn_biometric.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                hideProgressDialog();
                                                                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                                                        .setTitleText(statusCode)
                                                                        .setContentText(statusMessage)
                                                                        .show();
                                                            }
                                                        });
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                            // Starting the thread returns at once; the progress dialog stays up
                            // until one of the callbacks closes it.
                            th.start();
                        } else {
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.oops))
                                    .setContentText(getString(R.string.network_conn))
                                    .show();
                        }


                    } else {
                        // Reports a capture that did not succeed, showing the raw status from the
                        // scanner.
                        Toast.makeText(
                                this,
                                "CAPTURE_DATA_STATUS == " + captureStatus,
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "USER CANCELLED", Toast.LENGTH_LONG)
                            .show();
                }
            } else if (requestCode == 100) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        if (locationService != null) {
                            // The user accepted the settings change, so the bound service starts
                            // updates. If the binding has not connected, a toast reports that
                            // updates could not start.
                            locationService.requestLocationUpdates();
                        } else {
                            Toast.makeText(this, "Could not updates location.", Toast.LENGTH_LONG)
                                    .show();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // When the user declines and location is still off, the settings check
                        // runs again and can show the same dialog once more. This repeats until
                        // the user accepts or turns location on.
                        if (!PaymentModeResolver.isLocationEnabled(context)) {
                            startLocationUpdates();
                        }
                        break;
                }
            }
        } catch (Exception e) {

            // Any exception from either branch is recorded with TAG as a breadcrumb.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }

    }

    /**
     * The isShowing guard lets several paths call this in sequence without showing the dialog
     * twice.
     */
    private void showProgress(){
        if(!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Safe to call from every response path, even when the dialog was never shown.
     */
    private void hideProgressDialog(){
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Sends the OTP for validation to the URL for the session's DMR type (ipay, dmr6 or dmr5).
     * With any other type no request is sent and the progress dialog stays open. The result
     * arrives through onResponse.
     */
    private void sendRemitterOtp(String otp){
        try {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                // Form parameters for the validate request: the API token, the customer mobile,
                // remitter id, the entered OTP, outlet id, reference key and the response format.
                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.apiTokenKey, session.getApiToken());
                map.put("mobile", session.getIpayCustomer());
                map.put("remitter_id", session.getIpayId());
                map.put("otp", otp);
                map.put(AppConstants.outletIdKey, session.getLoginResponse().getIpayoutletid());
                map.put(AppConstants.referenceKey, session.getReferenceKey());
                map.put(AppConstants.formatParam, AppConstants.jsonKey);
                // Each branch sends the same map and differs only in the URL. The reply reaches
                // onResponse through callback.
                if (session.getDmrType().equals(AppConstants.ipayTag))
                    RemitterDetailsHandler.getInstance(context).sendRequest(callback, AppConstants.ipayRemitterValidateUrl, map);
                else if (session.getDmrType().equals(AppConstants.dmr6Tag))
                    RemitterDetailsHandler.getInstance(context).sendRequest(callback, AppConstants.dmr6RemitterValidateUrl, map);
                else if (session.getDmrType().equals(AppConstants.dmr5Tag))
                    RemitterDetailsHandler.getInstance(context).sendRequest(callback, AppConstants.dmtPpiRemitterValidateUrl, map);
            } else {
                // When offline, no progress dialog is shown and the request is skipped.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        }catch (Exception ex){
            // A failure here, such as a null login response, leaves any open progress dialog
            // showing.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * The keyboard mode changes only when the view actually takes focus. Once set to
     * ALWAYS_VISIBLE, it stays that way for the rest of the activity's life.
     */
    private void focusAndShowKeyboard(View v){
        if (v.requestFocus())
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onResponse(String responseCode, String responseMessage) {
        try {
            hideProgressDialog();
            // "TXN0" while the session's verified flag is "0" shows the message as a warning. Both
            // buttons close the screen.
            if (responseCode.equals("TXN0") && session.getIpayIsVerified().equals("0")) {
                new AlertPopup.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.amberColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(responseMessage)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConstants.amberColor))
                        .setAnimation(PopupAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .onPositiveClicked(new PopupListener() {
                            @Override
                            public void onClick() {
                                ((Activity) context).finish();
                            }
                        }).onNegativeClicked(new PopupListener() {
                    @Override
                    public void onClick() {
                        ((Activity) context).finish();

                    }
                }).build();
            } else if (responseCode.equals("TXN0") && session.getIpayIsVerified().equals("1")) {

                // Rebuilds the screen before the success popup. This reinflates the layout, so
                // typed input is cleared, reloads fieldConfigs, binds the service again, and
                // repeats the permission prompt if permission is missing.
                initViews();

                new AlertPopup.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.greenColor))
                        .setTitle(context.getResources().getString(R.string.success))
                        .setMessage(responseMessage)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConstants.greenColor))
                        .setAnimation(PopupAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible)
                        .onPositiveClicked(new PopupListener() {
                            @Override
                            public void onClick() {
                                // Either button opens IPayTabsActivity with a slide transition and
                                // closes this screen, so the user cannot come back here.
                                startActivity(new Intent(context, IPayTabsActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                ((Activity) context).finish();
                            }
                        }).onNegativeClicked(new PopupListener() {
                    @Override
                    public void onClick() {
                        startActivity(new Intent(context, IPayTabsActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        ((Activity) context).finish();
                    }
                }).build();
            } else if (responseCode.equals("RNF")) {
                // "RNF" replaces this screen with IPayCreateSenderActivity.
                startActivity(new Intent(context, IPayCreateSenderActivity.class));
                ((Activity) context).finish();
            } else if (responseCode.equals("KYC")) {
                // "KYC" switches the screen to the biometric step: btn_add is hidden so the OTP
                // cannot be resent, and btn_biometric is shown so the capture can be retried.
                findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
                findViewById(R.id.btn_add).setVisibility(View.GONE);
                findViewById(R.id.btn_biometric).setVisibility(View.VISIBLE);
                // Starts the capture at once instead of waiting for the user to press
                // btn_biometric.
                startFingerprintCapture();
            } else {
                // Every other code lands here, including "TXN0" with a verified flag other than
                // "0" or "1". The listeners do nothing, so the user stays on the form and can
                // correct the input and resubmit.
                new AlertPopup.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.amberColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(responseMessage)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConstants.amberColor))
                        .setAnimation(PopupAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .onPositiveClicked(new PopupListener() {
                            @Override
                            public void onClick() {
                            }
                        }).onNegativeClicked(new PopupListener() {
                    @Override
                    public void onClick() {
                    }
                }).build();
            }
        } catch (Exception ex) {
            // Printed and recorded, for example when responseCode or the verified flag is null.
            ex.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Checks the trimmed length in two steps: an empty value gets the first message, one to nine
     * characters get the second, and ten or more pass. For example, "123456789" fails with the
     * second message and "1234567890" passes.
     */
    private boolean validateUsername() {
        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                usernameError.setText(getString(R.string.err_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(usernameInput);
                return false;
            } else if (usernameInput.getText().toString().trim().length() <= 9) {
                usernameError.setText(getString(R.string.err_v_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(usernameInput);
                return false;
            } else {
                usernameError.setVisibility(View.GONE);
                return true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        // Reached only after an exception. Returning false stops the submit chain in onClick.
        return false;
    }

    /**
     * validateField1–15 are the same check with a different field. Optional or unconfigured fields
     * always pass. A mandatory field with min and max both 0 also always passes. Otherwise the
     * trimmed length must fall in [min, max]: with min 4 and max 6, "abc" and "abcdefg" fail and
     * "abcd" passes. A max of 0 sets no upper limit.
     */
    private boolean validateField1() {
        try {
            // A field without a mandatory config returns true without touching its error view.
            if(isFieldMandatory(field1Key)) {
                // When both limits are 0, there is nothing to check and the field passes, even if
                // it is blank.
                if(getFieldLimit(field1Key, "min") !=0 || getFieldLimit(field1Key, "max") != 0){
                    // The minimum is checked first. For a blank mandatory field with min 1, the
                    // length 0 is below the minimum, so the error is shown here.
                    if(field1Input.getText().toString().trim().length() < getFieldLimit(field1Key, "min")){
                        field1Error.setText(errorPrefix + getFieldAttribute(field1Key, titleKey));
                        field1Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field1Input);
                        return false;
                    }else if(getFieldLimit(field1Key, "max") != 0 && field1Input.getText().toString().trim().length() > getFieldLimit(field1Key, "max")){
                        field1Error.setText(errorPrefix + getFieldAttribute(field1Key, titleKey));
                        field1Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field1Input);
                        return false;
                    }
                    else {
                        // The error view is hidden only when a limited field passes. A field that
                        // passes for another reason leaves it as it was.
                        field1Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        // Reached only when an exception was thrown, for example a null config name. The field
        // then fails, and submit stops at it.
        return false;
    }

    private boolean validateField2() {
        try {
            if(isFieldMandatory(field2Key)) {
                if(getFieldLimit(field2Key, "min") !=0 || getFieldLimit(field2Key, "max") != 0){
                    if(field2Input.getText().toString().trim().length() < getFieldLimit(field2Key, "min")){
                        field2Error.setText(errorPrefix + getFieldAttribute(field2Key, titleKey));
                        field2Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field2Input);
                        return false;
                    }else if(getFieldLimit(field2Key, "max") != 0 && field2Input.getText().toString().trim().length() > getFieldLimit(field2Key, "max")){
                        field2Error.setText(errorPrefix + getFieldAttribute(field2Key, titleKey));
                        field2Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field2Input);
                        return false;
                    }
                    else {
                        field2Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    private boolean validateField3() {
        try {
            if(isFieldMandatory(field3Key)) {
                if(getFieldLimit(field3Key, "min") !=0 || getFieldLimit(field3Key, "max") != 0){
                    if(field3Input.getText().toString().trim().length() < getFieldLimit(field3Key, "min")){
                        field3Error.setText(errorPrefix + getFieldAttribute(field3Key, titleKey));
                        field3Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field3Input);
                        return false;
                    }else if(getFieldLimit(field3Key, "max") != 0 && field3Input.getText().toString().trim().length() > getFieldLimit(field3Key, "max")){
                        field3Error.setText(errorPrefix + getFieldAttribute(field3Key, titleKey));
                        field3Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field3Input);
                        return false;
                    }
                    else {
                        field3Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    private boolean validateField4() {
        try {
            if(isFieldMandatory(field4Key)) {
                if(getFieldLimit(field4Key, "min") !=0 || getFieldLimit(field4Key, "max") != 0){
                    if(field4Input.getText().toString().trim().length() < getFieldLimit(field4Key, "min")){
                        field4Error.setText(errorPrefix + getFieldAttribute(field4Key, titleKey));
                        field4Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field4Input);
                        return false;
                    }else if(getFieldLimit(field4Key, "max") != 0 && field4Input.getText().toString().trim().length() > getFieldLimit(field4Key, "max")){
                        field4Error.setText(errorPrefix + getFieldAttribute(field4Key, titleKey));
                        field4Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field4Input);
                        return false;
                    }
                    else {
                        field4Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    private boolean validateField5() {
        try {
            if(isFieldMandatory(field5Key)) {
                if(getFieldLimit(field5Key, "min") !=0 || getFieldLimit(field5Key, "max") != 0){
                    if(field5Input.getText().toString().trim().length() < getFieldLimit(field5Key, "min")){
                        field5Error.setText(errorPrefix + getFieldAttribute(field5Key, titleKey));
                        field5Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field5Input);
                        return false;
                    }else if(getFieldLimit(field5Key, "max") != 0 && field5Input.getText().toString().trim().length() > getFieldLimit(field5Key, "max")){
                        field5Error.setText(errorPrefix + getFieldAttribute(field5Key, titleKey));
                        field5Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field5Input);
                        return false;
                    }
                    else {
                        field5Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    private boolean validateField6() {
        try {
            if(isFieldMandatory(field6Key)) {
                if(getFieldLimit(field6Key, "min") !=0 || getFieldLimit(field6Key, "max") != 0){
                    if(field6Input.getText().toString().trim().length() < getFieldLimit(field6Key, "min")){
                        field6Error.setText(errorPrefix + getFieldAttribute(field6Key, titleKey));
                        field6Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field6Input);
                        return false;
                    }else if(getFieldLimit(field6Key, "max") != 0 && field6Input.getText().toString().trim().length() > getFieldLimit(field6Key, "max")){
                        field6Error.setText(errorPrefix + getFieldAttribute(field6Key, titleKey));
                        field6Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field6Input);
                        return false;
                    }
                    else {
                        field6Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    private boolean validateField7() {
        try {
            if(isFieldMandatory(field7Key)) {
                if(getFieldLimit(field7Key, "min") !=0 || getFieldLimit(field7Key, "max") != 0){
                    if(field7Input.getText().toString().trim().length() < getFieldLimit(field7Key, "min")){
                        field7Error.setText(errorPrefix + getFieldAttribute(field7Key, titleKey));
                        field7Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field7Input);
                        return false;
                    }else if(getFieldLimit(field7Key, "max") != 0 && field7Input.getText().toString().trim().length() > getFieldLimit(field7Key, "max")){
                        field7Error.setText(errorPrefix + getFieldAttribute(field7Key, titleKey));
                        field7Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field7Input);
                        return false;
                    }
                    else {
                        field7Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    private boolean validateField8() {
        try {
            if(isFieldMandatory(field8Key)) {
                if(getFieldLimit(field8Key, "min") !=0 || getFieldLimit(field8Key, "max") != 0){
                    if(field8Input.getText().toString().trim().length() < getFieldLimit(field8Key, "min")){
                        field8Error.setText(errorPrefix + getFieldAttribute(field8Key, titleKey));
                        field8Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field8Input);
                        return false;
                    }else if(getFieldLimit(field8Key, "max") != 0 && field8Input.getText().toString().trim().length() > getFieldLimit(field8Key, "max")){
                        field8Error.setText(errorPrefix + getFieldAttribute(field8Key, titleKey));
                        field8Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field8Input);
                        return false;
                    }
                    else {
                        field8Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    private boolean validateField9() {
        try {
            if(isFieldMandatory(field9Key)) {
                if(getFieldLimit(field9Key, "min") !=0 || getFieldLimit(field9Key, "max") != 0){
                    if(field9Input.getText().toString().trim().length() < getFieldLimit(field9Key, "min")){
                        field9Error.setText(errorPrefix + getFieldAttribute(field9Key, titleKey));
                        field9Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field9Input);
                        return false;
                    }else if(getFieldLimit(field9Key, "max") != 0 && field9Input.getText().toString().trim().length() > getFieldLimit(field9Key, "max")){
                        field9Error.setText(errorPrefix + getFieldAttribute(field9Key, titleKey));
                        field9Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field9Input);
                        return false;
                    }
                    else {
                        field9Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    private boolean validateField10() {
        try {
            if(isFieldMandatory(field10Key)) {
                if(getFieldLimit(field10Key, "min") !=0 || getFieldLimit(field10Key, "max") != 0){
                    if(field10Input.getText().toString().trim().length() < getFieldLimit(field10Key, "min")){
                        field10Error.setText(errorPrefix + getFieldAttribute(field10Key, titleKey));
                        field10Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field10Input);
                        return false;
                    }else if(getFieldLimit(field10Key, "max") != 0 && field10Input.getText().toString().trim().length() > getFieldLimit(field10Key, "max")){
                        field10Error.setText(errorPrefix + getFieldAttribute(field10Key, titleKey));
                        field10Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field10Input);
                        return false;
                    }
                    else {
                        field10Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    private boolean validateField11() {
        try {
            if(isFieldMandatory(field11Key)) {
                if(getFieldLimit(field11Key, "min") !=0 || getFieldLimit(field11Key, "max") != 0){
                    if(field11Input.getText().toString().trim().length() < getFieldLimit(field11Key, "min")){
                        field11Error.setText(errorPrefix + getFieldAttribute(field11Key, titleKey));
                        field11Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field11Input);
                        return false;
                    }else if(getFieldLimit(field11Key, "max") != 0 && field11Input.getText().toString().trim().length() > getFieldLimit(field11Key, "max")){
                        field11Error.setText(errorPrefix + getFieldAttribute(field11Key, titleKey));
                        field11Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field11Input);
                        return false;
                    }
                    else {
                        field11Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    private boolean validateField12() {
        try {
            if(isFieldMandatory(field12Key)) {
                if(getFieldLimit(field12Key, "min") !=0 || getFieldLimit(field12Key, "max") != 0){
                    if(field12Input.getText().toString().trim().length() < getFieldLimit(field12Key, "min")){
                        field12Error.setText(errorPrefix + getFieldAttribute(field12Key, titleKey));
                        field12Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field12Input);
                        return false;
                    }else if(getFieldLimit(field12Key, "max") != 0 && field12Input.getText().toString().trim().length() > getFieldLimit(field12Key, "max")){
                        field12Error.setText(errorPrefix + getFieldAttribute(field12Key, titleKey));
                        field12Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field12Input);
                        return false;
                    }
                    else {
                        field12Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    private boolean validateField13() {
        try {
            if(isFieldMandatory(field13Key)) {
                if(getFieldLimit(field13Key, "min") !=0 || getFieldLimit(field13Key, "max") != 0){
                    if(field13Input.getText().toString().trim().length() < getFieldLimit(field13Key, "min")){
                        field13Error.setText(errorPrefix + getFieldAttribute(field13Key, titleKey));
                        field13Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field13Input);
                        return false;
                    }else if(getFieldLimit(field13Key, "max") != 0 && field13Input.getText().toString().trim().length() > getFieldLimit(field13Key, "max")){
                        field13Error.setText(errorPrefix + getFieldAttribute(field13Key, titleKey));
                        field13Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field13Input);
                        return false;
                    }
                    else {
                        field13Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    private boolean validateField14() {
        try {
            if(isFieldMandatory(field14Key)) {
                if(getFieldLimit(field14Key, "min") !=0 || getFieldLimit(field14Key, "max") != 0){
                    if(field14Input.getText().toString().trim().length() < getFieldLimit(field14Key, "min")){
                        field14Error.setText(errorPrefix + getFieldAttribute(field14Key, titleKey));
                        field14Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field14Input);
                        return false;
                    }else if(getFieldLimit(field14Key, "max") != 0 && field14Input.getText().toString().trim().length() > getFieldLimit(field14Key, "max")){
                        field14Error.setText(errorPrefix + getFieldAttribute(field14Key, titleKey));
                        field14Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field14Input);
                        return false;
                    }
                    else {
                        field14Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    /**
     * Last field check in onClick's chain; only validateOtp comes after it.
     */
    private boolean validateField15() {
        try {
            if(isFieldMandatory(field15Key)) {
                if(getFieldLimit(field15Key, "min") !=0 || getFieldLimit(field15Key, "max") != 0){
                    if(field15Input.getText().toString().trim().length() < getFieldLimit(field15Key, "min")){
                        field15Error.setText(errorPrefix + getFieldAttribute(field15Key, titleKey));
                        field15Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field15Input);
                        return false;
                    }else if(getFieldLimit(field15Key, "max") != 0 && field15Input.getText().toString().trim().length() > getFieldLimit(field15Key, "max")){
                        field15Error.setText(errorPrefix + getFieldAttribute(field15Key, titleKey));
                        field15Error.setVisibility(View.VISIBLE);
                        focusAndShowKeyboard(field15Input);
                        return false;
                    }
                    else {
                        field15Error.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }


    /**
     * Only requires a non-blank value. Length and digits are not checked here and are left to the
     * validate request.
     */
    private boolean validateOtp() {
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                otpError.setText(getString(R.string.err_msg_otp));
                otpError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(otpInput);
                return false;
            } else {
                otpError.setVisibility(View.GONE);
                return true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    /**
     * Returns the min or max length of the last config entry named field. With no match, or with a
     * limit other than "min" or "max", it returns 0, which the validators treat as no limit.
     */
    private int getFieldLimit(String field, String limit){
        int limitValue = 0;
        try {
            if (fieldConfigs != null && fieldConfigs.size() > 0) {
                for (int i = 0; i < fieldConfigs.size(); i++) {
                    if (fieldConfigs.get(i).getName().equals(field))
                        if(limit.equals("min"))
                            limitValue = fieldConfigs.get(i).getMinLength();
                        else if(limit.equals("max"))
                            limitValue = fieldConfigs.get(i).getMaxLength();
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return limitValue;
    }

    /**
     * Returns the chosen attribute of the last config entry named field, or "" when nothing
     * matches. In that case an error reads just "Please enter the " with no title.
     */
    private String getFieldAttribute(String field, String attribute){
        String attributeValue = "";
        try {
            if (fieldConfigs != null && fieldConfigs.size() > 0) {
                for (int i = 0; i < fieldConfigs.size(); i++) {
                    if (fieldConfigs.get(i).getName().equals(field))
                        if(attribute.equals(titleKey))
                            attributeValue = fieldConfigs.get(i).getTitle();
                        else if(attribute.equals(typeKey))
                            attributeValue = fieldConfigs.get(i).getType();
                        else if(attribute.equals(defaultValueKey))
                            attributeValue = fieldConfigs.get(i).getDefaultValue();
                        else if(attribute.equals(parameterNameKey))
                            attributeValue = fieldConfigs.get(i).getParameterName();
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return attributeValue;
    }

    /**
     * False when fieldConfigs is null or empty or has no entry with that name, so the slot is
     * hidden in initViews.
     */
    private boolean hasField(String field){
        boolean hasField = false;

        try {
            if (fieldConfigs != null && fieldConfigs.size() > 0) {
                for (int i = 0; i < fieldConfigs.size(); i++) {
                    if (fieldConfigs.get(i).getName().equals(field))
                        hasField = fieldConfigs.get(i).isVisible();
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return hasField;
    }

    /**
     * A field with no matching config is treated as optional, so a hidden slot never blocks
     * submission.
     */
    private boolean isFieldMandatory(String field){
        boolean mandatory = false;

        try {
            if (fieldConfigs != null && fieldConfigs.size() > 0) {
                for (int i = 0; i < fieldConfigs.size(); i++) {
                    if (fieldConfigs.get(i).getName().equals(field))
                        mandatory = fieldConfigs.get(i).isRequired();
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return mandatory;
    }

    /**
     * Copies the visible entries from SessionData.registrationFields into new RegistrationField objects, so
     * later changes to the session list do not affect this screen. Invisible entries are skipped.
     * If the source is empty or null, the list stays empty and all fifteen fields stay hidden.
     */
    private List loadFieldConfigs(){
        // A new list is made on each call, so a rebuild through initViews picks up any changes
        // made to SessionData since the last load.
        fieldConfigs = new ArrayList<>();
        try {
            if(SessionData.registrationFields!=null && SessionData.registrationFields.size() >0){
                for(int i=0;i<SessionData.registrationFields.size();i++){
                    // Only visible entries are copied. That is why hasField returns true for any
                    // entry that is present.
                    if(SessionData.registrationFields.get(i).isVisible()) {
                        RegistrationField registrationField = new RegistrationField();
                        registrationField.setName(SessionData.registrationFields.get(i).getName());
                        registrationField.setTitle(SessionData.registrationFields.get(i).getTitle());
                        registrationField.setType(SessionData.registrationFields.get(i).getType());
                        registrationField.setRequired(SessionData.registrationFields.get(i).isRequired());
                        registrationField.setMinLength(SessionData.registrationFields.get(i).getMinLength());
                        registrationField.setMaxLength(SessionData.registrationFields.get(i).getMaxLength());
                        registrationField.setValue(SessionData.registrationFields.get(i).getValue());
                        registrationField.setDefaultValue(SessionData.registrationFields.get(i).getDefaultValue());
                        registrationField.setVisible(SessionData.registrationFields.get(i).isVisible());
                        registrationField.setParameterName(SessionData.registrationFields.get(i).getParameterName());
                        registrationField.setRegex(SessionData.registrationFields.get(i).getRegex());
                        registrationField.setFieldId(SessionData.registrationFields.get(i).getFieldId());
                        // The copy keeps every attribute, including value, regex and field id, but
                        // the validators here read only required, min, max and title.
                        fieldConfigs.add(registrationField);
                    }
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return fieldConfigs;
    }

    /**
     * Live validation while typing. Each instance holds the EditText it was attached to and looks
     * it up by view id to pick the matching validator.
     */
    public class InputTextWatcher implements TextWatcher {

        public View view;

        public InputTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Dispatches on the id of the attached view. There is no case for the OTP input,
                // so OTP errors clear only on the next submit.
                switch (view.getId()) {
                    case R.id.input_username:
                        // Blank input hides the error instead of validating, so clearing a field
                        // removes its message. Only the btn_add chain flags a blank required
                        // value.
                        if (!usernameInput.getText().toString().trim().isEmpty())
                            validateUsername();
                        else
                            usernameError.setVisibility(View.GONE);
                        break;
                    case R.id.input_field1:
                        if (!field1Input.getText().toString().trim().isEmpty())
                            validateField1();
                        else
                            field1Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field2:
                        if (!field2Input.getText().toString().trim().isEmpty())
                            validateField2();
                        else
                            field2Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field3:
                        if (!field3Input.getText().toString().trim().isEmpty())
                            validateField3();
                        else
                            field3Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field4:
                        if (!field4Input.getText().toString().trim().isEmpty())
                            validateField4();
                        else
                            field4Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field5:
                        if (!field5Input.getText().toString().trim().isEmpty())
                            validateField5();
                        else
                            field5Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field6:
                        if (!field6Input.getText().toString().trim().isEmpty())
                            validateField6();
                        else
                            field6Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field7:
                        if (!field7Input.getText().toString().trim().isEmpty())
                            validateField7();
                        else
                            field7Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field8:
                        if (!field8Input.getText().toString().trim().isEmpty())
                            validateField8();
                        else
                            field8Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field9:
                        if (!field9Input.getText().toString().trim().isEmpty())
                            validateField9();
                        else
                            field9Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field10:
                        if (!field10Input.getText().toString().trim().isEmpty())
                            validateField10();
                        else
                            field10Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field11:
                        if (!field11Input.getText().toString().trim().isEmpty())
                            validateField11();
                        else
                            field11Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field12:
                        if (!field12Input.getText().toString().trim().isEmpty())
                            validateField12();
                        else
                            field12Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field13:
                        if (!field13Input.getText().toString().trim().isEmpty())
                            validateField13();
                        else
                            field13Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field14:
                        if (!field14Input.getText().toString().trim().isEmpty())
                            validateField14();
                        else
                            field14Error.setVisibility(View.GONE);
                        break;
                    case R.id.input_field15:
                        if (!field15Input.getText().toString().trim().isEmpty())
                            validateField15();
                        else
                            field15Error.setVisibility(View.GONE);
                        break;
                }

            }
            catch (Exception ex){
                // A failure while validating during typing is recorded and typing is not
                // interrupted.
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_add) {
                try {
                    // && stops at the first failing check, so only that field shows its error and
                    // takes focus. The order is the username, field1 to field15, then the OTP, and
                    // the trimmed OTP is sent only when all pass.
                    if (validateUsername() && validateField1() && validateField2() && validateField3() && validateField4() && validateField5()
                            && validateField6() && validateField7() && validateField8() && validateField9() && validateField10() && validateField11()
                            && validateField12() && validateField13() && validateField14() && validateField15() && validateOtp())
                        sendRemitterOtp(otpInput.getText().toString().trim());
                } catch (Exception ex) {
                    // Printed only, without a Crashlytics record, unlike the outer catch.
                    ex.printStackTrace();
                }
            }else if(v.getId() == R.id.btn_biometric){

                try {
                    // When location is off, this press only starts the settings flow, and the user
                    // must press again to capture. When location is on, the capture starts.
                    if (!PaymentModeResolver.isLocationEnabled(context)) {
                        startLocationUpdates();
                    } else startFingerprintCapture();

                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }catch (Exception ex){
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AppConstants.isFlagSet) {
            Log.e(TAG, "onRequestPermissionResult");
        }
        // 34 is the same code passed in requestLocationPermission. Other codes are ignored here.
        if (requestCode == 34) {
            if (grantResults.length <= 0) {
                // The permission dialog was closed without a result.
                if (AppConstants.isFlagSet) {
                    Log.e(TAG, "User interaction was cancelled.");
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant starts the settings check when location is off. Otherwise it asks the
                // bound service for updates, or shows a toast when the binding has not connected.
                if (!PaymentModeResolver.isLocationEnabled(context)) {
                    startLocationUpdates();
                } else if (locationService != null) {
                    locationService.requestLocationUpdates();
                } else {
                    Toast.makeText(this, "Could not updates location.", Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                // Permission denied: offer a shortcut to the app's system settings page.
                Snackbar.make(findViewById(R.id.coordinator2), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE)
                        .setActionTextColor(Color.WHITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the system app-details settings page for the package name
                                // given here, where the permission can be granted by hand.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", "com.raltatia", null));
                                // NEW_TASK starts the settings page in its own task rather than on
                                // top of this screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onStart() {
        // Nothing is bound again here. bindService is called only from initViews, so after onStop
        // unbinds, coming back to the screen does not bind again.
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Unbind from the location service.
        if (isServiceBound)  {
            // The isServiceBound check matters because unbindService on a connection that is not
            // registered throws IllegalArgumentException.
            unbindService(serviceConnection);
            isServiceBound = false;

        }
        super.onStop();
    }

    /**
     * Starts the biometric capture, asking first for confirmation when the session's KYC charge is
     * above zero. Either way, the bound service is then asked for location updates.
     */
    private void startFingerprintCapture() {
        try {
            // The charge is parsed as a double. For example, "10" shows the popup "E-KYC Charge :
            // ₹ 10" and "0" starts the capture directly. A null or non-numeric charge throws, is
            // recorded, and nothing is launched.
            if (Double.parseDouble("0.0") < Double.parseDouble(session.getKycCharge())) {
                new AlertPopup.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.amberColor))
                        .setTitle(context.getResources().getString(R.string.title))
                        .setMessage("E-KYC Charge : ₹ " + session.getKycCharge())
                        .setNegativeText(context.getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                        .setPositiveText(context.getResources().getString(R.string.Continue))
                        .setPositiveColor(Color.parseColor(AppConstants.amberColor))
                        .setAnimation(PopupAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .onPositiveClicked(new PopupListener() {
                            @Override
                            public void onClick() {
                                // Passes the device list, parsed with Gson from the JSON string
                                // stored in the session, plus the face-auth and PID options from
                                // the session. The result returns to onActivityResult, which
                                // handles ScanConstants.captureRequestCode.
                                ScanFingerprintDataActivity.Companion.start(
                                        IPayCreateSenderIsVerifiedActivity.this, new Gson().fromJson(session.getDmtDeviceList(), DeviceListResponse.class).getDevices(),
                                        false, false, true, session.isFaceAuthAvailable(), session.getPidOption());
                            }
                        }).onNegativeClicked(new PopupListener() {
                    @Override
                    public void onClick() {
                    }
                }).build();
            } else {
                // With no charge the capture screen opens without asking; the arguments match the
                // confirmed path.
                ScanFingerprintDataActivity.Companion.start(IPayCreateSenderIsVerifiedActivity.this,
                        new Gson().fromJson(session.getDmtDeviceList(), DeviceListResponse.class).getDevices(), false, false, true, session.isFaceAuthAvailable(), session.getPidOption());
            }

            // Runs right after the popup is built or the capture screen is launched, without
            // waiting for the user's choice. It is skipped when the service binding has not
            // connected.
            if (locationService!=null) {
                locationService.requestLocationUpdates();
            }
        } catch (Exception ex) {

            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

}
