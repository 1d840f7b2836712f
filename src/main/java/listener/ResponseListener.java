/*
 * Callback that every request class below uses to answer with a reply code and its message.
 */
package listener;

/**
 * Receives the outcome of a server request: a reply code (such as "SUCCESS", "FAILED" or "ERROR")
 * and the message or data that goes with it.
 */
public interface ResponseListener {

    void onResponse(String code, String message);
}
