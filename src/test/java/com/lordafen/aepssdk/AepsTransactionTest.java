/*
 * Robolectric tests that drive the AEPS screens against a stub server holding one retailer. Each
 * test opens an action from the AEPS menu and fills and submits it through AepsFlow. It then
 * checks the dialog text, the retailer's wallet and the transaction the store recorded. transact
 * takes the bank, Aadhaar number, mobile and amount, with null where the screen has no amount. The
 * helpers in AppFlow wait for dialogs and follow started activities and intents.
 */
package com.lordafen.aepssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordafen.aepssdk.ui.action.ActionActivity;
import com.lordafen.aepssdk.ui.scan.ScanFingerPrintActivity;
import com.lordafen.aepssdk.ui.statement.DisplayMiniStatementActivity;
import com.lordafen.aepssdk.util.EscapeStringSerializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;
import testsupport.AepsFlow;
import testsupport.AppFlow;
import testsupport.RdFlow;

@RunWith(RobolectricTestRunner.class)
public class AepsTransactionTest {

    private Store.User retailer;

    /**
     * Starts the stub server before taking the retailer, so every test begins with both ready.
     */
    @Before
    public void startServer() {
        AppFlow.server();
        retailer = AepsFlow.retailer();
    }

    /**
     * The tests rely on index 0 being the most recent transaction. The deposit test checks that it
     * is the deposit and not the earlier Aadhaar Pay.
     */
    private Map<String, Object> lastTransaction() {
        return AppFlow.server().store.transactionsOf(retailer).get(0);
    }

    @Test
    public void cashWithdrawalScansPaysAndAsksToHandOverTheCash() {
        FragmentActivity action = AepsFlow.tap(AepsFlow.menu(), R.string.aeps_menu_withdrawal);
        // A withdrawal credits the retailer's wallet by the amount, so 500 raises it by exactly
        // 500.
        double wallet = retailer.balance;
        AepsFlow.transact(action, "State Bank of India", "111122223333", "9811111111", "500");
        String shown = AppFlow.waitForDialogText();
        assertTrue(shown, shown.startsWith("Cash Withdrawal"));
        assertTrue(shown, shown.contains("Please handover ₹500.00"));
        assertEquals(wallet + 500, retailer.balance, 0.001);
        // The stored transaction keeps the customer mobile under "mn", and the Aadhaar field is
        // empty again after a successful withdrawal.
        assertEquals("9811111111", lastTransaction().get("mn"));
        assertEquals("", AepsFlow.field(action, R.id.aadharTextField));
    }

    @Test
    public void balanceEnquiryShowsTheBalance() {
        FragmentActivity action = AepsFlow.tap(AepsFlow.menu(), R.string.aeps_menu_enquiry);
        // The enquiry hides the amount field, so transact gets null for the amount.
        assertEquals(View.GONE, action.findViewById(R.id.amountTextField).getVisibility());
        AepsFlow.transact(action, "Punjab National Bank", "444455556666", "9822222222", null);
        String shown = AppFlow.waitForDialogText();
        assertTrue(shown, shown.startsWith("Bank Balance\n\n₹ 8200.50"));
    }

    @Test
    public void miniStatementOpensTheStatementWithItsRows() {
        FragmentActivity action = AepsFlow.tap(AepsFlow.menu(), R.string.aeps_menu_mini_statement);
        AepsFlow.transact(action, "Punjab National Bank", "444455556666", "9822222222", null);
        Activity statement = AppFlow.follow(action);
        assertTrue(statement instanceof DisplayMiniStatementActivity);
        assertEquals("₹8200.50", AepsFlow.text(statement, R.id.closingAmountTextView));
        String rows = AepsFlow.rows(statement.findViewById(R.id.statementRecyclerView));
        // Each statement row reads as date, Cr or Dr, amount and narration, one per line; the
        // first row is the credit from KISAN.
        assertTrue(rows, rows.startsWith("2026-10-28\nCr\n10000.00\nNEFT FROM KISAN\n"));
        assertTrue(rows, rows.contains("UPI GROCERY") && rows.contains("AEPS CW"));
    }

