/*
 * Stand-in for the image picker library (see picker.ImagePicker): the screen that asks the camera
 * or the gallery for a picture, crops and bounds it as the builder asked, saves it as a JPEG and
 * returns its Uri.
 */
package picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import provider.ImageProvider;

public class ImagePickerActivity extends Activity {

    private static final int REQUEST_SOURCE = 1;
    private static final String STATE_CAPTURE = "capture";

    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE);
            return;
        }
        Intent source;
        if (ImageProvider.CAMERA.name().equals(getIntent().getStringExtra(ImagePicker.EXTRA_PROVIDER))) {
            File dir = new File(getCacheDir(), "shared");
            dir.mkdirs();
            captureUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                    new File(dir, "capture_" + System.currentTimeMillis() + ".jpg"));
            source = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            source = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            String[] types = getIntent().getStringArrayExtra(ImagePicker.EXTRA_MIME_TYPES);
            if (types != null) {
                source.putExtra(Intent.EXTRA_MIME_TYPES, types);
            }
        }
        try {
            startActivityForResult(source, REQUEST_SOURCE);
        } catch (Exception e) {
            fail("No app can provide a picture");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAPTURE, captureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri picked = data != null && data.getData() != null ? data.getData() : captureUri;
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(picked)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                fail("The picture could not be read");
                return;
            }
            bitmap = bound(crop(bitmap));
            File out = save(bitmap);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
            finish();
        } catch (Exception e) {
            fail("The picture could not be read");
        }
    }

    private Bitmap crop(Bitmap bitmap) {
        if (!getIntent().getBooleanExtra(ImagePicker.EXTRA_CROP_SQUARE, false)) {
            return bitmap;
        }
        // Cuts the centre square with no user input (a 4000x3000 photo keeps x 500 to 3500 at full
        // height), unlike the library, whose square crop opens its crop screen at a 1:1 ratio for
        // the user to place.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    private Bitmap bound(Bitmap bitmap) {
        int maxWidth = getIntent().getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0);
        int maxHeight = getIntent().getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0);
        if (maxWidth <= 0 || maxHeight <= 0 || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** JPEG at falling quality until it fits the size limit (or the quality reaches 10). */
    private File save(Bitmap bitmap) throws Exception {
        int maxKb = getIntent().getIntExtra(ImagePicker.EXTRA_MAX_KB, 0);
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxKb > 0 && bytes.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        String dirPath = getIntent().getStringExtra(ImagePicker.EXTRA_SAVE_DIR);
        File dir = dirPath == null ? new File(getCacheDir(), "ImagePicker") : new File(dirPath);
        dir.mkdirs();
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out;
    }

    private void fail(String message) {
        setResult(ImagePicker.RESULT_ERROR, new Intent().putExtra(ImagePicker.EXTRA_ERROR, message));
        finish();
    }
}
