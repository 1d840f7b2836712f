/*
 * Looks through the activities a scan screen started for a result and takes the first whose action
 * begins with in.gov.uidai.rdservice.. It resolves that intent through the package manager, builds
 * the matching activity with Robolectric, and delivers its result code and data to the screen
 * through receiveResult. The screen must have started the capture before capture() is called.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the RD service app for a scan screen: opens the app that answers the capture intent the
 * screen started (the stand-in in stubs/rdservice, found through the manifest's intent filters) and
 * hands its answer back to the screen, as the system does.
 */
public final class RdFlow {

    private RdFlow() {
    }

    /** Answers the capture the screen started (the screens started before it are passed over); returns
     * the RD app's result data. */
    @SuppressWarnings("unchecked")
    public static Intent capture(Activity scanScreen) {
        ShadowActivity.IntentForResult started = shadowOf(scanScreen).getNextStartedActivityForResult();
        // Starts with another action, or with no action, are taken off the shadow and dropped, so
        // they cannot be read from it afterwards.
        while (started != null && (started.intent.getAction() == null || !started.intent.getAction().startsWith("in.gov.uidai.rdservice."))) {
            started = shadowOf(scanScreen).getNextStartedActivityForResult();
        }
        if (started == null) {
            throw new AssertionError("no capture was started from " + scanScreen.getClass().getSimpleName());
        }
        shadowOf(scanScreen).getNextStartedActivity();
        // resolveActivity matches against the intent filters the manifest declares; null means no
        // activity answers the action.
        ResolveInfo app = scanScreen.getPackageManager().resolveActivity(started.intent, 0);
        if (app == null) {
            throw new AssertionError("no RD service answers " + started.intent.getAction());
        }
        Intent intent = new Intent(started.intent).setClassName(app.activityInfo.packageName, app.activityInfo.name);
        try {
            // setup() runs create, start and resume, so the RD activity has set its result before
            // it is read; the screen receives the same result code and data that capture returns.
            Activity rd = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(app.activityInfo.name), intent).setup().get();
            shadowOf(scanScreen).receiveResult(started.intent, shadowOf(rd).getResultCode(), shadowOf(rd).getResultIntent());
            return shadowOf(rd).getResultIntent();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
