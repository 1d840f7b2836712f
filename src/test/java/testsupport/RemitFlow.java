/*
 * Test helpers for the app's money-transfer screens, MoneyIPayActivity and the remitter's tabs,
 * run as the RETAILER user against the stub server. The first reset() notes the retailer's wallets
 * and the store's transaction count. Every later reset, and restore() after each test through the
 * state() rule, brings the retailer back to those values, drops later transactions and removes the
 * KYC profile keys a test may set. open() logs in and taps a tile, remitter() submits a mobile
 * number, and tabs() combines the two and waits for the history; OTPs come from
 * stubserver.RemitApi.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.ipaydmr.activity.MoneyIPayActivity;
import com.raltatia.service.LocationUpdatesService;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.constants.AppConstants;
import app.session.SessionStore;
import data.SessionData;

/**
 * Drives the money transfer from the home screen's tiles, as a logged-in retailer, with the
 * remitter's OTPs read from the stand-in.
 */
public final class RemitFlow {

    /**
     * Username whose wallets, profile keys and transactions reset() and restore() manage.
     */
    public static final String RETAILER = "9800000001";
    /**
     * Remitter mobile number that tabs() submits.
     */
    public static final String KNOWN_REMITTER = "9811100001";

    /** The retailer's wallets as the first test found them; each test starts with them. */
    private static double[] wallets;
    /**
     * Store's transaction count when wallets was first noted; restore() trims the list back to
     * this size.
     */
    private static int transactions;

    private RemitFlow() {
    }

    /** Starts the server stand-in, forgets the singletons an earlier test's app left, and restores the
     * remitters and the retailer's wallets. */
    public static void reset() {
        stubserver.Store.User retailer = AppFlow.server().store.user(RETAILER);
        // Only the first reset notes these, so every later test returns to the first test's
        // starting state, even after a test that failed before its restore ran.
        if (wallets == null) {
            wallets = new double[] {retailer.balance, retailer.dmrBalance};
            transactions = AppFlow.server().store.transactions.size();
        }
        restore();
        stubserver.RemitApi.reset();
        // Clears the static listeners and session lists the app keeps across activities, so an
        // earlier test's screens get no callbacks and their lists do not show.
        AppConstants.remitterRefreshListener = null;
        AppConstants.ipayTabsListener = null;
        // These are fresh list objects, not cleared ones: tabs() detects the history load by
        // comparing SessionData.transactions by reference to the list it saw before.
        SessionData.beneficiaries = new java.util.ArrayList<>();
        SessionData.transactions = new java.util.ArrayList<>();
    }

    /** The money-transfer tests' rule: reset before each test, restore after it. */
    public static TestRule state() {
        return new ExternalResource() {
            @Override
            protected void before() {
                reset();
            }

            @Override
            protected void after() {
                restore();
            }
        };
    }

    /** Puts back what a test changed that other tests read: wallets, KYC flag and ids, transactions. */
    public static void restore() {
        stubserver.Store store = stubserver.StubServer.store();
        stubserver.Store.User retailer = store.user(RETAILER);
        retailer.balance = wallets[0];
        retailer.dmrBalance = wallets[1];
        // Removes only these three keys from the profile map; keys a test added under other names
        // stay.
        retailer.profile.keySet().removeAll(java.util.List.of("isipaykycapproved", "aadhaarnumber", "pancard"));
        // Removes from the end, so transactions recorded during the test go and the earlier ones
        // stay in place; a list already shorter than the noted count is left as it is.
        while (store.transactions.size() > transactions) {
            store.transactions.remove(store.transactions.size() - 1);
        }
    }

    /**
     * Logs the retailer in, and taps the home tile of this DMR type (1101 IPAY, 1104 DMR5) as a user
     * would; returns the money-transfer screen it opens. The DMR5 tile shows for a user whose
     * profile enables it, once a first home screen has stored the settings it takes its name from.
     */
    public static MoneyIPayActivity open(String dmrType) {
        CustomActivity home = HomeFlow.home(RETAILER, "retail@123");
        // The flag is set only around the second login and removed in finally, so later logins and
        // tests see the profile without it even when that login fails.
        if (dmrType.equals("DMR5")) {
            java.util.Map<String, Object> profile = stubserver.StubServer.store().user(RETAILER).profile;
            profile.put("enabledmtppi", "true");
            try {
                home = HomeFlow.home(RETAILER, "retail@123");
            } finally {
                profile.remove("enabledmtppi");
            }
        }
        // Uses tile 1104 for DMR5 and 1101 for any other value, including IPAY.
        return (MoneyIPayActivity) AppFlow.open(HomeFlow.tapTile(home, dmrType.equals("DMR5") ? 1104 : 1101));
    }

