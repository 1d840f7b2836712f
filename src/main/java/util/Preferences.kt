/*
 * Writes SDK values to a private preferences file, under each enum key's name, through the one
 * instance that init makes.
 */
package util

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's own stored values.
 */
class Preferences private constructor(context: Context) {

    enum class PreferenceKey {
        AEPS_CONFIG
    }

    private val preferences: SharedPreferences =
        context.getSharedPreferences("aeps_sdk", Context.MODE_PRIVATE)

    fun put(key: PreferenceKey, value: String) {
        preferences.edit().putString(key.name, value).apply()
    }

    companion object {
        /**
         * init must run before instance is read, or lateinit throws.
         */
        lateinit var instance: Preferences
            private set

        fun init(context: Context) {
            // Keeping the application context lets the instance outlive any Activity.
            instance = Preferences(context.applicationContext)
        }
    }
}
