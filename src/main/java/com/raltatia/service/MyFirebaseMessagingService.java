/*
 * Handles Firebase Cloud Messaging data messages: it stores any balances in the payload, notifies
 * the home screen listener, and posts a notification. Messages that turn on the voice alert also
 * play a chime, may speak the amount with text-to-speech, and go to a separate high-priority
 * channel. The speech engine created in onCreate is ready only after onInit succeeds. Until then
 * the fields alertEnabled and pendingVoiceAmount carry the latest message's values, so onInit can
 * speak them. onNewToken saves a refreshed token in two stores and broadcasts it inside the app.
 */
package com.raltatia.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.raltatia.R;
import com.raltatia.activity.NotificationsActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.constants.AppConstants;
import app.session.SessionStore;

import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements TextToSpeech.OnInitListener {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Display name of the high-priority channel created in showHighPriorityNotification.
     */
    public static final String notificationsChannelName = "Beep Notifications " + AppConstants.appDisplayName;
    public static final String channelDescription = "Beep Messaging " + AppConstants.appDisplayName;
    /**
     * Added after the prefixes "101010" and "123456" to build the ids of the normal and
     * high-priority channels.
     */
    final String packageName = "com.raltatia";
    public Intent notificationIntent;
    public SessionStore prefs;
    /**
     * Incremented before each notification from either show method and passed to setNumber; it
     * lives only as long as this service instance and starts again at 0 when the service is
     * recreated.
     */
    public int notificationCount = 0;
    /**
     * Each message overwrites these two fields, so onInit sees only the values from the most
     * recent message.
     */
    public String alertEnabled = "false";
    public String pendingVoiceAmount = "";
    /**
     * False until onInit succeeds with a usable language; while false, onMessageReceived plays the
     * chime but skips speech.
     */
    public boolean ttsReady;
    /**
     * Raw balance strings from the latest payload; either may be null when the key is absent.
     */
    public String balance = "", dmrBalance = "";
    public TextToSpeech tts;

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            prefs = new SessionStore(getApplicationContext());

            // Text-to-speech initialises asynchronously. onInit runs later, and speak() is only
            // called from onMessageReceived() once ttsReady is set.
            tts = new TextToSpeech(getApplicationContext(), this, AppConstants.ttsPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // If initialisation fails, ttsReady stays false and no progress listener is attached.
        if (status == TextToSpeech.SUCCESS) {
            try {
                // If the stored language is unusable, ttsReady stays false and onMessageReceived() skips speech
                // for every later message.
                int result = tts.setLanguage(Locale.forLanguageTag(prefs.getLang()));
                if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                    // This covers a message that arrived before the engine was ready: the stored
                    // amount is spoken once initialisation succeeds. alertEnabled and pendingVoiceAmount are
                    // null if that payload lacked the keys, and equals/length then throw
                    // NullPointerException, which the catch below swallows.
                    if (alertEnabled.equals("true") && prefs.getVoice().equals("true") && pendingVoiceAmount.length() > 0) {
                        // English-India and Hindi-India choose their own strings, and any other
                        // language uses the English strings. For an amount of "500", the spoken
                        // and stored text is the received string, then 500, then the currency
                        // string.
                        if (prefs.getLang().equals(AppConstants.englishIndiaLocale)) {
                            prefs.setNotificationBody(getString(R.string.en_tts_notification_received) + pendingVoiceAmount + getString(R.string.en_tts_notification_rs));
                            speak(getString(R.string.en_tts_notification_received) + pendingVoiceAmount + getString(R.string.en_tts_notification_rs));
                        } else if (prefs.getLang().equals(AppConstants.hindiIndiaLocale)) {
                            prefs.setNotificationBody(getString(R.string.hi_tts_notification_received) + pendingVoiceAmount + getString(R.string.hi_tts_notification_rs));
                            speak(getString(R.string.hi_tts_notification_received) + pendingVoiceAmount + getString(R.string.hi_tts_notification_rs));
                        } else {
                            prefs.setNotificationBody(getString(R.string.en_tts_notification_received) + pendingVoiceAmount + getString(R.string.en_tts_notification_rs));
                            speak(getString(R.string.en_tts_notification_received) + pendingVoiceAmount + getString(R.string.en_tts_notification_rs));
                        }
                    }
                    // Set only after any pending amount has been spoken, and only when the
                    // language check passed.
                    ttsReady = true;
                }
                // All three progress callbacks are empty, so utterance start, end and errors are
                // ignored.
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onDone(String utteranceId) {
                    }

                    @Override
                    public void onError(String utteranceId) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Processed only when the data map is non-empty. A non-numeric balance causes
     * NumberFormatException, which aborts the message before any notification is shown.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            DecimalFormat precision = new DecimalFormat("0.00");
            super.onMessageReceived(remoteMessage);
            if (AppConstants.isFlagSet) {
                Log.e("From", " = " + remoteMessage.getFrom());
            }
            if (AppConstants.isFlagSet) {
                Log.e("Data Payload: ", " = " + remoteMessage.getData().toString());
            }
            // A message with an empty data map is only logged.
            if (remoteMessage.getData().size() > 0) {
                if (AppConstants.isFlagSet) {
                    Log.e("Data Payload: ", " = " + remoteMessage.getData().toString());
                }
                try {
                    // The pattern puts two spaces between the date and a 12-hour time with an
                    // AM/PM marker, formatted in the device's default locale.
                    String timestamp = new SimpleDateFormat("yyyy-MM-dd  hh:mm aa").format(Calendar.getInstance().getTime());
                    String title = remoteMessage.getData().get(AppConstants.notificationTitleKey);
                    String notification = remoteMessage.getData().get(AppConstants.bodyKey);
                    String icon = remoteMessage.getData().get(AppConstants.bgImageKey);

                    // These locals drive the current message, while the fields set just below read
                    // the same keys and keep them for onInit.
                    String voiceAlert = remoteMessage.getData().get(AppConstants.enableVKey);
                    String amount = remoteMessage.getData().get(AppConstants.vAmountKey);

                    alertEnabled = remoteMessage.getData().get(AppConstants.enableVKey);
                    pendingVoiceAmount = remoteMessage.getData().get(AppConstants.vAmountKey);

                    balance = remoteMessage.getData().get(AppConstants.balanceKey);
                    dmrBalance = remoteMessage.getData().get(AppConstants.dmrBalanceKey);

                    if (balance != null && balance.length() > 0) {
                        // Converting to Double and back rewrites the value, so "100" is stored as
                        // "100.0"; an empty string skips the update.
                        prefs.setUserBalance(Double.valueOf(balance).toString());
                    }

                    if (dmrBalance != null && dmrBalance.length() > 0) {
                        prefs.setDmrBalance(Double.valueOf(dmrBalance).toString());
                    }
                    // Runs after the balances are saved, so the listener can read the new values
                    // from prefs.
                    if (AppConstants.homeActivityListener != null) {
                        AppConstants.homeActivityListener.onAction(prefs, null, "NO", "");
                    }

                    JSONObject notJson = new JSONObject();
                    notJson.put(AppConstants.notificationTitleKey, title);
                    notJson.put(AppConstants.bodyKey, notification);
                    notJson.put(AppConstants.bgImageKey, icon);

                    notJson.put(AppConstants.enableVKey, voiceAlert);
                    notJson.put(AppConstants.vAmountKey, amount);

                    notJson.put("timestamp", timestamp);

                    // Writing "true".equals tolerates a null voiceAlert, so a payload without the
                    // key takes the normal notification path.
                    if ("true".equals(voiceAlert) && prefs.getVoice().equals("true")) {
                        // Builds an android.resource URI from the package name and the raw
                        // resource id, so the chime plays from inside the app's own package.
                        Uri notificationSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.notification_chime);
                        RingtoneManager.getRingtone(getApplicationContext(), notificationSound).play();
                        // When the engine is not ready, nothing is spoken here; onInit may speak
                        // pendingVoiceAmount once initialisation finishes.
                        if (ttsReady) {
                            if (prefs.getLang().equals(AppConstants.englishIndiaLocale)) {
                                prefs.setNotificationBody(getString(R.string.en_tts_notification_received) + amount + getString(R.string.en_tts_notification_rs));
                                speak(getString(R.string.en_tts_notification_received) + amount + getString(R.string.en_tts_notification_rs));
                            } else if (prefs.getLang().equals(AppConstants.hindiIndiaLocale)) {
                                prefs.setNotificationBody(getString(R.string.hi_tts_notification_received) + amount + getString(R.string.hi_tts_notification_rs));
                                speak(getString(R.string.hi_tts_notification_received) + amount + getString(R.string.hi_tts_notification_rs));
                            } else {
                                prefs.setNotificationBody(getString(R.string.en_tts_notification_received) + amount + getString(R.string.en_tts_notification_rs));
                                speak(getString(R.string.en_tts_notification_received) + amount + getString(R.string.en_tts_notification_rs));
                            }
                        }

                        // Voice-alert messages go to the high-priority channel and all other
                        // messages to the normal one.
                        showHighPriorityNotification(notJson);
                    } else {
                        showNotification(notJson);
                    }
                } catch (Exception e2) {
                    // This catch ends processing of the message and logs only when the flag is
                    // set.
                    if (AppConstants.isFlagSet) {
                        Log.e("Exception: ", e2.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        saveRegistrationId(refreshedToken);
        handleToken(refreshedToken);

        // The local broadcast reaches only receivers in this process that registered with
        // LocalBroadcastManager for the action "registrationComplete"; the token is in the "token"
        // extra.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

        handleToken(refreshedToken);
    }


    /**
     * The JSON is copied through a string. getString throws JSONException if a key is absent; a
     * null value put earlier leaves the key absent. A missing picture reads as empty.
     */
    public final void showNotification(JSONObject jsonObj) {

        try {
            JSONObject data = new JSONObject(jsonObj.toString());
            String title = data.getString(AppConstants.notificationTitleKey);
            String message = data.getString(AppConstants.bodyKey);
            String imageUrl = data.optString(AppConstants.bgImageKey);
            String timestamp = data.getString("timestamp");
            // NotificationsActivity reads these four extras when the user taps the notification.
            notificationIntent = new Intent(this, NotificationsActivity.class);

            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("body", message);
            notificationIntent.putExtra("time", timestamp);
            notificationIntent.putExtra("icon", imageUrl);

            // Both show methods post with id 0 and no tag, so each new notification replaces the
            // one currently shown.
            final int NOTIFY_ID = 0;


            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with the latest message's; FLAG_IMMUTABLE keeps other apps from changing the
            // intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The badge number counts up for each notification this instance posts; the first is 1
            // and the second is 2.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "101010" + packageName)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setShowWhen(false)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent)
                    .setContentInfo(getString(R.string.app_name))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo))
                    .setColor(getColor(R.color.colorPrimary))
                    .setLights(Color.RED, 1000, 300)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setNumber(++notificationCount)
                    .setChannelId("101010" + packageName)
                    .setSmallIcon(R.mipmap.ic_launcher_round);


            try {
                // optString gives "" for a missing picture, so no download is tried. The image is
                // fetched on the current thread, and an IOException only drops the big-picture
                // style.
                if (!"".equals(imageUrl)) {
                    URL url = new URL(imageUrl);
                    Bitmap icon = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                    mBuilder.setStyle(
                            new NotificationCompat.BigPictureStyle().bigPicture(icon).setSummaryText(message));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


            // The channel must exist before notify on API 26 and later. Once the channel is
            // created, later calls do not change its importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("101010" + packageName, "Notifications", NotificationManager.IMPORTANCE_HIGH);

                // Configure the notification channel.
                notificationChannel.setDescription(channelDescription);

                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                // The vibration pattern alternates off and on durations in milliseconds: it waits
                // 100 ms, vibrates 200 ms, pauses 300 ms, and so on.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                mNotifyMgr.createNotificationChannel(notificationChannel);
            }

            mNotifyMgr.notify(NOTIFY_ID, mBuilder.build());

        } catch (Exception e) {
            // Any failure while building or posting is reported to Crashlytics, with TAG as the
            // log line, and no notification is shown.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * The body is empty, so the calls from onNewToken have no effect.
     */
    public final void handleToken(String token) {


    }

    // Speak the given text
    public final void speak(String text) {
        try {

            // The voice preference is checked again here, so callers that skip the check still
            // respect it.
            if (tts != null && prefs.getVoice().equals("true")) {
                tts.setPitch(1.05f); // set pitch level

                tts.setSpeechRate(0.95f);

                // QUEUE_FLUSH with a single space drops any speech still playing or queued, and
                // QUEUE_ADD then queues the new text; the new amount therefore interrupts the
                // previous one.
                tts.speak(" ", TextToSpeech.QUEUE_FLUSH, null, "tts1");
                tts.speak(text, TextToSpeech.QUEUE_ADD, null, "tts2");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveRegistrationId(String refreshedToken) {
        // Writes the token to the private preferences file "ah_firebase" under "regId". commit
        // writes synchronously, and its boolean result is not checked.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", refreshedToken);

        // commit the changes
        editor.commit();


        // The same token is also stored through SessionStore, so both stores hold it.
        new SessionStore(getApplicationContext()).setRegId(refreshedToken);
    }

    /**
     * Same as showNotification, but posted to a separate channel. The setShowWhen(true) builder flag
     * differs, and the default sound is not set here because the chime was already played by onMessageReceived().
     */
    public final void showHighPriorityNotification(JSONObject jsonObj) {

        try {
            JSONObject data = new JSONObject(jsonObj.toString());
            String title = data.getString(AppConstants.notificationTitleKey);
            String message = data.getString(AppConstants.bodyKey);
            String imageUrl = data.optString(AppConstants.bgImageKey);
            String timestamp = data.getString("timestamp");
            notificationIntent = new Intent(this, NotificationsActivity.class);

            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("body", message);
            notificationIntent.putExtra("time", timestamp);
            notificationIntent.putExtra("icon", imageUrl);

            // This shares id 0 with showNotification, so a high-priority notification and a normal
            // one replace each other.
            final int NOTIFY_ID = 0;


            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Uses the channel id prefix "123456", which is separate from the normal channel, so
            // users can change this channel's settings on its own.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "123456" + packageName)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setContentIntent(pendingIntent)
                    .setContentInfo(getString(R.string.app_name))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo))
                    .setColor(getColor(R.color.colorPrimary))
                    .setLights(Color.RED, 1000, 300)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setNumber(++notificationCount)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setChannelId("123456" + packageName)
                    .setSmallIcon(R.mipmap.ic_launcher_round);


            try {
                if (!"".equals(imageUrl)) {
                    URL url = new URL(imageUrl);
                    Bitmap icon = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                    mBuilder.setStyle(
                            new NotificationCompat.BigPictureStyle().bigPicture(icon).setSummaryText(message));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This channel is named with notificationsChannelName, while the normal channel is
                // named "Notifications".
                NotificationChannel notificationChannel = new NotificationChannel("123456" + packageName, notificationsChannelName, NotificationManager.IMPORTANCE_HIGH);

                // Configure the notification channel.
                notificationChannel.setDescription(channelDescription);

                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                mNotifyMgr.createNotificationChannel(notificationChannel);
            }
            mNotifyMgr.notify(NOTIFY_ID, mBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
}
