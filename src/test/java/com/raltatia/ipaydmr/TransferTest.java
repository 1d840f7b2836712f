/*
 * Robolectric tests that drive the money-transfer screen end to end for RemitFlow.KNOWN_REMITTER
 * and then read the results back from StubServer and RemitApi. transferScreen opens the remitter
 * tabs for a DMR type and follows the transfer button of the first beneficiary. send then walks
 * one transfer in a fixed order: amount, OTP request, OTP, transfer button, confirmation, PIN. The
 * tests check that the retailer's DMR wallet and the remitter's monthly limit for that provider
 * move only when both OTP and PIN are accepted. They also check that the IPAY and DMR5 limits are
 * kept apart.
 */
package com.raltatia.ipaydmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raltatia.R;
import com.raltatia.ipaydmr.activity.IPayTransferActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.RemitApi;
import stubserver.StubServer;
import testsupport.AppFlow;
import testsupport.RemitFlow;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /**
     * Every test runs inside the rule returned by RemitFlow.state(). The last test still expects
     * IPAY at 23000 after the first test has debited it to 22000, so each test must start from the
     * same figures.
     */
    @Rule
    public final TestRule state = RemitFlow.state();

    static Activity transferScreen(String dmrType) {
        // Page 0 of the tabs holds the beneficiary list. Tapping ben_transfer in row 0 starts the
        // transfer activity for that beneficiary.
        Activity tabs = RemitFlow.tabs(dmrType);
        RemitFlow.tapInRow(RemitFlow.page(tabs, 0), R.id.beneficiary_list, 0, R.id.ben_transfer);
        // The tap only fires an intent, so the test waits for it and launches it itself. For
        // "IPAY" the result is an IPayTransferActivity.
        return AppFlow.open(AppFlow.waitForStart(tabs));
    }

    static String amountError(Activity transfer, String amount) {
        // The OTP button is what checks the amount. The message is read from errorinputAmt after
        // that tap, not while typing.
        RemitFlow.type(transfer, R.id.input_amt, amount);
        RemitFlow.tap(transfer, R.id.btn_gen_otp);
        return ((TextView) transfer.findViewById(R.id.errorinputAmt)).getText().toString();
    }

    /** Asks for the OTP of this amount and sends the transfer with the OTP given and the PIN, which the stand-in's provider types ask for. */
    static void send(Activity transfer, String amount, String otp, String pin) {
        RemitFlow.type(transfer, R.id.input_amt, amount);
        RemitFlow.tap(transfer, R.id.btn_gen_otp);
        RemitFlow.waitForDialog("OTP Successfully sent");
        // Once the OTP has been sent, the amount field is locked, so the amount cannot change
        // between OTP and transfer. The OTP-failure test checks that a failed transfer unlocks it.
        assertTrue(!transfer.findViewById(R.id.input_amt).isEnabled());
        // A null otp means the valid OTP that RemitFlow holds for the known remitter. Callers pass
        // their own value only to force a wrong one.
        RemitFlow.type(transfer, R.id.input_otp, otp == null ? RemitFlow.otp(RemitFlow.KNOWN_REMITTER) : otp);
        RemitFlow.tap(transfer, R.id.btn_transfer);
        // The confirmation dialog comes before the PIN dialog. Skipping it would leave the wait
        // below to time out.
        RemitFlow.confirmDialog();
        // The PIN dialog appears asynchronously after the confirmation. Checking for an
        // AlertDialog keeps the confirmation dialog from being mistaken for it.
        AppFlow.waitUntil("the PIN dialog", () -> AppFlow.latestDialog() instanceof AlertDialog);
        AlertDialog asked = (AlertDialog) AppFlow.latestDialog();
        ((EditText) asked.findViewById(R.id.input_pin)).setText(pin);
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void transferAsksForThePinAWrongOneMovesNothingAndTheRightOneDebitsTheWalletAndTheLimit() {
        Activity transfer = transferScreen("IPAY");
        assertTrue(transfer instanceof IPayTransferActivity);
        // The wallet figure is captured first, so both the failed and the successful sends are
        // measured against it.
        double wallet = StubServer.store().user(RemitFlow.RETAILER).dmrBalance;
        // "0000" is the wrong PIN. After "Invalid Pin!", the wallet and the 23000 IPAY limit must
        // both be unchanged.
        send(transfer, "1000", null, "0000");
        RemitFlow.waitForDialog("Invalid Pin!");
        assertEquals(wallet, StubServer.store().user(RemitFlow.RETAILER).dmrBalance, 0.001);
        assertEquals(23000.0, RemitApi.remaining("IPAY", RemitFlow.KNOWN_REMITTER), 0.001);

        // With PIN "1234" the transfer goes through. 23000 − 1000 leaves 22000, shown on the label
        // with one decimal as "22000.0".
        send(transfer, "1000", null, "1234");
        AppFlow.waitUntil("the new limit", () -> ((TextView) transfer.findViewById(R.id.limit)).getText().toString()
                .equals("Available Monthly Limit ₹ 22000.0"));
        assertEquals(wallet - 1000, StubServer.store().user(RemitFlow.RETAILER).dmrBalance, 0.001);
        assertEquals(22000.0, RemitApi.remaining("IPAY", RemitFlow.KNOWN_REMITTER), 0.001);
        assertEquals("SUCCESS", RemitApi.remitter("IPAY", RemitFlow.KNOWN_REMITTER).transfers().get(0).get("status"));
    }

    @Test
    public void amountsOutsideTheLimitsShowTheirMessageAndAFailedTransferFreesTheAmount() {
        Activity transfer = transferScreen("IPAY");
        // 50 is below the minimum of 100. 24000 exceeds the 23000 limit, and that message shows
        // the limit without a decimal.
        assertEquals("Minimum amount is 100", amountError(transfer, "50"));
        assertEquals("Available Monthly Limit ₹ 23000", amountError(transfer, "24000"));

        // This picks an OTP that cannot be the valid one: "000000" when the valid OTP happens to
        // be "999999", otherwise "999999".
        String otp = RemitFlow.otp(RemitFlow.KNOWN_REMITTER);
        send(transfer, "1000", "999999".equals(otp) ? "000000" : "999999", "1234");
        RemitFlow.waitForDialog("Invalid OTP");
        // The rejected OTP frees the amount field again and leaves the IPAY limit untouched at
        // 23000.
        assertTrue(transfer.findViewById(R.id.input_amt).isEnabled());
        assertEquals(23000.0, RemitApi.remaining("IPAY", RemitFlow.KNOWN_REMITTER), 0.001);
    }

    @Test
    public void dmr5TransferGoesToItsOwnProviderAndLowersTheLimitShown() {
        Activity transfer = transferScreen("DMR5");
        // The same 1000 transfer, made through the DMR5 tabs, takes DMR5's limit to 24000 and
        // leaves IPAY's at 23000, so each provider keeps its own limit.
        send(transfer, "1000", null, "1234");
        AppFlow.waitUntil("the new limit", () -> ((TextView) transfer.findViewById(R.id.limit)).getText().toString()
                .equals("Available Monthly Limit ₹ 24000.0"));
        assertEquals(24000.0, RemitApi.remaining("DMR5", RemitFlow.KNOWN_REMITTER), 0.001);
        assertEquals(23000.0, RemitApi.remaining("IPAY", RemitFlow.KNOWN_REMITTER), 0.001);
    }
}
