/*
 * Drives the transaction search and downline screens against the in-process server. Each test
 * seeds a fresh Dealer and its records through ReportFlow, opens a screen from the home menu or a
 * home tile, clicks its controls and then waits for the adapters that the screens fill later. The
 * search tests expect a number to match exactly one record, and a blank query to raise a dialog
 * instead. The downline test expects the users spinner to list only this Dealer's children, a
 * search to need a chosen user, and the search field to filter the rows already loaded.
 */
package com.raltatia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;
import com.raltatia.activity.DownActivity;
import com.raltatia.activity.TransactionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.HomeFlow;
import testsupport.ReportFlow;

@RunWith(RobolectricTestRunner.class)
public class SearchAndDownlineTest {

    /**
     * Created anew before each test; the downline test passes its username as the first argument
     * of newUser to place two users beneath it.
     */
    private Store.User user;

    @Before
    public void setUp() {
        ReportFlow.server();
        // The keys and values after the two numbers are read in pairs, so this user is stored with
        // role Dealer.
        user = ReportFlow.newUser("", 1000, 0, "role", "Dealer");
    }

    @Test
    public void searchByNumberFindsTheTransaction() {
        // This decoy record has a different number, so a search that listed every record would
        // fail the count of one.
        ReportFlow.record(user, 5, "providername", "Airtel", "mn", "9811111111", "amt", "10", "status", "SUCCESS");
        // record returns the stored map, and its generated "id" is later compared with the row's
        // transaction id.
        Map<String, Object> wanted = ReportFlow.record(user, 2, "providername", "Jio", "mn", "9822222222", "amt", "20", "status", "PENDING");
        // The same id names both the menu entry and the search field on the opened screen.
        TransactionActivity search = (TransactionActivity) AppFlow.open(HomeFlow.tapMenu(ReportFlow.home(user), R.id.search_trans));
        ((EditText) search.findViewById(R.id.search_trans)).setText("9822222222");
        search.findViewById(R.id.search_btn1).performClick();

        RecyclerView list = search.findViewById(R.id.activity_listview);
        // The adapter stays null until results are bound, so the row count is read only after this
        // wait.
        AppFlow.waitUntil("the found transaction", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Jio", HistoryTest.row(list, 0, R.id.provider).getText().toString());
        assertEquals(wanted.get("id"), HistoryTest.row(list, 0, R.id.txnid).getText().toString());
    }

    @Test
    public void anEmptySearchShowsItsMessage() {
        TransactionActivity search = (TransactionActivity) AppFlow.open(HomeFlow.tapMenu(ReportFlow.home(user), R.id.search_trans));
        ((EditText) search.findViewById(R.id.search_trans)).setText("   ");
        search.findViewById(R.id.search_btn1).performClick();
        assertEquals(search.getString(R.string.enter_trans_search), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // Exactly one dialog has been shown, so the blank query raised nothing besides its
        // message.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void downlineListsTheUsersBelowAndTheirTransactionsWithSearch() {
        Store.User first = ReportFlow.newUser(user.username, 0, 0);
        Store.User second = ReportFlow.newUser(user.username, 0, 0);
        // This user has no parent, so it must not show up among the downline users.
        ReportFlow.newUser("", 0, 0);
        // The first child gets two records and the second gets one, so choosing the first must
        // give exactly two rows.
        ReportFlow.record(first, 0, "providername", "Airtel", "mn", "9811111111", "amt", "10", "status", "SUCCESS");
        ReportFlow.record(first, 0, "providername", "Jio", "mn", "9822222222", "amt", "20", "status", "FAILED");
        ReportFlow.record(second, 0, "providername", "Vi", "mn", "9833333333", "amt", "30", "status", "SUCCESS");
        DownActivity down = (DownActivity) AppFlow.open(HomeFlow.tapTile(ReportFlow.home(user), 1707));
        Spinner users = down.findViewById(R.id.status);
        // The test expects three entries for the two children and selects index 1 as the first
        // child.
        AppFlow.waitUntil("the downline users", () -> users.getAdapter().getCount() == 3);
        assertTrue(users.getAdapter().getItem(1).toString().endsWith("(" + first.username + ")"));

        // Clearing the dialog record lets getLatestDialog return only what the next click shows.
        ShadowDialog.reset();
        down.findViewById(R.id.icon_search).performClick();
        assertEquals(down.getString(R.string.select_user), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        users.setSelection(1);
        // The selection reaches selectedUserId through the spinner's listener, so the test waits
        // for it before searching.
        AppFlow.waitUntil("the user", () -> first.username.equals(down.selectedUserId));
        down.findViewById(R.id.icon_search).performClick();
        RecyclerView list = down.findViewById(R.id.activity_listview);
        AppFlow.waitUntil("the user's transactions", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // The filter is checked with no wait, so it has to apply while the text is being set; the
        // lower-case query matches a provider that is written with a capital letter.
        down.findViewById(R.id.search_btn).performClick();
        ((EditText) down.findViewById(R.id.search_field)).setText("jio");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("9822222222", HistoryTest.row(list, 0, R.id.mn).getText().toString());
    }
}
