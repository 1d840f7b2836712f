/*
 * Test helpers that drive the app's money-transfer screens from a logged-in home screen under
 * Robolectric. Tests call server() first to start the stub server and note the retailer's two
 * wallet balances. They then reach a screen with home(), tile() or customer(), and call
 * restoreWallets() afterwards to put the balances back. Every helper that taps something ends with
 * HomeFlow.waitForReplies, so by the time it returns, the requests the tap sent have been answered
 * and the screen shows their results. The location helpers set the granted permissions and the GPS
 * provider's last known fix on Robolectric's shadows, so they must run before the screen asks for
 * the location.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.ekodmr.eko.MoneyActivity;

import org.robolectric.RuntimeEnvironment;

import stubserver.EkoApi;
import stubserver.Store;

/**
 * Drives the Eko money transfer, the third transfer tile and the settlements from the home
 * screen, with the device's location and its permission.
 */
public final class EkoFlow {

    /**
     * Username that every helper here logs in as and reads wallets from; home() pairs it with its
     * password.
     */
    public static final String RETAILER = "9800000001";

    /**
     * Noted by server() and read by restoreWallets(); before any server() call both are 0.0.
     */
    private static double balance, dmrBalance;

    private EkoFlow() {
    }

    /** The stand-in as eko.json seeds it, the app's request singletons forgotten, the retailer's wallets noted. */
    public static void server() {
        AppFlow.server();
        EkoApi.data().reset();
        // Noted after the reset, so these are the balances the reset left rather than what an
        // earlier test changed.
        balance = retailer().balance;
        dmrBalance = retailer().dmrBalance;
    }

    /** Gives the retailer's wallets back what they held when the test began. */
    public static void restoreWallets() {
        retailer().balance = balance;
        retailer().dmrBalance = dmrBalance;
    }

    public static Store.User retailer() {
        // Looks the user up on every call instead of caching it, so the store of the server
        // running now is the one read.
        return AppFlow.server().store.user(RETAILER);
    }

    public static CustomActivity home() {
        // Each call logs in anew, and HomeFlow.home launches a new LoginActivity for it.
        return HomeFlow.home(RETAILER, "retail@123");
    }

    /** Opens the screen a home tile starts. */
    public static Activity tile(CustomActivity home, int id) {
        // Opens the intent the tap started, then waits until the requests sent so far have their
        // replies, so the new screen's first loads are done.
        Activity screen = AppFlow.open(HomeFlow.tapTile(home, id));
        HomeFlow.waitForReplies(home);
        return screen;
    }

    /** Looks the customer up on the Eko screen. */
    public static MoneyActivity customer(CustomActivity home, String mobile) {
        // Tile 1102 is expected to open a MoneyActivity; the cast throws ClassCastException if it
        // opens another screen.
        MoneyActivity money = (MoneyActivity) tile(home, 1102);
        type(money, R.id.input_mobile, mobile);
        // The search's replies are awaited, so the returned screen already shows the result of the
        // lookup.
        click(money, R.id.btn_search, home);
        return money;
    }

    /**
     * Sets the text directly, so the field's TextWatchers run but no key events are sent.
     */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the replies of what it sent. */
    public static void click(Activity screen, int id, CustomActivity home) {
        // performClick runs the click listener at once, and the wait afterwards lets the replies
        // be handled on the main looper.
        screen.findViewById(id).performClick();
        HomeFlow.waitForReplies(home);
    }

    /** The texts of a list's rows, one row a line. */
    public static String rows(Activity screen, int listId) {
        // Each row must hold both a row_title and a row_detail TextView, or the casts and reads
        // below throw.
        LinearLayout list = screen.findViewById(listId);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Newlines in the detail become spaces so each row stays on one line: a row titled A
            // whose detail is B and C on two lines reads "A | B C".
            b.append(((TextView) row.findViewById(R.id.row_title)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.row_detail)).getText().toString().replace('\n', ' ')).append('\n');
        }
        return b.toString();
    }

    /** Taps the action (or delete) button of the first row whose text holds the given text. */
    public static void tapRow(Activity screen, int listId, String text, int buttonId, CustomActivity home) {
        LinearLayout list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only the title is matched, as a substring, so when several titles hold the text the
            // first row wins.
            if (((TextView) row.findViewById(R.id.row_title)).getText().toString().contains(text)) {
                row.findViewById(buttonId).performClick();
                HomeFlow.waitForReplies(home);
                return;
            }
        }
        // The failure message lists every row, showing what the list held instead.
        throw new AssertionError("no row with " + text + " in\n" + rows(screen, listId));
    }

    /** Taps a button of the dialog showing (SweetAlertDialog's confirm or cancel) and waits for the replies. */
    public static void dialogButton(int id, CustomActivity home) {
        // The dialog is read at tap time, so it must already show; the id is one of the dialog's
        // own button ids.
        AppFlow.latestDialog().findViewById(id).performClick();
        HomeFlow.waitForReplies(home);
    }

    public static void grantLocation() {
        // Grants both fine and coarse location to the application, which every activity of the
        // test shares.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The device's GPS has this fix. */
    public static void fix(double latitude, double longitude) {
        // Only the GPS provider gets this fix; a screen reading another provider's last location
        // sees none.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(12);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Sets the last known location without sending an update, so only code that asks for the
        // last known location sees it.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Opens the transfer to the recipient whose row holds the text. */
    public static Activity transferTo(MoneyActivity money, String recipient, CustomActivity home) {
        // Tapping the row's action button makes MoneyActivity start the transfer screen, and
        // nextIntent takes that start from the activity's shadow.
        tapRow(money, R.id.recipient_list, recipient, R.id.row_action, home);
        Intent intent = AppFlow.nextIntent(money);
        Activity transfer = AppFlow.open(intent);
        // Waits so the transfer screen's first requests are answered before it is returned.
        HomeFlow.waitForReplies(home);
        return transfer;
    }
}
