/*
 * Converts server timestamps to Date and Dates to the lists' display text. Each call builds a new
 * formatter, because SimpleDateFormat keeps state while it works.
 */
package common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's transaction time and writes it the way the lists show it.
 */
public final class DateHelper {

    private DateHelper() {
    }

    /** Reads "yyyy-MM-dd HH:mm:ss" (also with a "T" between date and time). */
    public static Date parse(String timestamp) throws ParseException {
        // Replacing 'T' lets the ISO form share the one pattern; any text after the seconds is
        // left unread.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(timestamp.replace('T', ' '));
    }

    public static String format(Date date) {
        // hh with aa gives a 12-hour clock, so 18:05 prints as 06:05 PM.
        return new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH).format(date);
    }
}
