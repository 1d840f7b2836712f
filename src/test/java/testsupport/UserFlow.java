package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.raltatia.activity.LoginActivity;

import java.io.File;
import java.io.IOException;

/**
 * Helpers of the users and account screens' tests: a signed-in session, the screens opened with
 * the extras the home passes, dialogs read and closed, and a picture as the image picker returns it.
 */
public final class UserFlow {

    private UserFlow() {
    }

    /** Starts the server stand-in and forgets the request singletons of an earlier test's app. */
    public static void server() {
        AppFlow.server();
        for (Class<?> type : new Class<?>[]{app.login.ProfileUpdater.class, app.login.UserRequest.class, app.login.TransactionApi.class,
                app.login.PaymentModeApi.class, app.login.UserListApi.class, requests.DealerListApi.class, requests.UserSearchApi.class,
                requests.PackageRequest.class, network.BankListRequest.class, network.CashBackRequest.class, network.ChangePasswordRequest.class}) {
            AppFlow.resetInstance(type);
        }
    }

    /** Logs in through the login screen, as the app's start does. */
    public static void login(String user, String password) {
        LoginActivity login = AppFlow.launch(LoginActivity.class);
        login.usernameInput.setText(user);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        AppFlow.waitForStart(login);
    }

    /** Sets a session value the settings reply would store (ENABLEPIN, ALLOWGSTSKIP ...). */
    public static void setting(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return (T) AppFlow.open(intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog showing the text, closes it and returns all it showed. */
    public static String dialog(String text) {
        AppFlow.waitUntil("a dialog with " + text, () -> {
            Dialog d = AppFlow.latestDialog();
            return d != null && d.isShowing() && AppFlow.texts(d.getWindow().getDecorView()).contains(text);
        });
        Dialog d = AppFlow.latestDialog();
        String shown = AppFlow.texts(d.getWindow().getDecorView());
        d.dismiss();
        return shown;
    }

    /** A picture file as the image picker hands it back: the result data of a pick. */
    public static Intent picture(String name) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), name + ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        return new Intent().setData(Uri.fromFile(file));
    }
}
