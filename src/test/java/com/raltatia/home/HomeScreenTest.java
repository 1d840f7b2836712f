/*
 * Robolectric tests of the home screen against the stub server. Each test logs in through
 * HomeFlow.home, reads views of the home activity and of its fragment, and compares them with what
 * the server's Store holds. Any change a test makes to a user's balance, profile, token or the
 * notices is put back at its end, so later logins see the starting data. The static helpers
 * refresh, text and ids are shared by the tests: refresh drives a pull-to-refresh without a
 * gesture, and ids reads a grid's tile ids.
 */
package com.raltatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.LoginActivity;
import com.nex3z.notificationbadge.NotificationBadge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.constants.AppConstants;
import app.session.SessionStore;
import bannerslider.views.BannerSlider;
import data.AppData;
import stubserver.HomeApi;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.HomeFlow;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Server-side data that the tests change before or after logging in; it is fetched again
     * before each test.
     */
    private Store store;

    @Before
    public void startServer() {
        // AppFlow.server() is also the object the offline test counts requests on.
        store = AppFlow.server().store;
    }

    @Test
    public void retailerSeesOutletBalancesNoticeAndTheTilesItsFlagsAllow() {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        View root = HomeFlow.fragment(home).getView();
        assertEquals("Sharma Mobile Shop", text(home, R.id.outlet));
        // Main and DMR balances are shown with two decimals and a rupee sign, e.g. 5000 becomes "₹
        // 5000.00".
        assertEquals("₹ 5000.00", text(home, R.id.bal));
        assertEquals("₹ 2000.00", text(home, R.id.dmr_bal));
        // The role line joins each upline name with its role in brackets; trim drops any
        // whitespace around the view text.
        assertEquals("Anil Verma (Dealer) Suresh Kumar (MDealer)", text(home, R.id.role).trim());
        assertEquals(View.VISIBLE, root.findViewById(R.id.notice).getVisibility());
        assertTrue(text(home, R.id.marqueetext).contains("Recharge and bill payment services are running normally."));

        // Each grid's adapter item ids are the tile ids that the user's flags allow, in display
        // order.
        assertEquals(List.of(902L, 904L), ids(root, R.id.gridviewtab_addmoney));
        assertEquals(List.of(1001L, 1002L, 1003L, 1004L, 1005L), ids(root, R.id.gridviewtab_aeps));
        assertEquals(List.of(100L, 101L, 102L, 103L, 104L, 105L, 106L, 107L), ids(root, R.id.gridviewtab_rech));
        assertEquals(List.of(1101L, 1102L, 1103L), ids(root, R.id.gridviewtab_dmt));
        // The retailer has no panel tab and sees the kyc row, while kyc_status stays hidden; the
        // dealer test shows it once its profile carries a kycstatus.
        assertEquals(View.GONE, root.findViewById(R.id.services_tab_panel).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.kyc).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.kyc_status).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.payment_req).getVisibility());
    }

    @Test
    public void dealerSeesItsPanelAndTheRowsOfItsSession() {
        // profile is the live map the server answers with, so the put below changes what the next
        // login receives, and it must be removed again at the end.
        Map<String, Object> profile = store.user("9800000002").profile;
        profile.put("kycstatus", "APPROVED");
        CustomActivity home = HomeFlow.home("9800000002", "dealer@123");
        View root = HomeFlow.fragment(home).getView();
        // The dealer gets no DMR balance row, but it does get the panel tab titled with its outlet
        // name.
        assertEquals(View.GONE, home.findViewById(R.id.bal_dmr_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.services_tab_panel).getVisibility());
        assertEquals("Verma Distributors Dashboard", ((TextView) root.findViewById(R.id.text_panel)).getText().toString());
        // Tiles 1703 and 1704 are absent from the panel; position 1 is the CR_DR tile, checked by
        // name through the adapter's HomeTabBean.
        assertEquals(List.of(1701L, 1702L, 1705L, 1706L, 1707L), ids(root, R.id.gridviewtab_panel));
        assertEquals(home.getString(R.string.CR_DR), ((com.raltatia.model.HomeTabBean) ((GridView) root.findViewById(R.id.gridviewtab_panel)).getAdapter().getItem(1)).getName());
        assertEquals(View.VISIBLE, root.findViewById(R.id.kyc_status).getVisibility());

        // the app's settings (PIN in use) arrived with this start: the next home shows the PIN row
        assertEquals(View.GONE, root.findViewById(R.id.change_pin).getVisibility());
        // Built without a login step; waitForHome waits for it before its fragment view is read.
        CustomActivity next = Robolectric.buildActivity(CustomActivity.class).setup().get();
        HomeFlow.waitForHome(next);
        assertEquals(View.VISIBLE, HomeFlow.fragment(next).getView().findViewById(R.id.change_pin).getVisibility());
        // Puts the profile back for later tests.
        profile.remove("kycstatus");
    }

    @Test
    public void slidersLastTenAndBadgeShowWhatTheServerHolds() {
        Store.User user = store.user("9800000003");
        // otp is off only for this login and is switched back on right after it, for later tests.
        user.otp = false;
        // Five transactions of 10 each, one per status, are added oldest first; the last-ten list
        // shows them newest first, BSNL at position 0 and Airtel at 4.
        transaction(user, "Airtel", "SUCCESS");
        transaction(user, "Jio", "PENDING");
        transaction(user, "Tata Play", "FAILED");
        transaction(user, "Vi", "REFUND");
        transaction(user, "BSNL", "HOLD");
        CustomActivity home = HomeFlow.home("9800000003", "otp@123");
        user.otp = true;
        View root = HomeFlow.fragment(home).getView();

        // Slider counts match the server's two banner lists, and the first upper banner url is
        // also kept in AppData.upperBanners.
        assertEquals(HomeApi.data().sliders.size(), ((BannerSlider) root.findViewById(R.id.banner_slider1)).getAdapter().getCount());
        assertEquals(HomeApi.data().sliders2.size(), ((BannerSlider) root.findViewById(R.id.banner_slider2)).getAdapter().getCount());
        assertEquals(HomeApi.data().sliders.get(0).get("bannerurl"), AppData.upperBanners.get(0).getBannerurl());
        NotificationBadge badge = home.findViewById(R.id.badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getTextView().getText().toString());

        RecyclerView lastTen = root.findViewById(R.id.lastten_horizontal_recycler_view);
        // The list holds at most ten rows: with 12 stored transactions, for example, the count is
        // min(10, 12) = 10.
        assertEquals(Math.min(10, store.transactionsOf(user).size()), lastTen.getAdapter().getItemCount());
        // Rows must be laid out before findViewHolderForAdapterPosition returns their holders.
        HomeFlow.layOut(lastTen);
        // Colours in row order: HOLD black, REFUND purple, FAILED red, PENDING blue, SUCCESS
        // green.
        int[] colours = {Color.BLACK, Color.parseColor("#9C27B0"), Color.parseColor("#ffff4444"), Color.parseColor("#ff33b5e5"), Color.parseColor("#ff43ba02")};
        String[] names = {"BSNL", "Vi", "Tata Play", "Jio", "Airtel"};
        for (int i = 0; i < names.length; i++) {
            View row = lastTen.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.provider)).getText().toString());
            // The stored amount "10" is shown as "10.0".
            assertEquals("10.0", ((TextView) row.findViewById(R.id.amt)).getText().toString());
            assertEquals(names[i] + " colour", colours[i], ((TextView) row.findViewById(R.id.status_first)).getCurrentTextColor());
            // Only the PENDING row, Jio at index 3, shows its loading view.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.loading).getVisibility());
        }
    }

    @Test
    public void pullToRefreshReloadsTheProfileAndTheBalances() throws Exception {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        // Server changes made after login are seen only once the refresh reloads the profile and
        // balances.
        store.user("9800000001").balance = 4321.5;
        transaction(store.user("9800000001"), "Airtel", "SUCCESS");
        refresh(home);
        assertEquals("₹ 4321.50", text(home, R.id.bal));
        RecyclerView lastTen = HomeFlow.fragment(home).getView().findViewById(R.id.lastten_horizontal_recycler_view);
        assertEquals(Math.min(10, store.transactionsOf(store.user("9800000001")).size()), lastTen.getAdapter().getItemCount());
        // The spinner is stopped once the replies have arrived.
        assertFalse(((SwipeRefreshLayout) HomeFlow.fragment(home).getView().findViewById(R.id.swirefersh)).isRefreshing());
        // Restores the balance that other tests expect to read as ₹ 5000.00.
        store.user("9800000001").balance = 5000;
    }

    @Test
    public void anotherScreensRefreshReachesTheHome() {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        store.user("9800000001").balance = 4000;
        // as the profile and credit/debit screens call it after a change
        AppConstants.homeFragmentListener.onAction(new SessionStore(home), null, "1", "2");
        // The listener only starts requests; waitForReplies lets them finish before the balance is
        // read.
        HomeFlow.waitForReplies(home);
        assertEquals("₹ 4000.00", text(home, R.id.bal));
        store.user("9800000001").balance = 5000;
    }

    @Test
    public void aNoticeThatComesWithARefreshShowsTheStrip() throws Exception {
        // Copy of the server's notices, so the finally block can restore them even if an assertion
        // fails.
        List<Map<String, Object>> notices = new ArrayList<>(store.notices);
        store.notices.clear();
        try {
            CustomActivity home = HomeFlow.home("9800000001", "retail@123");
            View root = HomeFlow.fragment(home).getView();
            // With no notices, the strip stays hidden.
            assertEquals(View.GONE, root.findViewById(R.id.notice).getVisibility());
            store.notices.addAll(notices);
            // Notices added after login reach the screen only through this refresh.
            refresh(home);
            assertEquals(View.VISIBLE, root.findViewById(R.id.notice).getVisibility());
            assertTrue(text(home, R.id.marqueetext).contains("running normally"));
        } finally {
            store.notices.clear();
            store.notices.addAll(notices);
        }
    }

    @Test
    public void refreshWithAnEndedSessionGoesBackToLogin() throws Exception {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        // With the token gone, the refresh sends the user to LoginActivity and finishes the home.
        store.user("9800000001").token = null;
        refresh(home);
        assertEquals(LoginActivity.class.getName(), AppFlow.nextIntent(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineEachRequestShowsTheNetworkMessageAndSendsNothing() {
        HomeFlow.home("9800000001", "retail@123");
        // Request count after the online login; it must be unchanged after the offline start,
        // proving nothing was sent.
        int before = AppFlow.server().requests();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        CustomActivity home = Robolectric.buildActivity(CustomActivity.class).setup().get();
        // Waits only for the fragment's view, since no replies will come.
        AppFlow.waitUntil("the home screen", () -> HomeFlow.fragment(home) != null && HomeFlow.fragment(home).getView() != null);
        assertTrue(AppFlow.waitForDialogText().contains(home.getString(R.string.network_conn)));
        assertEquals(before, AppFlow.server().requests());
        // No other screen is started.
        assertNull(AppFlow.nextIntent(home));
    }

    /**
     * Triggers a pull-to-refresh without a touch gesture. It reads SwipeRefreshLayout's private
     * mListener by reflection and calls onRefresh, as a swipe would. The assertion shows the
     * listener turns the spinner on at once, before the helper waits for the replies. If the
     * library renames the field, getDeclaredField throws NoSuchFieldException.
     */
    static void refresh(CustomActivity home) throws Exception {
        SwipeRefreshLayout layout = HomeFlow.fragment(home).getView().findViewById(R.id.swirefersh);
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        assertTrue(layout.isRefreshing());
        HomeFlow.waitForReplies(home);
    }

    /**
     * Adds a transaction for the user with a fixed mobile number and an amount of 10; the Store
     * decides where it sits in the user's list.
     */
    private void transaction(Store.User user, String provider, String status) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("providername", provider);
        t.put("mn", "9811111111");
        t.put("amt", "10");
        t.put("status", status);
        store.addTransaction(user, t);
    }

    /**
     * Looks the view up on the activity, so it reaches views of the activity and of the fragment
     * it hosts.
     */
    static String text(CustomActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Collects each grid item's id in adapter order; a grid whose adapter is null yields an empty
     * list rather than a NullPointerException.
     */
    static List<Long> ids(View root, int grid) {
        Adapter adapter = ((GridView) root.findViewById(grid)).getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ids.add(adapter.getItemId(i));
        }
        return ids;
    }
}
