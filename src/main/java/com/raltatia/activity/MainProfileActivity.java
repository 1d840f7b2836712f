/*
 * Lets a signed-in user edit their profile and upload a new photo. onCreate fills the form from
 * SessionStore, and InputWatcher re-checks the first name, last name, email and date fields as
 * they change. The photo button opens a square-cropping picker, and its result becomes the bitmap
 * to upload. The submit button runs every validator in order; if all pass and the device is
 * online, it posts the trimmed fields plus a Base64 JPEG through ProfileUpdater. Replies arrive in
 * onResponse keyed by a code word: UPDATE starts a profile fetch through LoginManager with the
 * same listener, and a SUCCESS reply refills the form from the session and notifies the
 * profileSync listener.
 */
package com.raltatia.activity;

import alert.AlertPopup;
import alert.IconVisibility;
import alert.PopupAnimation;
import alert.PopupListener;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.constants.PaymentModeResolver;
import app.login.LoginManager;
import app.login.ProfileUpdater;
import app.session.SessionStore;

import com.raltatia.R;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dismiss.DismissListener;

import kotlin.jvm.functions.Function1;

import images.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import actions.ActionListener;
import listener.ResponseListener;

import photo.PhotoLoader;

import picker.ImagePicker;

import provider.ImageProvider;

import kotlin.Unit;

/**
 * Handles clicks for the photo and submit buttons and receives the replies of both network
 * requests, so every outcome of a save ends up in onResponse.
 */
public class MainProfileActivity extends AppCompatActivity implements  View.OnClickListener,ResponseListener {

    public ResponseListener listener;
    public ActionListener profileSync;

    /**
     * Uri of the most recently picked photo, assigned in onActivityResult together with bitmap.
     */
    public Uri imageUri;


    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;

    public ImageView profileImage;
    public EditText usernameInput, outletInput, emailInput,
            firstNameInput, lastNameInput, dboInput, numberInput;
    public TextView errorUsername, errorOutlet, errorEmail,
            errorFirstName, errorLastName, errorDbo,errorNumber;
    public static final String TAG = MainProfileActivity.class.getSimpleName();
    /**
     * Stays null until a photo is picked; submitProfile then sends an empty image string, so
     * saving without a new photo uploads no picture data.
     */
    public Bitmap bitmap = null;
    /**
     * Non-cancelable, so the back key cannot hide it while a request is pending; only
     * dismissProgress, called at the top of onResponse, takes it down.
     */
    public ProgressDialog progressDialog;
    public Context appContext;
    public PaymentModeResolver paymentModeResolver;

    public SessionStore userSession;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platforms; it runs once
        // when the class loads, before any instance sets its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry; focusView switches the mode to always visible when a
        // validator moves focus to a bad field.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_mainprofile);

        new SessionStore(MainProfileActivity.this).setEdgeToEdge(this.getWindow(), this.getWindow().getDecorView());


