/*
 * Builds a sender registration form from server-supplied field definitions, checks the input, and
 * runs the sign-up in steps: send the details, then confirm with an OTP, and for some response
 * codes do a biometric KYC capture. loadFieldDefinitions copies the visible entries from the
 * shared SessionData into fieldDefinitions. initViews then uses them to show, hint, prefill and
 * type up to fifteen generic inputs, and the validators and request builders look up the same
 * list. Requests go to handler singletons with this activity as their ResponseListener, and
 * onResponse switches the visible buttons and the OTP box on the returned code. A bound
 * LocationUpdatesService supplies location; it is bound in initViews and unbound in onStop.
 */
package com.raltatia.ipaydmr.activity;

import listener.ResponseListener;
import listener.RecyclerItemClickListener;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raltatia.R;
import com.raltatia.service.LocationUpdatesService;
import com.lordafen.scandata.ScanConstants;
import com.lordafen.scandata.ScanFingerprintDataActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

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

import model.DropdownItem;
import app.model.RegistrationField;

import adapter.DropdownAdapter;
import app.device.DeviceListResponse;
import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.constants.PaymentModeResolver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import data.SessionData;
import app.network.ApiClient;
import app.remit.RemitterDetailsHandler;
import app.remit.RemitterHandler;
import request.RemitterRegisterHandler;
import app.session.SessionStore;

/**
 * Acts as its own click listener for the buttons and the dropdown input, and as the
 * ResponseListener for the request handlers.
 */
