/*
 * Lazily creates one Volley queue on first use and hands the same queue to every caller.
 */
package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class QueueFactory {

    private static QueueFactory instance;
    private final RequestQueue requestQueue;

    private QueueFactory(Context context) {
        // The application context keeps the queue from holding a closed screen alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized QueueFactory getInstance(Context context) {
        if (instance == null) {
            instance = new QueueFactory(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
