/*
 * Covers four home tiles, each opened through EkoFlow.tile by its tile number: a payout screen
 * with beneficiaries, two settlement screens, and a tile that starts an outside payment activity
 * for a result. Tests compare view and dialog text with the retailer in the server store. Its
 * dmrBalance backs the payout wallet and its balance backs the first settlement, and
 * restoreWallets resets both after each test. The last two tests read the started intent from the
 * home screen's Robolectric shadow and hand a result back to it.
 */
package com.raltatia.ekodmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.ekosettlement.act.EkoSettlementActivity;
import com.raltatia.settlement.act.SettlementActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.session.SessionStore;
import in.co.eko.ekopay.EkoPayActivity;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.EkoFlow;
import testsupport.HomeFlow;

/** The third transfer tile, the two settlement tiles and the Eko AEPS tile (EkoPay). */
@RunWith(RobolectricTestRunner.class)
public class TilesTest {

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

    private static String text(Activity screen, int id) {
        return AppFlow.texts(screen.findViewById(id));
    }

    @Test
    public void thirdTileAddsABeneficiaryAndPaysItWithinTheLimits() {
        Store.User retailer = EkoFlow.retailer();
        double wallet = retailer.dmrBalance;
        // Tile 1103 opens the payout screen; Store.money formats the expected balance the same way
        // the screen does.
        Activity clare = EkoFlow.tile(home, 1103);
        assertEquals("Payouts\nIMPS payouts reach the account within minutes.\n", text(clare, R.id.notice));
        assertEquals("Money transfer wallet ₹ " + Store.money(wallet) + "\n", text(clare, R.id.balance));

        EkoFlow.click(clare, R.id.btn_add_beneficiary, home);
        EkoFlow.type(clare, R.id.input_acname, "Neha Joshi");
        EkoFlow.type(clare, R.id.input_acno, "987654321098");
        EkoFlow.type(clare, R.id.input_ifsc, "UTIB0000789");
        EkoFlow.type(clare, R.id.input_benemobile, "9855555555");
        EkoFlow.click(clare, R.id.btn_save_beneficiary, home);
        assertTrue(EkoFlow.rows(clare, R.id.beneficiary_list).contains("Neha Joshi (9855555555) | A/C 987654321098  IFSC UTIB0000789"));

        EkoFlow.tapRow(clare, R.id.beneficiary_list, "Neha Joshi", R.id.row_action, home);
        // A lone "." is no number and gets the err_amt message. 50 is below the 100 minimum, and
        // this screen's maximum is 5000, not the 25000 of the other transfer flow.
        EkoFlow.type(clare, R.id.input_amt, ".");
        EkoFlow.click(clare, R.id.btn_transfer, home);
        assertEquals(clare.getString(R.string.err_amt), String.valueOf(((EditText) clare.findViewById(R.id.input_amt)).getError()));
        EkoFlow.type(clare, R.id.input_amt, "50");
        EkoFlow.click(clare, R.id.btn_transfer, home);
        assertEquals("Min amt 100, Max amt 5000.", String.valueOf(((EditText) clare.findViewById(R.id.input_amt)).getError()));
        EkoFlow.type(clare, R.id.input_amt, "250");
        EkoFlow.click(clare, R.id.btn_transfer, home);
        assertTrue(AppFlow.waitForDialogText().contains("₹ 250.00 sent to Neha Joshi (A/C 987654321098)"));
        // The check reads dmrBalance from the same Store.User fetched before the send, so it sees
        // the server's debit of 250.
        assertEquals(wallet - 250, retailer.dmrBalance, 0.001);
        assertEquals("Money transfer wallet ₹ " + Store.money(wallet - 250) + "\n", text(clare, R.id.balance));
        assertTrue(EkoFlow.rows(clare, R.id.transaction_list).startsWith("Neha Joshi  ₹ 250.00  SUCCESS | A/C 987654321098"));
    }

