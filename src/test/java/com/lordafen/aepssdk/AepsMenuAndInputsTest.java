package com.lordafen.aepssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.lordafen.aepssdk.ui.action.ActionActivity;
import com.lordafen.aepssdk.ui.main.MainActivity;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.raltatia.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.AepsFlow;
import testsupport.AppFlow;

@RunWith(RobolectricTestRunner.class)
public class AepsMenuAndInputsTest {

    @Before
    public void startServer() {
        AppFlow.server();
    }

    @Test
    public void tileOpensTheMenuWithTheConfiguredEntries() {
        FragmentActivity menu = AepsFlow.menu();
        assertTrue(menu instanceof MainActivity);
        assertEquals("Cash Withdrawal\nAadhaar Pay\nBalance Enquiry\nMini Statement\nAuthenticate\n",
                AepsFlow.rows(menu.findViewById(R.id.menuRecyclerView)));
    }

    @Test
    public void pinningSwitchedOnRefusesAServerWithoutThePinnedKey() {
        LoginActivity login = AepsFlow.login();
        AepsFlow.start(login, true);
        SplashActivity splash = (SplashActivity) AppFlow.follow(login);
        assertTrue(AppFlow.waitForDialogText().contains(splash.getString(R.string.aeps_something_went_wrong)));
        assertNull(AppFlow.nextIntent(splash));
        AppFlow.latestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachMissingInputShowsItsMessageInTheOrderChecked() {
        FragmentActivity action = AepsFlow.tap(AepsFlow.menu(), R.string.aeps_menu_withdrawal);
        AepsFlow.sheetList(action, "select_bank", R.id.bankRecyclerView);
        AepsFlow.sheet(action, "select_bank").dismiss();
        View proceed = action.findViewById(R.id.proceedButton);

        proceed.performClick();
        assertEquals(action.getString(R.string.aeps_error_select_bank), ShadowToast.getTextOfLatestToast());
        action.findViewById(R.id.bankSelectionLinearLayout).performClick();
        AepsFlow.pickBank(action, "State Bank of India");
        assertEquals("State Bank of India", AepsFlow.text(action, R.id.bankNameTextView));

        AepsFlow.type(action, R.id.aadharTextField, "11112222333");
        proceed.performClick();
        assertEquals(action.getString(R.string.aeps_error_enter_aadhar), ShadowToast.getTextOfLatestToast());
        AepsFlow.type(action, R.id.aadharTextField, "111122223333");
        proceed.performClick();
        assertEquals(action.getString(R.string.aeps_error_enter_number), ShadowToast.getTextOfLatestToast());
        AepsFlow.type(action, R.id.mobileTextField, "9811111111");
        proceed.performClick();
        assertEquals(action.getString(R.string.aeps_error_enter_amount), ShadowToast.getTextOfLatestToast());
        AepsFlow.type(action, R.id.amountTextField, "500");
        proceed.performClick();
        assertEquals(action.getString(R.string.aeps_error_select_device), ShadowToast.getTextOfLatestToast());
        assertNull(AppFlow.nextIntent(action));
    }

    @Test
    public void aadhaarPayAndDepositAskForTheirAmount() {
        FragmentActivity menu = AepsFlow.menu();
        FragmentActivity aadhaarPay = AepsFlow.tap(menu, R.string.aeps_menu_aadhar_pay);
        ActionActivity.Companion.launch(menu, menu.getString(R.string.aeps_menu_deposit));
        FragmentActivity deposit = (FragmentActivity) AppFlow.follow(menu);
        for (FragmentActivity action : new FragmentActivity[] {aadhaarPay, deposit}) {
            AepsFlow.pickBank(action, "State Bank of India");
            AepsFlow.type(action, R.id.aadharTextField, "111122223333");
            AepsFlow.type(action, R.id.mobileTextField, "9811111111");
            AepsFlow.pickDevice(action, "Mantra");
            action.findViewById(R.id.proceedButton).performClick();
            assertEquals(action.getString(R.string.aeps_error_enter_amount), ShadowToast.getTextOfLatestToast());
            assertNull(AppFlow.nextIntent(action));
        }
    }

    @Test
    public void bankSearchNarrowsTheList() {
        FragmentActivity action = AepsFlow.tap(AepsFlow.menu(), R.string.aeps_menu_enquiry);
        RecyclerView banks = AepsFlow.sheetList(action, "select_bank", R.id.bankRecyclerView);
        assertEquals(8, banks.getAdapter().getItemCount());
        TextInputLayout search = AepsFlow.sheet(action, "select_bank").getView().findViewById(R.id.bankNameSearchTextField);
        search.getEditText().setText("Bank of");
        assertEquals(3, banks.getAdapter().getItemCount());
        search.getEditText().setText("pnb");
        assertEquals("Punjab National Bank\n", AepsFlow.rows(banks));
    }
}
