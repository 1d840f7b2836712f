package com.raltatia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.raltatia.R;

import app.session.SessionStore;
import images.ImageLoader;

/**
 * Shows a push message: its title, body, the time it came and its picture, as the notification
 * (or the home screen's bell) hands them over in the extras title, body, time and icon.
 */
public class NotificationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.notifications));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(v -> finish());

        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.body)).setText(getIntent().getStringExtra("body"));
        ((TextView) findViewById(R.id.time)).setText(getIntent().getStringExtra("time"));
        String icon = getIntent().getStringExtra("icon");
        if (icon != null && icon.length() > 0) {
            ImageView picture = findViewById(R.id.icon);
            picture.setVisibility(View.VISIBLE);
            ImageLoader.load(picture, icon, null);
        }
    }
}
