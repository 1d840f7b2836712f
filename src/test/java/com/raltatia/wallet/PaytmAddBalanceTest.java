package com.raltatia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.model.RechargeBean;
import com.raltatia.paytm.activity.AddBalanceActivity;
import com.raltatia.paytm.activity.AddMoneyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.constants.AppConstants;
import app.session.SessionStore;
import kf.PaymentGateway;
import stubserver.Store;
import stubserver.StubServer;
import testsupport.AppFlow;
import testsupport.WalletFlow;

@RunWith(RobolectricTestRunner.class)
public class PaytmAddBalanceTest {

    private final List<String> refreshes = new ArrayList<>();

    @After
    public void forgetListener() {
        AppConstants.cacheI = null;
    }

    /** Opens Paytm add money, picks the mode and pays the amount. */
    private AddBalanceActivity pay(int mode, String amount) {
        AddMoneyActivity addMoney = WalletFlow.open(AddMoneyActivity.class);
        addMoney.findViewById(mode).performClick();
        AddBalanceActivity screen = (AddBalanceActivity) AppFlow.follow(addMoney);
        ((EditText) screen.findViewById(R.id.input_amount)).setText(amount);
        screen.findViewById(R.id.btn_add).performClick();
        return screen;
    }

    @Test
    public void paidPaymentCreditsTheWalletAndChecksTheStatus() {
        StubServer server = WalletFlow.login("9800000001", "retail@123");
        AppConstants.cacheI = (SessionStore session, RechargeBean bean, String action, String userId) -> refreshes.add(session.getUserBalance());
        Store.User user = server.store.user("9800000001");
        double before = user.balance;
        PaymentGateway.getInstance().setPaid(true);

        AddMoneyActivity addMoney = WalletFlow.open(AddMoneyActivity.class);
        AppFlow.waitUntil("the charges", () -> ((TextView) addMoney.findViewById(R.id.charges_ccwallet)).getText().toString().equals("Charges : 1.80%"));
        AddBalanceActivity screen = pay(R.id.mode_dcupi, "1000");

        String text = WalletFlow.waitForAlert();
        assertTrue(text, text.contains("Thank you") && text.contains("₹ 1000 added to your main wallet"));
        assertEquals(before + 1000, user.balance, 0.001);
        AppFlow.waitUntil("the status check", () -> !refreshes.isEmpty());
        assertEquals(Store.money(before + 1000), refreshes.get(0));
        assertEquals("", ((EditText) screen.findViewById(R.id.input_amount)).getText().toString());
    }

    @Test
    public void unpaidPaymentShowsTheFailureAndCreditsNothing() {
        StubServer server = WalletFlow.login("9800000001", "retail@123");
        Store.User user = server.store.user("9800000001");
        double before = user.balance;

        pay(R.id.mode_netbanking, "1000");

        String text = WalletFlow.waitForAlert();
        assertTrue(text, text.contains("FAILED") && text.contains("Payment failed"));
        assertEquals(before, user.balance, 0.001);
    }

    /** With the gateway offered for the DMR wallet only, the top-up goes to the DMR wallet. */
    @Test
    public void dmrOnlyGatewayCreditsTheDmrWallet() {
        Store.User user = AppFlow.server().store.user("9800000001");
        user.profile.put("enablepgmain", "false");
        try {
            WalletFlow.login("9800000001", "retail@123");
            double main = user.balance;
            double dmr = user.dmrBalance;
            PaymentGateway.getInstance().setPaid(true);

            AddBalanceActivity screen = pay(R.id.mode_ccwallet, "300");
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.main).getVisibility());

            assertTrue(WalletFlow.waitForAlert().contains("added to your dmr wallet"));
            assertEquals(dmr + 300, user.dmrBalance, 0.001);
            assertEquals(main, user.balance, 0.001);
        } finally {
            user.profile.remove("enablepgmain");
        }
    }

    @Test
    public void emptyAmountShowsItsMessage() {
        WalletFlow.login("9800000001", "retail@123");
        AddBalanceActivity screen = pay(R.id.mode_upi, "");
        TextView error = screen.findViewById(R.id.errorinputAmount);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.err_msg_rbl_amt), error.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upiamount).getVisibility());
    }
}
