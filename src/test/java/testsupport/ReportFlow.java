/*
 * Helpers for the report tests. server() starts the stub server, resets the singleton instances of
 * the app's request classes through AppFlow.resetInstance, sets AppConstants.enabledFlag and
 * clears FileProvider's cache, so each test's app starts afresh. newUser and record write straight
 * into the stub server's Store under its lock, and record back-dates the timestamp by whole days.
 * report() logs in or reuses a home, opens the report menu from the slide menu and clicks the grid
 * tab with the given id; day() and pickDate() produce and pick the dates the report screens use.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.app.Activity;
import android.widget.GridView;

import org.robolectric.shadows.ShadowDialog;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.ReportServicesActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.constants.AppConstants;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Helpers for the report tests: a fresh user of the stand-in (so other tests' transactions do not
 * show in its reports), its transactions, and the login that stores its session.
 */
public final class ReportFlow {

    /**
     * Counter for new usernames; it is static, so it keeps counting across tests in the same JVM.
     */
    private static int next = 1;

    private ReportFlow() {
    }

    /** Starts the stand-in and forgets the report requests' singletons of an earlier test's app. */
    public static StubServer server() {
        StubServer server = AppFlow.server();
        for (Class<?> type : new Class<?>[] {app.login.ApiManager.class, app.login.DmrRequest.class, app.login.RefundApiManager.class,
                app.login.DownLineUserRequest.class, app.login.DownTransactionRequest.class, app.login.ApiClient.class,
                app.login.ReportApi.class, app.login.RechargeApi.class, requests.TransactionApi.class, aeps.report.AepsReportRepository.class}) {
            AppFlow.resetInstance(type);
        }
        AppConstants.enabledFlag = true;
        forgetShareFolder();
        return server;
    }

    /**
     * FileProvider keeps the cache folder of the first app that shared a file for the whole JVM;
     * each test's app has its own folder, so a share test forgets it before and after it runs.
     */
    public static void forgetShareFolder() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            // Locks the cache map itself, the object FileProvider synchronizes on, while clearing
            // it.
            synchronized (cache.get(null)) {
                ((Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new user below the given parent (or none), with the given wallets and profile flags. */
    public static Store.User newUser(String parent, double balance, double dmrBalance, String... profile) {
        Store store = StubServer.store();
        synchronized (store) {
            Store.User user = new Store.User();
            // The name is 97 followed by the counter padded to eight digits, so the first user is
            // 9700000001; next is advanced here.
            user.username = String.format(Locale.ROOT, "97%08d", next++);
            user.password = "report@123";
            user.balance = balance;
            user.dmrBalance = dmrBalance;
            user.parent = parent;
            user.profile.put("firstname", "Test");
            user.profile.put("lastname", "User" + next);
            user.profile.put("outletname", "Report Shop " + next);
            // Flags come in key and value pairs; an odd count makes the last key throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < profile.length; i += 2) {
                user.profile.put(profile[i], profile[i + 1]);
            }
            // Keyed by username, so a user already stored under that name is replaced.
            store.users.put(user.username, user);
            return user;
        }
    }

    /** Records a transaction of the user, daysAgo days before now: key, value, key, value... */
    public static Map<String, Object> record(Store.User user, int daysAgo, String... fields) {
        Store store = StubServer.store();
        synchronized (store) {
            Map<String, Object> values = new LinkedHashMap<>();
            for (int i = 0; i < fields.length; i += 2) {
                values.put(fields[i], fields[i + 1]);
            }
            // The timestamp is put on the map that addTransaction returns, after the given fields.
            Map<String, Object> t = store.addTransaction(user, values);
            t.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                    .format(new Date(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000)));
            return t;
        }
    }

    /** Logs the user in and opens the home screen, as the app does after login. */
    public static CustomActivity home(Store.User user) {
        return HomeFlow.home(user.username, user.password);
    }

    /** Opens the report menu from the home's slide menu. */
    public static ReportServicesActivity reports(CustomActivity home) {
        // R.id.report is a slide-menu entry, so tapMenu opens the panel first when it is closed.
        return (ReportServicesActivity) AppFlow.open(HomeFlow.tapMenu(home, R.id.report));
    }

    /** Logs the user in and opens the report whose tab id is given from the home's report menu. */
    public static Activity report(Store.User user, int tabId) {
        return report(home(user), tabId);
    }

    /** Opens the report whose tab id is given from the home's report menu. */
    public static Activity report(CustomActivity home, int tabId) {
        ReportServicesActivity menu = reports(home);
        GridView grid = menu.findViewById(R.id.gridviewtab_report);
        // Matched on the adapter's item id, not on position.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItemId(i) == tabId) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, tabId);
                return AppFlow.follow(menu);
            }
        }
        throw new AssertionError("the report menu shows no tab " + tabId);
    }

    /** The date daysAgo days before today, as the report screens write it. */
    public static String day(int daysAgo) {
        // Uses the app's own AppConstants.dateFormatDmy pattern, so the string matches what the
        // screens write; it subtracts whole 24-hour spans as record() does.
        return new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH).format(new Date(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000));
    }

    /** Sets the date picker that is showing to daysAgo days before today and confirms it. */
    public static void pickDate(int daysAgo) {
        // Waits until the latest dialog is a DatePickerDialog that is showing.
        AppFlow.waitUntil("a date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls back across months and years, so 3 days before the 2nd of a month
        // lands near the end of the previous month.
        c.add(Calendar.DATE, -daysAgo);
        // MONTH is zero-based in both Calendar and updateDate, so it passes through unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's click posts its listener to the main looper, so idling lets the
        // listener run before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
