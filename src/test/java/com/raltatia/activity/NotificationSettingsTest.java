/*
 * Checks the notification settings screen under Robolectric. The voice switch and the two language
 * rows write the user's choice to the SessionStore, and picking a language also speaks that
 * language's sample through the screen's TextToSpeech. A second test logs in first, which shows
 * that the profile the server returns turns the switch on. setUp starts the server and then
 * registers both locales with the shadow speech engine, and it must do so before any screen is
 * launched.
 */
package com.raltatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

import com.raltatia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import app.session.SessionStore;
import testsupport.AppFlow;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @Before
    public void setUp() {
        AppFlow.server();
        // Registering both locales lets the shadow engine accept them, so the getCurrentLanguage
        // checks below can match the locale each row sets.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("en-IN"));
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("hi-IN"));
    }

    @Test
    public void switchesVoiceAlertsAndLanguageAndPlaysTheSample() {
        NotificationSettings settings = AppFlow.launch(NotificationSettings.class);
        // The shadow engine only stores the init listener, so the test fires it by hand with
        // SUCCESS before using the screen.
        shadowOf(settings.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        SessionStore session = new SessionStore(settings);
        assertFalse(settings.onOffSwitch.isChecked());

        settings.onOffSwitch.performClick();
        // The voice flag is kept as the text "true" or "false", not as a boolean.
        assertEquals("true", session.getVoice());
        assertTrue(settings.onOffSwitch.isChecked());

        settings.findViewById(R.id.hin).performClick();
        assertEquals("hi-IN", session.getLang());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.hin_check).getVisibility());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.eng_check).getVisibility());
        // This is the same shadow used at init, and getLastSpokenText shows which sample string
        // was spoken for the row just tapped.
        ShadowTextToSpeech voice = shadowOf(settings.tts);
        assertEquals(settings.getString(R.string.hi_tts_notification_example), voice.getLastSpokenText());
        assertEquals(Locale.forLanguageTag("hi-IN"), voice.getCurrentLanguage());

        settings.findViewById(R.id.eng).performClick();
        assertEquals("en-IN", session.getLang());
        assertEquals(settings.getString(R.string.en_tts_notification_example), voice.getLastSpokenText());
        assertEquals(Locale.forLanguageTag("en-IN"), voice.getCurrentLanguage());

        settings.onOffSwitch.performClick();
        assertEquals("false", session.getVoice());
        assertFalse(settings.onOffSwitch.isChecked());
    }

    @Test
    public void theServersVoiceFlagTurnsVoiceAlertsOn() {
        LoginActivity login = AppFlow.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText("9800000001");
        ((EditText) login.findViewById(R.id.password)).setText("retail@123");
        login.loginButton.performClick();
        AppFlow.waitForStart(login);

        // A new settings screen reads the session that the login filled, so its switch shows the
        // server's voice flag without any tap.
        assertTrue(AppFlow.launch(NotificationSettings.class).onOffSwitch.isChecked());
    }
}
