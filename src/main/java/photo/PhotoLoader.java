/*
 * Static helper over Glide. Both public loaders build a load request for the view and pass it to
 * show, which adds the circle crop only when asked and then starts the load into the view.
 */
package photo;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows a drawable resource or a local picture in an image view, cut to a circle when asked.
 */
public final class PhotoLoader {

    private PhotoLoader() {
    }

    public static void loadResource(ImageView view, int resource, boolean circle) {
        show(view, Glide.with(view).load(resource), circle);
    }

    public static void loadUri(ImageView view, Uri uri, boolean circle) {
        show(view, Glide.with(view).load(uri), circle);
    }

    /**
     * apply returns the builder with the crop option added, so both branches end in the same into
     * call.
     */
    private static void show(ImageView view, RequestBuilder<?> request, boolean circle) {
        (circle ? request.apply(RequestOptions.circleCropTransform()) : request).into(view);
    }
}
