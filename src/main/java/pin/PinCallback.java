/*
 * Receives a trimmed, non-empty PIN from PinVerifier. d1 and d2 always arrive as empty strings.
 */
package pin;

/**
 * Receives the PIN the user typed into PinVerifier's dialog.
 */
public interface PinCallback {

    void onPinEntered(String pin, String d1, String d2);
}
