/*
 * Runs the profile screen. It fills first name, last name, email, date of birth, Aadhaar, PAN and
 * GSTIN from SessionStore, locks each identity field the session marks as verified, lets the user
 * attach a photo of each document from the camera or gallery, and submits the form with both
 * photos as Base64 JPEG text. Both network calls, the load in loadProfile and the update in
 * submitProfile, report back through onResponse because the activity passes itself as the
 * ResponseListener. An UPDATE reply starts a fresh load, and a SUCCESS reply rewrites the fields
 * and lock states from the session. Picked images return through onActivityResult under request
 * codes 101 and 102 and stay in aadhaarBitmap and panBitmap until submission, while the launching
 * extra under AppConstants.panCardKey sets edit mode.
 */
package com.raltatia.activity;

import actions.ActionListener;
import listener.ResponseListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.raltatia.R;
import com.google.android.material.textfield.TextInputLayout;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.constants.PaymentModeResolver;
import app.login.LoginManager;
import app.login.ProfileUpdater;
import app.session.SessionStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

import validation.Validators;

import picker.ImagePicker;

import images.ImageLoader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Acts as its own click handler for the submit, skip and two attachment views, and as its own
 * ResponseListener for every request it sends.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Logged to Crashlytics as the message before each recorded exception.
     */
    public static final String TAG = ProfileActivity.class.getSimpleName();
    /**
     * Holds this activity, set in onCreate; every request from loadProfile and submitProfile is
     * given this listener, so all replies land in onResponse.
     */
    public ResponseListener responseListener;
    /**
     * Text is read from these inputs, while error messages are set on the matching TextInputLayout
     * in the next field.
     */
    public EditText usernameInput, gstinInput, numberInput, emailInput, aadhaarInput, panInput, dobInput, firstNameInput, lastNameInput;
    public TextInputLayout aadhaarLayout, panLayout, gstinLayout, usernameLayout, numberLayout, emailLayout, dobLayout, firstNameLayout, lastNameLayout;
    /**
     * The two attachment views open preview dialogs when clicked; skipButton is the btn_skip view,
     * whose visibility onCreate sets.
     */
    public TextView aadhaarAttachment, panAttachment, skipButton;
    public Context context;
    /**
     * Photos picked in this session, already scaled to 700 by 500 in onActivityResult; they stay
     * null until a pick succeeds, and encodeBitmap sends a null bitmap as an empty string.
     */
    public Bitmap aadhaarBitmap = null, panBitmap = null;
    /**
     * Copied from AppConstants.homeActivityListener in onCreate and notified after each SUCCESS
     * reply.
     */
    public ActionListener presenter;
    public SessionStore session;
    public PaymentModeResolver paymentModeResolver;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    /**
     * Read by onActivityResult when a pick returns RESULT_OK without a data URI, and kept across
     * recreation under the key file_uri.
     */
    public Uri imageUri;
    /**
     * Points at the image view of the most recently opened attachment dialog; each dialog call
     * replaces it.
     */
    public ImageView dialogImageView;
    /**
     * Taken from the launching intent's panCardKey extra. False makes onCreate load the profile
     * and hide the skip button; true makes a SUCCESS reply open CustomActivity and close this
     * screen.
     */
    public boolean isEditMode = false;

    static {
        // Enables AppCompat's handling of vector drawables referenced from resources; being in a
        // static block, it runs once when the class loads, before any instance inflates its
        // layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Calls show only when the dialog is hidden, so a second submit while one is pending does not
     * show it twice.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Requests the current profile for the session's user from AppConstants.verifyTokenUrl, and
     * the reply arrives in onResponse. It is called on start when not in edit mode and again after
     * every UPDATE reply.
     */
    private void loadProfile() {
        try {
            // When offline, no request is sent and only a warning dialog appears, so onResponse is
            // not reached for this call.
            if (ConnectivityHelper.networkChecker.isConnected(context)) { // checks if internet connection available
                HashMap<String, String> params = new HashMap<>();
                // The params map is empty; the user name, the string 1 and the flag true are
                // passed to LoginManager as they are.
                LoginManager.getInstance(context).sendRequest(responseListener, session.getUserName(), "1", true, AppConstants.verifyTokenUrl, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            // Any exception is logged with the class tag, recorded and swallowed, so the screen
            // stays as it was.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Starts the picker in camera-only mode with cropping, capped at 1080 by 1080. The request
     * code, 101 for Aadhaar or 102 for PAN, is what onActivityResult uses to decide which bitmap
     * receives the picture.
     */
    public void openCamera(int requestCode) {
        // Failures while building or starting the picker are caught below and recorded, so the
        // icon tap then has no visible effect.
        try {
            ImagePicker.with(ProfileActivity.this)
                    .crop()
                    .cameraOnly()
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .saveDir(getExternalFilesDir(null))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                    .saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"))
                    .saveDir(getExternalFilesDir("ImagePicker"))
                    .saveDir(new File(getExternalCacheDir(), "ImagePicker"))
                    .saveDir(new File(getCacheDir(), "ImagePicker"))
                    .saveDir(new File(getFilesDir(), "ImagePicker"))
                    .start(requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Starts the picker on the gallery only, with cropping, limited to PNG and JPEG files and
     * capped at 1080 by 1920. It uses the same request codes as openCamera, so onActivityResult
     * handles both sources in the same way.
     */
    public void openGallery(int requestCode) {
        try {
            String[] mimeTypes = {"image/png", "image/jpg", "image/jpeg"};
            ImagePicker.with(ProfileActivity.this)
                    .crop()
                    .galleryOnly()
                    .galleryMimeTypes(mimeTypes)
                    .maxResultSize(1080, 1920)
                    .start(requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without starting anything else, so the toolbar back arrow, which calls
        // this method, and the system back key act the same.
        finish();
    }

    /**
     * Empty or null input is rejected before the platform email pattern is applied, so a blank
     * field fails without reaching the matcher.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows a bitmap picked in this session in a dialog built from alert_dialog_img; onClick uses
     * it when a local photo exists.
     */
    public final void showImageDialog(Bitmap bm) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProfileActivity.this);
            View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_img, null);
            dialogImageView = view.findViewById(R.id.dialog_imageview);
            dialogImageView.setImageBitmap(bm);
            //setup view
            alertDialog.setView(view);

            //show dialog
            alertDialog.show();

    }

    /**
     * Shows a stored document photo by handing its full URL to ImageLoader, which fills the
     * dialog's image view; onClick uses it when no photo was picked in this session.
     */
    public final void showImageUrlDialog(String imgUrl) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProfileActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_img, null);
        dialogImageView = view.findViewById(R.id.dialog_imageview);
        ImageLoader.load(dialogImageView, imgUrl, null);

        //setup view
        alertDialog.setView(view);

        //show dialog
        alertDialog.show();

    }

    /**
     * Routes the four views registered at the end of onCreate; any other view id falls through the
     * switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // An input counts as unverified when it is clickable, enabled and focusable in
                // touch mode, which is the state onCreate and onResponse give it when the session
                // does not mark it verified. The tree below picks which checks run from those two
                // states and the session's Aadhaar-PAN validation flag, and the personal checks
                // (first name, last name, email, date of birth) come last in every chain. Each
                // chain uses &&, so it stops at the first failure, and only that field shows an
                // error and takes focus.
                case R.id.btn_reg:

                    // Both documents are unverified in this branch.
                    if (aadhaarInput.isClickable() && aadhaarInput.isEnabled() && aadhaarInput.isFocusableInTouchMode()) {
                        if (panInput.isClickable() && panInput.isEnabled() && panInput.isFocusableInTouchMode()) {
                            // When the flag is exactly true, both numbers and both photos are
                            // required.
                            if (session.getAadhaarPanValidation().equals("true")) {        //aadhaar and pan validation is mandatory if its true
                                if (validateAadhaar() && validateAadhaarImage() && validatePan() && validatePanImage() && validateFirstName() && validateLastName() && validateEmail() && validateDob()) {
                                    submitProfile(aadhaarBitmap, panBitmap);
                                }
                            } else if (session.getAadhaarPanValidation().equals("false")) {
                                if (aadhaarInput.getText().toString().trim().length() > 0) {
                                    if (panInput.getText().toString().trim().length() > 0) {
                                        if (validateAadhaar() && validateAadhaarImage() && validatePan() && validatePanImage() && validateFirstName() && validateLastName() && validateEmail() && validateDob()) {
                                            submitProfile(aadhaarBitmap, panBitmap);
                                        }
                                    } else {
                                        if (validateAadhaar() && validateAadhaarImage() && validateFirstName() && validateLastName() && validateEmail() && validateDob()) {
                                            submitProfile(aadhaarBitmap, panBitmap);
                                        }
                                    }
                                } else {
                                    if (panInput.getText().toString().trim().length() > 0) {
                                        if (validatePan() && validatePanImage() && validateFirstName() && validateLastName() && validateEmail() && validateDob()) {
                                            submitProfile(aadhaarBitmap, panBitmap);
                                        }
                                    } else {
                                        if (validateAadhaar() && validateAadhaarImage() && validatePan() && validatePanImage() && validateFirstName() && validateLastName() && validateEmail() && validateDob()) {
                                            submitProfile(aadhaarBitmap, panBitmap);
                                        }
                                    }
                                }
                            } else {
                                if (validateAadhaar() && validateAadhaarImage() && validatePan() && validatePanImage() && validateFirstName() && validateLastName() && validateEmail() && validateDob()) { //if its not true value and not false value
                                    submitProfile(aadhaarBitmap, panBitmap);
                                }
                            }
                        } else {
                            // Aadhaar is unverified and PAN is verified, so PAN is never checked
                            // here; the Aadhaar number and photo are required only when the flag
                            // is true, and otherwise only the personal fields are checked.
                            if (session.getAadhaarPanValidation().equals("true")) {        //aadhaar and pan validation is mandatory if its true
                                if (validateAadhaar() && validateAadhaarImage() && validateFirstName() && validateLastName() && validateEmail() && validateDob()) {
                                    submitProfile(aadhaarBitmap, panBitmap);
                                }
                            } else {
                                if (validateFirstName() && validateLastName() && validateEmail() && validateDob()) {
                                    submitProfile(aadhaarBitmap, panBitmap);
                                }
                            }
                        }
                    } else {
                        // Aadhaar is verified and PAN is unverified, the mirror of the branch
                        // above: the PAN number and photo are required only when the flag is true.
                        if (panInput.isClickable() && panInput.isEnabled() && panInput.isFocusableInTouchMode()) {
                            if (session.getAadhaarPanValidation().equals("true")) {        //aadhaar and pan validation is mandatory if its true
                                if (validatePan() && validatePanImage() && validateFirstName() && validateLastName() && validateEmail() && validateDob()) {
                                    submitProfile(aadhaarBitmap, panBitmap);
                                }
                            } else {
                                if (validateFirstName() && validateLastName() && validateEmail() && validateDob()) {
                                    submitProfile(aadhaarBitmap, panBitmap);
                                }
                            }
                        }else {
                            // Both documents are verified, so only the personal fields are checked
                            // before submitting.
                            if (validateFirstName() && validateLastName() && validateEmail() && validateDob()) {
                                // submitProfile is still given both bitmaps, and any null one goes
                                // out as an empty string.
                                submitProfile(aadhaarBitmap, panBitmap);
                            }
                        }
                    }
                    break;

                case R.id.btn_skip:
                    // Moves on to CustomActivity with panCardKey set to false, then finishes so
                    // that back from there does not return here. The skip view is visible only
                    // when the session allows skipping and the screen is in edit mode.
                    startActivity(new Intent(this, CustomActivity.class).putExtra(AppConstants.panCardKey, false));
                    finish();

                    break;
                case R.id.view_attachment_aadhaar:

                            // A photo picked in this session takes precedence; otherwise the
                            // stored copy is loaded from the session's files domain joined with
                            // the saved Aadhaar file path.
                            if (aadhaarBitmap != null) {
                                showImageDialog(aadhaarBitmap);
                            } else {

                                showImageUrlDialog(session.getFilesDomain() + session.getAadhaarFilePath());


                            }


                    break;
                case R.id.view_attachment_pan:

                        // Uses the same order as Aadhaar: the local PAN bitmap first, otherwise
                        // the stored PAN file URL.
                        if (panBitmap != null) {
                            showImageDialog(panBitmap);
                        } else {
                            showImageUrlDialog(session.getFilesDomain()+session.getPancardFilePath());
                        }

                    break;

            }
        } catch (Exception e) {
            // An exception from a validator or dialog is printed, recorded and swallowed, so the
            // click has no further effect.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the whole form in a single request. The reply comes back through onResponse, which
     * hides the progress dialog.
     */
    public final void submitProfile(Bitmap aadhaarImage, Bitmap panImage) {
        try {
            // Connectivity is checked with the application context. When offline, a warning is
            // shown and neither the progress dialog nor the request starts.
            if (ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) { // checks if internet connection available
                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                // The dialog was made non-cancelable in onCreate, so the form stays blocked until
                // hideProgress runs in onResponse.
                showProgress();
                // Each photo becomes Base64 JPEG text, and a null bitmap yields an empty string,
                // so both photo keys are always put into params.
                String aadhaarEncoded = encodeBitmap(aadhaarImage);
                String panEncoded = encodeBitmap(panImage);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                // All text values are trimmed before they go into the map.
                params.put(AppConstants.firstNameKey, firstNameInput.getText().toString().trim());
                params.put(AppConstants.lastNameKey, lastNameInput.getText().toString().trim());
                params.put(AppConstants.emailKey, emailInput.getText().toString().trim());
                params.put(AppConstants.dobKey, dobInput.getText().toString().trim());
                params.put(AppConstants.aadhaarNumberKey, aadhaarInput.getText().toString().trim());
                params.put(AppConstants.panCardKey, panInput.getText().toString().trim());
                params.put(AppConstants.gstinKey, gstinInput.getText().toString().trim());
                params.put(AppConstants.aadhaarCopyKey, aadhaarEncoded);
                params.put(AppConstants.panCopyKey, panEncoded);
                params.put(AppConstants.formatParam, AppConstants.jsonKey);

                // The request uses the application context, and its reply comes back to this
                // activity through responseListener.
                ProfileUpdater.getInstance(getApplicationContext()).sendRequest(responseListener, AppConstants.updateProfileUrl, params);

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            // Failures here are logged with the tag, recorded and printed, then swallowed.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only when the dialog is showing, so onResponse can call it for replies to
     * loadProfile, which never shows the dialog.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Moves focus to the given field and, only if the field accepted focus, switches the window to
     * keep the soft keyboard visible, which overrides the always-hidden mode set in onCreate.
     * Every validator calls this on failure.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The validators share one pattern: on failure they set an error on the field's
     * TextInputLayout, move focus there and return false; on success they turn the layout's error
     * off, so an earlier message disappears.
     */
    private boolean validateFirstName() {
        // The text is trimmed before the length test, so a name made only of spaces fails.
        if (firstNameInput.getText().toString().trim().length() < 1) {
            firstNameLayout.setError(getString(R.string.err_msg_firsttname));
            focusView(firstNameInput);
            return false;
        } else {
            firstNameLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateLastName() {
        if (lastNameInput.getText().toString().trim().length() < 1) {
            lastNameLayout.setError(getString(R.string.err_msg_lastname));
            focusView(lastNameInput);
            return false;
        } else {
            lastNameLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateEmail() {
        // Blank and malformed addresses both end in the same error message.
        String email = emailInput.getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(email)) {
            emailLayout.setError(getString(R.string.err_v_msg_email));
            focusView(emailInput);
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Runs three checks in order: blank text gives one message; nine or fewer characters give the
     * date message without calling the date validator; only text of ten or more characters reaches
     * ConnectivityHelper.InputValidator.isValidDate. Example: 1/2/1990 has eight characters and is
     * rejected by length, while 01/02/1990 has ten and goes to the validator.
     */
    private boolean validateDob() {
        if (dobInput.getText().toString().trim().length() < 1) {
            dobLayout.setError(getString(R.string.err_msg_date));
            focusView(dobInput);
            return false;
        } else if (dobInput.getText().toString().trim().length() <= 9) {
            dobLayout.setError(getString(R.string.err_msg_datedob));
            focusView(dobInput);
            return false;
        } else if (!ConnectivityHelper.InputValidator.isValidDate(dobInput.getText().toString().trim())) {
            dobLayout.setError(getString(R.string.err_msg_datedob));
            focusView(dobInput);
            return false;
        } else {
            dobLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Blank input and input that Validators.isValidPan rejects show different messages. The same
     * method gates the PAN icon tap and runs on each keystroke through InputWatcher.
     */
    private boolean validatePan() {
        if (panInput.getText().toString().trim().length() < 1) {
            panLayout.setError(getString(R.string.err_msg_pan));
            focusView(panInput);
            return false;
        } else if (!Validators.isValidPan(panInput.getText().toString().trim())) {
            panLayout.setError(getString(R.string.err_msg_v_pan));
            focusView(panInput);
            return false;
        } else {
            panLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * After Validators.isValidAadhaar accepts the text, a length below 12 is still rejected with
     * the same message. Example: an 11-character value that the validator accepts fails at the
     * third test, while a 12-character value it accepts passes.
     */
    private boolean validateAadhaar() {
        if (aadhaarInput.getText().toString().trim().length() < 1) {
            aadhaarLayout.setError(getString(R.string.err_msg_aadhaar));
            focusView(aadhaarInput);
            return false;
        } else if (!Validators.isValidAadhaar(aadhaarInput.getText().toString().trim())) {
            aadhaarLayout.setError(getString(R.string.err_msg_v_aadhaar));
            focusView(aadhaarInput);
            return false;
        } else if (aadhaarInput.getText().toString().trim().length() < 12) {
            aadhaarLayout.setError(getString(R.string.err_msg_v_aadhaar));
            focusView(aadhaarInput);
            return false;
        } else {
            aadhaarLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Checks only that a photo was picked in this session; a stored server copy does not count.
     * The error goes on the Aadhaar number's layout and replaces any number error shown there.
     */
    public final boolean validateAadhaarImage() {
        if (aadhaarBitmap == null) {
            aadhaarLayout.setError(getString(R.string.err_msg_aadhaar_img));
            focusView(aadhaarInput);
            return false;
        } else {
            aadhaarLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Works like validateAadhaarImage, for the PAN photo and the PAN layout.
     */
    public final boolean validatePanImage() {
        if (panBitmap == null) {
            panLayout.setError(getString(R.string.err_msg_pan_img));
            focusView(panInput);
            return false;
        } else {
            panLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Receives the picker result for the code given to openCamera or openGallery. Each code has
     * three outcomes: a data URI is loaded through the content resolver; RESULT_OK without a URI
     * falls back to decoding the file at imageUri; any other result shows a retry toast and keeps
     * the previous bitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // 101: Aadhaar image, 102: PAN image
            if (requestCode == 101) {
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        aadhaarBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        // The bitmap is scaled to a fixed 700 by 500 without filtering, so the
                        // aspect ratio is not kept; a 1080 by 1080 crop becomes 700 by 500. The
                        // attachment view then becomes visible so the user can preview it.
                        aadhaarBitmap = Bitmap.createScaledBitmap(aadhaarBitmap, 700, 500, false);
                        if (aadhaarBitmap != null) {
                            aadhaarAttachment.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // If getBitmap throws, aadhaarBitmap keeps its previous value, and the
                        // exception is only recorded.
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                } else if (resultCode == Activity.RESULT_OK) {
                    try {
                        String filePath = imageUri.getPath();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // An inSampleSize of 8 decodes one pixel in eight along each side, so a
                        // 4000 by 3000 file decodes at 500 by 375 before being stretched to 700 by
                        // 500.
                        options.inSampleSize = 8;
                        aadhaarBitmap = BitmapFactory.decodeFile(filePath, options);
                        aadhaarBitmap = Bitmap.createScaledBitmap(aadhaarBitmap, 700, 500, false);
                        if (aadhaarBitmap != null) {
                            aadhaarAttachment.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    // Cancelled or failed picks land here, and the existing aadhaarBitmap is left
                    // as it was.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_try), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 102) {
                // The PAN branch mirrors the Aadhaar one above, writing panBitmap and revealing
                // panAttachment.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        panBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        panBitmap = Bitmap.createScaledBitmap(panBitmap, 700, 500, false);
                        if (panBitmap != null) {
                            panAttachment.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                } else if (resultCode == Activity.RESULT_OK) {
                    try {
                        String filePath = imageUri.getPath();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;
                        panBitmap = BitmapFactory.decodeFile(filePath, options);
                        panBitmap = Bitmap.createScaledBitmap(panBitmap, 700, 500, false);
                        if (panBitmap != null) {
                            panAttachment.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_try), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // An exception outside the inner blocks is printed and recorded, and the result is
            // then ignored.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds the screen in this order: window and toolbar setup, shared objects, input lookup and
     * prefill from the session with lock states, edit-mode handling with the document-icon touch
     * listeners, then click listeners. The lock state given to each input here is what onClick
     * later reads to choose its validation path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and focusView switches it to visible when a validator moves
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_profile);
        // A separate SessionStore built on the activity context applies the edge-to-edge layout to
        // this window.
        new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());
        // The activity registers itself here, so every request made from this screen reports to
        // onResponse.
        responseListener = this;
        context = this;
        presenter = AppConstants.homeActivityListener;
        session = new SessionStore(getApplicationContext());
        paymentModeResolver = new PaymentModeResolver(getApplicationContext());
        progressDialog = new ProgressDialog(ProfileActivity.this);
        // Made non-cancelable, so a submit in progress blocks the form until a reply arrives.
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinatorprofile);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.profile));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        aadhaarLayout = findViewById(R.id.input_layout_aadhaar);
        panLayout = findViewById(R.id.input_layout_pancard);
        gstinLayout = findViewById(R.id.input_layout_gstin);
        usernameLayout = findViewById(R.id.input_layout_username);
        numberLayout = findViewById(R.id.input_layout_number);
        emailLayout = findViewById(R.id.input_layout_email);
        firstNameLayout = findViewById(R.id.input_layout_first);
        lastNameLayout = findViewById(R.id.input_layout_last);
        dobLayout = findViewById(R.id.input_layout_dbo);
        aadhaarInput = findViewById(R.id.input_aadhaar);
        panInput = findViewById(R.id.input_pancard);
        gstinInput = findViewById(R.id.input_gstin);
        aadhaarAttachment = findViewById(R.id.view_attachment_aadhaar);
        panAttachment = findViewById(R.id.view_attachment_pan);
        skipButton = findViewById(R.id.btn_skip);
        // Skip visibility follows the session setting here, but the view is hidden again further
        // down when the screen is not in edit mode.
        if (session.getAllowGstSkip().equals("true")) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }
        aadhaarInput.setText(session.getAadhaarNumberText());
        // A verified Aadhaar is locked and marked with a check icon. Its attachment view appears
        // only if the session holds a file path longer than one character, because that view then
        // loads the stored file.
        if (session.getIsAadhaarVerified().equals("true")) {
            aadhaarInput.setFocusableInTouchMode(false);
            aadhaarInput.setClickable(false);
            aadhaarInput.setEnabled(false);
            aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            if (session.getAadhaarFilePath().length() <= 1) {
                aadhaarAttachment.setVisibility(View.INVISIBLE);
            } else {
                aadhaarAttachment.setVisibility(View.VISIBLE);
            }
        } else {
            // When unverified, the field stays editable, the attachment view shows only once a
            // photo is picked, and the icon is ic_attachment rather than the transparent one only
            // when the stored number is exactly 12 characters.
            aadhaarInput.setFocusableInTouchMode(true);
            aadhaarInput.setClickable(true);
            aadhaarInput.setEnabled(true);
            if (aadhaarBitmap == null) {
                aadhaarAttachment.setVisibility(View.INVISIBLE);
            } else {
                aadhaarAttachment.setVisibility(View.VISIBLE);
            }
            if (session.getAadhaarNumberText().length() == 12) {
                aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
            } else {
                aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
            }
        }
        panInput.setText(session.getPancardText());
        // PAN follows the same rules, with a stored length of exactly 10 characters selecting
        // ic_attachment.
        if (session.getIsPanVerified().equals("true")) {
            panInput.setFocusableInTouchMode(false);
            panInput.setClickable(false);
            panInput.setEnabled(false);
            panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            if (session.getPancardFilePath().length() <= 1) {
                panAttachment.setVisibility(View.INVISIBLE);
            } else {
                panAttachment.setVisibility(View.VISIBLE);
            }

        } else {
            panInput.setFocusableInTouchMode(true);
            panInput.setClickable(true);
            panInput.setEnabled(true);
            if (panBitmap == null) {
                panAttachment.setVisibility(View.INVISIBLE);
            } else {
                panAttachment.setVisibility(View.VISIBLE);
            }
            if (session.getPancardText().length() == 10) {
                panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
            } else {
                panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
            }
        }
        gstinInput.setText(session.getGstinText());
        // GSTIN is only locked or unlocked; it gets either the check icon or the transparent one,
        // never ic_attachment.
        if (session.getIsGstinVerified().equals("true")) {
            gstinInput.setFocusableInTouchMode(false);
            gstinInput.setClickable(false);
            gstinInput.setEnabled(false);
            gstinInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
        } else {
            gstinInput.setFocusableInTouchMode(true);
            gstinInput.setClickable(true);
            gstinInput.setEnabled(true);
            gstinInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
        }
        // The user name field and the number field both show session.getUserName(), and neither
        // can be edited.
        usernameInput = findViewById(R.id.input_username);
        usernameInput.setEnabled(false);
        usernameInput.setCursorVisible(false);
        usernameInput.setText(session.getUserName());
        numberInput = findViewById(R.id.input_number);
        numberInput.setCursorVisible(false);
        numberInput.setEnabled(false);
        numberInput.setText(session.getUserName());
        emailInput = findViewById(R.id.input_email);
        emailInput.setText(session.getUserEmail());
        firstNameInput = findViewById(R.id.input_first);
        firstNameInput.setText(session.getFirstName());
        lastNameInput = findViewById(R.id.input_last);
        lastNameInput.setText(session.getLastName());
        dobInput = findViewById(R.id.input_dbo);
        dobInput.setText(session.getDbo());

        // These watchers revalidate Aadhaar and PAN on every change and swap the attachment icon
        // to match.
        aadhaarInput.addTextChangedListener(new InputWatcher(aadhaarInput));
        panInput.addTextChangedListener(new InputWatcher(panInput));
        try {
            // Any exception in this block, including one raised while reading the extra, skips the
            // remaining steps inside the try, among them the touch listeners.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                isEditMode = (Boolean) extras.get(AppConstants.panCardKey);
            }
            // Outside edit mode the profile is fetched from the server and the skip view is
            // hidden.
            if (!isEditMode) {
                loadProfile();
                skipButton.setVisibility(View.GONE);
            }
            // A tap released over the right-hand compound drawable (index 2 of
            // getCompoundDrawables) opens the picker with code 101, but only after validateAadhaar
            // passes; it uses the camera if the device has one and the gallery otherwise.
            // Returning true consumes an accepted icon tap, while any other touch returns false
            // and edits as usual.
            aadhaarInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int DRAWABLE_RIGHT = 2;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The hit area is the drawable's width measured in from the field's right
                        // edge, compared with the raw X of the touch.
                        if (event.getRawX() >= (aadhaarInput.getRight() - aadhaarInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            if (validateAadhaar()) {
                                if (isCameraAvailable()) {
                                    openCamera(101);
                                } else {
                                    openGallery(101);
                                }
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            // Handles the PAN icon the same way, using validatePan and request code 102.
            panInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int DRAWABLE_RIGHT = 2;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() >= (panInput.getRight() - panInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            if (validatePan()) {
                                if (isCameraAvailable()) {
                                    openCamera(102);
                                } else {
                                    openGallery(102);
                                }
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // These four listeners are registered after the try block, so the views get click handling
        // even if the setup above throws.
        findViewById(R.id.view_attachment_aadhaar).setOnClickListener(this);
        findViewById(R.id.view_attachment_pan).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);
        findViewById(R.id.btn_skip).setOnClickListener(this);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path that the fallback decode in onActivityResult reads, so it survives
        // recreation of the activity.
        imageUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves imageUri under the same key that onRestoreInstanceState reads.
        outState.putParcelable("file_uri", imageUri);
    }

    /**
     * Handles replies to both loadProfile and submitProfile, keyed on the code string. UPDATE
     * starts a fresh loadProfile whose reply arrives here again, SUCCESS rewrites the form from
     * the session, FAILED shows an error dialog, and ERROR or any other code shows a warning with
     * the server message.
     */
    @Override
    public void onResponse(String code, String message) {
        try {
            // Runs first for every reply, and does nothing when the dialog is not showing, as for
            // load replies.
            hideProgress();
            if (code.equals("UPDATE")) {
                loadProfile();
                // In edit mode the success dialog is skipped, and the SUCCESS reply that follows
                // the reload then moves on to CustomActivity.
                if (!isEditMode) {
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.success))
                            .setContentText(message)
                            .show();
                }
            } else if (code.equals("SUCCESS")) {
                // Repeats onCreate's prefill and locking from the session, so a document the
                // session now marks verified becomes locked with a check icon; aadhaarBitmap and
                // panBitmap are not cleared.
                emailInput.setText(session.getUserEmail());
                firstNameInput.setText(session.getFirstName());
                lastNameInput.setText(session.getLastName());
                dobInput.setText(session.getDbo());
                aadhaarInput.setText(session.getAadhaarNumberText());
                if (session.getIsAadhaarVerified().equals("true")) {
                    aadhaarInput.setFocusableInTouchMode(false);
                    aadhaarInput.setClickable(false);
                    aadhaarInput.setEnabled(false);
                    aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                    if (session.getAadhaarFilePath().length() <= 1) {
                        aadhaarAttachment.setVisibility(View.INVISIBLE);
                    } else {
                        aadhaarAttachment.setVisibility(View.VISIBLE);
                    }
                } else {
                    aadhaarInput.setFocusableInTouchMode(true);
                    aadhaarInput.setClickable(true);
                    aadhaarInput.setEnabled(true);
                    if (aadhaarBitmap == null) {
                        aadhaarAttachment.setVisibility(View.INVISIBLE);
                    } else {
                        aadhaarAttachment.setVisibility(View.VISIBLE);
                    }
                    if (session.getAadhaarNumberText().length() == 12) {
                        aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
                    } else {
                        aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                    }
                }
                panInput.setText(session.getPancardText());
                if (session.getIsPanVerified().equals("true")) {
                    panInput.setFocusableInTouchMode(false);
                    panInput.setClickable(false);
                    panInput.setEnabled(false);
                    panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                    if (session.getPancardFilePath().length() <= 1) {
                        panAttachment.setVisibility(View.INVISIBLE);
                    } else {
                        panAttachment.setVisibility(View.VISIBLE);
                    }

                } else {
                    panInput.setFocusableInTouchMode(true);
                    panInput.setClickable(true);
                    panInput.setEnabled(true);
                    if (panBitmap == null) {
                        panAttachment.setVisibility(View.INVISIBLE);
                    } else {
                        panAttachment.setVisibility(View.VISIBLE);
                    }
                    if (session.getPancardText().length() == 10) {
                        panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
                    } else {
                        panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                    }
                }
                gstinInput.setText(session.getGstinText());
                if (session.getIsGstinVerified().equals("true")) {
                    gstinInput.setFocusableInTouchMode(false);
                    gstinInput.setClickable(false);
                    gstinInput.setEnabled(false);
                    gstinInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                } else {
                    gstinInput.setFocusableInTouchMode(true);
                    gstinInput.setClickable(true);
                    gstinInput.setEnabled(true);
                    gstinInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                }
                // The presenter is taken from AppConstants.homeActivityListener and may be null. The "1"
                // and "2" arguments are passed through unchanged.
                if (presenter != null) {
                    presenter.onAction(session, null, "1", "2");
                }
                if (isEditMode) {
                    // Calling finish after startActivity keeps this screen off the back stack.
                    startActivity(new Intent(this, CustomActivity.class).putExtra(AppConstants.panCardKey, false));
                    finish();
                }

            } else if (code.equals("FAILED")) {
                // FAILED uses the error style, while ERROR and unknown codes below use the warning
                // style; all three show the server message unchanged.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();


            } else if (code.equals("ERROR")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();


            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();

            }
        } catch (Exception e) {
            // Exceptions from the branches, including a null code, are recorded and swallowed, and
            // hideProgress has already run by then.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the bitmap compressed as JPEG at quality 80 and encoded with Base64.DEFAULT, which
     * pads the output and wraps it into lines. A null bitmap or any failure yields an empty
     * string, never null.
     */
    public String encodeBitmap(Bitmap bitmap) {

        String encodedImage = "";
        try {
            if (bitmap != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                encodedImage = android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT);
                return encodedImage;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return encodedImage;
        }
        return encodedImage;

    }

    /**
     * Text watcher bound to one input; onTextChanged switches on that view's id and handles only
     * the Aadhaar and PAN fields.
     */
    public class InputWatcher implements TextWatcher {
        public View view;

        public InputWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.input_aadhaar:
                    try {
                        // An emptied field clears its error and stops, with no validation and no
                        // icon change, so clearing the text never shows an error.
                        if (aadhaarInput.getText().toString().trim().length() == 0) {
                            aadhaarLayout.setErrorEnabled(false);
                            return;
                        }
                        // An empty PAN field also has its error cleared, so a message from an
                        // earlier check does not stay on a field the user left blank.
                        if (panInput.getText().toString().trim().length() == 0) {
                            panLayout.setErrorEnabled(false);
                        }
                        // Running validateAadhaar here shows its error and moves focus while the
                        // user is still typing, so a partial number shows the invalid message
                        // until it is complete. A valid and editable field gets ic_attachment, and
                        // every other case gets the transparent icon.
                        if (validateAadhaar()) {
                            if (aadhaarInput.isClickable() && aadhaarInput.isEnabled() && aadhaarInput.isFocusableInTouchMode()) {
                                aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
                            } else {
                                aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);

                            }
                        } else {
                            aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    break;
                // The PAN case mirrors the Aadhaar case, using validatePan and the PAN layout.
                case R.id.input_pancard:
                    try {
                        if (panInput.getText().toString().trim().length() == 0) {
                            panLayout.setErrorEnabled(false);
                            return;
                        }
                        if (aadhaarInput.getText().toString().trim().length() == 0) {
                            aadhaarLayout.setErrorEnabled(false);
                        }
                        if (validatePan()) {
                            if (panInput.isClickable() && panInput.isEnabled() && panInput.isFocusableInTouchMode()) {
                                panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
                            } else {
                                panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);

                            }
                        } else {
                            panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    break;
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Asks PackageManager whether the device has any camera, front or back; the icon taps use the
     * answer to choose between openCamera and openGallery.
     */
    public final boolean isCameraAvailable() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

}
