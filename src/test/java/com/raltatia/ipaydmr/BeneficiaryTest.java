/*
 * Drives the iPay money-transfer screens under Robolectric against StubServer, checking that a
 * beneficiary is added, validated and removed end to end. Each test opens the iPay tabs host
 * through RemitFlow, fills and taps views on its pages, and follows every activity a click starts
 * with AppFlow. OTPs are read back from what the server recorded for the known remitter and typed
 * in. Assertions check the screens and also the server's remitter record. Both tests assume that
 * remitter begins with two listed beneficiaries: adding one gives three, and removing one leaves
 * one.
 */
package com.raltatia.ipaydmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.ipaydmr.activity.IPayOTPActivity;
import com.raltatia.ipaydmr.activity.IPayTabsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.SessionStore;
import data.SessionData;
import stubserver.RemitApi;
import stubserver.StubServer;
import testsupport.AppFlow;
import testsupport.RemitFlow;

@RunWith(RobolectricTestRunner.class)
public class BeneficiaryTest {

    /**
     * RemitFlow supplies this rule for every test in the class, and both tests rely on the
     * remitter data it leaves them.
     */
    @Rule
    public final TestRule state = RemitFlow.state();

    @Test
    public void beneficiaryIsAddedWithTheOtpAndAnEmptyOrWrongOtpShowsItsMessage() {
        // Page 2 of the tabs holds the add-beneficiary form, and page 0 holds the beneficiary list
        // that is read later.
        Activity tabs = RemitFlow.tabs("IPAY");
        View add = RemitFlow.page(tabs, 2);
        ((TextView) add.findViewById(R.id.input_ben_name)).setText("Mohan Lal");
        ((TextView) add.findViewById(R.id.input_ben_mobile)).setText("9811100009");
        ((TextView) add.findViewById(R.id.input_ben_account)).setText("11223344556677");
        ((TextView) add.findViewById(R.id.input_ben_ifsc)).setText("ICIC0000104");
        // The bank field is still empty, so the click stops at validation and only that field gets
        // the generic required-field error.
        add.findViewById(R.id.btn_add_ben).performClick();
        assertEquals(tabs.getString(R.string.err_msg_field), ((TextView) add.findViewById(R.id.input_ben_bank)).getError().toString());

        ((TextView) add.findViewById(R.id.input_ben_bank)).setText("ICICI Bank");
        // With every field filled, the add reaches the server, which keeps the beneficiary
        // inactive until its OTP is confirmed, and the app starts the OTP screen.
        add.findViewById(R.id.btn_add_ben).performClick();
        Activity otp = AppFlow.open(AppFlow.waitForStart(tabs));
        assertTrue(otp instanceof IPayOTPActivity);

        // An empty OTP box is caught on the screen, and the error view shows the OTP message.
        RemitFlow.tap(otp, R.id.btn_otc);
        assertEquals(otp.getString(R.string.err_msg_rbl_otp), ((TextView) otp.findViewById(R.id.errorinputOTP)).getText().toString());
        // A resend registers the beneficiary again under the remitter's number.
        RemitFlow.tap(otp, R.id.re_otc);
        // The resend is confirmed in a dialog. After that, the newest OTP sent to the known
        // remitter's mobile is the one the server holds for this beneficiary.
        RemitFlow.waitForDialog(otp.getString(R.string.otp_send));
        RemitFlow.confirmDialog();
        String code = RemitFlow.otp(RemitFlow.KNOWN_REMITTER);
        // Types a code sure to differ from the real one. If the real code is 000000, 111111 is
        // typed; for any other code, such as 482913, 000000 is typed. Either way the server must
        // answer Invalid OTP.
        RemitFlow.type(otp, R.id.input_otp, code.equals("000000") ? "111111" : "000000");
        RemitFlow.tap(otp, R.id.btn_otc);
        RemitFlow.waitForDialog("Invalid OTP");

        // A wrong OTP leaves the stored code in place, because confirmBeneficiary clears it only
        // after a match, so the right code still works on the same screen.
        RemitFlow.type(otp, R.id.input_otp, code);
        RemitFlow.tap(otp, R.id.btn_otc);
        RemitFlow.waitForDialog("Beneficiary added");
        RemitFlow.confirmDialog();
        // Dismissing the success dialog starts a new tabs host, which is followed here.
        Activity next = AppFlow.open(AppFlow.waitForStart(otp));
        assertTrue(next instanceof IPayTabsActivity);
        // beneficiaries() counts only active entries, so the new one counts only because its ADD
        // OTP was confirmed: two plus one gives three.
        assertEquals(3, RemitApi.remitter("IPAY", RemitFlow.KNOWN_REMITTER).beneficiaries().size());
        View list = RemitFlow.page(next, 0);
        // The new beneficiary is expected third, at adapter position 2. Its status is still 0, so
        // its validate button shows.
        assertEquals("Mohan Lal", ((TextView) row(list, 2).findViewById(R.id.ben_name)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.ben_validate).getVisibility());
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so a wrong
     * index fails here with a NullPointerException.
     */
    private static View row(View page, int position) {
        return ((androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.beneficiary_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void beneficiaryIsValidatedForItsChargeAndRemovedWithTheirOtps() {
        // The retailer's DMR balance is read on the server before anything is charged, so the
        // later check can expect exactly 5 less.
        double wallet = StubServer.store().user(RemitFlow.RETAILER).dmrBalance;
        Activity tabs = RemitFlow.tabs("IPAY");
        SessionStore session = new SessionStore(tabs);
        // The validation charge reaches the session after the tabs open. Waiting until its message
        // mentions 5.00 makes sure the confirm dialog has its amount.
        AppFlow.waitUntil("the validation charge", () -> session.getIpay505Message().contains("5.00"));
        View list = RemitFlow.page(tabs, 0);
        // Row 1 is the second listed beneficiary, whom the dialog later names as Rekha Devi.
        RemitFlow.tapInRow(list, R.id.beneficiary_list, 1, R.id.ben_validate);
        RemitFlow.waitForDialog("This will deduct 5.00 from your wallet");
        RemitFlow.confirmDialog();
        // Confirming starts the validation screen, which reports the OTP it requested in a dialog
        // without any tap.
        Activity validate = AppFlow.open(AppFlow.waitForStart(tabs));
        RemitFlow.waitForDialog("OTP sent");
        RemitFlow.type(validate, R.id.input_otp, RemitFlow.otp(RemitFlow.KNOWN_REMITTER));
        RemitFlow.tap(validate, R.id.btn_otc);
        RemitFlow.waitForDialog("validated: Rekha Devi");
        // The charge must come from the DMR balance, not the main one. The 0.001 delta absorbs
        // double rounding.
        assertEquals(wallet - 5, StubServer.store().user(RemitFlow.RETAILER).dmrBalance, 0.001);
        RemitFlow.confirmDialog();
        tabs = AppFlow.open(AppFlow.waitForStart(validate));
        list = RemitFlow.page(tabs, 0);
        // Validation set the beneficiary's status to 1 on the server, and the reopened list hides
        // its validate button.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ben_validate).getVisibility());

        // Taken before the delete. The test expects SessionData's first beneficiary to be the one
        // shown in row 0.
        String removed = SessionData.beneficiaries.get(0).getId();
        RemitFlow.tapInRow(list, R.id.beneficiary_list, 0, R.id.ben_delete);
        // The delete button leads straight to an OTP screen, with no confirmation dialog as
        // validation had.
        Activity delete = AppFlow.open(AppFlow.waitForStart(tabs));
        RemitFlow.type(delete, R.id.input_otp, RemitFlow.otp(RemitFlow.KNOWN_REMITTER));
        RemitFlow.tap(delete, R.id.btn_otc);
        RemitFlow.waitForDialog("Beneficiary removed");
        // The app's session list must drop the removed id, and the server must now list one: two
        // less one.
        assertFalse(SessionData.beneficiaries.stream().anyMatch(b -> b.getId().equals(removed)));
        assertEquals(1, RemitApi.remitter("IPAY", RemitFlow.KNOWN_REMITTER).beneficiaries().size());
    }
}
