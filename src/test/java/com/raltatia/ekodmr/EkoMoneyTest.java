/*
 * Drives the money transfer screens from start to finish. A mobile number opens MoneyActivity,
 * which either registers and OTP-verifies a new customer or shows a known customer with
 * recipients. A recipient then opens a transfer screen that needs a location permission and a
 * location fix before it sends anything. Each test checks views, dialog text, the SessionStore and
 * the server store, and compares the retailer's dmrBalance against the amounts sent. setUp opens
 * the home screen that every helper call is given, and restoreWallets resets the wallets after
 * each test so every test starts from the same balances.
 */
package com.raltatia.ekodmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.ekodmr.eko.MoneyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.session.SessionStore;
import stubserver.EkoApi;
import testsupport.AppFlow;
import testsupport.EkoFlow;
import testsupport.HomeFlow;

@RunWith(RobolectricTestRunner.class)
public class EkoMoneyTest {

    /**
     * A customer that already exists on the server with exactly two recipients, unlike the
     * unregistered number in the first test.
     */
    private static final String KNOWN = "9811111111";

    /**
     * The home screen from EkoFlow.home(), passed to the EkoFlow and HomeFlow helpers together
     * with each screen they act on.
     */
    private CustomActivity home;

    @Before
    public void startServer() {
        EkoFlow.server();
        home = EkoFlow.home();
    }

    @After
    public void restoreWallets() {
        EkoFlow.restoreWallets();
    }