public class IPayCreateSenderActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
  /**
   * Used as the message logged to Crashlytics before each recorded exception, so reports from this
   * screen can be grouped.
   */
  public static final String logTag = IPayCreateSenderActivity.class.getSimpleName();
  public androidx.appcompat.widget.Toolbar toolbar;
  public CoordinatorLayout coordinatorLayout;
  /**
   * The fifteen generic inputs are named by position only. What each one holds comes from the
   * RegistrationField whose name matches the field key with the same number.
   */
  public EditText usernameInput, field1Input, field2Input, field3Input, field4Input, field5Input, field6Input, field7Input, field8Input, field9Input, field10Input, field11Input, field12Input, field13Input, field14Input, field15Input,
      otpInput;
  /**
   * Each error label sits under its input. The validators show it on failure and hide it on
   * success, and the text watcher hides it when the box is emptied.
   */
  public TextView usernameError, field1Error, field2Error,field3Error,field4Error, field5Error, field6Error,field7Error,
      field8Error, field9Error, field10Error,field11Error, field12Error, field13Error,field14Error, field15Error, otpError;
  /**
   * Joined to the field title to form the error text. For a field titled City the label reads
   * "Please enter the City".
   */
  public String errorPrefix = "Please enter the ";
  public LinearLayout otpLayout;
  public ProgressDialog progressDialog;
  public Context context;
  public SessionStore prefs;
  public ResponseListener resultCallback;
  /**
   * Holds only the definitions marked visible. It is filled once per initViews call, and every
   * lookup helper searches it by name.
   */
  public List<RegistrationField> fieldDefinitions;
  /**
   * These four selector keys are the only values getFieldAttribute recognises. Any other selector
   * returns an empty string.
   */
  public String titleKey = "title";
  public String defaultValueKey = "defaultvalue";
  public String typeKey = "type";
  public String parameterNameKey = "parametername";
  /**
   * Matched against RegistrationField.getName(). field3 is the only key whose input can become a
   * dropdown.
   */
  public String field1Key = "field1";
  public String field2Key = "field2";
  public String field3Key = "field3";
  public String field4Key = "field4";
  public String field5Key = "field5";
  public String field6Key = "field6";
  public String field7Key = "field7";
  public String field8Key = "field8";
  public String field9Key = "field9";
  public String field10Key = "field10";
  public String field11Key = "field11";
  public String field12Key = "field12";
  public String field13Key = "field13";
  public String field14Key = "field14";
  public String field15Key = "field15";
  public String maleValue="MALE";


  /**
   * Built on each requestLocationSettings call and kept only as state for that check.
   */
  public SettingsClient locationClient;
  public LocationSettingsRequest locationSettingsRequest;
  /**
   * Stays null until onServiceConnected runs, and returns to null on disconnect. Callers test it
   * before requesting updates.
   */
  public LocationUpdatesService locationService = null;
  /**
   * Set by the connection callbacks. onStop reads it so that unbindService is called only when a
   * binding is live.
   */
  public boolean serviceBound = false;

  /**
   * Created anew each time the dropdown dialog opens. It holds SessionData.dropdownItems.
   */
  public RecyclerView dropdownList;

  public DropdownAdapter dropdownAdapter;

  static {
    // Makes AppCompat load vector drawables from resources for the whole process. It runs once,
    // when the class is loaded.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  /**
   * Binds to the service in the same process: the binder is cast to
   * LocationUpdatesService.LocationBinder, which hands back the service instance directly.
   */
  public final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The cast works only because LocationUpdatesService returns a LocationBinder from its bind
      // call. A different binder type would throw here.
      LocationUpdatesService.LocationBinder binder = (LocationUpdatesService.LocationBinder) service;
      locationService = binder.getService();
      serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      locationService = null;
      serviceBound = false;
    }
  };

  /**
   * The keyboard starts hidden. focusView switches the window to keep it visible once a validator
   * moves focus to a bad field.
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    initViews();
  }

  /**
   * Inflates the layout, builds every field from the definitions, binds the location service and
   * starts the permission flow. onResponse calls it again to reset the form, and each call
   * inflates a new view tree.
   */
  private void initViews() {
    try {
      setContentView(R.layout.activity_ipay_remitter);
      new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());
      context = this;
      // The request handlers receive this reference, so their responses arrive in onResponse.
      resultCallback = IPayCreateSenderActivity.this;
      // Because it is not cancelable, the back key does not close it. Only hideProgressDialog
      // closes it, which onResponse and the KYC callbacks call.
      progressDialog = new ProgressDialog(context);
      progressDialog.setCancelable(false);

      toolbar = findViewById(R.id.toolbar);
      // This instance reads and writes the session values used by every request on this screen,
      // such as the API token, the customer number and the DMR type.
      prefs = new SessionStore(getApplicationContext());
      toolbar.setTitle(getResources().getString(R.string.add_remitter));
      setSupportActionBar(toolbar);
      toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onBackPressed();
        }
      });

      coordinatorLayout = findViewById(R.id.coordinator2);

      // Must run before any hasField or getFieldAttribute call below. With an empty list every
      // lookup returns false or an empty string, and every field would be hidden.
      loadFieldDefinitions();

      usernameInput = findViewById(R.id.input_username);
      // Prefilled from the stored customer number. sendOtp and addRemitter send that stored value
      // as "mobile", not the box's current text.
      usernameInput.setText(prefs.getIpayCustomer());
      usernameError = findViewById(R.id.errorinputUserName);

      field1Input = findViewById(R.id.input_field1);
      field1Error = findViewById(R.id.errorinputfield1);
      // A field row is shown only when a visible definition with this name exists. The hint comes
      // from its title, and a default is applied unless it is empty or the literal text "null".
      // Type "text" or "numeric" sets the keyboard; any other type keeps the layout's default
      // input type.
      if (hasField(field1Key)) {
        findViewById(R.id.field1).setVisibility(View.VISIBLE);
        field1Input.setHint(getFieldAttribute(field1Key, titleKey));
        if (getFieldAttribute(field1Key, defaultValueKey).length() > 0 && !getFieldAttribute(field1Key, defaultValueKey).equals("null")) {
          field1Input.setText(getFieldAttribute(field1Key, defaultValueKey));
        }

        if (getFieldAttribute(field1Key, typeKey).equals("text")) {
          field1Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field1Key, typeKey).equals("numeric")) {
          field1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field1).setVisibility(View.GONE);
      }

      field2Input = findViewById(R.id.input_field2);
      field2Error = findViewById(R.id.errorinputfield2);
      if (hasField(field2Key)) {
        findViewById(R.id.field2).setVisibility(View.VISIBLE);
        field2Input.setHint(getFieldAttribute(field2Key, titleKey));
        if (getFieldAttribute(field2Key, defaultValueKey).length() > 0 && !getFieldAttribute(field2Key, defaultValueKey).equals("null")) {
          field2Input.setText(getFieldAttribute(field2Key, defaultValueKey));
        }

        if (getFieldAttribute(field2Key, typeKey).equals("text")) {
          field2Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field2Key, typeKey).equals("numeric")) {
          field2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field2).setVisibility(View.GONE);
      }

      field3Input = findViewById(R.id.input_field3);
      field3Error = findViewById(R.id.errorinputfield3);
      if (hasField(field3Key)) {
        findViewById(R.id.field3).setVisibility(View.VISIBLE);
        field3Input.setHint(getFieldAttribute(field3Key, titleKey));
        if (getFieldAttribute(field3Key, defaultValueKey).length() > 0 && !getFieldAttribute(field3Key, defaultValueKey).equals("null")) {
          field3Input.setText(getFieldAttribute(field3Key, defaultValueKey));
        }

        if (getFieldAttribute(field3Key, typeKey).equals("text")) {
          field3Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field3Key, typeKey).equals("numeric")) {
          field3Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (getFieldAttribute(field3Key, typeKey).equals("dropdown")) {
          field3Input.setCursorVisible(false);
          field3Input.setKeyListener(null);
          loadDropdownOptions(field3Key);
          findViewById(R.id.input_field3).setOnClickListener(this);
        }
      } else {
        findViewById(R.id.field3).setVisibility(View.GONE);
      }

      // field4 to field15 have no dropdown branch. A definition of type "dropdown" for any of them
      // leaves an ordinary editable box.
      field4Input = findViewById(R.id.input_field4);
      field4Error = findViewById(R.id.errorinputfield4);
      if (hasField(field4Key)) {
        findViewById(R.id.field4).setVisibility(View.VISIBLE);
        field4Input.setHint(getFieldAttribute(field4Key, titleKey));
        if (getFieldAttribute(field4Key, defaultValueKey).length() > 0 && !getFieldAttribute(field4Key, defaultValueKey).equals("null")) {
          field4Input.setText(getFieldAttribute(field4Key, defaultValueKey));
        }

        if (getFieldAttribute(field4Key, typeKey).equals("text")) {
          field4Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field4Key, typeKey).equals("numeric")) {
          field4Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field4).setVisibility(View.GONE);
      }

      field5Input = findViewById(R.id.input_field5);
      field5Error = findViewById(R.id.errorinputfield5);
      if (hasField(field5Key)) {
        findViewById(R.id.field5).setVisibility(View.VISIBLE);
        field5Input.setHint(getFieldAttribute(field5Key, titleKey));
        if (getFieldAttribute(field5Key, defaultValueKey).length() > 0 && !getFieldAttribute(field5Key, defaultValueKey).equals("null")) {
          field5Input.setText(getFieldAttribute(field5Key, defaultValueKey));
        }

        if (getFieldAttribute(field5Key, typeKey).equals("text")) {
          field5Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field5Key, typeKey).equals("numeric")) {
          field5Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field5).setVisibility(View.GONE);
      }

      field6Input = findViewById(R.id.input_field6);
      field6Error = findViewById(R.id.errorinputfield6);
      if (hasField(field6Key)) {
        findViewById(R.id.field6).setVisibility(View.VISIBLE);
        field6Input.setHint(getFieldAttribute(field6Key, titleKey));
        if (getFieldAttribute(field6Key, defaultValueKey).length() > 0 && !getFieldAttribute(field6Key, defaultValueKey).equals("null")) {
          field6Input.setText(getFieldAttribute(field6Key, defaultValueKey));
        }

        if (getFieldAttribute(field6Key, typeKey).equals("text")) {
          field6Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field6Key, typeKey).equals("numeric")) {
          field6Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field6).setVisibility(View.GONE);
      }

      field7Input = findViewById(R.id.input_field7);
      field7Error = findViewById(R.id.errorinputfield7);
      if (hasField(field7Key)) {
        findViewById(R.id.field7).setVisibility(View.VISIBLE);
        field7Input.setHint(getFieldAttribute(field7Key, titleKey));
        if (getFieldAttribute(field7Key, defaultValueKey).length() > 0 && !getFieldAttribute(field7Key, defaultValueKey).equals("null")) {
          field7Input.setText(getFieldAttribute(field7Key, defaultValueKey));
        }

        if (getFieldAttribute(field7Key, typeKey).equals("text")) {
          field7Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field7Key, typeKey).equals("numeric")) {
          field7Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field7).setVisibility(View.GONE);
      }


      field8Input = findViewById(R.id.input_field8);
      field8Error = findViewById(R.id.errorinputfield8);
      if (hasField(field8Key)) {
        findViewById(R.id.field8).setVisibility(View.VISIBLE);
        field8Input.setHint(getFieldAttribute(field8Key, titleKey));
        if (getFieldAttribute(field8Key, defaultValueKey).length() > 0 && !getFieldAttribute(field8Key, defaultValueKey).equals("null")) {
          field8Input.setText(getFieldAttribute(field8Key, defaultValueKey));
        }

        if (getFieldAttribute(field8Key, typeKey).equals("text")) {
          field8Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field8Key, typeKey).equals("numeric")) {
          field8Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field8).setVisibility(View.GONE);
      }

      field9Input = findViewById(R.id.input_field9);
      field9Error = findViewById(R.id.errorinputfield9);
      if (hasField(field9Key)) {
        findViewById(R.id.field9).setVisibility(View.VISIBLE);
        field9Input.setHint(getFieldAttribute(field9Key, titleKey));
        if (getFieldAttribute(field9Key, defaultValueKey).length() > 0 && !getFieldAttribute(field9Key, defaultValueKey).equals("null")) {
          field9Input.setText(getFieldAttribute(field9Key, defaultValueKey));
        }

        if (getFieldAttribute(field9Key, typeKey).equals("text")) {
          field9Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field9Key, typeKey).equals("numeric")) {
          field9Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field9).setVisibility(View.GONE);
      }

      field10Input = findViewById(R.id.input_field10);
      field10Error = findViewById(R.id.errorinputfield10);
      if (hasField(field10Key)) {
        findViewById(R.id.field10).setVisibility(View.VISIBLE);
        field10Input.setHint(getFieldAttribute(field10Key, titleKey));
        if (getFieldAttribute(field10Key, defaultValueKey).length() > 0 && !getFieldAttribute(field10Key, defaultValueKey).equals("null")) {
          field10Input.setText(getFieldAttribute(field10Key, defaultValueKey));
        }

        if (getFieldAttribute(field10Key, typeKey).equals("text")) {
          field10Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field10Key, typeKey).equals("numeric")) {
          field10Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field10).setVisibility(View.GONE);
      }

      field11Input = findViewById(R.id.input_field11);
      field11Error = findViewById(R.id.errorinputfield11);
      if (hasField(field11Key)) {
        findViewById(R.id.field11).setVisibility(View.VISIBLE);
        field11Input.setHint(getFieldAttribute(field11Key, titleKey));
        if (getFieldAttribute(field11Key, defaultValueKey).length() > 0 && !getFieldAttribute(field11Key, defaultValueKey).equals("null")) {
          field11Input.setText(getFieldAttribute(field11Key, defaultValueKey));
        }

        if (getFieldAttribute(field11Key, typeKey).equals("text")) {
          field11Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field11Key, typeKey).equals("numeric")) {
          field11Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field11).setVisibility(View.GONE);
      }

      field12Input = findViewById(R.id.input_field12);
      field12Error = findViewById(R.id.errorinputfield12);
      if (hasField(field12Key)) {
        findViewById(R.id.field12).setVisibility(View.VISIBLE);
        field12Input.setHint(getFieldAttribute(field12Key, titleKey));
        if (getFieldAttribute(field12Key, defaultValueKey).length() > 0 && !getFieldAttribute(field12Key, defaultValueKey).equals("null")) {
          field12Input.setText(getFieldAttribute(field12Key, defaultValueKey));
        }

        if (getFieldAttribute(field12Key, typeKey).equals("text")) {
          field12Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field12Key, typeKey).equals("numeric")) {
          field12Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field12).setVisibility(View.GONE);
      }

      field13Input = findViewById(R.id.input_field13);
      field13Error = findViewById(R.id.errorinputfield13);
      if (hasField(field13Key)) {
        findViewById(R.id.field13).setVisibility(View.VISIBLE);
        field13Input.setHint(getFieldAttribute(field13Key, titleKey));
        if (getFieldAttribute(field13Key, defaultValueKey).length() > 0 && !getFieldAttribute(field13Key, defaultValueKey).equals("null")) {
          field13Input.setText(getFieldAttribute(field13Key, defaultValueKey));
        }

        if (getFieldAttribute(field13Key, typeKey).equals("text")) {
          field13Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field13Key, typeKey).equals("numeric")) {
          field13Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field13).setVisibility(View.GONE);
      }

      field14Input = findViewById(R.id.input_field14);
      field14Error = findViewById(R.id.errorinputfield14);
      if (hasField(field14Key)) {
        findViewById(R.id.field14).setVisibility(View.VISIBLE);
        field14Input.setHint(getFieldAttribute(field14Key, titleKey));
        if (getFieldAttribute(field14Key, defaultValueKey).length() > 0 && !getFieldAttribute(field14Key, defaultValueKey).equals("null")) {
          field14Input.setText(getFieldAttribute(field14Key, defaultValueKey));
        }

        if (getFieldAttribute(field14Key, typeKey).equals("text")) {
          field14Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field14Key, typeKey).equals("numeric")) {
          field14Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field14).setVisibility(View.GONE);
      }

      field15Input = findViewById(R.id.input_field15);
      field15Error = findViewById(R.id.errorinputfield15);
      if (hasField(field15Key)) {
        findViewById(R.id.field15).setVisibility(View.VISIBLE);
        field15Input.setHint(getFieldAttribute(field15Key, titleKey));
        if (getFieldAttribute(field15Key, defaultValueKey).length() > 0 && !getFieldAttribute(field15Key, defaultValueKey).equals("null")) {
          field15Input.setText(getFieldAttribute(field15Key, defaultValueKey));
        }

        if (getFieldAttribute(field15Key, typeKey).equals("text")) {
          field15Input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getFieldAttribute(field15Key, typeKey).equals("numeric")) {
          field15Input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      } else {
        findViewById(R.id.field15).setVisibility(View.GONE);
      }

      // The OTP row, the Add button and the biometric button start hidden, and only Send OTP
      // shows. onResponse shows the others when the matching codes arrive.
      otpLayout = findViewById(R.id.otp);
      otpLayout.setVisibility(View.GONE);
      otpInput = findViewById(R.id.input_otp);
      otpError = findViewById(R.id.errorinputotp);
      findViewById(R.id.btn_sendotp).setOnClickListener(this);
      findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);
      findViewById(R.id.btn_add).setOnClickListener(this);
      findViewById(R.id.btn_add).setVisibility(View.GONE);

      findViewById(R.id.btn_biometric).setOnClickListener(this);
      findViewById(R.id.btn_biometric).setVisibility(View.GONE);

      // Each input gets its own watcher holding that view. afterTextChanged switches on the view's
      // id to run the matching validator.
      usernameInput.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(usernameInput));
      field1Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field1Input));
      field2Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field2Input));
      field3Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field3Input));
      field4Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field4Input));
      field5Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field5Input));
      field6Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field6Input));
      field7Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field7Input));
      field8Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field8Input));
      field9Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field9Input));
      field10Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field10Input));
      field11Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field11Input));
      field12Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field12Input));
      field13Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field13Input));
      field14Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field14Input));
      field15Input.addTextChangedListener(new IPayCreateSenderActivity.FieldTextWatcher(field15Input));

      // BIND_AUTO_CREATE starts the service if it is not running. A second initViews call binds
      // again through the same connection object.
      bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, Context.BIND_AUTO_CREATE);
      // Without fine-location permission a popup explains the need first. The system permission
      // request is made only from its positive button.
      if (!checkLocationPermission()) {

        new AlertPopup.Builder(context).setBackgroundColor(Color.parseColor(AppConstants.whiteColor)).setTitle(getString(R.string.location_permission))
            .setMessage(getString(R.string.location_des)).setNegativeText(getResources().getString(R.string.cancel)).setNegativeColor(Color.parseColor(AppConstants.greyColor))
            .setPositiveText(getResources().getString(R.string.grant_permission)).setPositiveColor(Color.parseColor(AppConstants.greenColor)).setAnimation(PopupAnimation.POP).setCancelable(false)
            .setIcon(ContextCompat.getDrawable(context, R.drawable.location), IconVisibility.Visible).onPositiveClicked(new PopupListener() {
              // Checks again because the permission may have been granted after the popup was
              // built.
              @Override public void onClick() {
                if (!checkLocationPermission()) {
                  requestLocationPermission();
                }
              }
            }).onNegativeClicked(new PopupListener() {
              // Cancelling does nothing more, so location stays unavailable until the biometric
              // button or another path asks again.
              @Override public void onClick() {

              }
            }).build();

      } else {
        // With the permission held but location turned off in the device settings, the Play
        // services settings check is run to prompt the user.
        if (!PaymentModeResolver.isLocationEnabled(context)) {
          requestLocationSettings();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  // Copies the visible registration fields from the shared session data.
  private List<RegistrationField> loadFieldDefinitions() {
    // Each visible entry is copied field by field into a new RegistrationField, and hidden ones
    // are skipped. A null or empty SessionData.registrationFields leaves the list empty, which
    // hides all fifteen rows. The return value is the same list stored in fieldDefinitions.
    fieldDefinitions = new ArrayList<>();
    try {
      if (SessionData.registrationFields != null && !SessionData.registrationFields.isEmpty()) {
        for (int i = 0; i < SessionData.registrationFields.size(); i++) {
          if (SessionData.registrationFields.get(i).isVisible()) {
            RegistrationField field = new RegistrationField();
            field.setName(SessionData.registrationFields.get(i).getName());
            field.setTitle(SessionData.registrationFields.get(i).getTitle());
            field.setType(SessionData.registrationFields.get(i).getType());
            field.setRequired(SessionData.registrationFields.get(i).isRequired());
            field.setMinLength(SessionData.registrationFields.get(i).getMinLength());
            field.setMaxLength(SessionData.registrationFields.get(i).getMaxLength());
            field.setRegex(SessionData.registrationFields.get(i).getRegex());
            field.setDefaultValue(SessionData.registrationFields.get(i).getDefaultValue());
            field.setVisible(SessionData.registrationFields.get(i).isVisible());
            field.setParameterName(SessionData.registrationFields.get(i).getParameterName());
            field.setValidationMessage(SessionData.registrationFields.get(i).getValidationMessage());
            field.setDropdownValues(SessionData.registrationFields.get(i).getDropdownValues());
            fieldDefinitions.add(field);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(logTag);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
    return fieldDefinitions;
  }

  /**
   * The loop does not stop at the first match, so if two definitions share a name the last one
   * decides. A name with no definition gives false.
   */
  private boolean hasField(String fieldName) {
    boolean value = false;
    try {
      if (fieldDefinitions != null && fieldDefinitions.size() > 0) {
        for (int i = 0; i < fieldDefinitions.size(); i++) {
          if (fieldDefinitions.get(i).getName().equals(fieldName)) {
            value = fieldDefinitions.get(i).isVisible();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(logTag);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
    return value;
  }

  /**
   * Searches by name the same way as hasField. The last match wins, and an unknown name counts as
   * not required.
   */
  private boolean isFieldRequired(String fieldName) {
    boolean value = false;
    try {
      if (fieldDefinitions != null && !fieldDefinitions.isEmpty()) {
        for (int i = 0; i < fieldDefinitions.size(); i++) {
          if (fieldDefinitions.get(i).getName().equals(fieldName)) {
            value = fieldDefinitions.get(i).isRequired();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(logTag);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
    return value;
  }

  /**
   * Reads the min length for "min" and the max length for "max". Any other selector, or an unknown
   * field name, gives 0. Example: a definition with minLength 4 and maxLength 10 gives 4 for "min"
   * and 10 for "max".
   */
  private int getFieldLimit(String fieldName, String type) {
    int value = 0;
    try {
      if (fieldDefinitions != null && !fieldDefinitions.isEmpty()) {
        for (int i = 0; i < fieldDefinitions.size(); i++) {
          if (fieldDefinitions.get(i).getName().equals(fieldName)) {
            if (type.equals("min")) {
              value = fieldDefinitions.get(i).getMinLength();
            } else {
              if (type.equals("max")) {
                value = fieldDefinitions.get(i).getMaxLength();
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(logTag);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
    return value;
  }

  /**
   * Returns the attribute picked by the selector key for the last definition with this name. An
   * unknown name or selector leaves the starting empty string.
   */
  private String getFieldAttribute(String fieldName, String type) {
    String value = "";
    try {
      if (fieldDefinitions != null && fieldDefinitions.size() > 0) {
        for (int i = 0; i < fieldDefinitions.size(); i++) {
          if (fieldDefinitions.get(i).getName().equals(fieldName)) {
            if (type.equals(titleKey)) {
              value = fieldDefinitions.get(i).getTitle();
            } else if (type.equals(typeKey)) {
              value = fieldDefinitions.get(i).getType();
            } else if (type.equals(defaultValueKey)) {
              value = fieldDefinitions.get(i).getDefaultValue();
            } else if (type.equals(parameterNameKey)) {
              value = fieldDefinitions.get(i).getParameterName();
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(logTag);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
    return value;
  }

  /**
   * Only definitions with this name and a non-empty dropdown string are parsed. The result goes
   * into the static SessionData.dropdownItems, which onClick and showDropdownDialog read later.
   */
  private void loadDropdownOptions(String fieldName) {
    try {
      List<DropdownItem> options = new ArrayList<>();
      if (fieldDefinitions != null && fieldDefinitions.size() > 0) {
        for (int i = 0; i < fieldDefinitions.size(); i++) {
          if (fieldDefinitions.get(i).getName().equals(fieldName) && fieldDefinitions.get(i).getDropdownValues() != null && !fieldDefinitions.get(i).getDropdownValues().equals("")) {
            // The stored string must be a JSON array of objects, each with "name" and "value"
            // keys. If a key is missing getString throws, the catch below only reports it, and
            // SessionData.dropdownItems keeps its earlier contents.
            JSONArray jsonArray = new JSONArray(fieldDefinitions.get(i).getDropdownValues());
            for (int j = 0; j < jsonArray.length(); j++) {
              JSONObject jsonObject = jsonArray.getJSONObject(j);
              DropdownItem option = new DropdownItem();
              option.setName(jsonObject.getString("name"));
              option.setValue(jsonObject.getString("value"));
              options.add(option);
            }
            // Replaces the shared list as a whole, so the dialog shows only the options of the
            // last matching definition.
            SessionData.dropdownItems = options;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().log(logTag);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  /**
   * The isShowing guard keeps repeated calls harmless while one request is already running.
   */
  private void showProgressDialog() {
    if (!progressDialog.isShowing()) progressDialog.show();
  }

  /**
   * Safe to call from every response branch, even when the dialog was never shown.
   */
  private void hideProgressDialog() {
    if (progressDialog.isShowing()) progressDialog.dismiss();
  }

  /**
   * An empty box and a short one set different error strings. After trimming, 9 or fewer
   * characters fail, so "98765" is rejected and a 10-character entry passes.
   */
  private boolean validateUsername() {
    try {
      if (usernameInput.getText().toString().trim().isEmpty()) {
        usernameError.setText(getString(R.string.err_msg_usernamep));
        usernameError.setVisibility(View.VISIBLE);
        focusView(usernameInput);
        return false;
      } else {
        // The limit is fixed here. It does not come from the field definitions used by the generic
        // validators.
        if (usernameInput.getText().toString().trim().length() <= 9) {
          usernameError.setText(getString(R.string.err_v_msg_usernamep));
          usernameError.setVisibility(View.VISIBLE);
          focusView(usernameInput);
          return false;
        } else {
          usernameError.setVisibility(View.GONE);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  /**
   * Validates only when the field is required and has a non-zero min or max. Otherwise any text
   * passes, even an empty one. A max of 0 means no upper limit, so only the min check applies.
   * The same rules apply to field2 through field15.
   */
  private boolean validateField1() {
    // Example with min 4 and max 10: a trimmed "abc" has length 3, which is below 4, so it fails
    // on the min check; "abcdefghijk" has length 11, which is above 10, so it fails on the max
    // check; "  ab  " trims to length 2 and also fails.
    try {
      if (isFieldRequired(field1Key) && (getFieldLimit(field1Key, "min") != 0 || getFieldLimit(field1Key, "max") != 0)) {
        if (field1Input.getText().toString().trim().length() < getFieldLimit(field1Key, "min")) {
          field1Error.setText(errorPrefix + getFieldAttribute(field1Key, titleKey));
          field1Error.setVisibility(View.VISIBLE);
          focusView(field1Input);
          return false;
        } else {
          if (getFieldLimit(field1Key, "max") != 0 && field1Input.getText().toString().trim().length() > getFieldLimit(field1Key, "max")) {
            field1Error.setText(errorPrefix + getFieldAttribute(field1Key, titleKey));
            field1Error.setVisibility(View.VISIBLE);
            focusView(field1Input);
            return false;
          } else {
            field1Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      // A runtime failure counts as a failed check, which stops the validation chain in onClick.
      return false;
    }
    return true;
  }

  /**
   * Same checks as validateField1. With min 0 and max 5 only the max check can fail, so an empty
   * box passes.
   */
  private boolean validateField2() {
    try {
      if (isFieldRequired(field2Key) && (getFieldLimit(field2Key, "min") != 0 || getFieldLimit(field2Key, "max") != 0)) {
        if (field2Input.getText().toString().trim().length() < getFieldLimit(field2Key, "min")) {
          field2Error.setText(errorPrefix + getFieldAttribute(field2Key, titleKey));
          field2Error.setVisibility(View.VISIBLE);
          focusView(field2Input);
          return false;
        } else {
          if (getFieldLimit(field2Key, "max") != 0 && field2Input.getText().toString().trim().length() > getFieldLimit(field2Key, "max")) {
            field2Error.setText(errorPrefix + getFieldAttribute(field2Key, titleKey));
            field2Error.setVisibility(View.VISIBLE);
            focusView(field2Input);
            return false;
          } else {
            field2Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  /**
   * For a dropdown field the checks apply to the selected option's value, which showDropdownDialog
   * writes into the input.
   */
  private boolean validateField3() {
    try {
      if (isFieldRequired(field3Key) && (getFieldLimit(field3Key, "min") != 0 || getFieldLimit(field3Key, "max") != 0)) {
        if (field3Input.getText().toString().trim().length() < getFieldLimit(field3Key, "min")) {
          field3Error.setText(errorPrefix + getFieldAttribute(field3Key, titleKey));
          field3Error.setVisibility(View.VISIBLE);
          focusView(field3Input);
          return false;
        } else {
          if (getFieldLimit(field3Key, "max") != 0 && field3Input.getText().toString().trim().length() > getFieldLimit(field3Key, "max")) {
            field3Error.setText(errorPrefix + getFieldAttribute(field3Key, titleKey));
            field3Error.setVisibility(View.VISIBLE);
            focusView(field3Input);
            return false;
          } else {
            field3Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  private boolean validateField4() {
    try {
      if (isFieldRequired(field4Key) && (getFieldLimit(field4Key, "min") != 0 || getFieldLimit(field4Key, "max") != 0)) {
        if (field4Input.getText().toString().trim().length() < getFieldLimit(field4Key, "min")) {
          field4Error.setText(errorPrefix + getFieldAttribute(field4Key, titleKey));
          field4Error.setVisibility(View.VISIBLE);
          focusView(field4Input);
          return false;
        } else {
          if (getFieldLimit(field4Key, "max") != 0 && field4Input.getText().toString().trim().length() > getFieldLimit(field4Key, "max")) {
            field4Error.setText(errorPrefix + getFieldAttribute(field4Key, titleKey));
            field4Error.setVisibility(View.VISIBLE);
            focusView(field4Input);
            return false;
          } else {
            field4Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  private boolean validateField5() {
    try {
      if (isFieldRequired(field5Key) && (getFieldLimit(field5Key, "min") != 0 || getFieldLimit(field5Key, "max") != 0)) {
        if (field5Input.getText().toString().trim().length() < getFieldLimit(field5Key, "min")) {
          field5Error.setText(errorPrefix + getFieldAttribute(field5Key, titleKey));
          field5Error.setVisibility(View.VISIBLE);
          focusView(field5Input);
          return false;
        } else {
          if (getFieldLimit(field5Key, "max") != 0 && field5Input.getText().toString().trim().length() > getFieldLimit(field5Key, "max")) {
            field5Error.setText(errorPrefix + getFieldAttribute(field5Key, titleKey));
            field5Error.setVisibility(View.VISIBLE);
            focusView(field5Input);
            return false;
          } else {
            field5Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  private boolean validateField6() {
    try {
      if (isFieldRequired(field6Key) && (getFieldLimit(field6Key, "min") != 0 || getFieldLimit(field6Key, "max") != 0)) {
        if (field6Input.getText().toString().trim().length() < getFieldLimit(field6Key, "min")) {
          field6Error.setText(errorPrefix + getFieldAttribute(field6Key, titleKey));
          field6Error.setVisibility(View.VISIBLE);
          focusView(field6Input);
          return false;
        } else {
          if (getFieldLimit(field6Key, "max") != 0 && field6Input.getText().toString().trim().length() > getFieldLimit(field6Key, "max")) {
            field6Error.setText(errorPrefix + getFieldAttribute(field6Key, titleKey));
            field6Error.setVisibility(View.VISIBLE);
            focusView(field6Input);
            return false;
          } else {
            field6Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  private boolean validateField7() {
    try {
      if (isFieldRequired(field7Key) && (getFieldLimit(field7Key, "min") != 0 || getFieldLimit(field7Key, "max") != 0)) {
        if (field7Input.getText().toString().trim().length() < getFieldLimit(field7Key, "min")) {
          field7Error.setText(errorPrefix + getFieldAttribute(field7Key, titleKey));
          field7Error.setVisibility(View.VISIBLE);
          focusView(field7Input);
          return false;
        } else {
          if (getFieldLimit(field7Key, "max") != 0 && field7Input.getText().toString().trim().length() > getFieldLimit(field7Key, "max")) {
            field7Error.setText(errorPrefix + getFieldAttribute(field7Key, titleKey));
            field7Error.setVisibility(View.VISIBLE);
            focusView(field7Input);
            return false;
          } else {
            field7Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  private boolean validateField8() {
    try {
      if (isFieldRequired(field8Key) && (getFieldLimit(field8Key, "min") != 0 || getFieldLimit(field8Key, "max") != 0)) {
        if (field8Input.getText().toString().trim().length() < getFieldLimit(field8Key, "min")) {
          field8Error.setText(errorPrefix + getFieldAttribute(field8Key, titleKey));
          field8Error.setVisibility(View.VISIBLE);
          focusView(field8Input);
          return false;
        } else {
          if (getFieldLimit(field8Key, "max") != 0 && field8Input.getText().toString().trim().length() > getFieldLimit(field8Key, "max")) {
            field8Error.setText(errorPrefix + getFieldAttribute(field8Key, titleKey));
            field8Error.setVisibility(View.VISIBLE);
            focusView(field8Input);
            return false;
          } else {
            field8Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  private boolean validateField9() {
    try {
      if (isFieldRequired(field9Key) && (getFieldLimit(field9Key, "min") != 0 || getFieldLimit(field9Key, "max") != 0)) {
        if (field9Input.getText().toString().trim().length() < getFieldLimit(field9Key, "min")) {
          field9Error.setText(errorPrefix + getFieldAttribute(field9Key, titleKey));
          field9Error.setVisibility(View.VISIBLE);
          focusView(field9Input);
          return false;
        } else {
          if (getFieldLimit(field9Key, "max") != 0 && field9Input.getText().toString().trim().length() > getFieldLimit(field9Key, "max")) {
            field9Error.setText(errorPrefix + getFieldAttribute(field9Key, titleKey));
            field9Error.setVisibility(View.VISIBLE);
            focusView(field9Input);
            return false;
          } else {
            field9Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  private boolean validateField10() {
    try {
      if (isFieldRequired(field10Key) && (getFieldLimit(field10Key, "min") != 0 || getFieldLimit(field10Key, "max") != 0)) {
        if (field10Input.getText().toString().trim().length() < getFieldLimit(field10Key, "min")) {
          field10Error.setText(errorPrefix + getFieldAttribute(field10Key, titleKey));
          field10Error.setVisibility(View.VISIBLE);
          focusView(field10Input);
          return false;
        } else {
          if (getFieldLimit(field10Key, "max") != 0 && field10Input.getText().toString().trim().length() > getFieldLimit(field10Key, "max")) {
            field10Error.setText(errorPrefix + getFieldAttribute(field10Key, titleKey));
            field10Error.setVisibility(View.VISIBLE);
            focusView(field10Input);
            return false;
          } else {
            field10Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  private boolean validateField11() {
    try {
      if (isFieldRequired(field11Key) && (getFieldLimit(field11Key, "min") != 0 || getFieldLimit(field11Key, "max") != 0)) {
        if (field11Input.getText().toString().trim().length() < getFieldLimit(field11Key, "min")) {
          field11Error.setText(errorPrefix + getFieldAttribute(field11Key, titleKey));
          field11Error.setVisibility(View.VISIBLE);
          focusView(field11Input);
          return false;
        } else {
          if (getFieldLimit(field11Key, "max") != 0 && field11Input.getText().toString().trim().length() > getFieldLimit(field11Key, "max")) {
            field11Error.setText(errorPrefix + getFieldAttribute(field11Key, titleKey));
            field11Error.setVisibility(View.VISIBLE);
            focusView(field11Input);
            return false;
          } else {
            field11Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  private boolean validateField12() {
    try {
      if (isFieldRequired(field12Key) && (getFieldLimit(field12Key, "min") != 0 || getFieldLimit(field12Key, "max") != 0)) {
        if (field12Input.getText().toString().trim().length() < getFieldLimit(field12Key, "min")) {
          field12Error.setText(errorPrefix + getFieldAttribute(field12Key, titleKey));
          field12Error.setVisibility(View.VISIBLE);
          focusView(field12Input);
          return false;
        } else {
          if (getFieldLimit(field12Key, "max") != 0 && field12Input.getText().toString().trim().length() > getFieldLimit(field12Key, "max")) {
            field12Error.setText(errorPrefix + getFieldAttribute(field12Key, titleKey));
            field12Error.setVisibility(View.VISIBLE);
            focusView(field12Input);
            return false;
          } else {
            field12Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  private boolean validateField13() {
    try {
      if (isFieldRequired(field13Key) && (getFieldLimit(field13Key, "min") != 0 || getFieldLimit(field13Key, "max") != 0)) {
        if (field13Input.getText().toString().trim().length() < getFieldLimit(field13Key, "min")) {
          field13Error.setText(errorPrefix + getFieldAttribute(field13Key, titleKey));
          field13Error.setVisibility(View.VISIBLE);
          focusView(field13Input);
          return false;
        } else {
          if (getFieldLimit(field13Key, "max") != 0 && field13Input.getText().toString().trim().length() > getFieldLimit(field13Key, "max")) {
            field13Error.setText(errorPrefix + getFieldAttribute(field13Key, titleKey));
            field13Error.setVisibility(View.VISIBLE);
            focusView(field13Input);
            return false;
          } else {
            field13Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  private boolean validateField14() {
    try {
      if (isFieldRequired(field14Key) && (getFieldLimit(field14Key, "min") != 0 || getFieldLimit(field14Key, "max") != 0)) {
        if (field14Input.getText().toString().trim().length() < getFieldLimit(field14Key, "min")) {
          field14Error.setText(errorPrefix + getFieldAttribute(field14Key, titleKey));
          field14Error.setVisibility(View.VISIBLE);
          focusView(field14Input);
          return false;
        } else {
          if (getFieldLimit(field14Key, "max") != 0 && field14Input.getText().toString().trim().length() > getFieldLimit(field14Key, "max")) {
            field14Error.setText(errorPrefix + getFieldAttribute(field14Key, titleKey));
            field14Error.setVisibility(View.VISIBLE);
            focusView(field14Input);
            return false;
          } else {
            field14Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  private boolean validateField15() {
    try {
      if (isFieldRequired(field15Key) && (getFieldLimit(field15Key, "min") != 0 || getFieldLimit(field15Key, "max") != 0)) {
        if (field15Input.getText().toString().trim().length() < getFieldLimit(field15Key, "min")) {
          field15Error.setText(errorPrefix + getFieldAttribute(field15Key, titleKey));
          field15Error.setVisibility(View.VISIBLE);
          focusView(field15Input);
          return false;
        } else {
          if (getFieldLimit(field15Key, "max") != 0 && field15Input.getText().toString().trim().length() > getFieldLimit(field15Key, "max")) {
            field15Error.setText(errorPrefix + getFieldAttribute(field15Key, titleKey));
            field15Error.setVisibility(View.VISIBLE);
            focusView(field15Input);
            return false;
          } else {
            field15Error.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  /**
   * Checks only that the trimmed OTP is not empty. Its length and characters are left to the
   * server.
   */
  private boolean validateOtp() {
    try {
      if (otpInput.getText().toString().trim().isEmpty()) {
        otpError.setText(getString(R.string.err_msg_otp));
        otpError.setVisibility(View.VISIBLE);
        focusView(otpInput);
        return false;
      } else {
        otpError.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  /**
   * Once a field takes focus the soft input mode becomes always visible, and it stays so for the
   * rest of this window's life.
   */
  private void focusView(View view) {
    if (view.requestFocus()) {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  /**
   * Sends the registration details that ask the server for an OTP. The handler reports back
   * through onResponse, where code TXN11 reveals the OTP box.
   */
  public final void sendOtp() {
    try {
      // When offline, only a warning dialog is shown and no progress dialog is opened.
      if (!ConnectivityHelper.networkChecker.isConnected(context)) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
            .setContentText(getString(R.string.network_conn)).show();
      } else {
        progressDialog.setMessage(AppConstants.pleaseWaitMsg);
        showProgressDialog();
        // The fixed keys carry the token, the stored customer number, the reference key and the
        // format. Each visible field is then added under its server-given parameter name.
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, prefs.getApiToken());
        params.put("mobile", prefs.getIpayCustomer());
        params.put(AppConstants.referenceKey, prefs.getReferenceKey());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        // If two definitions share a parameter name, the later field's value replaces the earlier
        // one in the map.
        if (hasField(field1Key)) {
          params.put(getFieldAttribute(field1Key, parameterNameKey), field1Input.getText().toString().trim());
        }
        if (hasField(field2Key)) {
          params.put(getFieldAttribute(field2Key, parameterNameKey), field2Input.getText().toString().trim());
        }
        if (hasField(field3Key)) {
          params.put(getFieldAttribute(field3Key, parameterNameKey), field3Input.getText().toString().trim());
        }
        if (hasField(field4Key)) {
          params.put(getFieldAttribute(field4Key, parameterNameKey), field4Input.getText().toString().trim());
        }
        if (hasField(field5Key)) {
          params.put(getFieldAttribute(field5Key, parameterNameKey), field5Input.getText().toString().trim());
        }
        if (hasField(field6Key)) {
          params.put(getFieldAttribute(field6Key, parameterNameKey), field6Input.getText().toString().trim());
        }
        if (hasField(field7Key)) {
          params.put(getFieldAttribute(field7Key, parameterNameKey), field7Input.getText().toString().trim());
        }
        if (hasField(field8Key)) {
          params.put(getFieldAttribute(field8Key, parameterNameKey), field8Input.getText().toString().trim());
        }
        if (hasField(field9Key)) {
          params.put(getFieldAttribute(field9Key, parameterNameKey), field9Input.getText().toString().trim());
        }
        if (hasField(field10Key)) {
          params.put(getFieldAttribute(field10Key, parameterNameKey), field10Input.getText().toString().trim());
        }
        if (hasField(field11Key)) {
          params.put(getFieldAttribute(field11Key, parameterNameKey), field11Input.getText().toString().trim());
        }
        if (hasField(field12Key)) {
          params.put(getFieldAttribute(field12Key, parameterNameKey), field12Input.getText().toString().trim());
        }
        if (hasField(field13Key)) {
          params.put(getFieldAttribute(field13Key, parameterNameKey), field13Input.getText().toString().trim());
        }
        if (hasField(field14Key)) {
          params.put(getFieldAttribute(field14Key, parameterNameKey), field14Input.getText().toString().trim());
        }
        if (hasField(field15Key)) {
          params.put(getFieldAttribute(field15Key, parameterNameKey), field15Input.getText().toString().trim());
        }

        // The endpoint is picked from the stored DMR type. A type that matches none of the three
        // tags sends no request.
        if (prefs.getDmrType().equals(AppConstants.ipayTag)) {
          RemitterRegisterHandler.getInstance(context).sendRequest(resultCallback, AppConstants.ipayRemitterUrl, params);
        } else if (prefs.getDmrType().equals(AppConstants.dmr6Tag)) {
          RemitterRegisterHandler.getInstance(context).sendRequest(resultCallback, AppConstants.dmr6RemitterUrl, params);
        } else if (prefs.getDmrType().equals(AppConstants.dmr5Tag)) {
          RemitterRegisterHandler.getInstance(context).sendRequest(resultCallback, AppConstants.dmtPpiRemitterUrl, params);
        }
      }

    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().log(logTag);
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
    }
  }

  /**
   * The E-KYC capture is started through the external scan activity, which returns its result to
   * onActivityResult with ScanConstants.captureRequestCode.
   */
  private void startBiometricScan() {
    try {
      // A charge above zero needs the user to confirm in a popup first. Example: "10" gives 0.0 <
      // 10.0, so the popup shows "E-KYC Charge : ₹ 10"; "0" skips it. A charge that is not a
      // number throws, and the catch below reports it.
      if (Double.parseDouble("0.0") < Double.parseDouble(prefs.getKycCharge())) {
        new AlertPopup.Builder(context).setBackgroundColor(Color.parseColor(AppConstants.blueColor)).setTitle(context.getResources().getString(R.string.title))
            .setMessage("E-KYC Charge : ₹ " + prefs.getKycCharge()).setNegativeText(context.getResources().getString(R.string.cancel))
            .setNegativeColor(Color.parseColor(AppConstants.greyColor)).setPositiveText(context.getResources().getString(R.string.Continue))
            .setPositiveColor(Color.parseColor(AppConstants.blueColor)).setAnimation(PopupAnimation.POP).setCancelable(false)
            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible).onPositiveClicked(new PopupListener() {
              // The device list is read again from stored JSON at the moment of confirmation, so
              // it reflects the session at that time.
              @Override public void onClick() {
                // The device list is read from stored JSON each time. The three boolean flags and
                // the face and PID options are passed in the order ScanFingerprintDataActivity.start
                // expects.
                ScanFingerprintDataActivity.Companion.start(IPayCreateSenderActivity.this,
                    new Gson().fromJson(prefs.getDmtDeviceList(), DeviceListResponse.class).getDevices(), false, false, true,
                    prefs.isFaceAuthAvailable(), prefs.getPidOption());
              }
            }).onNegativeClicked(new PopupListener() {
              @Override public void onClick() {

              }
            }).build();
      } else {
        // With no charge the scan starts at once, with the same arguments as the confirmed path.
        ScanFingerprintDataActivity.Companion.start(this, new Gson().fromJson(prefs.getDmtDeviceList(), DeviceListResponse.class).getDevices(), false, false, true,
            prefs.isFaceAuthAvailable(), prefs.getPidOption());
      }
      // Runs right after the popup is built, without waiting for the user's answer, so location
      // updates start whether or not the scan is confirmed.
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
   * Submits the OTP to finish registration. The handler class and URL depend on the DMR type, and
   * the reply arrives in onResponse.
   */
  public final void addRemitter(String otp) {
    try {
      if (!ConnectivityHelper.networkChecker.isConnected(context)) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops))
            .setContentText(getString(R.string.network_conn)).show();

      } else {
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, prefs.getApiToken());
        params.put("mobile", prefs.getIpayCustomer());
        // The remitter id and the temporary reference key come from the session store. sendOtp
        // sends getReferenceKey, while this call sends getReferenceKeyTemp.
        params.put("remitter_id", prefs.getIpayId());
        params.put("otp", otp);
        params.put(AppConstants.outletIdKey, prefs.getLoginResponse().getIpayoutletid());
        // Location is read from values stored in the session store, not from the bound service, so
        // it is whatever was saved last.
        params.put(AppConstants.latLongKey, prefs.getDeviceLocation());
        params.put(AppConstants.latitudeKey, prefs.getLatitude());
        params.put(AppConstants.longitudeKey, prefs.getLongitude());
        params.put(AppConstants.referenceKey, prefs.getReferenceKeyTemp());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        if (prefs.getDmrType().equals(AppConstants.ipayTag)) {
          RemitterDetailsHandler.getInstance(context).sendRequest(resultCallback, AppConstants.ipayRemitterValidateUrl, params);
        } else if (prefs.getDmrType().equals(AppConstants.dmr6Tag)) {
          RemitterDetailsHandler.getInstance(context).sendRequest(resultCallback, AppConstants.dmr6RemitterValidateUrl, params);
        } else if (prefs.getDmrType().equals(AppConstants.dmr5Tag)) {
          // For the dmr5 type the stored act code chooses between two endpoints. Only the exact
          // string "REGVERIFY" selects the registration-validate URL.
          if (prefs.getActCode().equals("REGVERIFY")) {
            RemitterHandler.getInstance(context).sendRequest(resultCallback, AppConstants.dmtPpiRemitterRegistrationValidateUrl, params);
          } else {
            RemitterHandler.getInstance(context).sendRequest(resultCallback, AppConstants.dmtPpiRemitterValidateUrl, params);
          }
        }
      }

    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().log(logTag);
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
    }
  }

  /**
   * Only fine location is checked. Coarse location alone counts as not granted.
   */
  private boolean checkLocationPermission() {
    return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
  }

  private void requestLocationPermission() {
    // Request code 34 is the value onRequestPermissionsResult matches to know this request has
    // returned.
    ActivityCompat
        .requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 34);
  }

  /**
   * Asks Play services whether the device settings meet a high-accuracy request. If they do,
   * updates start; if not, the system dialog to change them is shown.
   */
  private void requestLocationSettings() {
    locationClient = LocationServices.getSettingsClient(context);
    LocationRequest locationRequest = new LocationRequest();
    // The interval is 10 000 ms and the fastest interval is 5 000 ms. Here they serve only to
    // describe what the settings check must support.
    locationRequest.setInterval(10000L);
    locationRequest.setFastestInterval(5000L);
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    builder.addLocationRequest(locationRequest);
    locationSettingsRequest = builder.build();
    try {
      // Binding the listeners to this activity removes them when it stops, so callbacks do not
      // arrive after it is gone.
      locationClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
        @Override public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
          locationService.requestLocationUpdates();
        }
      }).addOnFailureListener(this, new OnFailureListener() {
        @Override public void onFailure(Exception e) {
          // The cast assumes the failure is a Play services ApiException. Any other exception type
          // would throw inside this callback.
          int statusCode = ((ApiException) e).getStatusCode();
          switch (statusCode) {
            // Only RESOLUTION_REQUIRED is handled. Its resolution dialog reports back to
            // onActivityResult with request code 100, and every other status is ignored.
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
              try {
                ((ResolvableApiException) e).startResolutionForResult(IPayCreateSenderActivity.this, 100);
              } catch (IntentSender.SendIntentException sie) {
              }
              break;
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
   * Routes the Send OTP, Add, biometric and field3 dropdown clicks. Each branch has its own catch
   * so that one failure does not reach the outer handler.
   */
  @Override public void onClick(View view) {
    try {
      if (view.getId() == R.id.btn_sendotp) {
        try {
          // The && chain stops at the first failing validator. Only that field shows its error and
          // gets focus, and no request is sent until every check passes.
          if (validateUsername() && validateField1() && validateField2() && validateField3() && validateField4() && validateField5()
              && validateField6() && validateField7() && validateField8() && validateField9() && validateField10() && validateField11()
              && validateField12() && validateField13() && validateField14() && validateField15()) {
            sendOtp();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (view.getId() == R.id.btn_add) {
        try {
          // Same chain as Send OTP plus the OTP check, so field edits made after the OTP was sent
          // are checked again.
          if (validateUsername() && validateField1() && validateField2() && validateField3() && validateField4() && validateField5()
              && validateField6() && validateField7() && validateField8() && validateField9() && validateField10() && validateField11()
              && validateField12() && validateField13() && validateField14() && validateField15() && validateOtp()) {
            addRemitter(otpInput.getText().toString().trim());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (view.getId() == R.id.btn_biometric) {
        try {
          // If location is off the settings prompt is shown instead, and the user must tap again
          // once it is on.
          if (!PaymentModeResolver.isLocationEnabled(context)) {

            requestLocationSettings();

          } else {
            startBiometricScan();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (view.getId() == R.id.input_field3) {
        try {
          // The dialog opens only when options were parsed. An empty list shows a retry message
          // instead.
          if (SessionData.dropdownItems.size() > 0) {
            showDropdownDialog(context);
          } else {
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
   * Drives the form from the handler's code: TXN11 moves to the OTP step, TXN0 and TXN finish or
   * reset, KYC starts biometric capture, and any other code shows the message as a warning.
   */
  @Override public void onResponse(String responseCode, String message) {
    try {
      // Hidden first so every branch, including the warning fallback, leaves no progress dialog on
      // screen.
      hideProgressDialog();
      // The OTP box and the Add button replace Send OTP, and the server message is shown as a
      // success.
      if (responseCode.equals("TXN11")) {
        otpLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
        findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(context.getResources().getString(R.string.success)).setContentText(message)
            .setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
              @Override public void onClick(SweetAlertDialog alertDialog) {
                alertDialog.dismissWithAnimation();
              }
            }).show();
      } else if (responseCode.equals("TXN0") && prefs.getIpayIsVerified().equals("0")) {
        otpLayout.setVisibility(View.GONE);
        findViewById(R.id.btn_sendotp).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_add).setVisibility(View.GONE);
        // initViews inflates the layout again, which puts the buttons back to their starting
        // visibility and binds the location service again.
        initViews();
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(message)
            .setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
              @Override public void onClick(SweetAlertDialog alertDialog) {
                alertDialog.dismissWithAnimation();
                ((Activity) context).finish();
              }
            }).show();
      } else if (responseCode.equals("TXN0") && prefs.getIpayIsVerified().equals("1")) {
        initViews();
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(context.getResources().getString(R.string.success)).setContentText(message)
            .setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
              @Override public void onClick(SweetAlertDialog alertDialog) {
                alertDialog.dismissWithAnimation();
                startActivity(new Intent(context, IPayTabsActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                ((Activity) context).finish();
              }
            }).show();
      } else if (responseCode.equals("TXN")) {
        initViews();
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(context.getResources().getString(R.string.success)).setContentText(message)
            .setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
              @Override public void onClick(SweetAlertDialog alertDialog) {
                alertDialog.dismissWithAnimation();
                if (AppConstants.remitterRefreshListener != null) {
                  AppConstants.remitterRefreshListener.onAction(prefs, null, "REMITTER_DETAILS", "");
                  ((Activity) context).finish();
                }
              }
            }).show();
      } else if (responseCode.equals("KYC")) {
        findViewById(R.id.btn_sendotp).setVisibility(View.GONE);
        findViewById(R.id.btn_add).setVisibility(View.GONE);
        findViewById(R.id.btn_biometric).setVisibility(View.VISIBLE);
        startBiometricScan();
      } else {
        // Any unlisted code, such as an error code, shows the server message as a warning and
        // leaves the form as it is.
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(message).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  /**
   * Checks a field as the user types. Emptying a box hides its error instead of flagging it, so
   * errors appear only for partly entered values.
   */
  public class FieldTextWatcher implements TextWatcher {

    /**
     * The view is kept so afterTextChanged can tell by its id which input changed. One watcher
     * instance serves one input.
     */
    public View view;

    public FieldTextWatcher(View view) {
      this.view = view;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Watchers run on programmatic setText too, so default values set in initViews and dropdown
     * selections are also checked. There is no case for the OTP box, so it is not checked while
     * typing.
     */
    public void afterTextChanged(Editable editable) {
      try {
        switch (view.getId()) {
          // A non-empty username runs the full check, so a 5-character entry shows the too-short
          // error while the user types.
          case R.id.input_username:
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
   * Shows the parsed options in a list dialog. A tap writes the chosen option's value, not its
   * name, into field3.
   */
  public void showDropdownDialog(final Context context) {
    try {
      final Dialog dialog = new Dialog(this.context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCancelable(true);
      // The transparent window background lets the rounded shape of the dropdown_dialog layout
      // show through.
      Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
      dialog.setContentView(R.layout.dropdown_dialog);
      dropdownList = (RecyclerView) dialog.findViewById(R.id.droplist);
      dropdownAdapter = new DropdownAdapter(this.context, SessionData.dropdownItems, "");
      RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.context);
      dropdownList.setLayoutManager(mLayoutManager);
      dropdownList.setItemAnimator(new DefaultItemAnimator());
      dropdownList.setAdapter(dropdownAdapter);
      // The item position indexes SessionData.dropdownItems, the same list the adapter was built
      // from.
      dropdownList.addOnItemTouchListener(new RecyclerItemClickListener(this.context, dropdownList, new RecyclerItemClickListener.OnItemClickListener() {
        @Override public void onItemClick(View view, final int position) {
          dialog.dismiss();
          String data = SessionData.dropdownItems.get(position).getValue();
          // setText fires field3's watcher, so validateField3 runs on the chosen value.
          field3Input.setText(data);
        }

        // A long press closes the dialog without choosing anything.
        @Override public void onItemLongClick(View view, final int position) {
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
   * Handles two request codes: the biometric capture result, which is posted as KYC, and the
   * location-settings resolution (100) started by requestLocationSettings.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    try {
      // Starts as "USER CANCELLED" and empty strings. A null result Intent or a missing extra
      // leaves these defaults in place.
      String captureStatus = "USER CANCELLED";
      String captureData = "";
      String captureType = "";
      if (requestCode == ScanConstants.captureRequestCode) {
        if (data != null) {
          captureStatus = (data.getStringExtra(ScanConstants.CaptureExtras.captureDataStatusKey) != null) ? data
              .getStringExtra(ScanConstants.CaptureExtras.captureDataStatusKey) : "USER CANCELLED";
          captureData = (data.getStringExtra(ScanConstants.CaptureExtras.captureDataKey) != null) ? data
              .getStringExtra(ScanConstants.CaptureExtras.captureDataKey) : "";
          captureType = (data.getStringExtra(ScanConstants.CaptureExtras.captureTypeKey) != null) ? data
              .getStringExtra(ScanConstants.CaptureExtras.captureTypeKey) : "";
        }
        if (captureStatus != null) {
          // Only the exact status "SUCCESS" is sent to the server. Any other status is shown in a
          // toast.
          if (captureStatus.equals("SUCCESS")) {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
              progressDialog.setMessage(AppConstants.pleaseWaitMsg);
              showProgressDialog();
              // The KYC body combines the captured data and its type with the customer number,
              // outlet id, Aadhaar number, reference key and stored location. A JSONException only
              // skips the remaining keys.
              JSONObject params = new JSONObject();
              try {
                params.put("mobile", prefs.getIpayCustomer());
                params.put(AppConstants.outletIdKey, prefs.getLoginResponse().getIpayoutletid());
                params.put(AppConstants.captureDataKey, captureData);
                params.put(AppConstants.aadhaarNumberParam, prefs.getAadhaarNumber());
                params.put(AppConstants.referenceKey, prefs.getReferenceKey());
                params.put(AppConstants.latLongKey, prefs.getDeviceLocation());
                params.put(AppConstants.captureTypeKey, captureType);

              } catch (JSONException e) {
                e.printStackTrace();
              }
              // The thread only builds the URL and enqueues the call. OkHttp runs the request on
              // its own worker, so the callbacks below are not on the UI thread either.
              new Thread(new Runnable() {
                @Override public void run() {
                  if (AppConstants.isFlagSet) Log.e("map : ", params.toString());
                  String url = "";
                  // Only the ipay and dmr5 types have a KYC URL. For any other type url stays
                  // empty and the request goes to a query string alone.
                  if (prefs.getDmrType().equals(AppConstants.ipayTag)) {
                    url = AppConstants.ipayRemitterKycUrl;
                  } else if (prefs.getDmrType().equals(AppConstants.dmr5Tag)) {
                    url = AppConstants.dmtPpiRemitterKycUrl;
                  }
                  // The token and format travel in the query string, and the capture data goes as
                  // a JSON body.
                  ApiClient.getInstance().postJson(
                          url + "?" + AppConstants.apiTokenKey + "=" + prefs.getApiToken() + "&" + AppConstants.formatParam + "="
                              + AppConstants.jsonKey, params.toString()).enqueue(new Callback() {
                    // Network failures and timeouts arrive here. The progress dialog is hidden and
                    // the exception text is shown in a short toast.
                    @Override public void onFailure(Call call, final IOException e) {
                      // runOnUiThread posts the update from the OkHttp worker thread
                      runOnUiThread(new Runnable() {
                        @Override public void run() {

                          hideProgressDialog();
                          Toast.makeText(IPayCreateSenderActivity.this, "onFailure." + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                      });
                    }

                    // The body can be read only once, so it is copied to result before any check.
                    @Override public void onResponse(Call call, Response response) throws IOException {
                      String result = "", code = "", message = "";
                      if (response.body() != null) {

                        result = response.body().string();
                      }
                      if (AppConstants.isFlagSet) Log.e("success........", "success" + result);

                      // An empty body, the literal "null" or "[]" is treated as no response. In
                      // that case the progress dialog is hidden and a retry message is shown.
                      if (!result.equals("null") && !result.isEmpty() && !result.equals("[]")) {
                        try {
                          // statuscode and status are both optional. A missing key leaves an empty
                          // string, which falls into the warning branch.
                          JSONObject jsonObject = new JSONObject(result);
                          if (jsonObject.has("statuscode")) {
                            code = jsonObject.getString("statuscode");
                          }

                          if (jsonObject.has("status")) {
                            message = jsonObject.getString("status");
                          }
                          final String statusCode = code;
                          final String statusMessage = message;
                          // TXN means the KYC update passed. The status is shown in a toast, and
                          // the refresh listener triggers REMITTER_DETAILS and finishes the
                          // activity, but only when the listener is set.
                          if (code.equals("TXN")) {
                            runOnUiThread(new Runnable() {
                              @Override public void run() {
                                hideProgressDialog();
                                Toast.makeText(context, "KYC_UPDATE = " + statusMessage, Toast.LENGTH_LONG).show();
                                if (AppConstants.remitterRefreshListener != null) {
                                  AppConstants.remitterRefreshListener.onAction(prefs, null, "REMITTER_DETAILS", "");
                                  ((Activity) context).finish();
                                }
                              }
                            });
                          } else {
                            // Any other code shows the raw status code as the title and the status
                            // as the message.
                            runOnUiThread(new Runnable() {
                              @Override public void run() {
                                hideProgressDialog();
                                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(statusCode).setContentText(statusMessage).show();
                              }
                            });
                          }

                        } catch (JSONException e) {
                          // A body that is not a JSON object, such as plain text, shows the
                          // generic retry message.
                          e.printStackTrace();
                          runOnUiThread(new Runnable() {
                            @Override public void run() {
                              hideProgressDialog();
                              Toast.makeText(context, getString(R.string.something_try), Toast.LENGTH_LONG).show();
                            }
                          });
                        }
                      } else {
                        runOnUiThread(new Runnable() {
                          @Override public void run() {
                            hideProgressDialog();
                            Toast.makeText(context, getString(R.string.something_try), Toast.LENGTH_LONG).show();
                          }
                        });
                      }
                    }
                  });
                }
              }).start();

            } else {
              new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
          } else {
            // Statuses other than "SUCCESS" from the scanner, such as a device error, are shown as
            // they are in a long toast.
            Toast.makeText(this, "CAPTURE_DATA_STATUS == " + captureStatus, Toast.LENGTH_LONG).show();
          }
        } else {
          Toast.makeText(this, "USER CANCELLED", Toast.LENGTH_LONG).show();
        }
      } else if (requestCode == 100) {
        switch (resultCode) {
          case Activity.RESULT_OK:
            // With the settings fixed, updates start only if the service is bound; otherwise the
            // toast reports that they could not start.
            if (locationService != null) {
              locationService.requestLocationUpdates();
            } else {
              Toast.makeText(this, "Lost location permission. Could not request updates.", Toast.LENGTH_LONG).show();

            }
            break;
          case Activity.RESULT_CANCELED:
            // If the user declined and location is still off, the settings check runs again, so
            // each cancel prompts once more.
            if (!PaymentModeResolver.isLocationEnabled(context)) {
              requestLocationSettings();
            }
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
   * Receives the result from a call to {@link #requestLocationPermission()}.
   */
  @Override public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
      @NonNull final int[] grantResults) {
    // Passed to the superclass first so fragments and the compat layer get their share of the
    // result.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (AppConstants.isFlagSet) Log.e(logTag, "onRequestPermissionResult");

    // Matches only the code used in requestLocationPermission. Results for other codes are
    // ignored.
    if (requestCode == 34) {

      if (grantResults.length <= 0) {
        // An empty result means the request was cancelled.
        if (AppConstants.isFlagSet) Log.e(logTag, "User interaction was cancelled.");
      } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Permission granted.
        if (!PaymentModeResolver.isLocationEnabled(context)) {

          // The permission is now held but location is off, so the settings prompt runs. Its
          // outcome arrives in onActivityResult with code 100.
          requestLocationSettings();

        } else {

          // The service may not have connected yet, because binding happens at the same time as
          // this flow. In that case only a toast is shown.
          if (locationService != null) {
            locationService.requestLocationUpdates();
          } else {
            Toast.makeText(this, "Could not updates location.", Toast.LENGTH_LONG).show();
          }

        }
      } else {
        // Permission denied: offer a shortcut to the app settings screen.
        Snackbar.make(findViewById(R.id.coordinator2), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE)
            .setActionTextColor(Color.WHITE).setAction(R.string.settings, new View.OnClickListener() {
          // The settings screen opened is for the package named in the literal below.
          // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
          @Override public void onClick(View view) {
            // Build intent that displays the App settings screen.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", "com.raltatia", null);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }
        }).show();


      }

    }
  }

  /**
   * No work here beyond the superclass call. Binding is done in initViews, not in onStart.
   */
  @Override public void onStart() {
    super.onStart();


  }

  /**
   * No work here; location checks run only from initViews, button clicks and the permission and
   * settings callbacks.
   */
  @Override public void onResume() {
    super.onResume();

  }

  @Override public void onPause() {
    super.onPause();


  }

  @Override public void onStop() {
    // Unbinds only when connected, then clears the flag so a second onStop does not call
    // unbindService again. A binding still pending but not yet connected is not released here.
    if (serviceBound) {
      // Unbind from the service.
      unbindService(serviceConnection);
      serviceBound = false;
    }
    super.onStop();
  }
}
