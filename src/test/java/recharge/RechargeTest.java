package recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.raltatia.activity.DthActivity;
import com.raltatia.activity.DyanmicActivity;
import com.raltatia.activity.JioBookingActivity;
import com.raltatia.activity.OperatorsActivity;
import com.raltatia.activity.PancardActivity;
import com.raltatia.activity.PrepaidActivity;
import com.raltatia.model.GetOperatorBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import testsupport.RechargeFlow;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    static final String USER = "9800000001";

    Store store;
    SessionStore session;

    @Before
    public void logIn() {
        store = AppFlow.server().store;
        session = RechargeFlow.login(USER, "retail@123");
    }

    @Test
    public void eachTileListsItsTypesOperatorsAndOpensTheirForm() {
        String[] types = {"R-Offer", "Prepaid", "DTH", "Data Card", "FASTag", "Cable TV", "Wallets", "Postpaid", "Landline", "Broadband",
                "Electricity", "Gas", "Water Bill", "Insurance Payment API", "Traffic Challan", "Loan Repayment", "Clubs and Associations",
                "Credit Card Bill", "Education Fees", "Health Insurance", "Hospital", "Housing Society", "Life Insurance", "LPG Gas",
                "Municipal Services", "Municipal Taxes", "Mutual Fund", "Subscription Fees", "DTH CONNECTION"};
        for (String type : types) {
            OperatorsActivity list = RechargeFlow.operators(type, type);
            assertFalse(type, list.operators.isEmpty());
            for (GetOperatorBean operator : list.operators) {
                assertEquals(type, operator.getProvidertype());
            }
        }
        // A disabled operator is left out.
        assertEquals(3, RechargeFlow.operators("Mobile", "Prepaid").operatorList.getAdapter().getCount());

        assertTrue(RechargeFlow.choose(RechargeFlow.operators("Mobile", "Prepaid"), "Jio") instanceof PrepaidActivity);
        assertTrue(RechargeFlow.choose(RechargeFlow.operators("DTH", "DTH"), "Dish TV") instanceof DthActivity);
        DyanmicActivity bill = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.operators("Electricity", "Electricity"), "MSEDCL");
        assertEquals("Consumer Number", bill.numberInput.getHint().toString());
        assertEquals("Billing Unit", ((EditText) bill.fieldInputs[0]).getHint().toString());
        Spinner billType = (Spinner) bill.fieldInputs[1];
        assertEquals(2, billType.getAdapter().getCount());
        assertEquals("Advance", billType.getAdapter().getItem(1));
        assertEquals(View.VISIBLE, bill.customerMobileInput.getVisibility());

        DyanmicActivity connection = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.operators("New DTH", "DTH CONNECTION"), "Tata Play New Connection");
        assertEquals("1500", connection.amountInput.getText().toString());
        assertFalse(connection.amountInput.isEnabled());
        assertEquals(View.GONE, connection.customerMobileInput.getVisibility());
    }

    @Test
    public void rechargeSucceedsTheBalanceDropsAndTheTransactionIsRecorded() {
        double before = Double.parseDouble(session.getUserBalance());
        int count = store.transactionsOf(store.user(USER)).size();
        DyanmicActivity form = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.operators("Mobile", "Prepaid"), "Airtel");
        assertEquals(View.GONE, form.pinInput.getVisibility());
        form.numberInput.setText("9876543210");
        form.amountInput.setText("149");
        form.submitButton.performClick();

        assertTrue(AppFlow.waitForDialogText().contains("successful"));
        assertEquals(before - 149, Double.parseDouble(session.getUserBalance()), 0.001);
        assertEquals(AppConstants.balanceText + Store.money(before - 149), form.balanceText.getText().toString());
        List<Map<String, Object>> mine = store.transactionsOf(store.user(USER));
        assertEquals(count + 1, mine.size());
        assertEquals("9876543210", mine.get(0).get("mn"));
        assertEquals("149.00", mine.get(0).get("amt"));
        assertEquals("Airtel", mine.get(0).get("providername"));
        assertEquals("SUCCESS", mine.get(0).get("status"));
    }

    @Test
    public void wrongEntriesShowTheirFieldsMessageAndSendNothing() {
        int count = store.transactionsOf(store.user(USER)).size();
        DyanmicActivity form = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.operators("Electricity", "Electricity"), "MSEDCL");
        form.submitButton.performClick();
        assertEquals("Enter Consumer Number", form.numberInput.getError().toString());

        form.numberInput.setText("12345678901");
        form.submitButton.performClick();
        assertEquals("Enter a valid Consumer Number", form.numberInput.getError().toString());

        form.numberInput.setText("123456789012");
        form.submitButton.performClick();
        assertEquals("Enter Billing Unit", ((EditText) form.fieldInputs[0]).getError().toString());

        ((EditText) form.fieldInputs[0]).setText("4521");
        form.submitButton.performClick();
        assertEquals("Enter the amount", form.amountInput.getError().toString());

        form.amountInput.setText("50001");
        form.submitButton.performClick();
        assertEquals("Enter an amount from \u20B9 10 to \u20B9 50000", form.amountInput.getError().toString());

        assertEquals(count, store.transactionsOf(store.user(USER)).size());
        assertTrue(AppFlow.latestDialog() == null || !AppFlow.latestDialog().isShowing());
    }

    @Test
    public void amountAboveTheBalanceShowsTheServersFailure() {
        String before = session.getUserBalance();
        int count = store.transactionsOf(store.user(USER)).size();
        DyanmicActivity form = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.operators("Electricity", "Electricity"), "MSEDCL");
        form.numberInput.setText("123456789012");
        ((EditText) form.fieldInputs[0]).setText("4521");
        form.amountInput.setText(String.valueOf((int) Double.parseDouble(before) + 1000));
        form.submitButton.performClick();

        assertTrue(AppFlow.waitForDialogText().contains("Insufficient balance"));
        assertEquals(before, session.getUserBalance());
        assertEquals(count, store.transactionsOf(store.user(USER)).size());
    }

    @Test
    public void aTypeThatAsksForThePinSendsIt() {
        DyanmicActivity form = (DyanmicActivity) RechargeFlow.choose(RechargeFlow.operators("Credit Card", "Credit Card Bill"), "HDFC Credit Card");
        assertEquals(View.VISIBLE, form.pinInput.getVisibility());
        form.numberInput.setText("4111111111111111");
        form.amountInput.setText("500");
        form.submitButton.performClick();
        assertEquals(form.getString(com.raltatia.R.string.enter_pin), form.pinInput.getError().toString());

        form.pinInput.setText("9999");
        form.submitButton.performClick();
        assertTrue(AppFlow.waitForDialogText().contains("Wrong PIN"));
    }

    @Test
    public void repeatRechargeOpensTheFilledScreen() {
        for (String type : new String[] {"Prepaid", "DTH"}) {
            GetOperatorBean operator = RechargeFlow.operators(type, type).operators.get(0);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type.equals("DTH") ? DthActivity.class : PrepaidActivity.class);
            intent.putExtra(AppConstants.typeLabelKey, type);
            intent.putExtra(AppConstants.opCodeKey, operator.getProvidercode());
            intent.putExtra(AppConstants.opIconKey, operator.getProvidericon());
            intent.putExtra(AppConstants.opNameKey, operator.getProvidername());
            intent.putExtra(AppConstants.numberKey, "1234567890");
            intent.putExtra(AppConstants.amountKey, "199.00");
            DyanmicActivity form = (DyanmicActivity) AppFlow.open(intent);
            assertEquals(operator, form.operator);
            assertEquals(operator.getProvidername(), form.getSupportActionBar().getTitle());
            assertEquals("1234567890", form.numberInput.getText().toString());
            assertEquals("199.00", form.amountInput.getText().toString());
        }
    }

    @Test
    public void panBookingPaysTheSessionsPanAmount() {
        double before = Double.parseDouble(session.getUserBalance());
        PancardActivity form = Robolectric.buildActivity(PancardActivity.class).setup().get();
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
        JioBookingActivity form = Robolectric.buildActivity(JioBookingActivity.class).setup().get();
        form.numberInput.setText("9123456780");
        form.submitButton.performClick();
        AppFlow.waitUntil("the OTP box", () -> form.otpInput.getVisibility() == View.VISIBLE);

        String otp = RechargeApi.jioOtpFor("9123456780");
        form.otpInput.setText(otp.equals("000000") ? "111111" : "000000");
        form.submitButton.performClick();
        assertTrue(AppFlow.waitForDialogText().contains("Invalid OTP"));
        AppFlow.latestDialog().dismiss();

        form.otpInput.setText(otp);
        form.submitButton.performClick();
        assertTrue(AppFlow.waitForDialogText().contains("successful"));
        assertEquals(before - 99, Double.parseDouble(session.getUserBalance()), 0.001);
    }

    @Test
    public void theStoredOperatorListOutlivesTheProviderTypes() {
        // The home host parses the stored list at start, before its own load returns.
        AppData.operatorList = new ArrayList<>();
        SessionStore atStart = new SessionStore(RuntimeEnvironment.getApplication());
        atStart.parseOperators(atStart.getOperatorList());
        assertEquals(39, AppData.operatorList.size());
    }
}
