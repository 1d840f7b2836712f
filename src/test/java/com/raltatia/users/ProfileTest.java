/*
 * Tests the profile screen opened by tapping the home's profile picture. It checks the values the
 * screen reads from the session, the start of the image picker, saves reaching the stub server's
 * store and the home, and a field error for each bad value. The @Before logs the retailer in,
 * snapshots its store profile and follows the picture tap to the screen; the @After writes the
 * snapshot back. Each save is confirmed through the success dialog before the store is read.
 */
package com.raltatia.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.MainProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import app.session.SessionStore;
import picker.ImagePickerActivity;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.UserFlow;

/** The profile screen opened from the home's profile picture. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Store.User user;
    /**
     * Copy of user.profile taken before the test runs; restore clears the live map and refills it
     * from this copy.
     */
    private Map<String, Object> saved;
    private CustomActivity home;
    private MainProfileActivity profile;

    @Before
    public void openProfile() {
        home = UserFlow.home("9800000001", "retail@123");
        user = AppFlow.server().store.user("9800000001");
        saved = new LinkedHashMap<>(user.profile);
        home.findViewById(R.id.imageView).performClick();
        // Follows the intent the picture tap started and casts the resulting screen.
        profile = (MainProfileActivity) AppFlow.follow(home);
    }

    /** The stand-in's state is shared by the tests of one run: the profile is put back. */
    @After
    public void restore() {
        user.profile.clear();
        user.profile.putAll(saved);
    }

    @Test
    public void editedProfileIsSavedAndTheHomeRedraws() throws Exception {
        assertEquals("9800000001", profile.usernameInput.getText().toString());
        // The outlet field shows the same value SessionStore holds for this context.
        assertEquals(new SessionStore(profile).getOutlet(), profile.outletInput.getText().toString());

        profile.findViewById(R.id.fab_add_photo).performClick();
        ListView choices = ((android.app.AlertDialog) AppFlow.latestDialog()).getListView();
        // The add-photo button opens a list dialog, and item 1 is the choice that starts the
        // picker.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        // The picked picture itself comes back through the platform's image decoder, which
        // Robolectric's legacy graphics lacks: the test stops at the picker's start.
        assertEquals(101, shadowOf(profile).getNextStartedActivityForResult().requestCode);
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        profile.outletInput.setText("Ravi Mobile Centre");
        profile.firstNameInput.setText("Ravindra");
        profile.dboInput.setText("15-08-1991");
        profile.findViewById(R.id.btn_reg).performClick();
        // The success dialog confirms the save before the home and the store are checked.
        UserFlow.dialog("Profile updated successfully");

        TextView outlet = home.findViewById(R.id.outlet);
        // The home's outlet text updates only after the save completes, so the test waits for it
        // instead of asserting at once.
        AppFlow.waitUntil("the home's outlet redrawn", () -> outlet.getText().toString().equals("Ravi Mobile Centre"));
        assertEquals("Ravindra", user.profile.get("firstname"));
        assertEquals("15-08-1991", user.profile.get("dob"));
        assertEquals("Ravi Mobile Centre", profile.outletInput.getText().toString());
    }

    @Test
    public void savedPictureKeepsTheKycValuesOnTheServer() {
        // A nested kyc map with document values and a file path that the picture save must keep.
        Map<String, Object> kyc = new LinkedHashMap<>();
        kyc.put("aadhaarnumber", "123412341234");
        kyc.put("pancard", "ABCDE1234F");
        kyc.put("pancardfilepath", "/uploads/kyc/9800000001_pan.jpg");
        user.profile.put("kyc", kyc);
        // The picture as onActivityResult reads it back from the picked file (see the test above).
        profile.bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        profile.dboInput.setText("15-08-1991");
        profile.findViewById(R.id.btn_reg).performClick();
        UserFlow.dialog("Profile updated successfully");

        Map<?, ?> stored = (Map<?, ?>) user.profile.get("kyc");
        assertEquals("123412341234", stored.get("aadhaarnumber"));
        assertEquals("ABCDE1234F", stored.get("pancard"));
        assertEquals("/uploads/kyc/9800000001_pan.jpg", stored.get("pancardfilepath"));
        // The picture's path is added to the same kyc map, next to the values that were kept.
        assertEquals("/uploads/profile/9800000001.jpg", stored.get("profilepicturepath"));
    }

    @Test
    public void eachInvalidFieldShowsItsMessage() {
        // Read through String.valueOf so that a missing outlet still compares, as "null".
        String before = String.valueOf(user.profile.get("outletname"));
        check(profile, profile.outletInput, "", profile.errorOutlet, R.string.error_outlet);
        // A single space fails the first-name check just as an empty field would.
        check(profile, profile.firstNameInput, " ", profile.errorFirstName, R.string.err_msg_firsttname);
        check(profile, profile.lastNameInput, "", profile.errorLastName, R.string.err_msg_lastname);
        check(profile, profile.emailInput, "ravi@", profile.errorEmail, R.string.err_v_msg_email);
        check(profile, profile.dboInput, "", profile.errorDbo, R.string.err_msg_date);
        // A well-formed date for a day that does not exist gets its own message, separate from the
        // empty-date one.
        check(profile, profile.dboInput, "31-02-1990", profile.errorDbo, R.string.err_msg_datedob);
        UserFlow.idle();
        // No save starts: no progress dialog is showing, and the store's outlet is unchanged.
        assertFalse(profile.progressDialog.isShowing());
        assertEquals(before, String.valueOf(user.profile.get("outletname")));
    }

    /** Puts the one bad value in, the others valid, and taps save. */
    private static void check(MainProfileActivity profile, TextView field, String bad, TextView error, int message) {
        // Every call resets all fields to valid values first, so only this call's bad value can
        // raise the checked error.
        profile.outletInput.setText("Sharma Mobile Shop");
        profile.firstNameInput.setText("Ravi");
        profile.lastNameInput.setText("Sharma");
        profile.emailInput.setText("ravi@example.com");
        profile.dboInput.setText("01-01-1990");
        field.setText(bad);
        profile.findViewById(R.id.btn_reg).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(profile.getString(message), error.getText().toString());
    }
}
