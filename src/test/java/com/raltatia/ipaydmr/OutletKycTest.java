/*
 * Tests the outlet KYC screen opened from home tile 1001. A send with no Aadhaar shows an inline
 * error, and a full send gets an OTP. Approval with that OTP ends with the session's flag going
 * from "false" to "true".
 */
package com.raltatia.ipaydmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.ipaykyc.KYCIPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.SessionStore;
import testsupport.AppFlow;
import testsupport.HomeFlow;
import testsupport.RemitFlow;

@RunWith(RobolectricTestRunner.class)
public class OutletKycTest {

    @Rule
    public final TestRule state = RemitFlow.state();

    @Test
    public void outletKycIsApprovedWithTheOtpAndTheSessionKnowsIt() {
        KYCIPayActivity kyc = (KYCIPayActivity) AppFlow.open(HomeFlow.tapTile(HomeFlow.home(RemitFlow.RETAILER, "retail@123"), 1001));
        // The flag is kept as the string "false" or "true", not as a boolean.
        assertEquals("false", new SessionStore(kyc).getIpayKycApproved());
        RemitFlow.tap(kyc, R.id.btn_sendotp);
        assertEquals(kyc.getString(R.string.err_msg_aadhaar), ((TextView) kyc.findViewById(R.id.error)).getText().toString());

        RemitFlow.type(kyc, R.id.input_aadhaar, "123412341234");
        RemitFlow.type(kyc, R.id.input_pan, "ABCDE1234F");
        RemitFlow.tap(kyc, R.id.btn_sendotp);
        RemitFlow.waitForDialog("OTP sent");
        RemitFlow.type(kyc, R.id.input_otp, RemitFlow.otp(RemitFlow.RETAILER));
        RemitFlow.tap(kyc, R.id.btn_add);
        RemitFlow.waitForDialog("KYC approved");
        // The session is updated after the dialog appears, so the test waits for the value.
        AppFlow.waitUntil("the approval in the session", () -> new SessionStore(kyc).getIpayKycApproved().equals("true"));
    }
}
