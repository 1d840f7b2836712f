/*
 * Settings screen for spoken payment notifications. A switch flips a "true"/"false" voice flag
 * kept in SessionStore. Two rows choose between the English-India and Hindi-India locales: each
 * updates the checkmarks and colours, saves the locale and speaks a sample phrase. A TextToSpeech
 * engine is created in onCreate, takes the stored language in onInit and is shut down in
 * onDestroy.
 */
package com.raltatia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.constants.AppConstants;
import app.session.SessionStore;

import com.raltatia.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

/**
 * Serves as the click handler for the two language rows and as the init callback for the speech
 * engine.
 */
public class NotificationSettings extends AppCompatActivity implements View.OnClickListener, TextToSpeech.OnInitListener {

    public Switch onOffSwitch;

    public Context appContext;

    public SessionStore userSettings;
    public Toolbar toolbar;
    public TextToSpeech tts;
    /**
     * Set to true in onInit only when the engine accepts the stored language.
     */
    public boolean ttsReady;
    public TextView englishLabel, hindiLabel;
    public static final String TAG = NotificationSettings.class.getSimpleName();
    public String enabledState = "true";

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_notificationsettings);

        new SessionStore(NotificationSettings.this).setEdgeToEdge(this.getWindow(), this.getWindow().getDecorView());

        appContext = NotificationSettings.this;

        userSettings = new SessionStore(appContext);

        // Creates the engine with the package named in AppConstants; initialisation is
        // asynchronous and finishes in onInit on this activity.
        tts = new TextToSpeech(getApplicationContext(),this,AppConstants.ttsPackage);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(appContext.getResources().getString(R.string.payment_voice_settings));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(appContext, R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)appContext).finish();
            }
        });
        onOffSwitch = findViewById(R.id.onoff);

        // The switch is checked only for the exact string "true"; any other stored value leaves it
        // in its layout default.
        if (userSettings.getVoice().equals("true")) {
            onOffSwitch.setChecked(true);
        }


        onOffSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored flag rather than the switch state, flips it, then sets the
                // switch to match, so the session value decides what the switch shows.
                if (userSettings.getVoice().equals("true")) {
                    userSettings.setVoice("false");
                    onOffSwitch.setChecked(false);
                }
                else {
                    userSettings.setVoice("true");
                    onOffSwitch.setChecked(true);
                }

            }
        });


        englishLabel = findViewById(R.id.eng_text);
        hindiLabel = findViewById(R.id.hin_text);
        findViewById(R.id.eng).setOnClickListener(this);
        findViewById(R.id.hin).setOnClickListener(this);

        // Marks whichever of the two locales is stored; a value matching neither leaves both
        // checkmarks as the layout sets them. Writing the same locale back leaves the stored value
        // unchanged.
        if (userSettings.getLang().equals(AppConstants.englishIndiaLocale)) {
            findViewById(R.id.eng_check).setVisibility(View.VISIBLE);
            englishLabel.setTextColor(getColor(R.color.colorPrimary));

            findViewById(R.id.hin_check).setVisibility(View.INVISIBLE);
            hindiLabel.setTextColor(Color.BLACK);

            userSettings.setLang(AppConstants.englishIndiaLocale);

        } else if (userSettings.getLang().equals(AppConstants.hindiIndiaLocale)) {
            findViewById(R.id.hin_check).setVisibility(View.VISIBLE);
            hindiLabel.setTextColor(getColor(R.color.colorPrimary));

            findViewById(R.id.eng_check).setVisibility(View.INVISIBLE);
            englishLabel.setTextColor(Color.BLACK);

            userSettings.setLang(AppConstants.hindiIndiaLocale);

        }




    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Each row marks itself, unmarks the other, saves its locale and switches the
                // engine before speaking. The selection is saved even if the engine has not
                // finished starting.
                case R.id.eng: {
                    findViewById(R.id.eng_check).setVisibility(View.VISIBLE);
                    englishLabel.setTextColor(getColor(R.color.colorPrimary));

                    findViewById(R.id.hin_check).setVisibility(View.INVISIBLE);
                    hindiLabel.setTextColor(Color.BLACK);

                    userSettings.setLang(AppConstants.englishIndiaLocale);
                    // Plays a sample in the chosen language.
                    tts.setLanguage(Locale.forLanguageTag(AppConstants.englishIndiaLocale));
                    speak(getString(R.string.en_tts_notification_example));
                    break;
                }
                case R.id.hin: {
                    findViewById(R.id.hin_check).setVisibility(View.VISIBLE);
                    hindiLabel.setTextColor(getColor(R.color.colorPrimary));

                    findViewById(R.id.eng_check).setVisibility(View.INVISIBLE);
                    englishLabel.setTextColor(Color.BLACK);

                    userSettings.setLang(AppConstants.hindiIndiaLocale);
                    tts.setLanguage(Locale.forLanguageTag(AppConstants.hindiIndiaLocale));
                    speak(getString(R.string.hi_tts_notification_example));
                    break;
                }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onInit(int status) {
        // A failed start leaves ttsReady false and no language applied.
        if (status == TextToSpeech.SUCCESS) {

            try {
                // Applies the stored locale once the engine is up; clicks on a row later switch it
                // again.
                int result = tts.setLanguage(Locale.forLanguageTag(userSettings.getLang()));

                // Missing voice data or an unsupported locale also leaves ttsReady false.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                } else {
                    ttsReady = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {

        // Stops any queued speech and releases the engine before the activity is torn down.
        try{if (tts != null) {
            tts.stop();
            tts.shutdown();
        }}catch (Exception e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Speak out the message with the Text To Speech engine
     */
    public final void speak(String message) {
        try {
            if (tts != null) {
                // Pitch 1.05 and rate 0.95 are just above and below the normal 1.0. QUEUE_ADD
                // appends to anything still playing, so quick taps on the rows play their samples
                // one after another.
                tts.setPitch(1.05f);
                tts.setSpeechRate(0.95f);
                tts.speak(message, TextToSpeech.QUEUE_ADD, null, "tts2");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
