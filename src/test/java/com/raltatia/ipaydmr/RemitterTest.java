/*
 * Tests looking up a remitter on the money screen for the IPAY and DMR5 services. A known remitter
 * opens the tabs with its limits, and a new one registers with an OTP. The IPAY registration also
 * runs e-KYC through the fingerprint scanner and a location fix before the tabs open. Each flow
 * waits for server dialogs and started activities, then reads the stub server's remitter record to
 * check what was stored.
 */
package com.raltatia.ipaydmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordafen.scandata.ScanFingerprintDataActivity;
import com.raltatia.R;
import com.raltatia.ipaydmr.activity.IPayCreateSenderActivity;
import com.raltatia.ipaydmr.activity.IPayCreateSenderIsVerifiedActivity;
import com.raltatia.ipaydmr.activity.IPayTabsActivity;
import com.raltatia.ipaydmr.activity.MoneyIPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.session.SessionStore;
import stubserver.RemitApi;
import testsupport.AppFlow;
import testsupport.RdFlow;
import testsupport.RemitFlow;

@RunWith(RobolectricTestRunner.class)
public class RemitterTest {

    @Rule
    public final TestRule state = RemitFlow.state();

    @Test
    public void knownRemitterGoesStraightToTheTabsWithItsLimits() {
        MoneyIPayActivity money = RemitFlow.open("IPAY");
        Activity tabs = RemitFlow.remitter(money, RemitFlow.KNOWN_REMITTER);
        assertTrue(tabs instanceof IPayTabsActivity);
        // The coordinator's texts are collected into one string, with each figure on the line
        // after its label.
        String header = AppFlow.texts(tabs.findViewById(R.id.coordinator));
        assertTrue(header, header.contains("Kamal Singh ( +91 9811100001 )"));
        assertTrue(header, header.contains("Total Limit\n₹ 25000.0"));
        assertTrue(header, header.contains("Consumed\n₹ 2000.0"));
        // Remaining is total minus consumed: 25000 - 2000 = 23000.
        assertTrue(header, header.contains("Remaining\n₹ 23000.0"));
    }

    @Test
    public void newRemitterRegistersWithItsOtpAndTheEkycThroughTheRdServiceAndTheLocation() {
        // Location permission is granted ahead of time, since this registration waits for a
        // location fix.
        RemitFlow.grantLocation();
        MoneyIPayActivity money = RemitFlow.open("IPAY");
        Activity form = RemitFlow.remitter(money, "9822200001");
        assertTrue(form instanceof IPayCreateSenderActivity);

        RemitFlow.type(form, R.id.input_field2, "Verma");
        RemitFlow.type(form, R.id.input_field3, "110001");
        // With the first name empty, the field's error shows and no OTP is sent.
        RemitFlow.tap(form, R.id.btn_sendotp);
        TextView firstNameError = form.findViewById(R.id.errorinputfield1);
        assertEquals("Please enter the First name", firstNameError.getText().toString());

        RemitFlow.type(form, R.id.input_field1, "Asha");
        RemitFlow.tap(form, R.id.btn_sendotp);
        RemitFlow.waitForDialog("OTP sent");
        // The OTP field appears only after the OTP has been sent.
        assertEquals(View.VISIBLE, form.findViewById(R.id.otp).getVisibility());

        String otp = RemitFlow.otp("9822200001");
        // The wrong code is chosen to differ from the real one.
        RemitFlow.type(form, R.id.input_otp, otp.equals("000000") ? "111111" : "000000");
        RemitFlow.tap(form, R.id.btn_add);
        RemitFlow.waitForDialog("Invalid OTP");

        RemitFlow.type(form, R.id.input_otp, otp);
        RemitFlow.tap(form, R.id.btn_add);
        // The right OTP starts the fingerprint scanner for a result instead of finishing the
        // registration.
        ShadowActivity.IntentForResult scan = RemitFlow.startedForResult(form, ScanFingerprintDataActivity.class);
        AppFlow.nextIntent(form);
        Activity picker = AppFlow.open(scan.intent);
        RecyclerView devices = picker.findViewById(scanner.R.id.rvDeviceList);
        // The device list is measured and laid out by hand, so that a view holder exists for the
        // first device.
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        // RdFlow.capture completes the scan in the picker, which then holds a result intent.
        RdFlow.capture(picker);

        // The location fix is set and awaited in the session as "lat,lng" before the scan result
        // is handed back.
        RemitFlow.fix(28.61, 77.21);
        AppFlow.waitUntil("the location fix", () -> new SessionStore(form).getDeviceLocation().equals("28.61,77.21"));
        // Returns the picker's result intent to the form as a RESULT_OK answer to its scan
        // request.
        shadowOf(form).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The tabs are started from the money screen, and the form finishes.
        Intent next = AppFlow.waitForStart(money);
        assertEquals(IPayTabsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());
        RemitApi.Remitter remitter = RemitApi.remitter("IPAY", "9822200001");
        // The server marks the remitter both verified and KYC done.
        assertTrue(remitter.verified && remitter.kycDone);
        assertEquals("Asha", remitter.firstname);
    }

