/* Part of the popup dialog stand-in (see AlertPopup): told when its button is tapped. */
package alert;

public interface PopupListener {
    void onClick();
}
