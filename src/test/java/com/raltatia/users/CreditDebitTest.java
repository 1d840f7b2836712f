/*
 * Credits and debits the seeded retailer from the distributor's account through tile 1702, then
 * checks the wallet balances in the shared store and the balances shown on the screen and at home.
 * Setup saves both balances and the number of stored transactions, and teardown restores them, so
 * that tests stay independent of one another. A second test turns on the PIN settings and walks
 * through a missing mode, a missing amount, a missing PIN and a wrong PIN, with no money moving.
 */
package com.raltatia.users;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.CreditAndDebitActivity;
import com.raltatia.activity.CustomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.constants.AppConstants;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.HomeFlow;
import testsupport.UserFlow;

/** Credit / debit (home panel tile 1702) of a distributor's retailer. */
@RunWith(RobolectricTestRunner.class)
public class CreditDebitTest {

    private Store.User dealer, retailer;
    private CustomActivity home;
    /**
     * Holds the dealer's balance at index 0 and the retailer's at index 1, as captured before each
     * test.
     */
    private double[] balances;
    /**
     * The transaction count before the test; anything appended after it is dropped in restore.
     */
    private int transactions;

    /** The stand-in's state is shared by the tests of one run: the wallets are put back. */
    @After
    public void restore() {
        dealer.balance = balances[0];
        retailer.balance = balances[1];
        java.util.List<?> all = AppFlow.server().store.transactions;
        // Clearing the sublist view removes only the entries this test appended, in place in the
        // store's own list.
        all.subList(transactions, all.size()).clear();
    }

    @Before
    public void signIn() {
        home = UserFlow.home("9800000002", "dealer@123");
        dealer = AppFlow.server().store.user("9800000002");
        retailer = AppFlow.server().store.user("9800000001");
        balances = new double[]{dealer.balance, retailer.balance};
        transactions = AppFlow.server().store.transactions.size();
    }

    private CreditAndDebitActivity open() {
        CreditAndDebitActivity screen = UserFlow.follow(HomeFlow.tapTile(home, 1702));
        // The usernames and payment modes load separately, so the screen is returned only once
        // both are set.
        AppFlow.waitUntil("the users and payment modes", () -> screen.usernames != null && screen.paymentModes != null);
        return screen;
    }

    private void fill(CreditAndDebitActivity screen, String mode, String amount, String pin) {
        screen.usernameInput.setText("9800000001");
        // The spinner position comes from the mode's index in the loaded list.
        screen.paymentModeSpinner.setSelection(screen.paymentModes.indexOf(mode));
        // Lets the spinner's selection settle before the other fields are set and the form is
        // submitted.
        UserFlow.idle();
        screen.amountInput.setText(amount);
        screen.infoInput.setText("cash at the counter");
        screen.pinInput.setText(pin);
        screen.findViewById(R.id.btn_credit_debit).performClick();
    }

    @Test
    public void creditAndDebitMoveBalanceBetweenTheTwoWallets() {
        CreditAndDebitActivity screen = open();
        double dealerBefore = dealer.balance, retailerBefore = retailer.balance;
        // The PIN is blank because the PIN settings are not enabled in this test.
        fill(screen, "Cash", "100", "");
        UserFlow.dialog("credited to 9800000001");
        assertEquals(dealerBefore - 100, dealer.balance, 0.001);
        assertEquals(retailerBefore + 100, retailer.balance, 0.001);
        // The screen shows the raw double after the rupee prefix, while the home screen formats
        // the same balance with Store.money.
        String shown = AppConstants.rupeePrefix + Double.valueOf(dealer.balance);
        AppFlow.waitUntil("the new balance", () -> screen.balanceText.getText().toString().equals(shown));
        TextView homeBalance = home.findViewById(R.id.bal);
        AppFlow.waitUntil("the home's balance", () -> homeBalance.getText().toString().equals(AppConstants.rupeePrefix + Store.money(dealer.balance)));

        // The debit button switches the screen to debit, so the next submit moves 40 back: 100 −
        // 40 leaves a net 60 transferred.
        screen.debitButton.performClick();
        fill(screen, "UPI", "40", "");
        UserFlow.dialog("debited from 9800000001");
        assertEquals(dealerBefore - 60, dealer.balance, 0.001);
        assertEquals(retailerBefore + 60, retailer.balance, 0.001);
    }

    @Test
    public void missingModeAmountOrPinShowsItsMessage() {
        // The PIN field only matters here, where both settings are enabled before the screen
        // opens.
        UserFlow.setting("ENABLEPIN", "true");
        UserFlow.setting("ENABLEPINFORFUNDTRANSFER", "true");
        CreditAndDebitActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pin).getVisibility());
        double dealerBefore = dealer.balance;

        // "Payment Mode" is the spinner's placeholder entry, so choosing it counts as no mode
        // selected.
        fill(screen, "Payment Mode", "100", "4321");
        UserFlow.dialog(screen.getString(R.string.select_payment));
        fill(screen, "Cash", "", "4321");
        assertEquals(screen.getString(R.string.err_msg_amountp), screen.amountError.getText().toString());
        fill(screen, "Cash", "100", "");
        assertEquals(screen.getString(R.string.enter_new_pin), screen.pinError.getText().toString());
        // A four-digit PIN passes the local check, so the server rejects it with a dialog.
        fill(screen, "Cash", "100", "0000");
        UserFlow.dialog("Wrong PIN");
        // None of the failed attempts changed the dealer's balance.
        assertEquals(dealerBefore, dealer.balance, 0.001);
    }
}
