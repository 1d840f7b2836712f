/*
 * Exercises the Firebase messaging service by handing intents straight to handleIntent and then
 * inspecting the session, the home screen, posted notifications and the shadowed speech engine.
 * Data messages update the stored balances, post a notification that opens the messages list, and
 * are spoken only when the session's voice setting and the message's "enablev" flag are both on.
 * Speech uses the chosen language and waits for the engine to report ready. Missing keys must
 * still give a notification, and a new token must land in both the session and the "ah_firebase"
 * preferences.
 */
package com.raltatia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.NotificationSettings;
import com.raltatia.activity.NotificationsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Locale;

import app.session.SessionStore;
import testsupport.AppFlow;
import testsupport.HomeFlow;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The application context, which backs the notification manager and the session store.
     */
    Context app;

    @Before
    public void setUp() {
        AppFlow.server();
        app = RuntimeEnvironment.getApplication();
        // Registering both locales lets the shadow engine accept either language for speaking.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("en-IN"));
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("hi-IN"));
        // Any media source reports a 300 ms duration with no preparation delay, so playing a
        // notification sound does not fail under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** The service as the system starts it, with its speech engine up. */
    static MyFirebaseMessagingService service() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The shadow engine never calls its own init listener, so this simulates a successful
        // start; without it speech stays pending.
        shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return service;
    }

    /** Hands the service a data message the way Firebase delivers it. */
    static void push(MyFirebaseMessagingService service, String... keysAndValues) {
        // Both here and in aNewTokenIsStored the intent action chooses the branch: this action
        // carries a data message.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The arguments are read as key, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.handleIntent(intent);
    }

    List<Notification> posted() {
        // Returns every notification the shadow manager has recorded in this test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushUpdatesTheOpenHomeScreenAndItsNotificationOpensTheMessage() throws Exception {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        push(service(), "title", "Wallet credited", "body", "Rs 500 added by your distributor", "bgimage", "",
                "enablev", "false", "vamt", "500", "balance", "1500", "dmrbalance", "75.5");
        // Lets the home screen take in the broadcast update before its balance text is read.
        HomeFlow.waitForReplies(home);

        SessionStore session = new SessionStore(app);
        // The stored balance comes back as the parsed double's text, so "1500" is read as
        // "1500.0".
        assertEquals("1500.0", session.getUserBalance());
        assertEquals("75.5", session.getDmrBalance());
        assertTrue(((TextView) home.findViewById(R.id.bal)).getText().toString().contains("1500.0"));

        Notification notification = posted().get(0);
        // Messages that are not spoken use this channel; the spoken message in a later test uses a
        // different one.
        assertEquals("101010com.raltatia", notification.getChannelId());
        // Fires the notification's tap intent, and the activity it starts is read back from the
        // shadow application.
        notification.contentIntent.send();
        Intent tapped = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), tapped.getComponent().getClassName());
        String shown = AppFlow.texts(AppFlow.open(tapped).getWindow().getDecorView());
        assertTrue(shown, shown.contains("Wallet credited") && shown.contains("Rs 500 added by your distributor"));
    }

    @Test
    public void theHomeBellListsTheUsersMessages() {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        home.findViewById(R.id.notification).performClick();
        NotificationsActivity list = (NotificationsActivity) AppFlow.follow(home);
        // The list is loaded later, so the wait needs both messages before their text is read.
        AppFlow.waitUntil("the messages", () -> list.messages.size() == 2);
        String shown = AppFlow.texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Welcome") && shown.contains("Rs 5000 added to your wallet."));
    }

    @Test
    public void voiceOnSpeaksTheAmountInTheChosenLanguage() {
        NotificationSettings settings = AppFlow.launch(NotificationSettings.class);
        // Turns voice on and picks Hindi, and the pushed amount is then expected in Hindi on the
        // other channel.
        settings.onOffSwitch.performClick();
        settings.findViewById(R.id.hin).performClick();

        MyFirebaseMessagingService service = service();
        push(service, "title", "Payment received", "body", "Rs 250 received", "bgimage", "",
                "enablev", "true", "vamt", "250", "balance", "900", "dmrbalance", "0");

        ShadowTextToSpeech voice = shadowOf(service.tts);
        assertEquals("प्राप्त हुए 250 रुपये", voice.getLastSpokenText());
        assertEquals(Locale.forLanguageTag("hi-IN"), voice.getCurrentLanguage());
        assertEquals("123456com.raltatia", posted().get(0).getChannelId());
    }

    @Test
    public void voiceOffOrUnflaggedMessagesAreNotSpoken() {
        MyFirebaseMessagingService service = service();
        // Voice was never turned on in the session here, so even a message flagged "enablev" true
        // is not spoken and goes to the plain channel.
        push(service, "title", "Payment received", "body", "Rs 250 received", "bgimage", "",
                "enablev", "true", "vamt", "250", "balance", "900", "dmrbalance", "0");
        assertEquals("101010com.raltatia", posted().get(0).getChannelId());

        // Now voice is on, but the message's flag is false, so nothing is spoken from either push.
        new SessionStore(app).setVoice("true");
        push(service, "title", "Offer", "body", "New offers today", "bgimage", "",
                "enablev", "false", "vamt", "", "balance", "900", "dmrbalance", "0");
        assertEquals("New offers today", posted().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("101010com.raltatia", posted().get(0).getChannelId());
        assertNull(shadowOf(service.tts).getLastSpokenText());
    }

    @Test
    public void aMessageBeforeTheEngineIsReadyIsSpokenOnceItIs() {
        new SessionStore(app).setVoice("true");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        push(service, "title", "Payment received", "body", "Rs 40 received", "bgimage", "",
                "enablev", "true", "vamt", "40", "balance", "900", "dmrbalance", "0");
        // The engine has not reported ready, so the message is not spoken yet.
        assertNull(shadowOf(service.tts).getLastSpokenText());

        shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The held message is spoken once init succeeds, in English because no language was
        // chosen.
        assertEquals("Received 40 rupees", shadowOf(service.tts).getLastSpokenText());
    }

    @Test
    public void aMessageWithoutAPictureStillPostsItsNotification() {
        // The "bgimage" and "vamt" keys are left out entirely.
        push(service(), "title", "Wallet credited", "body", "Rs 20 added",
                "enablev", "false", "balance", "120", "dmrbalance", "0");
        assertEquals(1, posted().size());
        assertEquals("120.0", new SessionStore(app).getUserBalance());
    }

    @Test
    public void aMessageWithoutBalancesOrVoiceFlagPostsItsNotification() {
        push(service(), "title", "Offer", "body", "New offers today");
        assertEquals("New offers today", posted().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aNewTokenIsStored() {
        // This action carries a new registration token in its "token" extra.
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-123");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(intent);
        assertEquals("token-123", new SessionStore(app).getRegId());
        assertEquals("token-123", app.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
    }
}
