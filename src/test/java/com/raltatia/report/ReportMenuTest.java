/*
 * Robolectric tests of the report menu, ReportServicesActivity, and of the reports its grid opens.
 * setUp builds a chain of parent, user and downline, with recharges, a refund, a DMR transfer and
 * two balance credits at set days back. The tests check the menu's tiles and totals, the main and
 * DMR figures of the day report over date ranges, the account statement for each date choice,
 * paging through it, and the fund-sent, fund-received and money-transfer lists. The HistoryTest
 * row helpers are reused to read rows by scrolling.
 */
package com.raltatia.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;
import com.raltatia.activity.AccountFillsActivity;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.DyanmicActivity;
import com.raltatia.activity.ReportActivity;
import com.raltatia.activity.ReportServicesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.constants.AppConstants;
import app.session.SessionStore;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.RechargeFlow;
import testsupport.ReportFlow;

@RunWith(RobolectricTestRunner.class)
public class ReportMenuTest {

    private Store.User user;

    @Before
    public void setUp() {
        ReportFlow.server();
        Store.User parent = ReportFlow.newUser("", 0, 0);
        // The numbers given to newUser match the closing main balance of 5000.00 and the closing
        // DMR balance of 2000.00 that the day report shows.
        user = ReportFlow.newUser(parent.username, 5000, 2000);
        ReportFlow.record(user, 0, "providername", "Airtel", "mn", "9811111111", "amt", "100", "status", "SUCCESS");
        // The Jio row has status REFUND. The day report counts its 50 under main_addoldrefund, not
        // under recharges.
        ReportFlow.record(user, 0, "providername", "Jio", "mn", "9822222222", "amt", "50", "status", "REFUND");
        ReportFlow.record(user, 1, "providername", "Vi", "mn", "9833333333", "amt", "200", "status", "SUCCESS");
        // The "wallet" field set to "dmr" puts this 500 IMPS transfer in the DMR figures and the
        // money-transfer list.
        ReportFlow.record(user, 0, "providername", "IMPS", "mn", "50100012345", "amt", "500", "status", "SUCCESS", "wallet", "dmr");
        Store.User downline = ReportFlow.newUser(user.username, 0, 0);
        // The parent credits 1000 today, and the user credits 300 to the downline three days back.
        // These two credits feed the fund reports and the date-range figures.
        transfer(parent, user, 0, "1000");
        transfer(user, downline, 3, "300");
    }

    /** The upline credits its downline, as the credit screen's request records it for both. */
    private static void transfer(Store.User from, Store.User to, int daysAgo, String amount) {
        // Each credit is stored once for the sender and once for the receiver, each naming the
        // other party's username as "mn". This is why each side's fund report finds it.
        ReportFlow.record(from, daysAgo, "providername", "Balance Credit", "mn", to.username, "amt", amount, "status", "SUCCESS");
        ReportFlow.record(to, daysAgo, "providername", "Balance Credit", "mn", from.username, "amt", amount, "status", "SUCCESS");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void menuTotalsFollowTheRechargesMadeThroughTheApp() {
        Store.User shop = ReportFlow.newUser("", 1000, 0);
        CustomActivity home = ReportFlow.home(shop);
        // Two Airtel recharges, of 149 and 51, made through recharge tile 101 on a new shop's home
        // screen.
        for (String amount : new String[] {"149", "51"}) {
            DyanmicActivity form = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.tile(home, 101), "Airtel");
            form.numberInput.setText("9876543210");
            form.amountInput.setText(amount);
            form.submitButton.performClick();
            assertTrue(AppFlow.waitForDialogText().contains("successful"));
        }
        SessionStore session = new SessionStore(home);
        // The session totals refresh asynchronously. They reach 149 + 51 = 200.00 only after both
        // recharges have been counted.
        AppFlow.waitUntil("the refreshed totals", () -> session.getTotalSuccess().equals("200.00"));
        ReportServicesActivity menu = ReportFlow.reports(home);
        // The activation target is 100000, so the remainder is 100000 − 200 = 99800.00. The
        // pending, refund and failed totals stay 0.00.
        assertEquals(Arrays.asList("100000", "200.00", "99800.00", "200.00", "0.00", "0.00", "0.00"), Arrays.asList(text(menu, R.id.activationtarget),
                text(menu, R.id.totalactivation), text(menu, R.id.remainingactivationtarget), text(menu, R.id.totalSuccess),
                text(menu, R.id.totalPending), text(menu, R.id.totalRefund), text(menu, R.id.totalFailed)));
    }

