/*
 * Stand-in for the image picker library (see picker.ImagePicker): told when the camera-or-gallery
 * choice closes.
 */
package dismiss;

public interface DismissListener {

    void onDismiss();
}
