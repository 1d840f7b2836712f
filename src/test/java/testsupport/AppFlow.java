/*
 * Helpers that run the app as a user would under Robolectric, driving the main looper by hand.
 * server resets every request singleton it found in the compiled sources, then starts the
 * StubServer. launch, open and follow build activities through their full setup, taking intents
 * from the shadow of the screen that started them. waitUntil is the polling loop behind every wait
 * here: it idles the main looper, checks a condition, and sleeps until a deadline. texts and
 * collect turn a view tree into the visible, non-password texts used in assertions and printouts.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import com.raltatia.network.AppController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import stubserver.StubServer;

/**
 * Drives the app the way a user would under Robolectric: starts the server stand-in, opens the
 * screens the app itself starts, and waits for replies that arrive on the main looper.
 */
public final class AppFlow {

    private AppFlow() {
    }

    /**
     * Every app class that keeps itself in a static "instance" field: the request singletons hold
     * the Context (and queue) of the app that made them, so each test forgets them. Found in the
     * sources the build compiles (target/java-src), so a new singleton needs no list.
     */
    private static final List<Class<?>> SINGLETONS = singletons();

    /** Starts the server stand-in and forgets the app's singletons of an earlier test's app. */
    public static StubServer server() {
        for (Class<?> type : SINGLETONS) {
            resetInstance(type);
        }
        return StubServer.start();
    }

    private static List<Class<?>> singletons() {
        List<Class<?>> found = new ArrayList<>();
        Path root = Paths.get("target/java-src");
        try (Stream<Path> files = Files.walk(root)) {
            // The stream of paths is adapted to an Iterable so the loop can throw the checked
            // exceptions handled below.
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                // Turns the relative path into a class name: com/x/Foo.java becomes com.x.Foo.
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.java$", "");
                String simple = name.substring(name.lastIndexOf('.') + 1);
                // AppController is excluded; the pattern finds declarations such as "static Foo
                // instance" or "static volatile Foo instance" typed as the file's own class.
                if (!name.equals(AppController.class.getName())
                        && Pattern.compile("static\\s+(volatile\\s+)?" + simple + "\\s+instance\\b").matcher(Files.readString(file)).find()) {
                    found.add(Class.forName(name));
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /**
     * Forgets the singleton; the request queues it holds are stopped first, so a reply to an
     * earlier test cannot land in the next one.
     */
    static void resetInstance(Class<?> type) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField("instance");
            f.setAccessible(true);
            Object old = f.get(null);
            // When no instance exists there is nothing to stop, so the loop runs over an empty
            // array.
            for (java.lang.reflect.Field held : old == null ? new java.lang.reflect.Field[0] : type.getDeclaredFields()) {
                // Only instance fields typed as a RequestQueue are stopped; static queues are left
                // as they are.
                if (RequestQueue.class.isAssignableFrom(held.getType()) && !java.lang.reflect.Modifier.isStatic(held.getModifiers())) {
                    held.setAccessible(true);
                    RequestQueue queue = (RequestQueue) held.get(old);
                    if (queue != null) {
                        // Pending requests are cancelled before the queue stops, so none is
                        // delivered afterwards.
                        queue.cancelAll(request -> true);
                        queue.stop();
                    }
                }
            }
            // Cleared even when no queue was found, so the next use builds a fresh singleton for
            // the new app.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        // setup runs create, start and resume, giving a visible, resumed activity.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The intent of the next screen the activity started, or null. */
    public static Intent nextIntent(Activity from) {
        // Consumes the intent; a second call returns the next one or null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The intent of the next screen the activity started, left in place; or null. */
    public static Intent peekIntent(Activity from) {
        // Unlike nextIntent, the intent stays queued, so a waiting loop can test for it
        // repeatedly.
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
            // The class named by the intent's component must exist, or the test fails with an
            // AssertionError.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies come from the server's threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // A 20-second deadline; polls every 20 ms until then.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs pending main-looper work before each check, so replies posted by server threads
            // take effect.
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
        // The peek in the wait leaves the intent queued; this call then consumes it.
        return nextIntent(from);
    }

    /** Waits for a dialog to show and returns the text it shows. */
    public static String waitForDialogText() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Reads the latest dialog, which the wait has proved is showing.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** All visible texts under the view, one per line. */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        // Skips hidden views and laid-out views with no visible area; views not laid out (width 0)
        // are still read.
        if (view.getVisibility() != View.VISIBLE || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return;
        }
        // Masks the input type so password fields are never printed or compared.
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