    /**
     * Joins the text under the view as AppFlow.texts gathers it; the expected values put each text
     * on its own line ending in a newline.
     */
    private static String text(Activity screen, int id) {
        return AppFlow.texts(screen.findViewById(id));
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void unknownMobileRegistersTheCustomerAndVerifiesItsOtp() {
        MoneyActivity money = EkoFlow.customer(home, "9877000001");
        assertTrue(shown(money, R.id.section_register));
        EkoFlow.type(money, R.id.input_name, "Geeta Singh");
        EkoFlow.click(money, R.id.btn_register, home);
        assertTrue(shown(money, R.id.section_otp));

        // A wrong code must bring up a dialog and leave the customer section hidden, so the
        // customer is not verified.
        EkoFlow.type(money, R.id.input_otp, "0000000");
        EkoFlow.click(money, R.id.btn_verify, home);
        assertTrue(AppFlow.waitForDialogText().contains("Invalid OTP"));
        assertTrue(!shown(money, R.id.section_customer));

        // The server's OTP for this mobile is read back from EkoApi.data(), so the test never
        // hard-codes it.
        EkoFlow.type(money, R.id.input_otp, EkoApi.data().customerOtp("9877000001"));
        EkoFlow.click(money, R.id.btn_verify, home);
        assertTrue(shown(money, R.id.section_customer));
        // A newly registered customer starts with the full 25000.00 limit.
        assertEquals("Geeta Singh (9877000001)\nAvailable limit ₹ 25000.00\n", text(money, R.id.customer));
        assertEquals("9877000001", new SessionStore(money).getCustomerId());
    }

    @Test
    public void knownMobileListsItsRecipients() {
        MoneyActivity money = EkoFlow.customer(home, KNOWN);
        assertTrue(shown(money, R.id.section_customer));
        assertEquals("Asha Devi (9822222222) | State Bank of India A/C 30001234567  IFSC SBIN0001234\n"
                + "Mohan Lal (9822222233) | Gramin Co-operative Bank A/C 40004567890  IFSC GCBA0000012\n", EkoFlow.rows(money, R.id.recipient_list));
    }

    @Test
    public void addsAndDeletesARecipient() {
        MoneyActivity money = EkoFlow.customer(home, KNOWN);
        EkoFlow.click(money, R.id.btn_add_recipient, home);
        EkoFlow.type(money, R.id.input_recipient_name, "Ramesh Yadav");
        EkoFlow.type(money, R.id.input_recipient_mobile, "9844444444");
        // Spinner position 2 selects the bank whose name appears in the saved row below.
        money.bankSpinner.setSelection(2);
        // An eight-digit account number is refused; the twelve-digit retry is saved. The IFSC
        // typed in lower case is shown in upper case.
        EkoFlow.type(money, R.id.input_acno, "55501234");
        EkoFlow.type(money, R.id.input_ifsc, "punb0123400");
        EkoFlow.click(money, R.id.btn_save_recipient, home);
        assertTrue(AppFlow.waitForDialogText().contains("Invalid account number"));

        EkoFlow.type(money, R.id.input_acno, "555012345678");
        EkoFlow.click(money, R.id.btn_save_recipient, home);
        assertTrue(EkoFlow.rows(money, R.id.recipient_list).contains("Ramesh Yadav (9844444444) | Punjab National Bank A/C 555012345678  IFSC PUNB0123400"));
        assertTrue(!shown(money, R.id.section_add));

        EkoFlow.tapRow(money, R.id.recipient_list, "Ramesh Yadav", R.id.row_delete, home);
        EkoFlow.dialogButton(cn.pedant.SweetAlert.R.id.confirm_button, home);
        assertTrue(!EkoFlow.rows(money, R.id.recipient_list).contains("Ramesh Yadav"));
        // After the delete, the list is back to the two recipients the known customer started
        // with.
        assertEquals(2, money.recipientList.getChildCount());
    }

    /**
     * Chooses the IMPS or NEFT radio, types the amount, taps transfer and confirms the dialog; the
     * caller then reads the result dialog.
     */
    private void send(Activity transfer, int mode, String amount) {
        transfer.findViewById(mode).performClick();
        EkoFlow.type(transfer, R.id.input_amt, amount);
        EkoFlow.click(transfer, R.id.btn_transfer, home);
        EkoFlow.dialogButton(cn.pedant.SweetAlert.R.id.confirm_button, home);
    }

    @Test
    public void transfersByImpsAndNeftWithTheLocationAndTheHistoryShowsThem() {
        // A granted permission and a fix are set before the transfer screen opens, since without
        // them the transfer button stays hidden (see the last test).
        EkoFlow.grantLocation();
        EkoFlow.fix(28.6139, 77.2090);
        MoneyActivity money = EkoFlow.customer(home, KNOWN);
        Activity transfer = EkoFlow.transferTo(money, "Asha Devi", home);
        assertEquals("Paying to \nAsha Devi\n", text(transfer, R.id.name));
        assertTrue(shown(transfer, R.id.btn_transfer));
        // The wallet is read before the first send so that each debit can be checked against it.
        double wallet = EkoFlow.retailer().dmrBalance;

        send(transfer, R.id.imps, "500");
        String shown = AppFlow.waitForDialogText();
        assertTrue(shown, shown.startsWith("Summary\n₹ 500.00 to Asha Devi (A/C 30001234567) by IMPS, Txn ID "));
        assertTrue(shown, shown.endsWith("status SUCCESS\nOK\n"));
        assertEquals(wallet - 500, EkoFlow.retailer().dmrBalance, 0.001);
        // Both sides are parsed to a double and turned back into text, so a stored value such as
        // "1500.00" still matches 1500.0.
        assertEquals(String.valueOf(wallet - 500), String.valueOf(Double.parseDouble(new SessionStore(transfer).getDmrBalance())));
        // The amount field is cleared after a successful send.
        assertEquals("", text(transfer, R.id.input_amt));

        send(transfer, R.id.neft, "300");
        assertTrue(AppFlow.waitForDialogText().contains("by NEFT, Txn ID"));
        assertEquals(wallet - 800, EkoFlow.retailer().dmrBalance, 0.001);
        // Index 0 is the newest transaction. The NEFT send stays PENDING, while the IMPS one came
        // back SUCCESS.
        Map<String, Object> last = AppFlow.server().store.transactionsOf(EkoFlow.retailer()).get(0);
        assertEquals("Eko NEFT", last.get("providername"));
        assertEquals("PENDING", last.get("status"));

        transfer.onBackPressed();
        HomeFlow.waitForReplies(home);
        // 25000 - 500 - 300 = 24200, so the customer's limit reflects both sends once the money
        // screen is shown again.
        assertTrue(text(money, R.id.customer).contains("Available limit ₹ 24200.00"));
        EkoFlow.click(money, R.id.btn_history, home);
        String history = EkoFlow.rows(money, R.id.history_list);
        // History lists the newest send first, so the NEFT row leads and the IMPS row follows.
        assertTrue(history, history.startsWith("Asha Devi  ₹ 300.00  PENDING | NEFT  A/C 30001234567"));
        assertTrue(history, history.contains("Asha Devi  ₹ 500.00  SUCCESS | IMPS  A/C 30001234567"));
    }

    @Test
    public void anEmptyTooSmallOrOverLimitAmountShowsItsMessage() {
        EkoFlow.grantLocation();
        EkoFlow.fix(28.6139, 77.2090);
        Activity transfer = EkoFlow.transferTo(EkoFlow.customer(home, KNOWN), "Asha Devi", home);
        TextInputLayout layout = transfer.findViewById(R.id.input_layout_amount);
        double wallet = EkoFlow.retailer().dmrBalance;

        // An empty field, then 50 (below the 100 minimum), then 25001 (above the 25000 limit) each
        // set an error on the layout. No dialog opens and the wallet is unchanged.
        EkoFlow.click(transfer, R.id.btn_transfer, home);
        assertEquals("Enter the amount", String.valueOf(layout.getError()));
        EkoFlow.type(transfer, R.id.input_amt, "50");
        EkoFlow.click(transfer, R.id.btn_transfer, home);
        assertEquals("    Min amt 100, Max amt 25000.", String.valueOf(layout.getError()));
        EkoFlow.type(transfer, R.id.input_amt, "25001");
        EkoFlow.click(transfer, R.id.btn_transfer, home);
        assertEquals("The amount is above the customer's available limit", String.valueOf(layout.getError()));
        assertTrue(AppFlow.latestDialog() == null || !AppFlow.latestDialog().isShowing());
        assertEquals(wallet, EkoFlow.retailer().dmrBalance, 0.001);
    }

    @Test
    public void aFailedTransferIsRefundedWithTheCustomersOtp() {
        EkoFlow.grantLocation();
        EkoFlow.fix(19.0760, 72.8777);
        MoneyActivity money = EkoFlow.customer(home, KNOWN);
        Activity transfer = EkoFlow.transferTo(money, "Mohan Lal", home);
        double wallet = EkoFlow.retailer().dmrBalance;
        // This 1000 send to the second recipient ends FAILED, yet the wallet stays debited until
        // the refund below.
        send(transfer, R.id.imps, "1000");
        assertTrue(AppFlow.waitForDialogText().startsWith("FAILED\n"));
        assertEquals(wallet - 1000, EkoFlow.retailer().dmrBalance, 0.001);
        transfer.onBackPressed();
        HomeFlow.waitForReplies(home);

        EkoFlow.click(money, R.id.btn_history, home);
        EkoFlow.tapRow(money, R.id.history_list, "Mohan Lal", R.id.row_action, home);
        assertTrue(shown(money, R.id.section_refund));
        // The failed transfer is the newest in the store, and its id is used both to fetch the
        // refund OTP and to match the success message.
        String tid = String.valueOf(AppFlow.server().store.transactionsOf(EkoFlow.retailer()).get(0).get("id"));
        EkoFlow.type(money, R.id.input_refund_otp, EkoApi.data().refundOtp(tid));
        EkoFlow.click(money, R.id.btn_refund, home);
        assertTrue(AppFlow.waitForDialogText().contains("of Txn ID " + tid + " refunded"));
        // The refund brings the wallet back to its value from before the send, and the history row
        // now reads REFUND.
        assertEquals(wallet, EkoFlow.retailer().dmrBalance, 0.001);
        assertTrue(EkoFlow.rows(money, R.id.history_list).startsWith("Mohan Lal  ₹ 1000.00  REFUND"));
    }

    @Test
    public void withoutThePermissionOrAFixNothingIsSentAndTheUserIsShownTheWay() {
        MoneyActivity money = EkoFlow.customer(home, KNOWN);
        Activity transfer = EkoFlow.transferTo(money, "Asha Devi", home);
        // Opening the transfer screen without the permission asks for fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(transfer).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with both permissions denied acts as the user refusing, which shows a
        // message and keeps the transfer button hidden.
        transfer.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        HomeFlow.waitForReplies(home);
        assertTrue(AppFlow.texts(transfer.findViewById(R.id.coordinatorprofile)).contains("The location permission is needed to send money."));
        assertTrue(!shown(transfer, R.id.btn_transfer));

        // With the permission granted but no fix yet, the screen reports that location is off and
        // shows a refresh button instead of transfer.
        EkoFlow.grantLocation();
        transfer.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(AppFlow.waitForDialogText().startsWith("Location is off\n"));
        assertTrue(shown(transfer, R.id.btn_refersh));
        assertTrue(!shown(transfer, R.id.btn_transfer));

        // Once a fix exists, refresh swaps the buttons back, so sending is possible again.
        EkoFlow.fix(28.6139, 77.2090);
        EkoFlow.click(transfer, R.id.btn_refersh, home);
        assertTrue(shown(transfer, R.id.btn_transfer));
        assertTrue(!shown(transfer, R.id.btn_refersh));
    }
}
