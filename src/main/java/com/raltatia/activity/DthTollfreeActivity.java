/*
 * Shows a fixed contact screen with a back-enabled toolbar. Twelve views open the dialer with a
 * hard-coded number each. onCreate registers the activity as the click listener for each of the
 * twelve ids. onClick matches the clicked id in a switch and sends a tel: view intent for it.
 */
package com.raltatia.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import app.constants.AppConstants;
import app.session.SessionStore;

import com.raltatia.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Registers itself as the click listener, so every tap on the twelve contact views arrives in
 * onClick below.
 */
public class DthTollfreeActivity extends AppCompatActivity implements View.OnClickListener{

    public final static String TAG = "DthTollfreeActivity";
    public Context context;
    public SessionStore session;

    public Toolbar toolbar;


    @Override
    public void onBackPressed() {
        // Back finishes this screen without any confirmation, and the toolbar's up arrow goes
        // through here as well.
        DthTollfreeActivity.this.finish();

    }
    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the framework the up navigation was handled, so it performs no
        // parent navigation of its own.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            // Each case maps one view id to one fixed number. There is no default case, so a click
            // from any other view does nothing.
            switch (v.getId()) {

                case R.id.airteldth_one:
                    // A view intent on a tel: URI opens the number in a dialer app instead of
                    // placing the call directly.
                    Intent airtelDthOneDial = new Intent(Intent.ACTION_VIEW);
                    airtelDthOneDial.setData(Uri.parse("tel:12150"));
                    // The new-task flag is set on every case, though the context here is the
                    // activity itself.
                    airtelDthOneDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(airtelDthOneDial);
                    break;
                case R.id.airteldth_two:
                    Intent airtelDthTwoDial = new Intent(Intent.ACTION_VIEW);
                    airtelDthTwoDial.setData(Uri.parse("tel:18605006500"));
                    airtelDthTwoDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(airtelDthTwoDial);
                    break;

                case R.id.bigtv_one:
                    Intent bigTvOneDial = new Intent(Intent.ACTION_VIEW);
                    bigTvOneDial.setData(Uri.parse("tel:18002009001"));
                    bigTvOneDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(bigTvOneDial);
                    break;
                case R.id.bigtv_two:
                    Intent bigTvTwoDial = new Intent(Intent.ACTION_VIEW);
                    bigTvTwoDial.setData(Uri.parse("tel:08030332249"));
                    bigTvTwoDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(bigTvTwoDial);
                    break;


                case R.id.dishtv_one:
                    Intent dishTvOneDial = new Intent(Intent.ACTION_VIEW);
                    dishTvOneDial.setData(Uri.parse("tel:18602583474"));
                    dishTvOneDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dishTvOneDial);
                    break;
                case R.id.dishtv_two:
                    Intent dishTvTwoDial = new Intent(Intent.ACTION_VIEW);
                    dishTvTwoDial.setData(Uri.parse("tel:18002583474"));
                    dishTvTwoDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dishTvTwoDial);
                    break;


                case R.id.videocon_one:
                    Intent videoconOneDial = new Intent(Intent.ACTION_VIEW);
                    videoconOneDial.setData(Uri.parse("tel:18001370444"));
                    videoconOneDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(videoconOneDial);
                    break;
                case R.id.videocon_two:
                    Intent videoconTwoDial = new Intent(Intent.ACTION_VIEW);
                    videoconTwoDial.setData(Uri.parse("tel:09115691156"));
                    videoconTwoDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(videoconTwoDial);
                    break;

                case R.id.sundirect_one:
                    Intent sunDirectOneDial = new Intent(Intent.ACTION_VIEW);
                    sunDirectOneDial.setData(Uri.parse("tel:18001037575"));
                    sunDirectOneDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sunDirectOneDial);
                    break;
                case R.id.sundirect_two:
                    Intent sunDirectTwoDial = new Intent(Intent.ACTION_VIEW);
                    sunDirectTwoDial.setData(Uri.parse("tel:08213940757"));
                    sunDirectTwoDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sunDirectTwoDial);
                    break;
                case R.id.tatasky_one:
                    Intent tataSkyOneDial = new Intent(Intent.ACTION_VIEW);
                    tataSkyOneDial.setData(Uri.parse("tel:18002086633"));
                    tataSkyOneDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(tataSkyOneDial);
                    break;
                case R.id.tatasky_two:
                    Intent tataSkyTwoDial = new Intent(Intent.ACTION_VIEW);
                    tataSkyTwoDial.setData(Uri.parse("tel:18601206633"));
                    tataSkyTwoDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(tataSkyTwoDial);
                    break;


            }

        } catch (Exception ex) {
            // An exception from startActivity, for example when no app handles tel: URIs, is only
            // logged and recorded, and nothing is shown to the user.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }

    }

    static {
        // Runs once when the class loads, before any onCreate, so vector drawables referenced from
        // this screen's resources can be inflated through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the home screen, this sets the soft-input mode after super.onCreate; it still
        // comes before setContentView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_dthtollfree);

        // The edge-to-edge setup uses a store on the activity context, while the session field
        // uses the application context.
        new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());
        context = this;
        session = new SessionStore(getApplicationContext());


        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.tollFreeCategory);
        // setSupportActionBar must run before getSupportActionBar; otherwise the next line would
        // get no action bar and throw.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each id registered here has a matching case in onClick.
        findViewById(R.id.airteldth_one).setOnClickListener(this);
        findViewById(R.id.airteldth_two).setOnClickListener(this);
        findViewById(R.id.bigtv_one).setOnClickListener(this);
        findViewById(R.id.bigtv_two).setOnClickListener(this);
        findViewById(R.id.dishtv_one).setOnClickListener(this);
        findViewById(R.id.dishtv_two).setOnClickListener(this);
        findViewById(R.id.videocon_one).setOnClickListener(this);
        findViewById(R.id.videocon_two).setOnClickListener(this);
        findViewById(R.id.sundirect_one).setOnClickListener(this);
        findViewById(R.id.sundirect_two).setOnClickListener(this);
        findViewById(R.id.tatasky_one).setOnClickListener(this);
        findViewById(R.id.tatasky_two).setOnClickListener(this);

    }

}
