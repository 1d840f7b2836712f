/*
 * Collects a new downline user's details, lets the operator pick a role and a package, and sends
 * them to the server. onCreate builds the allowed roles from the session's permission flags into
 * AppData.roleTypeList. Choosing a role either takes a preset package id from the session or calls
 * fetchPackages, whose reply fills the package spinner from AppData.packageList. Pressing the add
 * button checks the role and package, runs the field validators in a fixed order and then calls
 * registerUser. Both requests report to the one onResponse callback and share one progress dialog,
 * and InputWatcher re-runs a single field's validator on each edit.
 */
package com.raltatia.activity;

import listener.ResponseListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.raltatia.R;
import com.raltatia.model.RoleTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import requests.PackageRequest;
import app.login.UserRequest;
import app.session.SessionStore;

import cn.pedant.SweetAlert.SweetAlertDialog;

import validation.Validators;

import data.AppData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Acts as the click listener for the add button and as the ResponseListener for both requests, so
 * onResponse can tell the package reply from the create-user reply only by its status string.
 */
public class CreateUserActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = CreateUserActivity.class.getSimpleName();
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Holds this activity once onCreate runs; dialogs and requests use it, and both populate
     * methods do nothing while it is null.
     */
    public Context context;
    /**
     * Set to this activity in onCreate and passed to both PackageRequest and UserRequest, so every
     * reply comes back through onResponse.
     */
    public ResponseListener listener;
    public EditText gstInput, pincodeInput, firstNameInput, numberInput, addressInput, districtInput, emailInput, panInput, aadhaarInput;
    public TextView gstError, pincodeError, firstNameError, mobileError, addressError, districtError, emailError, panError, aadhaarError;

    public SessionStore sessionPrefs;
    public LinearLayout extraLayout, roleLayout;
    public Spinner packageSpinner, roleSpinner;
    public ProgressDialog progressDialog;
    /**
     * Raw lists of spinner labels in which index 0 is always a placeholder, so spinner position p
     * shows list entry p - 1 of the matching AppData list.
     */
    public ArrayList packageNames, roleNames;
    /**
     * Starts empty and is filled either from a session preset for the chosen role or by the
     * package spinner; checkPackageSelected rejects it while it is empty or the text "null".
     */
    public String selectedPackageId = "";
    /**
     * Starts as "Vendor", but submit also needs selectedRoleType to differ from defaultRoleType,
     * and that holds only after the user picks a real role.
     */
    public String selectedRole = "Vendor";
    /**
     * Placeholder label put at position 0 of the role spinner; checkRoleTypeSelected compares the
     * current choice against it.
     */
    public String defaultRoleType = "Select User Type";
    public String selectedRoleType = "Select User Type";
    /**
     * populatePackageSpinner puts this value at index 0. Before any package is chosen it is the
     * placeholder text; after a choice it holds that package's name.
     */
    public String selectedPackageName = "Select Package";

    static {
        // Runs once when the class loads and applies to the whole process, letting AppCompat load
        // vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens. focusView later switches the mode to
        // always-visible when a validator moves focus to a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_createuser);

        // A separate SessionStore bound to the activity lays out the window; sessionPrefs below
        // uses the application context instead.
        new SessionStore(CreateUserActivity.this).setEdgeToEdge(getWindow(), getWindow().getDecorView());

        context = CreateUserActivity.this;
        listener = this;
        progressDialog = new ProgressDialog(context);
        // The dialog can't be cancelled by the user, so it stays up until dismissProgress runs at
        // the start of onResponse.
        progressDialog.setCancelable(false);
        sessionPrefs = new SessionStore(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.add_user));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        coordinatorLayout = findViewById(R.id.coordinator);

        numberInput = findViewById(R.id.input_number);
        mobileError = findViewById(R.id.errorinputMobile);

        firstNameInput = findViewById(R.id.input_first);
        firstNameError = findViewById(R.id.errorinputFirst);

        emailInput = findViewById(R.id.input_email);
        emailError = findViewById(R.id.errorinputEmail);

        gstInput = findViewById(R.id.input_gst);
        gstError = findViewById(R.id.errorinputgst);

        pincodeInput = findViewById(R.id.input_pincode);
        pincodeError = findViewById(R.id.errorinputpincode);

        addressInput = findViewById(R.id.input_address);
        addressError = findViewById(R.id.errorinputAddress);

        districtInput = findViewById(R.id.input_district);
        districtError = findViewById(R.id.error_district);

        panInput = findViewById(R.id.input_pancard);
        panError = findViewById(R.id.errorinputpancard);

        aadhaarInput = findViewById(R.id.input_aadhaar);
        aadhaarError = findViewById(R.id.errorinputaadhaar);

        // The district field gets no watcher, so its error text only changes when validateDistrict
        // runs on submit.
        numberInput.addTextChangedListener(new InputWatcher(numberInput));
        firstNameInput.addTextChangedListener(new InputWatcher(firstNameInput));
        emailInput.addTextChangedListener(new InputWatcher(emailInput));
        gstInput.addTextChangedListener(new InputWatcher(gstInput));
        pincodeInput.addTextChangedListener(new InputWatcher(pincodeInput));
        addressInput.addTextChangedListener(new InputWatcher(addressInput));
        panInput.addTextChangedListener(new InputWatcher(panInput));
        aadhaarInput.addTextChangedListener(new InputWatcher(aadhaarInput));

        roleLayout = findViewById(R.id.hide_view_role);
        roleSpinner = findViewById(R.id.role);
        extraLayout = findViewById(R.id.hide_view);
        packageSpinner = findViewById(R.id.packages);

        // Roles are added in a fixed order, and each flag counts only when it is exactly the text
        // "true". For example, if only the dealer and vendor flags are "true", the spinner shows
        // the placeholder, then the distributor label, then the retailer label.
        List<RoleTypeBean> roleTypeBeanList = new ArrayList<RoleTypeBean>();
        if (sessionPrefs.getAllowCreateFranchise().equals("true")) {
            roleTypeBeanList.add(new RoleTypeBean("Franchise", "Zonal Head"));
        }
        if (sessionPrefs.getAllowSDealer().equals("true")) {
            roleTypeBeanList.add(new RoleTypeBean("SDealer", AppConstants.superDistributorPanelLabel));
        }
        if (sessionPrefs.getAllowMDealer().equals("true")) {
            roleTypeBeanList.add(new RoleTypeBean("MDealer", AppConstants.masterDistributorPanelLabel));
        }
        if (sessionPrefs.getAllowDealer().equals("true")) {
            roleTypeBeanList.add(new RoleTypeBean("Dealer", AppConstants.distributorPanelLabel));
        }

        if (sessionPrefs.getAllowVendor().equals("true")) {
            roleTypeBeanList.add(new RoleTypeBean("Vendor", AppConstants.retailerPanelLabel));
        }

        // The row is hidden only when all five flags are exactly "false". A flag holding any other
        // text adds no role yet keeps the row shown, and with an empty list populateRoleSpinner
        // sets no adapter.
        if (sessionPrefs.getAllowCreateFranchise().equals("false") && sessionPrefs.getAllowSDealer().equals("false") && sessionPrefs.getAllowMDealer().equals("false") && sessionPrefs.getAllowDealer().equals("false") && sessionPrefs.getAllowVendor().equals("false")) {
            roleLayout.setVisibility(View.GONE);
            roleSpinner.setVisibility(View.GONE);
        }

        // The spinner listener below and populateRoleSpinner both read this shared list, so it
        // must be assigned before the spinner is filled.
        AppData.roleTypeList = roleTypeBeanList;
        populateRoleSpinner();

        roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The spinner gives back the visible label, and the role key is found by
                    // matching that label against each bean's role name. For example, picking the
                    // distributor label matches the "Dealer" bean and sets selectedRole to
                    // "Dealer".
                    selectedRoleType = roleSpinner.getSelectedItem().toString();
                    if (selectedRoleType != null && !selectedRoleType.equals(defaultRoleType)) {
                        if (AppData.roleTypeList != null && AppData.roleTypeList.size() > 0) {
                            // The scan does not stop at the first match, so if two beans had the
                            // same label the last one would decide selectedRole.
                            for (int t = 0; t < AppData.roleTypeList.size(); t++) {
                                if (AppData.roleTypeList.get(t).getRolename().equals(selectedRoleType)) {
                                    selectedRole = AppData.roleTypeList.get(t).getRole();
                                    // use the session's preset package for this role if there is one, otherwise let the user pick
                                    if (selectedRole.equals("SDealer")) {
                                        // A preset counts as absent when the session holds the
                                        // text "null" or an empty string. In that case the package
                                        // row is shown and packages are fetched. Otherwise the row
                                        // is hidden and the preset id is used with no request.
                                        if (sessionPrefs.getDownlineSuperDistPackage().equals("null") || sessionPrefs.getDownlineSuperDistPackage().length() == 0) {
                                            extraLayout.setVisibility(View.VISIBLE);
                                            fetchPackages();
                                        } else {
                                            extraLayout.setVisibility(View.GONE);
                                            selectedPackageId = sessionPrefs.getDownlineSuperDistPackage();
                                        }
                                    } else if (selectedRole.equals("MDealer")) {
                                        if (sessionPrefs.getDownlineMasterDistPackage().equals("null") || sessionPrefs.getDownlineMasterDistPackage().length() == 0) {
                                            extraLayout.setVisibility(View.VISIBLE);
                                            fetchPackages();
                                        } else {
                                            extraLayout.setVisibility(View.GONE);
                                            selectedPackageId = sessionPrefs.getDownlineMasterDistPackage();
                                        }
                                    } else if (selectedRole.equals("Dealer")) {
                                        if (sessionPrefs.getDownlineDistPackage().equals("null") || sessionPrefs.getDownlineDistPackage().length() == 0) {
                                            extraLayout.setVisibility(View.VISIBLE);
                                            fetchPackages();
                                        } else {
                                            extraLayout.setVisibility(View.GONE);
                                            selectedPackageId = sessionPrefs.getDownlineDistPackage();
                                        }
                                    } else if (selectedRole.equals("Vendor")) {
                                        if (sessionPrefs.getDownlineRetailPackage().equals("null") || sessionPrefs.getDownlineRetailPackage().length() == 0) {
                                            extraLayout.setVisibility(View.VISIBLE);
                                            fetchPackages();
                                        } else {
                                            extraLayout.setVisibility(View.GONE);
                                            selectedPackageId = sessionPrefs.getDownlineRetailPackage();
                                        }
                                    } else {
                                        // Reached by "Franchise", the only role here with no
                                        // session preset, so choosing it always shows the package
                                        // row and fetches packages.
                                        extraLayout.setVisibility(View.VISIBLE);
                                        fetchPackages();
                                    }
                                }
                            }
                        } else {
                            // With no role list, nothing can be matched, so the role key is
                            // cleared.
                            selectedRole = "";
                        }
                    } else {
                        // Choosing the placeholder clears the role key but leaves
                        // selectedPackageId as it was. Submit is still blocked because
                        // selectedRoleType now equals defaultRoleType.
                        selectedRole = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        packageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Turns the chosen package label back into its id by matching names in
                    // AppData.packageList.
                    selectedPackageName = packageSpinner.getSelectedItem().toString();
                    if (selectedPackageName != null && selectedPackageName.length() > 0) {
                        if (AppData.packageList != null && AppData.packageList.size() > 0) {
                            // Cleared before the scan, so a label that matches no package, such as
                            // the placeholder at index 0, leaves no id and makes
                            // checkPackageSelected fail on submit.
                            selectedPackageId = "";
                            for (int p = 0; p < AppData.packageList.size(); p++) {
                                if (AppData.packageList.get(p).getName().equals(selectedPackageName)) {
                                    selectedPackageId = AppData.packageList.get(p).getId();
                                }
                            }
                        } else {
                            selectedPackageId = "";
                        }
                    } else {
                        selectedPackageId = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Asks for the package list with the session's API token. The reply arrives in onResponse with
     * status "PK", which rebuilds the spinner from AppData.packageList, so that list must hold the
     * packages by then. Each role choice without a preset sends a new request.
     */
    public final void fetchPackages() {
        try {
            // Without a connection a warning dialog is shown instead, no progress dialog appears,
            // and the package spinner keeps its old entries.
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.apiTokenKey, sessionPrefs.getApiToken());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                PackageRequest.getInstance(context).sendRequest(listener, AppConstants.packagesUrl, params);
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

    /**
     * Builds the package spinner labels as the index-0 value followed by every package name in
     * list order. cnt always equals z + 1, so packages A and B give [selectedPackageName, A, B].
     */
    public final void populatePackageSpinner() {
        try {
            if (context != null) {
                // A null or empty package list leaves the spinner's current adapter untouched.
                if (AppData.packageList != null && AppData.packageList.size() > 0) {
                    packageNames = new ArrayList();
                    packageNames.add(0, selectedPackageName);
                    int cnt = 1;
                    for (int z = 0; z < AppData.packageList.size(); z++) {
                        packageNames.add(cnt, AppData.packageList.get(z).getName());
                        cnt++;
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, packageNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    packageSpinner.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            // Failures here are only printed and are not sent to Crashlytics.
            e.printStackTrace();
        }
    }

    /**
     * Builds the role labels the same way: the placeholder at index 0, then each bean's role name
     * in the order onCreate added them.
     */
    public final void populateRoleSpinner() {
        try {
            if (context != null) {
                if (AppData.roleTypeList != null && AppData.roleTypeList.size() > 0) {
                    roleNames = new ArrayList();
                    roleNames.add(0, defaultRoleType);
                    int cnt = 1;
                    for (int z = 0; z < AppData.roleTypeList.size(); z++) {
                        roleNames.add(cnt, AppData.roleTypeList.get(z).getRolename());
                        cnt++;
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, roleNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    roleSpinner.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both replies. The dialog is dismissed first, so it closes even if a null status then
     * throws into the catch below. "PK" fills the packages. "SUCCESS" shows the message and resets
     * the form. "FAILED" and "ERROR" show the server's text, and any other status shows a generic
     * server message.
     */
    @Override
    public void onResponse(String status, String responseDesc) {
        try {
            dismissProgress();
            if (status.equals("PK")) {
                populatePackageSpinner();
            } else if (status.equals("SUCCESS")) {
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(responseDesc)
                        .show();
                // The spinners are rebuilt from the AppData lists already held; no new request is
                // sent here.
                populatePackageSpinner();
                populateRoleSpinner();
                // Clearing these fields fires their InputWatchers with empty text, which hides
                // their errors. The district, PAN and Aadhaar fields keep their text.
                gstInput.setText("");
                pincodeInput.setText("");
                firstNameInput.setText("");
                numberInput.setText("");
                addressInput.setText("");
                emailInput.setText("");
                // Hides the package row after a successful create, whatever role had been chosen.
                extraLayout.setVisibility(View.GONE);
            } else if (status.equals("FAILED")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(responseDesc)
                        .show();
            } else if (status.equals("ERROR")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(responseDesc)
                        .show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The guard avoids a second show while a request is already pending, since both requests share
     * this one dialog.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Safe to call on every reply, including when no dialog was shown because the network check
     * failed.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Posts the create-user form with the session's API token; the reply comes back to onResponse,
     * where "SUCCESS" resets the form.
     */
    public final void registerUser(String role, String packageId, String lon, String name, String number, String address, String email, String district, String pin, String pancard, String aadhar) {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.apiTokenKey, sessionPrefs.getApiToken());
                params.put(AppConstants.roleKey, role);
                params.put(AppConstants.packageIdKey, packageId);
                params.put(AppConstants.mobileKey, number);
                params.put(AppConstants.nameKey, name);
                params.put(AppConstants.emailKey, email);
                params.put(AppConstants.addressLabel, address);
                params.put(AppConstants.pinKey, pin);
                params.put(AppConstants.districtKey, district);
                params.put(AppConstants.aadhaarNumberKey, aadhar);
                params.put(AppConstants.panCardKey, pancard);
                // GST is read straight from its field rather than passed in, and onClick does not
                // check it, so it may be sent empty.
                params.put(AppConstants.gstinKey, gstInput.getText().toString().trim());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                UserRequest.getInstance(context).sendRequest(listener, AppConstants.createUserUrl, params);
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

    /**
     * Only the add button is handled; InputWatcher and the toolbar have their own listeners.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_add:
                    try {
                        // The role check runs before the package check, and each shows its own
                        // dialog and stops the chain, so at most one dialog appears per tap.
                        if (selectedRole != null && checkRoleTypeSelected() && selectedPackageId != null && checkPackageSelected()) {
                            // The && chain stops at the first failing validator, so only that
                            // field shows its error and gets focus. For example, with both mobile
                            // and email empty, only the mobile error is shown.
                            if (validateMobile() && validateFirstName() && validateEmail() && validateDistrict() && validatePincode() && validateAddress() && validateAadhaar()) {
                                registerUser(selectedRole, selectedPackageId, "", firstNameInput.getText().toString().trim(), numberInput.getText().toString().trim(), addressInput.getText().toString().trim(), emailInput.getText().toString().trim(), districtInput.getText().toString().trim(), pincodeInput.getText().toString().trim(), panInput.getText().toString().trim(), aadhaarInput.getText().toString().trim());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Checks the trimmed length only. Zero characters gives the required message and one to nine
     * gives the invalid message, so "98765" (five characters) gets the second. Ten or more passes,
     * with no upper limit and no digit check here.
     */
    public final boolean validateMobile() {
        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.err_msg_numberp));
                mobileError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else if (numberInput.getText().toString().trim().length() <= 9) {
                mobileError.setText(getString(R.string.err_v_msg_numberp));
                mobileError.setVisibility(View.VISIBLE);
                focusView(numberInput);
                return false;
            } else {
                mobileError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    public final boolean validateFirstName() {
        try {
            if (firstNameInput.getText().toString().trim().length() < 1) {
                firstNameError.setText(getString(R.string.err_msg_username));
                firstNameError.setVisibility(View.VISIBLE);
                focusView(firstNameInput);
                return false;
            } else {
                firstNameError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Unlike the other validators, this one does not move focus to its field when it fails.
     */
    public final boolean validateDistrict() {
        try {
            if (districtInput.getText().toString().trim().length() < 1) {
                districtError.setText(getString(R.string.err_msg_district));
                districtError.setVisibility(View.VISIBLE);
                return false;
            } else {
                districtError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " VA");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * An empty address and a malformed one both show the same invalid-email message.
     */
    public final boolean validateEmail() {
        try {
            String email = emailInput.getText().toString().trim();
            if (email.isEmpty() || !isValidEmail(email)) {
                emailError.setText(getString(R.string.err_v_msg_email));
                emailError.setVisibility(View.VISIBLE);
                focusView(emailInput);
                return false;
            }
            emailError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Static, so it can be used without an instance. It matches against Android's built-in
     * Patterns.EMAIL_ADDRESS expression.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The soft input mode changes only when the view actually took focus. The change is
     * window-wide, and nothing in this class sets it back to hidden.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Also treats the text "null" as no package, the same test the role listener applies to
     * session presets. A null id throws, and the catch returns false.
     */
    public final boolean checkPackageSelected() {
        try {
            if (selectedPackageId.length() == 0 || selectedPackageId.equals("") || selectedPackageId.equals("null")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_package))
                        .show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Compares the visible label, not the role key, so it passes only after a real entry below the
     * placeholder has been picked.
     */
    public final boolean checkRoleTypeSelected() {
        try {
            if (selectedRoleType.equals(defaultRoleType)) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_user_type))
                        .show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Not wrapped in try, so a failure reaches onClick's inner catch or InputWatcher's catch.
     * Checks run in order: empty text gives the required message, then failing
     * Validators.isValidAadhaar or being shorter than 12 characters both give the same invalid
     * message.
     */
    public final boolean validateAadhaar() {
        if (aadhaarInput.getText().toString().trim().length() < 1) {
            aadhaarError.setText(getString(R.string.err_msg_aadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            focusView(aadhaarInput);
            return false;
        } else if (!Validators.isValidAadhaar(aadhaarInput.getText().toString().trim())) {
            aadhaarError.setText(getString(R.string.err_msg_v_aadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            focusView(aadhaarInput);
            return false;
        } else if (aadhaarInput.getText().toString().trim().length() < 12) {
            aadhaarError.setText(getString(R.string.err_msg_v_aadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            focusView(aadhaarInput);
            return false;
        }
        aadhaarError.setVisibility(View.GONE);
        return true;
    }

    /**
     * Requires only non-empty trimmed text; there is no length or format rule.
     */
    public final boolean validateAddress() {
        try {
            if (addressInput.getText().toString().trim().length() < 1) {
                addressError.setText(getString(R.string.err_msg_address));
                addressError.setVisibility(View.VISIBLE);
                focusView(addressInput);
                return false;
            }
            addressError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Requires non-empty text and shows the GST hint string as its error text.
     */
    public final boolean validateGst() {
        try {
            if (gstInput.getText().toString().trim().length() < 1) {
                gstError.setText(getString(R.string.hint_gstin));
                gstError.setVisibility(View.VISIBLE);
                focusView(gstInput);
                return false;
            }
            gstError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Requires only non-empty text and shows the pincode hint string as its error; there is no
     * length or digit check here.
     */
    public final boolean validatePincode() {
        try {
            if (pincodeInput.getText().toString().trim().length() < 1) {
                pincodeError.setText(getString(R.string.hint_pincode));
                pincodeError.setVisibility(View.VISIBLE);
                focusView(pincodeInput);
                return false;
            }
            pincodeError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Not wrapped in try. Empty text gives the required message, and text that
     * Validators.isValidPan rejects gives the invalid message.
     */
    public final boolean validatePan() {
        if (panInput.getText().toString().trim().length() < 1) {
            panError.setText(getString(R.string.err_msg_pan));
            panError.setVisibility(View.VISIBLE);
            focusView(panInput);
            return false;
        } else if (!Validators.isValidPan(panInput.getText().toString().trim())) {
            panError.setText(getString(R.string.err_msg_v_pan));
            panError.setVisibility(View.VISIBLE);
            focusView(panInput);
            return false;
        }
        panError.setVisibility(View.GONE);
        return true;
    }

    // Re-validates a field as the user types; an emptied field just hides its error.
    public class InputWatcher implements TextWatcher {

        /**
         * The field this watcher was attached to; its id chooses which validator afterTextChanged
         * runs.
         */
        public View view;

        public InputWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        /**
         * Non-empty text runs that field's full validator, which may show an error and move focus.
         * Empty text only hides the error, so clearing a field flags nothing until submit. For
         * example, typing "98" in the mobile field shows the invalid message at once, and the
         * tenth character hides it.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.input_aadhaar:
                        if (!aadhaarInput.getText().toString().trim().isEmpty()) {
                            validateAadhaar();
                        } else {
                            aadhaarError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_address:
                        if (!addressInput.getText().toString().trim().isEmpty()) {
                            validateAddress();
                        } else {
                            addressError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_email:
                        if (!emailInput.getText().toString().trim().isEmpty()) {
                            validateEmail();
                        } else {
                            emailError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_first:
                        if (!firstNameInput.getText().toString().trim().isEmpty()) {
                            validateFirstName();
                        } else {
                            firstNameError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_gst:
                        if (!gstInput.getText().toString().trim().isEmpty()) {
                            validateGst();
                        } else {
                            gstError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_number:
                        if (!numberInput.getText().toString().trim().isEmpty()) {
                            validateMobile();
                        } else {
                            mobileError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_pancard:
                        if (!panInput.getText().toString().trim().isEmpty()) {
                            validatePan();
                        } else {
                            panError.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_pincode:
                        if (!pincodeInput.getText().toString().trim().isEmpty()) {
                            validatePincode();
                        } else {
                            pincodeError.setVisibility(View.GONE);
                        }
                        break;

                    // Reached by any field with no case here. No watcher is attached to the
                    // district field, so it never reaches this switch.
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

}
