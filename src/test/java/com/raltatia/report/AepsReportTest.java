/*
 * Seeds one user with two AEPS cash withdrawals and one prepaid recharge, then opens report 105,
 * the AepsReportActivity. It checks that only the AEPS transactions are listed, with their
 * labelled fields and status colours. It also checks that the search box narrows the rows and that
 * clearing the search brings them back. Records are built as key/value pairs through
 * ReportFlow.record and read back through the sticky-header list's adapter.
 */
package com.raltatia.report;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.micro.AepsReportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.constants.AppConstants;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.ReportFlow;

@RunWith(RobolectricTestRunner.class)
public class AepsReportTest {

    @Before
    public void setUp() {
        // This runs before each test, so the users and records below go to the server that
        // ReportFlow.report later reads from.
        ReportFlow.server();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** An AEPS cash withdrawal as the AEPS endpoints record it. */
    private static Map<String, Object> aeps(Store.User user, String mobile, String amount, String status, String bank, String aadhaar, String rrn) {
        // The customer mobile is stored both as "mn" and as "aeps_matm_mobile", and the RRN as
        // "pgrefno". The record map is returned so the caller can set fields such as "timestamp"
        // afterwards.
        return ReportFlow.record(user, 0, "providername", "Cash Withdrawal", "mn", mobile, "amt", amount, "status", status, "aeps_matm_type",
                "Cash Withdrawal", "aeps_matm_bank", bank, "aeps_aadhaar_matm_card", aadhaar, "aeps_matm_mobile", mobile, "pgrefno", rrn);
    }

    @Test
    public void aepsReportListsTheAepsTransactionsAndFiltersThem() {
        Store.User user = ReportFlow.newUser("", 0, 0);
        // Both timestamps use today's date, so the exact stored time can be compared with the
        // row's time text. The failed withdrawal is a minute newer.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        aeps(user, "9811111111", "1500", "SUCCESS", "State Bank", "XXXXXXXX9876", "401122334455").put("timestamp", today + " 14:30:00");
        aeps(user, "9822222222", "700", "FAILED", "Canara Bank", "XXXXXXXX1111", "").put("timestamp", today + " 14:31:00");
        // A plain prepaid recharge for the same user. The expected count of 2 shows it is left out
        // of the AEPS report.
        ReportFlow.record(user, 0, "providername", "Airtel", "providertype", "Prepaid", "mn", "9833333333", "amt", "10", "status", "SUCCESS");
        AepsReportActivity report = (AepsReportActivity) ReportFlow.report(user, 105);
        StickyListHeadersListView list = report.findViewById(R.id.activity_stickylistheaders_listview);
        ListAdapter rows = list.getAdapter();
        // Rows load asynchronously, so the adapter count is polled rather than read at once.
        AppFlow.waitUntil("the AEPS rows", () -> rows.getCount() == 2);

        // Position 1 is the older 14:30 SUCCESS withdrawal, because the newer 14:31 FAILED one
        // sits at position 0. A null convertView makes the adapter build a fresh row.
        View first = rows.getView(1, null, list.getWrappedList());
        assertEquals("Amount: 1500", text(first, R.id.amount));
        assertEquals("Bank: State Bank", text(first, R.id.bank));
        assertEquals("Customer Aadhaar: XXXXXXXX9876", text(first, R.id.aadhaar_no));
        assertEquals("RRN: 401122334455", text(first, R.id.rrn));
        assertEquals(today + " 14:30:00", text(first, R.id.time));
        // SUCCESS is drawn in AppConstants.greenColor and FAILED in redColor, as the position 0
        // check shows.
        assertEquals(Color.parseColor(AppConstants.greenColor), ((TextView) first.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals(Color.parseColor(AppConstants.redColor), ((TextView) rows.getView(0, null, list.getWrappedList()).findViewById(R.id.status)).getCurrentTextColor());

        // The search field is opened with search_btn before typing. "1500" matches only the State
        // Bank withdrawal, and search_x restores both rows.
        report.findViewById(R.id.search_btn).performClick();
        ((EditText) report.findViewById(R.id.search_field)).setText("1500");
        assertEquals(1, rows.getCount());
        report.findViewById(R.id.search_x).performClick();
        assertEquals(2, rows.getCount());
    }
}
