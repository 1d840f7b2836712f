/*
 * Starts Firebase at most once per process: the empty check skips initializeApp when an app
 * already exists, so a second init call does nothing.
 */
package com.raltatia.network

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * Starts the services the app needs before any screen opens: Firebase, which the crash reporter
 * and push messaging run on.
 */
object ServiceInitializer {

    fun init(application: Application) {
        if (FirebaseApp.getApps(application).isEmpty()) {
            FirebaseApp.initializeApp(application)
        }
    }
}
