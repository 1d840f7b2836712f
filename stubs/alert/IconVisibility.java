/*
 * Stand-in for the popup dialog library (see AlertPopup): whether the popup shows its icon.
 */
package alert;

public enum IconVisibility {
    Visible
}
