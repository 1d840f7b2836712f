/*
 * Tests the screens opened from the home's menu. Each test starts from a retailer home, taps a
 * menu entry with HomeFlow.tapMenu and opens the resulting intent with AppFlow.open. It then
 * checks the new activity's views against the stub server's settings in HomeApi.data(). Leaving
 * the settings screen, and opening commission while offline, are checked too.
 */
package com.raltatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.PolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.HomeApi;
import testsupport.AppFlow;
import testsupport.HomeFlow;

/** The screens the home's menu opens that belong to it: about, contact, policies, settings, commission. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Retailer home built before every test; all menu taps start from it.
     */
    private CustomActivity home;

    @Before
    public void openHome() {
        // Called for its effect before the login; the returned server is not kept.
        AppFlow.server();
        home = HomeFlow.home("9800000001", "retail@123");
    }

    @Test
    public void aboutAndContactShowTheAppsSettings() {
        Activity about = AppFlow.open(HomeFlow.tapMenu(home, R.id.about_us));
        // The version text is fixed, while the website comes from the server settings.
        assertEquals("Version 1.6", text(about, R.id.about_version));
        assertEquals(HomeApi.data().settings.get("website"), text(about, R.id.about_website));

        Activity contact = AppFlow.open(HomeFlow.tapMenu(home, R.id.contact_us));
        assertEquals("Contact Us", ((Toolbar) contact.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(HomeApi.data().settings.get("contact"), text(contact, R.id.contact_number));
        assertEquals(HomeApi.data().settings.get("email"), text(contact, R.id.contact_email));
        assertEquals(HomeApi.data().settings.get("address"), text(contact, R.id.contact_address));
        assertEquals(HomeApi.data().settings.get("supportcall"), text(contact, R.id.contact_support));
    }

    @Test
    public void policyLoadsTheGivenPageUnderItsTitle() {
        // The cast reaches the content WebView, whose shadow records the last URL loaded.
        PolicyActivity policy = (PolicyActivity) AppFlow.open(HomeFlow.tapMenu(home, R.id.privacy_pol));
        assertEquals("Privacy Policy", ((Toolbar) policy.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("https://www.samplepay.example/privacy-policy", shadowOf(policy.content).getLastLoadedUrl());
    }

    @Test
    public void settingsOpensItsEntriesAndLeavesToAFreshHome() {
        Activity settings = AppFlow.open(HomeFlow.tapMenu(home, R.id.settings2));
        // settings_pin is visible for this retailer, so the PIN entry can be clicked below.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_pin).getVisibility());
        // Each click starts one activity; nextIntent reads that intent, and only its class name is
        // compared.
        settings.findViewById(R.id.settings_profile).performClick();
        assertEquals("com.raltatia.activity.MainProfileActivity", AppFlow.nextIntent(settings).getComponent().getClassName());
        settings.findViewById(R.id.settings_password).performClick();
        assertEquals("com.raltatia.activity.ChangePasswordActivity", AppFlow.nextIntent(settings).getComponent().getClassName());
        settings.findViewById(R.id.settings_pin).performClick();
        assertEquals("com.raltatia.secure.ForgotMpinActivity", AppFlow.nextIntent(settings).getComponent().getClassName());
        settings.findViewById(R.id.settings_voice).performClick();
        assertEquals("com.raltatia.activity.NotificationSettings", AppFlow.nextIntent(settings).getComponent().getClassName());
        // Back starts a new CustomActivity rather than only closing, and the settings screen
        // finishes.
        settings.onBackPressed();
        assertEquals(CustomActivity.class.getName(), AppFlow.nextIntent(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void commissionListsTheOperatorsByServiceType() {
        Activity screen = AppFlow.open(HomeFlow.tapMenu(home, R.id.recharge_comm));
        ExpandableListView list = screen.findViewById(R.id.commission_list);
        // The adapter is set only once the commission reply has arrived, so the test waits for it.
        AppFlow.waitUntil("the commission", () -> list.getExpandableListAdapter() != null);
        // Service types are the groups: the first holds two operators, and its first child's text
        // contains 2.50.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(list.getExpandableListAdapter().getChild(0, 0).toString().contains("2.50"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, a second open shows the network dialog instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppFlow.open(HomeFlow.tapMenu(home, R.id.recharge_comm));
        assertTrue(AppFlow.waitForDialogText().contains(home.getString(R.string.network_conn)));
    }

    /**
     * Reads a TextView's text from the given activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
