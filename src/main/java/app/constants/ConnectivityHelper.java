/*
 * The shared networkChecker instance reports connectivity from the active network's state. A
 * missing ConnectivityManager, or no active network, counts as offline. InputValidator is nested
 * here and makes a strict date check.
 */
package app.constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Tells whether the device has a network connection, so screens send nothing while offline.
 */
public class ConnectivityHelper {

    public static final ConnectivityHelper networkChecker = new ConnectivityHelper();

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Checks the text the report screens put in their date fields.
     */
    public static class InputValidator {

        /** True when the text is a real date in AppConstants.dateFormatDmy (dd-MM-yyyy). */
        public static boolean isValidDate(String text) {
            SimpleDateFormat format = new SimpleDateFormat(AppConstants.dateFormatDmy, Locale.ENGLISH);
            format.setLenient(false);
            try {
                // Non-lenient parsing rejects impossible dates such as a 31st in a 30-day month.
                // The length check rejects a one-digit day or trailing characters, which parse
                // would otherwise accept.
                return text.length() == AppConstants.dateFormatDmy.length() && format.parse(text) != null;
            } catch (ParseException e) {
                return false;
            }
        }
    }
}
