/*
 * Tests payment requests between wallets. A retailer sends a request from the slide menu and sees
 * it listed as pending; empty details show an error; and the parent dealer approves the request
 * from tile 1706, which moves the amount between the two wallets. There is no @Before: each test
 * logs in as it needs, and the @After calls WalletFlow.done. The approval test starts the stub
 * server only after the dealer logs in, and reads both users' balances from its store.
 */
package com.raltatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.PaymentRequestActivity;
import com.raltatia.activity.UserPaymentRequestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;
import testsupport.AppFlow;
import testsupport.WalletFlow;

@RunWith(RobolectricTestRunner.class)
public class PaymentRequestTest {

    @After
    public void restore() {
        WalletFlow.done();
    }

    /** The slide menu's payment request: sends a request with Bank Transfer as its mode. */
    private static PaymentRequestActivity request(CustomActivity home, String amount, String info) {
        PaymentRequestActivity screen = WalletFlow.menu(home, R.id.payment_req);
        Spinner modes = screen.findViewById(R.id.payment_mode);
        // The payment modes load asynchronously; four entries mean the list is complete.
        AppFlow.waitUntil("the payment modes", () -> modes.getCount() == 4);
        ((EditText) screen.findViewById(R.id.input_amount)).setText(amount);
        // Position 2 is the mode that the list rows later name as Bank Transfer.
        modes.setSelection(2);
        ((EditText) screen.findViewById(R.id.input_info)).setText(info);
        screen.findViewById(R.id.btn_request).performClick();
        return screen;
    }

    private static String row(ListView list, int i) {
        // A row is compared as its string form, for example "₹ 1500.00 · Bank Transfer · PENDING
        // UTR 4455".
        return String.valueOf(list.getAdapter().getItem(i));
    }

    @Test
    public void requestIsSentAndListed() {
        PaymentRequestActivity screen = request(WalletFlow.home("9800000001", "retail@123"), "1500", "UTR 4455");
        // The alert shows the amount with two decimals.
        assertTrue(WalletFlow.waitForAlert().contains("Payment request of ₹ 1500.00 sent"));
        ListView list = screen.findViewById(R.id.list);
        // The list reloads asynchronously, so the test waits until the first row carries this
        // request's info.
        AppFlow.waitUntil("the request in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && row(list, 0).contains("UTR 4455"));
        assertTrue(row(list, 0), row(list, 0).startsWith("₹ 1500.00 · Bank Transfer · PENDING"));
    }

    @Test
    public void emptyDetailsShowTheirMessage() {
        // Empty info stops the request and shows the wallet_err_info message.
        PaymentRequestActivity screen = request(WalletFlow.home("9800000001", "retail@123"), "1500", "");
        TextView error = screen.findViewById(R.id.error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.wallet_err_info), error.getText().toString());
    }

    /** Tile 1706: the parent approves a pending request; the amount moves between the wallets. */
    @Test
    public void parentApprovesARequest() {
        request(WalletFlow.home("9800000001", "retail@123"), "700", "UTR 7788");
        // Waiting for the alert makes sure the request is stored before the dealer logs in.
        WalletFlow.waitForAlert();

        CustomActivity home = WalletFlow.home("9800000002", "dealer@123");
        StubServer server = StubServer.start();
        Store.User dealer = server.store.user("9800000002");
        Store.User retailer = server.store.user("9800000001");
        double dealerBefore = dealer.balance;
        double retailerBefore = retailer.balance;
        UserPaymentRequestActivity screen = WalletFlow.tile(home, 1706);
        ListView list = screen.findViewById(R.id.list);
        AppFlow.waitUntil("the requests", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The dealer's rows begin with the requester's username.
        assertTrue(row(list, 0), row(list, 0).startsWith("9800000001 · ₹ 700.00 · Bank Transfer · PENDING"));

        list.performItemClick(null, 0, 0);
        // Tapping the row asks for confirmation, and the confirm button approves the request.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(WalletFlow.waitForAlert().contains("approved"));
        // The dealer's wallet drops by 700 and the retailer's rises by 700.
        assertEquals(dealerBefore - 700, dealer.balance, 0.001);
        assertEquals(retailerBefore + 700, retailer.balance, 0.001);
        // The row's status changes to APPROVED only after the list refreshes.
        AppFlow.waitUntil("the updated list", () -> row(list, 0).contains("APPROVED"));
    }
}
