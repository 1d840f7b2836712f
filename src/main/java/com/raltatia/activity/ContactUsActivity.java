/*
 * Fills the contact screen's text views from the settings kept in SessionStore: the contact,
 * support and messaging numbers, the e-mail, the address and the website. Each is read once in
 * onCreate, so a setting that changes while the screen is open shows only after it is reopened.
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
 * The company's contacts from the app settings; numbers, mail and web addresses are links.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // A fresh SessionStore over this activity supplies both the edge-to-edge setup and every
        // value shown below.
        SessionStore session = new SessionStore(this);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.contactUsTitle);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // The back arrow only finishes this screen; nothing on it is saved.
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.contact_number)).setText(session.getContact());
        ((TextView) findViewById(R.id.contact_support)).setText(session.getSupportCall());
        ((TextView) findViewById(R.id.contact_whatsapp)).setText(session.getWhatsappNumber());
        ((TextView) findViewById(R.id.contact_email)).setText(session.getEmail());
        ((TextView) findViewById(R.id.contact_address)).setText(session.getAddress());
        ((TextView) findViewById(R.id.contact_website)).setText(session.getWebsite());
    }
}
