/*
 * Test helpers for driving the AEPS SDK screens under Robolectric. menu logs the seeded retailer
 * in and opens the SDK from the home screen. It waits on the SDK's view model until the bank list
 * has loaded. tap and clickRow move through menu rows by their visible text. transact fills an
 * action screen and picks a bank and a device from bottom sheets. It then opens the scan screen,
 * lets RdFlow capture, and feeds the scan result back to the action screen by hand. Every click is
 * followed by idling the main looper, so the next lookup sees its effects.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.lordafen.aepssdk.R;
import com.raltatia.activity.CustomActivity;

import state.LoadingState;
import stubserver.Store;
import stubserver.StubServer;
import viewmodel.MainActivityViewModel;

/**
 * Drives the AEPS SDK: a retailer whose iPay KYC is approved, the SDK opened from home tile 1001,
 * and the SDK's pickers and fields.
 */
public final class AepsFlow {

    /**
     * Credentials of the seeded retailer the AEPS tests log in as.
     */
    public static final String USER = "9800000007";
    public static final String PASSWORD = "aeps@123";

    private AepsFlow() {
    }

    /** The seeded retailer of these tests: KYC approved, Aadhaar pay and 2FA authentication on. */
    public static Store.User retailer() {
        return StubServer.store().user(USER);
    }

    /** Logs the retailer in, taps home tile 1001 and returns the SDK's menu once the banks are in. */
    public static FragmentActivity menu() {
        CustomActivity home = HomeFlow.home(USER, PASSWORD);
        Activity splash = AppFlow.open(HomeFlow.tapTile(home, 1001));
        // The SDK opens on a splash screen; follow opens the menu screen the splash starts.
        FragmentActivity menu = (FragmentActivity) AppFlow.follow(splash);
        // Gets the menu activity's own view model, whose loading state reaching DISMISS means the
        // bank list has loaded.
        MainActivityViewModel model = new ViewModelProvider(menu).get(MainActivityViewModel.class);
        AppFlow.waitUntil("the bank list", () -> model.getLoadingState().getValue() == LoadingState.DISMISS);
        return menu;
    }

    /** Taps the menu tile with this label and opens the screen it starts. */
    public static FragmentActivity tap(FragmentActivity menu, int label) {
        clickRow(menu.findViewById(R.id.menuRecyclerView), menu.getString(label));
        // The row click must have started a screen, or follow throws.
        return (FragmentActivity) AppFlow.follow(menu);
    }

    /** The rows of a list, by the text each shows. */
    public static String rows(RecyclerView list) {
        // Also returns when the adapter is empty, so an empty list yields "" instead of timing
        // out.
        AppFlow.waitUntil("the list's rows", () -> list.getChildCount() > 0 || list.getAdapter().getItemCount() == 0);
        return AppFlow.texts(list);
    }

    /** Clicks the row of the list that shows this text. */
    public static void clickRow(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of view is never found and
        // the wait times out.
        AppFlow.waitUntil("a row " + text, () -> find(list, text) != null);
        find(list, text).performClick();
        // Runs the click's posted work so the next screen or sheet exists before the caller looks
        // for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Substring match; the first attached row whose texts contain the text wins.
            if (AppFlow.texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The list of the bottom sheet or dialog fragment shown under this tag. */
    public static RecyclerView sheetList(FragmentActivity screen, String tag, int listId) {
        // Waits for both the fragment and its view, since the view is created after the fragment
        // is added.
        AppFlow.waitUntil("the sheet " + tag, () -> sheet(screen, tag) != null && sheet(screen, tag).getView() != null);
        return sheet(screen, tag).getView().findViewById(listId);
    }

    public static DialogFragment sheet(FragmentActivity screen, String tag) {
        // Null when no fragment has this tag; the cast fails if the tagged fragment is not a
        // DialogFragment.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Picks the bank in the bank sheet the action screen opens. */
    public static void pickBank(FragmentActivity action, String bank) {
        clickRow(sheetList(action, "select_bank", R.id.bankRecyclerView), bank);
    }

    /** Opens the device sheet and picks the device. */
    public static void pickDevice(FragmentActivity action, String device) {
        action.findViewById(R.id.deviceSelectionLinearLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The device sheet reuses the bank list's RecyclerView id, so the same lookup serves both
        // sheets.
        clickRow(sheetList(action, "select_device", R.id.bankRecyclerView), device);
    }

    /** The scanner's RD service app counts as installed, so the action screen opens no store page. */
    public static void rdServiceInstalled(Activity screen, String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        // Registers the package with Robolectric's package manager, so the screen's
        // installed-package check succeeds.
        shadowOf(screen.getPackageManager()).installPackage(info);
    }

    /**
     * Fills the action screen's fields (a null amount is left as it is), picks the Mantra scanner
     * and proceeds; the RD stand-in captures on the scan screen, whose result goes back to the
     * action screen. Returns the scan screen.
     */
    public static Activity transact(FragmentActivity action, String bank, String aadhaar, String mobile, String amount) {
        // Registered before proceeding, since the Mantra device is picked below.
        rdServiceInstalled(action, "com.mantra.rdservice");
        pickBank(action, bank);
        type(action, R.id.aadharTextField, aadhaar);
        type(action, R.id.mobileTextField, mobile);
        if (amount != null) {
            type(action, R.id.amountTextField, amount);
        }
        pickDevice(action, "Mantra");
        action.findViewById(R.id.proceedButton).performClick();
        // The proceed click must have started the scan screen; its intent is kept to pair the
        // result with the request.
        android.content.Intent scanIntent = AppFlow.nextIntent(action);
        Activity scan = AppFlow.open(scanIntent);
        RdFlow.capture(scan);
        returnResult(action, scanIntent, scan);
        return scan;
    }

    /** Waits for the scan screen to finish and hands its result to the screen that started it. */
    public static void returnResult(Activity from, android.content.Intent scanIntent, Activity scan) {
        // The scan screen finishes once it has set its result.
        AppFlow.waitUntil("the scan screen's result", scan::isFinishing);
        // Robolectric does not route results between activities, so the scan's result code and
        // intent are handed to the starting screen here.
        shadowOf(from).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text of the EditText inside the TextInputLayout with this id.
     */
    public static void type(Activity screen, int fieldId, String text) {
        ((TextInputLayout) screen.findViewById(fieldId)).getEditText().setText(text);
    }

    /** The text in a TextInputLayout field. */
    public static String field(Activity screen, int fieldId) {
        return ((TextInputLayout) screen.findViewById(fieldId)).getEditText().getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
