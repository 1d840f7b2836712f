/*
 * Covers the change-password and change-PIN flows reached from the home menu as the seeded
 * retailer. Each flow first has its fields checked one at a time: an empty or mismatched field
 * shows its error and nothing is sent. A rejected submit shows the server's message in a dialog. A
 * successful one updates the stored user, closes the home screen, marks the session "logout" and
 * starts the login screen. The store lives through the whole run, so the old password and PIN are
 * put back after each test.
 */
package com.raltatia.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.raltatia.R;
import com.raltatia.activity.ChangePasswordActivity;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.LoginActivity;
import com.raltatia.secure.ForgotMpinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.SessionStore;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.HomeFlow;
import testsupport.UserFlow;

/** Change password and change PIN (the home menu's entries). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The store's record of the signed-in user; the tests read its new password or PIN straight
     * from it.
     */
    private Store.User user;
    /**
     * Kept so that each test can check that a successful change finishes it.
     */
    private CustomActivity home;

    @Before
    public void signIn() {
        // The menu draws its change-PIN entry from the settings an earlier start stored.
        UserFlow.setting("ENABLEPIN", "true");
        home = UserFlow.home("9800000001", "retail@123");
        // Fetched after sign-in so that restore can reset this same record.
        user = AppFlow.server().store.user("9800000001");
    }

    @After
    public void restore() {
        // The values restored here must match the ones used to sign in before the next test.
        user.password = "retail@123";
        user.pin = "1234";
    }

    @Test
    public void passwordChecksThenSuccessLogsOut() {
        ChangePasswordActivity screen = UserFlow.follow(HomeFlow.tapMenu(home, R.id.change_pass));
        // Fields are checked in order (old, then new, then confirm), so each step fixes one field
        // and the next error appears.
        submit(screen, "", "", "");
        assertEquals(screen.getString(R.string.err_msg_old), screen.oldPasswordError.getText().toString());
        submit(screen, "retail@123", "", "");
        assertEquals(screen.getString(R.string.err_msg_new), screen.newPasswordError.getText().toString());
        submit(screen, "retail@123", "new@123", "new@124");
        assertEquals(screen.getString(R.string.err_msg_conf), screen.confirmPasswordError.getText().toString());
        // No screen has been started by any of the rejected submits.
        assertNull(AppFlow.nextIntent(screen));

        // All three fields pass the local checks, so this reaches the server, which answers with
        // the error shown in a dialog.
        submit(screen, "wrong", "new@123", "new@123");
        UserFlow.dialog("The old password is wrong");
        submit(screen, "retail@123", "new@123", "new@123");
        assertEquals(LoginActivity.class.getName(), AppFlow.waitForStart(screen).getComponent().getClassName());
        assertEquals("new@123", user.password);
        assertTrue(home.isFinishing());
        assertEquals("logout", new SessionStore(screen).getUserLogin());
    }

    private static void submit(ChangePasswordActivity screen, String old, String fresh, String confirm) {
        screen.oldPasswordField.setText(old);
        screen.newPasswordField.setText(fresh);
        screen.confirmPasswordField.setText(confirm);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void pinChecksThenSuccessLogsOut() {
        ForgotMpinActivity screen = UserFlow.follow(HomeFlow.tapMenu(home, R.id.change_pin));
        // Sending the OTP shows the PIN section and relabels the button for resending.
        screen.sendOtpButton.performClick();
        UserFlow.dialog("OTP sent");
        assertEquals(View.VISIBLE, screen.pinSection.getVisibility());
        assertEquals(screen.getString(R.string.resend_otp), screen.sendOtpButton.getText().toString());
        screen.sendOtpButton.performClick();
        UserFlow.dialog("OTP sent");
        // Resending stays on this screen and starts nothing.
        assertNull(AppFlow.peekIntent(screen));
        assertFalse(screen.isFinishing());
        // Read from the server's store after the resend, so it is the code that is currently
        // valid.
        String otp = AppFlow.server().store.otpFor("9800000001");

        // Checks run in the order OTP, new PIN, then confirmation.
        submit(screen, "", "5555", "5555");
        assertEquals(screen.getString(R.string.enter_otp), screen.otpInput.getError().toString());
        submit(screen, otp, "", "");
        assertEquals(screen.getString(R.string.err_msg_new_pin), screen.pinInput.getError().toString());
        submit(screen, otp, "5555", "5556");
        assertEquals(screen.getString(R.string.err_msg_conf_pin), screen.confirmPinInput.getError().toString());
        // Picks a six-digit code that is always different from the real one, so the server must
        // reject it.
        submit(screen, otp.equals("000000") ? "111111" : "000000", "5555", "5555");
        UserFlow.dialog("Invalid OTP");

        submit(screen, otp, "5555", "5555");
        assertEquals(LoginActivity.class.getName(), AppFlow.waitForStart(screen).getComponent().getClassName());
        assertEquals("5555", user.pin);
        assertTrue(home.isFinishing());
        assertEquals("logout", new SessionStore(screen).getUserLogin());
    }

    private static void submit(ForgotMpinActivity screen, String otp, String pin, String confirm) {
        screen.otpInput.setText(otp);
        screen.pinInput.setText(pin);
        screen.confirmPinInput.setText(confirm);
        screen.submitButton.performClick();
    }
}
