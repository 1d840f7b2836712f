/*
 * Drives the KYC profile screen under Robolectric and checks what it shows and what the stub
 * server's store holds afterwards. A user logs in through UserFlow, and the screen is reached in
 * one of two ways: from the home menu's KYC row, or by the redirect a GST-forcing user gets
 * straight after login. Each test fills fields, taps save, and then reads field errors, the
 * started picker or the saved profile values. Tests that edit a store user's profile copy it first
 * and put it back in a finally block, because the store outlives a single test.
 */
package com.raltatia.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import picker.ImagePickerActivity;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.HomeFlow;
import testsupport.UserFlow;

/** The KYC profile, as the KYC row of the home's menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class KycProfileTest {

    /**
     * Set by open to the home the KYC row was tapped on, so open can wait on that home's pending
     * replies.
     */
    private CustomActivity home;

    /** Opens the screen from the home menu's KYC row and waits for the profile it fetches. */
    private ProfileActivity open(String user, String password) {
        home = UserFlow.home(user, password);
        ProfileActivity kyc = UserFlow.follow(HomeFlow.tapMenu(home, R.id.kyc));
        // The screen's profile comes back asynchronously, so the replies are drained before any
        // field is read or checked.
        HomeFlow.waitForReplies(home);
        return kyc;
    }

    @Test
    public void documentNumbersAndTheirPicturesAreChecked() {
        ProfileActivity kyc = open("9800000001", "retail@123");
        // Eleven digits, one short of the twelve used below, so the Aadhaar number check is the
        // first to fail.
        kyc.aadhaarInput.setText("12341234123");
        kyc.findViewById(R.id.btn_reg).performClick();
        assertEquals(kyc.getString(R.string.err_msg_v_aadhaar), kyc.aadhaarLayout.getError().toString());

        // With a twelve-digit number and a well-formed PAN, the next failing check is the missing
        // Aadhaar copy, reported on the same layout.
        kyc.aadhaarInput.setText("123412341234");
        kyc.panInput.setText("ABCDE1234F");
        kyc.findViewById(R.id.btn_reg).performClick();
        assertEquals(kyc.getString(R.string.err_msg_aadhaar_img), kyc.aadhaarLayout.getError().toString());

        // A tap on the attachment icon at the field's end opens the picker for the Aadhaar copy.
        float x = kyc.aadhaarInput.getRight() - 1;
        // An ACTION_UP one pixel inside the field's right edge, at y 5, lands on the end icon
        // rather than the text.
        kyc.aadhaarInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        // Both started-activity reads come from the one picker launch: it is started for a result
        // with request code 101, and it targets ImagePickerActivity.
        assertEquals(101, shadowOf(kyc).getNextStartedActivityForResult().requestCode);
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(kyc).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifiedDocumentsAreLockedAndTheRestIsSent() {
        UserFlow.server();
        Store.User user = AppFlow.server().store.user("9800000004");
        // Snapshot taken before documentsVerified edits the profile, so the finally block restores
        // it even if an assertion fails.
        Map<String, Object> saved = new LinkedHashMap<>(user.profile);
        try {
            documentsVerified(user);
        } finally {
            // Clear comes before putAll so that keys the test added, such as gstin and dob, are
            // removed as well.
            user.profile.clear();
            user.profile.putAll(saved);
        }
    }

    private void documentsVerified(Store.User user) {
        // The documents are marked verified in the store before the screen opens, so the profile
        // the screen fetches already shows them as verified.
        user.profile.put("aadhaarnumber", "567856785678");
        user.profile.put("isaadharverified", "true");
        user.profile.put("pancard", "PQRST6789K");
        user.profile.put("ispancardverified", "true");
        ProfileActivity kyc = open("9800000004", "master@123");
        assertEquals("567856785678", kyc.aadhaarInput.getText().toString());
        // Verified documents arrive filled in but disabled, and in this menu-opened path the skip
        // button is gone.
        assertFalse(kyc.aadhaarInput.isEnabled());
        assertFalse(kyc.panInput.isEnabled());
        assertEquals(View.GONE, kyc.skipButton.getVisibility());

        kyc.gstinInput.setText("07PQRST6789K1Z5");
        kyc.dobInput.setText("20-05-1980");
        kyc.findViewById(R.id.btn_reg).performClick();
        // Waits for the success dialog before the store is read, so the save has gone through.
        UserFlow.dialog("Profile updated successfully");
        assertEquals("07PQRST6789K1Z5", user.profile.get("gstin"));
        assertEquals("20-05-1980", user.profile.get("dob"));
        // The locked Aadhaar number survives the save unchanged next to the new fields.
        assertEquals("567856785678", user.profile.get("aadhaarnumber"));
    }

    @Test
    public void forcedGstOpensTheFormAfterLoginAndItsSkipOrSaveLeadsHomeOnce() {
        Store store = AppFlow.server().store;
        Store.User user = store.user("9800000005");
        Map<String, Object> saved = new LinkedHashMap<>(user.profile);
        try {
            // Verified documents are locked, so the form asks for no copies of them.
            user.profile.put("aadhaarnumber", "246824682468");
            user.profile.put("isaadharverified", "true");
            user.profile.put("pancard", "KLMNO2468P");
            user.profile.put("ispancardverified", "true");
            // First pass: open the forced form and skip it without saving.
            ProfileActivity kyc = forcedForm();
            // Unlike the menu path above, the forced form shows the skip button.
            assertEquals(View.VISIBLE, kyc.skipButton.getVisibility());
            kyc.skipButton.performClick();
            // Skipping hands back an intent to a home that must stay open rather than redirect to
            // the form again.
            staysHome(AppFlow.nextIntent(kyc));

            kyc = forcedForm();
            kyc.gstinInput.setText("29ABCDE1234F1Z5");
            kyc.dobInput.setText("10-10-1990");
            kyc.findViewById(R.id.btn_reg).performClick();
            // Saving also leads back to a home, but through a start the test has to wait for.
            staysHome(AppFlow.waitForStart(kyc));
            assertEquals("29ABCDE1234F1Z5", user.profile.get("gstin"));

            // With a GSTIN on file the login goes straight to the home.
            assertFalse(UserFlow.home("9800000005", "gst@123").isFinishing());
        } finally {
            user.profile.clear();
            user.profile.putAll(saved);
            // The store's lastSignedIn is cleared as well as the profile.
            store.lastSignedIn = null;
        }
    }

    /** Logs in the user whose settings force GST: the home goes on to the KYC form in its edit mode. */
    private ProfileActivity forcedForm() {
        // For this user the home finishes itself at once, and the intent it leaves behind opens
        // the form.
        CustomActivity first = UserFlow.home("9800000005", "gst@123");
        assertTrue(first.isFinishing());
        ProfileActivity kyc = UserFlow.follow(AppFlow.nextIntent(first));
        // The redirected form opens in edit mode.
        assertTrue(kyc.isEditMode);
        return kyc;
    }

    private static void staysHome(Intent next) {
        // The intent is opened as a home, and the test waits for it to load; a home that is not
        // finishing has not handed off to the form again.
        CustomActivity home = (CustomActivity) AppFlow.open(next);
        HomeFlow.waitForHome(home);
        assertFalse(home.isFinishing());
    }
}
