/*
 * Stand-in for the banner slider library's banner of a drawable resource (see u2.Banner).
 */
package u2;

import android.widget.ImageView;

public class LocalBanner extends Banner {

    public final int drawable;

    public LocalBanner(int drawable) {
        this.drawable = drawable;
    }

    @Override
    public void show(ImageView view) {
        view.setImageResource(drawable);
    }
}
