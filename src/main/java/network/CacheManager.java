/*
 * Singleton that empties the response cache of the shared request queue. It keeps only the
 * application context, never the context passed in. Calling clear() affects every screen that uses
 * that queue.
 */
package network;

import android.content.Context;

import app.network.QueueFactory;

/**
 * The app's cache of server replies (the Volley queue's cache): cleared after a transfer, so that
 * later screens ask the server afresh.
 */
public class CacheManager {

    private static CacheManager instance;
    private final Context context;

    private CacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public void clear() {
        // Only cached responses are dropped, and requests already queued keep running.
        QueueFactory.getInstance(context).getRequestQueue().getCache().clear();
    }
}
