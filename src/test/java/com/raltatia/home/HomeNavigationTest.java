/*
 * Checks where the home screen sends the user: service tiles, downline panel tiles, the slide
 * menu, the offers strip, header buttons, logout and the double back press. Tiles and menu entries
 * are tapped through HomeFlow, which returns the intent started or null, and each intent is
 * compared with a table of expected class names and extras. Some tests log in once and then build
 * a second CustomActivity, because settings stored by the first home screen decide what the second
 * one shows. The store and the retailer's profile map are kept so tests can change server data and
 * restoreProfile can undo it.
 */
package com.raltatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.session.SessionStore;
import stubserver.Store;
import testsupport.AppFlow;
import testsupport.HomeFlow;
import testsupport.WalletFlow;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    private Store store;
    private Map<String, Object> profile;

    @Before
    public void startServer() {
        store = AppFlow.server().store;
        // Tests put keys straight into this map to change what the server returns for the retailer
        // at login.
        profile = store.user("9800000001").profile;
    }

    @After
    public void restoreProfile() {
        // Removes the profile keys that tests add, so one test's server settings do not carry into
        // the next.
        profile.remove("createpin");
        store.user(WalletFlow.USER).profile.remove("enabledmtppi");
    }

    /** Each tile with the screen it opens and the extras it passes ("key=value", "data=uri" for links). */
    private static final String[] TILES = {
            "900 usingupi.activity.UsingMobRobUPIActivity", "901 usingupi.activity.UsingUPIActivity",
            "902 activity.LoadMoneyActivity", "903 paytm.activity.AddMoneyActivity", "904 activity.ScanPayActivity",
            "1001 ipaykyc.KYCIPayActivity", "1002 settlement.act.SettlementActivity", "1004 micro.AepsReportActivity",
            "100 activity.OperatorsActivity title=CashBack type=R-Offer", "101 activity.OperatorsActivity title=Mobile type=Prepaid",
            "102 activity.OperatorsActivity title=DTH type=DTH", "103 activity.OperatorsActivity title=Data_Card type=Data_Card",
            "104 activity.OperatorsActivity title=FASTag_Recharge type=FASTag", "105 activity.OperatorsActivity type=Cable_TV",
            "106 activity.OperatorsActivity type=Wallets",
            "107 activity.DyanmicActivity type=Wallets OPCODE=GLF OPNAME=Google_Playstore title=Google_Playstore"
                    + " OPICON=https://www.samplepay.example/icons/Google_Playstore.png",
            "201 activity.OperatorsActivity type=Postpaid", "202 activity.OperatorsActivity type=Landline",
            "203 activity.OperatorsActivity type=Broadband", "204 activity.OperatorsActivity title=Electricity_Bill_Payment type=Electricity",
            "205 activity.OperatorsActivity type=Gas", "206 activity.OperatorsActivity type=Water_Bill",
            "299 activity.OperatorsActivity type=Insurance_Payment_API", "300 activity.OperatorsActivity title=Traffic_Challan type=Traffic_Challan",
            "301 activity.OperatorsActivity type=Loan_Repayment", "302 activity.OperatorsActivity type=Clubs_and_Associations",
            "303 activity.OperatorsActivity type=Credit_Card_Bill", "304 activity.OperatorsActivity type=Education_Fees",
            "305 activity.OperatorsActivity type=Health_Insurance", "306 activity.OperatorsActivity type=Hospital",
            "307 activity.OperatorsActivity type=Housing_Society", "308 activity.OperatorsActivity type=Life_Insurance",
            "309 activity.OperatorsActivity type=LPG_Gas", "310 activity.OperatorsActivity type=Municipal_Services",
            "311 activity.OperatorsActivity type=Municipal_Taxes", "312 activity.OperatorsActivity type=Mutual_Fund",
            "313 activity.OperatorsActivity type=Subscription_Fees",
            "401 activity.OperatorsActivity title=New_DTH_Connection type=DTH_CONNECTION", "403 activity.PancardActivity",
            "404 activity.JioBookingActivity",
            "1101 ipaydmr.activity.MoneyIPayActivity dmrType=IPAY", "1104 ipaydmr.activity.MoneyIPayActivity dmrType=DMR5",
            "1102 ekodmr.eko.MoneyActivity", "1103 clare.clareactivity.ClareMoneyActivity",
            "1200 VIEW data=market://details?id=com.raltatia", "1201 VIEW data=https://www.youtube.com/channel/CHANNEL_ID",
            "1202 VIEW data=https://t.me/SAMPLEPAY", "1203 VIEW data=https://www.instagram.com/samplepay/",
            "1204 VIEW data=https://www.facebook.com/samplepay/"};

    @Test
    public void everyTileOpensItsScreenWithTheExtrasItPasses() {
        // The wallet user's profile gets enabledmtppi before login; restoreProfile removes it
        // again.
        store.user(WalletFlow.USER).profile.put("enabledmtppi", "true");
        HomeFlow.home(WalletFlow.USER, WalletFlow.PASSWORD);
        // the DMR5 tile takes its label from the app settings, which the first home screen stored
        CustomActivity home = Robolectric.buildActivity(CustomActivity.class).setup().get();
        HomeFlow.waitForHome(home);
        // Each entry splits on spaces. For example, "101 activity.OperatorsActivity title=Mobile
        // type=Prepaid" gives tile 101, class com.raltatia.activity.OperatorsActivity, and the
        // extras title "Mobile" and type "Prepaid".
        for (String tile : TILES) {
            String[] parts = tile.split(" ");
            Intent intent = HomeFlow.tapTile(home, Integer.parseInt(parts[0]));
            if (parts[1].equals("VIEW")) {
                assertEquals(tile, Intent.ACTION_VIEW, intent.getAction());
            } else {
                assertEquals(tile, "com.raltatia." + parts[1], intent.getComponent().getClassName());
            }
            for (int i = 2; i < parts.length; i++) {
                // The key ends at the first '=', so values that contain '=' themselves, such as a
                // link's query, stay whole.
                String key = parts[i].substring(0, parts[i].indexOf('='));
                String value = parts[i].substring(key.length() + 1);
                // In extras an underscore stands for a space, so "Electricity_Bill_Payment"
                // becomes "Electricity Bill Payment". Data links are compared as written.
                value = key.equals("data") ? value : value.replace('_', ' ');
                // dmrType is not an intent extra: the tile saves it in the SessionStore, so it is
                // checked there.
                String actual = key.equals("data") ? intent.getDataString()
                        : key.equals("dmrType") ? new SessionStore(home).getDmrType() : intent.getStringExtra(key);
                assertEquals(tile, value, actual);
            }
        }
        // Tile 405 starts nothing and shows the coming-soon toast, and the home screen stays open.
        assertNull(HomeFlow.tapTile(home, 405));
        assertEquals(home.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void panelTilesOpenTheDownlineScreens() {
        CustomActivity home = HomeFlow.home("9800000002", "dealer@123");
        // These downline tiles appear for the dealer account, so this test logs in with that
        // account rather than the retailer.
        assertEquals("com.raltatia.activity.CreateUserActivity", HomeFlow.tapTile(home, 1701).getComponent().getClassName());
        assertEquals("com.raltatia.activity.CreditAndDebitActivity", HomeFlow.tapTile(home, 1702).getComponent().getClassName());
        Intent users = HomeFlow.tapTile(home, 1705);
        assertEquals("com.raltatia.activity.UserListActivity", users.getComponent().getClassName());
        assertEquals("Vendor", users.getStringExtra("role"));
        assertEquals("com.raltatia.activity.UserPaymentRequestActivity", HomeFlow.tapTile(home, 1706).getComponent().getClassName());
        assertEquals("com.raltatia.activity.DownActivity", HomeFlow.tapTile(home, 1707).getComponent().getClassName());
    }

    /** Each slide-menu entry with the screen it opens (and the policy page it is given). */
    private static final String[] ENTRIES = {
            "kyc activity.ProfileActivity", "payment_req activity.PaymentRequestActivity", "report activity.ReportServicesActivity",
            "report2 activity.ReportServicesActivity", "search_trans activity.TransactionActivity",
            "recharge_comm activity.ExpandableSocialListViewActivity", "bank activity.BankDetailsActivity",
            "dth_tollfree activity.DthTollfreeActivity", "change_pass activity.ChangePasswordActivity",
            "about_us activity.AboutUsActivity", "contact_us activity.ContactUsActivity",
            "terms activity.PolicyActivity Terms_and_Conditions /terms-conditions",
            "privacy_pol activity.PolicyActivity Privacy_Policy /privacy-policy",
            "refund_pol activity.PolicyActivity Refund_Policy /refund-policy",
            "delete_terms activity.PolicyActivity Delete_My_Account /deletemyaccount"};

    @Test
    public void slideMenuOpensAndClosesAndEachEntryOpensItsScreen() {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        View root = HomeFlow.fragment(home).getView();
        // The menu button shows the expanded panel and hides the floating menu; the down button
        // reverses both.
        root.findViewById(R.id.menu).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.expand_container).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.container_floating_menu).getVisibility());
        root.findViewById(R.id.down).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.expand_container).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.container_floating_menu).getVisibility());

        for (String entry : ENTRIES) {
            String[] parts = entry.split(" ");
            // Entries name their view by resource name, resolved at run time with getIdentifier.
            // Policy entries also carry a title and a path that is appended to the site base to
            // form the type extra.
            Intent intent = HomeFlow.tapMenu(home, home.getResources().getIdentifier(parts[0], "id", home.getPackageName()));
            assertEquals(entry, "com.raltatia." + parts[1], intent.getComponent().getClassName());
            if (parts.length > 2) {
                assertEquals(entry, parts[2].replace('_', ' '), intent.getStringExtra("title"));
                assertEquals(entry, "https://www.samplepay.example" + parts[3], intent.getStringExtra("type"));
            }
        }
        // favourite2 starts nothing and shows the coming-soon toast.
        assertNull(HomeFlow.tapMenu(home, R.id.favourite2));
        assertEquals(home.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());

        // Settings is the one entry that also finishes the home screen, so it is tapped last.
        assertEquals("com.raltatia.activity.SettingsActivity", HomeFlow.tapMenu(home, R.id.settings).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void offersStripOpensCashbackTheOffersAndTheReferralShare() {
        HomeFlow.home("9800000001", "retail@123");
        // the offers of the day were stored by the first home screen: the next one lists them
        CustomActivity home = Robolectric.buildActivity(CustomActivity.class).setup().get();
        HomeFlow.waitForHome(home);
        assertEquals("com.raltatia.activity.CashBackActivity", HomeFlow.tapTile(home, 1).getComponent().getClassName());

        assertNull(HomeFlow.tapTile(home, 2));
        // Tile 2 opens a dialog with the offers HTML loaded into its WebView instead of starting a
        // screen.
        android.app.Dialog offers = AppFlow.latestDialog();
        assertEquals("Today's Offers", ((TextView) offers.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf((WebView) offers.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data.contains("2% cashback"));

        // Tile 3 wraps an ACTION_SEND with the referral text and an image stream inside a chooser.
        Intent chooser = HomeFlow.tapTile(home, 3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Join Sample Pay with my referral code\nhttps://referrals.samplepay.example/?link=" + "https://www.samplepay.example/referrals?code=RAVI01&apn=com.raltatia",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        String token = new SessionStore(home).getApiToken();
        Intent next = HomeFlow.tapMenu(home, R.id.logout);
        HomeFlow.waitForReplies(home);
        // The login screen may only be started once the server's logout reply arrives, so a null
        // from tapMenu is replaced by the next started intent.
        next = next == null ? AppFlow.nextIntent(home) : next;
        assertNull(store.byToken(token));
        // After logout the server no longer knows the token, and the session's token reads "00".
        assertEquals("00", new SessionStore(home).getApiToken());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("You have been logged out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceExits() {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        // The field is static, so it is reset to make the first press count as a first press
        // rather than a second.
        CustomActivity.lastBackPressTime = 0;
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // The exit hint comes as a snackbar, so the test waits until its text view exists before
        // reading it.
        AppFlow.waitUntil("the exit hint", () -> home.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(home.getString(R.string.exit), ((TextView) home.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void headerOpensProfileNotificationsCallMeAndChat() {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        home.findViewById(R.id.imageView).performClick();
        assertEquals("com.raltatia.activity.MainProfileActivity", AppFlow.nextIntent(home).getComponent().getClassName());
        home.findViewById(R.id.notification).performClick();
        assertEquals("com.raltatia.activity.NotificationsActivity", AppFlow.nextIntent(home).getComponent().getClassName());
        home.findViewById(R.id.callme).performClick();
        assertEquals("com.raltatia.activity.ContactUsActivity", AppFlow.nextIntent(home).getComponent().getClassName());
        // The chat button opens an ACTION_VIEW link rather than an app screen.
        home.findViewById(R.id.chat).performClick();
        Intent chat = AppFlow.nextIntent(home);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=919800000099&text=", chat.getDataString());
    }

    @Test
    public void aPinToCreateOpensThePinScreen() {
        profile.put("createpin", "true");
        HomeFlow.home("9800000001", "retail@123");
        // the app's settings (PIN in use) came with the first home screen
        CustomActivity home = Robolectric.buildActivity(CustomActivity.class).setup().get();
        assertEquals("com.raltatia.secure.ForgotMpinActivity", AppFlow.nextIntent(home).getComponent().getClassName());
    }
}
