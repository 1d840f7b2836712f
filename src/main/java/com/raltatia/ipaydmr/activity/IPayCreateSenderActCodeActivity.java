package com.raltatia.ipaydmr.activity;

import listener.RecyclerItemClickListener;
import listener.ResponseListener;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.constants.PaymentModeResolver;
import app.session.SessionStore;

import com.raltatia.R;
import com.raltatia.service.LocationUpdatesService;
import com.lordafen.scandata.ScanFingerprintDataActivity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alert.AlertPopup;
import alert.IconVisibility;
import alert.PopupAnimation;
import alert.PopupListener;


import app.remit.RemitterDetailsHandler;
import request.RemitterRegisterHandler;

import model.DropdownItem;
import app.model.RegistrationField;

import data.SessionData;

import adapter.DropdownAdapter;

import app.device.DeviceListResponse;

import app.network.ApiClient;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Implements View.OnClickListener for the send, biometric and field3 taps registered in initViews,
 * and ResponseListener so the register and details handlers can report back through onResponse.
 */
public class IPayCreateSenderActCodeActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Used as the Log tag and as the breadcrumb text passed to Crashlytics before recorded
     * exceptions, so crash reports from this screen can be grouped by it.
     */
    public static final String logTag = "IPayCreateSenderActCodeActivity";
    /**
     * Set to this activity in initViews. Later code casts it to Activity to call finish and
     * overridePendingTransition, and dialogs, toasts and the RecyclerView are built with it, so it
     * must be assigned before any of those run.
     */
    public Context context;
    public Toolbar toolbar;
    /**
     * Created non-cancelable in initViews. showProgress is called before each network request, and
     * hideProgress is called when a reply or a failure arrives; onResponse does so first thing for
     * both the register and the details replies.
     */
    public ProgressDialog progressDialog;
    /**
     * Built on the application context. It supplies the customer mobile, the verified flag, the
     * DMR type, the API token, the reference key and the KYC data read throughout the screen.
     */
    public SessionStore sessionManager;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Holds the customer mobile prefilled from the session; validateUsername needs at least ten
     * characters after trimming.
     */
    public EditText usernameInput;
    public TextView usernameError;
    /**
     * Read only when the session's verified flag is "0"; its trimmed text is then sent as the otp
     * parameter.
     */
    public EditText otpInput;
    public TextView otpError;
    /**
     * Fifteen generic input slots bound to R.id.input_field1 through input_field15. What each one
     * asks for, its hint, its input type and the request parameter it fills all come from the
     * formFields entry whose name matches field1Key through field15Key.
     */
    public EditText field1Input;
    public EditText field2Input;
    public EditText field3Input;
    public EditText field4Input;
    public EditText field5Input;
    public EditText field6Input;
    public EditText field7Input;
    public EditText field8Input;
    public EditText field9Input;
    public EditText field10Input;
    public EditText field11Input;
    public EditText field12Input;
    public EditText field13Input;
    public EditText field14Input;
    public EditText field15Input;
    /**
     * Error labels paired one to one with the inputs above. A validator shows its label with
     * errorPrefix plus the field title, and FieldTextWatcher hides it again when the input is
     * emptied.
     */
    public TextView field1Error;
    public TextView field2Error;
    public TextView field3Error;
    public TextView field4Error;
    public TextView field5Error;
    public TextView field6Error;
    public TextView field7Error;
    public TextView field8Error;
    public TextView field9Error;
    public TextView field10Error;
    public TextView field11Error;
    public TextView field12Error;
    public TextView field13Error;
    public TextView field14Error;
    public TextView field15Error;
    /**
     * Wraps the OTP input. It is visible at start only when the verified flag is "0", and
     * validateOtp hides it again when the flag has any other value.
     */
    public LinearLayout otpLayout;
    /**
     * Points at this activity and is handed to RemitterRegisterHandler and RemitterDetailsHandler,
     * so both kinds of reply arrive in onResponse.
     */
    public ResponseListener resultListener;
    /**
     * Prefix of every field error message. Example: a field titled "Pin Code" that fails its
     * length check shows "Please enter the Pin Code".
     */
    public String errorPrefix = "Please enter the ";
    /**
     * Raw list of RegistrationField copies built by loadFormFields. Every lookup helper scans it
     * from start to end and casts each element, so anything added here must be a
     * RegistrationField.
     */
    public List formFields;
    /**
     * Property selectors for getFieldProperty, which compares against the same literal strings.
     * Changing one of these values without changing the comparisons there makes the lookup return
     * an empty string.
     */
    public String titleKey = "title", defaultValueKey = "defaultvalue", typeKey = "type", parameterNameKey = "parametername";
    /**
     * Matched against RegistrationField.getName() in every lookup; a configured field whose name
     * is none of these fifteen strings is never shown or sent.
     */
    public String field1Key = "field1", field2Key = "field2", field3Key = "field3", field4Key = "field4", field5Key = "field5", field6Key = "field6", field7Key = "field7", field8Key = "field8", field9Key = "field9", field10Key = "field10", field11Key = "field11", field12Key = "field12", field13Key = "field13", field14Key = "field14", field15Key = "field15";
    public String genderMale = "MALE";
    /**
     * Set in startLocationUpdates each time it runs, together with locationSettingsRequest, and
     * used for the settings check there.
     */
    public SettingsClient locationClient;
    public LocationSettingsRequest locationSettingsRequest;
    /**
     * Written by serviceConnection. It stays null until the bind made in initViews connects, so
     * startBiometricScan, onActivityResult and onRequestPermissionsResult check it for null before
     * asking for updates.
     */
    public LocationUpdatesService locationService = null;
    /**
     * True from onServiceConnected until onServiceDisconnected or the unbind in onStop; onStop
     * reads it to decide whether to unbind.
     */
    public boolean serviceBound = false;
    /**
     * Recreated each time showDropdownDialog opens a dialog, so they refer to the latest dialog
     * only.
     */
    public RecyclerView dropdownList;
    public DropdownAdapter dropdownAdapter;

    // Monitors the state of the connection to the service.
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder handed back by LocationUpdatesService is cast to its LocationBinder type
            // to reach the running service instance.
            LocationUpdatesService.LocationBinder locationBinder = (LocationUpdatesService.LocationBinder) service;
            locationService = locationBinder.getService();
            serviceBound = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this when the service connection is lost. Clearing the reference
            // makes the later null checks skip location requests instead of calling the lost
            // instance.
            locationService = null;
            serviceBound = false;
        }
    };

    static {
        // Runs once when the class is loaded, before any instance exists, and lets AppCompat load
        // vector drawables referenced from resources for the views this screen inflates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens. requestFocusAndShowKeyboard later
        // switches the mode to always visible when a validator moves focus to a bad field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews();
    }

    /**
     * Sets up the form and the location prerequisites in one pass. Any exception is recorded to
     * Crashlytics and the setup after the failing step is skipped, so a failure part way through
     * leaves later fields, listeners and the service bind unset.
     */
    private void initViews() {
        try {
            setContentView(R.layout.activity_ipay_remitter);
            // A separate SessionStore on the activity applies edge-to-edge layout to this window;
            // the long-lived sessionManager below is built on the application context instead.
            new SessionStore(IPayCreateSenderActCodeActivity.this).setEdgeToEdge(getWindow(), getWindow().getDecorView());
            context = IPayCreateSenderActCodeActivity.this;
            resultListener = IPayCreateSenderActCodeActivity.this;
            // Non-cancelable so a back press cannot dismiss the dialog while a request is in
            // flight; it is closed by hideProgress.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            sessionManager = new SessionStore(getApplicationContext());
            toolbar.setTitle("Register Remitter");
            setSupportActionBar(toolbar);
            // The back arrow calls onBackPressed, so it leaves the screen the same way the system
            // back button does.
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator2);
            // Must run before the field setup below. isFieldVisible and getFieldProperty read
            // formFields, and while it is null every field would be treated as hidden.
            // loadFormFields assigns the field itself and returns the same list.
            formFields = this.loadFormFields();
            usernameInput = (EditText) findViewById(R.id.input_username);
            // The stored customer number is written before the text watcher is attached further
            // down, so this prefill does not trigger validateUsername.
            usernameInput.setText(sessionManager.getIpayCustomer());
            usernameError = (TextView) findViewById(R.id.errorinputUserName);
            field1Input = (EditText) findViewById(R.id.input_field1);
            field1Error = (TextView) findViewById(R.id.errorinputfield1);
            // Each of the fifteen blocks follows this pattern. A configured field shows its
            // container, takes its title as hint and its default value as text, and gets a text or
            // number keyboard by type; any other type keeps the layout's input type. An
            // unconfigured field's container is set to GONE.
            if (this.isFieldVisible(field1Key)) {
                findViewById(R.id.field1).setVisibility(View.VISIBLE);
                field1Input.setHint(this.getFieldProperty(field1Key, titleKey));
                // Defaults are skipped when empty or when they are the four-letter text "null".
                // Example: "" and "null" leave the box empty, while "12" is written in.
                if (this.getFieldProperty(field1Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field1Key, defaultValueKey).equals("null")) {
                    field1Input.setText(this.getFieldProperty(field1Key, defaultValueKey));
                }
                // Type values are compared case-sensitively, so "Text" or "NUMERIC" fall through
                // and keep the layout's input type.
                if (this.getFieldProperty(field1Key, typeKey).equals("text")) {
                    field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field1Key, typeKey).equals("numeric")) {
                    field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                // A hidden field also stays out of the request, because submitRegistration checks
                // isFieldVisible with the same key before reading the input.
                findViewById(R.id.field1).setVisibility(View.GONE);
            }
            field2Input = (EditText) findViewById(R.id.input_field2);
            field2Error = (TextView) findViewById(R.id.errorinputfield2);
            if (this.isFieldVisible(field2Key)) {
                findViewById(R.id.field2).setVisibility(View.VISIBLE);
                field2Input.setHint(this.getFieldProperty(field2Key, titleKey));
                if (this.getFieldProperty(field2Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field2Key, defaultValueKey).equals("null")) {
                    field2Input.setText(this.getFieldProperty(field2Key, defaultValueKey));
                }
                if (this.getFieldProperty(field2Key, typeKey).equals("text")) {
                    field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field2Key, typeKey).equals("numeric")) {
                    field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field2).setVisibility(View.GONE);
            }
            field3Input = (EditText) findViewById(R.id.input_field3);
            field3Error = (TextView) findViewById(R.id.errorinputfield3);
            if (this.isFieldVisible(field3Key)) {
                findViewById(R.id.field3).setVisibility(View.VISIBLE);
                field3Input.setHint(this.getFieldProperty(field3Key, titleKey));
                if (this.getFieldProperty(field3Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field3Key, defaultValueKey).equals("null")) {
                    field3Input.setText(this.getFieldProperty(field3Key, defaultValueKey));
                }
                if (this.getFieldProperty(field3Key, typeKey).equals("text")) {
                    field3Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field3Key, typeKey).equals("numeric")) {
                    field3Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (this.getFieldProperty(field3Key, typeKey).equals("dropdown")) {
                    field3Input.setCursorVisible(false);
                    field3Input.setKeyListener(null);
                    loadDropdownItems(field3Key);
                    findViewById(R.id.input_field3).setOnClickListener(this);
                }
            } else {
                findViewById(R.id.field3).setVisibility(View.GONE);
            }
            field4Input = (EditText) findViewById(R.id.input_field4);
            field4Error = (TextView) findViewById(R.id.errorinputfield4);
            if (this.isFieldVisible(field4Key)) {
                findViewById(R.id.field4).setVisibility(View.VISIBLE);
                field4Input.setHint(this.getFieldProperty(field4Key, titleKey));
                if (this.getFieldProperty(field4Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field4Key, defaultValueKey).equals("null")) {
                    field4Input.setText(this.getFieldProperty(field4Key, defaultValueKey));
                }
                if (this.getFieldProperty(field4Key, typeKey).equals("text")) {
                    field4Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field4Key, typeKey).equals("numeric")) {
                    field4Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field4).setVisibility(View.GONE);
            }
            field5Input = (EditText) findViewById(R.id.input_field5);
            field5Error = (TextView) findViewById(R.id.errorinputfield5);
            if (this.isFieldVisible(field5Key)) {
                findViewById(R.id.field5).setVisibility(View.VISIBLE);
                field5Input.setHint(this.getFieldProperty(field5Key, titleKey));
                if (this.getFieldProperty(field5Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field5Key, defaultValueKey).equals("null")) {
                    field5Input.setText(this.getFieldProperty(field5Key, defaultValueKey));
                }
                if (this.getFieldProperty(field5Key, typeKey).equals("text")) {
                    field5Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field5Key, typeKey).equals("numeric")) {
                    field5Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field5).setVisibility(View.GONE);
            }
            field6Input = (EditText) findViewById(R.id.input_field6);
            field6Error = (TextView) findViewById(R.id.errorinputfield6);
            if (this.isFieldVisible(field6Key)) {
                findViewById(R.id.field6).setVisibility(View.VISIBLE);
                field6Input.setHint(this.getFieldProperty(field6Key, titleKey));
                if (this.getFieldProperty(field6Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field6Key, defaultValueKey).equals("null")) {
                    field6Input.setText(this.getFieldProperty(field6Key, defaultValueKey));
                }
                if (this.getFieldProperty(field6Key, typeKey).equals("text")) {
                    field6Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field6Key, typeKey).equals("numeric")) {
                    field6Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field6).setVisibility(View.GONE);
            }
            field7Input = (EditText) findViewById(R.id.input_field7);
            field7Error = (TextView) findViewById(R.id.errorinputfield7);
            if (this.isFieldVisible(field7Key)) {
                findViewById(R.id.field7).setVisibility(View.VISIBLE);
                field7Input.setHint(this.getFieldProperty(field7Key, titleKey));
                if (this.getFieldProperty(field7Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field7Key, defaultValueKey).equals("null")) {
                    field7Input.setText(this.getFieldProperty(field7Key, defaultValueKey));
                }
                if (this.getFieldProperty(field7Key, typeKey).equals("text")) {
                    field7Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field7Key, typeKey).equals("numeric")) {
                    field7Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field7).setVisibility(View.GONE);
            }
            field8Input = (EditText) findViewById(R.id.input_field8);
            field8Error = (TextView) findViewById(R.id.errorinputfield8);
            if (this.isFieldVisible(field8Key)) {
                findViewById(R.id.field8).setVisibility(View.VISIBLE);
                field8Input.setHint(this.getFieldProperty(field8Key, titleKey));
                if (this.getFieldProperty(field8Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field8Key, defaultValueKey).equals("null")) {
                    field8Input.setText(this.getFieldProperty(field8Key, defaultValueKey));
                }
                if (this.getFieldProperty(field8Key, typeKey).equals("text")) {
                    field8Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field8Key, typeKey).equals("numeric")) {
                    field8Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field8).setVisibility(View.GONE);
            }
            field9Input = (EditText) findViewById(R.id.input_field9);
            field9Error = (TextView) findViewById(R.id.errorinputfield9);
            if (this.isFieldVisible(field9Key)) {
                findViewById(R.id.field9).setVisibility(View.VISIBLE);
                field9Input.setHint(this.getFieldProperty(field9Key, titleKey));
                if (this.getFieldProperty(field9Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field9Key, defaultValueKey).equals("null")) {
                    field9Input.setText(this.getFieldProperty(field9Key, defaultValueKey));
                }
                if (this.getFieldProperty(field9Key, typeKey).equals("text")) {
                    field9Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field9Key, typeKey).equals("numeric")) {
                    field9Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field9).setVisibility(View.GONE);
            }
            field10Input = (EditText) findViewById(R.id.input_field10);
            field10Error = (TextView) findViewById(R.id.errorinputfield10);
            if (this.isFieldVisible(field10Key)) {
                findViewById(R.id.field10).setVisibility(View.VISIBLE);
                field10Input.setHint(this.getFieldProperty(field10Key, titleKey));
                if (this.getFieldProperty(field10Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field10Key, defaultValueKey).equals("null")) {
                    field10Input.setText(this.getFieldProperty(field10Key, defaultValueKey));
                }
                if (this.getFieldProperty(field10Key, typeKey).equals("text")) {
                    field10Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field10Key, typeKey).equals("numeric")) {
                    field10Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field10).setVisibility(View.GONE);
            }
            field11Input = (EditText) findViewById(R.id.input_field11);
            field11Error = (TextView) findViewById(R.id.errorinputfield11);
            if (this.isFieldVisible(field11Key)) {
                findViewById(R.id.field11).setVisibility(View.VISIBLE);
                field11Input.setHint(this.getFieldProperty(field11Key, titleKey));
                if (this.getFieldProperty(field11Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field11Key, defaultValueKey).equals("null")) {
                    field11Input.setText(this.getFieldProperty(field11Key, defaultValueKey));
                }
                if (this.getFieldProperty(field11Key, typeKey).equals("text")) {
                    field11Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field11Key, typeKey).equals("numeric")) {
                    field11Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field11).setVisibility(View.GONE);
            }
            field12Input = (EditText) findViewById(R.id.input_field12);
            field12Error = (TextView) findViewById(R.id.errorinputfield12);
            if (this.isFieldVisible(field12Key)) {
                findViewById(R.id.field12).setVisibility(View.VISIBLE);
                field12Input.setHint(this.getFieldProperty(field12Key, titleKey));
                if (this.getFieldProperty(field12Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field12Key, defaultValueKey).equals("null")) {
                    field12Input.setText(this.getFieldProperty(field12Key, defaultValueKey));
                }
                if (this.getFieldProperty(field12Key, typeKey).equals("text")) {
                    field12Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field12Key, typeKey).equals("numeric")) {
                    field12Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field12).setVisibility(View.GONE);
            }
            field13Input = (EditText) findViewById(R.id.input_field13);
            field13Error = (TextView) findViewById(R.id.errorinputfield13);
            if (this.isFieldVisible(field13Key)) {
                findViewById(R.id.field13).setVisibility(View.VISIBLE);
                field13Input.setHint(this.getFieldProperty(field13Key, titleKey));
                if (this.getFieldProperty(field13Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field13Key, defaultValueKey).equals("null")) {
                    field13Input.setText(this.getFieldProperty(field13Key, defaultValueKey));
                }
                if (this.getFieldProperty(field13Key, typeKey).equals("text")) {
                    field13Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field13Key, typeKey).equals("numeric")) {
                    field13Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field13).setVisibility(View.GONE);
            }
            field14Input = (EditText) findViewById(R.id.input_field14);
            field14Error = (TextView) findViewById(R.id.errorinputfield14);
            if (this.isFieldVisible(field14Key)) {
                findViewById(R.id.field14).setVisibility(View.VISIBLE);
                field14Input.setHint(this.getFieldProperty(field14Key, titleKey));
                if (this.getFieldProperty(field14Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field14Key, defaultValueKey).equals("null")) {
                    field14Input.setText(this.getFieldProperty(field14Key, defaultValueKey));
                }
                if (this.getFieldProperty(field14Key, typeKey).equals("text")) {
                    field14Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field14Key, typeKey).equals("numeric")) {
                    field14Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field14).setVisibility(View.GONE);
            }
            field15Input = (EditText) findViewById(R.id.input_field15);
            field15Error = (TextView) findViewById(R.id.errorinputfield15);
            if (this.isFieldVisible(field15Key)) {
                findViewById(R.id.field15).setVisibility(View.VISIBLE);
                field15Input.setHint(this.getFieldProperty(field15Key, titleKey));
                if (this.getFieldProperty(field15Key, defaultValueKey).length() > 0 && !this.getFieldProperty(field15Key, defaultValueKey).equals("null")) {
                    field15Input.setText(this.getFieldProperty(field15Key, defaultValueKey));
                }
                if (this.getFieldProperty(field15Key, typeKey).equals("text")) {
                    field15Input.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (this.getFieldProperty(field15Key, typeKey).equals("numeric")) {
                    field15Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                findViewById(R.id.field15).setVisibility(View.GONE);
            }
            otpLayout = (LinearLayout) findViewById(R.id.otp);
            // The verified flag is compared with the string "0", and any other value, including an
            // empty one, hides the OTP area. validateOtp and submitRegistration make the same
            // comparison, so the three stay in step.
            if (sessionManager.getIpayIsVerified().equals("0")) {
                otpLayout.setVisibility(View.VISIBLE);
            } else {
                otpLayout.setVisibility(View.GONE);
            }
            otpInput = (EditText) findViewById(R.id.input_otp);
            otpError = (TextView) findViewById(R.id.errorinputotp);
            // Send is the only action button shown at first. The biometric button gets its
            // listener now but stays hidden until onResponse receives a KYC code.
            findViewById(R.id.btn_sendotp).setOnClickListener(this);
            findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_add).setVisibility(View.GONE);
            findViewById(R.id.btn_biometric).setOnClickListener(this);
            findViewById(R.id.btn_biometric).setVisibility(View.GONE);
            // Watchers are attached after all prefills and defaults are written, so setup does not
            // trigger live validation. From here on each edit runs
            // FieldTextWatcher.afterTextChanged.
            usernameInput.addTextChangedListener(new FieldTextWatcher(usernameInput));
            field1Input.addTextChangedListener(new FieldTextWatcher(field1Input));
            field2Input.addTextChangedListener(new FieldTextWatcher(field2Input));
            field3Input.addTextChangedListener(new FieldTextWatcher(field3Input));
            field4Input.addTextChangedListener(new FieldTextWatcher(field4Input));
            field5Input.addTextChangedListener(new FieldTextWatcher(field5Input));
            field6Input.addTextChangedListener(new FieldTextWatcher(field6Input));
            field7Input.addTextChangedListener(new FieldTextWatcher(field7Input));
            field8Input.addTextChangedListener(new FieldTextWatcher(field8Input));
            field9Input.addTextChangedListener(new FieldTextWatcher(field9Input));
            field10Input.addTextChangedListener(new FieldTextWatcher(field10Input));
            field11Input.addTextChangedListener(new FieldTextWatcher(field11Input));
            field12Input.addTextChangedListener(new FieldTextWatcher(field12Input));
            field13Input.addTextChangedListener(new FieldTextWatcher(field13Input));
            field14Input.addTextChangedListener(new FieldTextWatcher(field14Input));
            field15Input.addTextChangedListener(new FieldTextWatcher(field15Input));
            // Bind location update service
            Intent locationServiceIntent = new Intent(context, LocationUpdatesService.class);
            // BIND_AUTO_CREATE starts the service if needed. The connection arrives later through
            // serviceConnection, so locationService is still null for the rest of this method.
            bindService(locationServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Without fine-location permission a non-cancelable popup is shown. Its grant button
            // asks for the permission, and the answer is handled in onRequestPermissionsResult;
            // the cancel button does nothing.
            if (!hasLocationPermission()) {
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
                                // Checked again because the permission could have been granted
                                // while the popup was open.
                                if (!hasLocationPermission()) {
                                    requestLocationPermission();
                                }
                            }
                        })
                        .onNegativeClicked(new PopupListener() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .build();
                // Ends setup here, so the location settings check waits for the permission result,
                // where onRequestPermissionsResult runs it.
                return;
            }
            // With permission granted but location reported as off, startLocationUpdates runs the
            // settings check, which can show the system dialog to turn location on.
            if (!PaymentModeResolver.isLocationEnabled(context)) {
                startLocationUpdates();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Asks only for fine location. Request code 34 is the value onRequestPermissionsResult
     * matches.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Looks up one property of the configured field with the given name. The loop does not stop at
     * a match, so with duplicate names the last entry wins. No match, a null or empty formFields,
     * or an unknown property name all give an empty string. Example: for a field named "field2"
     * with type "numeric", getFieldProperty(field2Key, typeKey) returns "numeric".
     */
    public final String getFieldProperty(String key, String property) {
        String fieldProperty = "";
        try {
            if (formFields != null && formFields.size() > 0) {
                for (int i = 0; i < formFields.size(); i++) {
                    if (((RegistrationField) formFields.get(i)).getName().equals(key)) {
                        if (property.equals("title")) {
                            fieldProperty = ((RegistrationField) formFields.get(i)).getTitle();
                        } else if (property.equals("type")) {
                            fieldProperty = ((RegistrationField) formFields.get(i)).getType();
                        } else if (property.equals("defaultvalue")) {
                            fieldProperty = ((RegistrationField) formFields.get(i)).getDefaultValue();
                        } else if (property.equals("parametername")) {
                            fieldProperty = ((RegistrationField) formFields.get(i)).getParameterName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return fieldProperty;
    }

    /**
     * Returns the required flag of the last entry named key, or false when no entry matches, so an
     * unconfigured field is treated as optional and its validator passes.
     */
    public final boolean isFieldRequired(String key) {
        boolean isRequired = false;
        try {
            if (formFields != null && formFields.size() > 0) {
                for (int i = 0; i < formFields.size(); i++) {
                    if (((RegistrationField) formFields.get(i)).getName().equals(key)) {
                        isRequired = ((RegistrationField) formFields.get(i)).isRequired();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return isRequired;
    }

    /**
     * Returns the min or max length of the last entry named key. No match, or a limitType other
     * than "min" or "max", gives 0, which the validators read as no limit.
     */
    public final int getFieldLimit(String key, String limitType) {
        int length = 0;
        try {
            if (formFields != null && formFields.size() > 0) {
                for (int i = 0; i < formFields.size(); i++) {
                    if (((RegistrationField) formFields.get(i)).getName().equals(key)) {
                        if (limitType.equals("min")) {
                            length = ((RegistrationField) formFields.get(i)).getMinLength();
                        } else if (limitType.equals("max")) {
                            length = ((RegistrationField) formFields.get(i)).getMaxLength();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return length;
    }

    /**
     * loadFormFields copies only entries whose visible flag is true, so any entry found here is
     * visible. In practice this reports whether the key is configured at all.
     */
    public final boolean isFieldVisible(String key) {
        boolean isVisible = false;
        try {
            if (formFields != null && !formFields.isEmpty()) {
                for (int i = 0; i < formFields.size(); i++) {
                    if (((RegistrationField) formFields.get(i)).getName().equals(key)) {
                        isVisible = ((RegistrationField) formFields.get(i)).isVisible();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return isVisible;
    }

    /**
     * Starts the biometric capture for KYC. The charge from the session is parsed as a double. A
     * positive charge first shows a confirmation popup with the amount, while zero or a negative
     * value starts the capture straight away. A charge that is not a number throws, is recorded,
     * and nothing starts.
     */
    public final void startBiometricScan() {
        try {
            double zeroCharge = Double.parseDouble("0.0");
            double kycChargeVal = Double.parseDouble(sessionManager.getKycCharge());
            // Example: a charge of "0.00" parses to 0.0, the comparison is false and capture
            // starts at once; "15" parses to 15.0, and the popup shows "E-KYC Charge : ₹ 15".
            if (zeroCharge < kycChargeVal) {
                new AlertPopup.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.amberColor))
                        .setTitle(context.getResources().getString(R.string.title))
                        .setMessage("E-KYC Charge : ₹ " + sessionManager.getKycCharge())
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
                                // The device list is parsed from the JSON held in the session into
                                // DeviceListResponse and handed to the capture activity. Its
                                // result comes back to onActivityResult under
                                // ScanConstants.captureRequestCode.
                                ScanFingerprintDataActivity.Companion.start(IPayCreateSenderActCodeActivity.this, new Gson().fromJson(sessionManager.getDmtDeviceList(), DeviceListResponse.class).getDevices(), false, false, true, sessionManager.isFaceAuthAvailable(), sessionManager.getPidOption());
                            }
                        })
                        .onNegativeClicked(new PopupListener() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .build();
            } else {
                ScanFingerprintDataActivity.Companion.start(IPayCreateSenderActCodeActivity.this, new Gson().fromJson(sessionManager.getDmtDeviceList(), DeviceListResponse.class).getDevices(), false, false, true, sessionManager.isFaceAuthAvailable(), sessionManager.getPidOption());
            }
            // Runs right after the popup is built or the capture is launched, without waiting for
            // the user's choice, so location updates are requested whenever the service is bound.
            if (locationService != null) {
                locationService.requestLocationUpdates();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds a high-accuracy request with a 10 second interval and a 5 second fastest interval,
     * then asks the settings client whether the device settings meet it. Success asks the bound
     * service for updates. A resolvable failure shows the system dialog under request code 100,
     * which onActivityResult handles.
     */
    private void startLocationUpdates() {
        locationClient = LocationServices.getSettingsClient(context);
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
        try {
            // The listeners are registered with this activity, so Play services drops them when
            // the activity stops instead of calling back into a stopped screen.
            locationClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse response) {
                    // All location settings are satisfied. The client can initialize
                    // location requests here
                    locationService.requestLocationUpdates();
                }
            }).addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // RESOLUTION_REQUIRED means the settings can be fixed by the user through a
                    // system dialog. Any other failure is left without action.
                    if (((ApiException) e).getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // Show the resolution dialog; the result arrives in onActivityResult().
                            ((ResolvableApiException) e).startResolutionForResult(IPayCreateSenderActCodeActivity.this, 100);
                        } catch (IntentSender.SendIntentException sie) {

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles two request codes: the capture activity's code, which may post the KYC request, and
     * 100, from the location settings dialog. Any other code is ignored, and exceptions are
     * recorded to Crashlytics.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == com.lordafen.scandata.ScanConstants.captureRequestCode) {
                // Defaults used when the capture activity returns no Intent: the status reads
                // "USER CANCELLED", and the check below shows it in a toast. Each missing extra
                // falls back the same way.
                String captureStatus = "USER CANCELLED";
                String captureData = "";
                String captureType = "";
                if (data != null) {
                    captureStatus = data.getStringExtra(com.lordafen.scandata.ScanConstants.CaptureExtras.captureDataStatusKey) != null ? data.getStringExtra(com.lordafen.scandata.ScanConstants.CaptureExtras.captureDataStatusKey) : "USER CANCELLED";
                    captureData = data.getStringExtra(com.lordafen.scandata.ScanConstants.CaptureExtras.captureDataKey) != null ? data.getStringExtra(com.lordafen.scandata.ScanConstants.CaptureExtras.captureDataKey) : "";
                    captureType = data.getStringExtra(com.lordafen.scandata.ScanConstants.CaptureExtras.captureTypeKey) != null ? data.getStringExtra(com.lordafen.scandata.ScanConstants.CaptureExtras.captureTypeKey) : "";
                }
                if (captureStatus != null) {
                    // Only the exact status "SUCCESS" leads to a KYC request; any other status,
                    // including the cancel default, is shown as a toast with its text.
                    if (captureStatus.equals("SUCCESS")) {
                        // The request body combines the customer mobile, the outlet id from the
                        // login response, the scanner output and its type, the session's stored ID
                        // number under aadhaarNumberParam, the reference key and the stored device
                        // location.
                        JSONObject kycBody = new JSONObject();
                        try {
                            kycBody.put("mobile", sessionManager.getIpayCustomer());
                            kycBody.put(AppConstants.outletIdKey, sessionManager.getLoginResponse().getIpayoutletid());
                            // The scan's capture data and capture type go under the matching keys.
                            kycBody.put(AppConstants.captureDataKey, captureData);
                            kycBody.put(AppConstants.aadhaarNumberParam, sessionManager.getAadhaarNumber());
                            kycBody.put(AppConstants.referenceKey, sessionManager.getReferenceKey());
                            kycBody.put(AppConstants.latLongKey, sessionManager.getDeviceLocation());
                            kycBody.put(AppConstants.captureTypeKey, captureType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Connectivity is checked on the main thread before any work starts.
                        // Without a connection a warning dialog is shown and nothing is sent.
                        if (ConnectivityHelper.networkChecker.isConnected(context)) {
                            progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                            showProgress();
                            // The thread only builds the URL and enqueues the call; enqueue runs
                            // the request on OkHttp's own threads. The callback arrives off the
                            // main thread, which is why each UI step below goes through
                            // runOnUiThread.
                            Thread kycThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (AppConstants.isFlagSet) {
                                        // Only the keys are logged; the values carry identity and biometric data.
                                        Log.e("map : ", "keys: " + kycBody.names());
                                    }
                                    String url = "";
                                    // Only the ipay and dmr5 tags map to a KYC URL. For any other
                                    // DMR type the url stays empty, and the request is built
                                    // from just the query string.
                                    if (sessionManager.getDmrType().equals(AppConstants.ipayTag)) {
                                        url = AppConstants.ipayRemitterKycUrl;
                                    } else if (sessionManager.getDmrType().equals(AppConstants.dmr5Tag)) {
                                        url = AppConstants.dmtPpiRemitterKycUrl;
                                    }
                                    ApiClient client = ApiClient.getInstance();
                                    // The query string is appended by hand: the apiTokenKey name,
                                    // =, the session token, &, the formatParam name, =, and
                                    // jsonKey. The body is the KYC JSON text, posted through
                                    // ApiClient.postJson.
                                    client.postJson(url + "?" + AppConstants.apiTokenKey + "=" + sessionManager.getApiToken() + "&" + AppConstants.formatParam + "="
                                            + AppConstants.jsonKey,
                                            kycBody.toString()).enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, final IOException e) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideProgress();
                                                    Toast.makeText(IPayCreateSenderActCodeActivity.this, "onFailure." + e.toString(), Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                        }

                                        @Override
                                        public void onResponse(Call call, final Response response) throws IOException {
                                            String responseStr = "";

                                            // A null body leaves responseStr empty, which the
                                            // check below treats like an empty reply.
                                            if (response.body() != null) {
                                                responseStr = response.body().string();
                                            }
                                            if (AppConstants.isFlagSet) {
                                                Log.e("success........", "success" + responseStr);
                                            }
                                            // An empty body, the literal "null" or an empty JSON
                                            // array is not parsed. In those cases the progress dialog
                                            // is hidden and a generic error is shown.
                                            if (!responseStr.equals("null") && !responseStr.isEmpty() && !responseStr.equals("[]")) {
                                                try {
                                                    JSONObject jsonrootObject = new JSONObject(responseStr);
                                                    String statuscode = "";
                                                    String status = "";
                                                    // Both keys are optional. A reply without statuscode
                                                    // leaves it empty, which is not "TXN", so it falls
                                                    // into the warning dialog with an empty title and
                                                    // the status text as its message.
                                                    if (jsonrootObject.has("statuscode")) {
                                                        statuscode = jsonrootObject.getString("statuscode");
                                                    }
                                                    if (jsonrootObject.has("status")) {
                                                        status = jsonrootObject.getString("status");
                                                    }
                                                    // Only "TXN" counts as success here. Other codes,
                                                    // such as "TXN11" that onResponse handles for
                                                    // registration, are shown as warnings in this path.
                                                    if (statuscode.equals("TXN")) {
                                                        final String message = status;
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                hideProgress();
                                                                Toast.makeText(context, "KYC_UPDATE = " + message, Toast.LENGTH_LONG).show();
                                                                // The screen closes only when the static remitterRefreshListener
                                                                // listener is set. If it is not set, the success
                                                                // toast shows but the activity stays open.
                                                                if (AppConstants.remitterRefreshListener != null) {
                                                                    AppConstants.remitterRefreshListener.onAction(sessionManager, null, "REMITTER_DETAILS", "");
                                                                    ((Activity) context).finish();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // The code and status are copied into final locals
                                                        // so the UI runnable can read them.
                                                        final String code = statuscode;
                                                        final String message = status;
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                hideProgress();
                                                                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(code).setContentText(message).show();
                                                            }
                                                        });
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hideProgress();
                                                            Toast.makeText(context, getString(R.string.something_try), Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideProgress();
                                                        Toast.makeText(context, getString(R.string.something_try), Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        }

                                    });

                                }
                            });
                            kycThread.start();
                        } else {
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
                        }
                    } else {
                        Toast.makeText(IPayCreateSenderActCodeActivity.this, "CAPTURE_DATA_STATUS == " + captureStatus, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(IPayCreateSenderActCodeActivity.this, "USER CANCELLED", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 100) {
                // Result of the location settings dialog started in startLocationUpdates.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        if (locationService != null) {
                            locationService.requestLocationUpdates();
                        } else {
                            Toast.makeText(this, "Could not updates location.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        if (!PaymentModeResolver.isLocationEnabled(context)) {
                            // Running the settings check again can show the dialog once more, so
                            // it can come back each time the user declines while location stays
                            // off.
                            startLocationUpdates();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Only request code 34, from requestLocationPermission, is handled. An empty result array
     * means the prompt was interrupted and nothing happens. A grant continues with the same
     * location steps as setup. A denial shows a Snackbar that stays until dismissed, with an
     * action leading to the app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AppConstants.isFlagSet) {
            Log.e(logTag, "onRequestPermissionResult");
        }
        if (requestCode == 34) {
            if (grantResults.length <= 0) {
                if (AppConstants.isFlagSet) {
                    Log.e(logTag, "User interaction was cancelled.");
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant, location that is off goes to the settings check first. With
                // location on, updates are requested from the bound service, and a toast reports
                // when the bind has not connected yet.
                if (!PaymentModeResolver.isLocationEnabled(context)) {
                    startLocationUpdates();
                } else if (locationService != null) {
                    locationService.requestLocationUpdates();
                } else {
                    Toast.makeText(this, "Could not updates location.", Toast.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(findViewById(R.id.coordinator2), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE)
                        .setActionTextColor(Color.WHITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Open this app's system settings page
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package name is a fixed string here rather than one read
                                // from the context, so the settings page opened is the details
                                // page for that package.
                                intent.setData(Uri.fromParts("package", "com.raltatia", null));
                                // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own
                                // task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Unbinds only when a connection is recorded, since unbinding a connection that is not
        // bound throws IllegalArgumentException. The bind is made only in initViews, which runs
        // from onCreate, so onStart does not bind again.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onStop();
    }

    private void showProgress() {
        // The guards keep a second show from stacking on a visible dialog and a dismiss from
        // running on a hidden one, since several paths call these helpers.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds formFields from the static SessionData.registrationFields, copying only entries
     * whose visible flag is true into new RegistrationField objects, so setters called on them
     * here do not change the static list's objects. A null or empty source yields an empty list;
     * every input is then hidden and every validator passes. Each call replaces the previous list.
     */
    public final List loadFormFields() {
        formFields = new ArrayList();
        try {
            if (SessionData.registrationFields != null && !SessionData.registrationFields.isEmpty()) {
                for (int i = 0; i < SessionData.registrationFields.size(); i++) {
                    if (SessionData.registrationFields.get(i).isVisible()) {
                        RegistrationField registrationField = new RegistrationField();
                        registrationField.setName(SessionData.registrationFields.get(i).getName());
                        registrationField.setTitle(SessionData.registrationFields.get(i).getTitle());
                        registrationField.setType(SessionData.registrationFields.get(i).getType());
                        registrationField.setRequired(SessionData.registrationFields.get(i).isRequired());
                        registrationField.setMinLength(SessionData.registrationFields.get(i).getMinLength());
                        registrationField.setMaxLength(SessionData.registrationFields.get(i).getMaxLength());
                        registrationField.setRegex(SessionData.registrationFields.get(i).getRegex());
                        registrationField.setDefaultValue(SessionData.registrationFields.get(i).getDefaultValue());
                        registrationField.setVisible(SessionData.registrationFields.get(i).isVisible());
                        registrationField.setParameterName(SessionData.registrationFields.get(i).getParameterName());
                        registrationField.setSequence(SessionData.registrationFields.get(i).getSequence());
                        registrationField.setDropdownValues(SessionData.registrationFields.get(i).getDropdownValues());
                        formFields.add(registrationField);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return formFields;
    }

    /**
     * This posts to the remitter-details endpoint chosen by the DMR type. The answer
     * is delivered to onResponse through resultListener. A DMR type outside the three tags
     * sends nothing, and the progress dialog stays up.
     */
    public final void fetchRemitterDetails(final String mobile) {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                showProgress();
                // Raw Map of form parameters: the token, the customer mobile, the outlet id from
                // the login response and the response format; the handler chosen below sends it.
                Map params = new HashMap();
                params.put(AppConstants.apiTokenKey, sessionManager.getApiToken());
                params.put("mobile", mobile);
                params.put(AppConstants.outletIdKey, sessionManager.getLoginResponse().getIpayoutletid());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                // The details endpoint is picked by DMR type with the same three tags
                // submitRegistration uses, each mapped to its own URL constant.
                if (sessionManager.getDmrType().equals(AppConstants.ipayTag)) {
                    RemitterDetailsHandler.getInstance(context).sendRequest(resultListener, AppConstants.ipayRemitterDetailsUrl, params);
                } else if (sessionManager.getDmrType().equals(AppConstants.dmr6Tag)) {
                    RemitterDetailsHandler.getInstance(context).sendRequest(resultListener, AppConstants.dmr6RemitterDetailsUrl, params);
                } else if (sessionManager.getDmrType().equals(AppConstants.dmr5Tag)) {
                    RemitterDetailsHandler.getInstance(context).sendRequest(resultListener, AppConstants.dmtPpiRemitterDetailsUrl, params);
                }
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Collects the form and posts it to the registration endpoint for the session's DMR type:
     * ipayTag, dmr6Tag or dmr5Tag. For any other type no request is made and the progress dialog
     * shown above stays up. The reply comes back to onResponse through resultListener.
     */
    public final void submitRegistration(String otpCode) {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                showProgress();
                Map params = new HashMap();
                params.put(AppConstants.apiTokenKey, sessionManager.getApiToken());
                params.put("mobile", sessionManager.getIpayCustomer());
                // The OTP is added only for unverified customers, matching the condition that
                // showed the OTP area and the one validateOtp checks.
                if (sessionManager.getIpayIsVerified().equals("0")) {
                    params.put("otp", otpCode);
                }
                // The session's reference key is sent with every registration; the KYC body in
                // onActivityResult carries the same value.
                params.put(AppConstants.referenceKey, sessionManager.getReferenceKey());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                // Each configured field's trimmed text is sent under its configured parameter
                // name. Example: a field with parametername "pincode" holding " 400001 " adds
                // pincode=400001. Two fields sharing a parameter name overwrite each other in the
                // map, and the later field wins.
                if (isFieldVisible(field1Key)) {
                    params.put(getFieldProperty(field1Key, parameterNameKey), field1Input.getText().toString().trim());
                }
                if (isFieldVisible(field2Key)) {
                    params.put(getFieldProperty(field2Key, parameterNameKey), field2Input.getText().toString().trim());
                }
                if (isFieldVisible(field3Key)) {
                    params.put(getFieldProperty(field3Key, parameterNameKey), field3Input.getText().toString().trim());
                }
                if (isFieldVisible(field4Key)) {
                    params.put(getFieldProperty(field4Key, parameterNameKey), field4Input.getText().toString().trim());
                }
                if (isFieldVisible(field5Key)) {
                    params.put(getFieldProperty(field5Key, parameterNameKey), field5Input.getText().toString().trim());
                }
                if (isFieldVisible(field6Key)) {
                    params.put(getFieldProperty(field6Key, parameterNameKey), field6Input.getText().toString().trim());
                }
                if (isFieldVisible(field7Key)) {
                    params.put(getFieldProperty(field7Key, parameterNameKey), field7Input.getText().toString().trim());
                }
                if (isFieldVisible(field8Key)) {
                    params.put(getFieldProperty(field8Key, parameterNameKey), field8Input.getText().toString().trim());
                }
                if (isFieldVisible(field9Key)) {
                    params.put(getFieldProperty(field9Key, parameterNameKey), field9Input.getText().toString().trim());
                }
                if (isFieldVisible(field10Key)) {
                    params.put(getFieldProperty(field10Key, parameterNameKey), field10Input.getText().toString().trim());
                }
                if (isFieldVisible(field11Key)) {
                    params.put(getFieldProperty(field11Key, parameterNameKey), field11Input.getText().toString().trim());
                }
                if (isFieldVisible(field12Key)) {
                    params.put(getFieldProperty(field12Key, parameterNameKey), field12Input.getText().toString().trim());
                }
                if (isFieldVisible(field13Key)) {
                    params.put(getFieldProperty(field13Key, parameterNameKey), field13Input.getText().toString().trim());
                }
                if (isFieldVisible(field14Key)) {
                    params.put(getFieldProperty(field14Key, parameterNameKey), field14Input.getText().toString().trim());
                }
                if (isFieldVisible(field15Key)) {
                    params.put(getFieldProperty(field15Key, parameterNameKey), field15Input.getText().toString().trim());
                }
                // Same three tags as fetchRemitterDetails; each maps to its own registration URL
                // constant.
                if (sessionManager.getDmrType().equals(AppConstants.ipayTag)) {
                    RemitterRegisterHandler.getInstance(context).sendRequest(resultListener, AppConstants.ipayRemitterUrl, params);
                } else if (sessionManager.getDmrType().equals(AppConstants.dmr6Tag)) {
                    RemitterRegisterHandler.getInstance(context).sendRequest(resultListener, AppConstants.dmr6RemitterUrl, params);
                } else if (sessionManager.getDmrType().equals(AppConstants.dmr5Tag)) {
                    RemitterRegisterHandler.getInstance(context).sendRequest(resultListener, AppConstants.dmtPpiRemitterUrl, params);
                }
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dispatches by view id to three actions: send, biometric and the field3 picker. Each branch
     * has its own catch that only prints the trace, so an exception inside a branch is not
     * recorded to Crashlytics.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_sendotp) {
                try {
                    // The checks run left to right and stop at the first failure through
                    // short-circuit evaluation, so only that field shows its error and takes
                    // focus. Example: a nine-digit mobile fails validateUsername and no field
                    // check runs.
                    if (validateUsername() && validateField1() && validateField2() && validateField3() && validateField4() && validateField5() && validateField6() && validateField7() &&
                            validateField8() && validateField9() && validateField10() && validateField11() && validateField12() && validateField13() && validateField14() && validateField15() && validateOtp()) {
                        submitRegistration(otpInput.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == R.id.btn_biometric) {
                try {
                    // With location off, the tap only runs the settings check; the user has to tap
                    // again after enabling location to start the scan.
                    if (!PaymentModeResolver.isLocationEnabled(context)) {
                        startLocationUpdates();
                    } else {
                        startBiometricScan();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == R.id.input_field3) {
                try {
                    // The dropdown opens only when options are already in SessionData. Those
                    // options are filled by loadDropdownItems during setup.
                    if (SessionData.dropdownItems.size() > 0) {
                        showDropdownDialog(context);
                    } else {
                        // An empty option list shows the generic retry toast instead of an empty
                        // picker.
                        Toast.makeText(context, getString(R.string.something_try), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Needs the trimmed mobile to be at least ten characters. Example: empty text shows the
     * required message, "98765" (five characters) shows the length message, and a ten-character
     * number passes. Only the length is checked, not the characters.
     */
    private boolean validateUsername() {
        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                usernameError.setText(getString(R.string.err_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                requestFocusAndShowKeyboard(usernameInput);
                return false;
            } else if (usernameInput.getText().toString().trim().length() <= 9) {
                usernameError.setText(getString(R.string.err_v_msg_usernamep));
                usernameError.setVisibility(View.VISIBLE);
                requestFocusAndShowKeyboard(usernameInput);
                return false;
            } else {
                usernameError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Length limits are enforced only for required fields that have a non-zero min or max. A max
     * of 0 means no upper limit, so only the min check applies. Fields 2 to 15 follow the same
     * rule for their own keys.
     */
    public final boolean validateField1() {
        try {
            // Example: required with min 4 and max 0, "abc" fails and "abcdefgh" passes. Required
            // with min 0 and max 6, empty text passes, since 0 is not below 0, while seven
            // characters fail. Too short and too long share one message.
            if ((isFieldRequired(field1Key) && (getFieldLimit(field1Key, "min") != 0 || getFieldLimit(field1Key, "max") != 0))) {
                if (field1Input.getText().toString().trim().length() < getFieldLimit(field1Key, "min")) {
                    field1Error.setText(errorPrefix + getFieldProperty(field1Key, titleKey));
                    field1Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field1Input);
                    return false;
                } else if (getFieldLimit(field1Key, "max") != 0 && field1Input.getText().toString().trim().length() > getFieldLimit(field1Key, "max")) {
                    field1Error.setText(errorPrefix + getFieldProperty(field1Key, titleKey));
                    field1Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field1Input);
                    return false;
                } else {
                    field1Error.setVisibility(View.GONE);
                    return true;
                }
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
     * Called on submit and from FieldTextWatcher on each non-empty edit, so the error label
     * updates while the user types.
     */
    public final boolean validateField2() {
        try {
            if (isFieldRequired(field2Key) && (getFieldLimit(field2Key, "min") != 0 || getFieldLimit(field2Key, "max") != 0)) {
                if (field2Input.getText().toString().trim().length() < getFieldLimit(field2Key, "min")) {
                    field2Error.setText(errorPrefix + getFieldProperty(field2Key, titleKey));
                    field2Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field2Input);
                    return false;
                } else if (getFieldLimit(field2Key, "max") != 0 && field2Input.getText().toString().trim().length() > getFieldLimit(field2Key, "max")) {
                    field2Error.setText(errorPrefix + getFieldProperty(field2Key, titleKey));
                    field2Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field2Input);
                    return false;
                } else {
                    field2Error.setVisibility(View.GONE);
                    return true;
                }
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
     * When field3 is a dropdown, the text measured here is the option value written by
     * showDropdownDialog, so its min and max apply to that value rather than to anything typed.
     */
    public final boolean validateField3() {
        try {
            if (isFieldRequired(field3Key) && (getFieldLimit(field3Key, "min") != 0 || getFieldLimit(field3Key, "max") != 0)) {
                if (field3Input.getText().toString().trim().length() < getFieldLimit(field3Key, "min")) {
                    field3Error.setText(errorPrefix + getFieldProperty(field3Key, titleKey));
                    field3Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field3Input);
                    return false;
                } else if (getFieldLimit(field3Key, "max") != 0 && field3Input.getText().toString().trim().length() > getFieldLimit(field3Key, "max")) {
                    field3Error.setText(errorPrefix + getFieldProperty(field3Key, titleKey));
                    field3Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field3Input);
                    return false;
                } else {
                    field3Error.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public final boolean validateField4() {
        try {
            if (isFieldRequired(field4Key) && (getFieldLimit(field4Key, "min") != 0 || getFieldLimit(field4Key, "max") != 0)) {
                if (field4Input.getText().toString().trim().length() < getFieldLimit(field4Key, "min")) {
                    field4Error.setText(errorPrefix + getFieldProperty(field4Key, titleKey));
                    field4Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field4Input);
                    return false;
                } else if (getFieldLimit(field4Key, "max") != 0 && field4Input.getText().toString().trim().length() > getFieldLimit(field4Key, "max")) {
                    field4Error.setText(errorPrefix + getFieldProperty(field4Key, titleKey));
                    field4Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field4Input);
                    return false;
                } else {
                    field4Error.setVisibility(View.GONE);
                    return true;
                }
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
     * The error text is the same whether the value is too short or too long; only the field title
     * changes the wording.
     */
    public final boolean validateField5() {
        try {
            if (isFieldRequired(field5Key) && (getFieldLimit(field5Key, "min") != 0 || getFieldLimit(field5Key, "max") != 0)) {
                if (field5Input.getText().toString().trim().length() < getFieldLimit(field5Key, "min")) {
                    field5Error.setText(errorPrefix + getFieldProperty(field5Key, titleKey));
                    field5Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field5Input);
                    return false;
                } else if (getFieldLimit(field5Key, "max") != 0 && field5Input.getText().toString().trim().length() > getFieldLimit(field5Key, "max")) {
                    field5Error.setText(errorPrefix + getFieldProperty(field5Key, titleKey));
                    field5Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field5Input);
                    return false;
                } else {
                    field5Error.setVisibility(View.GONE);
                    return true;
                }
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
     * A field missing from formFields is neither required nor limited, so this returns true
     * without reading the input.
     */
    public final boolean validateField6() {
        try {
            if (isFieldRequired(field6Key) && (getFieldLimit(field6Key, "min") != 0 || getFieldLimit(field6Key, "max") != 0)) {
                if (field6Input.getText().toString().trim().length() < getFieldLimit(field6Key, "min")) {
                    field6Error.setText(errorPrefix + getFieldProperty(field6Key, titleKey));
                    field6Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field6Input);
                    return false;
                } else if (getFieldLimit(field6Key, "max") != 0 && field6Input.getText().toString().trim().length() > getFieldLimit(field6Key, "max")) {
                    field6Error.setText(errorPrefix + getFieldProperty(field6Key, titleKey));
                    field6Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field6Input);
                    return false;
                } else {
                    field6Error.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public final boolean validateField7() {
        try {
            if (isFieldRequired(field7Key) && (getFieldLimit(field7Key, "min") != 0 || getFieldLimit(field7Key, "max") != 0)) {
                if (field7Input.getText().toString().trim().length() < getFieldLimit(field7Key, "min")) {
                    field7Error.setText(errorPrefix + getFieldProperty(field7Key, titleKey));
                    field7Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field7Input);
                    return false;
                } else if (getFieldLimit(field7Key, "max") != 0 && field7Input.getText().toString().trim().length() > getFieldLimit(field7Key, "max")) {
                    field7Error.setText(errorPrefix + getFieldProperty(field7Key, titleKey));
                    field7Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field7Input);
                    return false;
                } else {
                    field7Error.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public final boolean validateField8() {
        try {
            if (isFieldRequired(field8Key) && (getFieldLimit(field8Key, "min") != 0 || getFieldLimit(field8Key, "max") != 0)) {
                if (field8Input.getText().toString().trim().length() < getFieldLimit(field8Key, "min")) {
                    field8Error.setText(errorPrefix + getFieldProperty(field8Key, titleKey));
                    field8Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field8Input);
                    return false;
                } else if (getFieldLimit(field8Key, "max") != 0 && field8Input.getText().toString().trim().length() > getFieldLimit(field8Key, "max")) {
                    field8Error.setText(errorPrefix + getFieldProperty(field8Key, titleKey));
                    field8Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field8Input);
                    return false;
                } else {
                    field8Error.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public final boolean validateField9() {
        try {
            if (isFieldRequired(field9Key) && (getFieldLimit(field9Key, "min") != 0 || getFieldLimit(field9Key, "max") != 0)) {
                if (field9Input.getText().toString().trim().length() < getFieldLimit(field9Key, "min")) {
                    field9Error.setText(errorPrefix + getFieldProperty(field9Key, titleKey));
                    field9Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field9Input);
                    return false;
                } else if (getFieldLimit(field9Key, "max") != 0 && field9Input.getText().toString().trim().length() > getFieldLimit(field9Key, "max")) {
                    field9Error.setText(errorPrefix + getFieldProperty(field9Key, titleKey));
                    field9Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field9Input);
                    return false;
                } else {
                    field9Error.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public final boolean validateField10() {
        try {
            if (isFieldRequired(field10Key) && (getFieldLimit(field10Key, "min") != 0 || getFieldLimit(field10Key, "max") != 0)) {
                if (field10Input.getText().toString().trim().length() < getFieldLimit(field10Key, "min")) {
                    field10Error.setText(errorPrefix + getFieldProperty(field10Key, titleKey));
                    field10Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field10Input);
                    return false;
                } else if (getFieldLimit(field10Key, "max") != 0 && field10Input.getText().toString().trim().length() > getFieldLimit(field10Key, "max")) {
                    field10Error.setText(errorPrefix + getFieldProperty(field10Key, titleKey));
                    field10Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field10Input);
                    return false;
                } else {
                    field10Error.setVisibility(View.GONE);
                    return true;
                }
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
     * Returns false on any exception, which stops the submit chain in onClick at this field.
     */
    public final boolean validateField11() {
        try {
            if (isFieldRequired(field11Key) && (getFieldLimit(field11Key, "min") != 0 || getFieldLimit(field11Key, "max") != 0)) {
                if (field11Input.getText().toString().trim().length() < getFieldLimit(field11Key, "min")) {
                    field11Error.setText(errorPrefix + getFieldProperty(field11Key, titleKey));
                    field11Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field11Input);
                    return false;
                } else if (getFieldLimit(field11Key, "max") != 0 && field11Input.getText().toString().trim().length() > getFieldLimit(field11Key, "max")) {
                    field11Error.setText(errorPrefix + getFieldProperty(field11Key, titleKey));
                    field11Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field11Input);
                    return false;
                } else {
                    field11Error.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public final boolean validateField12() {
        try {
            if (isFieldRequired(field12Key) && (getFieldLimit(field12Key, "min") != 0 || getFieldLimit(field12Key, "max") != 0)) {
                if (field12Input.getText().toString().trim().length() < getFieldLimit(field12Key, "min")) {
                    field12Error.setText(errorPrefix + getFieldProperty(field12Key, titleKey));
                    field12Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field12Input);
                    return false;
                } else if (getFieldLimit(field12Key, "max") != 0 && field12Input.getText().toString().trim().length() > getFieldLimit(field12Key, "max")) {
                    field12Error.setText(errorPrefix + getFieldProperty(field12Key, titleKey));
                    field12Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field12Input);
                    return false;
                } else {
                    field12Error.setVisibility(View.GONE);
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public final boolean validateField13() {
        try {
            if (isFieldRequired(field13Key) && (getFieldLimit(field13Key, "min") != 0 || getFieldLimit(field13Key, "max") != 0)) {
                if (field13Input.getText().toString().trim().length() < getFieldLimit(field13Key, "min")) {
                    field13Error.setText(errorPrefix + getFieldProperty(field13Key, titleKey));
                    field13Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field13Input);
                    return false;
                } else if (getFieldLimit(field13Key, "max") != 0 && field13Input.getText().toString().trim().length() > getFieldLimit(field13Key, "max")) {
                    field13Error.setText(errorPrefix + getFieldProperty(field13Key, titleKey));
                    field13Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field13Input);
                    return false;
                } else {
                    field13Error.setVisibility(View.GONE);
                    return true;
                }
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
     * The limits and the required flag are read from formFields on each call rather than cached,
     * so they follow whatever list loadFormFields last built.
     */
    public final boolean validateField14() {
        try {
            if (isFieldRequired(field14Key) && (getFieldLimit(field14Key, "min") != 0 || getFieldLimit(field14Key, "max") != 0)) {
                if (field14Input.getText().toString().trim().length() < getFieldLimit(field14Key, "min")) {
                    field14Error.setText(errorPrefix + getFieldProperty(field14Key, titleKey));
                    field14Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field14Input);
                    return false;
                } else if (getFieldLimit(field14Key, "max") != 0 && field14Input.getText().toString().trim().length() > getFieldLimit(field14Key, "max")) {
                    field14Error.setText(errorPrefix + getFieldProperty(field14Key, titleKey));
                    field14Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field14Input);
                    return false;
                } else {
                    field14Error.setVisibility(View.GONE);
                    return true;
                }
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
     * Last of the field checks in onClick's chain; validateOtp runs right after it.
     */
    public final boolean validateField15() {
        try {
            if (isFieldRequired(field15Key) && (getFieldLimit(field15Key, "min") != 0 || getFieldLimit(field15Key, "max") != 0)) {
                if (field15Input.getText().toString().trim().length() < getFieldLimit(field15Key, "min")) {
                    field15Error.setText(errorPrefix + getFieldProperty(field15Key, titleKey));
                    field15Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field15Input);
                    return false;
                } else if (getFieldLimit(field15Key, "max") != 0 && field15Input.getText().toString().trim().length() > getFieldLimit(field15Key, "max")) {
                    field15Error.setText(errorPrefix + getFieldProperty(field15Key, titleKey));
                    field15Error.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(field15Input);
                    return false;
                } else {
                    field15Error.setVisibility(View.GONE);
                    return true;
                }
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
     * Applies only to unverified customers, for whom any non-empty trimmed text passes, with no
     * length or digit check. For verified customers it hides the OTP area again and passes.
     */
    public final boolean validateOtp() {
        try {
            if (sessionManager.getIpayIsVerified().equals("0")) {
                if (otpInput.getText().toString().trim().length() < 1) {
                    otpError.setText(getString(R.string.err_msg_otp));
                    otpError.setVisibility(View.VISIBLE);
                    requestFocusAndShowKeyboard(otpInput);
                    return false;
                } else {
                    otpError.setVisibility(View.GONE);
                    return true;
                }
            } else {
                otpLayout.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Switches the window to keep the keyboard visible only when focus actually moved. Nothing in
     * this class sets the mode back to hidden afterwards.
     */
    private void requestFocusAndShowKeyboard(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Receives replies from both the register and the details requests through resultListener and
     * routes on the exact response code. The progress dialog is hidden first, so each branch
     * starts with it closed. A null code throws and is recorded by the catch below.
     */
    @Override
    public void onResponse(String responseCode, String responseMessage) {
        try {
            hideProgress();
            // Calling fetchRemitterDetails here sends a details request whose answer lands back in
            // onResponse. So the next step is chosen by whatever code the details endpoint
            // returns, not by this branch.
            if (responseCode.equals("TXN11")) {
                fetchRemitterDetails(sessionManager.getIpayCustomer());
            } else if (responseCode.equals("TXN")) {
                // After a successful registration, unverified customers go to
                // IPayCreateSenderIsVerifiedActivity and verified ones to IPayTabsActivity; this
                // screen finishes in both cases with the same slide animation.
                if (sessionManager.getIpayIsVerified().equals("0")) {
                    startActivity(new Intent(context, IPayCreateSenderIsVerifiedActivity.class));
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                } else {
                    startActivity(new Intent(context, IPayTabsActivity.class));
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                }
            } else if (responseCode.equals("IRN")) { //REMITTER NOT REGISTERED CORRECTLY
                // The confirm button restarts this screen: a new instance is started and this one
                // finished, so the form is rebuilt from SessionData.
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(responseCode)
                        .setContentText("Remitter not registered correctly. Please submit registration data again.")
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();
                                Intent intent = new Intent(context, IPayCreateSenderActCodeActivity.class);
                                ((Activity) context).startActivity(intent);
                                ((Activity) context).finish();
                                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            }
                        })
                        .show();
            } else if (responseCode.equals("RNF")) {
                // RNF opens IPayCreateSenderActivity and closes this screen.
                Intent intent = new Intent(context, IPayCreateSenderActivity.class);
                startActivity(intent);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if (responseCode.equals("KYC")) {
                // KYC switches the screen to biometric mode: both submit buttons are hidden, the
                // biometric button is shown for retries, and the first capture starts at once.
                findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
                findViewById(R.id.btn_add).setVisibility(View.GONE);
                findViewById(R.id.btn_biometric).setVisibility(View.VISIBLE);
                startBiometricScan();
            } else {
                // Unmatched codes, including an empty one, show responseMessage under a generic
                // title; the screen and its buttons stay as they were.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(responseMessage).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shared watcher class. initViews attaches one instance per input, and afterTextChanged picks
     * the matching validator by the watched view's id.
     */
    public class FieldTextWatcher implements TextWatcher {
        public View view;

        /**
         * Keeps the watched view so afterTextChanged can tell which input changed; the Editable
         * argument itself is not used.
         */
        public FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Has a case for each of the sixteen inputs initViews attaches watchers to: the
                // mobile field and the fifteen configurable fields.
                switch (view.getId()) {
                    case R.id.input_username:
                        // Non-empty text is validated live; emptied text only hides the error, so
                        // clearing a field shows no error until the next submit.
                        if (!usernameInput.getText().toString().trim().isEmpty()) {
                            validateUsername();
                        } else {
                            usernameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field1:
                        if (!field1Input.getText().toString().trim().isEmpty()) {
                            validateField1();
                        } else {
                            field1Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field2:
                        if (!field2Input.getText().toString().trim().isEmpty()) {
                            validateField2();
                        } else {
                            field2Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field3:
                        if (!field3Input.getText().toString().trim().isEmpty()) {
                            validateField3();
                        } else {
                            field3Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field4:
                        if (!field4Input.getText().toString().trim().isEmpty()) {
                            validateField4();
                        } else {
                            field4Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field5:
                        if (!field5Input.getText().toString().trim().isEmpty()) {
                            validateField5();
                        } else {
                            field5Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field6:
                        if (!field6Input.getText().toString().trim().isEmpty()) {
                            validateField6();
                        } else {
                            field6Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field7:
                        if (!field7Input.getText().toString().trim().isEmpty()) {
                            validateField7();
                        } else {
                            field7Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field8:
                        if (!field8Input.getText().toString().trim().isEmpty()) {
                            validateField8();
                        } else {
                            field8Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field9:
                        if (!field9Input.getText().toString().trim().isEmpty()) {
                            validateField9();
                        } else {
                            field9Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field10:
                        if (!field10Input.getText().toString().trim().isEmpty()) {
                            validateField10();
                        } else {
                            field10Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field11:
                        if (!field11Input.getText().toString().trim().isEmpty()) {
                            validateField11();
                        } else {
                            field11Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field12:
                        if (!field12Input.getText().toString().trim().isEmpty()) {
                            validateField12();
                        } else {
                            field12Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field13:
                        if (!field13Input.getText().toString().trim().isEmpty()) {
                            validateField13();
                        } else {
                            field13Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field14:
                        if (!field14Input.getText().toString().trim().isEmpty()) {
                            validateField14();
                        } else {
                            field14Error.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_field15:
                        if (!field15Input.getText().toString().trim().isEmpty()) {
                            validateField15();
                        } else {
                            field15Error.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Opens a cancelable, title-less dialog listing SessionData.dropdownItems. The dialog and
     * adapter use the activity's context field rather than the parameter. A long press closes the
     * dialog without choosing anything.
     */
    public void showDropdownDialog(Context context) {
        try {
            final Dialog dialog = new Dialog(this.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.dropdown_dialog);
            dropdownList = (RecyclerView) dialog.findViewById(R.id.droplist);
            dropdownAdapter = new DropdownAdapter(this.context, SessionData.dropdownItems, "");
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.context);
            dropdownList.setLayoutManager(mLayoutManager);
            dropdownList.setItemAnimator(new DefaultItemAnimator());
            dropdownList.setAdapter(dropdownAdapter);
            dropdownList.addOnItemTouchListener(new RecyclerItemClickListener(this.context, dropdownList, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    dialog.dismiss();
                    // The position indexes SessionData.dropdownItems directly, so the adapter
                    // must be built from the same list, in the same order.
                    String item = SessionData.dropdownItems.get(position).getValue();
                    // The option's value, not its name, goes into field3. setText fires field3's
                    // watcher, which runs validateField3 on the chosen value.
                    field3Input.setText(item);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    dialog.dismiss();
                }
            }));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Parses the matching field's options JSON array into name/value pairs and stores them in the
     * static SessionData.dropdownItems. A null or empty options string leaves the existing
     * static list unchanged. A malformed array is caught, and the static list is left unchanged.
     */
    public final void loadDropdownItems(String key) {
        try {
            List dropdownOptions = new ArrayList();
            if (formFields != null && formFields.size() > 0) {
                for (int i = 0; i < formFields.size(); i++) {
                    // The entry must match the key and carry a non-null, non-empty options string.
                    // Example: [{"name":"Male","value":"M"}] becomes one item with name Male and
                    // value M.
                    if (((RegistrationField) formFields.get(i)).getName().equals(key) && ((RegistrationField) formFields.get(i)).getDropdownValues() != null && !((RegistrationField) formFields.get(i)).getDropdownValues().equals("")) {
                        JSONArray jsonarray = new JSONArray(((RegistrationField) formFields.get(i)).getDropdownValues());
                        for (int j = 0; j < jsonarray.length(); j++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(j);
                            DropdownItem option = new DropdownItem();
                            option.setName(jsonobject.getString("name"));
                            option.setValue(jsonobject.getString("value"));
                            dropdownOptions.add(option);
                        }
                        // The static list is replaced only after the whole array has parsed, so a
                        // missing name or value in any element throws before this line and no
                        // partial list is stored. With several entries of the same name, the last
                        // one parsed wins.
                        SessionData.dropdownItems = dropdownOptions;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
