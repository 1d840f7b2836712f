/*
 * Offers two ways to show a remote image: the static load with display options, or
 * load(url).into(view) with the defaults. Both end in the library's shared loader, whose class has
 * the same simple name and so is written out in full.
 */
package images;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Loads remote images into views through Universal Image Loader, which SessionStore sets up.
 */
public class ImageLoader {

    public static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Shows the image at url in view; null options use the loader's defaults.
     */
    public static void load(ImageView view, String url, DisplayImageOptions options) {
        // Only spaces are escaped: "a b.png" becomes "a%20b.png", and other characters go through
        // as given.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url.replace(" ", "%20"), view, options);
    }

    public Request load(String url) {
        return new Request(url);
    }

    /**
     * An image request waiting for its target view.
     */
    public static class Request {

        private final String url;

        Request(String url) {
            this.url = url;
        }

        public void into(ImageView view) {
            load(view, url, null);
        }
    }
}
