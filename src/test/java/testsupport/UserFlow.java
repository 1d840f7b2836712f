package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the users and account screens' tests: the home opened after login, the screens it
 * starts, session settings, and dialogs read and closed.
 */
public final class UserFlow {

    private UserFlow() {
    }

    /** Starts the server stand-in and forgets the request singletons of an earlier test's app. */
    public static void server() {
        AppFlow.server();
    }

    /** Starts the server stand-in, logs in and opens the home screen as the app does. */
    public static com.raltatia.activity.CustomActivity home(String user, String password) {
        // The server is reset before HomeFlow logs in, so the login does not go through request
        // singletons left by an earlier test's app.
        server();
        return HomeFlow.home(user, password);
    }

    /** Opens the screen the home started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent started) {
        // The cast to T is unchecked and erased, so a caller asking for the wrong activity type
        // gets the ClassCastException at its own assignment, not here.
        return (T) AppFlow.open(started);
    }

    /** Sets a session value the settings reply would store (ENABLEPIN, ALLOWGSTSKIP ...). */
    public static void setting(String key, String value) {
        // commit() writes synchronously, so the value can be read as soon as this returns; every
        // value is stored only as a String.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    public static void idle() {
        // Runs the tasks already posted to the main looper, so posted UI work and callbacks finish
        // before the test checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog showing the text, closes it and returns all it showed. */
    public static String dialog(String text) {
        // The condition fetches the latest dialog again on every poll, and it passes only once
        // that dialog is showing and its view tree contains the text.
        AppFlow.waitUntil("a dialog with " + text, () -> {
            Dialog d = AppFlow.latestDialog();
            return d != null && d.isShowing() && AppFlow.texts(d.getWindow().getDecorView()).contains(text);
        });
        // Fetched again because the lambda's local is out of reach; all of its texts are read
        // before dismiss() closes it.
        Dialog d = AppFlow.latestDialog();
        String shown = AppFlow.texts(d.getWindow().getDecorView());
        d.dismiss();
        return shown;
    }
}