    @Test
    public void aadhaarPayAndDepositMoveTheirAmounts() {
        FragmentActivity menu = AepsFlow.menu();
        double wallet = retailer.balance;
        FragmentActivity aadhaarPay = AepsFlow.tap(menu, R.string.aeps_menu_aadhar_pay);
        AepsFlow.transact(aadhaarPay, "State Bank of India", "111122223333", "9833333333", "250");
        String shown = AppFlow.waitForDialogText();
        assertTrue(shown, shown.startsWith("Aadhaar Pay") && shown.contains("₹250.00"));
        assertEquals(wallet + 250, retailer.balance, 0.001);

        // The deposit is launched directly with the menu's deposit label instead of a tap, and its
        // activity is picked up through AppFlow.follow.
        ActionActivity.Companion.launch(menu, menu.getString(R.string.aeps_menu_deposit));
        FragmentActivity deposit = (FragmentActivity) AppFlow.follow(menu);
        AepsFlow.transact(deposit, "State Bank of India", "111122223333", "9833333333", "1000");
        // The deposit's answer is waited for as the displayMessageDialog sheet rather than as
        // dialog text.
        AppFlow.waitUntil("the deposit's answer", () -> AepsFlow.sheet(deposit, "displayMessageDialog") != null);
        // Aadhaar Pay adds 250 and a deposit takes 1000 from the wallet, so the net change is 250
        // - 1000 = -750.
        assertEquals(wallet + 250 - 1000, retailer.balance, 0.001);
        assertEquals("Cash Deposit", lastTransaction().get("providername"));
        assertEquals("1000.00", lastTransaction().get("amt"));
    }

    @Test
    public void printAndPdfOpenTheReceiptLinks() {
        FragmentActivity menu = AepsFlow.menu();
        FragmentActivity action = AepsFlow.tap(menu, R.string.aeps_menu_withdrawal);
        AepsFlow.transact(action, "State Bank of India", "111122223333", "9811111111", "100");
        AppFlow.waitForDialogText();
        // The receipt link is the InvoiceAEPS address plus the transaction id. Print opens that
        // link and PDF adds ?type=pdf.
        String receipt = "https://www.samplepay.example/Public/InvoiceAEPS/" + lastTransaction().get("id");
        AppFlow.latestDialog().findViewById(R.id.buttonPrint).performClick();
        assertEquals(receipt, AppFlow.nextIntent(action).getDataString());
        AppFlow.latestDialog().findViewById(R.id.buttonPdf).performClick();
        assertEquals(receipt + "?type=pdf", AppFlow.nextIntent(action).getDataString());

        FragmentActivity statementAction = AepsFlow.tap(menu, R.string.aeps_menu_mini_statement);
        AepsFlow.transact(statementAction, "Punjab National Bank", "444455556666", "9822222222", null);
        Activity statement = AppFlow.follow(statementAction);
        // The mini statement's receipt uses the id of the newer statement transaction, not the
        // withdrawal's.
        receipt = "https://www.samplepay.example/Public/InvoiceAEPS/" + lastTransaction().get("id");
        statement.findViewById(R.id.buttonPrint).performClick();
        Intent print = AppFlow.nextIntent(statement);
        assertEquals(Intent.ACTION_VIEW, print.getAction());
        assertEquals(receipt, print.getDataString());
        statement.findViewById(R.id.buttonPdf).performClick();
        assertEquals(receipt + "?type=pdf", AppFlow.nextIntent(statement).getDataString());
    }