    @Test
    public void aepsSettlementAddsAnAccountSettlesToItAndDeletesIt() {
        Store.User retailer = EkoFlow.retailer();
        // This settlement tile works from balance, not dmrBalance.
        double wallet = retailer.balance;
        Activity settlement = EkoFlow.tile(home, 1002);
        assertTrue(settlement instanceof SettlementActivity);
        assertEquals("Balance to settle ₹ " + Store.money(wallet) + "\n", text(settlement, R.id.balance));

        EkoFlow.click(settlement, R.id.btn_add_account, home);
        EkoFlow.type(settlement, R.id.input_acname, "Ravi Kumar Sharma");
        EkoFlow.type(settlement, R.id.input_acno, "112233445566");
        EkoFlow.type(settlement, R.id.input_ifsc, "KKBK0000101");
        EkoFlow.type(settlement, R.id.input_bank, "Kotak Mahindra Bank");
        EkoFlow.click(settlement, R.id.btn_save_account, home);
        assertTrue(EkoFlow.rows(settlement, R.id.account_list).contains("Ravi Kumar Sharma | Kotak Mahindra Bank A/C 112233445566  IFSC KKBK0000101"));

        EkoFlow.tapRow(settlement, R.id.account_list, "Ravi Kumar", R.id.row_action, home);
        // One more than the whole balance is refused with a dialog before anything is settled.
        EkoFlow.type(settlement, R.id.input_amt, String.valueOf(wallet + 1));
        EkoFlow.click(settlement, R.id.btn_settle, home);
        assertTrue(AppFlow.waitForDialogText().contains("The amount is above the balance to settle"));
        EkoFlow.type(settlement, R.id.input_amt, "700");
        EkoFlow.click(settlement, R.id.btn_settle, home);
        assertTrue(AppFlow.waitForDialogText().startsWith("SUCCESS\n₹ 700.00 settled to Ravi Kumar Sharma (A/C 112233445566) by IMPS"));
        assertEquals(wallet - 700, retailer.balance, 0.001);
        assertEquals("Balance to settle ₹ " + Store.money(wallet - 700) + "\n", text(settlement, R.id.balance));

        EkoFlow.tapRow(settlement, R.id.account_list, "Ravi Kumar", R.id.row_delete, home);
        EkoFlow.dialogButton(cn.pedant.SweetAlert.R.id.confirm_button, home);
        // Deleting the added account leaves one row, the account that was listed before the test
        // added its own.
        assertEquals(1, ((android.widget.LinearLayout) settlement.findViewById(R.id.account_list)).getChildCount());
    }

    @Test
    public void ekoSettlementSettlesTheEkoBalanceByNeft() {
        Activity settlement = EkoFlow.tile(home, 1003);
        assertTrue(settlement instanceof EkoSettlementActivity);
        // This screen starts with a settle balance of 1800.00, and its one account row hides its
        // delete button.
        assertEquals("Balance to settle ₹ 1800.00\n", text(settlement, R.id.balance));
        View row = ((android.widget.LinearLayout) settlement.findViewById(R.id.account_list)).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.row_delete).getVisibility());

        EkoFlow.tapRow(settlement, R.id.account_list, "Ravi Sharma", R.id.row_action, home);
        settlement.findViewById(R.id.neft).performClick();
        EkoFlow.type(settlement, R.id.input_amt, "800");
        EkoFlow.click(settlement, R.id.btn_settle, home);
        assertTrue(AppFlow.waitForDialogText().startsWith("PENDING\n₹ 800.00 settled to Ravi Sharma (A/C 30009876543) by NEFT"));
        assertEquals("Balance to settle ₹ 1000.00\n", text(settlement, R.id.balance));
        // The SessionStore keeps the whole balance line, 1800 - 800 = 1000, without the trailing
        // newline the view text adds.
        assertEquals("Balance to settle ₹ 1000.00", new SessionStore(settlement).getEkoStBalStr());
    }

    @Test
    public void ekoAepsTileStartsEkoPayWhoseResultReloadsTheProfile() throws Exception {
        // Tile 1005 starts an activity for a result, so the intent is read from the shadow's
        // for-result queue rather than from tapTile.
        HomeFlow.tapTile(home, 1005);
        HomeFlow.waitForReplies(home);
        Intent intent = ekoPayStarted(home);
        assertEquals("20810001", intent.getStringExtra("user_code"));
        assertEquals("Sample Pay", intent.getStringExtra("partner_name"));
        // Only the presence of a secret key is checked, never its value.
        assertFalse(intent.getStringExtra("secret_key").isEmpty());

        Activity ekoPay = AppFlow.open(intent);
        // Backing out of the payment screen sets a result whose JSON status is "cancelled".
        ekoPay.onBackPressed();
        Intent result = shadowOf(ekoPay).getResultIntent();
        assertEquals("cancelled", new JSONObject(result.getStringExtra("result")).getString("status"));

        // The server balance is raised by 125 before the result arrives, so a match proves the
        // home screen reloaded the profile when handling the result.
        EkoFlow.retailer().balance += 125;
        shadowOf(home).receiveResult(intent, shadowOf(ekoPay).getResultCode(), result);
        HomeFlow.waitForReplies(home);
        assertEquals(EkoFlow.retailer().balance, Double.parseDouble(new SessionStore(home).getUserBalance()), 0.001);
    }

    @Test
    public void ekoAepsTileTellsAnOutletWithoutEkoAeps() {
        // An outlet without this service gets a toast and no activity is started.
        CustomActivity dealer = HomeFlow.home("9800000002", "dealer@123");
        HomeFlow.tapTile(dealer, 1005);
        HomeFlow.waitForReplies(dealer);
        assertEquals("Eko AEPS is not active for this outlet", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ekoPayStarted(dealer));
    }

    /** The EkoPay screen the home screen started for its result, or null. */
    private static Intent ekoPayStarted(CustomActivity home) {
        // Drains the queue of activities started for a result and returns the first EkoPayActivity
        // intent. Each entry read is consumed, so a second call would not find the same intent
        // again.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent().getClassName().equals(EkoPayActivity.class.getName())) {
                return next.intent;
            }
        }
        return null;
    }
}
