/*
 * Robolectric checks of the SDK's entry screens against the test server: the configured menu rows,
 * the KYC gate on the home tile, a pinned connection being refused, the order in which the action
 * screen rejects missing inputs, and bank search. Each test asserts only on visible results such
 * as rows, toasts, dialogs and the next started intent, so a change in the order or wording of a
 * message shows up here.
 */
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
import com.lordafen.aepssdk.util.config.AepsConfiguration;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;
import com.raltatia.activity.CustomActivity;
import com.raltatia.ipaykyc.KYCIPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.constants.AppConstants;

import testsupport.AepsFlow;
import testsupport.AppFlow;
import testsupport.HomeFlow;

@RunWith(RobolectricTestRunner.class)
public class AepsMenuAndInputsTest {

    /**
     * Every test reaches the test server first, so the requests the screens send on start have
     * something to answer them.
     */
    @Before
    public void startServer() {
        AppFlow.server();
    }

    @Test
    public void tileOpensTheMenuWithTheConfiguredEntries() {
        FragmentActivity menu = AepsFlow.menu();
        assertTrue(menu instanceof MainActivity);
        // Rows come back joined with a newline each, in configured order. There is no deposit row,
        // so other tests open deposit by launching ActionActivity directly.
        assertEquals("Cash Withdrawal\nAadhaar Pay\nBalance Enquiry\nMini Statement\nAuthenticate\n",
                AepsFlow.rows(menu.findViewById(R.id.menuRecyclerView)));
    }

    @Test
    public void withoutApprovedKycTheTileOpensTheKycScreen() {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        // The test expects this login's tap on tile 1001 to start the KYC screen, not the SDK.
        assertEquals(KYCIPayActivity.class.getName(), HomeFlow.tapTile(home, 1001).getComponent().getClassName());
    }

    @Test
    public void pinningSwitchedOnRefusesAServerWithoutThePinnedKey() {
        CustomActivity home = HomeFlow.home(AepsFlow.USER, AepsFlow.PASSWORD);
        // The test expects the test server to fail this pin check. The splash then shows the
        // generic error, starts nothing, and closes when OK is pressed.
        SplashActivity.Companion.start(home, new AepsConfiguration.Builder()
                .sslPinning(new SslPinningConfiguration(true, AppConstants.hostName, Collections.singletonList(AppConstants.pinningHash)))
                .build());
        SplashActivity splash = (SplashActivity) AppFlow.follow(home);
        assertTrue(AppFlow.waitForDialogText().contains(splash.getString(R.string.aeps_something_went_wrong)));
        assertNull(AppFlow.nextIntent(splash));
        AppFlow.latestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachMissingInputShowsItsMessageInTheOrderChecked() {
        FragmentActivity action = AepsFlow.tap(AepsFlow.menu(), R.string.aeps_menu_withdrawal);
        AepsFlow.sheetList(action, "select_bank", R.id.bankRecyclerView);
        // Dismissing the bank sheet leaves no bank chosen, so the first proceed fails on the first
        // check.
        AepsFlow.sheet(action, "select_bank").dismiss();
        View proceed = action.findViewById(R.id.proceedButton);

        proceed.performClick();
        assertEquals(action.getString(R.string.aeps_error_select_bank), ShadowToast.getTextOfLatestToast());
        action.findViewById(R.id.bankSelectionLinearLayout).performClick();
        AepsFlow.pickBank(action, "State Bank of India");
        assertEquals("State Bank of India", AepsFlow.text(action, R.id.bankNameTextView));

        // Eleven digits: the Aadhaar check rejects them before the mobile is looked at. Twelve
        // digits then pass on to the mobile check.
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
        // With every field filled but no device picked, the last check fires and no scan screen
        // starts.
        assertEquals(action.getString(R.string.aeps_error_select_device), ShadowToast.getTextOfLatestToast());
        assertNull(AppFlow.nextIntent(action));
    }

    @Test
    public void aadhaarPayAndDepositAskForTheirAmount() {
        FragmentActivity menu = AepsFlow.menu();
        FragmentActivity aadhaarPay = AepsFlow.tap(menu, R.string.aeps_menu_aadhar_pay);
        // Deposit is not a menu row, so its action screen is launched by its label and taken from
        // the next intent.
        ActionActivity.Companion.launch(menu, menu.getString(R.string.aeps_menu_deposit));
        FragmentActivity deposit = (FragmentActivity) AppFlow.follow(menu);
        // Both actions require an amount even when bank, Aadhaar, mobile and device are all set.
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
        // The test list holds eight banks, and each query narrows them by text. The last query is
        // not part of the single row it keeps, so matching goes beyond the shown name.
        assertEquals(8, banks.getAdapter().getItemCount());
        TextInputLayout search = AepsFlow.sheet(action, "select_bank").getView().findViewById(R.id.bankNameSearchTextField);
        search.getEditText().setText("Bank of");
        assertEquals(3, banks.getAdapter().getItemCount());
        search.getEditText().setText("pnb");
        assertEquals("Punjab National Bank\n", AepsFlow.rows(banks));
    }
}
