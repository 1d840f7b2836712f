package com.raltatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.ScanPayActivity;
import com.raltatia.usingupi.activity.UsingMobRobUPIActivity;
import com.raltatia.usingupi.activity.UsingUPIActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.SessionStore;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.WalletApi;
import testsupport.AppFlow;
import testsupport.WalletFlow;

@RunWith(RobolectricTestRunner.class)
public class AddMoneyScreensTest {

    private CustomActivity home;
    private StubServer server;

    @Before
    public void logIn() {
        home = WalletFlow.home("9800000001", "retail@123");
        server = StubServer.start();
    }

    @After
    public void restore() {
        WalletFlow.done();
    }

    private static void pay(UsingUPIActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.input_amount)).setText(amount);
        screen.findViewById(R.id.btn_pay).performClick();
    }

    /** Tile 901: a UPI link for the amount; once the bank reports it paid, the balance shows it. */
    @Test
    public void upiLinkPaidShowsTheCreditedBalance() {
        Store.User user = server.store.user("9800000001");
        double before = user.balance;
        UsingUPIActivity screen = WalletFlow.tile(home, 901);
        pay(screen, "250");

        Intent upi = WalletFlow.waitForUpiApp(screen);
        assertEquals("250", WalletFlow.param(upi, "am"));
        WalletApi.pay(WalletFlow.param(upi, "tr"));
        WalletFlow.answerUpi(screen, "txnId=T9&responseCode=00&Status=SUCCESS");

        TextView balance = screen.findViewById(R.id.balance);
        String expected = Store.money(before + 250);
        AppFlow.waitUntil("the new balance", () -> balance.getText().toString().contains(expected));
        assertEquals("UPI app: SUCCESS", ((TextView) screen.findViewById(R.id.upi_status)).getText().toString());
    }

    /** Tile 900: an amount outside the UPI limits is refused; a good one opens the UPI app. */
    @Test
    public void mroboLinkChecksTheLimitsThenOpensTheUpiApp() {
        UsingMobRobUPIActivity screen = WalletFlow.tile(home, 900);
        pay(screen, "20000");
        TextView error = screen.findViewById(R.id.errorinputAmount);
        assertEquals("Enter an amount from ₹ 100 to ₹ 10000", error.getText().toString());
        assertNull(AppFlow.peekIntent(screen));

        pay(screen, "400");
        Intent upi = WalletFlow.waitForUpiApp(screen);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("400", WalletFlow.param(upi, "am"));
        WalletFlow.answerUpi(screen, null);
        assertEquals("Payment cancelled", ((TextView) screen.findViewById(R.id.upi_status)).getText().toString());
    }

    /** Tile 904: the user's add-balance QR and UPI id, kept in the session. */
    @Test
    public void scanPayShowsTheUsersQr() {
        ScanPayActivity screen = WalletFlow.tile(home, 904);
        TextView upiId = screen.findViewById(R.id.upi_id);
        AppFlow.waitUntil("the QR", () -> upiId.getText().length() > 0);
        assertEquals("samplepay.9800000001@icici", upiId.getText().toString());
        assertTrue(new SessionStore(screen).getQr().endsWith("/uploads/qr/9800000001.png"));
    }
}
