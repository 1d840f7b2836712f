/*
 * Tests three add-money screens reached from home tiles: two that build a UPI link and hand it to
 * a UPI app, and one that shows the user's QR. Each test logs in as WalletFlow's fixed user and
 * then starts the stub server, whose store supplies the balances; the @After calls
 * WalletFlow.done. The UPI round trip goes through WalletFlow: waitForUpiApp returns the outgoing
 * intent, WalletApi.pay reports the link's tr reference as paid, and answerUpi returns a response
 * string, or null for a cancelled payment.
 */
package com.raltatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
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

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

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
        home = WalletFlow.home(WalletFlow.USER, WalletFlow.PASSWORD);
        server = StubServer.start();
    }

    @After
    public void restore() {
        WalletFlow.done();
    }

    /**
     * Used for both UPI screens; UsingMobRobUPIActivity is passed here too, so it is a
     * UsingUPIActivity.
     */
    private static void pay(UsingUPIActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.input_amount)).setText(amount);
        screen.findViewById(R.id.btn_pay).performClick();
    }

    /** Tile 901: a UPI link for the amount; once the bank reports it paid, the balance shows it. */
    @Test
    public void upiLinkPaidShowsTheCreditedBalance() {
        Store.User user = server.store.user(WalletFlow.USER);
        // The balance before the payment, so the expected balance can be computed after it.
        double before = user.balance;
        UsingUPIActivity screen = WalletFlow.tile(home, 901);
        pay(screen, "250");

        Intent upi = WalletFlow.waitForUpiApp(screen);
        assertEquals("250", WalletFlow.param(upi, "am"));
        // Only after the stub records this reference as paid does the UPI app's answer arrive.
        WalletApi.pay(WalletFlow.param(upi, "tr"));
        WalletFlow.answerUpi(screen, "txnId=T9&responseCode=00&Status=SUCCESS");

        TextView balance = screen.findViewById(R.id.balance);
        // Store.money formats the sum so the test can look for the text the screen shows, for
        // example before + 250.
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
        // An amount over the limit shows the error and starts no intent at all.
        assertNull(AppFlow.peekIntent(screen));

        pay(screen, "400");
        Intent upi = WalletFlow.waitForUpiApp(screen);
        // A valid amount hides the earlier error.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("400", WalletFlow.param(upi, "am"));
        // A null answer from the UPI app is shown as a cancelled payment.
        WalletFlow.answerUpi(screen, null);
        assertEquals("Payment cancelled", ((TextView) screen.findViewById(R.id.upi_status)).getText().toString());
    }

    /** Tile 904: the user's add-balance QR image, a UPI link to the UPI id the screen prints. */
    @Test
    public void scanPayShowsTheUsersQr() throws Exception {
        ScanPayActivity screen = WalletFlow.tile(home, 904);
        TextView upiId = screen.findViewById(R.id.upi_id);
        AppFlow.waitUntil("the QR", () -> upiId.getText().length() > 0 && screen.qrView.getDrawable() != null);
        assertEquals("samplepay." + WalletFlow.USER + "@icici", upiId.getText().toString());

        // Reads the QR image from the URL SessionStore holds for the screen and decodes it with
        // ZXing.
        BufferedImage image = ImageIO.read(new URL(new SessionStore(screen).getQr()));
        // getRGB with an offset of 0 and a scansize equal to the width packs the pixels row by
        // row, which is the layout RGBLuminanceSource expects.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        // The decoded link's pa parameter is the same UPI id the screen prints.
        assertEquals(upiId.getText().toString(), Uri.parse(link).getQueryParameter("pa"));
        // The shown drawable is exactly as wide as the source image.
        assertEquals(image.getWidth(), screen.qrView.getDrawable().getIntrinsicWidth());
    }
}
