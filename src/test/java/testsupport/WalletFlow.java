package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.raltatia.activity.LoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.login.PaymentStatusManager;
import cn.pedant.SweetAlert.SweetAlertDialog;
import kf.PaymentGateway;
import stubserver.StubServer;

/**
 * Wallet top-up screens: logs in, opens a screen the way the home does, and plays the UPI app.
 */
public final class WalletFlow {

    private WalletFlow() {
    }

    /** Starts the stand-ins afresh (gateway unpaid) and logs the user in. */
    public static StubServer login(String user, String password) {
        StubServer server = AppFlow.server();
        PaymentStatusManager.instance = null;
        PaymentGateway.getInstance().setPaid(false);
        LoginActivity login = AppFlow.launch(LoginActivity.class);
        login.usernameInput.setText(user);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        AppFlow.waitForStart(login);
        return server;
    }

    /** Opens the screen as the home's tile or menu entry does (it passes no extras). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> type) {
        return (T) AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits for the UPI app chooser the screen opens and returns the upi:// intent in it. */
    public static Intent waitForUpiApp(Activity from) {
        AppFlow.waitUntil("the UPI app", () -> AppFlow.peekIntent(from) != null);
        Intent chooser = AppFlow.peekIntent(from);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The UPI app answers the screen: RESULT_OK with its response text, or cancelled (null). */
    public static void answerUpi(Activity from, String response) {
        Intent chooser = AppFlow.nextIntent(from);
        Intent data = new Intent();
        if (response != null) {
            data.putExtra("response", response);
        }
        shadowOf(from).receiveResult(chooser, response == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** Waits for a message dialog (not a progress dialog) and returns the text it shows. */
    public static String waitForAlert() {
        AppFlow.waitUntil("a message", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return AppFlow.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    public static String param(Intent upi, String name) {
        return upi.getData().getQueryParameter(name);
    }
}
