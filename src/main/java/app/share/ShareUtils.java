/*
 * Writes the bitmap as a PNG under the app cache and wraps the file in a content URI from
 * FileProvider. It then opens the system chooser with an ACTION_SEND intent carrying that URI and
 * the subject. An IOException while writing is printed, and nothing is shared.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture (a receipt or the referral card) through the apps the user picks.
 */
public final class ShareUtils {

    /**
     * Must equal the authority of the FileProvider this app declares, or getUriForFile cannot
     * build the URI.
     */
    public static final String AUTHORITY = "com.raltatia.fileprovider";

    private ShareUtils() {
    }

    /**
     * Saves the bitmap as fileName.png in the shared cache folder and offers it with the subject;
     * withText adds the text to the message as well.
     */
    public static void shareBitmap(Activity activity, Bitmap bitmap, String fileName, String subject, String text, boolean withText) {
        try {
            File dir = new File(activity.getCacheDir(), "shared");
            dir.mkdirs();
            // Every character outside letters, digits, underscore, dot and hyphen becomes "_". For
            // example, "Receipt #12/3" is saved as Receipt__12_3.png. A later share with the same
            // name overwrites the file.
            File file = new File(dir, fileName.replaceAll("[^A-Za-z0-9_.-]", "_") + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // getUriForFile only maps files under a path configured for AUTHORITY, so the cache's
            // "shared" folder has to be one of them.
            Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (withText) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            // Lets the chosen app read the content URI without needing storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
