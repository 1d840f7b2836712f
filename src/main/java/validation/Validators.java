/*
 * The patterns are precompiled and checked with matches(), so the whole string must fit, and null
 * always fails.
 */
package validation;

import java.util.regex.Pattern;

/**
 * Format checks of the identity numbers the profile and new-user forms take.
 */
public final class Validators {

    /**
     * ABCDE1234F passes, but abcde1234f and ABCDE1234FG fail, since case and length must match
     * exactly.
     */
    private static final Pattern PAN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]");
    private static final Pattern AADHAAR = Pattern.compile("[0-9]{12}");

    private Validators() {
    }

    /** A PAN: five capital letters, four digits, one capital letter (AAAAA9999A). */
    public static boolean isValidPan(String pan) {
        return pan != null && PAN.matcher(pan).matches();
    }

    /** An Aadhaar number: twelve digits. */
    public static boolean isValidAadhaar(String aadhaar) {
        // An 11-digit value, or one with spaces, fails.
        return aadhaar != null && AADHAAR.matcher(aadhaar).matches();
    }
}
