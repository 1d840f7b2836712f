/*
 * Shows the about screen: a toolbar whose back arrow closes it, a version line built from
 * AppConstants, and the website saved in the session settings. Every value is read once, when the
 * screen opens.
 */
package com.raltatia.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;

import app.constants.AppConstants;
import app.session.SessionStore;

/**
 * About the app: its name, its version and the company's website from the app settings.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        SessionStore session = new SessionStore(this);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.aboutUsTitle);
        // abc_ic_ab_back_material is AppCompat's back arrow. The listener below finishes the
        // activity and returns to the previous screen.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.about_version)).setText(AppConstants.versionPrefix + AppConstants.appVersion);
        ((TextView) findViewById(R.id.about_website)).setText(session.getWebsite());
    }
}
