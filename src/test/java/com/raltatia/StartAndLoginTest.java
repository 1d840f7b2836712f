/*
 * Covers the app's start path: the intro slides, the PIN gate that forwards to login or home, and
 * login with its password, empty-field and OTP cases. Stored state carries across launches within
 * a test, so the order of steps inside each test matters. The intro's seen mark, the logged-in
 * session and the PIN-for-login preference are each set before the launch that reads them.
 */
package com.raltatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.raltatia.activity.LoginActivity;
import com.raltatia.introscreen.IntroActivity;
import com.raltatia.secure.PinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppFlow;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void startServer() {
        AppFlow.server();
    }

    @Test
    public void firstLaunchShowsIntroAndNextLaunchSkipsIt() {
        IntroActivity intro = AppFlow.launch(IntroActivity.class);
        ViewPager pager = intro.findViewById(R.id.screen_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // There are four slides, and the get-started button stays hidden until the last one.
        assertEquals(View.INVISIBLE, intro.getStartedButton.getVisibility());

        intro.skipButton.performClick();
        // Skip moves the pager to index 3, the last slide, so the test waits until it lands there.
        AppFlow.waitUntil("the last slide", () -> pager.getCurrentItem() == 3);
        assertEquals(View.VISIBLE, intro.getStartedButton.getVisibility());
        intro.getStartedButton.performClick();
        // Get started opens the PIN gate and marks the intro as seen.
        assertEquals(PinActivity.class.getName(), AppFlow.nextIntent(intro).getComponent().getClassName());

        IntroActivity again = AppFlow.launch(IntroActivity.class);
        // A second launch forwards to the PIN gate and finishes the intro at once.
        assertEquals(PinActivity.class.getName(), AppFlow.nextIntent(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void skippingDoesNotMarkTheIntroSeen() {
        IntroActivity intro = AppFlow.launch(IntroActivity.class);
        intro.skipButton.performClick();
        // Skip alone starts nothing and stores nothing, so a fresh intro stays open.
        assertNull(AppFlow.nextIntent(intro));
        assertTrue(!AppFlow.launch(IntroActivity.class).isFinishing());
    }

    @Test
    public void userLogsInAndTheNextStartPassesThePinGate() {
        // With no session, the gate forwards straight to login.
        Activity login = AppFlow.follow(AppFlow.launch(PinActivity.class));
        assertTrue(login instanceof LoginActivity);
        logIn((LoginActivity) login, "9800000001", "retail@123");
        Intent home = AppFlow.waitForStart(login);
        assertEquals("com.raltatia.activity.CustomActivity", home.getComponent().getClassName());

        PinActivity gate = AppFlow.launch(PinActivity.class);
        // The session saved by login lets the next gate go straight home.
        Intent next = AppFlow.waitForStart(gate);
        assertEquals("com.raltatia.activity.CustomActivity", next.getComponent().getClassName());
    }

    @Test
    public void pinGateAsksForThePinWhenTheSessionSaysSo() {
        LoginActivity login = AppFlow.launch(LoginActivity.class);
        logIn(login, "9800000001", "retail@123");
        AppFlow.waitForStart(login);
        // commit writes synchronously, so the gate launched next already reads the flag. The value
        // is the string true, not a boolean.
        PreferenceManager.getDefaultSharedPreferences(login).edit().putString("ENABLEPINFORLOGIN", "true").commit();

        PinActivity gate = AppFlow.launch(PinActivity.class);
        assertEquals(View.VISIBLE, gate.findViewById(R.id.pin_section).getVisibility());
        // The test expects 9999 to be refused with a dialog and nothing started, and 1234 to be
        // the PIN the session accepts.
        gate.pinInput.setText("9999");
        gate.verifyButton.performClick();
        assertTrue(AppFlow.waitForDialogText().contains("Wrong PIN"));
        assertNull(AppFlow.nextIntent(gate));

        gate.pinInput.setText("1234");
        gate.verifyButton.performClick();
        assertEquals("com.raltatia.activity.CustomActivity", AppFlow.waitForStart(gate).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = AppFlow.launch(LoginActivity.class);
        logIn(login, "9800000001", "wrong");
        // The dialog carries the server's own message rather than a local string.
        assertTrue(AppFlow.waitForDialogText().contains("Invalid username or password"));
        assertNull(AppFlow.nextIntent(login));
    }

    @Test
    public void emptyFieldsShowTheirMessages() {
        LoginActivity login = AppFlow.launch(LoginActivity.class);
        logIn(login, "", "secret");
        // Each empty field gets its error set on its own input, and nothing starts.
        assertEquals(login.getString(R.string.enter_username), login.usernameInput.getError().toString());
        logIn(login, "9800000001", "");
        assertEquals(login.getString(R.string.enter_password), login.passwordInput.getError().toString());
        assertNull(AppFlow.nextIntent(login));
    }

    @Test
    public void otpUserPassesTheOtpStep() {
        LoginActivity login = AppFlow.launch(LoginActivity.class);
        logIn(login, "9800000003", "otp@123");
        AppFlow.waitUntil("the OTP step", () -> login.otpSection.getVisibility() == View.VISIBLE);

        // Picks a code sure to differ from the stored OTP: if the stored OTP is 000000, 111111 is
        // sent, otherwise 000000.
        login.otpInput.setText("000000".equals(AppFlow.server().store.otpFor("9800000003")) ? "111111" : "000000");
        login.verifyOtpButton.performClick();
        assertTrue(AppFlow.waitForDialogText().contains("Invalid OTP"));

        // The stored OTP then passes.
        login.otpInput.setText(AppFlow.server().store.otpFor("9800000003"));
        login.verifyOtpButton.performClick();
        assertEquals("com.raltatia.activity.CustomActivity", AppFlow.waitForStart(login).getComponent().getClassName());
    }

    /**
     * Fills both fields and presses login, and the caller waits on whatever follows.
     */
    static void logIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.loginButton.performClick();
    }
}