        appContext = MainProfileActivity.this;
        // The activity is its own response listener, so both the update and the follow-up profile
        // fetch report back to onResponse.
        listener = this;
        // May be null; onResponse checks it before the sync call.
        profileSync = AppConstants.homeFragmentListener;
        userSession = new SessionStore(getApplicationContext());
        paymentModeResolver = new PaymentModeResolver(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinatorprofile);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.profile));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();

            }
        });
        errorUsername = findViewById(R.id.errorinputUsername);
        errorNumber = findViewById(R.id.errorinputNumber);
        errorOutlet = findViewById(R.id.errorinputOutletname);
        errorEmail = findViewById(R.id.errorinputEmail);
        errorFirstName = findViewById(R.id.errorinputFirst);
        errorLastName = findViewById(R.id.errorinputLast);

        errorDbo = findViewById(R.id.errorinputDBO);
        usernameInput = findViewById(R.id.input_username);
        // The username is display only: it is disabled, shows no cursor and is never put into the
        // update request.
        usernameInput.setEnabled(false);
        usernameInput.setCursorVisible(false);
        usernameInput.setText(userSession.getUserName());
        numberInput = findViewById(R.id.input_number);
        numberInput.setCursorVisible(false);
        numberInput.setEnabled(false);
        // Filled from the same getUserName value as the username field, and likewise neither
        // editable nor submitted.
        numberInput.setText(userSession.getUserName());
        profileImage = findViewById(R.id.imgProfile);
        outletInput = findViewById(R.id.input_outletname);
        outletInput.setText(userSession.getOutlet());
        emailInput = findViewById(R.id.input_email);
        emailInput.setText(userSession.getUserEmail());
        firstNameInput = findViewById(R.id.input_first);
        firstNameInput.setText(userSession.getFirstName());
        lastNameInput = findViewById(R.id.input_last);
        lastNameInput.setText(userSession.getLastName());
        dboInput = findViewById(R.id.input_dbo);
        dboInput.setText(userSession.getDbo());
        // Watchers are attached only after the initial setText calls, so opening the screen does
        // not trigger validation; later setText calls, such as those in onResponse, do.
        outletInput.addTextChangedListener(new InputWatcher(outletInput));
        firstNameInput.addTextChangedListener(new InputWatcher(firstNameInput));
        lastNameInput.addTextChangedListener(new InputWatcher(lastNameInput));
        emailInput.addTextChangedListener(new InputWatcher(emailInput));
        dboInput.addTextChangedListener(new InputWatcher(dboInput));

        // The image URL is the files domain with the stored path appended directly, so any
        // separator between them must already be part of one of the two values; an empty path
        // shows the default person icon instead.
        if(userSession.getProfilePicturePath().length()>0){
            ImageLoader.load(profileImage, userSession.getFilesDomain() + userSession.getProfilePicturePath(), null);
        }
        else{
            PhotoLoader.loadResource(profileImage, R.drawable.ic_person, true);
        }

        // Both buttons go to onClick, which switches on the view id.
        findViewById(R.id.fab_add_photo).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);




    }


    /**
     * Live validation for one field, picked by the id of the view it was built with. A non-empty
     * field is validated, which can show an error and pull focus; a field that becomes empty only
     * hides its error, so emptiness is flagged only on submit.
     */
    public class InputWatcher implements TextWatcher {
        public View view;

        public InputWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {



        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case R.id.input_first:
                        if(!MainProfileActivity.this.firstNameInput.getText().toString().trim().isEmpty()) {
                            validateFirstName();
                        }
                        else{
                            MainProfileActivity.this.errorFirstName.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_last:
                        if(!MainProfileActivity.this.lastNameInput.getText().toString().trim().isEmpty()) {
                            validateLastName();
                        }
                        else{
                            MainProfileActivity.this.errorLastName.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_email:
                        if(!MainProfileActivity.this.emailInput.getText().toString().trim().isEmpty()) {
                            validateEmail();
                        }
                        else{
                            MainProfileActivity.this.errorEmail.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.input_dbo:
                        if(!MainProfileActivity.this.dboInput.getText().toString().trim().isEmpty()) {
                            validateDbo();
                        }
                        else{
                            MainProfileActivity.this.errorDbo.setVisibility(View.GONE);
                        }
                        break;

                    // The outlet field also has a watcher but no case, so outlet edits end here
                    // and the outlet is checked only on submit.
                    default:

                        break;
                }
            } catch (Exception e) {
                // Errors raised during validation are printed and reported to Crashlytics instead
                // of being thrown back into the text-change callback.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Validate Outlet
     */
    public final boolean validateOutlet() {
        try {
            // A trimmed length below one means empty or spaces only, so "   " fails. On failure
            // the error text is shown and focus moves to the field. An exception also yields
            // false, which stops the submit chain in onClick.
            if (outletInput.getText().toString().trim().length() < 1) {
                errorOutlet.setText(getString(R.string.error_outlet));
                errorOutlet.setVisibility(View.VISIBLE);
                focusView(outletInput);
                return false;
            } else
                errorOutlet.setVisibility(View.GONE);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Validate First Name
     */
    private boolean validateFirstName() {
        try {
            // Same empty-after-trim rule as validateOutlet. The watcher calls this only when the
            // trimmed text is non-empty, so from there it can only hide the error; the failing
            // branch is reached from onClick.
            if (firstNameInput.getText().toString().trim().length() < 1) {
                errorFirstName.setText(getString(R.string.err_msg_firsttname));
                errorFirstName.setVisibility(View.VISIBLE);
                focusView(firstNameInput);
                return false;
            } else
                errorFirstName.setVisibility(View.GONE);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Validate Last Name
     */
    public final boolean validateLastName() {
        try {
            // As with the first name, the failing branch is reachable only from onClick, because
            // the watcher skips this call for empty text.
            if (lastNameInput.getText().toString().trim().length() < 1) {
                errorLastName.setText(getString(R.string.err_msg_lastname));
                errorLastName.setVisibility(View.VISIBLE);
                focusView(lastNameInput);
                return false;
            } else
                errorLastName.setVisibility(View.GONE);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Validate Email
     */
    private boolean validateEmail() {
        try {
            String email = emailInput.getText().toString().trim();

            if (email.isEmpty() || !isValidEmail(email)) {
                errorEmail.setText(getString(R.string.err_v_msg_email));
                errorEmail.setVisibility(View.VISIBLE);
                focusView(emailInput);
                return false;
            } else
                errorEmail.setVisibility(View.GONE);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    private static boolean isValidEmail(String email) {
        // TextUtils.isEmpty also returns true for null, so a null string is rejected before the
        // pattern runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Validate DOB
     */
    private boolean validateDbo() {

        // The outcome depends on the trimmed length. Zero characters shows the missing-date
        // message. One to nine characters fail with the invalid-date message without parsing, e.g.
        // "1/2/1990" has 8. Ten or more, e.g. "01/02/1990", go to isValidDate and get the same
        // message if rejected. There is no try block here, so any exception goes to the caller's
        // catch.
        if (dboInput.getText().toString().trim().length() < 1) {
            errorDbo.setText(getString(R.string.err_msg_date));
            errorDbo.setVisibility(View.VISIBLE);
            focusView(dboInput);
            return false;
        }
        else if (dboInput.getText().toString().trim().length() > 9) {
            if (ConnectivityHelper.InputValidator.isValidDate(dboInput.getText().toString().trim())) {
            } else {
                errorDbo.setText(getString(R.string.err_msg_datedob));
                errorDbo.setVisibility(View.VISIBLE);
                focusView(dboInput);
                return false;
            }
        } else {
            errorDbo.setText(getString(R.string.err_msg_datedob));
            errorDbo.setVisibility(View.VISIBLE);
            focusView(dboInput);
            return false;
        }


        // Reached only when isValidDate accepted a trimmed string of at least ten characters.
        errorDbo.setVisibility(View.GONE);
        return true;
    }

    private void focusView(View view) {
        // The keyboard mode is raised only if the view actually took focus, and it is not lowered
        // again when the error later clears.
        if (view.requestFocus()) {
            getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Open image picker
     */
    public void openImagePicker() {
        try {
            // Crops to a square and caps the result at 200 by 200, which bounds the size of the
            // Base64 image sent later. The interceptor and dismiss listener only write log lines.
            ImagePicker.with(this)
                    .cropSquare()
                    .setImageProviderInterceptor(new Function1<ImageProvider, Unit>() {
                        @Override
                        public Unit invoke(ImageProvider imageProvider) {
                            Log.d("ImagePicker", "Selected ImageProvider: " + imageProvider.toString());
                            return null;
                        }
                    })
                    .setDismissListener(new DismissListener() {
                        @Override
                        public void onDismiss() {
                            Log.d("ImagePicker", "Dialog Dismiss");
                        }
                    })
                    .maxResultSize(200 ,200)
                    .start(101); // request code handled in onActivityResult
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK reads data; any result other than OK or the picker's error code,
        // including backing out of the picker, shows the cancellation toast.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();

            switch (requestCode) {
                // Other request codes pass through with no effect.
                case 101:
                    imageUri = uri;
                    profileImage.setImageURI(uri);
                    // The upload bitmap is taken from the drawable that setImageURI just produced,
                    // so bitmap and imageUri both describe the picked file before PhotoLoader
                    // redraws the view.
                    bitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
                    PhotoLoader.loadUri(profileImage, uri, true);

                    break;
                }
            }
            else if (resultCode == ImagePicker.RESULT_ERROR){
            Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        }
            else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_reg:
                    // Short-circuit evaluation stops at the first failing check, so only that
                    // field shows its error and takes focus. The order outlet, first name, last
                    // name, email, date decides which field that is.
                    if (validateOutlet() && validateFirstName() && validateLastName() &&
                            validateEmail() && validateDbo()) {
                        // Passes the picked bitmap, or null when no photo was chosen this session.
                        submitProfile(bitmap);
                    }
                    break;

                case R.id.fab_add_photo:
                    openImagePicker();
                    break;


            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void showProgress() {
        // The isShowing guard makes a repeated call harmless, as does the matching guard in
        // dismissProgress.
        if(!progressDialog.isShowing())
            progressDialog.show();
    }

    private void dismissProgress() {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Sends the profile update when the device is online; the progress dialog stays up until
     * onResponse runs. When offline, only a no-network popup is shown.
     */
    public final void submitProfile(final Bitmap bitmap) {
        try {
            // When offline, no request is built and the progress dialog is never shown.
            if (ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                String image = "";
                // With no picked photo the image value stays the empty string, so the image key is
                // always present in the request.
                if (bitmap != null) {
                    image = encodeBitmap(bitmap);
                }

                // Each text value is trimmed before it goes in, so leading or trailing spaces
                // never reach the server; the username is not part of the map.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.apiTokenKey, userSession.getApiToken());
                params.put(AppConstants.firstNameKey, firstNameInput.getText().toString().trim());
                params.put(AppConstants.lastNameKey, lastNameInput.getText().toString().trim());
                params.put(AppConstants.emailKey, emailInput.getText().toString().trim());
                params.put(AppConstants.outletNameKey, outletInput.getText().toString().trim());
                params.put(AppConstants.profileImageKey, image);//base64 encoded image string
                params.put(AppConstants.dobKey, dboInput.getText().toString().trim());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                ProfileUpdater.getInstance(getApplicationContext()).sendRequest(listener, AppConstants.updateProfileUrl, params);


            } else {
               // Both popup buttons have empty handlers, so pressing either runs no code of this
               // class.
               new AlertPopup.Builder(MainProfileActivity.this)
                        .setBackgroundColor(Color.parseColor(AppConstants.amberColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_network))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConstants.amberColor))
                        .setAnimation(PopupAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(appContext, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .onPositiveClicked(new PopupListener() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .onNegativeClicked(new PopupListener() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            // The exception text is written to logcat only when the AppConstants flag is set;
            // Crashlytics gets it either way.
            if (AppConstants.isFlagSet)
                Log.e(TAG, e.toString());
        }
    }

    /**
     * Encoding Bitmap To String
     */
    public String encodeBitmap(Bitmap bitmap) {
        // Compresses to JPEG at quality 80 and Base64-encodes with NO_WRAP, so the string has no
        // line breaks. A null bitmap gives the empty string. Any exception also returns the empty
        // string, so the update is still sent, just without a picture.
        String encodedImage = "";
        try {
            if (bitmap != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                encodedImage = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }

        return encodedImage;
    }

    @Override
    public void onResponse(String code,String message) {
          try {
              // Runs before the switch, so a reply with any code, even one that later throws,
              // takes the dialog down.
              dismissProgress();
              // Switching on a null code throws, which the catch below only reports, so no popup
              // appears in that case.
              switch (code) {
                  case "UPDATE":

                      // The fetch reports back to this same method with its own code; the popup
                      // below shows the update's message from the server.
                      fetchProfile();
                      new AlertPopup.Builder(MainProfileActivity.this)
                              .setBackgroundColor(Color.parseColor(AppConstants.greenColor))
                              .setTitle(getString(R.string.success))
                              .setMessage(message)
                              .setNegativeText(getResources().getString(R.string.cancel))
                              .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                              .setPositiveText(getResources().getString(R.string.ok))
                              .setPositiveColor(Color.parseColor(AppConstants.greenColor))
                              .setAnimation(PopupAnimation.POP)
                              .setCancelable(false)
                              .setIcon(ContextCompat.getDrawable(appContext, R.drawable.ic_success), IconVisibility.Visible)
                              .onPositiveClicked(new PopupListener() {
                                  @Override
                                  public void onClick() {
                                  }
                              })
                              .onNegativeClicked(new PopupListener() {
                                  @Override
                                  public void onClick() {
                                  }
                              })
                              .build();

                      break;
                  case "SUCCESS":
                      // Each setText fires that field's InputWatcher, so the reloaded values are
                      // validated again and a failing one can show its error and take focus.
                      outletInput.setText(userSession.getOutlet());
                      emailInput.setText(userSession.getUserEmail());
                      firstNameInput.setText(userSession.getFirstName());
                      lastNameInput.setText(userSession.getLastName());
                      dboInput.setText(userSession.getDbo());
                      if (profileSync != null) {
                          profileSync.onAction(userSession, null, "1","2");
                      }

                      break;
                  case "FAILED":
                      // On failure the raw code word is used as the popup title.
                      new AlertPopup.Builder(MainProfileActivity.this)
                              .setBackgroundColor(Color.parseColor(AppConstants.redColor))
                              .setTitle(code)
                              .setMessage(message)
                              .setNegativeText(getResources().getString(R.string.cancel))
                              .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                              .setPositiveText(getResources().getString(R.string.ok))
                              .setPositiveColor(Color.parseColor(AppConstants.redColor))
                              .setAnimation(PopupAnimation.POP)
                              .setCancelable(false)
                              .setIcon(ContextCompat.getDrawable(appContext, R.drawable.ic_failed), IconVisibility.Visible)
                              .onPositiveClicked(new PopupListener() {
                                  @Override
                                  public void onClick() {
                                  }
                              })
                              .onNegativeClicked(new PopupListener() {
                                  @Override
                                  public void onClick() {
                                  }
                              })
                              .build();

                      break;
                  case "ERROR":
                      new AlertPopup.Builder(MainProfileActivity.this)
                              .setBackgroundColor(Color.parseColor(AppConstants.amberColor))
                              .setTitle(getString(R.string.oops))
                              .setMessage(message)
                              .setNegativeText(getResources().getString(R.string.cancel))
                              .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                              .setPositiveText(getResources().getString(R.string.ok))
                              .setPositiveColor(Color.parseColor(AppConstants.amberColor))
                              .setAnimation(PopupAnimation.POP)
                              .setCancelable(false)
                              .setIcon(ContextCompat.getDrawable(appContext, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                              .onPositiveClicked(new PopupListener() {
                                  @Override
                                  public void onClick() {
                                  }
                              })
                              .onNegativeClicked(new PopupListener() {
                                  @Override
                                  public void onClick() {
                                  }
                              })
                              .build();

                      break;
                  default:
                      // Any code not listed above gets the same amber popup and generic title as
                      // ERROR, with the server message as its body.
                      new AlertPopup.Builder(MainProfileActivity.this)
                              .setBackgroundColor(Color.parseColor(AppConstants.amberColor))
                              .setTitle(getString(R.string.oops))
                              .setMessage(message)
                              .setNegativeText(getResources().getString(R.string.cancel))
                              .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                              .setPositiveText(getResources().getString(R.string.ok))
                              .setPositiveColor(Color.parseColor(AppConstants.amberColor))
                              .setAnimation(PopupAnimation.POP)
                              .setCancelable(false)
                              .setIcon(ContextCompat.getDrawable(appContext, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                              .onPositiveClicked(new PopupListener() {
                                  @Override
                                  public void onClick() {
                                  }
                              })
                              .onNegativeClicked(new PopupListener() {
                                  @Override
                                  public void onClick() {
                                  }
                              })
                              .build();

                      break;
              }
          }catch (Exception e){
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
          }

    }
    /**
     * Fetches the profile through the same listener, so its reply is handled in onResponse.
     */
    private void fetchProfile(){

        try {
            // Checked on appContext, which is this activity. When offline, only the no-network
            // popup appears, but the success popup from the update is still built by the caller.
            if (ConnectivityHelper.networkChecker.isConnected(appContext)) {


                Map<String, String> params = new HashMap<>();

                // Fetch profile
                LoginManager.getInstance(appContext).sendRequest(listener, userSession.getUserName(), "1",true, AppConstants.verifyTokenUrl,params);

            } else {
               // appContext refers to this activity, so the popup builder receives an Activity
               // context here, as it does for the other popups.
               new AlertPopup.Builder(appContext)
                        .setBackgroundColor(Color.parseColor(AppConstants.amberColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_network))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConstants.amberColor))
                        .setAnimation(PopupAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(appContext, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .onPositiveClicked(new PopupListener() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .onNegativeClicked(new PopupListener() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


}
