/*
 * Stand-in for the popup dialog library (see AlertPopup): how the popup appears.
 */
package alert;

public enum PopupAnimation {
    POP
}
