/*
 * Holds one Volley request queue for the SDK. init may be called again, in which case it stops the
 * old queue before building a fresh one on the application context.
 */
package security

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * Sets up the SDK for a session the host starts: the request queue its screens send through.
 */
object SdkInitializer {

    /**
     * Reading this before init has run throws UninitializedPropertyAccessException.
     */
    lateinit var requestQueue: RequestQueue
        private set

    fun init(context: Context) {
        if (::requestQueue.isInitialized) {
            requestQueue.stop()
        }
        requestQueue = Volley.newRequestQueue(context.applicationContext)
    }
}