    /** Asks for the remitter of this mobile number and opens the screen the app then starts. */
    public static Activity remitter(MoneyIPayActivity money, String mobile) {
        // Waits until SessionStore holds a non-empty capture device list before the number is
        // submitted.
        AppFlow.waitUntil("the capture device list", () -> !new SessionStore(money).getDmtDeviceList().isEmpty());
        ((EditText) money.findViewById(R.id.input_username)).setText(mobile);
        money.findViewById(R.id.btn_proceed).performClick();
        // waitForStart returns the intent the proceed tap started, which is opened as the returned
        // screen.
        return AppFlow.open(AppFlow.waitForStart(money));
    }

    public static String otp(String mobile) {
        // Reads the OTP that RemitApi recorded for this number, so it must be called after the app
        // has asked for one.
        return stubserver.RemitApi.otpSentTo(mobile);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        View v = screen.findViewById(id);
        v.performClick();
    }

    /** Lets the app use the location; screens that bind LocationUpdatesService get it. */
    public static void grantLocation() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Grants only fine location, unlike EkoFlow.grantLocation, which also grants coarse.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A real LocationUpdatesService is created and its binder registered for this bind intent,
        // so a screen's bindService call connects to this instance.
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        Intent bind = new Intent(app, LocationUpdatesService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.binder);
    }

    public static void fix(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to registered listeners as well as setting it as last
        // known, unlike EkoFlow.fix, which only sets the last known location.
        shadowOf(manager).simulateLocation(location);
    }

    /** The intent the screen started last, or fails. */
    public static Intent started(Activity from) {
        return AppFlow.waitForStart(from);
    }

    /** The tabs screen's page at this index (0 beneficiaries, 1 transfers, 2 add), shown. */
    public static View page(Activity tabs, int index) {
        androidx.viewpager.widget.ViewPager pager = tabs.findViewById(R.id.viewpager);
        // Passing false switches pages without a smooth scroll, so the page is current at once.
        pager.setCurrentItem(index, false);
        // Builds the tag FragmentPagerAdapter gives its pages from the prefix, the pager's id and
        // the index, so page 1 of a pager with id 42 has the tag android:switcher:42:1.
        String tag = "android:switcher:" + pager.getId() + ":" + index;
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) tabs).getSupportFragmentManager();
        AppFlow.waitUntil("the page", () -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).getView() != null);
        View page = fragments.findFragmentByTag(tag).getView();
        // Measures the page at exactly 1000 by 3000 pixels, tall enough that lists in the page lay
        // out more rows and tapInRow finds their view holders.
        page.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1000, 3000);
        return page;
    }

    /** Taps the view with this id in the row at this position of the list. */
    public static void tapInRow(View page, int listId, int position, int id) {
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // page should come from page() first.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** Taps the confirm button of the SweetAlertDialog showing last. */
    public static void confirmDialog() {
        // No wait for replies follows this tap, unlike EkoFlow.dialogButton.
        AppFlow.latestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** The remitter's tabs, opened for the known remitter under this DMR type. */
    public static Activity tabs(String dmrType) {
        java.util.List<?> before = SessionData.transactions;
        Activity tabs = remitter(open(dmrType), KNOWN_REMITTER);
        // Waits for SessionData.transactions to become a different list object from the one held
        // before, which catches a reload even when the new list is empty.
        AppFlow.waitUntil("the history", () -> SessionData.transactions != before);
        return tabs;
    }

    /** Waits for a dialog that shows this text (replies arrive while an earlier dialog may show). */
    public static void waitForDialog(String text) {
        // Held in an array so the lambda can write the last text it saw, which feeds the failure
        // message.
        String[] last = {""};
        try {
            AppFlow.waitUntil("a dialog showing " + text, () -> {
                android.app.Dialog d = AppFlow.latestDialog();
                // A missing or dismissed dialog reads as empty text, so an old closed dialog
                // cannot match.
                last[0] = d == null || !d.isShowing() ? "" : AppFlow.texts(d.getWindow().getDecorView());
                return last[0].contains(text);
            });
        } catch (AssertionError e) {
            // Keeps the wait's own message and adds the last dialog's text.
            throw new AssertionError(e.getMessage() + "; the last dialog shows: " + last[0]);
        }
    }

    /** Waits for the screen to start an activity of this type for a result, passing over the others. */
    public static org.robolectric.shadows.ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] found = {null};
        AppFlow.waitUntil(type.getSimpleName() + " started for a result", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            // Consumes starts until a match is found; the starts passed over are gone from the
            // shadow, and the next poll continues from where this one stopped.
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                // Only explicit intents can match; an intent without a component is passed over.
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
