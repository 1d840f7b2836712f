/*
 * Stand-in for the banner slider library's banner of an image URL (see u2.Banner); the app's
 * image loader fetches it.
 */
package u2;

import android.widget.ImageView;

import images.ImageLoader;

public class RemoteBanner extends Banner {

    public final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    @Override
    public void show(ImageView view) {
        ImageLoader.load(view, url, null);
    }
}
