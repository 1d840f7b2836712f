/*
 * Exercises the recharge, bill and booking screens opened from home tiles, under Robolectric
 * against the server store that AppFlow provides. Before each test, the user's two wallet balances
 * and the store's transaction count are remembered, and the home screen is opened with a session
 * on it. After each test, those balances are written back and every transaction added since is cut
 * off while the store's monitor is held, so tests can spend money in any order. Tests open a tile
 * with RechargeFlow, pick an operator, fill the form's public fields, and then check dialogs, the
 * session balance and the store's transaction rows.
 */
package recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.DthActivity;
import com.raltatia.activity.DyanmicActivity;
import com.raltatia.activity.JioBookingActivity;
import com.raltatia.activity.OperatorsActivity;
import com.raltatia.activity.PancardActivity;
import com.raltatia.activity.PrepaidActivity;
import com.raltatia.model.GetOperatorBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.constants.AppConstants;
import app.session.SessionStore;
import data.AppData;
import stubserver.RechargeApi;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.HomeFlow;
import testsupport.RechargeFlow;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * This retail login is used by every test, and its store record is the one the teardown
     * restores.
     */
    static final String USER = "9800000001";

    Store store;
    CustomActivity home;
    SessionStore session;

    /**
     * Snapshots taken in openHome before the app can spend anything, and written back by
     * restoreTheWallet.
     */
    double balance, dmrBalance;
    /**
     * Size of the store's whole transaction list, not just this user's. The teardown removes every
     * entry from this index on.
     */
    int transactions;

    @Before
    public void openHome() {
        store = AppFlow.server().store;
        balance = store.user(USER).balance;
        dmrBalance = store.user(USER).dmrBalance;
        transactions = store.transactions.size();
        home = HomeFlow.home(USER, "retail@123");
        session = new SessionStore(home);
    }

    /** Leaves the stand-in's user as the other tests expect it. */
    @After
    public void restoreTheWallet() {
        // Holds the store's monitor, as RemitApi.reset does, while the balances and the list are
        // put back.
        synchronized (store) {
            store.user(USER).balance = balance;
            store.user(USER).dmrBalance = dmrBalance;
            // subList(...).clear() removes entries in place from the saved index to the end. For
            // example, with a count of 3 and two rows added, entries 3 and 4 go.
            store.transactions.subList(transactions, store.transactions.size()).clear();
        }
    }

    @Test
    public void eachTileListsItsTypesOperatorsAndOpensTheirForm() {
        // Tile codes that open operator lists. Tiles 107, 403 and 404 are left out because they
        // open forms directly, as later checks show.
        int[] tiles = {100, 101, 102, 103, 104, 105, 106, 201, 202, 203, 204, 205, 206, 299, 300, 301, 302, 303, 304, 305, 306, 307,
                308, 309, 310, 311, 312, 313, 401};
        for (int tile : tiles) {
            OperatorsActivity list = (OperatorsActivity) RechargeFlow.tile(home, tile);
            // The tile code is the failure message, so a failure names the tile that listed no
            // operators.
            assertFalse("tile " + tile, list.operators.isEmpty());
            for (GetOperatorBean operator : list.operators) {
                // Every listed operator must have the list's own provider type.
                assertEquals(list.type, operator.getProvidertype());
            }
        }
        // A disabled operator is left out.
        assertEquals(3, ((OperatorsActivity) RechargeFlow.tile(home, 101)).operatorList.getAdapter().getCount());

        assertTrue(RechargeFlow.choose(RechargeFlow.tile(home, 101), "Jio") instanceof PrepaidActivity);
        assertTrue(RechargeFlow.choose(RechargeFlow.tile(home, 102), "Dish TV") instanceof DthActivity);
        // MSEDCL's form builds extra fields into fieldInputs in order: here a text field, then a
        // two-item spinner.
        DyanmicActivity bill = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.tile(home, 204), "MSEDCL");
        assertEquals("Consumer Number", bill.numberInput.getHint().toString());
        assertEquals("Billing Unit", ((EditText) bill.fieldInputs[0]).getHint().toString());
        Spinner billType = (Spinner) bill.fieldInputs[1];
        assertEquals(2, billType.getAdapter().getCount());
        assertEquals("Advance", billType.getAdapter().getItem(1));
        assertEquals(View.VISIBLE, bill.customerMobileInput.getVisibility());

        // This fixed-price operator fills in 1500, locks the amount and hides the customer mobile
        // field.
        DyanmicActivity connection = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.tile(home, 401), "Tata Play New Connection");
        assertEquals("1500", connection.amountInput.getText().toString());
        assertFalse(connection.amountInput.isEnabled());
        assertEquals(View.GONE, connection.customerMobileInput.getVisibility());

        // Tile 107 skips the operator list and opens the form with the GLF operator already
        // chosen.
        DyanmicActivity playStore = (DyanmicActivity) RechargeFlow.tile(home, 107);
        assertEquals("GLF", playStore.operator.getProvidercode());
    }

    @Test
    public void rechargeSucceedsTheBalanceDropsAndTheTransactionIsRecorded() {
        // The session stores the balance as a string, which is parsed here for the arithmetic
        // below.
        double before = Double.parseDouble(session.getUserBalance());
        int count = store.transactionsOf(store.user(USER)).size();
        DyanmicActivity form = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.tile(home, 101), "Airtel");
        // Airtel prepaid does not ask for the PIN, so the PIN field is hidden and left empty.
        assertEquals(View.GONE, form.pinInput.getVisibility());
        form.numberInput.setText("9876543210");
        form.amountInput.setText("149");
        form.submitButton.performClick();

        assertTrue(AppFlow.waitForDialogText().contains("successful"));
        // The session and the form's label must both drop by exactly 149. The label uses
        // balanceText as its prefix, while the home uses rupeePrefix.
        assertEquals(before - 149, Double.parseDouble(session.getUserBalance()), 0.001);
        assertEquals(AppConstants.balanceText + Store.money(before - 149), form.balanceText.getText().toString());
        List<Map<String, Object>> mine = store.transactionsOf(store.user(USER));
        assertEquals(count + 1, mine.size());
        // Index 0 is taken as the user's newest transaction. The amount is stored formatted, so
        // 149 is stored as 149.00.
        assertEquals("9876543210", mine.get(0).get("mn"));
        assertEquals("149.00", mine.get(0).get("amt"));
        assertEquals("Airtel", mine.get(0).get("providername"));
        assertEquals("SUCCESS", mine.get(0).get("status"));

        // The home screen reloads: its balance and its last ten show the recharge.
        HomeFlow.waitForReplies(home);
        assertEquals(AppConstants.rupeePrefix + Store.money(before - 149), ((TextView) home.findViewById(R.id.bal)).getText().toString());
        // The last-ten list lives in the home fragment's view, not in the activity's own layout.
        RecyclerView lastTen = HomeFlow.fragment(home).getView().findViewById(R.id.lastten_horizontal_recycler_view);
        // Lays the list out so that a view holder exists for position 0; otherwise
        // findViewHolderForAdapterPosition would give null.
        HomeFlow.layOut(lastTen);
        View row = lastTen.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Airtel", ((TextView) row.findViewById(R.id.provider)).getText().toString());
        assertEquals("9876543210", ((TextView) row.findViewById(R.id.mn)).getText().toString());
    }

    @Test
    public void aReplyAfterTheFormIsLeftShowsNoDialog() {
        DyanmicActivity form = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.tile(home, 101), "Airtel");
        form.numberInput.setText("9876543210");
        form.amountInput.setText("149");
        form.submitButton.performClick();
        // Leaves the form right after submitting, before the reply comes back.
        form.onBackPressed();

        // The test treats the submit button becoming enabled again as the sign that the reply was
        // handled.
        AppFlow.waitUntil("the reply", () -> form.submitButton.isEnabled());
        // Passes when no dialog was ever made, or when the latest one is not showing.
        assertTrue(AppFlow.latestDialog() == null || !AppFlow.latestDialog().isShowing());
    }

    @Test
    public void wrongEntriesShowTheirFieldsMessageAndSendNothing() {
        int count = store.transactionsOf(store.user(USER)).size();
        DyanmicActivity form = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.tile(home, 204), "MSEDCL");
        // Each click meets only the first problem, in this order: empty number, bad number,
        // billing unit, empty amount, amount range.
        form.submitButton.performClick();
        assertEquals("Enter Consumer Number", form.numberInput.getError().toString());

        // Eleven digits are rejected for the consumer number, while the twelve digits below pass.
        form.numberInput.setText("12345678901");
        form.submitButton.performClick();
        assertEquals("Enter a valid Consumer Number", form.numberInput.getError().toString());

        form.numberInput.setText("123456789012");
        form.submitButton.performClick();
        assertEquals("Enter Billing Unit", ((EditText) form.fieldInputs[0]).getError().toString());

        ((EditText) form.fieldInputs[0]).setText("4521");
        form.submitButton.performClick();
        assertEquals("Enter the amount", form.amountInput.getError().toString());

        // 50001 is one above the upper bound of 50000 named in the message.
        form.amountInput.setText("50001");
        form.submitButton.performClick();
        assertEquals("Enter an amount from \u20B9 10 to \u20B9 50000", form.amountInput.getError().toString());

        // Nothing reached the server: this user's transaction count is unchanged and no dialog
        // shows.
        assertEquals(count, store.transactionsOf(store.user(USER)).size());
        assertTrue(AppFlow.latestDialog() == null || !AppFlow.latestDialog().isShowing());
    }

    @Test
    public void amountAboveTheBalanceShowsTheServersFailure() {
        String before = session.getUserBalance();
        int count = store.transactionsOf(store.user(USER)).size();
        DyanmicActivity form = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.tile(home, 204), "MSEDCL");
        form.numberInput.setText("123456789012");
        ((EditText) form.fieldInputs[0]).setText("4521");
        // The amount is the whole part of the balance plus 1000, so a balance of 2543.50 gives
        // 3543. This is always above the balance, and the test relies on it staying within the
        // form's 10 to 50000 range.
        form.amountInput.setText(String.valueOf((int) Double.parseDouble(before) + 1000));
        form.submitButton.performClick();

        assertTrue(AppFlow.waitForDialogText().contains("Insufficient balance"));
        // Compared as strings, so the stored balance must not change at all.
        assertEquals(before, session.getUserBalance());
        assertEquals(count, store.transactionsOf(store.user(USER)).size());
    }

    @Test
    public void aTypeThatAsksForThePinSendsIt() {
        DyanmicActivity form = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.tile(home, 303), "HDFC Credit Card");
        // This card bill type asks for the PIN, so the field shows, and an empty PIN stops the
        // submit with the enter-PIN error.
        assertEquals(View.VISIBLE, form.pinInput.getVisibility());
        form.numberInput.setText("4111111111111111");
        form.amountInput.setText("500");
        form.submitButton.performClick();
        assertEquals(form.getString(R.string.enter_pin), form.pinInput.getError().toString());

        // 9999 is taken to be a PIN the server rejects, so the request goes out and the reply is
        // Wrong PIN.
        form.pinInput.setText("9999");
        form.submitButton.performClick();
        assertTrue(AppFlow.waitForDialogText().contains("Wrong PIN"));
    }

    @Test
    public void panBookingPaysTheSessionsPanAmount() {
        double before = Double.parseDouble(session.getUserBalance());
        PancardActivity form = (PancardActivity) RechargeFlow.tile(home, 403);
        // The form fills in the session's PAN amount, 107, and the balance must drop by that same
        // amount.
        assertEquals("107", form.amountInput.getText().toString());
        form.numberInput.setText("PSA12345");
        form.submitButton.performClick();

        assertTrue(AppFlow.waitForDialogText().contains("successful"));
        assertEquals(before - 107, Double.parseDouble(session.getUserBalance()), 0.001);
        assertEquals("PAN Card Coupon", store.transactionsOf(store.user(USER)).get(0).get("providername"));
    }

    @Test
    public void jioBookingNeedsTheCustomersOtp() {
        double before = Double.parseDouble(session.getUserBalance());
        JioBookingActivity form = (JioBookingActivity) RechargeFlow.tile(home, 404);
        form.numberInput.setText("9123456780");
        form.submitButton.performClick();
        // The first submit only asks for the customer's OTP, and the OTP box appears once that
        // reply arrives.
        AppFlow.waitUntil("the OTP box", () -> form.otpInput.getVisibility() == View.VISIBLE);

        String otp = RechargeApi.jioOtpFor("9123456780");
        // Types a code sure to be wrong: 111111 when the real code is 000000, otherwise 000000.
        form.otpInput.setText(otp.equals("000000") ? "111111" : "000000");
        form.submitButton.performClick();
        assertTrue(AppFlow.waitForDialogText().contains("Invalid OTP"));
        // Dismissed so that the next waitForDialogText reads the success dialog, not this one.
        AppFlow.latestDialog().dismiss();

        form.otpInput.setText(otp);
        form.submitButton.performClick();
        assertTrue(AppFlow.waitForDialogText().contains("successful"));
        // The booking costs 99, which is taken from the wallet only after the right OTP.
        assertEquals(before - 99, Double.parseDouble(session.getUserBalance()), 0.001);
    }

    @Test
    public void theStoredOperatorListOutlivesTheProviderTypes() {
        // The home host parses the stored list at its next start, before its own load returns.
        AppData.operatorList = new ArrayList<>();
        // Built on the application rather than an activity, like a fresh start; it reads the
        // operator list stored earlier and parses it into AppData.
        SessionStore atStart = new SessionStore(RuntimeEnvironment.getApplication());
        atStart.parseOperators(atStart.getOperatorList());
        // AppData was emptied first, so all 39 operators must come from the stored list alone.
        assertEquals(39, AppData.operatorList.size());
    }
}
