/*
 * Robolectric entry point that walks the app's screens from launch and ends at the home screen or
 * at the first screen it cannot pass. Each pass of the loop shows the current screen, then finds
 * the intent that screen started. When a screen has started nothing, the loop acts for it. On the
 * intro it taps skip and then get started. On login it submits the system-property credentials
 * through logIn, and on the PIN screen it waits for the next start. openOrSay turns the intent
 * into the next activity, or into null, which stops the loop. The screen counter numbers the
 * screenshots and caps the walk at 20 screens.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.LoginActivity;
import com.raltatia.introscreen.IntroActivity;
import com.raltatia.secure.PinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import testsupport.AppFlow;
import testsupport.HomeFlow;

/**
 * The start command (see README): brings up the server stand-in, launches the manifest's launcher
 * activity under Robolectric and follows the screens the app opens, printing what each shows and
 * saving a screenshot of it to target/start. With -Dstart.user and -Dstart.password it logs in as
 * that user; -Dstart.otp gives the OTP when the server asks for one (the stand-in's own code is
 * used when it is not given).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Screenshot folder, created when the walk starts.
     */
    private final File shots = new File("target/start");
    /**
     * Incremented by show for every screen, finishing ones included; it numbers the screenshot
     * files and bounds the loop.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        // Called for its effect: starts the server and clears singletons left by other tests.
        AppFlow.server();
        shots.mkdirs();
        String user = System.getProperty("start.user", "");
        String password = System.getProperty("start.password", "");

        Activity current = AppFlow.launch(IntroActivity.class);
        // The 20-screen cap stops the walk if screens keep starting one another.
        while (current != null && screen < 20) {
            if (current instanceof CustomActivity) {
                // The home screen is shown only after its loads have finished, so its texts and
                // screenshot include the replies.
                HomeFlow.waitForHome((CustomActivity) current);
            }
            show(current);
            // A home screen that is finishing has passed control on, so the walk continues instead
            // of ending.
            if (current instanceof CustomActivity && !current.isFinishing()) {
                System.out.println("The start ends at the home screen.");
                return;
            }
            Intent next = AppFlow.nextIntent(current);
            if (next == null && current instanceof IntroActivity) {
                ((IntroActivity) current).skipButton.performClick();
                // The condition holds at once, so this just runs the main looper once to let the
                // skip take effect before the next tap.
                AppFlow.waitUntil("the last slide", () -> true);
                ((IntroActivity) current).getStartedButton.performClick();
                next = AppFlow.nextIntent(current);
            } else if (next == null && current instanceof LoginActivity) {
                if (user.isEmpty()) {
                    System.out.println("No -Dstart.user and -Dstart.password given: the start ends at the login screen.");
                    return;
                }
                next = logIn((LoginActivity) current, user, password);
            } else if (next == null && current instanceof PinActivity) {
                next = AppFlow.waitForStart(current);
            }
            if (next == null) {
                System.out.println("The start ends at " + current.getClass().getSimpleName() + ".");
                return;
            }
            // A null result from openOrSay ends the loop on its next check.
            current = openOrSay(next);
        }
    }

    private Intent logIn(LoginActivity login, String user, String password) {
        login.usernameInput.setText(user);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        // Waits for any of three outcomes: a started screen, the OTP section, or a showing dialog.
        AppFlow.waitUntil("the login reply", () -> AppFlow.peekIntent(login) != null || login.otpSection.getVisibility() == View.VISIBLE
                || (AppFlow.latestDialog() != null && AppFlow.latestDialog().isShowing()));
        // The OTP is entered only when the section is visible and no dialog has been created at
        // all.
        if (login.otpSection.getVisibility() == View.VISIBLE && AppFlow.latestDialog() == null) {
            show(login);
            // Uses the start.otp property when given; otherwise the code the Store holds for this
            // user.
            login.otpInput.setText(System.getProperty("start.otp", AppFlow.server().store.otpFor(user)));
            login.verifyOtpButton.performClick();
            AppFlow.waitUntil("the OTP reply", () -> AppFlow.peekIntent(login) != null || (AppFlow.latestDialog() != null && AppFlow.latestDialog().isShowing()));
        }
        Intent next = AppFlow.nextIntent(login);
        if (next == null) {
            // A refused login prints the latest dialog's texts, flattened onto one line.
            System.out.println("Login refused: " + AppFlow.texts(AppFlow.latestDialog().getWindow().getDecorView()).replace('\n', ' '));
        }
        return next;
    }

    private Activity openOrSay(Intent next) {
        String name = next.getComponent().getClassName();
        try {
            // Loading the class checks whether the started screen exists in this build before
            // opening it.
            Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("The app opens " + name + ", which is not in the build yet: the start ends here.");
            return null;
        }
        return AppFlow.open(next);
    }

    private void show(Activity activity) {
        screen++;
        // A finishing screen is only named, since it hands straight on and has nothing settled to
        // print or draw.
        if (activity.isFinishing()) {
            System.out.println("== screen " + screen + ": " + activity.getClass().getName() + " (passes on)");
            return;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        System.out.print(AppFlow.texts(root));
        // Only a laid-out window with a size can be drawn; otherwise just its texts are printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Numbered by screen order, e.g. "03-LoginActivity.png", so the files sort in the
            // order the screens appeared.
            File file = new File(shots, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("(screenshot: " + file + ")");
        }
    }
}
