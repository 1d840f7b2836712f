/*
 * Thin wrappers over AndroidX window-insets calls on a given window, each independent of the
 * others.
 */
package common;

import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Window flags for drawing behind the system bars.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    public static void setEdgeToEdge(Window window, boolean edgeToEdge) {
        // The flag is inverted: true stops the decor fitting the system windows, so content draws
        // behind the bars and must pad itself.
        WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge);
    }

    public static void setLightStatusBar(Window window, boolean light) {
        // true asks for dark status bar icons, for a light background.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    public static void setLightNavigationBar(Window window, boolean light) {
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightNavigationBars(light);
    }
}
