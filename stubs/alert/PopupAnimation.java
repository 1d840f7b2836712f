/* Part of the popup dialog stand-in (see AlertPopup): how the dialog appears. */
package alert;

public enum PopupAnimation {
    POP
}
