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
import com.raltatia.model.ProviderTypes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import data.AppData;
import stubserver.RemitApi;
import stubserver.StubServer;
import testsupport.AppFlow;
import testsupport.RemitFlow;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Rule
    public final TestRule state = RemitFlow.state();

    static Activity transferScreen(String dmrType) {
        Activity tabs = RemitFlow.tabs(dmrType);
        RemitFlow.tapInRow(RemitFlow.page(tabs, 0), R.id.beneficiary_list, 0, R.id.ben_transfer);
        return AppFlow.open(AppFlow.waitForStart(tabs));
    }

    static String amountError(Activity transfer, String amount) {
        RemitFlow.type(transfer, R.id.input_amt, amount);
        RemitFlow.tap(transfer, R.id.btn_gen_otp);
        return ((TextView) transfer.findViewById(R.id.errorinputAmt)).getText().toString();
    }

    /** Asks for the OTP of this amount and sends the transfer with the OTP given (and the PIN, if asked). */
    static void send(Activity transfer, String amount, String otp, boolean pinAsked) {
        RemitFlow.type(transfer, R.id.input_amt, amount);
        RemitFlow.tap(transfer, R.id.btn_gen_otp);
        RemitFlow.waitForDialog("OTP Successfully sent");
        assertTrue(!transfer.findViewById(R.id.input_amt).isEnabled());
        RemitFlow.type(transfer, R.id.input_otp, otp == null ? RemitFlow.otp(RemitFlow.KNOWN_REMITTER) : otp);
        RemitFlow.tap(transfer, R.id.btn_transfer);
        RemitFlow.confirmDialog();
        AppFlow.waitUntil("the next dialog", () -> true);
        assertEquals(pinAsked, AppFlow.latestDialog() instanceof AlertDialog);
        if (pinAsked) {
            AlertDialog pin = (AlertDialog) AppFlow.latestDialog();
            ((EditText) pin.findViewById(R.id.input_pin)).setText("1234");
            pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void transferWithOtpAndPinDebitsTheWalletAndTheRemittersLimit() {
        Activity transfer = transferScreen("IPAY");
        assertTrue(transfer instanceof IPayTransferActivity);
        // the provider types the home screen fetched: the Banking ones ask for the PIN
        ProviderTypes banking = new ProviderTypes();
        banking.setProvidertype("Banking");
        banking.setEnablepin("true");
        AppData.providerTypes = new ArrayList<>();
        AppData.providerTypes.add(banking);
        double wallet = StubServer.store().user(RemitFlow.RETAILER).dmrBalance;
        send(transfer, "1000", null, true);
        AppFlow.waitUntil("the new limit", () -> ((TextView) transfer.findViewById(R.id.limit)).getText().toString()
                .equals("Available Monthly Limit ₹ 22000.0"));
        assertEquals(wallet - 1000, StubServer.store().user(RemitFlow.RETAILER).dmrBalance, 0.001);
        assertEquals(22000.0, RemitApi.remaining("IPAY", RemitFlow.KNOWN_REMITTER), 0.001);
        assertEquals("SUCCESS", RemitApi.remitter("IPAY", RemitFlow.KNOWN_REMITTER).transfers().get(0).get("status"));
    }

    @Test
    public void amountsOutsideTheLimitsShowTheirMessageAndAFailedTransferFreesTheAmount() {
        Activity transfer = transferScreen("IPAY");
        assertEquals("Minimum amount is 100", amountError(transfer, "50"));
        assertEquals("Available Monthly Limit ₹ 23000", amountError(transfer, "24000"));

        String otp = RemitFlow.otp(RemitFlow.KNOWN_REMITTER);
        AppData.providerTypes = new ArrayList<>();
        send(transfer, "1000", "999999".equals(otp) ? "000000" : "999999", false);
        RemitFlow.waitForDialog("Invalid OTP");
        assertTrue(transfer.findViewById(R.id.input_amt).isEnabled());
        assertEquals(23000.0, RemitApi.remaining("IPAY", RemitFlow.KNOWN_REMITTER), 0.001);
    }

    @Test
    public void dmr5TransferGoesToItsOwnProviderAndLowersTheLimitShown() {
        Activity transfer = transferScreen("DMR5");
        AppData.providerTypes = new ArrayList<>();
        send(transfer, "1000", null, false);
        AppFlow.waitUntil("the new limit", () -> ((TextView) transfer.findViewById(R.id.limit)).getText().toString()
                .equals("Available Monthly Limit ₹ 24000.0"));
        assertEquals(24000.0, RemitApi.remaining("DMR5", RemitFlow.KNOWN_REMITTER), 0.001);
        assertEquals(23000.0, RemitApi.remaining("IPAY", RemitFlow.KNOWN_REMITTER), 0.001);
    }
}
