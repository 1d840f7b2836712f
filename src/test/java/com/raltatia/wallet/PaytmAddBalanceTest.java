/*
 * Tests the Paytm add-money flow from the home screen through the payment gateway to the wallet
 * credit stored on the server. Each test logs in through WalletFlow and calls pay, which opens
 * home tile 903, picks a payment mode and submits an amount. The test then reads the resulting
 * alert and compares the balances held in the server's user record. The PaymentGateway singleton
 * decides whether a payment succeeds. The paid tests set it to true, while the unpaid test leaves
 * it alone and relies on it not being paid when that test starts.
 */
package com.raltatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.paytm.activity.AddBalanceActivity;
import com.raltatia.paytm.activity.AddMoneyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.constants.AppConstants;
import kf.PaymentGateway;
import stubserver.Store;
import stubserver.StubServer;
import testsupport.AppFlow;
import testsupport.WalletFlow;

@RunWith(RobolectricTestRunner.class)
public class PaytmAddBalanceTest {

    /**
     * Must be set by each test before pay() runs, because pay() opens its tile from this home.
     */
    private CustomActivity home;

    @After
    public void forget() {
        WalletFlow.done();
    }

    /** Opens Paytm add money (home tile 903), picks the mode and pays the amount. */
    private AddBalanceActivity pay(int mode, String amount) {
        AddMoneyActivity addMoney = WalletFlow.tile(home, 903);
        addMoney.findViewById(mode).performClick();
        // The amount screen is the activity that the mode click starts. The cast fails if that
        // click started anything else.
        AddBalanceActivity screen = (AddBalanceActivity) AppFlow.follow(addMoney);
        ((EditText) screen.findViewById(R.id.input_amount)).setText(amount);
        // The result arrives later, so callers wait for the alert themselves; the returned screen
        // lets them inspect its views afterwards.
        screen.findViewById(R.id.btn_add).performClick();
        return screen;
    }

    @Test
    public void paidPaymentCreditsTheWalletAndChecksTheStatus() {
        home = WalletFlow.home(WalletFlow.USER, WalletFlow.PASSWORD);
        StubServer server = StubServer.start();
        // The store's user record is read directly, so its balance field shows the credit without
        // another lookup.
        Store.User user = server.store.user(WalletFlow.USER);
        double before = user.balance;
        // Makes the gateway report success, so the amount is credited.
        PaymentGateway.getInstance().setPaid(true);

        AddMoneyActivity addMoney = WalletFlow.tile(home, 903);
        // The credit-card wallet charge label shows that the add-money screen has loaded its
        // charges before a mode is chosen.
        AppFlow.waitUntil("the charges", () -> ((TextView) addMoney.findViewById(R.id.charges_ccwallet)).getText().toString().equals("Charges : 1.80%"));
        // pay() opens tile 903 again, so this payment runs on a fresh add-money screen, not on the
        // one just checked.
        AddBalanceActivity screen = pay(R.id.mode_dcupi, "1000");

        String text = WalletFlow.waitForAlert();
        // The alert text is the assertion message, so a failure shows what the alert actually
        // said.
        assertTrue(text, text.contains("Thank you") && text.contains("₹ 1000 added to your main wallet"));
        assertEquals(before + 1000, user.balance, 0.001);
        // The expected home balance is the rupee prefix followed by Store.money of the new total,
        // for example the total for 2500 plus 1000.
        String balance = AppConstants.rupeePrefix + Store.money(before + 1000);
        AppFlow.waitUntil("the home's new balance", () -> home.balanceText.getText().toString().equals(balance));
        // After a successful payment the amount box is cleared.
        assertEquals("", ((EditText) screen.findViewById(R.id.input_amount)).getText().toString());
    }

    @Test
    public void unpaidPaymentShowsTheFailureAndCreditsNothing() {
        home = WalletFlow.home(WalletFlow.USER, WalletFlow.PASSWORD);
        Store.User user = StubServer.store().user(WalletFlow.USER);
        double before = user.balance;

        // The gateway is not set to paid here, so this payment is expected to fail.
        pay(R.id.mode_netbanking, "1000");

        String text = WalletFlow.waitForAlert();
        assertTrue(text, text.contains("FAILED") && text.contains("Payment failed"));
        assertEquals(before, user.balance, 0.001);
    }

    /** A checksum call that fails (here the host cannot be found) clears the dialog and says so. */
    @Test
    public void aFailedChecksumCallClearsTheDialogAndSaysSo() {
        home = WalletFlow.home(WalletFlow.USER, WalletFlow.PASSWORD);
        String base = AppConstants.baseApiUrl;
        // .invalid is a reserved top-level domain that never resolves, so the checksum request
        // fails before it reaches any server.
        AppConstants.baseApiUrl = "https://checksum.invalid/ws";
        try {
            AddBalanceActivity screen = pay(R.id.mode_netbanking, "1000");
            assertTrue(WalletFlow.waitForAlert().contains(screen.getString(R.string.server)));
            assertFalse(screen.progressDialog.isShowing());
        } finally {
            // Restored in finally because baseApiUrl is a static that every later test reads.
            AppConstants.baseApiUrl = base;
        }
    }

    /** With the gateway offered for the DMR wallet only, the top-up goes to the DMR wallet. */
    @Test
    public void dmrOnlyGatewayCreditsTheDmrWallet() {
        Store.User user = StubServer.store().user(WalletFlow.USER);
        // Set before logging in, so the profile the app loads already carries the flag. It is
        // removed in finally because this user record is shared with later tests.
        user.profile.put("enablepgmain", "false");
        try {
            home = WalletFlow.home(WalletFlow.USER, WalletFlow.PASSWORD);
            double main = user.balance;
            double dmr = user.dmrBalance;
            PaymentGateway.getInstance().setPaid(true);

            AddBalanceActivity screen = pay(R.id.mode_ccwallet, "300");
            // The main-wallet option is hidden when only the DMR wallet can take the top-up.
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.main).getVisibility());

            assertTrue(WalletFlow.waitForAlert().contains("added to your dmr wallet"));
            assertEquals(dmr + 300, user.dmrBalance, 0.001);
            // The 300 lands only in the DMR balance, and the main balance stays as it was.
            assertEquals(main, user.balance, 0.001);
        } finally {
            user.profile.remove("enablepgmain");
        }
    }

    @Test
    public void emptyAmountShowsItsMessage() {
        home = WalletFlow.home(WalletFlow.USER, WalletFlow.PASSWORD);
        // An empty amount is stopped on the screen. The error text becomes visible with the amount
        // message, and the UPI amount view stays visible.
        AddBalanceActivity screen = pay(R.id.mode_upi, "");
        TextView error = screen.findViewById(R.id.errorinputAmount);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.err_msg_rbl_amt), error.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upiamount).getVisibility());
    }
}
