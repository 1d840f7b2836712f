/*
 * Drives the wallet top-up tests from login to the UPI answer. home() marks the payment gateway
 * unpaid and, on its first call, snapshots every stub user's two balances and the transaction
 * count. tile() and menu() open the screen a home tap started. The UPI helpers read the chooser
 * that screen launched and feed the UPI app's result back through Robolectric. done() restores the
 * snapshot and trims the transactions added since, so each test calls it after home(); otherwise
 * the next test sees changed wallets and keeps the stale snapshot.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.raltatia.activity.CustomActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import kf.PaymentGateway;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Wallet top-up screens: logs in, opens a screen from the home, and plays the UPI app.
 */
public final class WalletFlow {

    private WalletFlow() {
    }

    /** The seeded user whose profile lists every UPI gateway, so that every add-money tile shows. */
    public static final String USER = "9800000006";
    public static final String PASSWORD = "upi@123";

    /** The wallets as they were before the test's first home(), which done() puts back. */
    private static final Map<String, double[]> wallets = new HashMap<>();
    /**
     * Transaction count at snapshot time. It is -1 until the first snapshot, and while it is -1
     * done() removes nothing.
     */
    private static int transactions = -1;

    /** Starts the stand-ins afresh (gateway unpaid) and logs in; returns the home screen. */
    public static CustomActivity home(String user, String password) {
        // Reset on every call, not only the first, so a payment marked paid earlier does not carry
        // over.
        PaymentGateway.getInstance().setPaid(false);
        // The snapshot is taken only once. A test that calls home() twice keeps the state from
        // before its first call: a balance of 500 raised to 600 by the first top-up is still
        // restored to 500.
        if (wallets.isEmpty()) {
            transactions = StubServer.store().transactions.size();
            for (Store.User each : StubServer.store().users.values()) {
                wallets.put(each.username, new double[] {each.balance, each.dmrBalance});
            }
        }
        return HomeFlow.home(user, password);
    }

    /** Puts the users' wallets and transactions back as they were before home(). */
    public static void done() {
        for (Store.User user : StubServer.store().users.values()) {
            // Users added after the snapshot have no entry, so they keep their current balances.
            double[] wallet = wallets.get(user.username);
            if (wallet != null) {
                user.balance = wallet[0];
                user.dmrBalance = wallet[1];
            }
        }
        wallets.clear();
        List<Map<String, Object>> list = StubServer.store().transactions;
        // Removes from the end, so only the transactions appended since the snapshot go: a count
        // of 10 at snapshot and 13 now drops the last 3. A shorter list is left alone.
        while (transactions >= 0 && list.size() > transactions) {
            list.remove(list.size() - 1);
        }
    }

    /** Taps the home tile and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tile(CustomActivity home, int id) {
        return (T) open(HomeFlow.tapTile(home, id));
    }

    /** Taps the slide-menu entry and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T menu(CustomActivity home, int viewId) {
        return (T) open(HomeFlow.tapMenu(home, viewId));
    }

    private static Activity open(Intent intent) {
        // A tap that started nothing fails the test here with a clear message, instead of null
        // being passed on to AppFlow.
        if (intent == null) {
            throw new AssertionError("the home started nothing");
        }
        return AppFlow.open(intent);
    }

    /** Waits for the UPI app chooser the screen opens and returns the upi:// intent in it. */
    public static Intent waitForUpiApp(Activity from) {
        AppFlow.waitUntil("the UPI app", () -> AppFlow.peekIntent(from) != null);
        Intent chooser = AppFlow.peekIntent(from);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The UPI app answers the screen: RESULT_OK with its response text, or cancelled (null). */
    public static void answerUpi(Activity from, String response) {
        // Robolectric matches the result to the intent the activity started for a result, so the
        // chooser passed on has to be that started intent.
        Intent chooser = AppFlow.nextIntent(from);
        Intent data = new Intent();
        // A null response stands for a cancel: RESULT_CANCELED, with a data intent that has no
        // "response" extra.
        if (response != null) {
            data.putExtra("response", response);
        }
        shadowOf(from).receiveResult(chooser, response == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** Waits for a message dialog (not a progress dialog) and returns the text it shows. */
    public static String waitForAlert() {
        // The wait ends only when the latest dialog is a SweetAlertDialog and it is showing; any
        // other dialog type, or no dialog, keeps it polling.
        AppFlow.waitUntil("a message", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return AppFlow.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    public static String param(Intent upi, String name) {
        return upi.getData().getQueryParameter(name);
    }
}
