/*
 * Application subclass that exposes itself through a static instance, enables vector drawables
 * from resources once at class load, and starts ServiceInitializer when the process is created. It
 * also offers clearAppCache, which walks the app's data directory and removes every entry except
 * lib by calling deleteRecursive on each.
 */
package com.raltatia.network;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;

public class AppController extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null if called before the application
     * object is created.
     */
    public static AppController instance;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Deletes depth-first: a directory's children go first because File.delete fails on a
     * non-empty directory. The first failed child aborts with false, leaving the remaining
     * siblings and the directory itself in place.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public void clearAppCache() {
        File cacheDirectory = getCacheDir();
        // The cache directory's parent is the app's own data directory, so the loop below removes
        // every entry beside cache as well, not just cached files.
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteRecursive(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ServiceInitializer.INSTANCE.init(this);
    }

}
