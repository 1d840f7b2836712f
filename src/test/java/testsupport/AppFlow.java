package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.login.LoginManager;
import stubserver.StubServer;

/**
 * Drives the app the way a user would under Robolectric: starts the server stand-in, opens the
 * screens the app itself starts, and waits for replies that arrive on the main looper.
 */
public final class AppFlow {

    private AppFlow() {
    }

    /** Starts the server stand-in and forgets the app's singletons of an earlier test's app. */
    public static StubServer server() {
        LoginManager.instance = null;
        resetInstance(app.network.QueueFactory.class);
        for (Class<?> type : HomeFlow.SINGLETONS) {
            resetInstance(type);
        }
        return StubServer.start();
    }

    static void resetInstance(Class<?> type) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The intent of the next screen the activity started, or null. */
    public static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The intent of the next screen the activity started, left in place; or null. */
    public static Intent peekIntent(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Opens the next screen the activity started, with the intent it was given. */
    public static Activity follow(Activity from) {
        Intent intent = nextIntent(from);
        if (intent == null) {
            throw new AssertionError("nothing was started from " + from.getClass().getSimpleName());
        }
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies come from the server's threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent waitForStart(Activity from) {
        waitUntil("a screen started from " + from.getClass().getSimpleName(), () -> peekIntent(from) != null);
        return nextIntent(from);
    }

    /** Waits for a dialog to show and returns the text it shows. */
    public static String waitForDialogText() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** All visible texts under the view, one per line. */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        if (view.getVisibility() != View.VISIBLE || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return;
        }
        boolean password = view instanceof TextView
                && (((TextView) view).getInputType() & android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) == android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && !password) {
            b.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
