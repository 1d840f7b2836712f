/*
 * Lets a signed-in user change the password through three masked fields, each with a show/hide
 * toggle. Tapping submit runs validateOldPassword, then validateNewPasswords; only if both pass
 * does changePassword send the API token, the old password and the confirmed new password through
 * ChangePasswordRequest, and the fields are then cleared. When offline it shows a warning dialog
 * instead. onResponse closes the progress dialog. On SUCCESS it saves a logged-out session, opens
 * LoginActivity and finishes both this screen and the activity held in AppConstants.appContext;
 * any other type code shows a warning dialog.
 */
package com.raltatia.activity;

import listener.ResponseListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import network.ChangePasswordRequest;
import app.session.SessionStore;

import com.raltatia.R;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener{

    public static final String TAG=ChangePasswordActivity.class.getSimpleName();

    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public EditText oldPasswordField;
    public EditText confirmPasswordField;
    public EditText newPasswordField;
    public TextView oldPasswordError;
    public TextView newPasswordError;
    public TextView confirmPasswordError;
    public TextView oldToggle;
    public TextView oldEye;
    public TextView confirmToggle;
    public TextView confirmEye;
    public TextView newToggle;
    public TextView newEye;

    /**
     * Each flag records the state that the next tap on its toggle flips from: true means the field
     * currently uses the password input type.
     */
    public boolean oldPasswordMasked=true;
    public boolean newPasswordMasked=true;
    public boolean confirmPasswordMasked=true;
    /**
     * Label texts written to the toggle TextViews when the masking state flips.
     */
    public String showLabel="Show";
    public String hideLabel="Hide";

    public ProgressDialog progressDialog;
    /**
     * This activity as a ResponseListener, passed to ChangePasswordRequest so the result is
     * handled in onResponse.
     */
    public ResponseListener callback;
    /**
     * Supplies the API token for the request and, on success, rewrites the stored session.
     */
    public SessionStore helper;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusField switches the mode to always visible when a
        // validation error moves focus to a field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_changepassword);
        new SessionStore(this).setEdgeToEdge(this.getWindow(), this.getWindow().getDecorView());
        context=this;
        callback=this;
        helper=new SessionStore(context);
        // Created before any click can reach changePassword, which calls showProgress on it;
        // non-cancelable, so it stays up until onResponse hides it.
        progressDialog=new ProgressDialog(context);
        progressDialog.setCancelable(false);
        
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.changePasswordTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                onBackPressed();
            }
        });

        coordinatorLayout=findViewById(R.id.coordinatorchange);
        oldPasswordField=findViewById(R.id.input_old);
        oldPasswordError=findViewById(R.id.errorinputold);
        oldToggle=findViewById(R.id.show_hide);
        oldEye=findViewById(R.id.eye);
        newPasswordField=findViewById(R.id.input_new);
        newPasswordError=findViewById(R.id.errorinputnew);
        newToggle=findViewById(R.id.show_hide_new);
        newEye=findViewById(R.id.eye_new);
        confirmPasswordField=findViewById(R.id.input_conf);
        confirmPasswordError=findViewById(R.id.errorinputconf);
        confirmToggle=findViewById(R.id.show_hide_conf);
        confirmEye=findViewById(R.id.eye_conf);
        // Clicks are registered on the show_hide_pw containers, while the label and eye TextViews
        // updated in onClick are separate views found above.
        findViewById(R.id.show_hide_pw).setOnClickListener(this);
        findViewById(R.id.show_hide_pw_new).setOnClickListener(this);
        findViewById(R.id.show_hide_pw_conf).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view){
        try {
            switch(view.getId()){
                case R.id.show_hide_pw:
                    // Masked → visible: the input type changes to visible password. Bold is set
                    // again after the type change, and the cursor is moved to the end of the text,
                    // e.g. to index 8 for an 8-character entry.
                    if(oldPasswordMasked){
                        oldPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        oldPasswordField.setTypeface(null,Typeface.BOLD);
                        oldPasswordField.setSelection(oldPasswordField.getText().length());
                        oldPasswordMasked=false;
                        oldToggle.setText(showLabel);
                        oldToggle.setTextColor(Color.BLACK);
                        oldEye.setTextColor(Color.BLACK);
                    }else{
                        oldPasswordField.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        oldPasswordField.setTypeface(null,Typeface.BOLD);
                        oldPasswordField.setSelection(oldPasswordField.getText().length());
                        oldPasswordMasked=true;
                        oldToggle.setText(hideLabel);
                        oldToggle.setTextColor(Color.parseColor("#40000000"));
                        oldEye.setTextColor(Color.parseColor("#40000000"));
                    }
                    break;
                // Same flip logic as the old-password toggle, applied to the new-password field
                // and its own flag, label and eye.
                case R.id.show_hide_pw_new:
                    if(newPasswordMasked){
                        newPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        newPasswordField.setTypeface(null,Typeface.BOLD);
                        newPasswordField.setSelection(newPasswordField.getText().length());
                        newPasswordMasked=false;
                        newToggle.setText(showLabel);
                        newToggle.setTextColor(Color.BLACK);
                        newEye.setTextColor(Color.BLACK);
                    }else{
                        newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        newPasswordField.setTypeface(null,Typeface.BOLD);
                        newPasswordField.setSelection(newPasswordField.getText().length());
                        newPasswordMasked=true;
                        newToggle.setText(hideLabel);
                        newToggle.setTextColor(Color.parseColor("#40000000"));
                        newEye.setTextColor(Color.parseColor("#40000000"));
                    }
                    break;
                // Same flip logic again, for the confirmation field.
                case R.id.show_hide_pw_conf:
                    if(confirmPasswordMasked){
                        confirmPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        confirmPasswordField.setTypeface(null,Typeface.BOLD);
                        confirmPasswordField.setSelection(confirmPasswordField.getText().length());
                        confirmPasswordMasked=false;
                        confirmToggle.setText(showLabel);
                        confirmToggle.setTextColor(Color.BLACK);
                        confirmEye.setTextColor(Color.BLACK);
                    }else{
                        confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        confirmPasswordField.setTypeface(null,Typeface.BOLD);
                        confirmPasswordField.setSelection(confirmPasswordField.getText().length());
                        confirmPasswordMasked=true;
                        confirmToggle.setText(hideLabel);
                        confirmToggle.setTextColor(Color.parseColor("#40000000"));
                        confirmEye.setTextColor(Color.parseColor("#40000000"));
                    }
                    break;
                case R.id.btn_submit:
                    try {
                        // && short-circuits, so if the old password is empty the new-password
                        // checks do not run and their error labels keep whatever state they had.
                        if (validateOldPassword() && validateNewPasswords()) {
                            // The confirmation field's trimmed text is sent as the new password;
                            // after validateNewPasswords passes it equals the trimmed new-password
                            // text. Both values are read before the fields are cleared below.
                            changePassword(oldPasswordField.getText().toString().trim(), confirmPasswordField.getText().toString().trim());
                            // The fields are cleared as soon as the request is handed off, before
                            // any response arrives, so a failed change requires the user to type
                            // everything again.
                            oldPasswordField.setText("");
                            newPasswordField.setText("");
                            confirmPasswordField.setText("");
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void showProgress(){
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    private void hideProgress(){
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public final boolean validateOldPassword(){
        try {
            // A value that is only spaces counts as empty after trim, e.g. "   " has length 0 and
            // fails the check.
            if (oldPasswordField.getText().toString().trim().length() < 1) {
                oldPasswordError.setText(getString(R.string.err_msg_old));
                oldPasswordError.setVisibility(View.VISIBLE);
                focusField(oldPasswordField);
                return false;
            } else {
                oldPasswordError.setVisibility(View.GONE);
            }
            return true;
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks run in order: an empty new password is reported first; the mismatch with the
     * confirmation is checked only when the new password is non-empty. Only when both pass are the
     * two error labels hidden.
     */
    public final boolean validateNewPasswords(){
        try {
            if (newPasswordField.getText().toString().trim().length() < 1) {
                newPasswordError.setText(getString(R.string.err_msg_new));
                newPasswordError.setVisibility(View.VISIBLE);
                focusField(newPasswordField);
                return false;
            } else if (!newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
                confirmPasswordError.setText(getString(R.string.err_msg_conf));
                confirmPasswordError.setVisibility(View.VISIBLE);
                focusField(confirmPasswordField);
                return false;
            } else {
                newPasswordError.setVisibility(View.GONE);
                confirmPasswordError.setVisibility(View.GONE);
            }
            return true;
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }

    private void focusField(View view){
        // The keyboard mode changes only if the view actually took focus.
        if(view.requestFocus()){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void changePassword(String oldPassword,String newPassword){
        try {
            // Offline, nothing is sent and no progress dialog is shown; a warning dialog appears
            // instead.
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                showProgress();
                Map<String, String> params=new HashMap<String, String>();
                params.put(AppConstants.apiTokenKey, helper.getApiToken());
                // The old password goes under oldPasswordParam and the new one under
                // newPasswordParam, next to the token and the JSON format key.
                params.put(AppConstants.oldPasswordParam, oldPassword);
                params.put(AppConstants.newPasswordParam, newPassword);
                params.put(AppConstants.formatParam,AppConstants.jsonKey);
                ChangePasswordRequest.getInstance(context).sendRequest(callback,AppConstants.changeUrl, params);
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

    @Override
    public void onResponse(String type,String message){
        try {
            hideProgress();
            if(type.equals("SUCCESS")){
                // On success the stored session is rewritten with the logout action and
                // zeroPadding in both remaining arguments, and the user is sent to LoginActivity.
                helper.saveOnlyTokenAndLoginSession(AppConstants.logoutAction,AppConstants.zeroPadding,AppConstants.zeroPadding);
                startActivity(new Intent(context,LoginActivity.class));
                ((Activity)AppConstants.appContext).finish();
                // This screen finishes after the activity in AppConstants.appContext, so neither
                // stays on the back stack behind the login screen. appContext must hold an
                // Activity for the cast above to succeed.
                finish();
            }else if(type.equals("FAILED")){
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }else if(type.equals("ERROR")){
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }else{
                // Any other type code shows the generic server string instead of the message text.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
