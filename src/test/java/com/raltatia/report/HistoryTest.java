/*
 * Robolectric tests of the transaction history, report 101. Each test seeds records for a user
 * made in setUp and opens the list, then reads rows through the row helpers, which scroll the
 * RecyclerView until the wanted position is bound. The tests cover status colours, paging in
 * blocks of 50, the swap to DMR history and the date, status and number filters. They also cover
 * sharing a row as an image, the complaint dialog flow and repeating a prepaid recharge.
 * ReportMenuTest reuses the row helpers for its own lists.
 */
package com.raltatia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.HistoryActivity;
import com.raltatia.activity.DyanmicActivity;
import com.raltatia.activity.PrepaidActivity;
import com.raltatia.model.GetOperatorBean;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.constants.AppConstants;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.AppData;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.ReportFlow;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * This is rebuilt before every test, so each test sees only the records it adds itself.
     */
    private Store.User user;

    @Before
    public void setUp() {
        ReportFlow.server();
        // The trailing key/value pair sets the user's "separatedmrbalance" field to "false".
        user = ReportFlow.newUser("", 5000, 0, "separatedmrbalance", "false");
    }

    @After
    public void tearDown() {
        // This runs after every test, including the share test, which writes a receipt image for
        // the file provider.
        ReportFlow.forgetShareFolder();
    }

    private HistoryActivity open() {
        HistoryActivity history = (HistoryActivity) ReportFlow.report(user, 101);
        RecyclerView list = history.findViewById(R.id.activity_listview);
        // The wait needs a laid-out child, so open() only returns for a user with at least one row
        // in the default view.
        AppFlow.waitUntil("the history", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return history;
    }

    static android.view.View row(RecyclerView list, int position) {
        // A RecyclerView binds only rows near the screen. Scrolling and then waiting for the view
        // holder makes any position readable. Scrolling to the last loaded row is also what makes
        // the paging tests fetch the next page.
        list.scrollToPosition(position);
        // The message carries the adapter's item count, so a timeout shows how many rows had
        // loaded.
        AppFlow.waitUntil("row " + position + " of " + list.getAdapter().getItemCount(), () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static TextView row(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    @Test
    public void historyListsTheTransactionsWithTheirStatusColours() {
        ReportFlow.record(user, 0, "providername", "Airtel", "mn", "9811111111", "amt", "10", "status", "SUCCESS");
        ReportFlow.record(user, 0, "providername", "Jio", "mn", "9822222222", "amt", "20", "status", "FAILED");
        ReportFlow.record(user, 0, "providername", "Vi", "mn", "9833333333", "amt", "30", "status", "PENDING");
        HistoryActivity history = open();
        RecyclerView list = history.findViewById(R.id.activity_listview);

        assertEquals(3, list.getAdapter().getItemCount());
        // Newest rows come first, so the third record (Vi, PENDING) is row 0 and gets blueColor.
        // Jio FAILED is red, and Airtel SUCCESS at row 2 is green.
        assertEquals("Vi", row(list, 0, R.id.provider).getText().toString());
        assertEquals(Color.parseColor(AppConstants.blueColor), row(list, 0, R.id.status_first).getCurrentTextColor());
        assertEquals(Color.parseColor(AppConstants.redColor), row(list, 1, R.id.status_first).getCurrentTextColor());
        assertEquals(Color.parseColor(AppConstants.greenColor), row(list, 2, R.id.status_first).getCurrentTextColor());
        // The amount is shown as a debit, with a minus sign after the rupee sign.
        assertEquals("\u20B9-10", row(list, 2, R.id.amt).getText().toString());
    }

    @Test
    public void pagingLoadsTheNextPageAndTheSearchCoversIt() {
        // The record tagged "FIRST" is written before the 54 others, so it is the oldest of 55 and
        // ends up last.
        ReportFlow.record(user, 0, "providername", "Airtel", "mn", "9700000000", "amt", "10", "status", "SUCCESS", "optranid", "FIRST");
        for (int i = 1; i < 55; i++) {
            ReportFlow.record(user, 0, "providername", "Airtel", "mn", "97000000" + (10 + i), "amt", "10", "status", "SUCCESS", "optranid", "OP" + i);
        }
        HistoryActivity history = open();
        RecyclerView list = history.findViewById(R.id.activity_listview);
        // The first fetch brings only 50 of the 55 rows.
        assertEquals(50, list.getAdapter().getItemCount());

        // Scrolling to row 49, the last of the first page, loads the remaining 5. The oldest
        // record, "FIRST", lands at position 54.
        row(list, 49);
        AppFlow.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 55);
        assertEquals("FIRST", row(list, 54, R.id.txnid).getText().toString());

        history.findViewById(R.id.search_btn).performClick();
        ((EditText) history.findViewById(R.id.search_field)).setText("first");
        assertEquals(1, list.getAdapter().getItemCount());
        history.findViewById(R.id.search_x).performClick();
        assertEquals(55, list.getAdapter().getItemCount());
    }

    @Test
    public void dmrHistoryPagesInDmrRowsOnly() {
        Store.User dmr = ReportFlow.newUser("", 5000, 5000);
        // 55 DMR-wallet IMPS rows and 60 main-wallet Airtel rows. Each wallet has more than one
        // page, so both lists must page separately.
        for (int i = 0; i < 55; i++) {
            ReportFlow.record(dmr, 0, "providername", "IMPS", "mn", "5010001" + (1000 + i), "amt", "100", "status", "SUCCESS", "wallet", "dmr");
        }
        for (int i = 0; i < 60; i++) {
            ReportFlow.record(dmr, 0, "providername", "Airtel", "mn", "98111" + (10000 + i), "amt", "10", "status", "SUCCESS");
        }
        HistoryActivity history = (HistoryActivity) ReportFlow.report(dmr, 101);
        RecyclerView list = history.findViewById(R.id.activity_listview);
        AppFlow.waitUntil("the main history", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
        // The main adapter is kept, so the wait below can tell when report_swap has replaced it
        // with the DMR list.
        RecyclerView.Adapter<?> main = list.getAdapter();
        history.findViewById(R.id.report_swap).performClick();
        // A search typed before the DMR rows arrive has no list to filter yet.
        ((EditText) history.findViewById(R.id.search_field)).setText("IMPS");
        // Even with "IMPS" typed early, the DMR list must arrive as a full page of 50.
        AppFlow.waitUntil("the DMR history", () -> list.getAdapter() != main && list.getAdapter().getItemCount() == 50);

        row(list, 49);
        AppFlow.waitUntil("the second DMR page", () -> list.getAdapter().getItemCount() == 55);
        // The second DMR page brings the count to 55, and row 54 is still an IMPS row, so no
        // main-wallet rows get mixed in.
        assertEquals("IMPS", row(list, 54, R.id.provider).getText().toString());
    }

    @Test
    public void dateStatusAndNumberFiltersNarrowTheList() {
        ReportFlow.record(user, 0, "providername", "Airtel", "mn", "9811111111", "amt", "10", "status", "SUCCESS");
        ReportFlow.record(user, 0, "providername", "Jio", "mn", "9822222222", "amt", "20", "status", "FAILED");
        // Vi is dated one day back. The default view shows only today's Airtel and Jio, hence the
        // count of 2.
        ReportFlow.record(user, 1, "providername", "Vi", "mn", "9833333333", "amt", "30", "status", "SUCCESS");
        HistoryActivity history = open();
        RecyclerView list = history.findViewById(R.id.activity_listview);
        Spinner date = history.findViewById(R.id.date);
        Spinner status = history.findViewById(R.id.status);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) history.findViewById(R.id.inputnumber)).setText("9822222222");
        history.findViewById(R.id.icon_search).performClick();
        waitForOnly(list, "Jio");

        // Status entry 1 leaves only Airtel of today's rows. Entry 3 leaves only a row whose
        // status reads FAILED.
        select(list, status, 1, "Airtel");
        select(list, status, 3, "FAILED");

        // Date entry 1 moves to yesterday, as inputDate1 shows. The FAILED status chosen before
        // matches nothing there, so the list empties. Switching the status back to entry 1 shows
        // yesterday's Vi.
        select(list, date, 1, null);
        assertEquals(ReportFlow.day(1), ((TextView) history.findViewById(R.id.inputDate1)).getText().toString());
        select(list, status, 1, "Vi");

        // Date entry 0 returns to today. With status entry 1 still chosen, only Airtel remains.
        select(list, date, 0, "Airtel");
    }

    /** The text of the last SweetAlert dialog shown, or null. */
    static String sweetText() {
        String text = null;
        // Every shown dialog is scanned and the last SweetAlertDialog wins, so earlier alerts
        // never hide the newest text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SweetAlertDialog) {
                text = ((SweetAlertDialog) d).getContentText();
            }
        }
        return text;
    }

    /**
     * Picks a spinner entry and waits for the list its fetch brings: one row whose operator or
     * status is the text given, or no row for null.
     */
    private static void select(RecyclerView list, Spinner spinner, int position, String only) {
        // Changing the selection starts a new fetch. The wait below is what lets the list catch
        // up.
        spinner.setSelection(position);
        waitForOnly(list, only);
    }

    private static void waitForOnly(RecyclerView list, String only) {
        AppFlow.waitUntil("a list of " + only, () -> {
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            // For null it waits for an empty adapter. Otherwise it waits for exactly one item
            // whose bound first row has the text as provider or as status. The view holder is null
            // until that row is laid out.
            return only == null ? list.getAdapter().getItemCount() == 0 : list.getAdapter().getItemCount() == 1 && first != null
                    && (only.equals(((TextView) first.itemView.findViewById(R.id.provider)).getText().toString())
                    || only.equals(((TextView) first.itemView.findViewById(R.id.status_first)).getText().toString()));
        });
    }

    @Test
    public void shareSendsTheRowAsAReceipt() {
        ReportFlow.record(user, 0, "providername", "Airtel", "mn", "9811111111", "amt", "10", "status", "SUCCESS");
        HistoryActivity history = open();
        row(history.findViewById(R.id.activity_listview), 0).findViewById(R.id.share).performClick();

        // The share button fires a chooser. Its wrapped EXTRA_INTENT is an ACTION_SEND of a PNG,
        // streamed through the app's file provider content URI.
        Intent chooser = AppFlow.nextIntent(history);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.raltatia.fileprovider/"));
    }

    @Test
    public void complaintIsSentAndAnswered() {
        // The returned record map is kept, so the test can read its "id" for the expected answer
        // and its "complaint" field after the server has handled the request.
        Map<String, Object> t = ReportFlow.record(user, 0, "providername", "Airtel", "mn", "9811111111", "amt", "10", "status", "SUCCESS");
        HistoryActivity history = open();
        RecyclerView list = history.findViewById(R.id.activity_listview);
        TextView label = row(list, 0, R.id.request_refund);
        assertEquals("Complain", label.getText().toString());
        // The click shows a SweetAlert confirmation titled R.string.are. Confirming it opens the
        // reason form.
        label.performClick();

        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(history.getString(R.string.are), confirm.getTitleText());
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // Submitting with an empty reason only raises the err_msg_reason toast. The form stays
        // open for another try.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(history.getString(R.string.err_msg_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        ((EditText) form.findViewById(R.id.reason)).setText("Recharge not received");
        // The current adapter is captured, so the wait after submitting can detect the list being
        // reloaded.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        form.findViewById(R.id.btn_submit).performClick();
        // The server's answer is "Complaint registered for transaction " followed by the record
        // id, read from the last SweetAlert dialog.
        AppFlow.waitUntil("the answer", () -> "Complaint registered for transaction ".concat((String) t.get("id")).equals(sweetText()));
        assertEquals("Recharge not received", t.get("complaint"));
        // After the reload, the row's label changes from "Complain" to "Complaint Registered".
        AppFlow.waitUntil("the list again", () -> list.getAdapter() != shown);
        assertEquals("Complaint Registered", row(list, 0, R.id.request_refund).getText().toString());
    }

    @Test
    public void repeatRechargeOpensThePrepaidScreenFilledWithTheRow() {
        // The home screen is opened before AppData.operatorList is read, and the history is then
        // opened from that home screen.
        CustomActivity home = ReportFlow.home(user);
        GetOperatorBean operator = null;
        for (GetOperatorBean o : AppData.operatorList) {
            // This takes the first enabled Prepaid operator in list order. If none exists,
            // operator stays null and the record below fails.
            if (operator == null && o.getProvidertype().equals("Prepaid") && o.getIsenabled().equals("true")) {
                operator = o;
            }
        }
        // The record carries the operator's providertype and id as serviceproviderid, which the
        // repeat action needs to refill the form with that operator.
        ReportFlow.record(user, 0, "providername", operator.getProvidername(), "mn", "9811111111", "amt", "149", "status", "SUCCESS",
                "providertype", "Prepaid", "serviceproviderid", operator.getId());
        HistoryActivity history = (HistoryActivity) ReportFlow.report(home, 101);
        RecyclerView list = history.findViewById(R.id.activity_listview);
        AppFlow.waitUntil("the history", () -> list.getAdapter() != null && list.getChildCount() > 0);
        row(list, 0).findViewById(R.id.repeat_rech).performClick();

        // repeat_rech fires an intent for PrepaidActivity. Opened, it is a DyanmicActivity with
        // the row's operator, number 9811111111 and amount 149 already filled in.
        Intent intent = AppFlow.nextIntent(history);
        assertEquals(PrepaidActivity.class.getName(), intent.getComponent().getClassName());
        DyanmicActivity form = (DyanmicActivity) AppFlow.open(intent);
        assertEquals(operator, form.operator);
        assertEquals("9811111111", form.numberInput.getText().toString());
        assertEquals("149", form.amountInput.getText().toString());
    }
}
