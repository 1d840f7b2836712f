/*
 * Shows the web page whose address comes in the intent, inside a WebView under a toolbar titled
 * from the intent, whose back arrow closes the screen.
 */
package com.raltatia.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;

import app.constants.AppConstants;
import app.session.SessionStore;

/**
 * A policy page of the website: the title and the page's address (type) come with the intent.
 */
public class PolicyActivity extends AppCompatActivity {

    public WebView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(AppConstants.titleKey));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        content = findViewById(R.id.policy_content);
        // Setting a plain WebViewClient keeps links opening inside this WebView instead of passing
        // them to a browser.
        content.setWebViewClient(new WebViewClient());
        // The address is read from the typeKey extra; a missing extra gives null here.
        content.loadUrl(getIntent().getStringExtra(AppConstants.typeKey));
    }
}
