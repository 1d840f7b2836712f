/*
 * Robolectric tests of three list screens reached from a retailer's home. They cover bank details
 * with search and pull-to-refresh, cashback winners grouped by day, and DTH toll-free numbers that
 * dial when tapped. The @Before logs in fresh for each test. Each test follows the intent started
 * by a menu row or tile tap, and waits for the screen's adapter before it counts any rows.
 */
package com.raltatia.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltatia.R;
import com.raltatia.activity.BankDetailsActivity;
import com.raltatia.activity.CashBackActivity;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.DthTollfreeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adapters.BankListAdapter;
import testsupport.AppFlow;
import testsupport.HomeFlow;
import testsupport.UserFlow;

/** The home menu's bank details and DTH toll-free numbers, and the offers strip's cashback. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private CustomActivity home;

    @Before
    public void signIn() {
        home = UserFlow.home("9800000001", "retail@123");
    }

    @Test
    public void bankDetailsWithSearchAndRefresh() throws Exception {
        BankDetailsActivity banks = UserFlow.follow(HomeFlow.tapMenu(home, R.id.bank));
        // The adapter stays null until the bank list has arrived.
        AppFlow.waitUntil("the banks", () -> banks.adapter != null);
        assertEquals(3, banks.adapter.getCount());
        // The first header view is built with a throwaway FrameLayout as its parent, and its text
        // is the first bank's name.
        assertEquals("HDFC Bank", ((android.widget.TextView) banks.adapter.getHeaderView(0, null, new FrameLayout(banks)).findViewById(R.id.header_text)).getText().toString());

        banks.findViewById(R.id.search_btn).performClick();
        assertEquals(View.VISIBLE, banks.searchBar.getVisibility());
        // Typing filters the adapter straight away with no wait: one of the three rows matches.
        banks.searchField.setText("karol");
        assertEquals(1, banks.adapter.getCount());
        // Clearing the search restores all three rows.
        banks.findViewById(R.id.search_x).performClick();
        assertEquals(3, banks.adapter.getCount());

        // Refresh installs a new adapter, so keeping the old one lets the wait below detect the
        // reload by identity.
        BankListAdapter first = banks.adapter;
        // The private mListener field is read by reflection so that onRefresh can be called
        // directly, in place of a swipe gesture.
        java.lang.reflect.Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(banks.swipeRefreshLayout)).onRefresh();
        AppFlow.waitUntil("the banks again", () -> banks.adapter != first);
        assertEquals(3, banks.adapter.getCount());
    }

    @Test
    public void cashbackWinnersByDay() {
        // Tile 1 of the offers strip opens the cashback winners.
        CashBackActivity cashback = UserFlow.follow(HomeFlow.tapTile(home, 1));
        AppFlow.waitUntil("the winners", () -> cashback.adapter != null);
        assertEquals(3, cashback.adapter.getCount());
        // Rows 0 and 2 carry different header ids, so the three winners span more than one day.
        assertTrue(cashback.adapter.getHeaderId(0) != cashback.adapter.getHeaderId(2));
    }

    @Test
    public void dthTollFreeNumbersDialAndUpGoesBack() {
        DthTollfreeActivity dth = UserFlow.follow(HomeFlow.tapMenu(home, R.id.dth_tollfree));
        // The ids and numbers arrays are paired by index: the view at ids[i] must dial numbers[i].
        int[] ids = {R.id.airteldth_one, R.id.airteldth_two, R.id.bigtv_one, R.id.bigtv_two, R.id.dishtv_one, R.id.dishtv_two,
                R.id.videocon_one, R.id.videocon_two, R.id.sundirect_one, R.id.sundirect_two, R.id.tatasky_one, R.id.tatasky_two};
        String[] numbers = {"12150", "18605006500", "18002009001", "08030332249", "18602583474", "18002583474",
                "18001370444", "09115691156", "18001037575", "08213940757", "18002086633", "18601206633"};
        for (int i = 0; i < ids.length; i++) {
            dth.findViewById(ids[i]).performClick();
            // Each tap must start an ACTION_VIEW intent whose data is the tel: URI of the paired
            // number.
            Intent dial = AppFlow.nextIntent(dth);
            assertEquals(Intent.ACTION_VIEW, dial.getAction());
            assertEquals("tel:" + numbers[i], dial.getData().toString());
        }
        // The toolbar's up item finishes the screen.
        shadowOf(dth).clickMenuItem(android.R.id.home);
        assertTrue(dth.isFinishing());
    }
}
