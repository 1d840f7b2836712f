/*
 * Stand-in for the image picker library that picker.ImagePicker names (served by no registry here):
 * a builder that lets the user take a photo or pick one from the gallery (asking which when neither
 * is fixed), then crops it square if asked, bounds its size and hands the saved JPEG's Uri to the
 * calling activity's onActivityResult. A failure comes back as RESULT_ERROR with its message.
 */
package picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;

import dismiss.DismissListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import provider.ImageProvider;

public class ImagePicker {

    public static final int RESULT_ERROR = 64;

    static final String EXTRA_ERROR = "picker.error";
    static final String EXTRA_PROVIDER = "picker.provider";
    static final String EXTRA_CROP_SQUARE = "picker.cropSquare";
    static final String EXTRA_MIME_TYPES = "picker.mimeTypes";
    static final String EXTRA_MAX_KB = "picker.maxKb";
    static final String EXTRA_MAX_WIDTH = "picker.maxWidth";
    static final String EXTRA_MAX_HEIGHT = "picker.maxHeight";
    static final String EXTRA_SAVE_DIR = "picker.saveDir";

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The message of a RESULT_ERROR result. */
    public static String getError(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return error == null ? "Unknown Error!" : error;
    }

    public static class Builder {

        private final Activity activity;
        private ImageProvider provider;
        private boolean cropSquare;
        private String[] mimeTypes;
        private int maxKb;
        private int maxWidth;
        private int maxHeight;
        private File saveDir;
        private Function1<ImageProvider, Unit> interceptor;
        private DismissListener dismissListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder cropSquare() {
            cropSquare = true;
            return this;
        }

        /** Free cropping needs a crop screen, which this stand-in has not: the picture is kept whole. */
        public Builder crop() {
            return this;
        }

        public Builder cameraOnly() {
            provider = ImageProvider.CAMERA;
            return this;
        }

        public Builder galleryOnly() {
            provider = ImageProvider.GALLERY;
            return this;
        }

        public Builder galleryMimeTypes(String[] types) {
            mimeTypes = types;
            return this;
        }

        /** The largest size of the result, in KB. */
        public Builder compress(int kb) {
            maxKb = kb;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        /** The folder the result is saved in; the last one given that can be used wins. */
        public Builder saveDir(File dir) {
            if (dir != null) {
                saveDir = dir;
            }
            return this;
        }

        public Builder setImageProviderInterceptor(Function1<ImageProvider, Unit> interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setDismissListener(DismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public void start(final int requestCode) {
            if (provider != null) {
                launch(provider, requestCode);
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("Select Image")
                    .setItems(new String[]{"Camera", "Gallery"}, (dialog, which) ->
                            launch(which == 0 ? ImageProvider.CAMERA : ImageProvider.GALLERY, requestCode))
                    .setOnDismissListener(dialog -> {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    })
                    .show();
        }

        private void launch(ImageProvider chosen, int requestCode) {
            if (interceptor != null) {
                interceptor.invoke(chosen);
            }
            Intent intent = new Intent(activity, ImagePickerActivity.class)
                    .putExtra(EXTRA_PROVIDER, chosen.name())
                    .putExtra(EXTRA_CROP_SQUARE, cropSquare)
                    .putExtra(EXTRA_MIME_TYPES, mimeTypes)
                    .putExtra(EXTRA_MAX_KB, maxKb)
                    .putExtra(EXTRA_MAX_WIDTH, maxWidth)
                    .putExtra(EXTRA_MAX_HEIGHT, maxHeight)
                    .putExtra(EXTRA_SAVE_DIR, saveDir == null ? null : saveDir.getPath());
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
