/*
 * Opens the profile, password, PIN and voice-alert screens from four entries; the PIN entry is
 * shown only when the session's enable-pin flag is "true". Both the toolbar arrow and the system
 * back go through onBackPressed, which starts CustomActivity and then finishes this screen.
 */
package com.raltatia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;
import com.raltatia.secure.ForgotMpinActivity;

import app.session.SessionStore;

/**
 * The account settings: profile, password, PIN (when the app uses one) and payment voice alerts.
 * The home screen closes itself when it opens this one, so leaving it opens a fresh home screen.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SessionStore session = new SessionStore(this);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings_title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // Routed through onBackPressed rather than finish, so the arrow also starts
        // CustomActivity.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        findViewById(R.id.settings_profile).setOnClickListener(v -> startActivity(new Intent(this, MainProfileActivity.class)));
        findViewById(R.id.settings_password).setOnClickListener(v -> startActivity(new Intent(this, ChangePasswordActivity.class)));
        findViewById(R.id.settings_pin).setOnClickListener(v -> startActivity(new Intent(this, ForgotMpinActivity.class)));
        // Needs the exact string "true"; any other value hides the entry, although its click
        // listener is still set.
        findViewById(R.id.settings_pin).setVisibility(session.getEnablePin().equals("true") ? View.VISIBLE : View.GONE);
        findViewById(R.id.settings_voice).setOnClickListener(v -> startActivity(new Intent(this, NotificationSettings.class)));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, CustomActivity.class));
        finish();
    }
}
