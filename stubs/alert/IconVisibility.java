/* Part of the popup dialog stand-in (see AlertPopup): whether the dialog shows its icon. */
package alert;

public enum IconVisibility {
    Visible
}
