package com.raltatia.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.constants.AppConstants;

/**
 * The DTH recharge screen in its plainest form: it opens with the operator, number and amount it
 * was given (a repeat recharge from the history) and shows them.
 */
public class DthActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText(getIntent().getStringExtra(AppConstants.opNameKey) + "\n" + getIntent().getStringExtra(AppConstants.numberKey)
                + "\n" + getIntent().getStringExtra(AppConstants.amountKey));
        setContentView(view);
    }
}
