/*
 * Tests the load-money screen from tile 902: the amount limits, the choice of UPI app, paid and
 * unpaid results, a server rejection, and the SHA-512 hex helper. The @Before logs in, starts the
 * stub server and saves WalletApi.payees, which one test replaces; the @After puts it back and
 * calls WalletFlow.done. loadMoney enters an amount and taps load. With the default payees a sheet
 * lists two apps to pick from, while with a single payee the intent goes straight to the UPI app.
 * Each paid or unpaid test ends by reading the alert text and the store balance.
 */
package com.raltatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.LoadMoneyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.upi.UpiPayment;
import stubserver.StubServer;
import stubserver.Store;
import stubserver.WalletApi;
import testsupport.AppFlow;
import testsupport.WalletFlow;

@RunWith(RobolectricTestRunner.class)
public class LoadMoneyTest {

    private CustomActivity home;
    private StubServer server;
    private List<String> payees;

    @Before
    public void logIn() {
        home = WalletFlow.home("9800000001", "retail@123");
        server = StubServer.start();
        payees = WalletApi.payees;
    }

    @After
    public void restore() {
        WalletApi.payees = payees;
        WalletFlow.done();
    }

    /** Home tile 902: load money with this amount. */
    private LoadMoneyActivity loadMoney(String amount) {
        LoadMoneyActivity screen = WalletFlow.tile(home, 902);
        ((EditText) screen.findViewById(R.id.load_amount)).setText(amount);
        screen.findViewById(R.id.btn_load).performClick();
        return screen;
    }

    @Test
    public void amountOutsideTheLimitsShowsTheLimitMessage() {
        LoadMoneyActivity screen = loadMoney("50");
        TextView valid = screen.findViewById(R.id.valid);
        // 50 is below the minimum, so the message names the default of 100.
        assertEquals("Paying Default Amount ₹ 100", valid.getText().toString());
        ((EditText) screen.findViewById(R.id.load_amount)).setText("20000");
        screen.findViewById(R.id.btn_load).performClick();
        // 20000 is above the maximum, so the message names the cap of 10000.
        assertEquals("Paying Max Amount ₹ 10000", valid.getText().toString());
        // A condition that is always true just lets queued looper work run once before the test
        // checks that no dialog appeared.
        AppFlow.waitUntil("the looper", () -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void paidPaymentCreditsTheWalletAndShowsSuccess() {
        Store.User user = server.store.user("9800000001");
        double before = user.balance;
        LoadMoneyActivity screen = loadMoney("500");

        AppFlow.waitUntil("the UPI app list", () -> UpiPayment.getUpiSheet() != null && UpiPayment.getUpiSheet().getDialog() != null);
        DialogFragment sheet = UpiPayment.getUpiSheet();
        androidx.appcompat.app.AlertDialog list = (androidx.appcompat.app.AlertDialog) sheet.getDialog();
        // Two apps are listed, one for each default payee.
        assertEquals(2, list.getListView().getAdapter().getCount());
        list.getListView().performItemClick(null, 1, 1);

        Intent upi = WalletFlow.waitForUpiApp(screen);
        assertEquals("samplepay@ybl", WalletFlow.param(upi, "pa"));
        // The amount goes out as a double's text, "500.0", unlike tile 901's "250".
        assertEquals("500.0", WalletFlow.param(upi, "am"));
        // The answer echoes the link's tr as txnRef.
        WalletFlow.answerUpi(screen, "txnId=T1&responseCode=00&Status=SUCCESS&txnRef=" + WalletFlow.param(upi, "tr"));

        String text = WalletFlow.waitForAlert();
        assertTrue(text, text.contains("SUCCESS") && text.contains("₹ 500 added to your main wallet"));
        // The balance rises by exactly the amount; the 0.001 delta absorbs double rounding.
        assertEquals(before + 500, user.balance, 0.001);
    }

    @Test
    public void unpaidPaymentShowsItsMessageAndCreditsNothing() {
        // With a single payee no sheet is shown, and the UPI app opens straight away.
        WalletApi.payees = Arrays.asList("samplepay@icici");
        Store.User user = server.store.user("9800000001");
        double before = user.balance;
        LoadMoneyActivity screen = loadMoney("700");

        Intent upi = WalletFlow.waitForUpiApp(screen);
        assertEquals("samplepay@icici", WalletFlow.param(upi, "pa"));
        // The amount field is already empty once the UPI app has opened.
        assertFalse(((EditText) screen.findViewById(R.id.load_amount)).getText().length() > 0);
        WalletFlow.answerUpi(screen, null);

        String text = WalletFlow.waitForAlert();
        assertTrue(text, text.contains("FAILED") && text.contains("Payment not received: Transaction cancelled"));
        // An unpaid result leaves the balance unchanged.
        assertEquals(before, user.balance, 0.001);
    }

    @Test
    public void rejectedOrderShowsTheServersMessageAndCloses() {
        // Replacing the user's token makes the stub reject the order with its session message.
        server.store.user("9800000001").token = "ended";
        LoadMoneyActivity screen = loadMoney("500");
        String text = WalletFlow.waitForAlert();
        assertTrue(text, text.contains("Session expired, please login again"));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming the alert finishes the screen.
        assertTrue(screen.isFinishing());
    }

    /** The order and result hashes are SHA-512 in full: a digest with leading zeros keeps them. */
    @Test
    public void hashKeepsAllHexDigits() {
        String text = null;
        // Tries suffixes until a digest's top four bits are zero: a 512-bit value with bitLength
        // at most 508 starts with hex 0, about one try in sixteen.
        for (int i = 0; text == null; i++) {
            if (new java.math.BigInteger(1, sha512("tok|ORD" + i)).bitLength() <= 508) {
                text = "tok|ORD" + i;
            }
        }
        String hex = UpiPayment.sha512Hex(text);
        // 64 bytes give 128 hex digits. Formatting with %0128x keeps the leading zero that
        // BigInteger's own hex form would drop, which would give 127 characters.
        assertEquals(128, hex.length());
        assertEquals(String.format("%0128x", new java.math.BigInteger(1, sha512(text))), hex);
    }

    private static byte[] sha512(String text) {
        try {
            return java.security.MessageDigest.getInstance("SHA-512").digest(text.getBytes());
        } catch (java.security.NoSuchAlgorithmException e) {
            // SHA-512 is one of the digests every Java platform must provide, so this catch only
            // rethrows as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