    @Test
    public void menuOpensEachReport() {
        ReportServicesActivity menu = ReportFlow.reports(ReportFlow.home(user));
        GridView grid = menu.findViewById(R.id.gridviewtab_report);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each tile is clicked in grid order, and the short class name of the activity it
            // starts is recorded.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            opened.add(AppFlow.nextIntent(menu).getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".activity.ReportActivity", ".activity.HistoryActivity", ".activity.FundTransferActivity",
                ".activity.FundReceivedActivity", ".activity.AccountFillsActivity", ".micro.AepsReportActivity",
                ".activity.GetDMRHistoryActivity"), opened);
    }

    @Test
    public void aepsAndMoneyTransferTabsFollowTheSessionFlags() {
        Store.User plain = ReportFlow.newUser("", 0, 0, "enableaeps", "false", "enableinstantpaydmr", "false", "enableekoimps", "false",
                "enableclareimps", "false", "enabletranservedmr", "false");
        GridView grid = ReportFlow.reports(ReportFlow.home(plain)).findViewById(R.id.gridviewtab_report);
        // With every AEPS and money-transfer flag off, only 5 of the 7 tiles remain.
        assertEquals(5, grid.getAdapter().getCount());
    }

    @Test
    public void todaysReportShowsTheMainAndDmrFiguresForTheChosenDates() {
        ReportActivity report = (ReportActivity) ReportFlow.report(user, 100);
        // The DMR figures fill in asynchronously, so the test waits until the DMR closing balance
        // is no longer empty.
        AppFlow.waitUntil("the DMR figures", () -> !text(report, R.id.dmr_closingbalance).isEmpty());
        // Today: 4100 opening + 1000 added − 100 Airtel recharge = 5000 closing. The Jio 50 shows
        // as a refund.
        assertEquals(Arrays.asList("4100.00", "5000.00", "1000.00", "0.00", "100.00", "50.00"), Arrays.asList(text(report, R.id.main_openingbal),
                text(report, R.id.main_closingbalance), text(report, R.id.main_addbalance), text(report, R.id.main_baltransfer),
                text(report, R.id.main_totalrecharge), text(report, R.id.main_addoldrefund)));
        // For DMR, 2500 opening − 500 IMPS = 2000 closing.
        assertEquals(Arrays.asList("2500.00", "2000.00", "500.00"), Arrays.asList(text(report, R.id.dmr_openingbal),
                text(report, R.id.dmr_closingbalance), text(report, R.id.dmr_totalrecharge)));

        report.findViewById(R.id.date1).performClick();
        // The range runs from 3 days back to 1 day back, and dt1 shows the first picked day.
        ReportFlow.pickDate(3);
        report.findViewById(R.id.date2).performClick();
        ReportFlow.pickDate(1);
        assertEquals(ReportFlow.day(3), text(report, R.id.dt1));
        report.findViewById(R.id.btn_view).performClick();
        // For this range, the closing balance equals today's 4100 opening. Opening is 4600 = 4100
        // + 200 (yesterday's Vi recharge) + 300 (the credit to the downline 3 days back).
        AppFlow.waitUntil("the figures of the range", () -> text(report, R.id.main_closingbalance).equals("4100.00"));
        assertEquals(Arrays.asList("4600.00", "200.00", "300.00"), Arrays.asList(text(report, R.id.main_openingbal),
                text(report, R.id.main_totalrecharge), text(report, R.id.main_baltransfer)));
    }

    @Test
    public void accountFillsListsTheStatementForEachDateChoice() {
        AccountFillsActivity fills = (AccountFillsActivity) ReportFlow.report(user, 104);
        RecyclerView list = fills.findViewById(R.id.activity_listview);
        Spinner date = fills.findViewById(R.id.date);
        AppFlow.waitUntil("today's statement", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("CREDIT", HistoryTest.row(list, 0, R.id.status_first).getText().toString());
        // Row 0 is a CREDIT at 5000.00, which is 1000 above row 1's 4000.00: the amount the parent
        // credited today.
        assertEquals("\u20B9 5000.00", HistoryTest.row(list, 0, R.id.balance).getText().toString());
        assertEquals("\u20B9 4000.00", HistoryTest.row(list, 1, R.id.balance).getText().toString());

        // Date entry 1 gives one row, yesterday's Vi. Entry 2 gives four rows.
        choose(list, date, 1, null, 1);
        assertEquals("Vi", HistoryTest.row(list, 0, R.id.provider).getText().toString());
        choose(list, date, 2, null, 4);
        // Entry 5 needs its two dates picked, 3 and 2 days back. That range holds only the credit
        // to the downline.
        choose(list, date, 5, () -> {
            ReportFlow.pickDate(3);
            ReportFlow.pickDate(2);
        }, 1);
        assertEquals("Balance Credit", HistoryTest.row(list, 0, R.id.provider).getText().toString());
        // Going back to entry 0 restores today's two rows.
        choose(list, date, 0, null, 2);
    }

    @Test
    public void accountFillsAndFundTransfersPageFromTheirOwnStatements() {
        Store.User shop = ReportFlow.newUser("", 5000, 5000);
        Store.User downline = ReportFlow.newUser(shop.username, 0, 0);
        // 55 fund transfers (the main statement), 55 DMR transfers, and failures that only the history lists.
        for (int i = 0; i < 55; i++) {
            transfer(shop, downline, 0, "1");
            ReportFlow.record(shop, 0, "providername", "IMPS", "mn", "5010001" + (1000 + i), "amt", "100", "status", "SUCCESS", "wallet", "dmr");
        }
        for (int i = 0; i < 10; i++) {
            ReportFlow.record(shop, 0, "providername", "Airtel", "mn", "98111" + (10000 + i), "amt", "10", "status", "FAILED");
        }
        CustomActivity home = ReportFlow.home(shop);
        AccountFillsActivity fills = (AccountFillsActivity) ReportFlow.report(home, 104);
        RecyclerView list = fills.findViewById(R.id.activity_listview);
        AppFlow.waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
        HistoryTest.row(list, 49);
        // The main statement stops at 55, so the 55 DMR rows and the 10 FAILED recharges never
        // join it.
        AppFlow.waitUntil("the main statement's rest", () -> list.getAdapter().getItemCount() == 55);

        RecyclerView.Adapter<?> main = list.getAdapter();
        // Swapping to the DMR statement with "IMPS" typed still brings a first page of 50, then 55
        // after scrolling. Row 54 is still IMPS.
        fills.findViewById(R.id.report_swap).performClick();
        ((EditText) fills.findViewById(R.id.search_field)).setText("IMPS");
        AppFlow.waitUntil("the DMR statement", () -> list.getAdapter() != main && list.getAdapter().getItemCount() == 50);
        HistoryTest.row(list, 49);
        AppFlow.waitUntil("the DMR statement's rest", () -> list.getAdapter().getItemCount() == 55);
        assertEquals("IMPS", HistoryTest.row(list, 54, R.id.provider).getText().toString());

        // Tile 2 is the fund-transfer report, as in the menu order checked above. It lists the
        // shop's 55 outgoing credits.
        RecyclerView sent = open(ReportFlow.reports(home), 2).findViewById(R.id.activity_listview);
        AppFlow.waitUntil("the transfers", () -> sent.getAdapter() != null && sent.getAdapter().getItemCount() == 55);
        HistoryTest.row(sent, 54);
        AppFlow.waitUntil("the empty next page", () -> !AppConstants.enabledFlag || sent.getAdapter().getItemCount() != 55);
        // Scrolling to the end leaves the fund-transfer list at 55.
        assertEquals(55, sent.getAdapter().getItemCount());
    }

    /** Picks a date choice (and its dates) and waits for the statement of that many rows. */
    private static void choose(RecyclerView list, Spinner spinner, int position, Runnable pick, int rows) {
        // The shown adapter is captured, so the wait only passes on a newly built list. A stale
        // list with the same row count would otherwise pass.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        spinner.setSelection(position);
        if (pick != null) {
            // Entries that need dates get their pickers only after the spinner has taken the
            // selection. So the test waits for the selection before running pick.
            AppFlow.waitUntil("the choice", () -> spinner.getSelectedItemPosition() == position);
            pick.run();
        }
        AppFlow.waitUntil("the statement for entry " + position, () -> list.getAdapter() != shown && list.getAdapter().getItemCount() == rows);
    }

    private static Activity open(ReportServicesActivity menu, int position) {
        GridView grid = menu.findViewById(R.id.gridviewtab_report);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // AppFlow.follow opens the activity that the tile click started.
        return AppFlow.follow(menu);
    }

    @Test
    public void fundStatementsAndTheMoneyTransferReportListTheirSide() {
        ReportServicesActivity menu = ReportFlow.reports(ReportFlow.home(user));
        RecyclerView sent = open(menu, 2).findViewById(R.id.activity_listview);
        AppFlow.waitUntil("the transfers", () -> sent.getAdapter() != null);
        assertEquals(1, sent.getAdapter().getItemCount());
        // The user's only outgoing credit is the 300 to the downline, shown as a debit, "₹-300".
        assertEquals("\u20B9-300", HistoryTest.row(sent, 0, R.id.amt).getText().toString());

        RecyclerView received = open(menu, 3).findViewById(R.id.activity_listview);
        AppFlow.waitUntil("the funds received", () -> received.getAdapter() != null);
        assertEquals(1, received.getAdapter().getItemCount());
        // Tile 3 lists the 1000 received from the parent, with a space after the rupee sign and no
        // minus.
        assertEquals("\u20B9 1000", HistoryTest.row(received, 0, R.id.amt).getText().toString());

        RecyclerView transfers = open(menu, 6).findViewById(R.id.activity_listview);
        AppFlow.waitUntil("the money transfers", () -> transfers.getAdapter() != null);
        assertEquals(1, transfers.getAdapter().getItemCount());
        // Tile 6, the money-transfer report, lists only the DMR IMPS row, by its account number
        // 50100012345.
        assertEquals("50100012345", HistoryTest.row(transfers, 0, R.id.mn).getText().toString());
    }
}
