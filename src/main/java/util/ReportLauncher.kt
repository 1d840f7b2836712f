/*
 * Hands the URL to whatever app handles ACTION_VIEW. No new-task flag is added, so callers pass an
 * Activity.
 */
package util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a receipt's print or PDF link in the browser.
 */
object ReportLauncher {

    fun open(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