    @Test
    public void aRefusedTransactionShowsTheServersReasonAndKeepsTheFields() {
        FragmentActivity action = AepsFlow.tap(AepsFlow.menu(), R.string.aeps_menu_withdrawal);
        double wallet = retailer.balance;
        // An amount of 990000 is refused by the server. The reason is shown, the action buttons
        // stay hidden, the wallet is unchanged and the Aadhaar number stays in its field.
        AepsFlow.transact(action, "State Bank of India", "111122223333", "9811111111", "990000");
        String shown = AppFlow.waitForDialogText();
        assertTrue(shown, shown.startsWith("Insufficient balance in the customer's account"));
        assertEquals(View.GONE, AppFlow.latestDialog().findViewById(R.id.layoutActionButton).getVisibility());
        assertEquals(wallet, retailer.balance, 0.001);
        assertEquals("111122223333", AepsFlow.field(action, R.id.aadharTextField));
    }

    @Test
    public void aCancelledCaptureSendsNothingAndClosesTheScreen() {
        FragmentActivity action = AepsFlow.tap(AepsFlow.menu(), R.string.aeps_menu_withdrawal);
        // The transaction count is taken before the capture so the test can show that nothing was
        // recorded.
        int transactions = AppFlow.server().store.transactionsOf(retailer).size();
        AepsFlow.rdServiceInstalled(action, "com.mantra.rdservice");
        AepsFlow.pickBank(action, "State Bank of India");
        AepsFlow.type(action, R.id.aadharTextField, "111122223333");
        AepsFlow.type(action, R.id.mobileTextField, "9811111111");
        AepsFlow.type(action, R.id.amountTextField, "300");
        AepsFlow.pickDevice(action, "Mantra");
        action.findViewById(R.id.proceedButton).performClick();
        // Proceed starts only the scan screen; the second nextIntent being null shows nothing else
        // was started.
        Intent scanIntent = AppFlow.nextIntent(action);
        assertNull(AppFlow.nextIntent(action));
        Activity scan = AppFlow.open(scanIntent);
        assertTrue(scan instanceof ScanFingerPrintActivity);
        Intent capture = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        // The capture request is answered as cancelled with no data, and that result is passed
        // back to the action screen.
        shadowOf(scan).receiveResult(capture, Activity.RESULT_CANCELED, null);
        AepsFlow.returnResult(action, scanIntent, scan);

        assertTrue(AppFlow.waitForDialogText().contains(action.getString(R.string.aeps_error_capture_cancelled)));
        assertEquals(transactions, AppFlow.server().store.transactionsOf(retailer).size());
        // Pressing OK on the capture-cancelled dialog closes the action screen.
        AppFlow.latestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(action.isFinishing());
    }

    @Test
    public void authenticateListsTheDevicesAndAuthenticatesThroughTheRdService() {
        FragmentActivity authenticate = AepsFlow.tap(AepsFlow.menu(), R.string.aeps_menu_authenticate);
        RecyclerView devices = authenticate.findViewById(R.id.deviceRecyclerView);
        // All six devices are listed in this order, one name per row.
        assertEquals("Mantra\nMorpho\nEvolute\nPrecision\nSecuGen\nStartek\n", AepsFlow.rows(devices));
        AepsFlow.clickRow(devices, "Morpho");
        Intent scanIntent = AppFlow.nextIntent(authenticate);
        Activity scan = AppFlow.open(scanIntent);
        // RdFlow.capture supplies the fingerprint result to the scan screen before it returns to
        // the authenticate screen.
        RdFlow.capture(scan);
        AepsFlow.returnResult(authenticate, scanIntent, scan);
        assertTrue(AppFlow.waitForDialogText().contains("Authentication successful"));
    }

    @Test
    public void aStringWrittenWithTheEscapeSerializerReadsBackTheSame() {
        // A string written with EscapeStringSerializer must read back unchanged with a plain Gson,
        // whatever characters it escapes.
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new EscapeStringSerializer()).create();
        String url = "https://www.samplepay.example/ws/a/b";
        assertEquals(url, new Gson().fromJson(gson.toJson(url), String.class));
    }
}
