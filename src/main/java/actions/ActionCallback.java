/*
 * Delivers one change to a transfer's status, with its message and data.
 */
package actions;

/**
 * Told of a transfer's status as it changes.
 */
public interface ActionCallback {

    void update(String status, String message, String data);
}
