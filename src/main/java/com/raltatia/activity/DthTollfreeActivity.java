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
 * Screen of fixed call buttons. Each view id is tied to one hard-coded tel: number in onClick.
 */
public class DthTollfreeActivity extends AppCompatActivity implements View.OnClickListener{

    public final static String TAG = "DthTollfreeActivity";
    public Context context;
    public SessionStore session;

    public Toolbar toolbar;


    @Override
    public void onBackPressed() {
        // Back closes this screen directly, with no confirmation.
        DthTollfreeActivity.this.finish();

    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and does not
            // place the call. Ids without a case do nothing. If no dialer app exists, the
            // exception is logged and nothing is shown to the user.
            switch (v.getId()) {

                case R.id.airteldth_one:
                    Intent intentFrieight = new Intent(Intent.ACTION_VIEW);
                    intentFrieight.setData(Uri.parse("tel:12150"));
                    // The dialer is started in its own task.
                    intentFrieight.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentFrieight);
                    break;
                case R.id.airteldth_two:
                    Intent intentCustomer4 = new Intent(Intent.ACTION_VIEW);
                    intentCustomer4.setData(Uri.parse("tel:18605006500"));
                    intentCustomer4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCustomer4);
                    break;

                case R.id.bigtv_one:
                    Intent intentFriiegsdft = new Intent(Intent.ACTION_VIEW);
                    intentFriiegsdft.setData(Uri.parse("tel:18002009001"));
                    intentFriiegsdft.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentFriiegsdft);
                    break;
                case R.id.bigtv_two:
                    Intent intentCustomer42 = new Intent(Intent.ACTION_VIEW);
                    intentCustomer42.setData(Uri.parse("tel:08030332249"));
                    intentCustomer42.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCustomer42);
                    break;


                case R.id.dishtv_one:
                    Intent intentFrieiegsdfdfght = new Intent(Intent.ACTION_VIEW);
                    intentFrieiegsdfdfght.setData(Uri.parse("tel:18602583474"));
                    intentFrieiegsdfdfght.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentFrieiegsdfdfght);
                    break;
                case R.id.dishtv_two:
                    Intent intentCustomerdf4 = new Intent(Intent.ACTION_VIEW);
                    intentCustomerdf4.setData(Uri.parse("tel:18002583474"));
                    intentCustomerdf4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCustomerdf4);
                    break;


                case R.id.videocon_one:
                    Intent intentFdsriiegsdfght = new Intent(Intent.ACTION_VIEW);
                    intentFdsriiegsdfght.setData(Uri.parse("tel:18001370444"));
                    intentFdsriiegsdfght.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentFdsriiegsdfght);
                    break;
                case R.id.videocon_two:
                    Intent intentCustomedsr4 = new Intent(Intent.ACTION_VIEW);
                    intentCustomedsr4.setData(Uri.parse("tel:09115691156"));
                    intentCustomedsr4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCustomedsr4);
                    break;

                case R.id.sundirect_one:
                    Intent intentFdssdriiegsdfght = new Intent(Intent.ACTION_VIEW);
                    intentFdssdriiegsdfght.setData(Uri.parse("tel:18001037575"));
                    intentFdssdriiegsdfght.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentFdssdriiegsdfght);
                    break;
                case R.id.sundirect_two:
                    Intent intentCustomedswr4 = new Intent(Intent.ACTION_VIEW);
                    intentCustomedswr4.setData(Uri.parse("tel:08213940757"));
                    intentCustomedswr4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCustomedswr4);
                    break;
                case R.id.tatasky_one:
                    Intent intentFdssdrwiiegsdfght = new Intent(Intent.ACTION_VIEW);
                    intentFdssdrwiiegsdfght.setData(Uri.parse("tel:18002086633"));
                    intentFdssdrwiiegsdfght.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentFdssdrwiiegsdfght);
                    break;
                case R.id.tatasky_two:
                    Intent intentCustomedswr4w = new Intent(Intent.ACTION_VIEW);
                    intentCustomedswr4w.setData(Uri.parse("tel:18601206633"));
                    intentCustomedswr4w.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCustomedswr4w);
                    break;


            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }

    }

    static {
        // Runs once when the class loads and affects the whole process, letting AppCompat inflate
        // vector drawables from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_dthtollfree);

        // This separate store is used only to apply the edge-to-edge window setup.
        SessionStore sessionBar = new SessionStore(this);

        sessionBar.setEdgeToEdge(getWindow(), getWindow().getDecorView());
        context = this;
        session = new SessionStore(getApplicationContext());


        toolbar = findViewById(R.id.toolbar);
        // The title is set before the toolbar becomes the action bar.
        toolbar.setTitle(AppConstants.tollFreeCategory);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Every id registered here needs a matching case in onClick; a button added here without
        // one does nothing when tapped.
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