    /** Fills the registration form and asks for the remitter's OTP. */
    private static void sendOtp(Activity form, String first, String last, String pincode) {
        RemitFlow.type(form, R.id.input_field1, first);
        RemitFlow.type(form, R.id.input_field2, last);
        RemitFlow.type(form, R.id.input_field3, pincode);
        RemitFlow.tap(form, R.id.btn_sendotp);
        RemitFlow.waitForDialog("OTP sent");
    }

    @Test
    public void newDmr5RemitterRegistersWithItsOtpAndReachesTheTabs() {
        RemitFlow.grantLocation();
        MoneyIPayActivity money = RemitFlow.open("DMR5");
        Activity form = RemitFlow.remitter(money, "9844400001");
        assertTrue(form instanceof IPayCreateSenderActivity);
        // DMR5 uses the same form but needs no scan: the right OTP alone verifies the remitter.
        sendOtp(form, "Neha", "Jain", "110005");
        RemitFlow.type(form, R.id.input_otp, RemitFlow.otp("9844400001"));
        RemitFlow.tap(form, R.id.btn_add);
        RemitFlow.waitForDialog("Remitter verified");
        RemitFlow.confirmDialog();

        Activity tabs = AppFlow.open(AppFlow.waitForStart(money));
        assertTrue(tabs instanceof IPayTabsActivity);
        String header = AppFlow.texts(tabs.findViewById(R.id.coordinator));
        assertTrue(header, header.contains("Neha Jain ( +91 9844400001 )"));
        // Remaining is the full 25000, since nothing has been consumed.
        assertTrue(header, header.contains("Remaining\n₹ 25000.0"));
        assertTrue(RemitApi.remitter("DMR5", "9844400001").verified);
    }

    @Test
    public void remitterLeftUnverifiedIsAskedForItsOtpAndThenForItsEkyc() {
        RemitFlow.grantLocation();
        MoneyIPayActivity money = RemitFlow.open("IPAY");
        Activity form = RemitFlow.remitter(money, "9833300001");
        sendOtp(form, "Ravi", "Das", "110003");
        // The form is closed after the OTP was sent but never entered.
        form.finish();

        Activity verify = RemitFlow.remitter(money, "9833300001");
        // A second lookup of the same number opens the verification screen instead of the form.
        assertTrue(verify instanceof IPayCreateSenderIsVerifiedActivity);
        RemitFlow.type(verify, R.id.input_otp, RemitFlow.otp("9833300001"));
        RemitFlow.tap(verify, R.id.btn_add);
        // After the OTP, the biometric button appears, and the e-KYC scan is started for a result.
        AppFlow.waitUntil("the e-KYC step", () -> verify.findViewById(R.id.btn_biometric).getVisibility() == View.VISIBLE);
        RemitFlow.startedForResult(verify, ScanFingerprintDataActivity.class);
    }
}
