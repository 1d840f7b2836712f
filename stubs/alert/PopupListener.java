/*
 * Stand-in for the popup dialog library (see AlertPopup): told when a popup button is pressed.
 */
package alert;

public interface PopupListener {

    void onClick();
}
