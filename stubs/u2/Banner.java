/*
 * Stand-in for the banner slider library's Banner (one page of a BannerSlider); the library is not
 * served by the registries here. Written from the home screen's calls.
 */
package u2;

import android.widget.ImageView;

public abstract class Banner {

    /** Shows this banner's image in the view. */
    public abstract void show(ImageView view);
}
