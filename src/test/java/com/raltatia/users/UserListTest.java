/*
 * Tests a master distributor's retailer list, reached from home tile 1705. It covers local text
 * search, the dealer spinner filter and a server-side name search. Before each test, a retailer
 * whose parent is that master is added to the stub store if it is not already there. The screen is
 * then opened, and the test waits until both the user adapter and the spinner's adapter are set.
 */
package com.raltatia.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SpinnerAdapter;

import com.raltatia.R;
import com.raltatia.activity.UserListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import testsupport.AppFlow;
import testsupport.HomeFlow;
import testsupport.UserFlow;

/** The retailer list (home panel tile 1705) of a master distributor, with its dealer filter. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {

    private UserListActivity list;

    @Before
    public void openRetailers() {
        UserFlow.server();
        Store store = AppFlow.server().store;
        // Added only when absent, since the store is shared and a retailer from an earlier test is
        // still there.
        if (store.user("9811111111") == null) {
            Store.User direct = new Store.User();
            direct.username = "9811111111";
            direct.password = "direct@123";
            // Its parent is the master that logs in below, so it appears in that master's list.
            direct.parent = "9800000004";
            direct.profile.put("firstname", "Direct");
            direct.profile.put("lastname", "Vendor");
            store.users.put(direct.username, direct);
        }
        list = UserFlow.follow(HomeFlow.tapTile(UserFlow.home("9800000004", "master@123"), 1705));
        // The users and the dealer list arrive separately, so both adapters are waited for.
        AppFlow.waitUntil("the retailers and dealers", () -> list.userAdapter != null && list.fosSpinner.getAdapter() != null);
    }

    @Test
    public void retailersWithLocalFilterDealerFilterAndSearch() {
        assertEquals(list.getString(R.string.user_list_D), list.toolbar.getTitle().toString());
        // Three retailers appear before any filter is applied.
        assertEquals(3, list.userAdapter.getItemCount());

        list.findViewById(R.id.search_btn).performClick();
        list.searchField.setText("ravi");
        // The search field filters the loaded rows locally: one match.
        assertEquals(1, list.userAdapter.getItemCount());
        list.findViewById(R.id.search_x).performClick();
        // Clearing the search hides the bar and restores all three rows.
        assertEquals(View.GONE, list.searchBar.getVisibility());
        assertEquals(3, list.userAdapter.getItemCount());

        SpinnerAdapter dealers = list.fosSpinner.getAdapter();
        int anil = -1;
        // Finds the spinner position whose item equals the dealer's label; the last match wins.
        for (int i = 0; i < dealers.getCount(); i++) {
            if (dealers.getItem(i).equals("Anil Verma")) {
                anil = i;
            }
        }
        list.fosSpinner.setSelection(anil);
        // Idling lets the spinner's selection listener run before the count is read.
        UserFlow.idle();
        assertEquals(2, list.userAdapter.getItemCount());

        list.userNameField.setText("Meena");
        // This button sends the name to the server, so the result is waited for rather than read
        // at once.
        list.findViewById(R.id.search).performClick();
        AppFlow.waitUntil("the search result", () -> list.userAdapter.getItemCount() == 1);
        UserFlow.idle();
        // The matching row shows its username, and the other retailer's username is gone.
        assertTrue(AppFlow.texts(list.recyclerView).contains("9800000003"));
        assertFalse(AppFlow.texts(list.recyclerView).contains("9800000001"));
    }

    @Test
    public void emptySearchShowsItsMessage() {
        list.findViewById(R.id.search).performClick();
        // With no name entered, the search shows a dialog carrying the username_name string
        // instead of searching.
        UserFlow.dialog(list.getString(R.string.username_name));
    }
}
