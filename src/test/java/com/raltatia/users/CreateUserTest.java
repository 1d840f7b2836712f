/*
 * Runs the add-user form as a master distributor: picking a role loads that role's packages, and a
 * valid form creates the user on the server and lists it in the user list tile. A separate test
 * submits forms that each break one field and checks the matching error label. The created mobile
 * number is always removed afterwards, because the store lives through the whole run.
 */
package com.raltatia.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.CreateUserActivity;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.UserListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import testsupport.AppFlow;
import testsupport.HomeFlow;
import testsupport.UserFlow;

/** Add user (home panel tile 1701) as a master distributor. */
@RunWith(RobolectricTestRunner.class)
public class CreateUserTest {

    /**
     * The master distributor's home screen; the user list is opened from it after creation.
     */
    private CustomActivity home;
    /**
     * The add-user screen that setUp opened from tile 1701.
     */
    private CreateUserActivity add;

    @Before
    public void openAddUser() {
        home = UserFlow.home("9800000004", "master@123");
        add = UserFlow.follow(HomeFlow.tapTile(home, 1701));
    }

    @Test
    public void createdUserAppearsInTheListForItsRole() {
        // Three entries are expected; index 1 turns out to be Dealer, as the later assertion on
        // the role shows.
        assertEquals(3, add.roleSpinner.getAdapter().getCount());
        add.roleSpinner.setSelection(1);
        // Packages load only after a role is chosen, so the wait needs a bound adapter with four
        // entries.
        AppFlow.waitUntil("the packages", () -> add.packageSpinner.getAdapter() != null && add.packageSpinner.getAdapter().getCount() == 4);
        // Index 2 is expected to be stored as package id "2".
        add.packageSpinner.setSelection(2);
        UserFlow.idle();
        // A number no seeded or report user has; the user is removed again at the end.
        String mobile = "9790000001";
        // The finally block removes the user even when an assertion fails, so a later run can
        // create the same number again.
        try {
            createAndList(mobile);
        } finally {
            Store store = AppFlow.server().store;
            // The removal holds the store's monitor, so it does not interleave with other code
            // that locks the store.
            synchronized (store) {
                store.users.remove(mobile);
            }
        }
    }

    private void createAndList(String mobile) {
        fill(mobile, "Deepak Singh", "deepak@example.com", "South Delhi", "110017", "4 Park Street", "123412341234");
        add.panInput.setText("ABCDE1234F");
        add.gstInput.setText("07ABCDE1234F1Z5");
        add.findViewById(R.id.btn_add).performClick();
        // Waits for the success dialog whose text contains "created".
        UserFlow.dialog("created");

        Store.User created = AppFlow.server().store.user(mobile);
        assertEquals("Dealer", created.profile.get("role"));
        assertEquals("2", created.profile.get("packageid"));
        assertEquals("ABCDE1234F", created.profile.get("pancard"));
        assertEquals("07ABCDE1234F1Z5", created.profile.get("gstin"));

        UserListActivity list = UserFlow.follow(HomeFlow.tapTile(home, 1704));
        // The list binds its adapter later; the idle afterwards lets the rows render before their
        // text is read.
        AppFlow.waitUntil("the dealers", () -> list.userAdapter != null);
        UserFlow.idle();
        assertTrue(AppFlow.texts(list.recyclerView).contains(mobile));
    }

    @Test
    public void eachFieldIsChecked() {
        // Submitting before a role is chosen gives a dialog, not a field error, so the role is set
        // next.
        add.findViewById(R.id.btn_add).performClick();
        UserFlow.dialog(add.getString(R.string.select_user_type));
        add.roleSpinner.setSelection(2);
        UserFlow.idle();
        // Each call breaks exactly one field and leaves the others valid, so only that field's
        // error label is checked.
        check("", "Deepak", "d@example.com", "Delhi", "110017", "Street", "123412341234", add.mobileError, R.string.err_msg_numberp);
        check("98765", "Deepak", "d@example.com", "Delhi", "110017", "Street", "123412341234", add.mobileError, R.string.err_v_msg_numberp);
        check("9876543210", "", "d@example.com", "Delhi", "110017", "Street", "123412341234", add.firstNameError, R.string.err_msg_username);
        check("9876543210", "Deepak", "d@", "Delhi", "110017", "Street", "123412341234", add.emailError, R.string.err_v_msg_email);
        check("9876543210", "Deepak", "d@example.com", "", "110017", "Street", "123412341234", add.districtError, R.string.err_msg_district);
        // An empty pincode shows the hint string as its error.
        check("9876543210", "Deepak", "d@example.com", "Delhi", "", "Street", "123412341234", add.pincodeError, R.string.hint_pincode);
        check("9876543210", "Deepak", "d@example.com", "Delhi", "110017", "", "123412341234", add.addressError, R.string.err_msg_address);
        check("9876543210", "Deepak", "d@example.com", "Delhi", "110017", "Street", "1234", add.aadhaarError, R.string.err_msg_v_aadhaar);
        // None of the invalid submits created a user, even though the last one had a valid mobile.
        assertEquals(null, AppFlow.server().store.user("9876543210"));
    }

    private void fill(String mobile, String name, String email, String district, String pincode, String address, String aadhaar) {
        add.numberInput.setText(mobile);
        add.firstNameInput.setText(name);
        add.emailInput.setText(email);
        add.districtInput.setText(district);
        add.pincodeInput.setText(pincode);
        add.addressInput.setText(address);
        add.aadhaarInput.setText(aadhaar);
    }

    /**
     * Fills the whole form, submits it, and compares the given label with the resource string.
     */
    private void check(String mobile, String name, String email, String district, String pincode, String address, String aadhaar, TextView error, int message) {
        fill(mobile, name, email, district, pincode, address, aadhaar);
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(add.getString(message), error.getText().toString());
    }
}
