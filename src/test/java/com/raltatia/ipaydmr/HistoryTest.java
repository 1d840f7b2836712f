/*
 * Tests the IPAY transfer history page: its first row, the share, print and PDF actions, and the
 * refund of a failed transfer with an OTP. failed is the server's own record of that transfer, so
 * the refund's status change can be read from it directly. The DMR wallet is compared before and
 * after the refund.
 */
package com.raltatia.ipaydmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;
import com.raltatia.ipaydmr.activity.IPayOTPActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.constants.AppConstants;
import stubserver.RemitApi;
import stubserver.StubServer;
import testsupport.AppFlow;
import testsupport.RemitFlow;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Rule
    public final TestRule state = RemitFlow.state();

    @Test
    public void historyListsTheTransfersWithShareAndPrintAndARefundableOneIsRefundedWithItsOtp() {
        Map<String, Object> failed = RemitApi.remitter("IPAY", RemitFlow.KNOWN_REMITTER).transfers().get(0);
        double wallet = StubServer.store().user(RemitFlow.RETAILER).dmrBalance;
        Activity tabs = RemitFlow.tabs("IPAY");
        View history = RemitFlow.page(tabs, 1);
        // Row 0 shows the remitter's first stored transfer, the failed one.
        View row = ((RecyclerView) history.findViewById(R.id.transaction_list)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("A/C No. 30200011122233", ((TextView) row.findViewById(R.id.accountnumber)).getText().toString());
        assertEquals("FAILED", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals("01-12-2026 10:15 AM", ((TextView) row.findViewById(R.id.timestamp)).getText().toString());
        // The refund button shows for this FAILED transfer.
        assertEquals(View.VISIBLE, row.findViewById(R.id.refund).getVisibility());

        RemitFlow.tapInRow(history, R.id.transaction_list, 0, R.id.share);
        // Share goes through a chooser, so the text sits in the inner intent under EXTRA_INTENT.
        Intent share = AppFlow.nextIntent(tabs).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Bank Name : State Bank of India"));
        RemitFlow.tapInRow(history, R.id.transaction_list, 0, R.id.print);
        // Print opens the invoice URL with the transfer id appended; PDF adds pdfSuffix after it.
        assertEquals(AppConstants.invoiceUrl + failed.get("tranid"), AppFlow.nextIntent(tabs).getDataString());
        RemitFlow.tapInRow(history, R.id.transaction_list, 0, R.id.pdf);
        assertEquals(AppConstants.invoiceUrl + failed.get("tranid") + AppConstants.pdfSuffix, AppFlow.nextIntent(tabs).getDataString());

        RemitFlow.tapInRow(history, R.id.transaction_list, 0, R.id.refund);
        Activity refund = AppFlow.open(AppFlow.waitForStart(tabs));
        assertTrue(refund instanceof IPayOTPActivity);
        // re_otc asks for the OTP again before it is typed.
        RemitFlow.tap(refund, R.id.re_otc);
        RemitFlow.waitForDialog(refund.getString(R.string.otp_send));
        RemitFlow.type(refund, R.id.input_otp, RemitFlow.otp(RemitFlow.KNOWN_REMITTER));
        RemitFlow.tap(refund, R.id.btn_otc);
        RemitFlow.waitForDialog("Refunded");
        assertEquals("REFUNDED", failed.get("status"));
        // The refund credits 1500 back to the DMR wallet.
        assertEquals(wallet + 1500, StubServer.store().user(RemitFlow.RETAILER).dmrBalance, 0.001);
    }
}
