/*
 * Stand-in for the image picker library (see picker.ImagePicker): where the picture comes from.
 */
package provider;

public enum ImageProvider {
    CAMERA,
    GALLERY
}
